/*
 * Stores fax send records in T_S_SENDED_FAX through the GeneralDao base, using the insert and
 * update statements from FastFaxSendSqlBuilder. Each write opens its own connection, turns off
 * auto-commit, commits once and leaves cleanup to DbFun in finally. Deleting records also removes
 * each record's fax file directory under the YSSCP/FAX/ store path. querySendingStateInfo lists
 * the records still marked SENDING.
 */
package com.brabelor.communicationProtocol.fax.send.dao;

import com.brabelor.communicationProtocol.support.fax.pojo.FaxSendInfo;
import com.brabelor.communicationProtocol.support.fax.state.pojo.FastFaxState;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FastFaxSendDao extends GeneralDao {

	private FastFaxSendSqlBuilder sendSqlBuilder = null;

	public FastFaxSendDao(DbPool dbPool, SQLBuilder sqlBuilder) {

		super(dbPool, sqlBuilder);

		// The builder must be a FastFaxSendSqlBuilder; any other SQLBuilder throws
		// ClassCastException here, at construction.
		this.sendSqlBuilder = (FastFaxSendSqlBuilder) sqlBuilder;
	}

	/**
	 * 删除记录，并删除每条记录对应的传真文件目录
	 */
	@Override
	public <T extends BasePojo> void deleteById(List<T> entityList) throws DataAccessException {
		// Rows are deleted first, so if the base delete throws, no files are touched.
		super.deleteById(entityList);

		FileStorePathUtil fUtil = new FileStorePathUtil("YSSCP/FAX/");
		String rootPath = fUtil.getFilePath();
		for (BasePojo pojo : entityList) {
			// The directory path is the store root path followed directly by the record id.
			File dirFile = new File(rootPath + pojo.getId());
			if (dirFile.exists() && dirFile.isDirectory()) {
				File[] files = dirFile.listFiles();

				if (files != null) {
					for (File file : files) {
						file.delete();
					}
				}
			}
			// File.delete only removes empty directories, so a record directory that still holds a
			// subdirectory stays, and the call just returns false.
			dirFile.delete();

		}
	}

	/**
	 * 返回序列值
	 */
	public String getSequenceNumber() {
		Connection conn = null;
		String ciden = "";
		try {
			conn = this.loadNewConnection();
			// Draws the next value of SEQU_S_SENDED_FAX on a fresh connection; any failure becomes
			// a DataAccessException.
			ciden = getSequenceNextNumber(conn, "SEQU_S_SENDED_FAX");
		} catch (Exception e) {
			throw new DataAccessException("查询序列next值失败:" + e.getMessage(), e);
		} finally {
			DbFun.releaseConnection(conn);
		}
		return ciden;
	}

	/**
	 * 插入传真发送记录
	 * 
	 * @param sendInfo
	 *            FaxSendInfo
	 */
	public void insertSendInfo(FaxSendInfo sendInfo) {
		Connection conn = null;
		PreparedStatement pst = null;
		boolean bTrans = false;
		String sql = "";
		try {
			conn = loadNewConnection();
			// The same flag drives setAutoCommit: false before the write and true after the
			// commit. It is true only in between, so a failure before the commit leaves it true
			// for DbFun.endTransFinal.
			conn.setAutoCommit(bTrans);
			bTrans = true;

			sql = sendSqlBuilder.getInsertSQL();

			pst = conn.prepareStatement(sql);
			int index = 1;
			// Binds the 14 parameters in the column order of getInsertSQL. An empty function code
			// is stored as a single space.
			pst.setString(index++, sendInfo.getId());
			pst.setString(index++, StringUtil.IsNullOrEmpty(sendInfo.getC_FUN_CODE()) ? " " : sendInfo.getC_FUN_CODE());
			pst.setString(index++, sendInfo.getC_FAX_NUM());
			pst.setString(index++, sendInfo.getC_FAX_NUM_EXT());
			pst.setString(index++, sendInfo.getC_PHONE());
			pst.setString(index++, sendInfo.getC_EMAIL());
			pst.setString(index++, sendInfo.getModifier());
			pst.setString(index++, sendInfo.getModifyDate());
			pst.setString(index++, sendInfo.getC_SEND_STATUS());
			pst.setString(index++, sendInfo.getC_DESC());
			pst.setString(index++, sendInfo.getC_FINISH_TIME());
			pst.setString(index++, sendInfo.getC_FAX_SERVER_TYPE());
			pst.setString(index++, sendInfo.getC_FAX_ID());
			pst.setString(index++, sendInfo.getC_FILES());
			pst.executeUpdate();
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;

		} catch (Exception e) {
			throw new DataAccessException("插入失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeStatementFinal(pst);
			DbFun.endTransFinal(conn, bTrans);
			DbFun.releaseConnection(conn);
		}
	}

	public void updateSendInfo(FaxSendInfo sendInfo, FastFaxState state) {
		Connection conn = null;
		PreparedStatement pst = null;
		boolean bTrans = false;
		String sql = "";
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;

			sql = sendSqlBuilder.getUpdateSQL();
			pst = conn.prepareStatement(sql);
			int index = 1;
			// Follows the order of getUpdateSQL: status, description, a finish time of now, then
			// the id for the WHERE clause.
			pst.setString(index++, state.getStatus().toString());
			pst.setString(index++, state.getC_DESC());
			pst.setString(index++, DateUtil.getNow("yyyy-MM-dd HH:mm:ss"));
			pst.setString(index++, sendInfo.getId());
			pst.executeUpdate();
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;

		} catch (Exception e) {
			throw new DataAccessException("插入失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeStatementFinal(pst);
			DbFun.endTransFinal(conn, bTrans);
			DbFun.releaseConnection(conn);
		}
	}

	@SuppressWarnings("unchecked")
	public List<FaxSendInfo> querySendingStateInfo() {
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("dataClass", "FaxSendInfo");
		// Asks the base query for FaxSendInfo rows whose status is SENDING.
		paraMap.put("C_SEND_STATUS", "SENDING");
		List<BasePojo> dataList = this.queryByCondition(paraMap, FaxSendInfo.class);
		if (dataList != null && dataList.size() > 0) {
			List<FaxSendInfo> sendList = new ArrayList<FaxSendInfo>();
			for (BasePojo pojo : dataList) {
				sendList.add((FaxSendInfo) pojo);
			}
			return sendList;
		}
		// Returns null, not an empty list, when nothing matches, so callers must check for null.
		return null;
	}
}
