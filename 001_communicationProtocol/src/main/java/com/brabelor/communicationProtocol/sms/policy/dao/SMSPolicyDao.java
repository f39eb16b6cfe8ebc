/*
 * Stores and reads SMS policies kept in a main table plus a relation table with one row per plan
 * code, while the bean carries all of a policy's plan codes as one "|"-separated string. The
 * insert, updateById and deleteById methods each open a new connection, turn off auto-commit, run
 * every statement in one transaction, commit at the end, and in finally close statements, pass the
 * transaction flag to DbFun.endTransFinal and release the connection. The read methods map result
 * rows into SMSPolicy objects column by column. All SQL text comes from the SMSPolicySqlBuilder
 * given to the constructor.
 */
package com.brabelor.communicationProtocol.sms.policy.dao;

import com.brabelor.communicationProtocol.support.sms.policy.pojo.SMSPolicy;
import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.log.annotations.OperLog;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SMSPolicyDao extends GeneralDao  {
	/**
	 * Typed view of the builder passed to the constructor, used for the SQL that only the SMS
	 * policy builder offers (main/relation insert, relation delete, plan lookups).
	 */
	private SMSPolicySqlBuilder smsSQLBuilder = null;
	
	public SMSPolicyDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool,sqlBuilder);
		// The cast makes construction fail with ClassCastException unless the builder is an
		// SMSPolicySqlBuilder.
		this.smsSQLBuilder = (SMSPolicySqlBuilder)sqlBuilder;
	}

	/**
	 * 根据传入的实例插入数据
	 * @param list 包含数据实例的对象
	 * @return 新增策略的主键集合
	 * @throws DataAccessException
	 */
	@Override
	@OperLog(Ignore=true)
	public <T extends BaseBean> List<String> insert(List<T> list) throws DataAccessException {
		List<String> idList = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement pstMain = null;
		PreparedStatement pstRela = null;
		boolean bTrans = false;

		try {
			// A null or empty list is rejected before any connection is taken; the catch below
			// wraps this in DataAccessException like every other failure.
			if(list == null || list.size() == 0){
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}
			conn = loadNewConnection();
			// Passing the still-false flag turns auto-commit off; setting it true afterwards tells
			// endTransFinal in finally that a transaction is open if anything throws before
			// commit.
			conn.setAutoCommit(bTrans);
			bTrans = true;

			String mainSql = smsSQLBuilder.getInsertMainTbSql();
			pstMain = conn.prepareStatement(mainSql);
			
			String relaSql = smsSQLBuilder.getInsertRelaTbSql();
			pstRela = conn.prepareStatement(relaSql);
			
			for(int i=0;i<list.size();i++){
				SMSPolicy policy = (SMSPolicy) list.get(i);
				
				// Each policy gets a fresh key from a sequence whose name is derived from the
				// table name, drawn on the same connection so it shares the transaction.
				String cIDEN = this.getSequenceNextNumber(conn,getSequanceName(sqlbuilder.getTableName(dbNameResolver)));				
				pstMain.setString(1,cIDEN);
				pstMain.setString(2,policy.getC_REC_NUM());
	    		pstMain.setString(3,policy.getC_SUBJECT());
	    		pstMain.setString(4,policy.getC_CONTENT());
	    		pstMain.setString(5,policy.getC_DB_CODE());
	    		pstMain.setString(6,policy.getC_SUB_SYS_CODE());
	    		pstMain.setString(7,policy.getC_SMS_TYPE());
	    		pstMain.setString(8,policy.getC_ORG_CODE());
	    		// A null begin or end date throws NullPointerException here, which the outer catch
	    		// turns into DataAccessException and the whole batch is not committed.
	    		pstMain.setDate(9, new java.sql.Date(policy.getD_BEGIN_DATE().getTime()));
	    		pstMain.setDate(10, new java.sql.Date(policy.getD_END_DATE().getTime()));
	    		
	    		pstMain.setString(11, policy.getModifier());
	    		// The update time is always stamped from the current clock as text in this
	    		// pattern, not taken from the bean.
	    		pstMain.setString(12, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
	    		
	    		pstMain.setString(13, policy.getOperator());
	    		pstMain.setString(14, policy.getAuditDate());
	    		pstMain.setInt(15, policy.getAuditState());
	    		
	    		pstMain.addBatch();
	    		
	    		// Splits on a literal pipe, so "A|B|C" yields three relation rows sharing this
	    		// key; String.split drops trailing empty parts, so "A|B|" also yields two, while
	    		// "A||B" yields an empty middle code, and a null string throws.
	    		String[] planCodes = policy.getC_PLAN_CODES().split("\\|");
				for (int j = 0; j < planCodes.length; j++) {	    	
					pstRela.setString(1, cIDEN);
					pstRela.setString(2, policy.getC_FUN_CODE());
					pstRela.setString(3, planCodes[j]);
					pstRela.addBatch();
					// Flushes when j is 100, 200 and so on: with 250 codes the first flush sends
					// rows 0–100 (101 rows), the second rows 101–200, and rows 201–249 wait for a
					// later flush; the batch is shared across policies, so leftovers go out with
					// the next policy's rows.
					if ((j!=0)&&((j %100)==0)) {
						pstRela.executeBatch();
					}
				}
				// Same rule for main rows: the first flush sends policies 0–100, later ones each
				// send 100 more.
				if ((i!=0)&&((i %100)==0)) {
					pstMain.executeBatch();
				}

				idList.add(cIDEN);
			}
			// Sends whatever the periodic flushes left pending in both batches before the single
			// commit.
			pstMain.executeBatch();
			pstRela.executeBatch();
			conn.commit();
			// Restores auto-commit to true, and clearing the flag stops endTransFinal from
			// treating the committed transaction as open.
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception e) {
			throw new DataAccessException("插入失败："+e.getMessage(),e);
		} finally {
			// Statements are closed first, then the transaction is ended, then the connection is
			// released, so the connection is still held while its statements close.
			DbFun.closeStatementFinal(pstMain,pstRela);
			DbFun.endTransFinal(conn, bTrans);
			DbFun.releaseConnection(conn);
		}
		return idList;
	}
	


	/**
	 * Only the parameter names taken from paraMap reach the SQL builder, and no values are bound
	 * to the statement; the result is paged by buildPagingSql and each row becomes one SMSPolicy.
	 */
	public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql = "";
		try{
		    List<String> paraNameList = getParaName(paraMap);
		    conn = loadNewConnection();
    		sql = sqlbuilder.getQueryConditionSql(paraNameList);
    		sql = buildPagingSql(sql, page);
    		
    		pstmt = conn.prepareStatement(sql);
    		rs = pstmt.executeQuery();
    		while(rs.next()) {
    			SMSPolicy policy = new SMSPolicy();
    			policy.setId(rs.getString("C_IDEN"));
    			
    			policy.setOperator(rs.getString("C_CHECK_BY"));
    			policy.setAuditDate(rs.getString("C_CHECK_TIME"));
    			policy.setAuditState(rs.getInt("N_CHECK_STATE"));
    			
    			policy.setModifier(rs.getString("C_UPDATE_BY"));
    			policy.setModifyDate(rs.getString("C_UPDATE_TIME"));
    			
    			policy.setC_REC_NUM(rs.getString("C_REC_NUM"));
    			policy.setC_SUBJECT(rs.getString("C_SUBJECT"));
    			policy.setC_CONTENT(rs.getString("C_CONTENT"));
    			policy.setC_DB_CODE(rs.getString("C_DB_CODE"));
    			policy.setC_SUB_SYS_CODE(rs.getString("C_SUB_SYS_CODE"));
    			policy.setC_SMS_TYPE(rs.getString("C_SMS_TYPE"));
    			policy.setC_ORG_CODE(rs.getString("C_ORG_CODE"));
    			// A null begin or end date in a row throws NullPointerException, which ends the
    			// whole query with DataAccessException.
    			policy.setD_BEGIN_DATE(new java.util.Date(rs.getDate("D_BEGIN_DATE").getTime()));
    			policy.setD_END_DATE(new java.util.Date(rs.getDate("D_END_DATE").getTime()));
    			policy.setC_FUN_CODE(rs.getString("C_FUN_CODE"));
    			
    			// The plan code column may come back as a Clob or as another object; a Clob is
    			// read only up to its first line break, while any other value goes through
    			// String.valueOf, so a SQL NULL becomes the text "null".
    			Object obj = rs.getObject("C_PLAN_CODE");
				if (obj instanceof Clob) {
					Clob clob = (Clob) obj;
					java.io.BufferedReader br = null;
					try {
						br = new java.io.BufferedReader(clob.getCharacterStream());

						policy.setC_PLAN_CODES(br.readLine());
					} catch (Exception e) {
						// Rethrowing lets the outer catch wrap the read error, and the finally
						// still closes the reader.
						throw e;
					} finally {
						if (br != null) {
							br.close();
						}
					}
				} else {
					policy.setC_PLAN_CODES(String.valueOf(obj));
				}
    			
				pojoList.add(policy);
    		}
        	
        	// Returning inside try still runs finally, so the result set, statement and connection
        	// are released on success as well.
        	return pojoList;
		}catch (Exception e){
			throw new DataAccessException("查询失败："+e.getMessage(),e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pstmt);
			DbFun.releaseConnection(conn);
		}
	}
	
	/**
	 * For each policy, updates the main row by key, deletes all its relation rows, then inserts
	 * one relation row per plan code, so the stored plan codes are replaced rather than merged;
	 * all policies share one transaction.
	 */
	@Override
	public <T extends BasePojo> void updateById(List<T> pojoList) throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstUpdMain = null;
		PreparedStatement pstDelRela = null;
		PreparedStatement pstAddRela = null;

		boolean bTrans = false;
		try {
			if (pojoList == null || pojoList.size() == 0) {
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;
			String upMainSql = smsSQLBuilder.getUpdateByIdSql();
			pstUpdMain = conn.prepareStatement(upMainSql);

			String delRelaSql = smsSQLBuilder.getDeleteRelaByIdSql();
			pstDelRela = conn.prepareStatement(delRelaSql);

			String addRelaSql = smsSQLBuilder.getInsertRelaTbSql();
			pstAddRela = conn.prepareStatement(addRelaSql);

			for (T bean : pojoList) {
				SMSPolicy policy = (SMSPolicy) bean;

				pstUpdMain.setString(1, policy.getC_REC_NUM());
				pstUpdMain.setString(2, policy.getC_SUBJECT());
		    	pstUpdMain.setString(3, policy.getC_CONTENT());
		    	pstUpdMain.setString(4, policy.getC_DB_CODE());
		    	pstUpdMain.setString(5, policy.getC_SUB_SYS_CODE());
		    	pstUpdMain.setString(6, policy.getC_SMS_TYPE());
		    	pstUpdMain.setString(7, policy.getC_ORG_CODE());
		    	pstUpdMain.setDate(8, new java.sql.Date(policy.getD_BEGIN_DATE().getTime()));
		    	pstUpdMain.setDate(9, new java.sql.Date(policy.getD_END_DATE().getTime()));
		    	pstUpdMain.setString(10, policy.getModifier());
		    	pstUpdMain.setString(11, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
		    	pstUpdMain.setString(12, policy.getOperator());
		    	pstUpdMain.setString(13, policy.getAuditDate());
		    	pstUpdMain.setInt(14, policy.getAuditState());
		    	
		    	// The key is the last parameter, bound to the WHERE clause that picks the row to
		    	// update.
		    	pstUpdMain.setString(15, policy.getId());
		    	
				// Main rows are updated one at a time rather than batched.
				pstUpdMain.execute();

				pstDelRela.setString(1, policy.getId());
				pstDelRela.executeUpdate();

				String[] planCodes = policy.getC_PLAN_CODES().split("\\|");
				for (int i = 0; i < planCodes.length; i++) {
					pstAddRela.setString(1, policy.getId());
					pstAddRela.setString(2, policy.getC_FUN_CODE());
					pstAddRela.setString(3, planCodes[i]);
					pstAddRela.addBatch();
					
					// Same flush rule as insert: at i equal to 100, 200 and so on, rows up to and
					// including i are sent.
					if ((i!=0)&&(i%100==0)) {
						pstAddRela.executeBatch();
					}
				}
				
				// Flushes the rest of this policy's rows, so the batch is empty before the next
				// policy starts.
				pstAddRela.executeBatch();
			}

			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception e) {
			throw new DataAccessException("更新失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeStatementFinal(pstUpdMain, pstDelRela, pstAddRela);
			DbFun.endTransFinal(conn, bTrans);
			DbFun.releaseConnection(conn);
		}
	}
	
	@Override
	public <T extends BasePojo> void deleteById(List<T> pojoList) throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstDelMain = null;
		PreparedStatement pstDelRela = null;

		boolean bTrans = false;
		try {
			if (pojoList == null || pojoList.size() == 0) {
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;
			
			String delMainSql = smsSQLBuilder.getDeleteMainByIdSql();
			pstDelMain = conn.prepareStatement(delMainSql);
			
			String delRelaSql = smsSQLBuilder.getDeleteRelaByIdSql();
			pstDelRela = conn.prepareStatement(delRelaSql);

			for (T baseBean : pojoList) {
				pstDelMain.setString(1, baseBean.getId());
				pstDelMain.executeUpdate();
				
				pstDelRela.setString(1, baseBean.getId());
				pstDelRela.executeUpdate();
			}

			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
		} finally {
			DbFun.closeStatementFinal(pstDelMain,pstDelRela);
			DbFun.endTransFinal(conn, bTrans);
			DbFun.releaseConnection(conn);
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public <K extends BasePojo> List<K> queryByIds(String ids, Class<?> clazz){
		List<K> dataList = new ArrayList<K>();
		PreparedStatement pst = null;
		Connection conn = null;
		String sql = "";
		ResultSet rs = null;
		StringBuffer sqlBuffer = new StringBuffer();
		try {
			conn = loadNewConnection();
			sql = smsSQLBuilder.queryByIds();
			pst = conn.prepareStatement(sql);
			// The whole ids string is turned into one SQL array by OraDbTool and bound as a single
			// parameter, so the query needs only one placeholder however many keys are given.
			pst.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(ids, conn));
			rs = pst.executeQuery();
			while (rs.next()) {
				SMSPolicy policy = new SMSPolicy();
				policy.setId(rs.getString("C_IDEN"));
				
    			policy.setOperator(rs.getString("C_CHECK_BY"));
    			policy.setAuditDate(rs.getString("C_CHECK_TIME"));
    			policy.setAuditState(rs.getInt("N_CHECK_STATE"));
    			
    			policy.setModifier(rs.getString("C_UPDATE_BY"));
    			policy.setModifyDate(rs.getString("C_UPDATE_TIME"));
    			
				policy.setC_REC_NUM(rs.getString("C_REC_NUM"));
				policy.setC_SUBJECT(rs.getString("C_SUBJECT"));
				policy.setC_CONTENT(rs.getString("C_CONTENT"));
				policy.setC_DB_CODE(rs.getString("C_DB_CODE"));
				policy.setC_SUB_SYS_CODE(rs.getString("C_SUB_SYS_CODE"));
				policy.setC_SMS_TYPE(rs.getString("C_SMS_TYPE"));
				policy.setC_ORG_CODE(rs.getString("C_ORG_CODE"));
				policy.setD_BEGIN_DATE(new java.util.Date(rs.getDate("D_BEGIN_DATE").getTime()));
				policy.setD_END_DATE(new java.util.Date(rs.getDate("D_END_DATE").getTime()));
				policy.setC_FUN_CODE(rs.getString("C_FUN_CODE"));
				
				Object obj = rs.getObject("C_PLAN_CODE");
				if (obj instanceof Clob) {
					Clob clob = (Clob) obj;
					java.io.BufferedReader br = null;
					try {
						br = new java.io.BufferedReader(clob.getCharacterStream());
						policy.setC_PLAN_CODES(br.readLine());
					} catch (Exception e) {
						throw e;
					} finally {
						if (br != null) {
							br.close();
						}
					}
				}else{
					policy.setC_PLAN_CODES(String.valueOf(obj));	
				}
				
				// The unchecked cast means callers receive SMSPolicy objects whatever type K they
				// declare.
				dataList.add((K)policy);
			}
		} catch (Exception ex) {
			throw new DataAccessException("SQL[" + sqlBuffer.toString() + "]查询失败：" + ex.getMessage(), ex);
		} finally {
			DbFun.closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}

		return dataList;
	}
	
	/**
	 * 根据功能编号及计划代码获取其下是否符合短信条件的策略
	 * @param String funCode：功能编号
	 * @param String planCode：计划代码
	 * @return SMSPolicy:根据传入条件查询到的策略
	 * @throws Exception
	 */
	public SMSPolicy getPolicyByFunAndPlan(String funCode, String planCode) throws Exception {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		SMSPolicy policy = null;
		try {
			// Takes its connection straight from the pool instead of through loadNewConnection,
			// unlike the other methods here.
			conn = pool.getConnection();
			String sql = smsSQLBuilder.getPolicyByFunAndPlanSql();
			pstmt = conn.prepareStatement(sql);
    		pstmt.setString(1, funCode);
    		pstmt.setString(2, planCode);
    		rs = pstmt.executeQuery();
    		
    		StringBuffer planBuffer = new StringBuffer();
    		while (rs.next()) {
    			if (policy == null) {
    				policy = new SMSPolicy();
    				policy.setId(rs.getString("C_IDEN"));
    				
    				policy.setOperator(rs.getString("C_CHECK_BY"));
    				policy.setAuditDate(rs.getString("C_CHECK_TIME"));
    				policy.setAuditState(rs.getInt("N_CHECK_STATE"));
    				
    				policy.setModifier(rs.getString("C_UPDATE_BY"));
    				policy.setModifyDate(rs.getString("C_UPDATE_TIME"));
    				
        			policy.setC_REC_NUM(rs.getString("C_REC_NUM"));
        			policy.setC_SUBJECT(rs.getString("C_SUBJECT"));
        			policy.setC_CONTENT(rs.getString("C_CONTENT"));
        			policy.setC_DB_CODE(rs.getString("C_DB_CODE"));
        			policy.setC_SUB_SYS_CODE(rs.getString("C_SUB_SYS_CODE"));
        			policy.setC_SMS_TYPE(rs.getString("C_SMS_TYPE"));
        			policy.setC_ORG_CODE(rs.getString("C_ORG_CODE"));
					
    				policy.setD_BEGIN_DATE(new java.util.Date(rs.getDate("D_BEGIN_DATE").getTime()));
    				policy.setD_END_DATE(new java.util.Date(rs.getDate("D_END_DATE").getTime()));
    				policy.setC_FUN_CODE(rs.getString("C_FUN_CODE"));
    			}
    			
    			// getString on a SQL NULL returns null, which StringBuffer appends as the text
    			// "null".
    			planBuffer.append(rs.getString("C_PLAN_CODE")).append("|");
			}
    		
    		if(policy != null){
    			StringUtil.delLastSplitMark(planBuffer, "|");
    			policy.setC_PLAN_CODES(planBuffer.toString());
    		}
        	
        	return policy;
		}catch (Exception e){
			throw new DataAccessException("查询失败:"+e.getMessage(),e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
	}
	
	/**
	 * 根据功能编号及计划代码获取其下是否符合短信条件的策略
	 * @param String funCode：功能编号
	 * @param List<String> planList：计划代码集合
	 * @return List<SMSPolicy>:根据传入条件查询到的策略
	 * @throws Exception
	 */
	public List<SMSPolicy> getPoliciesByFunAndPlans(String funCode, List<String> planList) throws Exception {
		List<SMSPolicy> policyList = new ArrayList<SMSPolicy>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;

		try {
			conn = loadNewConnection();
			String sql = smsSQLBuilder.getPoliciesByFunAndPlansSql();
			pst = conn.prepareStatement(sql);
			pst.setString(1, funCode);
			// The plan list is converted to one SQL array bound as the second parameter; a null
			// list throws NullPointerException before the query runs.
			pst.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(planList.toArray(new String[planList.size()]), conn));
			
			rs = pst.executeQuery();
			while (rs.next()) {
				SMSPolicy policy = new SMSPolicy();
				policy.setId(rs.getString("C_IDEN"));

				policy.setOperator(rs.getString("C_CHECK_BY"));
				policy.setAuditDate(rs.getString("C_CHECK_TIME"));
				policy.setAuditState(rs.getInt("N_CHECK_STATE"));

				policy.setModifier(rs.getString("C_UPDATE_BY"));
				policy.setModifyDate(rs.getString("C_UPDATE_TIME"));
				
				policy.setC_REC_NUM(rs.getString("C_REC_NUM"));
				policy.setC_SUBJECT(rs.getString("C_SUBJECT"));
				policy.setC_CONTENT(rs.getString("C_CONTENT"));
				policy.setC_DB_CODE(rs.getString("C_DB_CODE"));
				policy.setC_SUB_SYS_CODE(rs.getString("C_SUB_SYS_CODE"));
				policy.setC_SMS_TYPE(rs.getString("C_SMS_TYPE"));
				policy.setC_ORG_CODE(rs.getString("C_ORG_CODE"));

				policy.setD_BEGIN_DATE(new java.util.Date(rs.getDate("D_BEGIN_DATE").getTime()));
				policy.setD_END_DATE(new java.util.Date(rs.getDate("D_END_DATE").getTime()));
				policy.setC_FUN_CODE(rs.getString("C_FUN_CODE"));
				
				Object obj = rs.getObject("C_PLAN_CODE");
				if (obj instanceof Clob) {
					Clob clob = (Clob) obj;
					java.io.BufferedReader br = null;
					try {
						br = new java.io.BufferedReader(clob.getCharacterStream());
						policy.setC_PLAN_CODES(br.readLine());
					} catch (Exception e) {
						throw e;
					} finally {
						if (br != null) {
							br.close();
						}
					}
				} else {
					policy.setC_PLAN_CODES(String.valueOf(obj));
				}
				
				policyList.add(policy);
			}

			return policyList;
		} catch (Exception e) {
			throw new DataAccessException("查询失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}
	}
	
	/**
	 * 获取所有可用的组合信息
	 * @return HashMap<String,String>
	 *         组合代码---组合名称
	 * @throws Exception
	 */
	public HashMap<String,String> getAllEnablePlanInfo() throws Exception{
	    HashMap<String, String> map = new HashMap<String, String>();
        Connection conn = null;
        ResultSet rs = null;
        PreparedStatement pst = null;

        String sql = "";
        try {
            conn = loadNewConnection();
            sql = smsSQLBuilder.getAllEnablePlanInfo();
            pst = conn.prepareStatement(sql);
            // Results are limited by the code of the current user taken from AppContext, so the
            // same call can return different plans for different users.
            pst.setString(1, AppContext.getInstance().getUserCode());
            rs = pst.executeQuery();
            while(rs.next()){
            	String planCode = rs.getString("C_PLAN_CODE");
        		// When a plan code appears in more than one row, the name from the first row is
        		// kept.
        		if(!map.containsKey(planCode)){
        			map.put(planCode, rs.getString("C_PLAN_NAME"));
        		}
            }
            return map;
        } catch (Exception ex) {
            // Failures here are wrapped in ServiceException, not DataAccessException as in the
            // other methods.
            throw new ServiceException(ex);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pst);
            releaseConnection(conn);
        }
	}
	
	/**
	 * 获取所有策略中关联的组合信息
	 * @param String funCode:功能编号
	 * @return String,按“|”拼接的组合代码
	 * @throws Exception
	 */
	public String getAllPlansInPolicy(String funCode) throws Exception{
		// Joins the plan codes of every policy of the function. Policies "A|B" and "C" give
		// "A|B|C|", with a trailing separator kept. Duplicates are not removed, and no policies
		// give "".
		StringBuffer planBuffer = new StringBuffer();
		// Loads every policy with an empty condition map and no paging, then filters by function
		// in memory, so the cost grows with the whole table.
		List<BasePojo> policyList = this.queryByConditionPage(new HashMap<String, Object>(), null, SMSPolicy.class);
		
		for (BasePojo basePojo : policyList) {
			// Calling equals on funCode means a null funCode throws NullPointerException, while
			// policies with a null function code are skipped.
			if (!funCode.equals(((SMSPolicy)basePojo).getC_FUN_CODE())) {
				continue;
			}
			planBuffer.append(((SMSPolicy)basePojo).getC_PLAN_CODES()).append("|");
		}
		return planBuffer.toString();
	}	
}
