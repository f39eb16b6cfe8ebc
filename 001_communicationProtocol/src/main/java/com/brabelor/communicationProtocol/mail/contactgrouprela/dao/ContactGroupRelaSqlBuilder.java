/*
 * Builds query and count SQL for group-contact relation rows in T_S_MAIL_CONTACT_GROUP_RELA,
 * aliased a, filtered by group code and contact email. It also gives a delete statement keyed by a
 * list of emails. Table names for the resolver come from ContactGroupRelaTableName. Insert,
 * update, delete, select and the log sequence return null.
 */
package com.brabelor.communicationProtocol.mail.contactgrouprela.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * 联系人群组关联SQL构造器
 */
public class ContactGroupRelaSqlBuilder implements SQLBuilder {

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
		return dbNameResolver.getTableName(ContactGroupRelaTableName.clIndex);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String property) {
		return dbNameResolver.getColumnName(ContactGroupRelaColumnName.valueOf(property));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(ContactGroupRelaTableName.recycle);
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT a.* FROM T_S_MAIL_CONTACT_GROUP_RELA a ");
		String whereSql = this.getWhereSql(paraNameList);
		// getWhereSql returns bare conditions, so WHERE is added only when it produced text.
		if (!"".equals(whereSql)) {
			buf.append(" WHERE ");
			buf.append(whereSql);
		}
		// Rows come sorted by group, then by contact name within each group.
		buf.append(" ORDER BY a.C_GROUP_CODE, a.C_CONTACTS_NAME ");
		return buf.toString();
	}

	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT COUNT(1) FROM T_S_MAIL_CONTACT_GROUP_RELA a ");
		String whereSql = this.getWhereSql(paraNameList);
		if (!"".equals(whereSql)) {
			buf.append(" WHERE ");
			buf.append(whereSql);
		}
		return buf.toString();
	}

	/**
	 * 按邮箱删除关联，参数为邮箱数组
	 */
	public String getDeleteByPortCodesSql() {
		// TABLE(?) turns one collection-typed bind parameter into rows, so the caller binds a
		// single array of emails rather than one placeholder per email. Every relation row for
		// those emails is removed, whatever its group.
		return " DELETE FROM T_S_MAIL_CONTACT_GROUP_RELA WHERE C_CONTACTS_EMAIL IN (SELECT * FROM TABLE(?)) ";
	}

	/**
	 * Both filters are exact matches, each adding one placeholder in list order. With
	 * ["C_GROUP_CODE", "C_CONTACTS_EMAIL"], the conditions read a.C_GROUP_CODE = ? AND
	 * a.C_CONTACTS_EMAIL = ? after any check-state text.
	 */
	private String getWhereSql(List<String> paraNameList) {
		StringBuffer buf = new StringBuffer();
		buf.append(SqlUtil.getCheckStateClause(paraNameList, "a"));
		for (String paraName : paraNameList) {
			if ("C_GROUP_CODE".equals(paraName)) {
				buf.append(" a.C_GROUP_CODE = ? AND ");
			}
			if ("C_CONTACTS_EMAIL".equals(paraName)) {
				buf.append(" a.C_CONTACTS_EMAIL = ? AND ");
			}
		}
		StringUtil.delLastSplitMark(buf, " AND ");
		return buf.toString();
	}
}
