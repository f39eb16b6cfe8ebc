package com.brabelor.framework.api.common.co;

/**
 * Stand-in for the platform's FTP host settings.
 */
public class FtpHostCfg {
	private String hostIp;
	private int port = 21;
	private String userName = "anonymous";
	private String password = "";

	public String getHostIp() {
		return hostIp;
	}

	public void setHostIp(String hostIp) {
		this.hostIp = hostIp;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
