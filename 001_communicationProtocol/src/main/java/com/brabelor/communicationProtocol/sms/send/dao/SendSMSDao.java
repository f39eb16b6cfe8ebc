/*
 * Sends one SMS by inserting it into the platform table reached through a database link resolved
 * from the policy's C_DB_CODE. Each attempt, whether it succeeds or fails, is then recorded in
 * T_S_SENDED_SMS through this DAO's own pool. Both writes run on their own connection with
 * autocommit off and an explicit commit. Their finally blocks close the statement, end any open
 * transaction and release the connection. A failure while writing the log is only logged, so it
 * never changes the outcome of the send.
 */
package com.brabelor.communicationProtocol.sms.send.dao;

import com.brabelor.communicationProtocol.support.sms.policy.pojo.SMSPolicy;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.platform.support.dataservice.service.IDbLinkDataService;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

/**
 * 将短信插入到短信平台，并记录日志
 */
public class SendSMSDao extends GeneralDao {
	
	/**
	 * Holds the same builder passed to the constructor, cast so its SMS-specific SQL methods can
	 * be called; any other SQLBuilder type fails the cast.
	 */
	SendSMSSqlBuilder smsSqlBuilder = null;
	
	public SendSMSDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		smsSqlBuilder = (SendSMSSqlBuilder)sqlBuilder;
	}

	/**
	 * 插入短信平台
	 * @param sms 拼接好的短信
	 */
	public String insertIntoSMSPlatform(SMSPolicy sms) {
		String usercode = ContextFactory.getContext().getUserCode();
		// Without a user code nothing is sent; a "fail" log row is written and "true" is still
		// returned.
		if(StringUtil.IsNullOrEmpty(usercode)){
			insertSendLog(sms, "fail", "用户代码为空");
			return "true";
		}
		IDbLinkDataService dbLinkDataService = YssServiceFactory.getInstance()
				.createService(IDbLinkDataService.class);
		DbLink dbLink = dbLinkDataService.getDataByCode(sms.getC_DB_CODE());
		
		// When no link matches C_DB_CODE, only a "fail" log row naming the code is written.
		if(dbLink != null){
			Connection conn = null;
			PreparedStatement pst = null;
			boolean bTrans = false;
			try {
	            conn = DbPoolFactory.getInstance(dbLink).getPool().getConnection();
	            // bTrans is false here, so autocommit is switched off. It becomes true immediately
	            // after, telling endTransFinal in finally that a transaction is open.
	            conn.setAutoCommit(bTrans);
	            bTrans = true;
	            String sql = smsSqlBuilder.insertToSMSPlatformSql();
	            pst = conn.prepareStatement(sql);
	            /**
	             * 1.接收号码
	             * 2.短信内容
	             * 3.所属机构
	             * 4.所属用户
	             * 5.所属appId
	             * 6.消息类型
	             * 7.可下发时间
	             * 8.下发最后期限
	             */
	            pst.setString(1, sms.getC_REC_NUM());
	            // Subject and content are joined with ":", so "Notice" and "Run done" become
	            // "Notice:Run done".
	            pst.setString(2, sms.getC_SUBJECT()+":"+sms.getC_CONTENT());
	            pst.setString(3, sms.getC_ORG_CODE());
	            pst.setString(4, usercode);
	            pst.setString(5, sms.getC_SUB_SYS_CODE());
	            pst.setString(6, sms.getC_SMS_TYPE());
	            // Both time parameters take the current moment: parameter 7 as a date, parameter 8
	            // as a timestamp.
	            pst.setDate(7, new Date(new java.util.Date().getTime()));
	            pst.setTimestamp(8, new Timestamp(new java.util.Date().getTime()));
	            pst.executeUpdate();
	            conn.commit();
	            // bTrans is true after commit, so this turns autocommit back on. The flag is then
	            // cleared so finally sees no open transaction.
	            conn.setAutoCommit(bTrans);
	            bTrans = false;
	            
	            insertSendLog(sms, "success", "");
			} catch (Exception e) {
				// The failure is logged before it is rethrown as DataAccessException, so a failed
				// insert still leaves a log row.
				insertSendLog(sms, "fail", e.getMessage());
				throw new DataAccessException("插入失败："+e.getMessage(), e);
			} finally{
	            DbFun.closeStatementFinal(pst);
	            DbFun.endTransFinal(conn, bTrans);
	            DbFun.releaseConnection(conn);
			}
		}else{
			insertSendLog(sms, "fail", "找不到"+sms.getC_DB_CODE()+"对应的DBLINK!");
		}
		// Returns "true" on every path that does not throw, including the two paths where nothing
		// was sent.
		return "true";
	}
	
	/**
	 * 将发送情况插入到日志表（T_S_SENDED_SMS）
	 * @param sms 短信发送策略
	 * @param state 短信发送结果
	 * @param desc 失败描述
	 */
	private void insertSendLog(SMSPolicy sms,String state,String desc){
		Connection conn = null;
		PreparedStatement pst = null;
		boolean bTrans = false;
		try {
			// Uses a fresh connection from this DAO's own pool, not the link connection, so the
			// log commit is independent of the platform insert.
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;
            String sql = smsSqlBuilder.insertSendLog();
            pst = conn.prepareStatement(sql);
            /**
             * 1.接收号码
             * 2.短信主题
             * 3.短信内容
             * 4.数据库连接代码
             * 5.所属子系统
             * 6.消息类型
             * 7.所属机构
             * 8.发送结果
             * 9.失败描述
             */
            pst.setString(1, sms.getC_REC_NUM());
            pst.setString(2, sms.getC_SUBJECT());
            pst.setString(3, sms.getC_CONTENT());
            pst.setString(4, sms.getC_DB_CODE());
            pst.setString(5, sms.getC_SUB_SYS_CODE());
            pst.setString(6, sms.getC_SMS_TYPE());
            pst.setString(7, sms.getC_ORG_CODE());
            pst.setString(8, state);
            pst.setString(9, desc);
            pst.executeUpdate();
            conn.commit();
            conn.setAutoCommit(bTrans);
            bTrans = false;
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so callers never see a logging failure.
			logger.log("方法insertSendLog发生异常：", e);
		} finally{
            DbFun.closeStatementFinal(pst);
            DbFun.endTransFinal(conn, bTrans);
            DbFun.releaseConnection(conn);
		}
	}
}
