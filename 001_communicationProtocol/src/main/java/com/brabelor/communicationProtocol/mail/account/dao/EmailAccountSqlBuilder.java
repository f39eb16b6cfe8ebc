/*
 * Builds the SQL used to list and count email accounts in T_S_EMAIL_ACCOUNT, and resolves the
 * table and column names through the supplied DBNameResolver. The row query and the count query
 * share one private WHERE builder, so both always filter on the same conditions. The list of
 * parameter names passed in decides which clauses appear.
 */
package com.brabelor.communicationProtocol.mail.account.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * 邮件账户SQL构造器
 */
public class EmailAccountSqlBuilder implements SQLBuilder {

	public String buildInsertSql(DBNameResolver dbNameResolver){
		return null;
	}
	
	public String buildUpdateSql(DBNameResolver dbNameResolver){
		return null;
	}
	
	public String buildDeleteSql(DBNameResolver dbNameResolver){
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver){
		
		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		
		// The tableInfo constant's toString gives T_S_EMAIL_ACCOUNT, and the resolver maps that
		// constant to the table name in use.
		return dbNameResolver.getTableName(EmailAccountTableName.tableInfo);
	}
	
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String property) {
		
		// The property string is looked up through EmailAccountColumnName.valueOf, so it must
		// match that lookup's spelling before the resolver can give a column name.
		return dbNameResolver.getColumnName(EmailAccountColumnName.valueOf(property));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		
		return null;
	}
	
	/**
	 * The WHERE keyword is added only when getWhereSql returns a non-empty string, so a query with
	 * no conditions never ends in a bare " WHERE ".
	 */
	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception{
		StringBuffer buf = new StringBuffer();
		
		// The alias a here must match the alias passed to getCheckStateClause in getWhereSql, or
		// the check-state clause would reference an unknown table.
		buf.append(" SELECT * FROM T_S_EMAIL_ACCOUNT a ");
		
		String whereSql = this.getWhereSql(paraNameList);
		if (!"".equals(whereSql)) {
			buf.append(" WHERE ");
			buf.append(whereSql);
		}
		
		return buf.toString();
	}

	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();

		// This count uses the same FROM, alias and WHERE text as getQueryConditionSql, so a count
		// and a page of rows describe the same set.
		buf.append(" SELECT COUNT(1) FROM T_S_EMAIL_ACCOUNT a ");
		
		String whereSql = this.getWhereSql(paraNameList);
		if (!"".equals(whereSql)) {
			buf.append(" WHERE ");
			buf.append(whereSql);
		}
		
		return buf.toString();
	}
	
	/**
	 * 设置where条件
	 */
	private String getWhereSql(List<String> paraNameList) {
		StringBuffer buf = new StringBuffer();
		
		// The check-state clause comes first and is built for alias a from the same parameter
		// list.
		buf.append(SqlUtil.getCheckStateClause(paraNameList, "a"));
		// Each userCode entry appends one clause with a trailing AND, so a duplicated userCode
		// name yields the clause, and its placeholder, twice.
		for (String paraName : paraNameList) {
			if ("userCode".equals(paraName)) {
				buf.append(" C_USER_CODE = ? AND ");
			}
		}
		
		// The loop leaves a trailing AND separator, and this step strips it. With no matching
		// names and an empty check-state clause, the result stays empty and callers add no WHERE.
		StringUtil.delLastSplitMark(buf, " AND ");
		
		return buf.toString();
	}
	

}
