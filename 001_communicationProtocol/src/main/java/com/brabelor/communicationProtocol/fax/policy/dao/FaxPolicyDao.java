/*
 * Stores fax policy objects as one row in t_s_fax_policy_base plus key/value extension rows, one
 * per value of each property a BaseFaxPolicy subclass adds beyond the base class. The added
 * properties are found by reflection and cached per class. They are read on insert and written
 * back on query, and a List property is spread over one row per element. Writes use a caller's
 * connection or open their own and commit base and extension changes together, and updates rewrite
 * the base row and replace all of its extension rows. The out-id methods first match incoming
 * policies to stored rows by function code plus external id, then insert, update, delete or audit
 * them.
 */
package com.brabelor.communicationProtocol.fax.policy.dao;

import com.brabelor.communicationProtocol.support.fax.policy.pojo.BaseFaxPolicy;
import com.brabelor.datacheck.enums.CheckFuncGroup;
import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.IEffectivable;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.ParamPojo;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.AutoDateProc;
import com.brabelor.framework.api.mvc.dao.DaoAssistance;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.util.DateUtil;
import com.brabelor.framework.util.PojoUtils;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Relies on the inherited sqlbuilder, dbNameResolver, n_check and autDateProc. All SQL except the
 * two inline statements in deleteById and filterPojo comes from policySqlBuilder.
 */
public class FaxPolicyDao extends GeneralDao  {
	
	/**
	 * The same object as the inherited sqlbuilder, seen as a FaxPolicySqlBuilder so its
	 * fax-specific statements can be called.
	 */
	private FaxPolicySqlBuilder policySqlBuilder = null;
	
	/**
	 * Built once at class load from a fresh BaseFaxPolicy, so that class needs a no-arg
	 * constructor. These names are the ones every subclass shares, and they never go to extension
	 * rows.
	 */
	private static PropertyDescriptor[] baseProps = PojoUtils.getPropertyDescriptors(new BaseFaxPolicy());
	
	/**
	 * Keyed by full class name and filled lazily on first use of each class. Entries are never
	 * removed, and the map is shared by all instances and threads.
	 */
	private static Map<String, List<PropertyDescriptor>> extPropsMap = new ConcurrentHashMap<String, List<PropertyDescriptor>>();

	public FaxPolicyDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
		// The cast throws ClassCastException for any other builder type, so this DAO can only be
		// built with a FaxPolicySqlBuilder.
		policySqlBuilder = (FaxPolicySqlBuilder) sqlBuilder;
	}
	
	/**
	 * Check-then-put is not atomic. Two threads may both compute the list, and the later put just
	 * replaces it with one built from the same class.
	 */
	private void initExtProps(BaseFaxPolicy extInfo) {
		String key = extInfo.getClass().getName();
		if(!extPropsMap.containsKey(key)) {
			extPropsMap.put(key, getExtendProps(baseProps, PojoUtils.getPropertyDescriptors(extInfo)));
		}
	}
	
	/**
	 * Variant for queries that only have a Class. It instantiates the class with newInstance to
	 * read its properties, so the class needs a no-arg constructor and must extend BaseFaxPolicy,
	 * otherwise the cast throws.
	 */
	private void initExtProps(Class<?> clazz) throws Exception {
		String key = clazz.getName();
		if(!extPropsMap.containsKey(key)) {
			extPropsMap.put(key, getExtendProps(baseProps, PojoUtils.getPropertyDescriptors((BaseFaxPolicy)clazz.newInstance())));
		}
	}
	
	/**
	 * 获取扩展字段
	 * @param baseProps 基础属性
	 * @param props 全部属性
	 * @return
	 */
	private static List<PropertyDescriptor> getExtendProps(PropertyDescriptor[] baseProps, PropertyDescriptor[] props) {
		// Compares names only, so a subclass property sharing a base property's name counts as a
		// base property. Example: if the base reports 20 descriptors and the subclass 23, 20 of
		// them with base names, the result holds the other 3 in the subclass's descriptor order.
		List<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
		for (PropertyDescriptor prop : props) {
			boolean isBaseProp = false;
			for (PropertyDescriptor baseProp : baseProps) {
				if(baseProp.getName().equals(prop.getName())) {
					isBaseProp = true;
					break;
				}
			}
			
			if(!isBaseProp) {
				list.add(prop);
			}
		}
		return list;
	}
	
	/**
	 * 添加记录到数据表
	 */
	@Override
	public <T extends BaseBean> String insert(T baseBean, Connection conn) throws DataAccessException { 
		String c_iden = "";
		PreparedStatement pst = null;
		String sql = "";
		try {
			// The key comes from the sequence named after the builder's table. It becomes the base
			// row's C_IDEN, the foreign key of every extension row, and the return value.
			c_iden = getSequenceNextNumber(conn, getSequanceName(sqlbuilder.getTableName(dbNameResolver)));
			sql = policySqlBuilder.getInsertBaseSQL();
			pst = conn.prepareStatement(sql);
			// A baseBean that is not a BaseFaxPolicy throws ClassCastException here, which the
			// catch wraps as DataAccessException.
			BaseFaxPolicy policy = (BaseFaxPolicy)baseBean;
			pst.setString(1, c_iden); //主键
			pst.setString(2, policy.getC_FUN_CODE()); //功能代码
			pst.setString(3, policy.getC_FAX_NUM()); //传真号码
			pst.setString(4, policy.getC_FAX_NUM_EXT()); //传真分机号
			pst.setString(5, policy.getC_PHONE()); //接收者手机号
			pst.setString(6, policy.getC_EMAIL()); //接收者邮箱地址
			pst.setInt(7, policy.getN_RECOUNT()); //发送失败重发次数
			pst.setInt(8, policy.getN_DELAY()); //发送失败重发间隔
			pst.setString(9, policy.getC_FAX_PRI()); //传真优先级
			pst.setString(10, policy.getModifier()); //修改人
			pst.setString(11, policy.getModifyDate()); //修改时间
			pst.setString(12, policy.getOperator()); //审核人
			pst.setString(13, policy.getAuditDate()); //审核时间
			pst.setInt(14, policy.getAuditState()); //状态
			pst.setString(15, policy.getC_OUT_ID());//外部编码
			// The simple class name is stored so later queries can bind clazz.getSimpleName() and
			// tell apart the subclasses sharing the table. The name carries no package.
			pst.setString(16, policy.getClass().getSimpleName()); //类名
			pst.executeUpdate();					 
		} catch (Exception e) {
			throw new DataAccessException("插入失败："+e.getMessage(), e);
		} finally {
			// The base statement is closed before the extension rows are written. Neither step
			// commits, so conn's transaction decides when both become permanent.
			DbFun.closeStatementFinal(pst);
		}
		
		//处理扩展字段
		insertExtInfo(c_iden, baseBean, conn);
		
		return c_iden;
	}
	
	/**
	 * 插入扩展字段到数据表
	 * @param c_iden
	 * @param baseBean
	 * @param conn
	 */
	private <T extends BaseBean> void insertExtInfo(String c_iden, T baseBean, Connection conn) {
		BaseFaxPolicy baseInfo = (BaseFaxPolicy)baseBean;
		String key = baseInfo.getClass().getName();
		// Fills the cache for this class first, so the lookup on the next line finds the list just
		// built.
		initExtProps(baseInfo);
		List<PropertyDescriptor> extPropList = extPropsMap.get(key);
		// A subclass with no added properties writes no extension rows and prepares no statement.
		if(extPropList != null && extPropList.size() > 0) {
			PreparedStatement pst = null;
			String sql = policySqlBuilder.getInsertExtSQL();
			try {
				// One prepared statement serves every row. setPstParam overwrites all three
				// parameters and executes at once, with no batching.
				pst = conn.prepareStatement(sql);
				for (PropertyDescriptor prop : extPropList) {
					String fieldCode = prop.getName();
					Object obj = prop.getReadMethod().invoke(baseInfo);
					if(obj == null) {//如果为空，不插数据库 
						continue;
					}
					if(obj instanceof String) { 
						if(StringUtil.IsNullOrEmpty(String.valueOf(obj))) { //如果为空字符串，不插数据库
							continue; 
						}
					}
					
					String fieldValue = "";
					// Dates are stored as text via YssFun.formatDatetime. queryByBaseInfo later
					// turns that text back through DaoAssistance.resultSetValueConvert.
					if(obj instanceof Date) {
						fieldValue = YssFun.formatDatetime(((Date) obj));
						setPstParam(pst, c_iden, fieldCode, fieldValue);
					} else if(obj instanceof List) {
						List valueList = (List) obj;
						for (Object valueObj : valueList) {
							setPstParam(pst, c_iden, fieldCode, valueObj.toString());
						}
					} else {
						// Any other type is stored as its toString text.
						setPstParam(pst, c_iden, fieldCode, obj.toString());						
					}
				}
			} catch (Exception e) {
				// Reflection failures from invoke and SQL errors both end up here.
				throw new DataAccessException("插入扩展信息失败："+e.getMessage(), e);
			} finally {
				DbFun.closeStatementFinal(pst);	
			}
		}
	}
	
	/**
	 * 设置执行插入的传真扩展信息执行语句参数
	 * @param pst
	 * @param iden 外键
	 * @param fieldCode 字段名称
	 * @param fieldValue 字段值
	 * @throws SQLException
	 */
	private void setPstParam(PreparedStatement pst, String iden, String fieldCode, String fieldValue) throws SQLException{
		// Parameter order is key, field name, value. The statement runs immediately, so each call
		// issues one insert.
		pst.setString(1, iden); //外键
		pst.setString(2, fieldCode); //字段名称
		pst.setString(3, fieldValue); //字段值
		pst.executeUpdate();
	}

	/**
	 * 根据ID删除记录
	 */
	@Override
	public <T extends BasePojo> void deleteById(List<T> pojoList) throws DataAccessException {
		// A null or empty list does nothing and opens no connection.
		if(pojoList != null && pojoList.size() > 0) {
			Connection conn = null;
			PreparedStatement pst = null;
			boolean bTrans = false;
			try {
				conn = loadNewConnection();
				// bTrans is still false here, so this turns auto-commit off. bTrans becomes true
				// only once the transaction is open, and finally hands it to endTransFinal.
				conn.setAutoCommit(bTrans);
				bTrans = true;
				
				// Ids come from getId, so the pojos must already carry their keys, which
				// filterPojo sets for deleteByOutId.
				String[] array = new String[pojoList.size()];
				for (int i = 0; i < pojoList.size(); i++) {
					array[i] = pojoList.get(i).getId();
				}
				//删除基础信息
				pst = conn.prepareStatement("delete from t_s_fax_policy_base where c_iden in (select * from table(?)) ");
				pst.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(array, conn));
				pst.executeUpdate();
				//删除扩展信息
				deleteExtInfoById(array, conn);
				
				// Base and extension deletes commit together. bTrans is true at this point, so the
				// next line turns auto-commit back on before the connection is released.
				conn.commit();
				conn.setAutoCommit(bTrans);
				bTrans = false;
			} catch(Exception e) {
				throw new DataAccessException("删除失败:"+e.getMessage(),e);
			} finally {
				DbFun.closeStatementFinal(pst);
				DbFun.endTransFinal(conn, bTrans);
				DbFun.releaseConnection(conn);
			}
		}
	}
	
	/**
	 * 根据主键删除扩展信息
	 * @param idArray
	 * @param conn
	 */
	private void deleteExtInfoById(String[] idArray, Connection conn) {
		// Runs on the caller's connection without committing, so it joins the transaction of
		// deleteById or updateById.
		PreparedStatement pst = null;
		String sql = "";
		try {
			sql = policySqlBuilder.getDelExtByIdSQL();
			pst = conn.prepareStatement(sql);
			// The array holds base keys, which the builder's SQL matches against the extension
			// rows' foreign key.
			pst.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(idArray, conn));
			pst.executeUpdate();
		} catch (Exception e) {
			throw new DataAccessException("删除失败:"+e.getMessage(),e);
		} finally {
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * Updates each base row by id on the given connection, then replaces every extension row for
	 * those ids. It does not commit, so the calling method has to.
	 */
	public <T extends BasePojo> void updateById(List<T> pojoList, Connection conn) throws DataAccessException {
		PreparedStatement pst = null;
		String auditCode = "";
		String auditTime = "";
		int auditState = 0;
		String sql = "";
		try {
			sql = policySqlBuilder.getUpdateByIdsSQL();
			// One statement is reused for every pojo. All 15 parameters are set again on each pass
			// before executeUpdate.
			pst = conn.prepareStatement(sql);
			String[] idArray = new String[pojoList.size()];
			for(int i = 0; i < pojoList.size(); i+=1) {
				T basePojo = pojoList.get(i);
				idArray[i] = basePojo.getId();
				// Overwrites whatever modify date the caller passed with the current time in
				// yyyyMMdd HH:mm:ss.
				if (basePojo instanceof ParamPojo) {
					((ParamPojo) basePojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				}
				//有效性时间处理
				if (basePojo instanceof IEffectivable && n_check==0) {
					// Runs only for IEffectivable pojos when the inherited n_check is 0, and
					// builds a fresh AutoDateProc on this connection for each pojo. The casts
					// assume such pojos also extend ParamPojo.
					autDateProc = new AutoDateProc(dbNameResolver,sqlbuilder,conn);
					autDateProc.inEffectiveDate((ParamPojo)basePojo);
					autDateProc.effectiveData((ParamPojo) basePojo, CheckFuncGroup.Edit.toString());
				}
				if(basePojo instanceof AuditableParamPojo) {
					AuditableParamPojo auditPojo = (AuditableParamPojo) basePojo;
					// Operator, audit date and state read at index 0 (empty and 0 if that pojo is
					// not auditable) are copied onto every later auditable pojo. Example: if the
					// first has state 1 and the second 0, both rows are written with 1.
					if(i == 0) {
						auditCode = auditPojo.getOperator();
						auditTime = auditPojo.getAuditDate();
						auditState = auditPojo.getAuditState();
					} else {
						auditPojo.setOperator(auditCode);
						auditPojo.setAuditDate(auditTime);
						auditPojo.setAuditState(auditState);
					}
				}
				// A pojo that is not a BaseFaxPolicy throws ClassCastException here, wrapped
				// below.
				BaseFaxPolicy info = (BaseFaxPolicy)basePojo;
				pst.setString(1, info.getC_FUN_CODE()); //功能代码
				pst.setString(2, info.getC_FAX_NUM()); //传真号码
				pst.setString(3, info.getC_FAX_NUM_EXT()); //传真分机号
				pst.setString(4, info.getC_PHONE()); //接收者手机号
				pst.setString(5, info.getC_EMAIL()); //接收者邮箱地址
				pst.setInt(6, info.getN_RECOUNT()); //发送失败重发次数
				pst.setInt(7, info.getN_DELAY()); //发送失败重发间隔
				pst.setString(8, info.getC_FAX_PRI()); //传真优先级
				pst.setString(9, info.getModifier()); //修改人
				pst.setString(10, info.getModifyDate()); //修改时间
				pst.setString(11, info.getOperator()); //审核人
				pst.setString(12, info.getAuditDate()); //审核时间
				pst.setInt(13, info.getAuditState());  //状态
				pst.setString(14, info.getC_OUT_ID());//外部编码
				// The id is the last parameter. Unlike insert, no class-name parameter is bound.
				pst.setString(15, info.getId()); //主键
				
				pst.executeUpdate();
			}
			//更新扩展信息（先删再加）
			deleteExtInfoById(idArray, conn);
			// Extension rows are rewritten only after all base updates. The delete covered every
			// id, so a property that is now null or empty disappears instead of keeping its old
			// value.
			for(BasePojo basePojo: pojoList) {
				insertExtInfo(basePojo.getId(), basePojo, conn);
			}
		 } catch (Exception e) {
			throw new DataAccessException("更新失败:"+e.getMessage(), e);
		 } finally {
			DbFun.closeStatementFinal(pst);
		}
	}

	/**
	 * Wraps the connection variant in its own transaction. The setAutoCommit(bTrans) pair turns
	 * auto-commit off first and, after commit, back on.
	 */
	@Override
	public <T extends BasePojo> void updateById(List<T> pojoList) throws DataAccessException {
		Connection conn = null;
		boolean bTrans = false;
		try {
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;
			updateById(pojoList, conn);
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch(Exception e) {
			throw new DataAccessException("更新失败:"+e.getMessage(),e);
    	} finally {
    		DbFun.endTransFinal(conn, bTrans);
    		DbFun.releaseConnection(conn);
    	}
	}
	
	/**
	 * Used as a set: keys are upper-cased property names and every value is null, so only
	 * containsKey matters. A property named abc is stored as ABC.
	 */
	private Map<String, String> getPropNameMap(List<PropertyDescriptor> propList){
		Map<String, String> map = new HashMap<String, String>();
		for (PropertyDescriptor prop : propList) {
			map.put(prop.getName().toUpperCase(), null);
		}
		return map;
	}
	
	/**
	 * Moves every key matching an extension property name, ignoring case, from paraMap into the
	 * returned map, upper-cased as the query compares it, so the caller's map is changed. A null
	 * value under such a key throws a NullPointerException.
	 */
	private Map<String, String> getExtentMap(HashMap<String, Object> paraMap, Class<?> clazz) throws Exception {
		// A class not seen before is instantiated here to fill the cache.
		initExtProps(clazz);
		// LinkedHashMap keeps the order found in paraMap. The query methods iterate this same map
		// when the builder writes placeholders and when values are bound, so the two line up.
		Map<String, String> extMap = new LinkedHashMap<String, String>();
		List<PropertyDescriptor> extProps = extPropsMap.get(clazz.getName());
		Map<String, String> propNameMap = getPropNameMap(extProps);
		//扩展字段条件从查询参数中移出
		Iterator<String> iterator = paraMap.keySet().iterator();
		while (iterator.hasNext()) {
			String paraName = iterator.next();
			if(propNameMap.containsKey(paraName.toUpperCase())) {
				extMap.put(paraName.toUpperCase(), paraMap.get(paraName).toString());
				// Removing through the iterator avoids ConcurrentModificationException while
				// scanning keySet.
				iterator.remove();
			}
		}
		return extMap;
	}

	/**
	 * Runs a paged base query filtered by class simple name, base conditions and extension
	 * conditions, then loads extension values for the rows found. paraMap loses its extension keys
	 * along the way.
	 */
	public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String sql = "";
		List<BasePojo> list = new ArrayList<BasePojo>();
		Map<String, BasePojo> map = new LinkedHashMap<String, BasePojo>();
		try {
			conn = loadNewConnection();
			// Must run before getParaName, so extension keys are already gone from paraMap and
			// only base conditions reach paraNameList.
			Map<String, String> extentMap = getExtentMap(paraMap, clazz);
			List<String> paraNameList = getParaName(paraMap);
			sql = policySqlBuilder.getQueryConditionSql(paraNameList, extentMap);
			sql = buildPagingSql(sql, page);
			pst = conn.prepareStatement(sql);
			int index = 1;
			// Binding order must match the placeholders getQueryConditionSql writes: the class
			// simple name first, then base conditions in paraNameList order, then for each
			// extension condition its upper-cased name and its value array.
			pst.setString(index++, clazz.getSimpleName());
			for (String paraName : paraNameList) {
				// Only C_FUN_CODE and C_OUT_ID_ARRAY consume a parameter. Other names in the list
				// bind nothing here.
				if("C_FUN_CODE".equalsIgnoreCase(paraName)) {
					pst.setString(index++, paraMap.get(paraName).toString());
				} else if("C_OUT_ID_ARRAY".equalsIgnoreCase(paraName)){
					// The C_OUT_ID_ARRAY value is passed to sqlOverLongCondition as a String via
					// toString, not as an array.
					pst.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get(paraName).toString(), conn));
				}
			}
			if(extentMap != null && extentMap.size() > 0) {
				for (String paraName : extentMap.keySet()) {
					pst.setString(index++, paraName);
					String paraValue = extentMap.get(paraName);
					// Each extension condition takes two parameters, so two extension filters add
					// four.
					pst.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(paraValue, conn));
				}
				
			}
			rs = pst.executeQuery();
			while(rs.next()) {
				String id = rs.getString("C_IDEN");
				// Each row becomes an instance of clazz, which needs a no-arg constructor and must
				// extend BaseFaxPolicy.
				BaseFaxPolicy basePojo = (BaseFaxPolicy)clazz.newInstance();
				basePojo.setId(id);
				basePojo.setC_FUN_CODE(rs.getString("C_FUN_CODE")); 
				basePojo.setC_FAX_NUM(rs.getString("C_FAX_NUM"));
				basePojo.setC_FAX_NUM_EXT(rs.getString("C_FAX_NUM_EXT"));
				basePojo.setC_PHONE(rs.getString("C_PHONE"));
				basePojo.setC_EMAIL(rs.getString("C_EMAIL"));
				basePojo.setN_RECOUNT(rs.getInt("N_RECOUNT"));
				basePojo.setN_DELAY(rs.getInt("N_DELAY"));
				basePojo.setC_FAX_PRI(rs.getString("C_FAX_PRI"));
				basePojo.setModifier(rs.getString("C_UPDATE_BY"));
				basePojo.setModifyDate(rs.getString("C_UPDATE_TIME"));
				basePojo.setOperator(rs.getString("C_CHECK_BY"));
				basePojo.setAuditDate(rs.getString("C_CHECK_TIME"));
				basePojo.setAuditState(rs.getInt("N_CHECK_STATE"));
				// Keyed by C_IDEN in a LinkedHashMap, so row order is kept and a repeated id keeps
				// only its last row.
				map.put(id, basePojo);
			}
			
			if(map.size() > 0) {
				// Skipped when no row matched, so no extension query runs with an empty id array.
				queryByBaseInfo(map, conn);
			}
			
		} catch (Exception e) {
			throw new DataAccessException("查询失败:"+e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}
		
		// Filled after the connection is released. The pojos already hold both base and extension
		// values.
		list.addAll(map.values());
		
		return list;
	}
	
	/**
	 * Shared column mapping for the getPolicies methods. Callers set the id themselves, C_UPDATE_*
	 * columns go to the modifier fields, and C_CHECK_* columns go to the operator and audit
	 * fields.
	 */
	private void fillBaseFaxInfo(BaseFaxPolicy basePojo, ResultSet rs) throws Exception {
		basePojo.setC_FUN_CODE(rs.getString("C_FUN_CODE")); 
		basePojo.setC_FAX_NUM(rs.getString("C_FAX_NUM"));
		basePojo.setC_FAX_NUM_EXT(rs.getString("C_FAX_NUM_EXT"));
		basePojo.setC_PHONE(rs.getString("C_PHONE"));
		basePojo.setC_EMAIL(rs.getString("C_EMAIL"));
		basePojo.setN_RECOUNT(rs.getInt("N_RECOUNT"));
		basePojo.setN_DELAY(rs.getInt("N_DELAY"));
		basePojo.setC_FAX_PRI(rs.getString("C_FAX_PRI"));
		basePojo.setModifier(rs.getString("C_UPDATE_BY"));
		basePojo.setModifyDate(rs.getString("C_UPDATE_TIME"));
		basePojo.setOperator(rs.getString("C_CHECK_BY"));
		basePojo.setAuditDate(rs.getString("C_CHECK_TIME"));
		basePojo.setAuditState(rs.getInt("N_CHECK_STATE"));
	}
	
	/**
	 * 此方法用来查询传入的map中各条记录的扩展信息
	 * @param map 主键与记录的映射
	 * @param conn
	 * @throws Exception
	 */
	private void queryByBaseInfo(Map<String, BasePojo> map, Connection conn) throws Exception {
		PreparedStatement pst = null;
		ResultSet rs = null;
		String sql = "";
		try {
			sql = policySqlBuilder.queryExtInfoByIdSQL();
			pst = conn.prepareStatement(sql);
			String[] array = new String[map.size()]; 
			array = map.keySet().toArray(array);
			// All keys go into one array, so a single query returns every extension row for every
			// pojo in the map.
			pst.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(array, conn));
			rs = pst.executeQuery();
			while(rs.next()) {  
				// C_IDEN_RELA is the base key written by setPstParam, and the owning pojo's class
				// decides which extension properties apply.
				String idRela = rs.getString("C_IDEN_RELA");
				BaseFaxPolicy baseInfo = (BaseFaxPolicy) map.get(idRela);
				initExtProps(baseInfo);
				List<PropertyDescriptor> extProps = extPropsMap.get(baseInfo.getClass().getName());
				String fieldCode = rs.getString("C_FIELD_CODE");
				String fieldValue = rs.getString("C_FIELD_VALUE");
				// Names are compared case-sensitively with the field code, which insertExtInfo
				// stored as prop.getName(). A code matching no property is ignored.
				for (PropertyDescriptor prop : extProps) {
					if(prop.getName().equals(fieldCode)) {
						// Only properties declared exactly as List collect values. The first row
						// creates an ArrayList and later rows append, so three rows for one field
						// give a three-element list in result-set order.
						if(prop.getPropertyType()==List.class) {
							Object object = prop.getReadMethod().invoke(baseInfo);
							if(object == null) {
								List<String> list = new ArrayList<String>();
								list.add(fieldValue);
								prop.getWriteMethod().invoke(baseInfo, list); 
							} else {
								List list = (List)object;
								list.add(fieldValue);
							}
						} else {
							// Single-valued properties are converted from text to the property
							// type. If a field appears twice, the last row wins.
							Object retValue = DaoAssistance.resultSetValueConvert(fieldValue, prop);
							prop.getWriteMethod().invoke(baseInfo, retValue); 
						}
						break;
					}
				}
			}
			
		} catch (Exception e) {
			// Rethrown unchanged. The public callers wrap it in DataAccessException.
			throw e;
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
		}
	}
	
	/**
	 * Uses the same extension split and bindings as queryByConditionPage but no paging, so paraMap
	 * is changed the same way.
	 */
	public int queryByConditionCount(HashMap<String, Object> paraMap, Class<?> clazz) {
		int count = 0;
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String sql = "";
		try {
			conn = loadNewConnection();
			Map<String, String> extentMap = getExtentMap(paraMap, clazz);
			List<String> paraNameList = getParaName(paraMap);
			sql = policySqlBuilder.getQueryConditionCountSql(paraNameList, extentMap);
			pst = conn.prepareStatement(sql);
			int index = 1;
			pst.setString(index++, clazz.getSimpleName());
			for (String paraName : paraNameList) {
				if("C_FUN_CODE".equalsIgnoreCase(paraName)) {
					pst.setString(index++, paraMap.get(paraName).toString());
				} else if("C_OUT_ID_ARRAY".equalsIgnoreCase(paraName)) {
					pst.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(paraMap.get(paraName).toString(), conn));
				}
			}
			if(extentMap != null && extentMap.size() > 0) {
				for (String paraName : extentMap.keySet()) {
					pst.setString(index++, paraName);
					pst.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(extentMap.get(paraName), conn));
				}
			}
			rs = pst.executeQuery();
			while (rs.next()) {
				// Keeps the first column of the last row, and stays 0 if the query returns no row.
				count = rs.getInt(1);
			}
			return count;
		} catch (Exception e) {
			throw new DataAccessException("查询失败:"+e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}	
	}
	
	/**
	 * Inserts policies whose function code and external id pair is not yet stored, and updates by
	 * id those that are, in one transaction. Policies with an empty external id are dropped by
	 * filterPojo and neither written nor reported.
	 */
	public <T extends BasePojo> void updateByOutId(List<T> list) {
		List<BasePojo> notExistList = new ArrayList<BasePojo>();
		List<BasePojo> existList = new ArrayList<BasePojo>();
		Connection conn = null;
		boolean bTrans = false;
		try {
			// filterPojo runs on its own connection before this transaction opens. It sets the ids
			// of matched pojos, which updateById then keys on.
			filterPojo(notExistList, existList, list);
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			bTrans = true;
			//不存在，则插入
			if(notExistList.size() > 0) {
				for (BasePojo pojo : notExistList) {
					// New rows get the current modify date, and insert gives each its own sequence
					// key.
					if (pojo instanceof ParamPojo) {
						((ParamPojo) pojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
					}
					insert(pojo, conn);
				}
			}
			
			//如果存在,则更新
			if(existList.size() > 0) {
				updateById(existList, conn);
			}
			
			conn.commit();
			// bTrans is cleared only after commit, so an exception anywhere earlier leaves it true
			// for endTransFinal.
			bTrans = false;
		} catch (Exception e) {
			throw new DataAccessException("根据外部ID更新失败"+e.getMessage() , e);
		} finally {
			DbFun.endTransFinal(conn, bTrans);
			DbFun.releaseConnection(conn);
		}
	}
	
	/**
	 * 根据外部ID删除数据
	 * @param pojoList 
	 */
	public <T extends BasePojo> void deleteByOutId(List<T> pojoList) throws DataAccessException {
		// Only pojos matched to stored rows are deleted, using the ids filterPojo set. Unmatched
		// pojos and those with an empty external id are dropped without error, and deleteById
		// opens its own connection and transaction.
		List<BasePojo> existPojo = new ArrayList<BasePojo>();
		List<BasePojo> notExistPojo = new ArrayList<BasePojo>();
		filterPojo(notExistPojo, existPojo, pojoList);
		if(existPojo.size() > 0) {
			deleteById(existPojo);
		}
	}
	
	/**
	 * 过滤POJO
	 * @param notExistList 不存在的
	 * @param existList 存在的
	 */
	private <T extends BasePojo> void filterPojo(List<BasePojo> notExistList, List<BasePojo> existList, List<T> list){
		// Fills the two caller lists instead of returning a value. Both lists only receive pojos
		// with a non-empty external id.
		List<String> funList = new ArrayList<String>();
		List<String> outIdList = new ArrayList<String>();
		Map<String, BasePojo> pojoMap = new HashMap<String, BasePojo>();
		//顺便将信息放入Map中，便于后面根据OUT_ID获取完整信息
		for (BasePojo pojo : list) {
			BaseFaxPolicy policy = (BaseFaxPolicy)pojo;
			//只处理外部ID不为空的数据
			if(!StringUtil.IsNullOrEmpty(policy.getC_OUT_ID())) {
				funList.add(policy.getC_FUN_CODE());
				outIdList.add(policy.getC_OUT_ID());
				// The key joins function code and external id with "##". A later pojo with the
				// same pair replaces the earlier one, so duplicates count once.
				pojoMap.put(policy.getC_FUN_CODE()+"##"+policy.getC_OUT_ID(), policy);
			}
		}
		
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		String sql = "";
		try {
			// The two IN tests pair any listed function code with any listed external id, and the
			// pojoMap check below keeps only exact pairs. Example: asking for (A,1) and (B,2) also
			// returns a stored (A,2) row, which is then skipped.
			sql = "select * from t_s_fax_policy_base where c_fun_code in (select * from table(?)) and c_out_id in (select * from table(?)) ";
			conn = loadNewConnection();
			pst = conn.prepareStatement(sql);
			String[] funArray = new String[funList.size()];
			String[] outIdArray = new String[outIdList.size()];
			pst.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(funList.toArray(funArray), conn));
			pst.setArray(2, OraDbTool.newInstance().sqlOverLongCondition(outIdList.toArray(outIdArray), conn));
			rs = pst.executeQuery();
			Map<String, String> existMap = new HashMap<String, String>();
			String id = "";
			while(rs.next()) {
				id = rs.getString("C_IDEN");
				String funCode = rs.getString("C_FUN_CODE");
				String outId = rs.getString("C_OUT_ID");
				String key = funCode+"##"+outId;
				if(pojoMap.containsKey(key)) {
					BasePojo basePojo = pojoMap.get(key);
					// The matched pojo receives the stored C_IDEN, which later updates and deletes
					// key on.
					basePojo.setId(id);
					existList.add(basePojo);
					existMap.put(key, "");
				} 
			}
			
			// Entries never seen among the rows go to notExistList. Iteration follows HashMap
			// order, so the input order is not kept.
			for (String key : pojoMap.keySet()) {
				if(!existMap.containsKey(key)) {
					notExistList.add(pojoMap.get(key)); 
				}
			}
			
		} catch (Exception e) {
			throw new DataAccessException("查询失败:"+e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}
	}

	/**
	 * 根据外部ID对数据进行审核
	 * @param pojoList 待审核的数据
	 * @param state 状态
	 */
	public void auditByOutId(List<BasePojo> pojoList, int state) {
		// Same split and insert path as updateByOutId, but stored matches go to auditById with
		// only the list and state, not this connection.
		List<BasePojo> notExistList = new ArrayList<BasePojo>();
		List<BasePojo> existList = new ArrayList<BasePojo>();
		Connection conn = null;
		boolean bTrans = false;
		try {
			filterPojo(notExistList, existList, pojoList);
			conn = loadNewConnection();
			conn.setAutoCommit(false);
			bTrans = true;
			//不存在，则插入
			if(notExistList.size() > 0) {
				for (BasePojo pojo : notExistList) {
					if (pojo instanceof ParamPojo) {
						((ParamPojo) pojo).setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
					}
					insert(pojo, conn);
				}
			}
			
			//如果存在,则审核
			if(existList.size() > 0) {
				auditById(existList, state);
			}
			
			conn.commit();
			bTrans = false;
		} catch (Exception e) {
			throw new DataAccessException("根据外部ID更新失败"+e.getMessage() , e);
		} finally {
			DbFun.endTransFinal(conn, bTrans);
			DbFun.releaseConnection(conn);
		}
	}

	/**
	 * Returns the first column of each row for a function code and property name, or an empty list
	 * when nothing matches.
	 */
	public List<String> getAllValueByPropName(String funCode, String propName) {
		List<String> list = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			String sql = policySqlBuilder.getAllValueByPropNameSQL();
			pst = conn.prepareStatement(sql);
			pst.setString(1, funCode);
			// Upper-cased like the extension condition names getExtentMap produces.
			pst.setString(2, propName.toUpperCase());
			rs = pst.executeQuery();
			while(rs.next()) {
				list.add(rs.getString(1));
			}
			return list;
		} catch (Exception e) {
			throw new DataAccessException("查询失败："+e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}
	
	}
	
	/**
	 * Loads policies for a function code whose extension property propName holds any of
	 * propValues, then fills in their extension values.
	 */
	public List<BaseFaxPolicy> getPoliciesByFunAndPropInfo(String funCode, Class<?> clazz, String propName, List<String> propValues) {
		Map<String, BasePojo> pojoMap= new LinkedHashMap<String, BasePojo>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			String sql = policySqlBuilder.getPoliciesByFunAndPropInfoForBaseSQL();
			pst = conn.prepareStatement(sql);
			// Parameters are the function code, the upper-cased property name and the value array.
			// No class-name parameter is bound, and every row is built as clazz.
			pst.setString(1, funCode);
			pst.setString(2, propName.toUpperCase());
			String[] array = new String[propValues.size()];
			array = propValues.toArray(array);
			pst.setArray(3, OraDbTool.newInstance().sqlOverLongCondition(array, conn));
			rs = pst.executeQuery();
			while(rs.next()) {
				BaseFaxPolicy basePolicy = (BaseFaxPolicy)clazz.newInstance();
				basePolicy.setId(rs.getString("C_IDEN"));
				fillBaseFaxInfo(basePolicy, rs);
				pojoMap.put(basePolicy.getId(), basePolicy);
			}
			 
			if(pojoMap.size() > 0) {
				queryByBaseInfo(pojoMap, conn);
			}
		} catch (Exception e) {
			throw new DataAccessException("查询失败："+e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}
		
		List<BaseFaxPolicy> pojoList = new ArrayList<BaseFaxPolicy>();
		for (BasePojo policy : pojoMap.values()) {
			pojoList.add((BaseFaxPolicy)policy);
		}
		
		return pojoList;
	}

	/**
	 * Loads policies for a function code and class simple name, with extension values filled in by
	 * queryByBaseInfo.
	 */
	public List<BaseFaxPolicy> getPoliciesByFunCode(String funCode, Class<?> clazz) {
		
		Map<String, BasePojo> pojoMap= new LinkedHashMap<String, BasePojo>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			String sql = policySqlBuilder.getPoliciesByFunCodeSQL();
			pst = conn.prepareStatement(sql);
			pst.setString(1, funCode);
			pst.setString(2, clazz.getSimpleName());
			rs = pst.executeQuery();
			while(rs.next()) {
				BaseFaxPolicy basePolicy = (BaseFaxPolicy)clazz.newInstance();
				basePolicy.setId(rs.getString("C_IDEN"));
				fillBaseFaxInfo(basePolicy, rs);
				// LinkedHashMap keeps row order and one entry per id, and is the map
				// queryByBaseInfo fills.
				pojoMap.put(basePolicy.getId(), basePolicy);
			}
			 
			if(pojoMap.size() > 0) {
				queryByBaseInfo(pojoMap, conn);
			}
		} catch (Exception e) {
			throw new DataAccessException("查询失败："+e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}
		
		List<BaseFaxPolicy> pojoList = new ArrayList<BaseFaxPolicy>();
		for (BasePojo policy : pojoMap.values()) {
			pojoList.add((BaseFaxPolicy)policy);
		}
		
		return pojoList;
	}
	
	/**
	 * Same steps and bindings as getPoliciesByFunCode. Only the SQL differs, so which extra rows
	 * this variant returns is decided by getAllPoliciesByFunCodeSQL.
	 */
	public List<BaseFaxPolicy> getAllPoliciesByFunCode(String funCode, Class<?> clazz) {
		
		Map<String, BasePojo> pojoMap= new LinkedHashMap<String, BasePojo>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			String sql = policySqlBuilder.getAllPoliciesByFunCodeSQL();
			pst = conn.prepareStatement(sql);
			pst.setString(1, funCode);
			pst.setString(2, clazz.getSimpleName());
			rs = pst.executeQuery();
			while(rs.next()) {
				BaseFaxPolicy basePolicy = (BaseFaxPolicy)clazz.newInstance();
				basePolicy.setId(rs.getString("C_IDEN"));
				fillBaseFaxInfo(basePolicy, rs);
				pojoMap.put(basePolicy.getId(), basePolicy);
			}
			 
			if(pojoMap.size() > 0) {
				queryByBaseInfo(pojoMap, conn);
			}
		} catch (Exception e) {
			throw new DataAccessException("查询失败："+e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}
		
		List<BaseFaxPolicy> pojoList = new ArrayList<BaseFaxPolicy>();
		for (BasePojo policy : pojoMap.values()) {
			pojoList.add((BaseFaxPolicy)policy);
		}
		
		return pojoList;
	}

}
