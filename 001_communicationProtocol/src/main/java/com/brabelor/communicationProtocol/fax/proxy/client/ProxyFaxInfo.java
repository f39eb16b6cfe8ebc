package com.brabelor.communicationProtocol.fax.proxy.client;

import java.util.ArrayList;
import java.util.List;

/**
 * One request to the fax proxy: the fax server's address, the login, and the recipients. The
 * recipient list starts empty.
 */
public class ProxyFaxInfo {
	List<FaxDataModel> faxDataModelList = new ArrayList<FaxDataModel>();

	private String serverAddr;

	private String username;

	private String password;

	public List<FaxDataModel> getFaxDataModelList() {
		return faxDataModelList;
	}

	public void setFaxDataModelList(List<FaxDataModel> faxDataModelList) {
		this.faxDataModelList = faxDataModelList;
	}

	public String getServerAddr() {
		return serverAddr;
	}

	public void setServerAddr(String serverAddr) {
		this.serverAddr = serverAddr;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
