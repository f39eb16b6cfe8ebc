/*
 * Wraps one string of fax ids, faxids, with a plain getter and setter.
 */
package com.brabelor.communicationProtocol.support.fax.pojo;

public class HttpSendFaxPojo {
	private String faxids;

	public String getFaxids() {
		return faxids;
	}

	public void setFaxids(String faxids) {
		this.faxids = faxids;
	}
}
