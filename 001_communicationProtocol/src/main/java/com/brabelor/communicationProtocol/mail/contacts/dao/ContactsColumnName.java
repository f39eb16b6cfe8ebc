/*
 * Maps each contacts property name to its column name, which toString returns; ContactsSqlBuilder
 * finds members by constant name through valueOf.
 */
package com.brabelor.communicationProtocol.mail.contacts.dao;

public enum ContactsColumnName {
	id("C_IDEN"),
	c_CONTACTS_NAME("C_CONTACTS_NAME"),
	c_CONTACTS_PHONE("C_CONTACTS_PHONE"),
	c_CONTACTS_EMAIL("C_CONTACTS_EMAIL"),
	c_CREATER("C_CREATER"),
	c_CREATE_DATE("C_CREATE_DATE");
	
	String value;
	ContactsColumnName(String value){
		this.value = value;
	}
	public String toString(){
		return value;
	}
}
