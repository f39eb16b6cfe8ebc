/*
 * Maps each bean property name, used as the constant name, to its column in the fax send table.
 * toString returns the column, and FastFaxSendSqlBuilder looks up constants by property name.
 */
package com.brabelor.communicationProtocol.fax.send.dao;

/**
 * 表的字段域名称
 * 
 */
public enum FaxSendColumnName {

	/**
	 * The constant names follow the bean properties, so modifier maps to C_UPDATE_BY and
	 * modifyDate to C_UPDATE_TIME. Renaming a constant breaks lookups by that property name.
	 */
	c_FUN_CODE("C_FUN_CODE"), c_FAX_NUM("C_FAX_NUM"), c_FAX_NUM_EXT("C_FAX_NUM_EXT"), c_PHONE("C_PHONE"), c_EMAIL("C_EMAIL"), c_FILES("C_FILES"), c_SEND_STATUS("C_SEND_STATUS"), c_DESC("C_DESC"), c_FAX_SERVER_TYPE(
			"C_FAX_SERVER_TYPE"), modifier("C_UPDATE_BY"), modifyDate("C_UPDATE_TIME"), c_FINISH_TIME("C_FINISH_TIME"), c_FAX_ID("C_FAX_ID"),id(
					"C_IDEN");

	String value;

	FaxSendColumnName(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
