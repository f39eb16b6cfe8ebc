/*
 * Maps linked-user property names to table columns, including C_THD_USER and C_THD_PWD, and
 * toString returns the column. startUseDate and endUseDate carry an empty one.
 */
package com.brabelor.communicationProtocol.fax.thirdUser.dao;

/**
 * 关联用户属性与数据库表列名的对照，ThirdUserRela与UserFaxServerInfo共用
 */
public enum ThirdUserRelaColumnName {
	c_USER_CODE("C_USER_CODE"),
	c_THD_USER("C_THD_USER"),
	c_THD_PWD("C_THD_PWD"),
	id("C_IDEN"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE"),
	startUseDate(""),
	endUseDate("");

	private String value;

	private ThirdUserRelaColumnName(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
