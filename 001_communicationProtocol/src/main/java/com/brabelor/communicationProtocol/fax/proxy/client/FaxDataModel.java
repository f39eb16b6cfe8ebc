/*
 * Holds one fax recipient, given as a telephone number and an organisation name, with the list of
 * fax files sent to it. FaxSendClient writes these fields in that order.
 */
package com.brabelor.communicationProtocol.fax.proxy.client;

import java.util.ArrayList;
import java.util.List;

public class FaxDataModel {
	/**
	 * Starts as an empty list, so callers can add entries without a setter. setFaxFileList
	 * replaces it, and FaxSendClient sends a count of 0 when it is null or empty.
	 */
	List<FaxFileModel> faxFileList = new ArrayList<FaxFileModel>();

	private String faxTel;
	
	private String faxOrgname;

	public List<FaxFileModel> getFaxFileList() {
		return faxFileList;
	}

	public void setFaxFileList(List<FaxFileModel> faxFileList) {
		this.faxFileList = faxFileList;
	}

	public String getFaxTel() {
		return faxTel;
	}

	public void setFaxTel(String faxTel) {
		this.faxTel = faxTel;
	}

	public String getFaxOrgname() {
		return faxOrgname;
	}

	public void setFaxOrgname(String faxOrgname) {
		this.faxOrgname = faxOrgname;
	}


}
