/*
 * Builds the SQL text used by the fax policy DAO for two tables: T_S_FAX_POLICY_BASE holds one row
 * per policy, and T_S_FAX_POLICY_EXT holds field code and value pairs linked to a base row by
 * C_IDEN_RELA. Both condition queries and their counts share setWhereSql, which writes the WHERE
 * body in a fixed order so callers can bind parameters in that same order. Several statements bind
 * a whole list to one placeholder through SELECT * FROM TABLE(?), so that parameter must be a
 * collection value the database can expand.
 */
package com.brabelor.communicationProtocol.fax.policy.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;
import java.util.Map;

public class FaxPolicySqlBuilder implements SQLBuilder {

	public String buildInsertSql(DBNameResolver resolver) {
		return null;
	}

	public String buildUpdateSql(DBNameResolver resolver) {
		return null;
	}

	public String buildDeleteSql(DBNameResolver resolver) {
		return null;
	}

	@Override
	public String buildSelectSql(DBNameResolver resolver) {
		return null;
	}

	@Override
	public String getTableName(DBNameResolver resolver) {
		return resolver.getTableName(FaxPolicyTableName.tableInfo);
	}

	public String getColumnNameByProperty(DBNameResolver resolver,
			String propName) {
		// valueOf matches the property name exactly, case included, and throws
		// IllegalArgumentException for any undeclared name; for example "c_FUN_CODE" resolves but
		// "C_FUN_CODE" does not.
		return resolver.getColumnName(FaxPolicyColumnName.valueOf(propName));
	}

	public String getRecycleTableName(DBNameResolver resolver) {
		return null;
	}

	public String getLogSequenceName(DBNameResolver resolver) {
		return null;
	}

	/**
	 * Writes the WHERE body without the WHERE keyword. Placeholders come in this order: any from
	 * the check-state clause, then the class name, then one per recognised name in paraNameList in
	 * list order, then two per classPojoMap key. For [C_FUN_CODE, C_OUT_ID_ARRAY] and one map key,
	 * the caller binds class name, fun code, out-id collection, field code and value collection.
	 */
	private void setWhereSql(StringBuffer sqlBuf, List<String> paraNameList,
			Map<String, String> classPojoMap) {
		sqlBuf.append(SqlUtil.getCheckStateClause(paraNameList, "a"));
		// Appended unconditionally, so every condition query filters by class name and the buffer
		// is never empty after this line.
		sqlBuf.append(" a.C_CLASS_NAME = ? AND ");
		for (String pName : paraNameList) {
			// Names are matched ignoring case. Other names add no clause, and a repeated name adds
			// its clause again.
			if ("C_FUN_CODE".equalsIgnoreCase(pName)) {
				sqlBuf.append(" a.C_FUN_CODE = ? AND ");
			} else if ("C_OUT_ID_ARRAY".equalsIgnoreCase(pName)) {
				sqlBuf.append(" a.C_OUT_ID in (SELECT * FROM TABLE(?)) AND ");
			}
		}
		
		if (classPojoMap != null && classPojoMap.size() > 0) {
			// The key text itself is not written into the SQL. Each key adds the same sub-select
			// with two placeholders, so the caller binds the key, upper case because only the
			// column is upper-cased, and its value collection in the map's iteration order.
			for (String keys : classPojoMap.keySet()) {
				sqlBuf.append(" a.c_iden in ( select c_iden_rela from t_s_fax_policy_ext tsfpe ");
				sqlBuf.append(" where upper(tsfpe.c_field_code) = ? and " +
						"tsfpe.c_field_value in (select * from table(?))) AND ");
			}
		}
		
		if (sqlBuf.length() > 0) {
			// Every clause above ends with " AND ", which is the separator passed here for the
			// last one.
			StringUtil.delLastSplitMark(sqlBuf, " AND ");
		}
	}

	@Override
	public String getQueryConditionSql(List<String> paraNameList)
			throws Exception {
		// This overload ignores paraNameList and selects every base row unfiltered.
		return "SELECT * FROM T_S_FAX_POLICY_BASE A";
	}

	public String getQueryConditionSql(List<String> paraNameList,
			Map<String, String> classPojoMap) throws Exception {
		StringBuffer sqlBuf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		setWhereSql(valueFieldbuf, paraNameList, classPojoMap);
		sqlBuf.append(" SELECT * FROM T_S_FAX_POLICY_BASE A ");
		// Because setWhereSql always writes the class-name clause, this test always holds and
		// WHERE is always added.
		if (valueFieldbuf.length() > 0) {
			sqlBuf.append(" WHERE ").append(valueFieldbuf);
		}
		return sqlBuf.toString();
	}

	public String getQueryConditionCountSql(List<String> paraNameList)
			throws Exception {
		// Like the one-argument query, this counts all base rows regardless of paraNameList.
		return " SELECT COUNT(1) FROM T_S_FAX_POLICY_BASE A ";
	}

	/**
	 * Uses the same WHERE body as the two-argument query, so both bind the same parameters and the
	 * count covers the rows that query can return.
	 */
	public String getQueryConditionCountSql(List<String> paraNameList,
			Map<String, String> classPojoMap) throws Exception {
		StringBuffer sqlBuf = new StringBuffer();
		StringBuffer valueFieldbuf = new StringBuffer();
		setWhereSql(valueFieldbuf, paraNameList, classPojoMap);
		sqlBuf.append(" SELECT COUNT(1) FROM T_S_FAX_POLICY_BASE A ");
		if (valueFieldbuf.length() > 0) {
			sqlBuf.append(" WHERE ").append(valueFieldbuf);
		}
		return sqlBuf.toString();
	}

	public String getInsertExtSQL() {
		// Parameters are the base row's C_IDEN, a field code and a field value; each execution
		// inserts one pair.
		StringBuffer bfSql = new StringBuffer();
		bfSql.append(" INSERT INTO T_S_FAX_POLICY_EXT  ");
		bfSql.append(" (C_IDEN_RELA,C_FIELD_CODE,C_FIELD_VALUE) ");
		bfSql.append(" VALUES ");
		bfSql.append(" (?,?,?) ");

		return bfSql.toString();

	}

	public String getDelExtByIdSQL() {
		StringBuffer bfSql = new StringBuffer();
		bfSql.append(" DELETE FROM T_S_FAX_POLICY_EXT  ");
		// Removes every extension row of the listed base ids in one statement; the single
		// parameter is the id collection.
		bfSql.append(" WHERE C_IDEN_RELA IN (SELECT * FROM TABLE(?)) ");

		return bfSql.toString();
	}

	/**
	 * 根据主键ID查询从表数据的SQL
	 */
	public String queryExtInfoByIdSQL() {
		StringBuffer bfSql = new StringBuffer();
		bfSql.append(" SELECT * FROM T_S_FAX_POLICY_EXT WHERE C_IDEN_RELA IN (SELECT * FROM TABLE(?)) ");
		return bfSql.toString();
	}

	/**
	 * Takes 15 parameters: the 14 SET values in the order written, then C_IDEN last. C_CLASS_NAME
	 * is not updated, so a policy keeps the class it was inserted with.
	 */
	public String getUpdateByIdsSQL() {
		StringBuffer bfSql = new StringBuffer();
		bfSql.append(" UPDATE T_S_FAX_POLICY_BASE ");
		bfSql.append(" SET ");
		bfSql.append(" C_FUN_CODE = ? , ");
		bfSql.append(" C_FAX_NUM = ? , ");
		bfSql.append(" C_FAX_NUM_EXT = ? , ");
		bfSql.append(" C_PHONE = ? , ");
		bfSql.append(" C_EMAIL = ? , ");
		bfSql.append(" N_RECOUNT = ? , ");
		bfSql.append(" N_DELAY = ? , ");
		bfSql.append(" C_FAX_PRI = ? , ");
		bfSql.append(" C_UPDATE_BY = ? , ");
		bfSql.append(" C_UPDATE_TIME = ? , ");
		bfSql.append(" C_CHECK_BY = ? , ");
		bfSql.append(" C_CHECK_TIME = ? , ");
		bfSql.append(" N_CHECK_STATE = ?,  ");
		bfSql.append(" C_OUT_ID = ? ");
		bfSql.append(" WHERE C_IDEN = ? ");
		return bfSql.toString();
	}

	/**
	 * Has 16 columns and 16 placeholders bound in column order, with C_CLASS_NAME last. That value
	 * is what the class-name filter in setWhereSql compares against.
	 */
	public String getInsertBaseSQL() {
		StringBuffer bfSql = new StringBuffer();
		bfSql.append(" INSERT INTO T_S_FAX_POLICY_BASE ");
		bfSql.append(" (C_IDEN, C_FUN_CODE, C_FAX_NUM, C_FAX_NUM_EXT,C_PHONE,C_EMAIL");
		bfSql.append(" ,N_RECOUNT, N_DELAY, C_FAX_PRI, C_UPDATE_BY, C_UPDATE_TIME");
		bfSql.append(" ,C_CHECK_BY,C_CHECK_TIME,N_CHECK_STATE,C_OUT_ID,C_CLASS_NAME) " );
		bfSql.append(" VALUES ");
		bfSql.append(" (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
		return bfSql.toString();
	}

	/**
	 * Parameters are the function code and the field code. Only the column side is upper-cased, so
	 * the field code must be passed in upper case to match.
	 */
	public String getAllValueByPropNameSQL() {
		StringBuffer bfSql = new StringBuffer();
		bfSql.append(" SELECT C_FIELD_VALUE ");
		bfSql.append("   FROM T_S_FAX_POLICY_EXT ");
		bfSql.append("  WHERE C_IDEN_RELA IN (SELECT C_IDEN ");
		bfSql.append("                        FROM T_S_FAX_POLICY_BASE ");
		bfSql.append("                       WHERE C_FUN_CODE = ? ) ");
		bfSql.append("    AND UPPER(C_FIELD_CODE) = ? ");
		return bfSql.toString();
	}
	
	
	/**
	 * Parameters are the function code, the upper-case field code and a value collection. Only
	 * rows with n_check_state '1' are returned, and a base row matches if any one of its extension
	 * values is in the collection.
	 */
	public String getPoliciesByFunAndPropInfoForBaseSQL() {
		StringBuffer bfsql = new StringBuffer();
		bfsql.append(" SELECT * ");
		bfsql.append("   FROM T_S_FAX_POLICY_BASE ");
		bfsql.append("   WHERE C_FUN_CODE = ? ");
		bfsql.append("   \t  AND n_check_state = '1' ");
		bfsql.append("     AND C_IDEN IN ");
		bfsql.append("         (SELECT C_IDEN_RELA ");
		bfsql.append("            FROM T_S_FAX_POLICY_EXT ");
		bfsql.append("           WHERE UPPER(C_FIELD_CODE) = ? ");
		bfsql.append("            AND C_FIELD_VALUE IN (SELECT * FROM TABLE(?))) "); 
		return bfsql.toString();
	}

	/**
	 * Parameters are the function code, then the class name. As in the method above, rows are
	 * limited to n_check_state '1'.
	 */
	public String getPoliciesByFunCodeSQL() {
		StringBuffer bfsql = new StringBuffer();
		bfsql.append(" SELECT * ");
		bfsql.append("   FROM T_S_FAX_POLICY_BASE ");
		bfsql.append("   WHERE C_FUN_CODE = ? and c_class_name = ? and n_check_state = '1' ");
		return bfsql.toString();
	}
	
	/**
	 * Same as getPoliciesByFunCodeSQL but returns rows in any check state.
	 */
	public String getAllPoliciesByFunCodeSQL() {
		StringBuffer bfsql = new StringBuffer();
		bfsql.append(" SELECT * ");
		bfsql.append("   FROM T_S_FAX_POLICY_BASE ");
		bfsql.append("   WHERE C_FUN_CODE = ? and c_class_name = ? ");
		return bfsql.toString();
	}

}
