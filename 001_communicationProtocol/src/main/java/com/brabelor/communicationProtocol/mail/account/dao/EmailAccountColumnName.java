/*
 * Maps email account property names to table columns: user code, address, password, server code
 * and description, plus the shared audit fields. toString returns the column, and the two date
 * entries carry an empty one.
 */
package com.brabelor.communicationProtocol.mail.account.dao;

/**
 * 邮件账户属性与数据库表列名的对照
 */
public enum EmailAccountColumnName {
	c_USER_CODE("C_USER_CODE"),
	c_EMAIL_USER("C_EMAIL_USER"),
	c_EMAIL_ADDR("C_EMAIL_ADDR"),
	c_EMAIL_PWD("C_EMAIL_PWD"),
	c_EMAIL_SERVER_CODE("C_EMAIL_SERVER_CODE"),
	c_DESC("C_DESC"),
	id("C_IDEN"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE"),
	startUseDate(""),
	endUseDate("");

	String value;

	private EmailAccountColumnName(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
