/*
 * Builds query and count SQL over T_S_MAIL_SERVER, aliased a, filtered by server code and name.
 * The table name for the resolver comes from MailServerTableName. There is no recycle table, and
 * the four build methods and the log sequence return null. The query and count share setWhereSql,
 * so their conditions match.
 */
package com.brabelor.communicationProtocol.mail.server.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * 邮件服务器SQL构造器
 */
public class MailServerSqlBuilder implements SQLBuilder {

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
		return dbNameResolver.getTableName(MailServerTableName.tableInfo);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String property) {
		return dbNameResolver.getColumnName(MailServerColumnName.valueOf(property));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT * FROM T_S_MAIL_SERVER a ");
		String whereSql = this.setWhereSql(paraNameList);
		// setWhereSql returns bare conditions, so WHERE is added only when it returned text.
		if (!"".equals(whereSql)) {
			buf.append(" WHERE ");
			buf.append(whereSql);
		}
		// The query is sorted by server code, which also decides which row
		// MailServerAdmin.getServerByCode takes first.
		buf.append(" ORDER BY a.C_SERVER_CODE ");
		return buf.toString();
	}

	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT COUNT(1) FROM T_S_MAIL_SERVER a ");
		String whereSql = this.setWhereSql(paraNameList);
		if (!"".equals(whereSql)) {
			buf.append(" WHERE ");
			buf.append(whereSql);
		}
		return buf.toString();
	}

	/**
	 * 设置where条件
	 */
	private String setWhereSql(List<String> paraNameList) {
		// Returns the condition text, and nothing is stored on the builder. Code matches exactly,
		// while name uses LIKE with any wildcards supplied in the bound value. Each match adds one
		// placeholder in list order, so a name listed twice adds two.
		StringBuffer buf = new StringBuffer();
		buf.append(SqlUtil.getCheckStateClause(paraNameList, "a"));
		for (String paraName : paraNameList) {
			if ("C_SERVER_CODE".equals(paraName)) {
				buf.append(" a.C_SERVER_CODE = ? AND ");
			}
			if ("C_SERVER_NAME".equals(paraName)) {
				buf.append(" a.C_SERVER_NAME LIKE ? AND ");
			}
		}
		StringUtil.delLastSplitMark(buf, " AND ");
		return buf.toString();
	}
}
