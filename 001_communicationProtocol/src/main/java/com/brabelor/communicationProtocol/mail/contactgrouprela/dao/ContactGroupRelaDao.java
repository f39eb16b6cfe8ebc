/*
 * Reads and deletes rows of the mail contact-to-group relation table T_S_MAIL_CONTACT_GROUP_RELA
 * over JDBC, and looks up contacts that are outside a group. Each query or delete opens its own
 * connection from the inherited pool and closes the result set, statement and connection in
 * finally. Each delete turns autocommit off, commits, and then turns it back on. It also passes a
 * flag to endTransFinal so that a transaction broken off partway is ended there. Failures are
 * rethrown as DataAccessException, and most are logged first.
 */
package com.brabelor.communicationProtocol.mail.contactgrouprela.dao;

import com.brabelor.communicationProtocol.mail.contacts.dao.ContactsSqlBuilder;
import com.brabelor.communicationProtocol.support.mail.contactgrouprela.pojo.ContactGroupRela;
import com.brabelor.communicationProtocol.support.mail.contacts.pojo.Contacts;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.mvc.dao.sql.SqlUtil;
import com.brabelor.framework.db.OraDbTool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 邮件联系人群组关联Dao
 */
public class ContactGroupRelaDao extends GeneralDao {
	/**
	 * Same object as the builder handed to the superclass, kept with its concrete type so
	 * getDeleteByPortCodesSql can be called.
	 */
	private ContactGroupRelaSqlBuilder sqlBuilder;

	public ContactGroupRelaDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// The cast throws ClassCastException unless a ContactGroupRelaSqlBuilder is passed in.
		this.sqlBuilder = (ContactGroupRelaSqlBuilder) sqlBuilder;
	}

	/**
	 * Builds condition SQL from the map's keys and wraps it for paging. It binds the values by
	 * walking the key list, then maps each row to a ContactGroupRela.
	 */
	public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
		List<BasePojo> pojoList = new ArrayList<BasePojo>();

		Connection conn = null;

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		String sql = "";
		try {
			// The order of this name list must match the placeholder order in the built SQL,
			// because values are bound by walking it.
			List<String> paraNameList = getParaName(paraMap);
			conn = loadNewConnection();
			sql = sqlbuilder.getQueryConditionSql(paraNameList);
			sql = buildPagingSql(sql, page);

			pstmt = conn.prepareStatement(sql);
			// A trailing search-type entry is removed so that it is not bound to a placeholder.
			if (SqlUtil.isSearchTypeValueExists(paraNameList)) {
				paraNameList.remove(paraNameList.size() - 1);
			}
			// Binding is skipped entirely when the SQL has no placeholder.
			if (sql.indexOf("?") > -1) {
				int index = 1;
				for (String valueFieldName : paraNameList) {
					// N_CHECK_STATE is not bound and does not advance index, so the built SQL must
					// carry no placeholder for it.
					if ("N_CHECK_STATE".equals(valueFieldName)) {
						continue;
					}
					// ARRAY_ values are turned into strings (a null becomes "null") and converted
					// into one array bound to a single placeholder.
					if (valueFieldName.startsWith("ARRAY_")) {
						pstmt.setArray(index, OraDbTool.newInstance().sqlOverLongCondition(String.valueOf(paraMap.get(valueFieldName)), conn));
					} else {
						Object paraValue = paraMap.get(valueFieldName);
						// java.util.Date values, including Timestamp subclasses, are bound with
						// setDate as a java.sql.Date built from the millisecond value. Anything
						// else goes to setObject.
						if (paraValue instanceof Date) {
							java.sql.Date dateValue = new java.sql.Date(((Date) paraValue).getTime());
							pstmt.setDate(index, dateValue);
						} else {
							pstmt.setObject(index, paraValue);
						}
					}
					index++;
				}
			}
			rs = pstmt.executeQuery();

			while (rs.next()) {
				ContactGroupRela portGroup = new ContactGroupRela();
				portGroup.setId(rs.getString("C_IDEN"));
				portGroup.setC_GROUP_CODE(rs.getString("C_GROUP_CODE"));
				portGroup.setC_CONTACTS_NAME(rs.getString("C_CONTACTS_NAME"));
				portGroup.setC_CONTACTS_EMAIL(rs.getString("C_CONTACTS_EMAIL"));
				portGroup.setAuditDate(rs.getString("C_CHECK_TIME"));
				// getInt returns 0 when N_CHECK_STATE is NULL.
				portGroup.setAuditState(rs.getInt("N_CHECK_STATE"));
				portGroup.setOperator(rs.getString("C_CHECK_BY"));
				portGroup.setModifyDate(rs.getString("C_UPDATE_TIME"));
				portGroup.setModifier(rs.getString("C_UPDATE_BY"));
				pojoList.add(portGroup);
			}
			return pojoList;
		} catch (Exception ex) {
			logger.log("联系人群组模块：查询群组关联组合信息失败", ex);
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}

	/**
	 * SQLException is logged and rethrown as DataAccessException.
	 */
	public List<String> querySelectedContactEmailList(String c_group_code) {
		List<String> emailList = null;
		Connection conn = null;

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		String sql = " SELECT * FROM T_S_MAIL_CONTACT_GROUP_RELA R  WHERE R.C_GROUP_CODE = ? ";
		try {
			conn = loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, c_group_code);

			rs = pstmt.executeQuery();
			// Created only after the query succeeds, so a group with no rows yields an empty list
			// rather than null.
			emailList = new ArrayList<String>();
			while (rs.next()) {
				emailList.add(rs.getString("C_CONTACTS_EMAIL"));
			}

		} catch (SQLException e) {
			logger.log("产品群组模块：根据群组代码查询关联组合失败", e);
			throw new DataAccessException("根据群组代码查询关联组合失败：" + e.getMessage(), e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);

			releaseConnection(conn);
		}
		return emailList;
	}

	public void deleteByGroupCode(String c_group_code) {
		Connection conn = null;

		PreparedStatement pstmt = null;

		// bTrans is true only between turning autocommit off and turning it back on. endTransFinal
		// in finally therefore sees true only when a step inside that window threw.
		boolean bTrans = false;

		String sql = "delete from T_S_MAIL_CONTACT_GROUP_RELA r where r.c_group_code = ? ";
		try {
			conn = loadNewConnection();
			// Passes false, turning autocommit off so the delete runs in an explicit transaction.
			conn.setAutoCommit(bTrans);
			bTrans = true;
			pstmt = conn.prepareStatement(sql);

			pstmt.setString(1, c_group_code);
			pstmt.execute();
			conn.commit();
			// Passes true here, turning autocommit back on after the commit.
			conn.setAutoCommit(bTrans);
			bTrans = false;

		} catch (SQLException e) {
			logger.log("联系人群组模块：根据群组代码删除所有群组记录失败", e);
			throw new DataAccessException("根据群组代码删除所有群组记录失败：" + e.getMessage(), e);
		} finally {
			closeStatementFinal(pstmt);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	public void deleteByGroupEmail(String c_group_code, List<String> contactEmailList) {
		Connection conn = null;

		PreparedStatement pstmt = null;
		String sql = "delete from T_S_MAIL_CONTACT_GROUP_RELA r "
				+ "where r.c_group_code = ? and r.C_CONTACTS_EMAIL = ? ";
		boolean bTrans = false;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;

			pstmt = conn.prepareStatement(sql);
			// All (group, email) pairs go into one batch that is committed together. An empty list
			// runs an empty batch, and a null list throws NullPointerException, which the
			// SQLException handler does not catch.
			for (String contactEmail : contactEmailList) {
				pstmt.setString(1, c_group_code);
				pstmt.setString(2, contactEmail);
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;

		} catch (SQLException e) {
			logger.log("产品群组模块：根据群组代码和组合代码删除记录失败", e);
			throw new DataAccessException("根据群组代码和组合代码删除记录失败：" + e.getMessage(), e);
		} finally {
			closeStatementFinal(pstmt);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * Emails are joined with commas, e.g. {"a@x","b@y"} -> "a@x,b@y", and bound as one array. An
	 * empty array makes deleteCharAt(-1) throw StringIndexOutOfBoundsException, which escapes
	 * because only SQLException is caught. SQLException is logged and rethrown.
	 */
	public void deleteByEmails(String[] emails) throws Exception {
		Connection conn = null;

		PreparedStatement pstmt = null;
		String sql = sqlBuilder.getDeleteByPortCodesSql();
		boolean bTrans = false;

		try {
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;
			pstmt = conn.prepareStatement(sql);

			StringBuffer appStr = new StringBuffer();

			for (String email : emails) {
				appStr.append(email).append(",");
			}
			appStr.deleteCharAt(appStr.lastIndexOf(","));
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(appStr.toString(), conn));
			pstmt.executeUpdate();

			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;

		} catch (SQLException e) {
			logger.log("联系人群组模块：根据条件删除组合信息失败", e);
			throw new DataAccessException("根据条件删除组合信息失败：" + e.getMessage(), e);
		} finally {
			closeStatementFinal(pstmt);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * Runs the paged query with C_GROUP_CODE as the only condition and with no page object.
	 */
	public List<BasePojo> querySelectedPortList(String c_group_code) {
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("C_GROUP_CODE", c_group_code);
		return queryByConditionPage(paraMap, null, ContactGroupRela.class);
	}

	public List<Contacts> querySelectContacts(String groupCode) {
		List<Contacts> list = new ArrayList<Contacts>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String sql = "";
		try {
			// Returns contacts whose email has no relation row for the group. Under SQL NOT IN
			// rules, a NULL email among that group's relation rows makes the result empty.
			sql = "select a.* from t_s_email_contacts a "
					+ " where C_CONTACTS_EMAIL not in (select C_CONTACTS_EMAIL from t_s_mail_contact_group_rela where c_group_code = ? )";
			conn = loadNewConnection();
			pst = conn.prepareStatement(sql);
			pst.setString(1, groupCode);

			rs = pst.executeQuery();

			// Built with the contacts builder, matching t_s_email_contacts, the table these rows
			// come from.
			ResultSetTools rsTools = new ResultSetTools(dbNameResolver, new ContactsSqlBuilder());
			while (rs.next()) {
				list.add((Contacts) rsTools.ResultToBean(rs, Contacts.class));
			}
		} catch (Exception e) {
			// Any failure, including a row-mapping error, becomes a DataAccessException without
			// being logged.
			throw new DataAccessException("查询失败:" + e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}
		return list;
	}
}
