/*
 * Stores mail policies as one row in a base table plus key-value rows in an extension table, and
 * reads them back into typed policy objects. Insert and update write the shared columns through
 * SQL from the MailPolicySqlBuilder. Bean introspection then stores each property a subclass adds
 * beyond BaseMailPolicy as extension rows: one row per value, and one per element for lists. The
 * readers load base rows into an insertion-ordered map keyed by C_IDEN, fetch the extension rows
 * for those ids in a second query, and push each value back through the matching property setter.
 * The subclass simple name kept on each base row lets the type-filtered queries rebuild the right
 * class.
 */
package com.brabelor.communicationProtocol.mail.policy.dao;

import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;
import com.brabelor.communicationProtocol.support.mail.policy.pojo.FunProtMailPolicy;
import com.brabelor.framework.api.common.co.BaseBean;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.AppContext;
import com.brabelor.framework.api.database.DbFun;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.exception.InvalidParametersException;
import com.brabelor.framework.api.mvc.dao.DaoAssistance;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.db.OraDbTool;
import com.brabelor.framework.log.annotations.OperLog;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.uco.dataintegration.support.CP.mail.pojo.ExportReportMailPolicy;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides insert, updateById, deleteById and queryByIds from GeneralDao so that both tables stay
 * in step; connections, sequence numbers and the close helpers are inherited.
 */
public class MailPolicyDao extends GeneralDao {

	/**
	 * Holds the same builder object handed to the parent, kept with its concrete type so the
	 * mail-specific SQL getters can be called; queryByConditionPage still takes its main query
	 * from the parent's sqlbuilder field.
	 */
	private MailPolicySqlBuilder mailSqlBuilder = null;

	public MailPolicyDao(DbPool dbPool, SQLBuilder sqlbuilder) {
		super(dbPool, sqlbuilder);
		// The cast throws ClassCastException unless the builder passed in is a
		// MailPolicySqlBuilder, so this DAO cannot be built with a plain builder.
		this.mailSqlBuilder = (MailPolicySqlBuilder) sqlbuilder;
	}

	/**
	 * Inserts each policy as one base row plus its extension rows inside a single transaction, and
	 * returns the generated ids in input order. Every failure surfaces as a DataAccessException
	 * wrapping the cause, including an empty or null list and a duplicate found by isPolicyExist.
	 */
	@Override
	@OperLog(Ignore = true)
	public <T extends BaseBean> List<String> insert(List<T> pojoList) throws DataAccessException {
		//生成基础表主键
		List<String> cidenList = new ArrayList<String>();
		// bTrans tracks whether a transaction is open and is handed to DbFun.endTransFinal in the
		// finally block; it is still true there only when an exception struck between disabling
		// auto-commit and the commit.
		boolean bTrans = false;
		Connection conn = null;
		PreparedStatement pstExt = null;
		PreparedStatement pstMain = null;
		try {
			if (pojoList == null || pojoList.size() == 0) {
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}
			conn = loadNewConnection();
			// bTrans is still false at this point, so this call turns auto-commit off before any
			// row is written.
			conn.setAutoCommit(bTrans);
			bTrans = true;
			// Both statements are prepared once and reused for every policy. The BaseMailPolicy
			// descriptors taken next are the reference set: whatever a subclass adds on top of
			// them is stored as extension rows.
			pstMain = conn.prepareStatement(this.mailSqlBuilder.getInsertBaseMailPolicySQL());
			pstExt = conn.prepareStatement(this.mailSqlBuilder.getInsertExtMailPolicySQL());
			//基础属性
			PropertyDescriptor[] baseProps = PojoUtils.getPropertyDescriptors(new BaseMailPolicy());
			for (BaseBean bean : pojoList) {
				//插入主表
				BaseMailPolicy baseMail = (BaseMailPolicy) bean;

				// 插入数据之前先判断数据库中是否存在该条数据
				if (isPolicyExist(baseMail)) {
					// Thrown inside the loop, so rows already written for earlier policies in this
					// call sit in the open transaction and are never committed.
					throw new InvalidParametersException("相关邮件策略已经设置");
				}

				//设置邮件策略的修改时间
				baseMail.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));


				// The modify date set just above is the current time in yyyyMMdd HH:mm:ss form and
				// replaces any caller value. Each policy draws its own id from SEQU_S_MAIL_POLICY
				// on the transaction's connection, and that id becomes the C_RELA_ID of its
				// extension rows.
				String iden = getSequenceNextNumber(conn, "SEQU_S_MAIL_POLICY");
				cidenList.add(iden);
				// The subclass simple name, for example ExportReportMailPolicy, is stored with the
				// base row; the readers later filter on cls.getSimpleName() to pick rows of one
				// policy type.
				insertBaseMailPolicy(pstMain, baseMail, iden, baseMail.getClass().getSimpleName());
				//插入扩展表
				insertExtMailPolicy(pstExt, baseProps, iden, bean);
			}
			conn.commit();
			// After the commit bTrans is true, so this restores auto-commit before the connection
			// is released. Clearing bTrans afterwards tells endTransFinal that the transaction
			// finished normally.
			conn.setAutoCommit(bTrans);
			bTrans = false;
			return cidenList;
		} catch (Exception ex) {
			throw new DataAccessException("插入失败：" + ex.getMessage(), ex);
		} finally {
			DbFun.closeStatementFinal(pstMain, pstExt);
			DbFun.endTransFinal(conn, bTrans);
			DbFun.releaseConnection(conn);
		}
	}

	/**
	 * Binds positions 1 to 19 of the base insert and runs it once. The class name goes to position
	 * 18 and the subsection size to 19.
	 */
	private void insertBaseMailPolicy(PreparedStatement pst, BaseMailPolicy policy, String iden, String className) throws Exception {
		pst.setString(1, iden);
		pst.setString(2, policy.getC_FUN_CODE());
		pst.setString(3, policy.getC_MAIL_TO());
		pst.setString(4, policy.getC_MAIL_CC());
		pst.setString(5, policy.getC_SUBJECT());
		pst.setString(6, policy.getC_CONTENT());
		// Both dates are read through toString and parsed with yyyy-MM-dd, so a null begin or end
		// date throws here and aborts the whole insert or update.
		pst.setDate(7, new java.sql.Date(DateUtil.stringtoDate(policy.getD_BEGIN_DATE().toString(), "yyyy-MM-dd").getTime()));
		pst.setDate(8, new java.sql.Date(DateUtil.stringtoDate(policy.getD_END_DATE().toString(), "yyyy-MM-dd").getTime()));
		pst.setString(9, policy.getModifier());
		pst.setString(10, policy.getModifyDate());
		pst.setString(11, policy.getOperator());
		pst.setString(12, policy.getAuditDate());
		pst.setInt(13, policy.getAuditState());
		pst.setString(14, policy.getC_DESC());
		pst.setString(15, policy.getC_AUTO_ZIP());
		pst.setString(16, policy.getC_ZIP_PRE());
		pst.setInt(17, policy.getN_NEED_MDN());
		pst.setString(18, className);
		pst.setInt(19, policy.getN_SUBSECTION_SIZE());
		pst.executeUpdate();
	}

	/**
	 * 插入扩展属性
	 *
	 * @param pst       扩展表数据
	 * @param baseProps 基础属性值
	 * @param iden      主键
	 * @param bean      映射的po类
	 **/
	private void insertExtMailPolicy(PreparedStatement pst, PropertyDescriptor[] baseProps, String iden, BaseBean bean) throws Exception {
		//获取扩展属性
		List<PropertyDescriptor> extendProps = getExtendProps(baseProps, PojoUtils.getPropertyDescriptors(bean));
		// Each extension property becomes rows of (id, property name, text value). The bean
		// property name is stored exactly as given as C_FIELD_CODE, and the readers and
		// getRelaPortsByReportCode match on that exact text.
		for (PropertyDescriptor prop : extendProps) {
			String fieldCode = prop.getName();
			Object obj = prop.getReadMethod().invoke(bean);
			// A null value or an empty string writes no row. On read, such a property keeps
			// whatever a freshly created instance holds.
			if (obj == null || ((obj instanceof String) && StringUtil.IsNullOrEmpty(String.valueOf(obj)))) {
				continue;
			}
			String fieldValue = "";
			if (obj instanceof java.util.Date) {
				// A date is stored as YssFun date-time text, not as a date column.
				fieldValue = YssFun.formatDatetime((java.util.Date) obj);
				setPstParam(pst, iden, fieldCode, fieldValue);
			} else if (obj instanceof List) {
				@SuppressWarnings("rawtypes")
				List valueList = (List) obj;
				// A list writes one row per element under the same field code. For example, a port
				// list of P1 and P2 under id 7 gives the rows (7, c_PORT_LIST, P1) and (7,
				// c_PORT_LIST, P2). An empty list writes nothing, and a null element throws on
				// toString.
				for (Object valueObj : valueList) {
					setPstParam(pst, iden, fieldCode, valueObj.toString());
				}
			} else {
				// Any other type, numbers included, is stored as its toString text.
				setPstParam(pst, iden, fieldCode, obj.toString());
			}
		}
	}

	/**
	 * Binds the id, field code and value at positions 1 to 3 and executes at once, so there is one
	 * round trip per stored value.
	 */
	private void setPstParam(PreparedStatement pst, String iden, String fieldCode, String fieldValue) throws SQLException {
		pst.setString(1, iden);
		pst.setString(2, fieldCode);
		pst.setString(3, fieldValue);
		pst.executeUpdate();
	}

	/**
	 * 返回扩展属性值
	 *
	 * @param baseProps 基础属性
	 * @param props     全部属性
	 **/
	public static List<PropertyDescriptor> getExtendProps(PropertyDescriptor[] baseProps, PropertyDescriptor[] props) {
		// Keeps each descriptor in props that has no equal in baseProps. Descriptor equality
		// compares the accessor methods, so a getter or setter that a subclass redeclares no
		// longer equals the base descriptor, and that property is then treated as an extension.
		// The work is props times baseProps comparisons.
		List<PropertyDescriptor> list = new ArrayList<>();
		for (PropertyDescriptor prop : props) {
			boolean isBaseProp = false;
			for (PropertyDescriptor baseProp : baseProps) {
				if (baseProp.equals(prop)) {
					isBaseProp = true;
					break;
				}
			}
			// The class property coming from getClass is excluded by name as well, so it is never
			// written as an extension row.
			if (!isBaseProp && !"class".equals(prop.getName())) {
				list.add(prop);
			}
		}
		return list;
	}

	public List<PropertyDescriptor> getExtendProps(PropertyDescriptor[] props) {
		// Rebuilds the BaseMailPolicy descriptors on every call.
		PropertyDescriptor[] baseProps = PojoUtils.getPropertyDescriptors(new BaseMailPolicy());
		return getExtendProps(baseProps, props);
	}

	public static void main(String[] args) {
	}

	/**
	 * 根据条件查询的总数目
	 *
	 * @param paraMap 查询参数
	 *
	 * @return 查询总数据数目
	 **/
	public int queryByConditionCount(HashMap<String, Object> paraMap, Class<?> cls) {
		List<String> paraNameList = null;
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		int count = 0;
		try {
			// The parameter names present in paraMap shape the SQL, but the values are bound at
			// fixed positions: the class simple name at 1, C_FUN_CODE at 2, C_FIELD_CODE at 3 and
			// the C_FIELD_VALUE array at 4.
			paraNameList = getParaName(paraMap);
			conn = loadNewConnection();
			pst = conn.prepareStatement(mailSqlBuilder.getQueryConditionCountSql(paraNameList));
			// Counts only rows stored for the given class, matching the name written at insert.
			pst.setString(1, cls.getSimpleName());
			if (paraMap.containsKey("C_FUN_CODE")) {
				pst.setString(2, (String) paraMap.get("C_FUN_CODE"));
			}
			// The field filter is bound only when both keys are present. C_FIELD_VALUE is a single
			// String that OraDbTool turns into the collection bound for table(?).
			if (paraMap.containsKey("C_FIELD_CODE") && paraMap.containsKey("C_FIELD_VALUE")) {
				pst.setString(3, (String) paraMap.get("C_FIELD_CODE"));
				pst.setArray(4, OraDbTool.newInstance().sqlOverLongCondition((String) paraMap.get("C_FIELD_VALUE"), conn));
			}
			rs = pst.executeQuery();
			// Reads the first column of the first row only; when no row comes back the count stays
			// 0.
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (Exception e) {
			throw new DataAccessException("查询失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}
		return count;
	}

	/**
	 * 根据条件查询的数据
	 *
	 * @param paraMap 查询参数
	 * @param page    分页参数
	 *
	 * @return 查询的结果集
	 **/
	public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> cls) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstExt = null;
		ResultSet rs = null;
		ResultSet rsExt = null;
		String sql = "";
		Map<String, BaseMailPolicy> pojoMap = new LinkedHashMap<String, BaseMailPolicy>();
		try {
			List<String> paraNameList = getParaName(paraMap);
			conn = loadNewConnection();
			// The condition SQL comes from the parent's sqlbuilder field, which holds the same
			// builder object, and buildPagingSql then wraps it with the page settings.
			sql = sqlbuilder.getQueryConditionSql(paraNameList);
			sql = buildPagingSql(sql, page);

			//查询基础属性
			pstmt = conn.prepareStatement(sql);
			// Uses the same fixed positions as queryByConditionCount, so the two methods must keep
			// the same placeholder order.
			pstmt.setString(1, cls.getSimpleName());
			if (paraMap.containsKey("C_FUN_CODE")) {
				pstmt.setString(2, (String) paraMap.get("C_FUN_CODE"));
			}
			if (paraMap.containsKey("C_FIELD_CODE") && paraMap.containsKey("C_FIELD_VALUE")) {
				pstmt.setString(3, (String) paraMap.get("C_FIELD_CODE"));
				pstmt.setArray(4, OraDbTool.newInstance().sqlOverLongCondition((String) paraMap.get("C_FIELD_VALUE"), conn));
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// cls is instantiated by reflection, so it needs an accessible no-argument
				// constructor, and it must be a BaseMailPolicy subtype or the cast fails.
				BaseMailPolicy basePolicy = (BaseMailPolicy) cls.newInstance();
				basePolicy.setId(rs.getString("C_IDEN"));
				basePolicy.setC_FUN_CODE(rs.getString("C_FUN_CODE"));
				basePolicy.setC_MAIL_TO(rs.getString("C_MAIL_TO"));
				basePolicy.setC_MAIL_CC(rs.getString("C_MAIL_CC"));
				basePolicy.setC_SUBJECT(rs.getString("C_SUBJECT"));
				basePolicy.setC_CONTENT(rs.getString("C_CONTENT"));
				basePolicy.setModifier(rs.getString("C_UPDATE_BY"));
				basePolicy.setModifyDate(rs.getString("C_UPDATE_TIME"));
				basePolicy.setOperator(rs.getString("C_CHECK_BY"));
				basePolicy.setAuditDate(rs.getString("C_CHECK_TIME"));
				basePolicy.setAuditState(rs.getInt("N_CHECK_STATE"));
				// 时间处理
				java.text.DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd");
				java.util.Date begin = df.parse(rs.getString("D_BEGIN_DATE"));
				basePolicy.setD_BEGIN_DATE(df.format(begin));
				java.util.Date end = df.parse(rs.getString("D_END_DATE"));
				basePolicy.setD_END_DATE(df.format(end));
				basePolicy.setC_AUTO_ZIP(rs.getString("C_AUTO_ZIP"));
				basePolicy.setC_ZIP_PRE(rs.getString("C_ZIP_PRE"));
				basePolicy.setN_NEED_MDN(rs.getInt("N_NEED_MDN"));
				basePolicy.setN_SUBSECTION_SIZE(rs.getInt("N_SUBSECTION_SIZE"));
				// Keyed by C_IDEN in a LinkedHashMap, which keeps the page's row order and lets
				// extension rows be attached by id.
				pojoMap.put(basePolicy.getId(), basePolicy);
			}

			// Skipped when the page is empty, so no empty id array is ever bound.
			if (pojoMap.size() > 0) {
				//查询扩展属性
				pstExt = conn.prepareStatement("select * from t_s_mail_policy_ext where c_rela_id in (select * from table(?)) ");
				String[] idArray = new String[pojoMap.size()];
				idArray = pojoMap.keySet().toArray(idArray);
				pstExt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(idArray, conn));
				rsExt = pstExt.executeQuery();
				// The extension property list comes from a fresh instance of cls, so only
				// properties that class adds beyond BaseMailPolicy can be filled. Rows with any
				// other field code are ignored.
				List<PropertyDescriptor> extProps = getExtendProps(PojoUtils.getPropertyDescriptors(cls.newInstance()));
				while (rsExt.next()) {
					String relaId = rsExt.getString("C_RELA_ID");
					String fieldCode = rsExt.getString("C_FIELD_CODE");
					String fieldValue = rsExt.getString("C_FIELD_VALUE");
					// relaId is always a key of pojoMap, because the bound ids were taken from it.
					BaseMailPolicy policy = pojoMap.get(relaId);
					for (PropertyDescriptor prop : extProps) {
						if (prop.getName().equals(fieldCode)) {
							// A List-typed property collects values across rows. The first row
							// creates an ArrayList through the setter, and later rows append to
							// the list returned by the getter. The query has no ORDER BY, so
							// element order is whatever the database returns.
							if (prop.getPropertyType() == List.class) {
								Object object = prop.getReadMethod().invoke(policy);
								if (object == null) {
									List<String> list = new ArrayList<String>();
									list.add(fieldValue);
									prop.getWriteMethod().invoke(policy, list);
								} else {
									@SuppressWarnings("rawtypes")
									List list = (List) object;
									list.add(fieldValue);
								}
							} else {
								// A scalar value is converted from its stored text to the property
								// type by DaoAssistance before the setter runs; a repeated field
								// code overwrites the earlier value.
								Object retValue = DaoAssistance.resultSetValueConvert(fieldValue, prop);
								prop.getWriteMethod().invoke(policy, retValue);
							}
							// Field codes are matched by exact, case-sensitive name, and the first
							// match ends the search for that row.
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new DataAccessException("查询失败：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt, pstExt);
			releaseConnection(conn);
		}

		// The result is built after the finally block, from the map's values in query order.
		List<BasePojo> pojoList = new ArrayList<BasePojo>();
		for (BaseMailPolicy policy : pojoMap.values()) {
			pojoList.add(policy);
		}
		return pojoList;
	}

	/**
	 * Replaces each policy in one transaction: its extension rows are deleted, the base row is
	 * updated, and the extension rows are written again from the bean. Because of that delete and
	 * reinsert, an extension property that is now null, empty or an empty list disappears from the
	 * table.
	 */
	@Override
	public <T extends BasePojo> void updateById(List<T> pojoList) throws DataAccessException {
		Connection conn = null;
		PreparedStatement pstDelRela = null;
		PreparedStatement pstUpBase = null;
		PreparedStatement pstAddRela = null;
		boolean bTrans = false;
		try {
			if (pojoList == null || pojoList.size() == 0) {
				throw new InvalidParametersException("baseBean数据实例不能为空");
			}
			conn = loadNewConnection();
			conn.setAutoCommit(bTrans);
			bTrans = true;
			// The three statements are prepared once and reused for every policy in the list.
			String sqlDelExt = this.mailSqlBuilder.deleteByIdForExtSQL();
			pstDelRela = conn.prepareStatement(sqlDelExt);
			String sqlUpBase = this.mailSqlBuilder.getUpdateByIdForBaseSQL();
			pstUpBase = conn.prepareStatement(sqlUpBase);
			String sqlAddExt = this.mailSqlBuilder.getInsertExtMailPolicySQL();
			pstAddRela = conn.prepareStatement(sqlAddExt);
			//基础属性
			PropertyDescriptor[] baseProps = PojoUtils.getPropertyDescriptors(new BaseMailPolicy());
			for (T baseBean : pojoList) {
				BaseMailPolicy policy = (BaseMailPolicy) baseBean;
				//先将原数据删除
				pstDelRela.setString(1, policy.getId());
				// Extension rows are deleted by the policy's existing id; no new id is drawn, so
				// the rewritten rows keep the same C_RELA_ID.
				pstDelRela.executeUpdate();
				//重更新基础属性
				pstUpBase.setString(1, policy.getC_FUN_CODE());
				pstUpBase.setString(2, policy.getC_MAIL_TO());
				pstUpBase.setString(3, policy.getC_MAIL_CC());
				pstUpBase.setString(4, policy.getC_SUBJECT());
				pstUpBase.setString(5, policy.getC_CONTENT());
				//由于更新时，只是传递了开始时间和结束时间的字符串 故这里需要做下特殊处理
				pstUpBase.setDate(6, new java.sql.Date(DateUtil.stringtoDate(policy.getD_BEGIN_DATE().toString(), "yyyy-MM-dd").getTime()));
				pstUpBase.setDate(7, new java.sql.Date(DateUtil.stringtoDate(policy.getD_END_DATE().toString(), "yyyy-MM-dd").getTime()));
				pstUpBase.setString(8, policy.getModifier());
				// The update time is always the current time in yyyyMMdd HH:mm:ss form, and the
				// pojo's own modify date is ignored. Unlike the insert, no class name is bound.
				pstUpBase.setString(9, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
				pstUpBase.setString(10, policy.getOperator());
				pstUpBase.setString(11, policy.getAuditDate());
				pstUpBase.setInt(12, policy.getAuditState());
				pstUpBase.setString(13, policy.getC_DESC());
				pstUpBase.setString(14, policy.getC_AUTO_ZIP());
				pstUpBase.setString(15, policy.getC_ZIP_PRE());
				pstUpBase.setInt(16, policy.getN_NEED_MDN());
				pstUpBase.setInt(17, policy.getN_SUBSECTION_SIZE());
				pstUpBase.setString(18, policy.getId());
				pstUpBase.executeUpdate();
				//重新插入扩展属性
				insertExtMailPolicy(pstAddRela, baseProps, policy.getId(), baseBean);
			}
			conn.commit();
			conn.setAutoCommit(bTrans);
			bTrans = false;
		} catch (Exception ex) {
			throw new DataAccessException("删除失败：" + ex.getMessage(), ex);
		} finally {
			closeStatementFinal(pstDelRela, pstUpBase);
			closeStatementFinal(pstAddRela);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	/**
	 * Deletes each base row and its extension rows by id inside one transaction. Only getId is
	 * read, so any BasePojo with its id set will do.
	 */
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
			String sqlDelMain = this.mailSqlBuilder.deleteByIdForBaseSQL();
			pstDelMain = conn.prepareStatement(sqlDelMain);
			String sqlDelRela = this.mailSqlBuilder.deleteByIdForExtSQL();
			pstDelRela = conn.prepareStatement(sqlDelRela);
			// An id that matches no rows deletes nothing and raises no error.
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
			closeStatementFinal(pstDelMain, pstDelRela);
			endTransFinal(conn, bTrans);
			releaseConnection(conn);
		}
	}

	public String getAllPortsInPolicy(String funCode) throws Exception {
		StringBuffer buf = new StringBuffer();
		return buf.toString();
	}

	/**
	 * 根据日期和节假日代码，获取日期+间隔日后的日期
	 *
	 * @param date     日期
	 * @param offset   间隔日
	 * @param hdayCode 节假日代码
	 * @param hdayType 节假日类型
	 * @return 指定日期
	 */
	public String getDay(String date, String offset, String hdayCode, String hdayType) {
		java.util.Date curDate = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			// The holiday-adjusted date arithmetic runs in the database function getDay_HDay. It
			// receives the calendar code, the start date, the offset and the calendar type, and
			// the single date it returns is formatted.
			String sql = "select getDay_HDay(?,?,?,?) as D_DATE from dual";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, hdayCode);
			pstmt.setDate(2, YssFun.toSqlDate(date));
			pstmt.setInt(3, YssFun.toInt(offset));
			pstmt.setString(4, hdayType);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				curDate = rs.getDate("D_DATE");
			}
		} catch (Exception ex) {
			// Errors are logged and rethrown. curDate stays null when no row comes back, and null
			// is what gets formatted.
			logger.log("getDay方法异常：", ex);
			throw new DataAccessException("getDay方法异常：" + ex.getMessage(), ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return YssFun.formatDate(curDate);
	}

	/**
	 * Loads base rows for the given ids as plain BaseMailPolicy objects. cls is not used, no
	 * class-name filter applies and no extension rows are read, so subclass fields stay unset.
	 */
	@Override
	public <K extends BasePojo> List<K> queryByIds(String ids, Class<?> cls) {
		List<K> dataList = new ArrayList<K>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		try {
			conn = loadNewConnection();
			String sql = "select * from t_s_mail_policy_base where C_IDEN in (select * from table(?)) ";
			pst = conn.prepareStatement(sql);
			// The ids arrive as one String, which OraDbTool's String overload turns into the
			// collection bound for table(?).
			pst.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(ids, conn));
			rs = pst.executeQuery();
			while (rs.next()) {
				BaseMailPolicy basePolicy = new BaseMailPolicy();
				basePolicy.setId(rs.getString("C_IDEN"));
				basePolicy.setC_FUN_CODE(rs.getString("C_FUN_CODE"));
				basePolicy.setC_MAIL_TO(rs.getString("C_MAIL_TO"));
				basePolicy.setC_MAIL_CC(rs.getString("C_MAIL_CC"));
				basePolicy.setC_SUBJECT(rs.getString("C_SUBJECT"));
				basePolicy.setC_CONTENT(rs.getString("C_CONTENT"));
				basePolicy.setModifier(rs.getString("C_UPDATE_BY"));
				basePolicy.setModifyDate(rs.getString("C_UPDATE_TIME"));
				basePolicy.setOperator(rs.getString("C_CHECK_BY"));
				basePolicy.setAuditDate(rs.getString("C_CHECK_TIME"));
				basePolicy.setAuditState(rs.getInt("N_CHECK_STATE"));
				// 时间处理
				java.text.DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd");
				java.util.Date begin = df.parse(rs.getString("D_BEGIN_DATE"));
				basePolicy.setD_BEGIN_DATE(df.format(begin));
				java.util.Date end = df.parse(rs.getString("D_END_DATE"));
				basePolicy.setD_END_DATE(df.format(end));
				basePolicy.setC_AUTO_ZIP(rs.getString("C_AUTO_ZIP"));
				basePolicy.setC_ZIP_PRE(rs.getString("C_ZIP_PRE"));
				basePolicy.setN_NEED_MDN(rs.getInt("N_NEED_MDN"));
				basePolicy.setN_SUBSECTION_SIZE(rs.getInt("N_SUBSECTION_SIZE"));
				// The cast to K is unchecked; each element is a BaseMailPolicy instance whatever K
				// the caller expects.
				dataList.add((K) basePolicy);
			}
			return dataList;
		} catch (Exception e) {
			throw new DataAccessException("查询失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}
	}

	/**
	 * 查询所有已审核的个性计划信息
	 *
	 * @return 个性计划信息
	 **/
	public HashMap<String, String> getAllEnablePlanInfo() throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		Connection conn = null;
		ResultSet rs = null;
		PreparedStatement pst = null;
		String sql = "";
		try {
			conn = loadNewConnection();
			sql = mailSqlBuilder.getAllEnablePlanInfo();
			pst = conn.prepareStatement(sql);
			// Rows are limited to the current user's code, taken from AppContext.
			pst.setString(1, AppContext.getInstance().getUserCode());
			rs = pst.executeQuery();
			while (rs.next()) {
				String planCode = rs.getString("C_PLAN_CODE");
				// When a plan code appears in several rows, the first row's name is kept.
				if (!map.containsKey(planCode)) {
					map.put(planCode, rs.getString("C_PLAN_NAME"));
				}
			}
		} catch (Exception ex) {
			// Failures surface here as ServiceException rather than DataAccessException.
			throw new ServiceException(ex);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return map;
	}

	/**
	 * 根据功能代码获取功能代码与接口的关系
	 *
	 * @param funCodeList 功能代码
	 * @return 功能代码与接口的映射关系
	 */
	public Map<String, List<String>> getMailPolicyRela(List<String> funCodeList) {
		String sql = "select * from T_S_MAIL_POLICY_RELA t where t.C_FUN_CODE in (select * from table(?))";
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Map<String, List<String>> result = new HashMap<>();
		try {
			conn = this.loadNewConnection();
			pstmt = conn.prepareStatement(sql);
			// A null funCodeList throws inside the try and surfaces as DataAccessException.
			pstmt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(funCodeList.toArray(new String[0]), conn));
			rs = pstmt.executeQuery();
			while (rs.next()) {
				// Groups port codes by function code. A function code with no relation rows is
				// absent from the map rather than mapped to an empty list.
				String key = rs.getString("C_FUN_CODE");
				List<String> list = result.get(key);
				if (list == null) {
					list = new ArrayList<>();
					result.put(key, list);
				}
				list.add(rs.getString("C_PORT_CODE"));
			}
		} catch (Exception e) {
			throw new DataAccessException("复制邮件策略失败:" + e.getMessage(), e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pstmt);
			releaseConnection(conn);
		}
		return result;
	}

	public void insert(String funCode, String portCode, List<String> propValues, Map<String, List<FunProtMailPolicy>> map) {

	}

	/**
	 * Shortcut that fixes the data class to PortRelaMailPolicy.
	 */
	public List<String> getAllValueByPropName(String funCode, String propName) {
		return this.getAllValueByPropName(funCode, propName, "PortRelaMailPolicy");
	}

	public List<String> getAllValueByPropName(String funCode, String propName, String dataClass) {
		List<String> list = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			String sql = mailSqlBuilder.getAllValueByPropNameSQL();
			pst = conn.prepareStatement(sql);
			pst.setString(1, funCode);
			pst.setString(2, dataClass);
			// propName is bound upper-cased. Only the first column of each row is collected,
			// duplicates included, in query order.
			pst.setString(3, propName.toUpperCase());
			rs = pst.executeQuery();
			while (rs.next()) {
				list.add(rs.getString(1));
			}
		} catch (Exception e) {
			throw new DataAccessException("查询失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}
		return list;
	}

	/**
	 * 功能代码下已配置的邮件策略类型（类名）
	 */
	public List<String> getPolicyClassNames(String funCode) {
		List<String> list = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			pst = conn.prepareStatement(mailSqlBuilder.getPolicyClassNamesSQL());
			// Collects C_CLASS_NAME from each row the builder's query returns for funCode; these
			// are the simple names written at insert.
			pst.setString(1, funCode);
			rs = pst.executeQuery();
			while (rs.next()) {
				list.add(rs.getString("C_CLASS_NAME"));
			}
		} catch (Exception e) {
			throw new DataAccessException("查询失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}
		return list;
	}

	/**
	 * Runs the same two-step load as queryByConditionPage, without paging: first the base rows for
	 * a function code and class, then their extension rows.
	 */
	public List<BaseMailPolicy> getPoliciesByFunCode(String funCode, Class<?> cls) {
		Map<String, BaseMailPolicy> pojoMap = new LinkedHashMap<String, BaseMailPolicy>();
		Connection conn = null;
		PreparedStatement pst = null;
		PreparedStatement pstExt = null;
		ResultSet rs = null;
		ResultSet rsExt = null;
		try {
			conn = loadNewConnection();
			String sql = mailSqlBuilder.getPoliciesByFunCodeSQL();
			pst = conn.prepareStatement(sql);
			// funCode is bound at position 1 and the class simple name at 2.
			pst.setString(1, funCode);
			pst.setString(2, cls.getSimpleName());
			rs = pst.executeQuery();
			while (rs.next()) {
				BaseMailPolicy basePolicy = (BaseMailPolicy) cls.newInstance();
				basePolicy.setId(rs.getString("C_IDEN"));
				basePolicy.setC_FUN_CODE(rs.getString("C_FUN_CODE"));
				basePolicy.setC_MAIL_TO(rs.getString("C_MAIL_TO"));
				basePolicy.setC_MAIL_CC(rs.getString("C_MAIL_CC"));
				basePolicy.setC_SUBJECT(rs.getString("C_SUBJECT"));
				basePolicy.setC_CONTENT(rs.getString("C_CONTENT"));
				basePolicy.setModifier(rs.getString("C_UPDATE_BY"));
				basePolicy.setModifyDate(rs.getString("C_UPDATE_TIME"));
				basePolicy.setOperator(rs.getString("C_CHECK_BY"));
				basePolicy.setAuditDate(rs.getString("C_CHECK_TIME"));
				basePolicy.setAuditState(rs.getInt("N_CHECK_STATE"));
				// 时间处理
				java.text.DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd");
				java.util.Date begin = df.parse(rs.getString("D_BEGIN_DATE"));
				basePolicy.setD_BEGIN_DATE(df.format(begin));
				java.util.Date end = df.parse(rs.getString("D_END_DATE"));
				basePolicy.setD_END_DATE(df.format(end));
				basePolicy.setC_AUTO_ZIP(rs.getString("C_AUTO_ZIP"));
				basePolicy.setC_ZIP_PRE(rs.getString("C_ZIP_PRE"));
				basePolicy.setN_NEED_MDN(rs.getInt("N_NEED_MDN"));
				basePolicy.setN_SUBSECTION_SIZE(rs.getInt("N_SUBSECTION_SIZE"));
				pojoMap.put(basePolicy.getId(), basePolicy);
			}

			if (pojoMap.size() > 0) {
				//查询扩展属性
				pstExt = conn.prepareStatement("select * from t_s_mail_policy_ext where c_rela_id in (select * from table(?)) ");
				String[] idArray = new String[pojoMap.size()];
				idArray = pojoMap.keySet().toArray(idArray);
				pstExt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(idArray, conn));
				rsExt = pstExt.executeQuery();
				List<PropertyDescriptor> extProps = getExtendProps(PojoUtils.getPropertyDescriptors(cls.newInstance()));
				while (rsExt.next()) {
					String relaId = rsExt.getString("C_RELA_ID");
					String fieldCode = rsExt.getString("C_FIELD_CODE");
					String fieldValue = rsExt.getString("C_FIELD_VALUE");
					BaseMailPolicy policy = pojoMap.get(relaId);
					for (PropertyDescriptor prop : extProps) {
						if (prop.getName().equals(fieldCode)) {
							if (prop.getPropertyType() == List.class) {
								Object object = prop.getReadMethod().invoke(policy);
								if (object == null) {
									List<String> list = new ArrayList<String>();
									list.add(fieldValue);
									prop.getWriteMethod().invoke(policy, list);
								} else {
									@SuppressWarnings("rawtypes")
									List list = (List) object;
									list.add(fieldValue);
								}
							} else {
								Object retValue = DaoAssistance.resultSetValueConvert(fieldValue, prop);
								prop.getWriteMethod().invoke(policy, retValue);
							}
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			throw new DataAccessException("查询失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst, pstExt);
			DbFun.releaseConnection(conn);
		}
		List<BaseMailPolicy> pojoList = new ArrayList<BaseMailPolicy>();
		for (BaseMailPolicy policy : pojoMap.values()) {
			pojoList.add(policy);
		}
		return pojoList;
	}

	/**
	 * Two-step load whose base query is narrowed by one extension property. funCode is bound at 1,
	 * the upper-cased property name at 2 and the candidate values as an array at 3. Here cls only
	 * instantiates the results and is not bound as a filter.
	 */
	public List<BaseMailPolicy> getPoliciesByFunAndPropInfo(String funCode, Class<?> cls, String propName, List<String> propValues) {
		Map<String, BaseMailPolicy> pojoMap = new LinkedHashMap<String, BaseMailPolicy>();
		Connection conn = null;
		PreparedStatement pst = null;
		PreparedStatement pstExt = null;
		ResultSet rs = null;
		ResultSet rsExt = null;
		try {
			conn = loadNewConnection();
			String sql = mailSqlBuilder.getPoliciesByFunAndPropInfoForBaseSQL();
			pst = conn.prepareStatement(sql);
			pst.setString(1, funCode);
			pst.setString(2, propName.toUpperCase());
			// propValues must not be null; an empty list binds an empty array.
			String array[] = new String[propValues.size()];
			array = propValues.toArray(array);
			pst.setArray(3, OraDbTool.newInstance().sqlOverLongCondition(array, conn));
			rs = pst.executeQuery();
			while (rs.next()) {
				BaseMailPolicy basePolicy = (BaseMailPolicy) cls.newInstance();
				basePolicy.setId(rs.getString("C_IDEN"));
				basePolicy.setC_FUN_CODE(rs.getString("C_FUN_CODE"));
				basePolicy.setC_MAIL_TO(rs.getString("C_MAIL_TO"));
				basePolicy.setC_MAIL_CC(rs.getString("C_MAIL_CC"));
				basePolicy.setC_SUBJECT(rs.getString("C_SUBJECT"));
				basePolicy.setC_CONTENT(rs.getString("C_CONTENT"));
				basePolicy.setModifier(rs.getString("C_UPDATE_BY"));
				basePolicy.setModifyDate(rs.getString("C_UPDATE_TIME"));
				basePolicy.setOperator(rs.getString("C_CHECK_BY"));
				basePolicy.setAuditDate(rs.getString("C_CHECK_TIME"));
				basePolicy.setAuditState(rs.getInt("N_CHECK_STATE"));
				// 时间处理
				java.text.DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd");
				java.util.Date begin = df.parse(rs.getString("D_BEGIN_DATE"));
				basePolicy.setD_BEGIN_DATE(df.format(begin));
				java.util.Date end = df.parse(rs.getString("D_END_DATE"));
				basePolicy.setD_END_DATE(df.format(end));
				basePolicy.setC_AUTO_ZIP(rs.getString("C_AUTO_ZIP"));
				basePolicy.setC_ZIP_PRE(rs.getString("C_ZIP_PRE"));
				basePolicy.setN_NEED_MDN(rs.getInt("N_NEED_MDN"));
				basePolicy.setN_SUBSECTION_SIZE(rs.getInt("N_SUBSECTION_SIZE"));
				pojoMap.put(basePolicy.getId(), basePolicy);
			}

			if (pojoMap.size() > 0) {
				//查询扩展属性
				pstExt = conn.prepareStatement("select * from t_s_mail_policy_ext where c_rela_id in (select * from table(?)) ");
				String[] idArray = new String[pojoMap.size()];
				idArray = pojoMap.keySet().toArray(idArray);
				pstExt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(idArray, conn));
				rsExt = pstExt.executeQuery();
				List<PropertyDescriptor> extProps = getExtendProps(PojoUtils.getPropertyDescriptors(cls.newInstance()));
				while (rsExt.next()) {
					String relaId = rsExt.getString("C_RELA_ID");
					String fieldCode = rsExt.getString("C_FIELD_CODE");
					String fieldValue = rsExt.getString("C_FIELD_VALUE");
					BaseMailPolicy policy = pojoMap.get(relaId);
					for (PropertyDescriptor prop : extProps) {
						if (prop.getName().equals(fieldCode)) {
							if (prop.getPropertyType() == List.class) {
								Object object = prop.getReadMethod().invoke(policy);
								if (object == null) {
									List<String> list = new ArrayList<String>();
									list.add(fieldValue);
									prop.getWriteMethod().invoke(policy, list);
								} else {
									@SuppressWarnings("rawtypes")
									List list = (List) object;
									list.add(fieldValue);
								}
							} else {
								Object retValue = DaoAssistance.resultSetValueConvert(fieldValue, prop);
								prop.getWriteMethod().invoke(policy, retValue);
							}
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			throw new DataAccessException("查询失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst, pstExt);
			DbFun.releaseConnection(conn);
		}
		List<BaseMailPolicy> pojoList = new ArrayList<BaseMailPolicy>();
		for (BaseMailPolicy policy : pojoMap.values()) {
			pojoList.add(policy);
		}
		return pojoList;
	}

	/**
	 * Builds the base query from the entries of extInfoMap, then runs the same extension load as
	 * the other readers.
	 */
	public List<BaseMailPolicy> getPoliciesByFuncAndExtInfo(String funCode, Class<?> cls, Map<String, Object> extInfoMap) {
		Map<String, BaseMailPolicy> pojoMap = new LinkedHashMap<String, BaseMailPolicy>();
		Connection conn = null;
		PreparedStatement pst = null;
		PreparedStatement pstExt = null;
		ResultSet rs = null;
		ResultSet rsExt = null;
		try {
			conn = loadNewConnection();
			String sql = mailSqlBuilder.getPoliciesByFuncAndExtInfoSQL(extInfoMap);
			pst = conn.prepareStatement(sql);
			pst.setString(1, funCode);
			// After funCode, parameters come in pairs in the map's iteration order: the
			// upper-cased key, then its value. For c_REPORT_CODE mapped to R1 and then c_PORT_LIST
			// mapped to [P1, P2], the positions are 2 = C_REPORT_CODE, 3 = R1, 4 = C_PORT_LIST, 5
			// = an array of P1 and P2. The map must not change between building the SQL and
			// binding.
			int index = 2;
			for (Map.Entry<String, Object> entry : extInfoMap.entrySet()) {
				String fieldName = entry.getKey();
				Object fieldValue = entry.getValue();
				pst.setString(index++, fieldName.toUpperCase());
				if (fieldValue instanceof String) {
					pst.setString(index++, (String) fieldValue);
				} else if (fieldValue instanceof List<?>) {
					@SuppressWarnings("rawtypes")
					List valueList = (List) fieldValue;
					pst.setArray(index++, OraDbTool.newInstance().sqlOverLongCondition(((List<String>) valueList).toArray(new String[valueList.size()]), conn));
				}
			}
			rs = pst.executeQuery();
			while (rs.next()) {
				BaseMailPolicy basePolicy = (BaseMailPolicy) cls.newInstance();
				basePolicy.setId(rs.getString("C_IDEN"));
				basePolicy.setC_FUN_CODE(rs.getString("C_FUN_CODE"));
				basePolicy.setC_MAIL_TO(rs.getString("C_MAIL_TO"));
				basePolicy.setC_MAIL_CC(rs.getString("C_MAIL_CC"));
				basePolicy.setC_SUBJECT(rs.getString("C_SUBJECT"));
				basePolicy.setC_CONTENT(rs.getString("C_CONTENT"));
				basePolicy.setModifier(rs.getString("C_UPDATE_BY"));
				basePolicy.setModifyDate(rs.getString("C_UPDATE_TIME"));
				basePolicy.setOperator(rs.getString("C_CHECK_BY"));
				basePolicy.setAuditDate(rs.getString("C_CHECK_TIME"));
				basePolicy.setAuditState(rs.getInt("N_CHECK_STATE"));
				// 时间处理
				java.text.DateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd");
				java.util.Date begin = df.parse(rs.getString("D_BEGIN_DATE"));
				basePolicy.setD_BEGIN_DATE(df.format(begin));
				java.util.Date end = df.parse(rs.getString("D_END_DATE"));
				basePolicy.setD_END_DATE(df.format(end));
				basePolicy.setC_AUTO_ZIP(rs.getString("C_AUTO_ZIP"));
				basePolicy.setC_ZIP_PRE(rs.getString("C_ZIP_PRE"));
				basePolicy.setN_NEED_MDN(rs.getInt("N_NEED_MDN"));
				basePolicy.setN_SUBSECTION_SIZE(rs.getInt("N_SUBSECTION_SIZE"));
				pojoMap.put(basePolicy.getId(), basePolicy);
			}

			if (pojoMap.size() > 0) {
				//查询扩展属性
				pstExt = conn.prepareStatement("select * from t_s_mail_policy_ext where c_rela_id in (select * from table(?)) ");
				String[] idArray = new String[pojoMap.size()];
				idArray = pojoMap.keySet().toArray(idArray);
				pstExt.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(idArray, conn));
				rsExt = pstExt.executeQuery();
				List<PropertyDescriptor> extProps = getExtendProps(PojoUtils.getPropertyDescriptors(cls.newInstance()));
				while (rsExt.next()) {
					String relaId = rsExt.getString("C_RELA_ID");
					String fieldCode = rsExt.getString("C_FIELD_CODE");
					String fieldValue = rsExt.getString("C_FIELD_VALUE");
					BaseMailPolicy policy = pojoMap.get(relaId);
					for (PropertyDescriptor prop : extProps) {
						if (prop.getName().equals(fieldCode)) {
							if (prop.getPropertyType() == List.class) {
								Object object = prop.getReadMethod().invoke(policy);
								if (object == null) {
									List<String> list = new ArrayList<String>();
									list.add(fieldValue);
									prop.getWriteMethod().invoke(policy, list);
								} else {
									@SuppressWarnings("rawtypes")
									List list = (List) object;
									list.add(fieldValue);
								}
							} else {
								Object retValue = DaoAssistance.resultSetValueConvert(fieldValue, prop);
								prop.getWriteMethod().invoke(policy, retValue);
							}
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			throw new DataAccessException("查询失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst, pstExt);
			DbFun.releaseConnection(conn);
		}
		List<BaseMailPolicy> pojoList = new ArrayList<BaseMailPolicy>();
		for (BaseMailPolicy policy : pojoMap.values()) {
			pojoList.add(policy);
		}
		return pojoList;
	}

	/**
	 * 根据背景报表代码查询绑定的端口:
	 * 集中发送 导出数据（业务接口）
	 * */
	public List<String> getRelaPortsByReportCode(String reportCode) {
		List<String> relaPortList = new ArrayList<String>();
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			conn = loadNewConnection();
			//先查询扩展属性并计算出符合条件的基础主键
			String sql = "select A.C_FIELD_VALUE from t_s_mail_policy_ext A where A.C_FIELD_CODE='c_PORT_LIST'  " +
					"AND A.C_RELA_ID in (select B.C_RELA_ID from t_s_mail_policy_ext B where B.C_FIELD_CODE='c_REPORT_CODE' AND B.C_FIELD_VALUE=?  AND B.C_RELA_ID in (select C.c_rela_id from t_s_mail_policy_ext C where C.C_FIELD_CODE = 'c_SEND_MODE' AND C.C_FIELD_VALUE = '2')) ";
			// Selects the c_PORT_LIST values of policies whose c_REPORT_CODE equals reportCode and
			// whose c_SEND_MODE is 2, one port per row. A port listed by two such policies appears
			// twice. These field codes match the bean property names that insert stores as
			// C_FIELD_CODE.
			pst = conn.prepareStatement(sql);
			pst.setString(1, reportCode);
			rs = pst.executeQuery();
			while (rs.next()) {
				String portCode = rs.getString("C_FIELD_VALUE");
				relaPortList.add(portCode);
			}
		} catch (Exception e) {
			throw new DataAccessException("查询失败：" + e.getMessage(), e);
		} finally {
			DbFun.closeResultSetFinal(rs);
			DbFun.closeStatementFinal(pst);
			DbFun.releaseConnection(conn);
		}
		return relaPortList;
	}

	/**
	 * Holds an id, a function code and a list of port codes; the id and code start as empty
	 * strings and the port list starts empty rather than null.
	 */
	class PolicyRela {

		private String c_id = "";
		private String c_FUN_CODE = "";
		private List<String> c_PORT_CODES = new ArrayList<String>();

		public String getC_id() {
			return c_id;
		}

		public void setC_id(String c_id) {
			this.c_id = c_id;
		}

		public String getC_FUN_CODE() {
			return c_FUN_CODE;
		}

		public void setC_FUN_CODE(String c_FUN_CODE) {
			this.c_FUN_CODE = c_FUN_CODE;
		}

		public List<String> getC_PORT_CODES() {
			return c_PORT_CODES;
		}

		public void setC_PORT_CODES(List<String> c_PORT_CODES) {
			this.c_PORT_CODES = c_PORT_CODES;
		}
	}

	//报表导出策略插入前先进行内容判断
	//集中发送模式下，报表代码、发送模式、端口集合都相同则说明邮件策略相关的数据都相同，不能加入
	private boolean isPolicyExist(BaseMailPolicy mailPolicy){
		boolean isExist = false;

		// Only ExportReportMailPolicy instances are checked; every other policy type is reported
		// as not existing.
		if(mailPolicy instanceof ExportReportMailPolicy) {//如果该邮件策略是导出报表的策略
			ExportReportMailPolicy expRepMailPolicy = (ExportReportMailPolicy)mailPolicy;
			// Runs on a new connection of its own, apart from the caller's open transaction, so
			// policies written earlier in the same insert call are not visible to this check.
			Connection conn = loadNewConnection();
			PreparedStatement pstm = null;
			try {
				// Send mode 1 never counts as a duplicate and returns before any query runs.
				if("1".equals(expRepMailPolicy.getC_SEND_MODE())) {
					return isExist;
				} else if("2".equals(expRepMailPolicy.getC_SEND_MODE())) {
					// Self-joins three extension rows of one policy: the same report code, the
					// same send mode, and a port found in the new policy's port list. A single
					// shared port is enough for a match, so overlapping port lists count as
					// existing even when the lists differ.
					pstm = conn.prepareStatement(" select A.C_RELA_ID from t_s_Mail_Policy_Ext A,t_s_Mail_Policy_Ext B,t_s_Mail_Policy_Ext C where A.C_RELA_ID = B.C_RELA_ID AND B.C_RELA_ID = C.C_RELA_ID AND A.C_FIELD_CODE=? AND A.C_FIELD_VALUE=? AND B.C_FIELD_CODE=? AND B.C_FIELD_VALUE=? AND C.C_FIELD_CODE=? AND C.C_FIELD_VALUE in (select * from table(?)) ");
					pstm.setString(1,"c_REPORT_CODE");
					pstm.setString(2,expRepMailPolicy.getC_REPORT_CODE());
					pstm.setString(3,"c_SEND_MODE");
					pstm.setString(4,expRepMailPolicy.getC_SEND_MODE());
					pstm.setString(5,"c_PORT_LIST");
					pstm.setArray(6, OraDbTool.newInstance().sqlOverLongCondition(expRepMailPolicy.getC_PORT_LIST().toArray(new String[expRepMailPolicy.getC_PORT_LIST().size()]), conn));
				}
				ResultSet rs = pstm.executeQuery();
				// Any returned row marks the policy as existing.
				if(rs.next()) {
					isExist = true;
				}
			} catch (Exception ex) {
				throw new DataAccessException("插入失败：" + ex.getMessage(), ex);
			} finally {
				DbFun.closeStatementFinal(pstm);
				DbFun.releaseConnection(conn);
			}
			return isExist;
		}
		return isExist;
	}
}
