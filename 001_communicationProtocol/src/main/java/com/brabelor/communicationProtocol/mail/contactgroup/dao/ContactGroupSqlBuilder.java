/*
 * Builds the SQL for contact group queries against T_S_MAIL_CONTACT_GROUP, aliased a, plus the
 * member-contact query used by ContactGroupDao. Table names for the resolver come from
 * ContactGroupTableName, while the query SQL names the table directly. The four build methods and
 * the log sequence return null.
 */
package com.brabelor.communicationProtocol.mail.contactgroup.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * 联系人群组SQL构造器
 */
public class ContactGroupSqlBuilder implements SQLBuilder {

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
		return dbNameResolver.getTableName(ContactGroupTableName.clIndex);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String property) {
		return dbNameResolver.getColumnName(ContactGroupColumnName.valueOf(property));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(ContactGroupTableName.recycle);
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT a.* FROM T_S_MAIL_CONTACT_GROUP a ");
		String whereSql = this.getWhereSql(paraNameList);
		// getWhereSql returns bare conditions, so the WHERE keyword is added here only when some
		// condition text results.
		if (!"".equals(whereSql)) {
			buf.append(" WHERE ");
			buf.append(whereSql);
		}
		buf.append(" ORDER BY a.C_GROUP_CODE ");
		return buf.toString();
	}

	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		// Uses the same conditions as the query but leaves out ORDER BY.
		buf.append(" SELECT COUNT(1) FROM T_S_MAIL_CONTACT_GROUP a ");
		String whereSql = this.getWhereSql(paraNameList);
		if (!"".equals(whereSql)) {
			buf.append(" WHERE ");
			buf.append(whereSql);
		}
		return buf.toString();
	}

	/**
	 * 群组的已选联系人
	 */
	public String getGroupContactsSql() {
		// Selects contacts whose email appears in the group's relation rows, and the single
		// parameter is the group code. Through the IN subquery, each contact appears at most once
		// even if the relation table lists an email twice.
		return " SELECT c.* FROM T_S_EMAIL_CONTACTS c WHERE c.C_CONTACTS_EMAIL IN "
				+ " (SELECT r.C_CONTACTS_EMAIL FROM T_S_MAIL_CONTACT_GROUP_RELA r WHERE r.C_GROUP_CODE = ?) "
				+ " ORDER BY c.C_CONTACTS_NAME ";
	}

	/**
	 * 每个条件一个参数，顺序与paraNameList一致
	 */
	private String getWhereSql(List<String> paraNameList) {
		// C_GROUP_CODE is matched exactly and C_GROUP_NAME with LIKE, so the bound value must
		// carry any wildcards, such as "%Ops%". Names not handled here add no condition and no
		// placeholder.
		StringBuffer buf = new StringBuffer();
		buf.append(SqlUtil.getCheckStateClause(paraNameList, "a"));
		for (String paraName : paraNameList) {
			if ("C_GROUP_CODE".equals(paraName)) {
				buf.append(" a.C_GROUP_CODE = ? AND ");
			}
			if ("C_GROUP_NAME".equals(paraName)) {
				buf.append(" a.C_GROUP_NAME LIKE ? AND ");
			}
		}
		StringUtil.delLastSplitMark(buf, " AND ");
		return buf.toString();
	}
}
