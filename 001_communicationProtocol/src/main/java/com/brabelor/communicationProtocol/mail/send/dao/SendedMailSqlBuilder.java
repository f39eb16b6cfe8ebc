/*
 * Supplies SQL text for the sent-mail table and its attachment-path table. Only getTableName and
 * getColumnNameByProperty consult the DBNameResolver. The generic build, recycle-table and
 * log-sequence hooks return null, and every statement uses the literal table names. The two
 * condition builders turn a list of parameter names into a WHERE clause with ? placeholders, so
 * callers must bind values in the same order as the names.
 */
package com.brabelor.communicationProtocol.mail.send.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

public class SendedMailSqlBuilder implements SQLBuilder {

	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		return dbNameResolver.getTableName(SendedMailTableName.tableInfo);
	}

	/**
	 * valueOf needs the exact enum constant name, such as c_FROM or id, not the column text. An
	 * unknown name throws IllegalArgumentException.
	 */
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String name) {
		return dbNameResolver.getColumnName(SendedMailColumnName.valueOf(name));
	}

	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}

	/**
	 * Each recognised name appends one condition in list order. An unrecognised name appends
	 * nothing and so takes no bound value. LIKE compares against UPPER(column), so a pattern
	 * matches regardless of case only if it is bound in upper case. Example: [C_FROM,
	 * C_SEND_STATE] gives WHERE UPPER(C_FROM) LIKE ? AND C_SEND_STATE = ?. An empty list gives no
	 * WHERE and returns every row.
	 */
	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT a.* FROM T_S_SENDED_MAIL a ");
		if(paraNameList.size()>0){
			buf.append(" WHERE ");
			for(String paraName:paraNameList){
				if("C_IDEN".equals(paraName)){
					buf.append(" C_IDEN = ? AND ");
				}
				if("C_FROM".equals(paraName)){
					buf.append(" UPPER(C_FROM) LIKE ? AND ");
				}
				if("C_TO".equals(paraName)){
					buf.append(" UPPER(C_TO) LIKE ? AND ");
				}
				if("C_CC".equals(paraName)){
					buf.append(" UPPER(C_CC) LIKE ? AND ");
				}
				if("C_SUBJECT".equals(paraName)){
					buf.append(" UPPER(C_SUBJECT) LIKE ? AND ");
				}
				if("C_ATTACH".equals(paraName)){
					buf.append(" UPPER(C_ATTACH) LIKE ? AND ");
				}
				if("C_SEND_DATE_BEGIN".equals(paraName)){
					buf.append(" C_SEND_DATE >= ? AND ");
				}
				if("C_SEND_DATE_END".equals(paraName)){
					buf.append(" C_SEND_DATE <= ? AND ");
				}
				if("C_SEND_STATE".equals(paraName)){
					buf.append(" C_SEND_STATE = ? AND ");
				}
			}
			// Removes the AND left after the last condition, and WHERE when no name added one.
			StringUtil.delLastSplitMark(buf, " AND ");
			StringUtil.delLastSplitMark(buf, " WHERE ");
		}
		// Groups rows by send state in descending order, newest first within each state.
		buf.append(" order by C_SEND_STATE desc,C_SEND_DATE desc");
		return buf.toString();
	}

	/**
	 * Builds the same conditions in the same order as getQueryConditionSql, so one list of bound
	 * values fits both. The result is a single CNT column with no ORDER BY.
	 */
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT COUNT(*) AS CNT FROM T_S_SENDED_MAIL ");
		if(paraNameList.size()>0){
			buf.append(" WHERE ");
			for(String paraName:paraNameList){
				if("C_IDEN".equals(paraName)){
					buf.append(" C_IDEN = ? AND ");
				}
				// Upper-cased as in the list query, so the total counts the listed rows.
				if("C_FROM".equals(paraName)){
					buf.append(" UPPER(C_FROM) LIKE ? AND ");
				}
				if("C_TO".equals(paraName)){
					buf.append(" UPPER(C_TO) LIKE ? AND ");
				}
				if("C_CC".equals(paraName)){
					buf.append(" UPPER(C_CC) LIKE ? AND ");
				}
				if("C_SUBJECT".equals(paraName)){
					buf.append(" UPPER(C_SUBJECT) LIKE ? AND ");
				}
				if("C_ATTACH".equals(paraName)){
					buf.append(" UPPER(C_ATTACH) LIKE ? AND ");
				}
				if("C_SEND_DATE_BEGIN".equals(paraName)){
					buf.append(" C_SEND_DATE >= ? AND ");
				}
				if("C_SEND_DATE_END".equals(paraName)){
					buf.append(" C_SEND_DATE <= ? AND ");
				}
				if("C_SEND_STATE".equals(paraName)){
					buf.append(" C_SEND_STATE = ? AND ");
				}
			}
			StringUtil.delLastSplitMark(buf, " AND ");
			StringUtil.delLastSplitMark(buf, " WHERE ");
		}
		return buf.toString();
	}

	/**
	 * This column order fixes the indexes insertMail binds: 1 is C_IDEN, 7 is C_CONTENT and 11 is
	 * C_DESC.
	 */
	public String getInsertMailSql() {
		StringBuffer buf = new StringBuffer();
		buf.append(" INSERT INTO T_S_SENDED_MAIL ")
		.append("(C_IDEN,C_FROM,C_SEND_DATE,C_SUBJECT,C_TO,C_CC,C_CONTENT,C_ATTACH,C_SEND_STATE,C_OPERATOR,C_DESC)")
		.append(" VALUES ")
		.append(" (?,?,?,?,?,?,?,?,?,?,?) ")
		;
		return buf.toString();
	}
	
	/**
	 * Parameter 5 is the row's C_IDEN. The four before it are the only columns updateMail changes.
	 */
	public String getUpdateMailSql() {
		StringBuffer buf = new StringBuffer();
		buf.append(" UPDATE T_S_SENDED_MAIL SET ");
		buf.append(" C_SEND_DATE = ?, ");
		buf.append(" C_SEND_STATE = ?,");
		buf.append(" C_OPERATOR = ?, ");
		buf.append(" C_DESC = ? ");
		buf.append(" WHERE C_IDEN = ? ");
		return buf.toString();
	}
	
	/**
	 * COUNT without GROUP BY always returns exactly one row, so clearEnclosureById can read it
	 * with a single rs.next().
	 */
	public String getQueryCountEnclosureSql(){
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT COUNT(C_IDEN_RELA) FROM T_S_MAIL_ATT_PATH WHERE C_IDEN_RELA = ?");
		return buf.toString();
	}
	
	public String getQueryEnclosureSql(){
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT C_IDEN_RELA, C_PATH_TYPE, C_PATH FROM T_S_MAIL_ATT_PATH WHERE C_IDEN_RELA = ?");
		return buf.toString();
	}
	
	public String getInsertEnclosureSql(){
		StringBuffer buf = new StringBuffer();
		buf.append(" INSERT INTO T_S_MAIL_ATT_PATH ");
		buf.append(" (C_IDEN_RELA, C_PATH_TYPE, C_PATH)");
		buf.append(" VALUES ");
		buf.append("(?, ?, ?) ");
		return buf.toString();
	}
	
	/**
	 * Parameters are type, path, then the mail id. The WHERE matches every path row linked to that
	 * mail, so all of them receive the same values.
	 */
	public String getUpdateEnclosureSql(){
		StringBuffer buf = new StringBuffer();
		buf.append(" UPDATE T_S_MAIL_ATT_PATH SET ");
		buf.append(" C_PATH_TYPE = ?, ");
		buf.append(" C_PATH = ?");
		buf.append(" WHERE C_IDEN_RELA = ? ");
		return buf.toString();
	}
	
	/**
	 * Removes every path row linked to one mail. Both clearEnclosureById and deleteList use it.
	 */
	public String getDeleteEnclosureSql(){
		StringBuffer buf = new StringBuffer();
		buf.append(" DELETE FROM T_S_MAIL_ATT_PATH ");
		buf.append(" WHERE C_IDEN_RELA = ? ");
		return buf.toString();
	}

}
