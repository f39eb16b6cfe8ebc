/*
 * Supplies SQL for the fax server tables. The framework SQLBuilder hooks return null, except table
 * and column name lookups, which go through the DBNameResolver using the FaxServerTableName and
 * FaxServerColumnName enums. The module's own methods build a select and a count on the base table
 * with an optional check-state WHERE clause. They also build positional insert, update and delete
 * statements for the extension, base and user tables. Callers must bind parameters in exactly the
 * order the columns appear in each statement.
 */
package com.brabelor.communicationProtocol.fax.server.dao;

import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.util.List;

/**
 * 传真服务器SQL构造类
 *
 */
public class FaxServerSqlBuilder implements SQLBuilder{

	/*
	 * (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildInsertSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	public String buildInsertSql(DBNameResolver dbNameResolver)
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildUpdateSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	public String buildUpdateSql(DBNameResolver dbNameResolver)
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildDeleteSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	public String buildDeleteSql(DBNameResolver dbNameResolver)
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#buildSelectSql(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	public String buildSelectSql(DBNameResolver dbNameResolver)
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getTableName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	public String getTableName(DBNameResolver dbNameResolver)
	{
		// The table name is resolved through the resolver from the enum, whereas the custom
		// queries below write table names literally.
		return dbNameResolver.getTableName(FaxServerTableName.tableInfo);
	}

	/*
	 * (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getColumnNameByProperty(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver, java.lang.String)
	 */
	public String getColumnNameByProperty(DBNameResolver dbNameResolver, String name)
	{
		// Enum.valueOf throws IllegalArgumentException when the property name matches no
		// FaxServerColumnName constant.
		return dbNameResolver.getColumnName(FaxServerColumnName.valueOf(name));
	}

	/*
	 * (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getRecycleTableName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	public String getRecycleTableName(DBNameResolver dbNameResolver)
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.brabelor.framework.api.mvc.dao.sql.SQLBuilder#getLogSequenceName(com.brabelor.framework.api.mvc.dao.sql.DBNameResolver)
	 */
	public String getLogSequenceName(DBNameResolver dbNameResolver)
	{
		return null;
	}
	
	/**
	 * The clause is built with alias "a", which must match the alias used in both queries below.
	 * The length check avoids trimming the " AND " separator from an empty buffer.
	 */
	private void setWhereSql(StringBuffer valueFieldbuf, List<String> paraNameList)
	{
		valueFieldbuf.append(SqlUtil.getCheckStateClause(paraNameList, "a"));
		//去掉后面的分隔符号
		if (valueFieldbuf.length() > 0)
		{
			StringUtil.delLastSplitMark(valueFieldbuf, " AND ");
		}
	}

	public String getQueryConditionSql(List<String> paraNameList) throws Exception
	{
		StringBuffer buf = new StringBuffer();
		buf.append(" select * from t_s_fax_server_base a ");
		StringBuffer valueFieldbuf = new StringBuffer();

		setWhereSql(valueFieldbuf, paraNameList);
		// WHERE is added only when the clause is non-empty, so an empty parameter list selects
		// every row of the base table.
		if (valueFieldbuf.length() > 0)
			buf.append(" where ").append(valueFieldbuf);
		return buf.toString();
	}
	
	/**
	 * 根据条件查询某表数据条数
	 * @param paraNameList
	 * @return
	 * @throws Exception
	 */
	public String getQueryConditionCountSql(List<String> paraNameList) throws Exception
	{
		StringBuffer buf = new StringBuffer();
		buf.append(" select count(1) from t_s_fax_server_base a ");
		StringBuffer valueFieldbuf = new StringBuffer();

		setWhereSql(valueFieldbuf,paraNameList);
		if (valueFieldbuf.length() > 0)
		{
			buf.append(" where ").append(valueFieldbuf);
		}
		return buf.toString();
	}

	public String getInsertExtSQL(){
		StringBuffer buf = new StringBuffer();
		buf.append(" INSERT INTO T_S_FAX_SERVER_EXT  ");
		buf.append(" (C_IDEN_RELA,C_FIELD_CODE,C_FIELD_VALUE) ");
		buf.append(" VALUES ");
		// Three placeholders are bound in order: relation id, field code, field value.
		buf.append(" (?,?,?) ");
		return buf.toString();
	}
	
	public String getDelExtByIdSQL(){
		StringBuffer buf = new StringBuffer();
		buf.append(" DELETE FROM T_S_FAX_SERVER_EXT  ");
		// A single collection-typed parameter is expanded with TABLE(), so extension rows for
		// several ids are deleted in one statement.
		buf.append(" WHERE C_IDEN_RELA IN (SELECT * FROM TABLE(?)) ");
		return buf.toString();
	}
	
	public String getUpdateByIdsSQL(){
		StringBuffer buf = new StringBuffer();
		buf.append(" UPDATE T_S_FAX_SERVER_BASE ");
		buf.append(" SET ");
		buf.append(" C_SERVER_CODE = ? , ");
		buf.append(" C_SERVER_NAME = ? , ");
		buf.append(" C_SERVER_TYPE = ? , ");
		buf.append(" C_DV_STATE = ? , ");
		buf.append(" C_UPDATE_BY = ? , ");
		buf.append(" C_UPDATE_TIME = ? , ");
		buf.append(" C_CHECK_BY = ? , ");
		buf.append(" C_CHECK_TIME = ? , ");
		buf.append(" N_CHECK_STATE = ?  ");
		// There are ten placeholders: the nine SET columns in order, then C_IDEN last.
		buf.append(" WHERE C_IDEN = ? ");
		return buf.toString();
	
	}

	public String getCurrentUseServerSQL(){
		StringBuffer buf = new StringBuffer();
		buf.append(" select * from t_s_fax_server_base a ");
		// Only approved rows (n_check_state 1) with c_dv_state 'ENAB' are returned, and the query
		// does not limit the result to one row.
		buf.append(" where a.n_check_state = 1 and a.c_dv_state = 'ENAB' ");
		return buf.toString();
	}

	public String getInsertFaxUserSQL(){
		StringBuffer buf = new StringBuffer();
		buf.append(" INSERT INTO T_C_CP_THD_USER  ");
		buf.append(" (c_iden,c_user_code,c_thd_user,c_thd_pwd,c_check_by,c_check_time,c_update_by,c_update_time,n_check_state) ");
		buf.append(" VALUES ");
		// c_iden comes from the sequence, so only the eight remaining columns from c_user_code to
		// n_check_state are bound.
		buf.append(" (SEQ_T_C_CP_THD_USER.Nextval,?,?,?,?,?,?,?,?) ");
		return buf.toString();
	}
	
	public String getUpdateFaxUserSQL(){
		StringBuffer buf = new StringBuffer();
		buf.append(" UPDATE T_C_CP_THD_USER ");
		buf.append(" SET ");
		buf.append(" c_user_code = ? ,");
		buf.append(" c_thd_user = ? ,");
		buf.append(" c_thd_pwd = ? ,");
		buf.append(" c_check_by = ? ,");
		buf.append(" c_check_time = ? ,");
		buf.append(" c_update_by = ? ,");
		buf.append(" c_update_time = ? ,");
		buf.append(" n_check_state = ?");
		// There are nine placeholders: the eight SET columns, then C_IDEN.
		buf.append(" WHERE C_IDEN = ? ");
		return buf.toString();
	}
	
}
