/*
 * Builds the SQL strings that a DAO layer binds positional parameters to for mail policies. The
 * statements cover a flat policy table (T_S_MAIL_POLICY), a base table (T_S_MAIL_POLICY_BASE), a
 * key/value extension table keyed by C_RELA_ID, and a port/function relation table. The SQLBuilder
 * methods return fixed insert, update and delete statements, plus query SQL whose filters come
 * from a list of parameter names. Several queries take a collection bound to TABLE(?) for IN
 * lists. No state is kept between calls, so callers must bind values in exactly the order the
 * placeholders appear.
 */
package com.brabelor.communicationProtocol.mail.policy.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;
import java.util.Map;

public class MailPolicySqlBuilder implements SQLBuilder{
	
	public String buildDeleteSql(DBNameResolver dbNameResolver) {
		StringBuffer buf = new StringBuffer();
		buf.append(" DELETE FROM T_S_MAIL_POLICY WHERE C_IDEN = ? ");
		return buf.toString();
	}
	
	/**
	 * Lists 20 columns against 15 + 5 = 20 placeholders, with C_IDEN first, so adding a column
	 * means extending both lists together.
	 */
	public String buildInsertSql(DBNameResolver dbNameResolver) {
		StringBuffer buf = new StringBuffer();
		buf.append(" INSERT INTO T_S_MAIL_POLICY ");
		buf.append(" (C_IDEN,C_MAIL_TO,C_MAIL_CC,C_SUBJECT,C_CONTENT,D_BEGIN_DATE,");
		buf.append(" D_END_DATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,N_CHECK_STATE,C_DESC,C_AUTO_ZIP,C_ZIP_PRE");
		buf.append(",N_CYCLE,C_SCOPE,C_HDAY_CODE,N_AUTO_SEND,N_TRIGGER_TYPE"); // 20
		buf.append(") VALUES (");
		buf.append(" ?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ").append(",?,?,?,?,?) ");
		return buf.toString();
	}
	
	@Override
	public String buildSelectSql(DBNameResolver dbNameResolver) {
		return null;
	}
	
	/**
	 * Binds the 19 SET values first and the id last, as the 20th parameter, which is the reverse
	 * of the insert, where the id comes first.
	 */
	public String buildUpdateSql(DBNameResolver dbNameResolver) {
		StringBuffer buf = new StringBuffer();
		buf.append("UPDATE T_S_MAIL_POLICY SET ");
		buf.append(" C_MAIL_TO = ? , ");
		buf.append(" C_MAIL_CC = ? , ");
		buf.append(" C_SUBJECT = ? , ");
		buf.append(" C_CONTENT = ? , ");
		buf.append(" D_BEGIN_DATE = ? , ");// 5
		buf.append(" D_END_DATE = ? , ");
		buf.append(" C_UPDATE_BY = ? , ");
		buf.append(" C_UPDATE_TIME = ? , ");
		buf.append(" C_CHECK_BY = ? , ");
		buf.append(" C_CHECK_TIME = ? , ");// 5
		buf.append(" N_CHECK_STATE = ? , ");
		buf.append(" C_DESC = ? , ");
		buf.append(" C_AUTO_ZIP = ? , ");
		buf.append(" C_ZIP_PRE = ? ,");
		buf.append(" N_CYCLE = ? ,");// 5
		buf.append(" C_SCOPE = ? ,");
		buf.append(" C_HDAY_CODE = ? ,");
		buf.append(" N_AUTO_SEND = ? ,");
		buf.append(" N_TRIGGER_TYPE = ? ");
		buf.append(" WHERE C_IDEN = ? ");
		return buf.toString();
	}
	
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String propertyName) {
		return dbNameResolver.getColumnName(MailPolicyColumnName.valueOf(propertyName));
	}
	
	public String getLogSequenceName(DBNameResolver dbNameResolver) {
		return null;
	}
	
	/**
	 * Counts rows in the base table: the class name is parameter 1, followed by whatever
	 * getWhereSql adds, in the order it adds them.
	 */
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception {
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(" SELECT COUNT(1) AS CNT FROM T_S_MAIL_POLICY_BASE a "
				+ "where a.C_CLASS_NAME = ? ");
		String whereSql = getWhereSql(paraNameList);
		if(!StringUtil.IsNullOrEmpty(whereSql)){
			sqlBuffer.append(" AND ");
			sqlBuffer.append(whereSql);
		}
		return sqlBuffer.toString();
	}
	
	@Override
	public String getQueryConditionSql(List<String> paraNameList) throws Exception {
		StringBuffer buf = new StringBuffer();
		buf.append(" select * from t_s_mail_policy_base a ").append("where a.c_class_name = ?  ");
		String whereSql = getWhereSql(paraNameList);
		if(!StringUtil.IsNullOrEmpty(whereSql)){
			buf.append(" AND ");
			buf.append(whereSql);
		}
		return buf.toString();
	}
	
	public String getWhereSql(List<String> paraNameList)
	{
		StringBuffer buf = new StringBuffer();
		// Starts with the check-state clause that SqlUtil derives from the names for alias a.
		buf.append(SqlUtil.getCheckStateClause(paraNameList, "a"));
		
		boolean hasFieldCode = false;
		boolean hasFieldValue = false;
		// Each C_FUN_CODE name appends its own placeholder, so a duplicated name produces a
		// duplicated condition. The field code and field value names only set flags.
		for (String t : paraNameList) {
			if (t.equalsIgnoreCase("C_FUN_CODE")) {
				buf.append(" a.c_fun_code = ? AND ");
			}
			else if ("C_FIELD_CODE".equalsIgnoreCase(t)) {
				hasFieldCode = true;
			}
			else if ("C_FIELD_VALUE".equalsIgnoreCase(t)) {
				hasFieldValue = true;
			}
		}
		// Field code and field value filter together on the extension table
		if (hasFieldCode && hasFieldValue) {
			// Added only when both flags are set; either one alone adds nothing. The code is
			// compared upper-cased, so it must be bound in upper case, and the values are bound as
			// one collection.
			buf.append(" a.c_iden in ( select c_rela_id from t_s_mail_policy_ext b ");
			buf.append(" where upper(b.c_field_code) = ? and b.c_field_value in (select * from table(?))) AND ");
		}
		// Strips the trailing " AND " that every appended condition carries. For example, a list
		// holding only C_FUN_CODE yields " a.c_fun_code = ? ", after whatever check-state clause
		// SqlUtil gave.
		if (buf.length() > 0) {
			StringUtil.delLastSplitMark(buf, " AND ");
		}
		return buf.toString();
	}	
	
	public String getRecycleTableName(DBNameResolver dbNameResolver) {
		return null;
	}
	
	@Override
	public String getTableName(DBNameResolver dbNameResolver) {
		// Resolves the base table name from MailPolicyTableName, whereas the insert, update and
		// delete statements above target T_S_MAIL_POLICY.
		return dbNameResolver.getTableName(MailPolicyTableName.tableInfo);
	}
	
	/**
	 * 根据功能编码和端口编码查询邮件策略
	 */
	public String getPoliciesByCodeAndPorts() {
		// Binds the function code first, then a collection of port codes. Only policies with check
		// state 1 and a matching relation row are returned, one row per function the policy is
		// grouped under.
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append(" SELECT a.C_IDEN,a.C_MAIL_TO,a.C_MAIL_CC,a.C_SUBJECT,a.C_CONTENT,");
		sqlBuffer.append("   a.D_BEGIN_DATE,a.D_END_DATE,a.C_DESC,a.C_UPDATE_BY,a.C_UPDATE_TIME,a.C_CHECK_BY,a.C_CHECK_TIME,a.N_CHECK_STATE,");
		sqlBuffer.append("   a.C_AUTO_ZIP,a.C_ZIP_PRE,a.N_CYCLE,a.C_SCOPE,a.C_HDAY_CODE,a.N_AUTO_SEND,a.N_TRIGGER_TYPE,b.C_ID,b.C_PORT_CODE,b.C_FUN_CODE ");
		
		sqlBuffer.append("   FROM T_S_MAIL_POLICY A ");
		sqlBuffer.append("   LEFT JOIN (SELECT C_ID, C_FUN_CODE,");
		
		String groupStr = 
				"C_PORT_CODE";
		
		// Collapses the port codes of each (C_ID, C_FUN_CODE) group into one column, using "|" as
		// the separator argument.
		sqlBuffer.append("  " + SqlUtil.toConcatSql(groupStr, "|")
				+ " AS C_PORT_CODE ");
		sqlBuffer.append("                FROM T_S_MAIL_POLICY_RELA ");
		sqlBuffer.append("               GROUP BY C_ID, C_FUN_CODE) b ");
		sqlBuffer.append("     ON A.C_IDEN = B.C_ID ");
		sqlBuffer.append("     WHERE ");
		sqlBuffer.append(" A.C_IDEN IN (SELECT DISTINCT C_ID FROM T_S_MAIL_POLICY_RELA ");
		sqlBuffer.append(" WHERE C_FUN_CODE = ? AND C_PORT_CODE IN (SELECT * FROM TABLE(?))) ");
		sqlBuffer.append("     AND A.N_CHECK_STATE = 1 ");
		return sqlBuffer.toString();
	}
	
	/**
	 * 根据功能编码和端口编码查询邮件策略
	 */
	@Deprecated
	public String getPolicyByCodeAndPort() {
		// Binds the port code before the function code, the opposite order from
		// getPoliciesByCodeAndPorts, and returns one row per relation row of each match.
		StringBuffer buf = new StringBuffer();
		buf.append(" select * ");
		buf.append(" from t_s_mail_policy a ");
		buf.append(" left join t_s_mail_policy_rela b ");
		buf.append(" on a.c_iden = b.c_id ");
		buf.append(" where a.c_iden in (select c_id ");
		buf.append(" from t_s_mail_policy_rela ");
		buf.append(" where c_port_code = ? ");
		buf.append(" and c_fun_code = ? )");
		return buf.toString();
	}	
	
	/**
	 * 获得所有启用的方案
	 */
	public String getAllEnablePlanInfo() {
		// Binds the viewing user. DISTINCT removes repeats when one dispatch row matches several
		// relation rows.
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT DISTINCT A1.C_PLAN_CODE, ");
		buf.append(" A1.C_PLAN_NAME, ");
		buf.append(" A1.C_FUN_CODE ");
		buf.append(" FROM T_S_WF_DISPATCH A1 ");
		buf.append(" join t_s_wf_rela A2 ");
		buf.append(" ON A1.C_IDEN = A2.C_IDEN_RELA ");
		buf.append(" where A2.C_VIEW_USER = ? ");
		return buf.toString();
	}	
	
	/**
	 * 新增基础表
	 */
	public String getInsertBaseMailPolicySQL(){
		// Takes 19 placeholders; C_CLASS_NAME is the 18th value and N_SUBSECTION_SIZE the 19th.
		StringBuffer buf = new StringBuffer();
		buf.append(" INSERT INTO T_S_MAIL_POLICY_BASE ");
		buf.append(" (C_IDEN,C_FUN_CODE,C_MAIL_TO,C_MAIL_CC,C_SUBJECT,C_CONTENT,D_BEGIN_DATE,");
		buf.append(" D_END_DATE,C_UPDATE_BY,C_UPDATE_TIME,C_CHECK_BY,C_CHECK_TIME,N_CHECK_STATE,");
		buf.append(" C_DESC,C_AUTO_ZIP,C_ZIP_PRE,N_NEED_MDN,C_CLASS_NAME,N_SUBSECTION_SIZE) ");// 6
		buf.append(" VALUES ");
		buf.append(" (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) "); // 19
		return buf.toString();
	}
	
	/**
	 * 新增扩展表
	 */
	public String getInsertExtMailPolicySQL(){
		StringBuffer buf = new StringBuffer();
		buf.append(" INSERT INTO T_S_MAIL_POLICY_EXT (C_RELA_ID,C_FIELD_CODE,C_FIELD_VALUE)");
		buf.append(" VALUES (?,?,?) ");
		return buf.toString();
		
	}
	
	/**
	 * 通过ID更新基础表
	 */
	public String getUpdateByIdForBaseSQL(){
		// Sets 17 columns and takes the id as the 18th parameter. C_CLASS_NAME is not among the
		// SET columns, so this update leaves it unchanged.
		StringBuffer buf = new StringBuffer();		
		buf.append("UPDATE T_S_MAIL_POLICY_BASE SET ");
		buf.append(" C_FUN_CODE = ? , ");// 1
		buf.append(" C_MAIL_TO = ? , ");// 2
		buf.append(" C_MAIL_CC = ? , ");// 3
		buf.append(" C_SUBJECT = ? , ");// 4
		buf.append(" C_CONTENT = ? , ");// 5
		buf.append(" D_BEGIN_DATE = ? , ");// 6
		buf.append(" D_END_DATE = ? , ");// 7
		buf.append(" C_UPDATE_BY = ? , ");// 8
		buf.append(" C_UPDATE_TIME = ? , ");// 9
		buf.append(" C_CHECK_BY = ? , ");// 10
		buf.append(" C_CHECK_TIME = ? , ");// 11
		buf.append(" N_CHECK_STATE = ? , ");// 12
		buf.append(" C_DESC = ? , ");// 13
		buf.append(" C_AUTO_ZIP = ? , ");// 14
		buf.append(" C_ZIP_PRE = ? ,");// 15
		buf.append(" N_NEED_MDN = ? ,");// 16
		buf.append(" N_SUBSECTION_SIZE = ? ");// 17
		buf.append(" WHERE C_IDEN = ? "); // 18
		return buf.toString();
	}
	
	/**
	 * 通过ID删除基础表
	 */
	public String deleteByIdForBaseSQL(){
		StringBuffer buf = new StringBuffer();		
		buf.append(" DELETE FROM T_S_MAIL_POLICY_BASE WHERE C_IDEN = ?  ");
		return buf.toString();
	}
	
	/**
	 * 通过ID删除扩展表
	 */
	public String deleteByIdForExtSQL(){
		StringBuffer buf = new StringBuffer();		
		// Removes every extension row of one policy, since they all share its id in C_RELA_ID.
		buf.append(" DELETE FROM T_S_MAIL_POLICY_EXT WHERE C_RELA_ID = ?  ");
		return buf.toString();
	}
	
	/**
	 * 根据功能编码、策略类型和属性编码查询属性值
	 */
	public String getAllValueByPropNameSQL(){
		// 参数 1.功能编码 2.策略类型 3.属性编码
		StringBuffer buf = new StringBuffer();  
		// The field code is compared upper-cased, so the third parameter must be given in upper
		// case.
		buf.append(" SELECT C_FIELD_VALUE ");
		buf.append("   FROM T_S_MAIL_POLICY_EXT ");
		buf.append("  WHERE C_RELA_ID IN (SELECT C_IDEN ");
		buf.append("                        FROM T_S_MAIL_POLICY_BASE ");
		buf.append("                       WHERE C_FUN_CODE = ? AND C_CLASS_NAME = ? ) ");
		buf.append("    AND UPPER(C_FIELD_CODE) = ? ");
		
		return buf.toString();
	}
	
	/**
	 * 根据功能编码和扩展表属性编码与值，查询出基础表所有信息
	 */
	public String getPoliciesByFunAndPropInfoForBaseSQL(){
		// 参数 1.功能编码 2.属性编码 3.属性值
		StringBuffer buf = new StringBuffer();   
		// Parameter 3 is a collection of values bound to TABLE(?), so any matching value selects
		// the policy.
		buf.append(" SELECT * ");
		buf.append("   FROM T_S_MAIL_POLICY_BASE ");
		buf.append("   WHERE C_FUN_CODE = ? ");
		buf.append("     AND C_IDEN IN ");
		buf.append("         (SELECT C_RELA_ID ");
		buf.append("            FROM T_S_MAIL_POLICY_EXT ");
		buf.append("           WHERE UPPER(C_FIELD_CODE) = ? ");
		buf.append("            AND C_FIELD_VALUE IN (SELECT * FROM TABLE(?))) ");
		return buf.toString();
	}
	
	/**
	 * 根据功能编码查询邮件策略
	 */
	public String getPolicyClassNamesSQL(){
		// 参数 1.功能编码
		return " SELECT DISTINCT C_CLASS_NAME FROM T_S_MAIL_POLICY_BASE WHERE C_FUN_CODE = ? ";
	}

	/**
	 * Returns only policies whose check state equals '1'.
	 */
	public String getPoliciesByFunCodeSQL(){
		// 参数 1.功能编码 2.策略类型
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT * ");
		buf.append("   FROM T_S_MAIL_POLICY_BASE ");
		buf.append("   WHERE C_FUN_CODE = ? and c_class_name = ? and n_check_state = '1' ");
		return buf.toString();
	}
	
	/**
	 * 根据功能编码和扩展属性信息查询邮件策略
	 */
	public String getPoliciesByFuncAndExtInfoSQL(Map<String, Object> extInfoMap){
		// 参数 1.功能编码 
		StringBuffer buf = new StringBuffer();
		buf.append(" SELECT * ");
		buf.append("   FROM T_S_MAIL_POLICY_BASE ");
		buf.append("   WHERE C_FUN_CODE = ? ");
		// Accepts any positive check state, not only 1 as in getPoliciesByFunCodeSQL.
		buf.append("   AND N_CHECK_STATE > 0 ");
		buf.append("     AND C_IDEN IN ");
		buf.append("         (SELECT A0.C_RELA_ID FROM ");
		StringBuffer valueFieldBuf = new StringBuffer();
		// Appends the self-joined extension subquery. Parameters after the function code follow
		// the map's iteration order, as a code and then a value for each entry.
		setExtWhereSql(valueFieldBuf, extInfoMap);
		buf.append(valueFieldBuf).append(") ");
		
		return buf.toString();
	}


	// Joins one extension table alias per map entry and adds a field code/value condition for each
	private void setExtWhereSql(StringBuffer valueFieldBuf, Map<String, Object> extInfoMap) {
		String tableAliasPrefix = "A";
		// Lists one extension table per entry under aliases A0, A1, …; for example, two entries
		// give "t_s_Mail_Policy_Ext A0, t_s_Mail_Policy_Ext A1".
		for (int i = 0; i < extInfoMap.size(); i++) {
			valueFieldBuf.append(" t_s_Mail_Policy_Ext " + tableAliasPrefix + i + ", ");
		}
		
		if(valueFieldBuf.length() > 0){
			StringUtil.delLastSplitMark(valueFieldBuf, ", ");
			valueFieldBuf.append(" WHERE ");
		}
		// Chains n-1 equalities between neighbouring aliases so that every alias refers to the
		// same C_RELA_ID; with three entries these are A0=A1 and A1=A2.
		for (int i = 0; i < extInfoMap.size() - 1; i++) {
			String iTableAlias1 = tableAliasPrefix + i;
			String iTableAlias2 = tableAliasPrefix + (i + 1);
			valueFieldBuf.append(iTableAlias1 + ".C_RELA_ID = " + iTableAlias2 + ".C_RELA_ID AND ");
		}
		
		int index = 0;
		// The alias index advances for every entry. An entry whose value is neither a String nor a
		// List keeps its joined alias but adds no condition and no placeholders.
		for (Map.Entry<String, Object> entry : extInfoMap.entrySet()) {
			String iTableAlias = tableAliasPrefix + index;
			Object fieldValue = entry.getValue();
			if (fieldValue instanceof String) {
				valueFieldBuf.append(" UPPER(" + iTableAlias + ".C_FIELD_CODE) = ? AND " + iTableAlias + ".C_FIELD_VALUE = ? AND ");
			} else if (fieldValue instanceof List) {
				valueFieldBuf.append(" UPPER(" + iTableAlias + ".C_FIELD_CODE) = ? AND " + iTableAlias + ".C_FIELD_VALUE IN (SELECT * FROM TABLE(?)) AND ");
			}
			index++;
		}
		
		// Removes the " AND " left after the last condition.
		if(valueFieldBuf.length() > 0){
			StringUtil.delLastSplitMark(valueFieldBuf, " AND ");
		}
	}

}
