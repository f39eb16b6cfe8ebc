/*
 * Holds the single table name, T_S_SENDED_FAX, which FastFaxSendSqlBuilder resolves through
 * DBNameResolver.
 */
package com.brabelor.communicationProtocol.fax.send.dao;

/**
 * 数据表名称 FaxSendTableName
 * 
 */
public enum FaxSendTableName {
	
	
	tableInfo("T_S_SENDED_FAX");
			

	String value;

	FaxSendTableName(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
