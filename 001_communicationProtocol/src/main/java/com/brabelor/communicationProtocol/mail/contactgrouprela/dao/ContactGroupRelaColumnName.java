/*
 * Maps group-contact relation property names to table columns: group code, contact name and
 * contact email, plus the audit fields. toString returns the column, and the two date entries
 * carry an empty one.
 */
package com.brabelor.communicationProtocol.mail.contactgrouprela.dao;

/**
 * 联系人群组关联属性与数据库表列名的对照
 */
public enum ContactGroupRelaColumnName {
	c_GROUP_CODE("C_GROUP_CODE"),
	c_CONTACTS_NAME("C_CONTACTS_NAME"),
	c_CONTACTS_EMAIL("C_CONTACTS_EMAIL"),
	id("C_IDEN"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE"),
	startUseDate(""),
	endUseDate("");

	private String value;

	private ContactGroupRelaColumnName(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
