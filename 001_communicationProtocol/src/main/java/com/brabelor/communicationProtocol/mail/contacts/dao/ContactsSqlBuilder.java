/*
 * Resolves table and column names and builds query SQL for contacts. Names go through the given
 * DBNameResolver, keyed by the ContactsTableName and ContactsColumnName enums. The two query
 * methods build a select and a matching count over T_S_EMAIL_CONTACTS, filtered by contact name
 * only when that name is in the parameter list.
 */
package com.brabelor.communicationProtocol.mail.contacts.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.List;

public class ContactsSqlBuilder implements SQLBuilder{
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getColumnName(ContactsTableName.tableInfo);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String propName) {
		// valueOf matches the enum constant name, such as c_CONTACTS_NAME, not the column text,
		// and throws IllegalArgumentException for any other name.
		return dbNameResolver.getColumnName(ContactsColumnName.valueOf(propName));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}
	
	public String getQueryConditionSql(List<String> paraNameList) throws Exception{
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT a.* FROM T_S_EMAIL_CONTACTS a ");
		// A list without C_CONTACTS_NAME gives the unfiltered query without WHERE.
		if(paraNameList.contains("C_CONTACTS_NAME")){
			buf.append(" WHERE ");
			// Names other than C_CONTACTS_NAME add nothing; with [C_CONTACTS_NAME] the result ends
			// in WHERE C_CONTACTS_NAME LIKE ? with one placeholder.
			for(String string :paraNameList){
				if ("C_CONTACTS_NAME".equals(string)){
					buf.append(" C_CONTACTS_NAME LIKE ? ");
				}
			}
		}
		return buf.toString();
	}
	
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buf = new StringBuffer();
		// Applies the same name filter as getQueryConditionSql so the count covers the same rows;
		// the total is aliased CNT.
		buf.append(" SELECT COUNT(*) AS CNT FROM T_S_EMAIL_CONTACTS ");
		if(paraNameList.contains("C_CONTACTS_NAME")){
			buf.append(" WHERE ");
			for(String string :paraNameList){
				if ("C_CONTACTS_NAME".equals(string)){
					buf.append(" C_CONTACTS_NAME LIKE ? ");
				}
			}
		}
		return buf.toString();
	}

}
