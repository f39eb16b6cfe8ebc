/*
 * Holds the fax server base table name; toString returns it for name resolution.
 */
package com.brabelor.communicationProtocol.fax.server.dao;

/**
 * 传真服务器表名枚举定义
 *
 *
 */
public enum FaxServerTableName
{
	tableInfo("T_S_FAX_SERVER_BASE");
	
	String value = null;
	
	FaxServerTableName(String value)
	{
		this.value = value;
	}
	
	public String toString()
	{
		return value;
	}
}
