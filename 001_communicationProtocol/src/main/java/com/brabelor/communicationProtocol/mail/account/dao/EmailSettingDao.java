/*
 * Reads and updates email account rows in t_s_email_account, keyed by user code. updateById first
 * scans the incoming accounts. Where the password field holds one of two placeholder forms, it
 * swaps in the password already stored for that user. Only then does it hand the list to the
 * inherited update. getEmailAccountInfoByUserCode maps one full row to an EmailAccountInfo. Both
 * lookups open their own connection and close it in a finally block.
 */
package com.brabelor.communicationProtocol.mail.account.dao;

import com.brabelor.communicationProtocol.support.mail.account.pojo.EmailAccountInfo;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.EncryptUtil;
import com.brabelor.framework.api.service.ServiceException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

/**
 * 邮箱设置Dao类
 */
public class EmailSettingDao extends GeneralDao {

	public EmailSettingDao(DbPool dbPool, SQLBuilder sqlBuilder) {
		super(dbPool, sqlBuilder);

	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <T extends BasePojo> void updateById(List<T> pojoList) throws DataAccessException {
		// Every element must be an EmailAccountInfo; any other BasePojo type fails this cast with
		// ClassCastException before anything is written.
		for(T t : pojoList){
			EmailAccountInfo account = (EmailAccountInfo) t;
			// The setter encrypts a placeholder that isn't ciphertext, so it is compared decrypted too.
			String plainPwd = EncryptUtil.YssCipherOrSM4Decrypt(account.getC_EMAIL_PWD(), EmailAccountInfo.PWD_KEY);
			if (blank.equals(plainPwd) || sm4Blank.equals(plainPwd) || sm4Blank.equals(account.getC_EMAIL_PWD())) {//编辑的时候未去动邮箱密码这个数据 不做修改
				//查询数据密码作修改
				String pwd = this.getEmailPwd(account.getC_USER_CODE());
				account.setC_EMAIL_PWD(pwd);
			}
		}
		
		// This runs only after every placeholder in the list has been replaced, so the inherited
		// update never receives one.
		super.updateById(pojoList);
	}
	
	/**
	 * 获取邮箱密码
	 * @param userCode
	 * @return
	 */
	private String getEmailPwd(String userCode) {
		String password = "";
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			String sql = " SELECT C_EMAIL_PWD FROM t_s_email_account WHERE C_USER_CODE = ? ";
			pst = conn.prepareStatement(sql);
			pst.setString(1, userCode);
			rs = pst.executeQuery();
			// Only the first matching row is read; with no match the method returns the empty
			// string set above.
			if (rs.next()) {
				password = rs.getString("C_EMAIL_PWD");
			}
		} catch (Exception e) {
			// Any failure, including opening the connection, is rethrown as an unchecked
			// ServiceException after the finally block releases resources.
			throw new ServiceException(e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);	
		}
		return password;
	}
	
	/**
	 * 获取邮箱账户信息
	 * @param userCode 人员代码
	 * @return EmailAccountInfo 账户信息
	 */
	public EmailAccountInfo getEmailAccountInfoByUserCode(String userCode) {
		EmailAccountInfo info = null;
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		ResultSetTools rsTools = null;
		try {
			rsTools =  new ResultSetTools(dbNameResolver, sqlbuilder);
			conn = loadNewConnection();
			String sql = " SELECT * FROM t_s_email_account WHERE C_USER_CODE = ? ";
			pst = conn.prepareStatement(sql);
			pst.setString(1, userCode);
			rs = pst.executeQuery();
			if (rs.next()) {
				// Maps the current row onto a new EmailAccountInfo through the framework's
				// result-set tools; with no matching row, null is returned.
				info = (EmailAccountInfo) setResultSet(rsTools, rs, EmailAccountInfo.class);
			}
		} catch (Exception e) {
			throw new ServiceException(e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);	
		}
		return info;
	}
	
	/*
	 * 当邮箱密码界面为空的写一段blank串
	 */
	private String blank = "FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF00FF9A";
	
	/**
	 * This is the second placeholder form; updateById checks it against both the raw field and its
	 * decrypted value.
	 */
	private String sm4Blank = "YEBKAE3Lx4kdLWoSVYs7Ig==";
}
