package com.brabelor.framework.api.mvc.dao;

import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.AutoDateProc;
import com.brabelor.framework.api.mvc.dao.sql.DBNameResolver;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.PojoUtils;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's generic DAO: rows of the builder's table written from and read
 * into pojos, a column for each property the builder maps.
 */
public class GeneralDao {
	private static final List<String> NOT_CONDITIONS = Arrays.asList("dataClass", "EXT_LISTHEADLIST", "C_MENU_ID",
			"currPage", "pageSize", "totalNum");
	protected DbPool pool;
	protected SQLBuilder sqlbuilder;
	protected DBNameResolver dbNameResolver = new DBNameResolver();
	protected Logger logger = LogManager.getLogger(getClass());
	protected AutoDateProc autDateProc;
	protected int n_check;

	public GeneralDao(DbPool pool, SQLBuilder sqlBuilder) {
		this.pool = pool;
		this.sqlbuilder = sqlBuilder;
	}

	protected Connection loadNewConnection() {
		try {
			return pool.getConnection();
		} catch (SQLException e) {
			throw new DataAccessException("No connection: " + e.getMessage(), e);
		}
	}

	protected void closeResultSetFinal(ResultSet rs) {
		DbFun.closeResultSetFinal(rs);
	}

	protected void closeStatementFinal(Statement... statements) {
		DbFun.closeStatementFinal(statements);
	}

	protected void releaseConnection(Connection conn) {
		DbFun.releaseConnection(conn);
	}

	protected void endTransFinal(Connection conn, boolean bTrans) {
		DbFun.endTransFinal(conn, bTrans);
	}

	/**
	 * SEQU_ and the table name less its leading T_.
	 */
	protected String getSequanceName(String tableName) {
		return "SEQU_" + (tableName.toUpperCase().startsWith("T_") ? tableName.substring(2) : tableName);
	}

	protected String getSequenceNextNumber(Connection conn, String sequenceName) throws SQLException {
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT " + sequenceName + ".NEXTVAL FROM DUAL")) {
			rs.next();
			return rs.getString(1);
		}
	}

	protected <T extends BaseBean> boolean isNeedField(T pojo, String propName) {
		return true;
	}

	public <T extends BaseBean> List<String> insert(List<T> list) throws DataAccessException {
		Connection conn = null;
		boolean bTrans = false;
		List<String> ids = new ArrayList<String>();
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			bTrans = true;
			for (T bean : list) {
				ids.add(insert(bean, conn));
			}
			conn.commit();
			conn.setAutoCommit(true);
			bTrans = false;
			return ids;
		} catch (Exception e) {
			throw failure("Insert failed: ", e);
		} finally {
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	public <T extends BaseBean> String insert(T bean, Connection conn) throws DataAccessException {
		try {
			String id = getSequenceNextNumber(conn, getSequanceName(sqlbuilder.getTableName(dbNameResolver)));
			if (bean instanceof BasePojo) {
				((BasePojo) bean).setId(id);
			}
			stamp(bean);
			Map<String, Object> values = columnValues(bean);
			values.put("C_IDEN", id);
			String sql = "INSERT INTO " + sqlbuilder.getTableName(dbNameResolver) + " (" + String.join(",", values.keySet())
					+ ") VALUES (" + String.join(",", java.util.Collections.nCopies(values.size(), "?")) + ")";
			execute(conn, sql, new ArrayList<Object>(values.values()));
			return id;
		} catch (Exception e) {
			throw failure("Insert failed: ", e);
		}
	}

	public <T extends BasePojo> void updateById(List<T> pojoList) throws DataAccessException {
		inTransaction(conn -> updateById(pojoList, conn));
	}

	public <T extends BasePojo> void updateById(List<T> pojoList, Connection conn) throws DataAccessException {
		try {
			for (T pojo : pojoList) {
				stamp(pojo);
				Map<String, Object> values = columnValues(pojo);
				values.remove("C_IDEN");
				List<Object> params = new ArrayList<Object>(values.values());
				params.add(pojo.getId());
				execute(conn, "UPDATE " + sqlbuilder.getTableName(dbNameResolver) + " SET "
						+ String.join(" = ?, ", values.keySet()) + " = ? WHERE C_IDEN = ?", params);
			}
		} catch (Exception e) {
			throw failure("Update failed: ", e);
		}
	}

	public <T extends BasePojo> void deleteById(List<T> pojoList) throws DataAccessException {
		inTransaction(conn -> {
			for (T pojo : pojoList) {
				execute(conn, "DELETE FROM " + sqlbuilder.getTableName(dbNameResolver) + " WHERE C_IDEN = ?",
						Arrays.asList((Object) pojo.getId()));
			}
		});
	}

	/**
	 * Sets the audit state of each row (1 audited, 0 not), with the current user and time.
	 */
	public <T extends BasePojo> void auditById(List<T> pojoList, int state) throws DataAccessException {
		ResultSetTools tools = new ResultSetTools(dbNameResolver, sqlbuilder);
		inTransaction(conn -> {
			for (T pojo : pojoList) {
				execute(conn, "UPDATE " + sqlbuilder.getTableName(dbNameResolver) + " SET " + tools.columnOf("auditState")
						+ " = ?, " + tools.columnOf("operator") + " = ?, " + tools.columnOf("auditDate")
						+ " = ? WHERE C_IDEN = ?", Arrays.asList((Object) state, ContextFactory.getContext().getUserCode(),
								DateUtil.getNow("yyyyMMdd HH:mm:ss"), pojo.getId()));
			}
		});
	}

	public List<BasePojo> queryByCondition(HashMap<String, Object> paraMap, Class<?> clazz) {
		return queryByConditionPage(paraMap, null, clazz);
	}

	public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
		List<String> names = getParaName(paraMap);
		try (Connection conn = loadNewConnection();
				PreparedStatement pst = prepare(conn, buildPagingSql(sqlbuilder.getQueryConditionSql(names), page), names, paraMap);
				ResultSet rs = pst.executeQuery()) {
			ResultSetTools tools = new ResultSetTools(dbNameResolver, sqlbuilder);
			List<BasePojo> list = new ArrayList<BasePojo>();
			while (rs.next()) {
				list.add(tools.ResultToBean(rs, clazz));
			}
			return list;
		} catch (Exception e) {
			throw failure("Query failed: ", e);
		}
	}

	public int queryByConditionCount(HashMap<String, Object> paraMap, Class<?> clazz) {
		return queryByConditionCount(paraMap);
	}

	public int queryByConditionCount(HashMap<String, Object> paraMap) {
		List<String> names = getParaName(paraMap);
		try (Connection conn = loadNewConnection();
				PreparedStatement pst = prepare(conn, sqlbuilder.getQueryConditionCountSql(names), names, paraMap);
				ResultSet rs = pst.executeQuery()) {
			return rs.next() ? rs.getInt(1) : 0;
		} catch (Exception e) {
			throw failure("Query failed: ", e);
		}
	}

	@SuppressWarnings("unchecked")
	public <K extends BasePojo> List<K> queryByIds(String ids, Class<?> clazz) {
		try (Connection conn = loadNewConnection();
				PreparedStatement pst = conn.prepareStatement("SELECT * FROM " + sqlbuilder.getTableName(dbNameResolver)
						+ " WHERE C_IDEN IN (SELECT * FROM TABLE(?))")) {
			pst.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(ids, conn));
			List<K> list = new ArrayList<K>();
			try (ResultSet rs = pst.executeQuery()) {
				while (rs.next()) {
					list.add((K) setResultSet(new ResultSetTools(dbNameResolver, sqlbuilder), rs, clazz));
				}
			}
			return list;
		} catch (Exception e) {
			throw failure("Query failed: ", e);
		}
	}

	protected BasePojo setResultSet(ResultSetTools tools, ResultSet rs, Class<?> clazz) throws Exception {
		return tools.ResultToBean(rs, clazz);
	}

	protected BasePojo setResultSet(ResultSetTools tools, ResultSet rs, Class<?> clazz, PropertyDescriptor[] props)
			throws Exception {
		return tools.ResultToBean(rs, clazz.getDeclaredConstructor().newInstance(), props);
	}

	/**
	 * The condition names of a query: its keys, less the ones that only steer the screen.
	 */
	protected List<String> getParaName(HashMap<String, Object> paraMap) {
		List<String> names = new ArrayList<String>();
		for (String key : paraMap.keySet()) {
			if (!NOT_CONDITIONS.contains(key)) {
				names.add(key);
			}
		}
		return names;
	}

	protected String buildPagingSql(String sql, PageInation page) {
		if (page == null || page.getPageSize() <= 0) {
			return sql;
		}
		int start = (Math.max(page.getCurrPage(), 1) - 1) * page.getPageSize();
		return sql + " OFFSET " + start + " ROWS FETCH NEXT " + page.getPageSize() + " ROWS ONLY";
	}

	/**
	 * Binds the condition values in the order of the names; N_CHECK_STATE and SEARCH_TYPE take no
	 * parameter, ARRAY_ names one array.
	 */
	private PreparedStatement prepare(Connection conn, String sql, List<String> names, Map<String, Object> paraMap)
			throws SQLException {
		PreparedStatement pst = conn.prepareStatement(sql);
		int parameters = pst.getParameterMetaData().getParameterCount();
		int index = 1;
		for (String name : names) {
			if (index > parameters) {
				break;
			}
			Object value = paraMap.get(name);
			if (name.equals("N_CHECK_STATE") || name.equals("SEARCH_TYPE")) {
				continue;
			} else if (name.startsWith("ARRAY_")) {
				pst.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(value), conn));
			} else {
				pst.setObject(index++, value instanceof java.util.Date ? new java.sql.Timestamp(((java.util.Date) value).getTime()) : value);
			}
		}
		return pst;
	}

	private void stamp(BaseBean bean) {
		if (bean instanceof ParamPojo) {
			((ParamPojo) bean).setModifier(ContextFactory.getContext().getUserCode());
			((ParamPojo) bean).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
		}
	}

	/**
	 * Column to value of every readable property the builder maps to a column.
	 */
	private Map<String, Object> columnValues(BaseBean bean) throws Exception {
		ResultSetTools tools = new ResultSetTools(dbNameResolver, sqlbuilder);
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (PropertyDescriptor prop : PojoUtils.getPropertyDescriptors(bean)) {
			String column = tools.columnOf(prop.getName());
			if (column != null && prop.getReadMethod() != null && isNeedField(bean, prop.getName())) {
				Object value = prop.getReadMethod().invoke(bean);
				if (!(value instanceof Collection)) {
					values.put(column.toUpperCase(), value instanceof java.util.Date
							? new java.sql.Timestamp(((java.util.Date) value).getTime()) : value);
				}
			}
		}
		return values;
	}

	private void execute(Connection conn, String sql, List<Object> params) throws SQLException {
		try (PreparedStatement pst = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.size(); i++) {
				pst.setObject(i + 1, params.get(i));
			}
			pst.executeUpdate();
		}
	}

	private interface Work {
		void run(Connection conn) throws Exception;
	}

	private void inTransaction(Work work) {
		Connection conn = null;
		boolean bTrans = false;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			bTrans = true;
			work.run(conn);
			conn.commit();
			conn.setAutoCommit(true);
			bTrans = false;
		} catch (Exception e) {
			throw failure("Save failed: ", e);
		} finally {
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	private DataAccessException failure(String what, Exception e) {
		if (e instanceof DataAccessException) {
			return (DataAccessException) e;
		}
		logger.log(what + e.getMessage(), e);
		return new DataAccessException(what + e.getMessage(), e);
	}
}
