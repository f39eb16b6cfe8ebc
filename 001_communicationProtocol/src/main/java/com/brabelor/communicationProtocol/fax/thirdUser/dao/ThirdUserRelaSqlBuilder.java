/*
 * Gives the resolver the linked-user table name and builds query and count SQL over that table,
 * aliased a. Insert, update, delete, select, the recycle table and the log sequence all return
 * null. Both query methods share getWhereSql, so the count covers the same rows the query returns
 * for the same parameters.
 */
package com.brabelor.communicationProtocol.fax.thirdUser.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * 关联用户SQL构造器
 */
public class ThirdUserRelaSqlBuilder implements SQLBuilder {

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
		return dbNameResolver.getTableName(ThirdUserRelaTableName.thirduser);
	}

	/**
	 * 属性名不在ThirdUserRelaColumnName中时（如UserFaxServerInfo的服务器字段）valueOf抛出异常
	 */
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String property) {
		return dbNameResolver.getColumnName(ThirdUserRelaColumnName.valueOf(property));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		return " SELECT * FROM " + ThirdUserRelaTableName.thirduser + " a " + this.getWhereSql(paraNameList);
	}

	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		return " SELECT COUNT(1) FROM " + ThirdUserRelaTableName.thirduser + " a " + this.getWhereSql(paraNameList);
	}

	/**
	 * Starts with whatever check-state clause SqlUtil gives for alias a. It then adds one
	 * placeholder for each C_USER_CODE entry, in list order, and other names add nothing. Unlike
	 * the other builders, it adds the WHERE keyword itself, and only when the buffer is non-empty,
	 * so callers append its result directly and an empty buffer yields "".
	 */
	private String getWhereSql(List<String> paraNameList) {
		StringBuffer buf = new StringBuffer();
		buf.append(SqlUtil.getCheckStateClause(paraNameList, "a"));
		for (String paraName : paraNameList) {
			if ("C_USER_CODE".equals(paraName)) {
				buf.append(" a.C_USER_CODE = ? AND ");
			}
		}
		StringUtil.delLastSplitMark(buf, " AND ");
		return buf.length() > 0 ? " WHERE " + buf : "";
	}
}
