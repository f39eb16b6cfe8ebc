/*
 * Maps mail server property names to table columns: receive and send hosts with their ports,
 * N_NEED_AUTH and the description, along with the audit fields. toString returns the column, and
 * startUseDate and endUseDate carry an empty one.
 */
package com.brabelor.communicationProtocol.mail.server.dao;

/**
 * 邮件服务器属性与数据库表列名的对照
 */
public enum MailServerColumnName {
	c_SERVER_CODE("C_SERVER_CODE"),
	c_SERVER_NAME("C_SERVER_NAME"),
	c_REC_SERVER("C_REC_SERVER"),
	n_REC_SERVER_PORT("N_REC_SERVER_PORT"),
	c_SEND_SERVER("C_SEND_SERVER"),
	n_SEND_SERVER_PORT("N_SEND_SERVER_PORT"),
	n_NEED_AUTH("N_NEED_AUTH"),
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

	private MailServerColumnName(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
