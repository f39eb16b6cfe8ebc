/*
 * Maps each fax server property name to its table column, and toString returns that column.
 * startUseDate and endUseDate carry an empty column name.
 */
package com.brabelor.communicationProtocol.fax.server.dao;

/**
 * 传真服务器基础属性与数据库表列名的对照，扩展属性不在其中
 */
public enum FaxServerColumnName {
	c_SERVER_CODE("C_SERVER_CODE"),
	c_SERVER_NAME("C_SERVER_NAME"),
	c_SERVER_TYPE("C_SERVER_TYPE"),
	c_DV_STATE("C_DV_STATE"),
	id("C_IDEN"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE"),
	startUseDate(""),
	endUseDate("");

	private String value;

	private FaxServerColumnName(String value) {
		this.value = value;
	}

	public String toString() {
		return this.value;
	}
}
