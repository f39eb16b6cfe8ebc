/*
 * Stores sent-mail records in T_S_SENDED_MAIL and their attachment paths in T_S_MAIL_ATT_PATH,
 * linked by copying the mail's C_IDEN into C_IDEN_RELA. There are two write paths. insertMail and
 * updateMail bind columns by hand to SQL from SendedMailSqlBuilder. insertList, updateList and
 * deleteList go through the GeneralDao operations and then rewrite the attachment rows. Each
 * method takes its own pooled connection, and failures other than YssRuntimeException are logged
 * and wrapped in DataAccessException.
 */
package com.brabelor.communicationProtocol.mail.send.dao;

import com.brabelor.communicationProtocol.support.mail.send.pojo.Attachment;
import com.brabelor.communicationProtocol.support.mail.send.pojo.SendedMail;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.FileUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * 已发邮件dao
 *
 */
public class SendedMailDao extends GeneralDao {
	
	public SendedMailDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}
	
		
	
	/**
	 * Draws C_IDEN from the sequence named after the sent-mail table on the same connection, binds
	 * the eleven columns in the order of getInsertMailSql, and returns that id.
	 */
	public String insertMail(SendedMail mail) throws DataAccessException{
		Connection conn = null;
		PreparedStatement pstmt = null;
		String ciden = "";
		try {
			conn = pool.getConnection();
			conn.setAutoCommit(false);
			SendedMailSqlBuilder mailSqlBuilder = new SendedMailSqlBuilder();
			ciden = getSequenceNextNumber(conn,getSequanceName(mailSqlBuilder.getTableName(dbNameResolver)));
			String sql = mailSqlBuilder.getInsertMailSql();
			pstmt = conn.prepareStatement(sql);
			// 设置参数
			pstmt.setString(1, ciden);
			pstmt.setString(2,mail.getC_FROM());
			pstmt.setString(3, mail.getC_SEND_DATE());
			pstmt.setString(4, mail.getC_SUBJECT());
			pstmt.setString(5, mail.getC_TO());
			pstmt.setString(6,mail.getC_CC());
			String content = mail.getC_CONTENT();
			// Content of 250 characters or fewer is never measured. Longer content is measured
			// with StringUtil.length and, at 500 or more by that measure, is cut so that, for
			// example, a 600-unit body keeps its first 499.
			if(content!=null&&content.length()>250){
				// 按StringUtil计算的长度截取到499以内
				if(StringUtil.length(content)>=500){
					content = StringUtil.substring(content, 0, 499);
				}
			}
			pstmt.setString(7, content);
			pstmt.setString(8,mail.getC_ATTACH());
			pstmt.setString(9,mail.getC_SEND_STATE());
			pstmt.setString(10,mail.getC_OPERATOR());
			pstmt.setString(11, mail.getC_DESC());
			pstmt.executeUpdate();
			
			conn.commit();
			// Puts auto-commit back on before releaseConnection returns the connection to the
			// pool.
			conn.setAutoCommit(true);
		} catch (Exception ex) {
			if(ex instanceof YssRuntimeException){
				throw (DataAccessException)ex; 
			}
				logger.log("保存失败："+ex.getMessage());
			throw new DataAccessException("插入失败："+ex.getMessage(), ex);
		} finally {
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return ciden;
	}
	
	/**
	 * Rewrites only send date, state, operator and description of the row whose C_IDEN equals
	 * mail.getId(). Subject, recipients, content and attachments stay as they are, and an unknown
	 * id updates no row without raising an error.
	 */
	public void updateMail(SendedMail mail){
		Connection conn = null;
		PreparedStatement pst = null;
		try {
			conn = pool.getConnection();
			conn.setAutoCommit(false);
			SendedMailSqlBuilder mailSqlBuilder = new SendedMailSqlBuilder();
			String sql = mailSqlBuilder.getUpdateMailSql();
			pst = conn.prepareStatement(sql);
			// 设置参数
			pst.setString(1, mail.getC_SEND_DATE());
			pst.setString(2, mail.getC_SEND_STATE());
			pst.setString(3, mail.getC_OPERATOR());
			pst.setString(4, mail.getC_DESC());
			pst.setString(5, mail.getId());
			pst.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex){
			if(ex instanceof YssRuntimeException){
				throw (DataAccessException)ex; 
			}
				logger.log("保存失败："+ex.getMessage());
			throw new DataAccessException("更新失败："+ex.getMessage(), ex);
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
	}
	
	/**
	 * Only the first pojo's attachments are stored, linked to the first generated id. Existing
	 * rows for that id are cleared first, so the table then holds exactly this list. A null or
	 * empty list clears nothing.
	 */
	public List<String> insertList(List<BasePojo> pojoList) throws Exception {
		List<String> cidenList = super.insert(pojoList);
		String id = cidenList.get(0);
		SendedMail mail = (SendedMail) pojoList.get(0);
		List<Attachment> attachList = mail.getAttachList();
		if(attachList!=null&&!attachList.isEmpty()){
			clearEnclosureById(id);
			for(Attachment e:attachList){
				e.setC_IDEN_RELA(id);
				insertEnclosure(e);
			}
		}
		return cidenList;
	}
	
	/**
	 * Unlike insertList, this clears the attachment rows even when the new list is null or empty,
	 * so a mail updated with no attachments loses its old paths. Only the first pojo is
	 * considered.
	 */
	public void updateList(List<BasePojo> pojoList) throws Exception {
		super.updateById(pojoList);
		SendedMail mail = (SendedMail) pojoList.get(0);
		
		clearEnclosureById(mail.getId());
		List<Attachment> attachList = mail.getAttachList();
		if(attachList!=null&&!attachList.isEmpty()){
			for(Attachment e:attachList){
				e.setC_IDEN_RELA(mail.getId());
				insertEnclosure(e);
			}
		}
	}

	/**
	 * After the generic delete, removes basePath + id and the attachment rows, both for the first
	 * pojo only. The rows are removed in a transaction of their own.
	 */
	public void deleteList(List<BasePojo> pojoList) throws Exception {
		super.deleteById(pojoList);
		String basePath = new FileStorePathUtil(FilePath).getFilePath();
		String id = pojoList.get(0).getId();
		FileUtil.deleteFile(basePath + id);
		
		Connection conn = null;
		PreparedStatement pst = null;
		try {
			conn = pool.getConnection();
			conn.setAutoCommit(false);
			SendedMailSqlBuilder mailSqlBuilder = new SendedMailSqlBuilder();
			String sql = mailSqlBuilder.getDeleteEnclosureSql();
			pst = conn.prepareStatement(sql);
			pst.setString(1, id);
			pst.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex){
			if(ex instanceof YssRuntimeException){
				throw (DataAccessException)ex; 
			}
				logger.log("删除失败："+ex.getMessage());
			throw new DataAccessException("删除失败："+ex.getMessage(), ex);
		} finally {
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
	}
	

	/**
	 * Key passed to FileStorePathUtil. deleteList appends a mail id to the path it resolves.
	 */
	private static final String FilePath = "EmailAttach";
	
	/**
	 * Writes and commits one row on its own connection, so a failure partway through a list leaves
	 * the earlier rows in place.
	 */
	private void insertEnclosure(Attachment e) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = pool.getConnection();
			conn.setAutoCommit(false);
			SendedMailSqlBuilder mailSqlBuilder = new SendedMailSqlBuilder();
			String sql = mailSqlBuilder.getInsertEnclosureSql();
			pst = conn.prepareStatement(sql);
			// 设置参数
			pst.setString(1, e.getC_IDEN_RELA());
			pst.setString(2, e.getC_PATH_TYPE());
			pst.setString(3, e.getC_PATH());
			pst.executeUpdate();
			conn.commit();
			conn.setAutoCommit(true);
		} catch (Exception ex){
			if(ex instanceof YssRuntimeException){
				throw (DataAccessException)ex; 
			}
				logger.log("保存失败："+ex.getMessage());
			throw new DataAccessException("更新失败："+ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
}

	/**
	 * Opens no transaction. Returns an empty list, never null, when the mail has no attachment
	 * rows.
	 */
	public List<Attachment> getAttachmentById(String id){
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		List<Attachment> list = new ArrayList<Attachment>();
		try {
			conn = pool.getConnection();
			SendedMailSqlBuilder mailSqlBuilder = new SendedMailSqlBuilder();
			String sql = mailSqlBuilder.getQueryEnclosureSql();
			pst = conn.prepareStatement(sql);
			pst.setString(1, id);
			rs = pst.executeQuery();
			while(rs.next()){
				Attachment att = new Attachment();
				att.setC_IDEN_RELA(rs.getString("C_IDEN_RELA"));
				att.setC_PATH_TYPE(rs.getString("C_PATH_TYPE"));
				att.setC_PATH(rs.getString("C_PATH"));
				list.add(att);
			}
			return list;
		} catch (Exception ex){
			if(ex instanceof YssRuntimeException){
				throw (DataAccessException)ex; 
			}
				logger.log("查询附件失败："+ex.getMessage());
			throw new DataAccessException("查询附件失败："+ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
	}
	
	/**
	 * Counts the linked rows first and issues the DELETE only when that count is above zero.
	 */
	private void clearEnclosureById(String id){
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = pool.getConnection();
			SendedMailSqlBuilder mailSqlBuilder = new SendedMailSqlBuilder();
			String sql = mailSqlBuilder.getQueryCountEnclosureSql();
			pst = conn.prepareStatement(sql);
			// 设置参数
			pst.setString(1, id);
			rs = pst.executeQuery();
			if(rs.next()){
				int cnt = rs.getInt(1);
				if(cnt>0){
					// The count statement is closed here because pst is reassigned next, and the
					// finally block closes only the statement pst then holds.
					closeStatementFinal(pst);
					sql = mailSqlBuilder.getDeleteEnclosureSql();
					pst = conn.prepareStatement(sql);
					pst.setString(1, id);
					pst.executeUpdate();
				}
			}
		} catch (Exception ex){
			if(ex instanceof YssRuntimeException){
				throw (DataAccessException)ex; 
			}
				logger.log("删除附件失败："+ex.getMessage());
			throw new DataAccessException("删除附件失败："+ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
	}

	/**
	 * Does the same clear-then-insert as insertList for callers that already hold the mail id. A
	 * null or empty list leaves the existing rows untouched.
	 */
	public void insertAttachMentList(List<Attachment> attachList, String id) {
		if(attachList!=null&&!attachList.isEmpty()){
			clearEnclosureById(id);
			for(Attachment e:attachList){
				e.setC_IDEN_RELA(id);
				insertEnclosure(e);
			}
		}
	}
}
