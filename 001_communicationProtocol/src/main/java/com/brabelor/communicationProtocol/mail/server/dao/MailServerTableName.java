/*
 * Holds the single mail server table name, which toString returns for resolver lookups.
 */
package com.brabelor.communicationProtocol.mail.server.dao;

/**
 * 邮件服务器表名枚举
 */
public enum MailServerTableName {
	tableInfo("T_S_MAIL_SERVER");

	String value;

	private MailServerTableName(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
