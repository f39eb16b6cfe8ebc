/*
 * Produces the SQL strings that SMSPolicyDao runs against the policy table T_S_SMS_POLICY and its
 * relation table T_S_SMS_POLICY_RELA, which links a policy's C_IDEN to function codes and plan
 * codes. The SQLBuilder name methods resolve table and column names through a DBNameResolver. The
 * other methods return fixed parameterized statements, and the caller must bind their placeholders
 * in exactly the order given. The listing and count queries share the check-state WHERE clause
 * built by getWhereSql. Several queries join a grouped view of the relation table, so each policy
 * appears once per function code with its plan codes folded into one C_PLAN_CODE value.
 */
package com.brabelor.communicationProtocol.sms.policy.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * 
 * 短信发送策略SQL生成
 * 
 */
public class SMSPolicySqlBuilder implements SQLBuilder {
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
		// The resolver receives SMSPolicyTableName.tableInfo, whose toString yields
		// "T_S_SMS_POLICY".
		return dbNameResolver.getTableName(SMSPolicyTableName.tableInfo);
	}


	@Override
	public String getColumnNameByProperty(DBNameResolver dbNameResolver,
			String beanPropName) {
		// The bean property name is used verbatim as an SMSPolicyColumnName constant name, so it
		// must match that constant's spelling exactly.
		return dbNameResolver.getColumnName(SMSPolicyColumnName.valueOf(beanPropName));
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
	 * 获取分页查询Sql设置where后的语句
	 * 
	 * @param paraNameList
	 *            参数名列表
	 * @return query sql
	 * @throws Exception
	 */
	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(" SELECT A.*, B.* ");
		sqlBuffer.append("   FROM T_S_SMS_POLICY A ");
		// The subquery groups relation rows by C_ID_RELA and C_FUN_CODE. A policy linked to plans
		// P1 and P2 under one function code therefore yields a single B row, with C_PLAN_CODE
		// built from both codes using the "|" separator, rather than two rows.
		sqlBuffer.append("   LEFT JOIN (SELECT C_ID_RELA, C_FUN_CODE,");
		sqlBuffer.append("  " + SqlUtil.toConcatSql("C_PLAN_CODE", "|")
				+ " AS C_PLAN_CODE ");
		sqlBuffer.append("                FROM T_S_SMS_POLICY_RELA ");
		sqlBuffer
				.append("               GROUP BY C_ID_RELA, C_FUN_CODE) b ");
		// The LEFT JOIN keeps policies that have no relation rows; their B columns come back null.
		sqlBuffer.append("     ON A.C_IDEN = B.C_ID_RELA ");


		// getWhereSql uses alias "a", which matches A here because unquoted SQL identifiers are
		// case-insensitive. When the clause is empty, no WHERE keyword is added.
		String whereSql = getWhereSql(paraNameList);
		if (!StringUtil.IsNullOrEmpty(whereSql)) {
			sqlBuffer.append(" WHERE ");
			sqlBuffer.append(whereSql);
		}
		sqlBuffer.append("   ORDER BY a.N_CHECK_STATE ");
		return sqlBuffer.toString();
	}

	/**
	 * 获取分页查询记录数Sql设置where后的语句
	 * 
	 * @param paraNameList
	 *            参数名列表
	 * @return count sql
	 * @throws Exception
	 */
	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		StringBuffer sqlBuffer = new StringBuffer();
		// Counts only main-table rows, without the relation join, but applies the same getWhereSql
		// clause so its filter matches the listing query.
		sqlBuffer.append(" SELECT COUNT(1) FROM T_S_SMS_POLICY a ");

		String whereSql = getWhereSql(paraNameList);
		if (!StringUtil.IsNullOrEmpty(whereSql)) {
			sqlBuffer.append(" WHERE ");
			sqlBuffer.append(whereSql);
		}
		return sqlBuffer.toString();
	}

	/**
	 * 拼接审核状态条件
	 * 
	 * @param paraNameList
	 *            参数名列表
	 * @return where条件
	 */
	public String getWhereSql(List<String> paraNameList) {
		StringBuffer buf = new StringBuffer();
		// The check-state clause is built by SqlUtil against alias "a". The trailing " AND "
		// separator is trimmed only when something was appended, so a list that produces no clause
		// yields an empty string.
		buf.append(SqlUtil.getCheckStateClause(paraNameList, "a"));
		if (buf.length() > 0) {
			StringUtil.delLastSplitMark(buf, " AND ");
		}
		return buf.toString();
	}
	
	/**
	 * 返回指定用户下模块的启用状态的计划信息
	 * 1参：用户代码
	 * @return
	 */
	public String getAllEnablePlanInfo(){
		StringBuffer buf = new StringBuffer();
		// Takes one parameter, the user code bound to A2.C_VIEW_USER. DISTINCT collapses repeated
		// rows when several relation rows of the same dispatch record name that user.
		buf.append(" SELECT DISTINCT A1.C_PLAN_CODE, ");
		buf.append(" A1.C_PLAN_NAME, ");
		buf.append(" A1.C_FUN_CODE");
		buf.append(" FROM T_S_WF_DISPATCH A1 ");
		buf.append(" join t_s_wf_rela A2 ");
		buf.append(" ON A1.C_IDEN = A2.C_IDEN_RELA ");
		buf.append(" where A2.C_VIEW_USER = ? ");
		return buf.toString();
	}

	/**
	 * 功能描述：插入短信发送策略表（主表：T_S_SMS_POLICY）
	 * @return 插入SQL
	 * 参数顺序说明：C_IDEN，C_REC_NUM，C_SUBJECT，C_CONTENT，C_DB_CODE，C_SUB_SYS_CODE，
	 * 			C_SMS_TYPE，C_ORG_CODE，D_BEGIN_DATE，D_END_DATE，
	 * 			C_UPDATE_BY，C_UPDATE_TIME，C_CHECK_BY，C_CHECK_TIME，N_CHECK_STATE
	 */
	public String getInsertMainTbSql(){
		StringBuffer buf = new StringBuffer();
		// Has fifteen placeholders, bound in the column order listed, with C_IDEN first and
		// N_CHECK_STATE last.
		buf.append(" INSERT INTO T_S_SMS_POLICY " );
		buf.append(" (C_IDEN,C_REC_NUM,C_SUBJECT,C_CONTENT, " );
		buf.append(" C_DB_CODE,C_SUB_SYS_CODE,C_SMS_TYPE," );
		buf.append(" C_ORG_CODE,D_BEGIN_DATE,D_END_DATE, " );
		buf.append(" C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY, " );
		buf.append(" C_CHECK_TIME,N_CHECK_STATE) " );
		buf.append(" VALUES(?, " );
		buf.append(" ?,?,?,?,?,?,?,?,?,?,?,?,?,?) " );
		return buf.toString();
	}
	
	/**
	 * 功能描述：插入短信发送策略（关系表：T_S_SMS_POLICY_RELA）
	 * @return 插入SQL
	 * 参数顺序说明：C_ID_RELA，C_FUN_CODE，C_PLAN_CODE
	 */
	public String getInsertRelaTbSql() {
		StringBuffer buf = new StringBuffer();
		// Inserts one policy-to-plan link per execution, so a policy with several plan codes takes
		// one execution per code, each using the same C_ID_RELA.
		buf.append(" INSERT INTO T_S_SMS_POLICY_RELA " );
		buf.append(" (C_ID_RELA,C_FUN_CODE,C_PLAN_CODE) " );
		buf.append(" VALUES ");
		buf.append(" (?,?,?) ");
		return buf.toString();
	}
	
	/**
	 * 功能描述：通过主键C_IDEN删除关系表（T_S_SMS_POLICY_RELA）的数据
	 * @return 删除SQL
	 */
	public String getDeleteRelaByIdSql(){
		// Removes every relation row of one policy; the parameter is that policy's C_IDEN value.
		return " DELETE FROM T_S_SMS_POLICY_RELA A WHERE A.C_ID_RELA = ? " ;
	}
	
	/**
	 * 功能描述：通过主键C_IDEN删除主表（T_S_SMS_POLICY）的数据
	 * @return 删除SQL
	 */
	public String getDeleteMainByIdSql(){
		return " DELETE FROM T_S_SMS_POLICY A WHERE A.C_IDEN = ? " ;
	}
	
	/**
	 * 功能描述：通过主键C_IDEN更新主表（T_S_SMS_POLICY）的数据
	 * @return 更新SQL
	 * 参数顺序说明：C_REC_NUM，C_SUBJECT，C_CONTENT，C_DB_CODE，C_SUB_SYS_CODE，
	 * 			C_SMS_TYPE，C_ORG_CODE，D_BEGIN_DATE，D_END_DATE，
	 * 			C_UPDATE_BY，C_UPDATE_TIME，C_CHECK_BY，C_CHECK_TIME，N_CHECK_STATE，C_IDEN
	 */
	public String getUpdateByIdSql(){
		StringBuffer buf = new StringBuffer();
		// C_IDEN is the fifteenth and last parameter and appears only in the WHERE clause, so the
		// key itself is never changed.
		buf.append(" UPDATE T_S_SMS_POLICY A SET " );
		buf.append(" A.C_REC_NUM = ?, ");
		buf.append(" A.C_SUBJECT = ?, ");
		buf.append(" A.C_CONTENT = ?, ");
		buf.append(" A.C_DB_CODE = ?, ");
		buf.append(" A.C_SUB_SYS_CODE = ?, ");
		buf.append(" A.C_SMS_TYPE = ?, ");
		buf.append(" A.C_ORG_CODE = ?, ");
		buf.append(" A.D_BEGIN_DATE = ?, ");
		buf.append(" A.D_END_DATE = ?, ");
		buf.append(" A.C_UPDATE_BY = ?, ");
		buf.append(" A.C_UPDATE_TIME = ?, ");
		buf.append(" A.C_CHECK_BY = ?, ");
		buf.append(" A.C_CHECK_TIME = ?, ");
		buf.append(" A.N_CHECK_STATE = ? ");
		buf.append(" WHERE C_IDEN = ? " );
		return buf.toString();
	}

	/**
	 * 功能描述：通过指定功能模块和计划代码获取策略信息
	 * 参数说明：1.功能模块代码；2.计划代码
	 * @return sql
	 */
	public String getPolicyByFunAndPlanSql(){
		StringBuffer buf = new StringBuffer();
		// Joins the raw relation table, not the grouped view, so there is one row per relation row
		// of each matching policy. For example, a policy linked to P1 and P2 and queried with P1
		// returns two rows.
		buf.append(" SELECT A.*,B.* ");
		buf.append(" FROM T_S_SMS_POLICY A ");
		buf.append(" LEFT JOIN T_S_SMS_POLICY_RELA B ");
		buf.append(" ON A.C_IDEN = B.C_ID_RELA ");
		buf.append(" WHERE A.C_IDEN IN (SELECT C_ID_RELA ");
		buf.append(" FROM T_S_SMS_POLICY_RELA ");
		buf.append(" WHERE C_FUN_CODE = ? ");
		buf.append(" AND C_PLAN_CODE = ? )");
		return buf.toString();
	}

	
	/**
	 * 功能描述：通过指定功能模块和计划代码获取所有有效的短信发送策略信息
	 * 参数说明：1.功能模块代码；2.计划代码集合
	 * @return sql
	 */
	public String getPoliciesByFunAndPlansSql(){
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(" SELECT A.*, B.* ");
		sqlBuffer.append("   FROM T_S_SMS_POLICY A ");
		sqlBuffer.append("   LEFT JOIN (SELECT C_ID_RELA, C_FUN_CODE,");
		sqlBuffer.append("  " + SqlUtil.toConcatSql("C_PLAN_CODE", "|")
				+ " AS C_PLAN_CODE ");
		sqlBuffer.append("                FROM T_S_SMS_POLICY_RELA ");
		sqlBuffer.append("               GROUP BY C_ID_RELA, C_FUN_CODE) b ");
		sqlBuffer.append("     ON A.C_IDEN = B.C_ID_RELA ");
		sqlBuffer.append("     WHERE ");
		sqlBuffer.append(" A.C_IDEN IN (SELECT DISTINCT C_ID_RELA FROM T_S_SMS_POLICY_RELA ");
		// The second parameter is read through Oracle's TABLE() collection expression, so it must
		// be bound as a collection of plan codes, not as a single string.
		sqlBuffer.append(" WHERE C_FUN_CODE = ? AND C_PLAN_CODE IN (SELECT * FROM TABLE(?))) ");
		// Only policies with N_CHECK_STATE 1 are returned. The B join is not limited to the
		// requested function code, so a policy also linked under other function codes returns one
		// row per function code.
		sqlBuffer.append("     AND A.N_CHECK_STATE = 1 ");
		return sqlBuffer.toString();
	}
	
	/**
	 * 功能描述：通过指定ID获取对应的短信发送策略信息
	 * 参数说明：1.业务主键ID集合
	 * @return sql
	 */
	public String queryByIds(){
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(" SELECT A.*, B.* ");
		sqlBuffer.append("   FROM T_S_SMS_POLICY A ");
		sqlBuffer.append("   LEFT JOIN (SELECT C_ID_RELA, C_FUN_CODE,");
		sqlBuffer.append("  " + SqlUtil.toConcatSql("C_PLAN_CODE", "|")
				+ " AS C_PLAN_CODE ");
		sqlBuffer.append("                FROM T_S_SMS_POLICY_RELA ");
		sqlBuffer.append("               GROUP BY C_ID_RELA, C_FUN_CODE) b ");
		sqlBuffer.append("     ON A.C_IDEN = B.C_ID_RELA ");
		// The single parameter is a collection of C_IDEN values, read through TABLE() in the same
		// way as the plan codes in getPoliciesByFunAndPlansSql.
		sqlBuffer.append("     WHERE A.C_IDEN IN (SELECT * FROM TABLE(?))  ");
		return sqlBuffer.toString();
	}
}
