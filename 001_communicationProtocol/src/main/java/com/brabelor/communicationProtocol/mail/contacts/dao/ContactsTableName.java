/*
 * Holds the single contacts table name, returned by toString for name resolution.
 */
package com.brabelor.communicationProtocol.mail.contacts.dao;

public enum ContactsTableName {
	tableInfo("T_S_EMAIL_CONTACTS");
	
	String value;
	ContactsTableName(String value){
		this.value = value;
	}
	public String toString(){
		return value;
	}
}
