/*
 * Names the contact group main table and its recycle table as two enum constants whose toString
 * returns each table name.
 */
package com.brabelor.communicationProtocol.mail.contactgroup.dao;

/**
 * 联系人群组表名枚举
 */
public enum ContactGroupTableName {
	
	clIndex("T_S_MAIL_CONTACT_GROUP"),recycle("R_S_MAIL_CONTACT_GROUP_R");
	
	private ContactGroupTableName(String value) {
		this.value = value;
	}
	
	private String value;
	
	public String toString() {
		return value;
	}
	
}
