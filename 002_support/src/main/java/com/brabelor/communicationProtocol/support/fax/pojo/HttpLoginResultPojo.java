package com.brabelor.communicationProtocol.support.fax.pojo;

public class HttpLoginResultPojo {
	/**
	 * The session token the fax server hands out at login.
	 */
	private String sessionToken;

	public String getSessionToken() {
		return sessionToken;
	}

	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
}
