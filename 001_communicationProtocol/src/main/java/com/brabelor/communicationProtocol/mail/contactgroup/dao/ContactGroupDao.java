/*
 * Reads contact groups and their member contacts. Condition queries go through the inherited
 * queryByCondition with the builder given at construction. The member lookup runs its own SQL and
 * so needs that builder to be a ContactGroupSqlBuilder. The code-to-name map is built from a query
 * with no conditions.
 */
package com.brabelor.communicationProtocol.mail.contactgroup.dao;

import com.brabelor.communicationProtocol.mail.contacts.dao.ContactsSqlBuilder;
import com.brabelor.communicationProtocol.support.mail.contactgroup.pojo.ContactGroup;
import com.brabelor.communicationProtocol.support.mail.contacts.pojo.Contacts;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人群组Dao
 */
public class ContactGroupDao extends GeneralDao {

	public ContactGroupDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	/**
	 * A区：按条件查询群组
	 */
	public List<BasePojo> getContactGroupA(HashMap<String, Object> paraMap, Context bundleContext) {
		return queryByCondition(paraMap, ContactGroup.class);
	}

	/**
	 * 联系人页签B区：按条件查询群组信息
	 */
	public List<BasePojo> getContactGroupListData(HashMap<String, Object> paraMap, Context bundleContext) {
		// Runs the same condition query as getContactGroupA.
		return queryByCondition(paraMap, ContactGroup.class);
	}

	/**
	 * 群组已选的联系人，群组代码取自C_GROUP_CODE
	 */
	public List<BasePojo> getPlanRelaContactGroupBrow(HashMap<String, Object> paraMap) {
		List<BasePojo> list = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			// If the DAO was built with a different SQLBuilder, this cast throws
			// ClassCastException, which the catch below rethrows as DataAccessException.
			pst = conn.prepareStatement(((ContactGroupSqlBuilder) sqlbuilder).getGroupContactsSql());
			pst.setString(1, (String) paraMap.get("C_GROUP_CODE"));
			rs = pst.executeQuery();
			// The rows are contacts, not groups, so columns are resolved with a
			// ContactsSqlBuilder.
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, new ContactsSqlBuilder());
			while (rs.next()) {
				list.add(rsTools.ResultToBean(rs, Contacts.class));
			}
		} catch (Exception e) {
			// Any failure, including a bad parameter or cast, surfaces as DataAccessException with
			// the cause kept.
			throw new DataAccessException("查询失败:" + e.getMessage(), e);
		} finally {
			// Closed in reverse order of opening. Any of the three may still be null if an earlier
			// step threw.
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}
		return list;
	}

	/**
	 * 群组代码已存在时返回该代码，否则返回空串
	 */
	public String checkGroupCode(String groupCode) {
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("C_GROUP_CODE", groupCode);
		// Returns groupCode itself when any row matches and "" otherwise, so callers test the
		// result for emptiness rather than a boolean.
		return queryByCondition(paraMap, ContactGroup.class).isEmpty() ? "" : groupCode;
	}

	/**
	 * 群组代码与名称的映射
	 */
	public HashMap<String, String> getKeyConvertMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		// An empty parameter map queries every group. A duplicate code keeps the name from the
		// last row read.
		for (BasePojo pojo : queryByCondition(new HashMap<String, Object>(), ContactGroup.class)) {
			ContactGroup group = (ContactGroup) pojo;
			map.put(group.getC_GROUP_CODE(), group.getC_GROUP_NAME());
		}
		return map;
	}
}
