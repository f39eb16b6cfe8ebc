/*
 * Maps contact group property names to table columns, and toString returns the column.
 * startUseDate and endUseDate have an empty column name.
 */
package com.brabelor.communicationProtocol.mail.contactgroup.dao;

/**
 * 联系人群组属性与数据库表列名的对照
 */
public enum ContactGroupColumnName {
	c_GROUP_CODE("C_GROUP_CODE"),
	c_GROUP_NAME("C_GROUP_NAME"),
	id("C_IDEN"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE"),
	startUseDate(""),
	endUseDate("");

	private ContactGroupColumnName(String value) {
		this.value = value;
	}

	private String value;

	public String toString() {
		return value;
	}
}
