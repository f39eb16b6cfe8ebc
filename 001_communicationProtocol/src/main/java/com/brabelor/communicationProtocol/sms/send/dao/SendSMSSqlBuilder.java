/*
 * Builds the SQL used to send SMS messages. One insert writes a message into the platform table
 * SMSSEND_TMP. Another records each attempt in the log table T_S_SENDED_SMS, whose rows the query
 * and count statements read under the shared check-state filter from setWhereSql. getTableName
 * names that log table directly.
 */
package com.brabelor.communicationProtocol.sms.send.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * 将短信插入到短信平台的sql生成类
 */
public class SendSMSSqlBuilder implements SQLBuilder {
	@Override
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		// Returns the fixed log table name without consulting the resolver.
		return "T_S_SENDED_SMS";
	}

	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String name) {
		return null;
	}

	@Override
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}

	@Override
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}
	
	/**
	 * 获取查询Sql设置where后的语句
	 * 
	 * @param paraNameList
	 *            参数名列表
	 * @return query sql
	 * @throws Exception
	 */
	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT A.* FROM T_S_SENDED_SMS A ");
		// The WHERE keyword is added only when setWhereSql returns a non-empty clause, so an
		// unfiltered call selects every log row.
		String whereSql = setWhereSql(paraNameList);
		if (!StringUtil.IsNullOrEmpty(whereSql)) {
			buf.append(" WHERE ");
			buf.append(whereSql);
		}
		return buf.toString();
	}

	/**
	 * 获取查询记录数Sql设置where后的语句
	 * 
	 * @param paraNameList
	 *            参数名列表
	 * @return count sql
	 * @throws Exception
	 */
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT COUNT(1) FROM T_S_SENDED_SMS A ");
		String whereSql = setWhereSql(paraNameList);
		if (!StringUtil.IsNullOrEmpty(whereSql)) {
			buf.append(" WHERE ");
			buf.append(whereSql);
		}
		return buf.toString();
	}
	
	public String setWhereSql(List<String> paraNameList) {
		StringBuffer buf = new StringBuffer();
		// 审核状态条件
		buf.append(SqlUtil.getCheckStateClause(paraNameList, "A"));
		if (buf.length() > 0) {
			StringUtil.delLastSplitMark(buf, " AND ");
		}
		return buf.toString();
	}
	
	/**
	 * 将短信插入到短信平台中
	 * 插入表（SMSSEND_TMP）的参数：TMP_ID,MOBILE_TO,SEND_MSG,ORGANIZATION_ID,USER_ID,SYS_ID,MESSAGE_TYPE,PRE_SEND_TIME,SEND_DEADLINE
	 * 参数顺序说明：MOBILE_TO,SEND_MSG,ORGANIZATION_ID,USER_ID,SYS_ID,MESSAGE_TYPE,PRE_SEND_TIME,SEND_DEADLINE
	 * @return SQL
	 */
	public String insertToSMSPlatformSql(){
		StringBuffer buf = new StringBuffer();
		buf.append(" INSERT INTO " );
		buf.append("SMSSEND_TMP ( ");
		buf.append(" TMP_ID,MOBILE_TO,SEND_MSG, " );
		buf.append(" ORGANIZATION_ID,USER_ID,SYS_ID,MESSAGE_TYPE, " );
		buf.append(" PRE_SEND_TIME,SEND_DEADLINE) ");
		buf.append(" VALUES(" );
		// TMP_ID comes from Oracle's sys_guid(), so there are eight placeholders, not nine, and
		// binding starts at MOBILE_TO.
		buf.append(" sys_guid(),?,?, " );
		buf.append(" ?,?,?,?, " );
		buf.append(" ?,?) " );
		return buf.toString();
	}
	
	public String insertSendLog(){
		StringBuffer buf = new StringBuffer();
		buf.append(" INSERT INTO " );
		buf.append("T_S_SENDED_SMS ( ");
		buf.append(" C_IDEN,C_REC_NUM,C_SUBJECT,C_CONTENT, " );
		buf.append(" C_DB_CODE,C_SUB_SYS_CODE,C_SMS_TYPE,C_ORG_CODE, " );
		buf.append(" C_STATE,C_DESC) ");
		buf.append(" VALUES( " );
		// C_IDEN is taken from sequence SEQU_S_SENDED_SMS. The nine placeholders run from
		// C_REC_NUM to C_DESC, in the order SendSMSDao binds them.
		buf.append(" SEQU_S_SENDED_SMS.nextval,?,?,?, " );
		buf.append(" ?,?,?,?, " );
		buf.append(" ?,?) " );
		return buf.toString();
	}
}
