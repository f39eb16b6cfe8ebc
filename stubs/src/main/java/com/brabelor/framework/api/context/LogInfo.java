package com.brabelor.framework.api.context;

/**
 * Stand-in for the platform's login record of the session.
 */
public class LogInfo {
	private final String loggingUserCode;

	public LogInfo(String loggingUserCode) {
		this.loggingUserCode = loggingUserCode;
	}

	public String getLoggingUserCode() {
		return loggingUserCode;
	}
}
