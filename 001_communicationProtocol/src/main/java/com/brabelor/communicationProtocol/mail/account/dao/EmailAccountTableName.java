/*
 * Keeps the email account table name as a single enum constant whose toString returns it.
 */
package com.brabelor.communicationProtocol.mail.account.dao;

/**
 * 邮件账户表名枚举
 */
public enum EmailAccountTableName {
	tableInfo("T_S_EMAIL_ACCOUNT");
	
	String value;
	
	private EmailAccountTableName(String value) {
		this.value = value;

	}
	public String toString() {
		return value;
	}

}
