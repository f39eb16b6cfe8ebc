/*
 * Holds the sent-mail table name T_S_SENDED_MAIL, which toString returns.
 */
package com.brabelor.communicationProtocol.mail.send.dao;

/**
 * 已发邮件表
 * 
 */
public enum SendedMailTableName {
	tableInfo("T_S_SENDED_MAIL");
	String value;
	private SendedMailTableName(String value) {
		this.value = value;
	}
	public String toString() {
		return value;
	}
	
}
