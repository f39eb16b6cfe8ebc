/*
 * Supplies the SQL text for the fax send table. It gives the fixed insert and update statements
 * used by FastFaxSendDao, builds condition queries whose WHERE clause comes from parameter names,
 * and resolves table and column names through DBNameResolver and the two enums. Placeholders are
 * appended in the order the names are given, so callers must bind values in that same order.
 */
package com.brabelor.communicationProtocol.fax.send.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * SQLBuilader 一般只提供获取SQL语句的方法，不随意的提供附带其他的操作
 * 
 */
public class FastFaxSendSqlBuilder implements SQLBuilder {

	/**
	 * Returns null. FastFaxSendDao writes through getInsertSQL and getUpdateSQL, not through these
	 * methods.
	 */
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
		return dbNameResolver.getTableName(FaxSendTableName.tableInfo);
	}

	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName) {
		// The property name must match an enum constant exactly, such as c_FAX_NUM or modifyDate;
		// any other name makes valueOf throw IllegalArgumentException.
		return dbNameResolver.getColumnName(FaxSendColumnName.valueOf(propertyName));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return "R_S_SENDED_FAX_R";
	}

	/**
	 * 获得日志序列的名称
	 */
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return "SEQ_T_S_SENDED_FAX";
	}

	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT * FROM T_S_SENDED_FAX A ");
		StringBuffer whereBuf = new StringBuffer();
		setWhereSql(whereBuf, paraNameList);
		// When no recognised names are given, the WHERE keyword is left out and every row is
		// selected.
		if (whereBuf.length() > 0) {
			buf.append(" WHERE ");
			buf.append(whereBuf);
			whereBuf.setLength(0);
		}
		return buf.toString();
	}

	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT COUNT(1) AS CNT FROM T_S_SENDED_FAX A ");
		StringBuffer whereBuf = new StringBuffer();
		setWhereSql(whereBuf, paraNameList);
		if (whereBuf.length() > 0) {
			buf.append(" WHERE ");
			buf.append(whereBuf);
			whereBuf.setLength(0);
		}
		return buf.toString();
	}

	private void setWhereSql(StringBuffer buf, List<String> paraNameList) {
		// Unknown names add nothing, and a repeated name adds its condition twice. For [C_FAX_NUM,
		// C_SEND_STATUS] the buffer reads "UPPER(C_FAX_NUM) LIKE ? AND C_SEND_STATUS = ? AND "
		// before the trailing separator is passed to delLastSplitMark.
		for (String string : paraNameList) {
			if ("C_FAX_NUM".equals(string))// 收件人传真号码
				buf.append(" UPPER(C_FAX_NUM) LIKE ? AND ");
			if ("C_SEND_DATE_BEGIN".equals(string)) {// 发送开始日期。
				buf.append(" C_UPDATE_TIME >= ? AND ");
			}
			if ("C_SEND_DATE_END".equals(string)) {// 发送结束日期
				buf.append(" C_UPDATE_TIME <= ? AND ");
			}
			if ("C_SEND_STATUS".equals(string))// 发送状态
				buf.append(" C_SEND_STATUS = ? AND ");
			if ("C_FAX_ID".equals(string))// 传真ID号
				buf.append(" C_FAX_ID = ? AND ");
		}
		StringUtil.delLastSplitMark(buf, " AND ");
	}

	/**
	 * Fourteen placeholders in column order. insertSendInfo binds them in this order, with C_IDEN
	 * first and C_FILES last.
	 */
	public String getInsertSQL() {
		StringBuffer buf = new StringBuffer();
		buf.append("insert into ")
		.append(" T_S_SENDED_FAX (C_IDEN, C_FUN_CODE, C_FAX_NUM,")
		.append("  C_FAX_NUM_EXT, C_PHONE, C_EMAIL, C_UPDATE_BY,  ")
		.append(" C_UPDATE_TIME, C_SEND_STATUS, C_DESC, C_FINISH_TIME, C_FAX_SERVER_TYPE, C_FAX_ID, C_FILES)  ")
		.append(" values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");

		return buf.toString();
	}

	/**
	 * Four placeholders: status, description, finish time, then the C_IDEN of the row.
	 */
	public String getUpdateSQL() {
		StringBuffer buf = new StringBuffer();
		buf.append(" update  T_S_SENDED_FAX ")
				.append(" set C_SEND_STATUS = ? , ")
				.append(" C_DESC = ? , ")
				.append(" C_FINISH_TIME = ? ")
				.append("  where C_IDEN = ? ");
		return buf.toString();
	}

}
