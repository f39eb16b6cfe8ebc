/*
 * Holds a mail login's user name and password, set once in the constructor and read through the
 * two getters.
 */
package com.brabelor.communicationProtocol.mail;

/**
 * 邮箱认证信息：用户名和密码
 */
public class MailAuthenticator {
	private String username = "";
	private String password = "";

	public MailAuthenticator(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}
}
