/*
 * Stores fax server configurations as one base row plus key/value extension rows, and reads them
 * back into the subclass that matches the server type. Base columns are written by the GeneralDao
 * superclass or by the builder's update SQL. Every property that a runtime subclass adds beyond
 * BaseFaxServerInfo becomes one extension row per value, and user/password list entries go to a
 * separate user table instead. Reads load base rows keyed by identifier first, then fill extension
 * properties by reflection from one batch query. Inserts, updates, field checks and reads all
 * share one static cache of per-class extension property lists.
 */
package com.brabelor.communicationProtocol.fax.server.dao;

import com.brabelor.communicationProtocol.support.fax.pojo.ExtPojoInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.BaseFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.EastFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.TraFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.UserFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.WaveFaxServerInfo;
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
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.context.ContextFactory;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FaxServerDao extends GeneralDao {

    /**
     * sql构建器
     */
    private FaxServerSqlBuilder serverSqlBuilder = null;

    /**
     * 基础服务器信息属性列表
     */
    private static PropertyDescriptor[] baseProps = PojoUtils.getPropertyDescriptors(new BaseFaxServerInfo());

    /**
     * 扩展属性列表，按实体类来分  key：类名，value：扩展属性列表
     */
    private static Map<String, List<PropertyDescriptor>> extPropsMap = new ConcurrentHashMap<>();

    /**
     * 构造
     * @param pool 数据库连接池
     * @param sqlBuilder sql构造器
     */
    public FaxServerDao(DbPool pool, SQLBuilder sqlBuilder) {
        super(pool, sqlBuilder);
        // The cast requires the builder to be a FaxServerSqlBuilder, because the extension, user,
        // update and current-server SQL all come from it. Any other SQLBuilder fails here with
        // ClassCastException.
        this.serverSqlBuilder = (FaxServerSqlBuilder) sqlBuilder;
    }

    /**
     * 批量插入传真服务器信息
     * @param baseBeanList 服务器信息列表
     * @return
     * @throws DataAccessException
     */
    @Override
    public <T extends BaseBean> List<String> insert(List<T> baseBeanList) throws DataAccessException {
        return super.insert(baseBeanList);
    }

    /**
     * 插入扩展信息
     * @param c_iden 服务器标识
     * @param baseBean 服务器信息值对象
     * @param conn 数据库连接
     */
    private <T extends BaseBean> void insertExtInfo(String c_iden, T baseBean, Connection conn) {
        // The bean must be a BaseFaxServerInfo or a subclass. Its extension properties are the
        // ones its runtime class has beyond BaseFaxServerInfo, cached per class name in
        // extPropsMap.
        BaseFaxServerInfo baseInfo = (BaseFaxServerInfo) baseBean;
        String key = baseInfo.getClass().getName();
        if (!extPropsMap.containsKey(key)) {
            extPropsMap.put(key, getExtendProps(baseProps, PojoUtils.getPropertyDescriptors(baseInfo)));
        }
        // An empty list means the class adds nothing beyond the base, as for a plain
        // BaseFaxServerInfo, so no statement is prepared at all.
        List<PropertyDescriptor> extPropList = extPropsMap.get(key);
        if (extPropList != null && extPropList.size() > 0) {
            PreparedStatement pst = null;
            // This statement takes three parameters in the order identifier, field code and value,
            // as bound by setPstParam. It is prepared once and executed again for every row
            // written.
            String sql = this.serverSqlBuilder.getInsertExtSQL();
            try {
                pst = conn.prepareStatement(sql);
                String fieldCode;
                for (PropertyDescriptor prop : extPropList) {
                    fieldCode = prop.getName();
                    // Reads the value through the property's getter; any reflection failure here
                    // is caught below and wrapped.
                    Object obj = prop.getReadMethod().invoke(baseInfo);

                    // 1.如果扩展属性为空，则不再添加该扩展属性
                    if (obj == null || ((obj instanceof String) && StringUtil.IsNullOrEmpty(String.valueOf(obj)))) {
                        // Null values and empty strings write no row, so on read the property
                        // keeps whatever default a new instance has.
                        continue;
                    }

                    // 2.单值对象
                    String fieldValue = "";
                    if (obj instanceof Date) {
                        // Dates are stored as formatted text; queryByBaseInfo converts them back
                        // through DaoAssistance.resultSetValueConvert using the property type.
                        fieldValue = YssFun.formatDatetime((Date) obj);
                        setPstParam(pst, c_iden, fieldCode, fieldValue);
                    } else if (obj instanceof List) {
                        // 3.多值对象
                        List valueList = (List) obj;
                        // Each element becomes its own row under the same field code, so a list
                        // [a, b, c] yields three rows and an empty list yields none.
                        // queryByBaseInfo appends those rows back into a list.
                        for (Object valueObj : valueList) {
                            /**
                             * 处理用户和密码
                             * 1).查询出所有未审核的记录，判断插入用户的code是否包含在其中
                             *  a)如果包含，则比较用户和密码，如果不相同，则更新数据；
                             *  b）如果不包含，则插入数据；
                             * 2).如果引用的时候，已审核的情况下，没有插入数据
                             */
                            if (valueObj instanceof UserFaxServerInfo) {
                                // User entries go to the user table rather than the extension
                                // table, so queryByBaseInfo never loads them back into the list.
                                dealUserFaxInfo((UserFaxServerInfo) valueObj, conn);
                            } else {
                                // Each non-user element is stored as its toString text.
                                setPstParam(pst, c_iden, fieldCode, valueObj.toString());
                            }
                        }
                    } else {
                        setPstParam(pst, c_iden, fieldCode, obj.toString());
                    }
                }
            } catch (Exception e) {
                // Any failure, including reflection errors, reaches the caller as
                // DataAccessException with the cause kept.
                throw new DataAccessException("\u63d2\u5165\u6269\u5c55\u4fe1\u606f\u5931\u8d25\uff1a" + e.getMessage(), e);
            } finally {
                // The one shared statement is closed after all rows are written. The connection
                // stays open because it belongs to the caller.
                DbFun.closeStatementFinal(pst);
            }
        }
    }

    /**
     * 单条插入数据
     * @param baseBean 服务器信息值对象
     * @param conn 数据库连接
     * @return
     * @throws DataAccessException
     */
    @Override
    public <T extends BaseBean> String insert(T baseBean, Connection conn) throws DataAccessException {
        // The superclass writes the base row and returns its identifier. That identifier is the
        // link key of every extension row, which is then written on the same connection.
        String c_iden = super.insert(baseBean, conn);
        // 插入扩展信息
        insertExtInfo(c_iden, baseBean, conn);
        return c_iden;
    }

    /**
     * 处理用户信息
     * @param userFaxServerInfo 用户信息值对象
     * @param conn 数据库连接
     */
    private void dealUserFaxInfo(UserFaxServerInfo userFaxServerInfo, Connection conn) throws SQLException{
        // A state of 1 counts as audited, and such users are left untouched in the user table.
        if (userFaxServerInfo.getAuditState() == 1) {
            // 已审核，不做处理
            return;
        }
        // Every unaudited user row is reloaded for each user element through getUnCheckFaxUsers,
        // which opens its own connection rather than using conn. The match is made by user code.
        List<UserFaxServerInfo> userFaxServerInfoList = getUnCheckFaxUsers();
        UserFaxServerInfo userFaxServer = userInServerInfoList(userFaxServerInfo.getC_USER_CODE(), userFaxServerInfoList);
        // No unaudited row has this user code, so a new row is inserted.
        if (userFaxServer == null) {
            // 插入数据
            insertUserFaxInfo(userFaxServerInfo, conn);
        } else if (!userFaxServerInfo.getC_THD_USER().equals(userFaxServer.getC_THD_USER()) || !userFaxServerInfo.getC_THD_PWD().equals(userFaxServer.getC_THD_PWD())) {
            // 更新数据：按已存在记录的标识更新
            userFaxServerInfo.setId(userFaxServer.getId());
            // Reached only when the third-party user or password differs from the stored row;
            // equal values cause no write. The incoming id was replaced just above so the update
            // targets the existing row.
            updateUserFaxInfo(userFaxServerInfo, conn);
        }
    }

    /**
     * 判断要插入的用户代码是否包含在未审核列表中
     * @param userCode 用户代码
     * @param userFaxServerInfoList list
     * @return
     */
    private UserFaxServerInfo userInServerInfoList(String userCode, List<UserFaxServerInfo> userFaxServerInfoList) {
        // Linear scan by exact user code that returns the first match, so with duplicate codes
        // only the earliest row is considered. Returns null when nothing matches.
        for (UserFaxServerInfo userFaxServerInfo : userFaxServerInfoList) {
            if (userFaxServerInfo.getC_USER_CODE().equals(userCode)) {
                return userFaxServerInfo;
            }
        }
        return null;
    }

    /**
     * 插入用户传真服务器信息
     * @param userFaxServerInfo 用户信息值对象
     * @param conn 数据库连接
     */
    private void insertUserFaxInfo(UserFaxServerInfo userFaxServerInfo, Connection conn) throws SQLException{
        // Parameters are bound in this order: user code, third-party user, password, auditor,
        // audit date, logged-in user as updater, current time as "yyyyMMdd HH:mm:ss", and audit
        // state. The order must match the placeholders of getInsertFaxUserSQL.
        String sql = this.serverSqlBuilder.getInsertFaxUserSQL();
        try (PreparedStatement pst = conn.prepareStatement(sql)) {
            pst.setString(1, userFaxServerInfo.getC_USER_CODE());
            pst.setString(2, userFaxServerInfo.getC_THD_USER());
            pst.setString(3, userFaxServerInfo.getC_THD_PWD());
            pst.setString(4, userFaxServerInfo.getOperator());
            pst.setString(5, userFaxServerInfo.getAuditDate());
            // The updater is taken from the session context, not from the bean's modifier field.
            pst.setString(6, ContextFactory.getContext().getLogInfo().getLoggingUserCode());
            pst.setString(7, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
            pst.setInt(8, userFaxServerInfo.getAuditState());
            pst.executeUpdate();
        }
    }

    /**
     * 更新用户传真信息
     * @param userFaxServerInfo
     * @param conn 数据库连接
     */
    private void updateUserFaxInfo(UserFaxServerInfo userFaxServerInfo, Connection conn) throws SQLException{
        // Binds the same eight values in the same order as the insert, with the identifier as the
        // ninth parameter for the row selection.
        String sql = this.serverSqlBuilder.getUpdateFaxUserSQL();
        try (PreparedStatement pst = conn.prepareStatement(sql)) {
            pst.setString(1, userFaxServerInfo.getC_USER_CODE());
            pst.setString(2, userFaxServerInfo.getC_THD_USER());
            pst.setString(3, userFaxServerInfo.getC_THD_PWD());
            pst.setString(4, userFaxServerInfo.getOperator());
            pst.setString(5, userFaxServerInfo.getAuditDate());
            pst.setString(6, ContextFactory.getContext().getLogInfo().getLoggingUserCode());
            pst.setString(7, DateUtil.getNow("yyyyMMdd HH:mm:ss"));
            pst.setInt(8, userFaxServerInfo.getAuditState());
            pst.setString(9, userFaxServerInfo.getId()); // 标识
            pst.executeUpdate();
        }
    }

    /**
     * 判断字段是否存于表字段中(字段类型不能为数组)
     * @param pojo	验证实体
     * @param propName   字段名称
     * @return
     */
    protected <T extends BaseBean> boolean isNeedField(T pojo, String propName) {
        // Returns false only for names that are extension properties of the bean's runtime class,
        // and true for everything else. That includes base properties and names that match no
        // property at all.
        String key = pojo.getClass().getName();
        if (!extPropsMap.containsKey(key)) {
            extPropsMap.put(key, getExtendProps(baseProps, PojoUtils.getPropertyDescriptors(pojo)));
        }
        List<PropertyDescriptor> extProps = extPropsMap.get(key);
        // 进行比较，是否为扩展属性
        for (PropertyDescriptor prop : extProps) {
            // 如果是，直接返回false
            if (prop.getName().equals(propName)) {
                return false;
            }
        }
        // 如果最终不是，则为返回true
        return true;
    }

    /**
     * 获取扩展属性
     * @param baseProps 基础属性
     * @param props 全部属性
     * @return
     */
    public static List<PropertyDescriptor> getExtendProps(PropertyDescriptor[] baseProps, PropertyDescriptor[] props){
        // Computes the set difference of props minus baseProps, keeping the order of props.
        // Matching uses PropertyDescriptor.equals, which compares the getter and setter Method
        // objects. As a result, a subclass that overrides a base getter or setter yields a
        // descriptor that counts as an extension.
        List<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
        // 遍历完后，扩展属性已剩下
        boolean isBaseProp;
        for (PropertyDescriptor prop : props) {
            isBaseProp = false;
            for (PropertyDescriptor baseProp : baseProps) {
                // 如果在基础属性集合中，则为不是扩展属性
                if (baseProp.equals(prop)) {
                    isBaseProp = true;
                    break;
                }
            }
            if (!isBaseProp) {
                list.add(prop);
            }
        }
        return list;
    }

    /**
     * 为预处理器设置参数值
     * @param pst 预处理器
     * @param iden 数据标识
     * @param fieldCode 字段编码
     * @param fieldValue 字段值
     * @throws SQLException
     */
    private void setPstParam(PreparedStatement pst, String iden, String fieldCode, String fieldValue) throws SQLException {
        // Executes immediately, so every extension value costs one round trip on the shared
        // statement.
        pst.setString(1, iden);
        pst.setString(2, fieldCode);
        pst.setString(3, fieldValue);
        pst.executeUpdate();
    }

    @Override
    public <T extends BasePojo> void deleteById(List<T> pojoList) throws DataAccessException {
        // A null or empty list returns without opening a connection.
        if (pojoList == null || pojoList.size() <= 0) {
            return;
        }
        Connection conn = null;
        PreparedStatement pst = null, pstExt = null;
        boolean bTrans = false;
        try {
            conn = loadNewConnection();
            // Because bTrans is still false here, this turns auto-commit off. Setting bTrans to
            // true afterwards tells endTransFinal in the finally block that a transaction is open
            // whenever commit is not reached.
            conn.setAutoCommit(bTrans);
            bTrans = true;

            String array[] = new String[pojoList.size()];
            for (int i = 0; i < pojoList.size(); i++) {
                array[i] = pojoList.get(i).getId();
            }
            // 1.删除基础信息
            pst = conn.prepareStatement("delete from t_s_fax_server_base where c_iden in (select * from table(?)) ");
            // All ids travel as one array parameter expanded by table(?), so the same statement
            // text serves any number of ids.
            pst.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(array, conn));
            pst.executeUpdate();

            // 2.删除扩展信息
            deleteExtInfoById(array, conn);

            // The base and extension deletes commit together. Auto-commit is then restored, since
            // bTrans is true, and bTrans is cleared so the finally block no longer treats a
            // transaction as open.
            conn.commit();
            conn.setAutoCommit(bTrans);
            bTrans = false;
        } catch (Exception e) {
            throw new DataAccessException("\u5220\u9664\u5931\u8d25:" + e.getMessage(), e);
        } finally {
            DbFun.closeStatementFinal(pst);
            DbFun.closeStatementFinal(pstExt);
            DbFun.endTransFinal(conn, bTrans);
            DbFun.releaseConnection(conn);
        }
    }

    /**
     * 删除扩展信息
     * @param idArray 服务器信息标识列表
     * @param conn 数据库连接
     */
    private void deleteExtInfoById(String[] idArray, Connection conn) {
        PreparedStatement pst = null;
        String sql = "";
        try {
            // The statement runs on the caller's connection, so it joins the caller's transaction.
            // It takes the same single array parameter as the base delete.
            sql = this.serverSqlBuilder.getDelExtByIdSQL();
            pst = conn.prepareStatement(sql);
            pst.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(idArray, conn));
            pst.executeUpdate();
        } catch (Exception e) {
            throw new DataAccessException("\u5220\u9664\u5931\u8d25:" + e.getMessage(), e);
        } finally {
            DbFun.closeStatementFinal(pst);
        }
    }

    @Override
    public <T extends BasePojo> void updateById(List<T> pojoList) throws DataAccessException {
        Connection conn = null;
        PreparedStatement pst = null;
        boolean bTrans = false;
        String auditCode = "", auditTime = "";
        int auditState = 0;
        try {
            conn = loadNewConnection();
            // Same transaction pattern as deleteById: auto-commit is turned off, and bTrans marks
            // the transaction as open until commit succeeds.
            conn.setAutoCommit(bTrans);
            bTrans = true;
            // 1.更新基础信息
            pst = conn.prepareStatement(this.serverSqlBuilder.getUpdateByIdsSQL());
            String[] idArray = new String[pojoList.size()];
            for (int i = 0; i < pojoList.size(); i++) {
                T basePojo = pojoList.get(i);
                idArray[i] = basePojo.getId();

                // 设置特殊字段的值
                if (basePojo instanceof ParamPojo) {
                    ParamPojo paramPojo = (ParamPojo) basePojo;
                    // Every ParamPojo gets the current time as its modify date before binding, so
                    // the stored value is the save time.
                    paramPojo.setModifyDate(DateUtil.getNow("yyyyMMdd HH:mm:ss"));
                }
                // Runs only for IEffectivable beans while n_check is 0, on the same connection so
                // it joins this transaction. The bean is also cast to ParamPojo, so it must be
                // one.
                if (basePojo instanceof IEffectivable && n_check == 0) {
                    //有生效 且是直接保存的时候 进行生效逻辑处理
                    autDateProc = new AutoDateProc(dbNameResolver, sqlbuilder, conn);
                    IEffectivable effectivePojo = (IEffectivable) basePojo;
                    // 预失效
                    autDateProc.inEffectiveDate((ParamPojo) effectivePojo);
                    // 生效
                    autDateProc.effectiveData((ParamPojo) effectivePojo, CheckFuncGroup.Edit.toString());
                }
                // 如果是审核的数据，则审核字段要一致
                if (basePojo instanceof AuditableParamPojo) {
                    AuditableParamPojo auditPojo = (AuditableParamPojo) basePojo;
                    // Audit values are captured only from the element at index 0, and every later
                    // auditable element is overwritten with them. For example, if element 0 has
                    // state 1, all rows are saved with state 1. If element 0 is not auditable,
                    // later ones receive empty strings and state 0.
                    if (i == 0) {
                        auditCode = auditPojo.getOperator();
                        auditTime = auditPojo.getAuditDate();
                        auditState = auditPojo.getAuditState();
                    } else {
                        auditPojo.setOperator(auditCode);
                        auditPojo.setAuditDate(auditTime);
                        auditPojo.setAuditState(auditState);
                    }
                }

                // Every element must be a BaseFaxServerInfo, or this cast fails and the whole
                // transaction is abandoned.
                BaseFaxServerInfo info = (BaseFaxServerInfo) basePojo;
                // Ten positional parameters whose order must match getUpdateByIdsSQL, with the
                // identifier last for the row selection.
                int index = 1;
                pst.setString(index++, info.getC_SERVER_CODE());
                pst.setString(index++, info.getC_SERVER_NAME());
                pst.setString(index++, info.getC_SERVER_TYPE());
                pst.setString(index++, info.getC_DV_STATE());
                pst.setString(index++, info.getModifier());
                pst.setString(index++, info.getModifyDate());
                pst.setString(index++, info.getOperator());
                pst.setString(index++, info.getAuditDate());
                pst.setInt(index++, info.getAuditState());
                pst.setString(index++, info.getId()); // 标识
                pst.executeUpdate();
            }

            // 2.更新扩展信息，先删除再插入
            // 2.1.删除扩展信息
            deleteExtInfoById(idArray, conn);

            // 2.2.插入扩展信息
            for (BasePojo basePojo : pojoList) {
                // Extension rows are replaced wholesale: all old rows were deleted above, and only
                // current non-empty values are written back. A property cleared to null or empty
                // therefore disappears, and user list entries pass through dealUserFaxInfo again.
                insertExtInfo(basePojo.getId(), basePojo, conn);
            }

            conn.commit();
            conn.setAutoCommit(bTrans);
            bTrans = false;

        } catch (Exception e) {
            throw new DataAccessException("\u66f4\u65b0\u5931\u8d25:" + e.getMessage(), e);
        } finally {
            DbFun.closeStatementFinal(pst);
            DbFun.endTransFinal(conn, bTrans);
            DbFun.releaseConnection(conn);
        }
    }

    @Override
    public int queryByConditionCount(HashMap<String, Object> paramMap) {
        return super.queryByConditionCount(paramMap);
    }

    /**
     * 分页查询传真服务器信息
     * @param paraMap 查询条件
     * @param page 分页信息
     * @param clazz class
     * @return 传真服务器列表
     */
    public List<BasePojo> queryByConditionPage(HashMap<String, Object> paraMap, PageInation page, Class<?> clazz) {
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        String sql = "";
        List list = new ArrayList<>();
        // 由于需要保证查询的顺序，因此使用 LinkedHashMap 存储相关信息
        Map<String, BasePojo> map = new LinkedHashMap<>();
        try {
            conn = loadNewConnection();
            // paraMap supplies only parameter names for building the SQL; no values are bound on
            // the statement below.
            List<String> paraNameList = getParaName(paraMap);
            sql = sqlbuilder.getQueryConditionSql(paraNameList);
            sql = buildPagingSql(sql, page);

            pst = conn.prepareStatement(sql);
            rs = pst.executeQuery();
            while (rs.next()) {
                String id = rs.getString("C_IDEN");
                String type = rs.getString("C_SERVER_TYPE");
                // The concrete subclass is chosen from C_SERVER_TYPE so that extension fields have
                // properties to land in.
                BaseFaxServerInfo basePojo = getPojoByType(type);

                basePojo.setId(id);
                basePojo.setC_SERVER_CODE(rs.getString("C_SERVER_CODE"));
                basePojo.setC_SERVER_NAME(rs.getString("C_SERVER_NAME"));
                basePojo.setC_SERVER_TYPE(rs.getString("C_SERVER_TYPE"));
                basePojo.setC_DV_STATE(rs.getString("C_DV_STATE"));
                basePojo.setModifier(rs.getString("C_UPDATE_BY"));
                basePojo.setModifyDate(rs.getString("C_UPDATE_TIME"));
                basePojo.setOperator(rs.getString("C_CHECK_BY"));
                basePojo.setAuditDate(rs.getString("C_CHECK_TIME"));
                basePojo.setAuditState(rs.getInt("N_CHECK_STATE"));

                // Keyed by identifier. A repeated id would replace the earlier object but keep its
                // original position in the LinkedHashMap.
                map.put(id, basePojo);
            }

            if (map.size() > 0) {
                // A single extra query fills extension properties for the whole page. It is
                // skipped for an empty page, so an empty array never reaches table(?).
                queryByBaseInfo(map, conn);
            }
        } catch (Exception e) {
            throw new DataAccessException("\u67e5\u8be2\u5931\u8d25:" + e.getMessage(), e);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            DbFun.releaseConnection(conn);
        }

        // Returns values in row order; an empty page gives an empty list.
        list.addAll(map.values());
        return list;
    }

    /**
     * <p>后台返回两种信息：className 和 json
     * <p>分页查询传真服务器信息
     * @param paraMap 查询条件
     * @param page 分页信息
     * @return
     */
    public Map<String, List<String>> queryFaxServerInfoPage(HashMap<String, Object> paraMap, PageInation page) {
        // Groups JSON by simple class name. For example, two WaveFaxServerInfo rows and one
        // EastFaxServerInfo row give {WaveFaxServerInfo: [json, json], EastFaxServerInfo: [json]}.
        // Order within a group follows the page, but group order is not kept because this is a
        // HashMap. An empty page returns an empty map.
        Map<String, List<String>> map = new HashMap<>();
        List<BasePojo> pojoList = this.queryByConditionPage(paraMap, page, BaseFaxServerInfo.class);
        if (pojoList.size() > 0) {
            for (BasePojo pojo : pojoList) {
                String className = pojo.getClass().getSimpleName();
                if (!map.containsKey(className)) {
                    map.put(className, new ArrayList<>());
                }
                map.get(className).add(JsonUtil.toString(pojo));
            }
            return map;
        }
        return map;
    }

    /**
     * <p>后台返回两种信息：className 和 json
     * <p>通过标识查询服务器信息
     * @param id 标识
     * @return
     */
    public ExtPojoInfo getInfoById(String id) {
        ExtPojoInfo info = null;
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        String sql = "";
        Map<String, BasePojo> map = new HashMap<>();
        try {
            conn = loadNewConnection();
            sql = "select * from t_s_fax_server_base where c_iden = ? ";
            pst = conn.prepareStatement(sql);
            pst.setString(1, id);
            rs = pst.executeQuery();

            // Only the first row is used; the result map stays empty when the id is not found.
            if (rs.next()) {
                String type = rs.getString("C_SERVER_TYPE");
                BaseFaxServerInfo basePojo = getPojoByType(type);

                basePojo.setId(id);
                basePojo.setC_SERVER_CODE(rs.getString("C_SERVER_CODE"));
                basePojo.setC_SERVER_NAME(rs.getString("C_SERVER_NAME"));
                basePojo.setC_SERVER_TYPE(type);
                basePojo.setC_DV_STATE(rs.getString("C_DV_STATE"));
                basePojo.setModifier(rs.getString("C_UPDATE_BY"));
                basePojo.setModifyDate(rs.getString("C_UPDATE_TIME"));
                basePojo.setOperator(rs.getString("C_CHECK_BY"));
                basePojo.setAuditDate(rs.getString("C_CHECK_TIME"));
                basePojo.setAuditState(rs.getInt("N_CHECK_STATE"));

                map.put(id, basePojo);
            }

            if (map.size() > 0) {
                queryByBaseInfo(map, conn);
            }
        } catch (Exception e) {
            throw new DataAccessException("\u67e5\u8be2\u5931\u8d25:" + e.getMessage(), e);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            DbFun.releaseConnection(conn);
        }

        // Returns null when no base row matched. Otherwise the simple class name tells the caller
        // which subclass the JSON describes.
        if (map.size() == 1) {
            BaseFaxServerInfo baseInfo = (BaseFaxServerInfo) map.get(id);
            info = new ExtPojoInfo();
            info.setClassName(baseInfo.getClass().getSimpleName());
            info.setJson(JsonUtil.toString(baseInfo));
        }
        return info;
    }

    /**
     * 初始化扩展信息
     * @param baseInfo 基础信息值对象
     */
    private void initExtProps(BaseFaxServerInfo baseInfo) {
        // Fills the same per-class cache as insertExtInfo and isNeedField, so later reads take the
        // extension list straight from the map.
        String key = baseInfo.getClass().getName();
        if (!extPropsMap.containsKey(key)) {
            extPropsMap.put(key, getExtendProps(baseProps, PojoUtils.getPropertyDescriptors(baseInfo)));
        }
    }

    /**
     * 查询扩展信息
     * @param map 服务器基础信息
     * @param conn 数据库连接
     * @throws Exception
     */
    private void queryByBaseInfo(Map<String, BasePojo> map, Connection conn) throws Exception {
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            // Each result row is one field/value pair, linked to its owner through C_IDEN_RELA.
            pst = conn.prepareStatement("select * from t_s_fax_server_ext where c_iden_rela in (select * from table(?)) ");
            String array[] = new String[map.size()];
            array = map.keySet().toArray(array);
            pst.setArray(1, OraDbTool.newInstance().sqlOverLongCondition(array, conn));
            rs = pst.executeQuery();
            while (rs.next()) {
                String idRela = rs.getString("C_IDEN_RELA");
                // The ids bound to the query are exactly the map's keys, so every returned row
                // finds its owner here.
                BaseFaxServerInfo baseInfo = (BaseFaxServerInfo) map.get(idRela);
                initExtProps(baseInfo);
                List<PropertyDescriptor> extProps = extPropsMap.get(baseInfo.getClass().getName());

                String fieldCode = rs.getString("C_FIELD_CODE");
                String fieldValue = rs.getString("C_FIELD_VALUE");

                // A field code that matches no extension property of the owner's class is skipped,
                // because the loop ends without a match.
                for (PropertyDescriptor prop : extProps) {
                    // 找到对应的字段
                    if (prop.getName().equals(fieldCode)) {
                        // Values accumulate only for properties whose declared type is exactly
                        // List. For example, rows (id1, x, a) and (id1, x, b) give x = [a, b].
                        // Once a list exists it is appended in place through the getter.
                        if (prop.getPropertyType() == List.class) {
                            // 如果为多值对象
                            Object object = prop.getReadMethod().invoke(baseInfo);
                            if (object == null) {
                                List<String> list = new ArrayList<>();
                                list.add(fieldValue);
                                prop.getWriteMethod().invoke(baseInfo, list);
                            } else {
                                List list = (List) object;
                                list.add(fieldValue);
                            }
                        } else {
                            // Scalar values are converted from stored text to the property type.
                            // If the same code repeats for a scalar field, the last row read wins.
                            Object retValue = DaoAssistance.resultSetValueConvert(fieldValue, prop);
                            prop.getWriteMethod().invoke(baseInfo, retValue);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Rethrows unchanged so that each public caller wraps the failure exactly once.
            throw e;
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
        }
    }

    /**
     * 根据类型返回不同的值对象
     * @param type 服务器类型
     * @return
     */
    private BaseFaxServerInfo getPojoByType(String type) {
        // "EastFax" is compared ignoring case, while the other types use case-sensitive prefix
        // tests. For example, "WaveFax2" gives WaveFaxServerInfo, but "wavefax" falls through to
        // the base class.
        if ("EastFax".equalsIgnoreCase(type)) {
            return new EastFaxServerInfo();
        } else if (type.startsWith("WaveFax")) {
            return new WaveFaxServerInfo();
        } else if (type.startsWith("TraFax")) {
            return new TraFaxServerInfo();
        }
        // Unknown types get the base class, which has no extension properties, so any extension
        // rows they own are ignored on read.
        return new BaseFaxServerInfo();
    }


    @Override
    public <K extends BasePojo> List<K> queryByIds(String ids, Class<?> clazz) {
        return super.queryByIds(ids, clazz);
    }

    /**
     * Failures are logged and rethrown, so the caller never takes a short list for all users.
     */
    public List<UserFaxServerInfo> getUnCheckFaxUsers() {
        List<UserFaxServerInfo> resultList = new ArrayList<>();
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        try {
            conn = loadNewConnection();
            // Selects only rows whose check state is 0, which dealUserFaxInfo treats as unaudited.
            String sql = "select * from T_C_CP_THD_USER where N_CHECK_STATE='0' ";
            pst = conn.prepareStatement(sql);
            rs = pst.executeQuery();
            endTransFinal(conn, false);
            while(rs.next()) {
                 UserFaxServerInfo userFaxServerInfo = new UserFaxServerInfo();
                 userFaxServerInfo.setId(rs.getString("C_IDEN"));
                 userFaxServerInfo.setC_USER_CODE(rs.getString("C_USER_CODE"));
                 userFaxServerInfo.setC_THD_USER(rs.getString("C_THD_USER"));
                 userFaxServerInfo.setC_THD_PWD(rs.getString("C_THD_PWD"));
                 userFaxServerInfo.setOperator(rs.getString("C_CHECK_BY"));
                 userFaxServerInfo.setAuditDate(rs.getString("C_CHECK_TIME"));
                 userFaxServerInfo.setModifier(rs.getString("C_UPDATE_BY"));
                 userFaxServerInfo.setModifyDate(rs.getString("C_UPDATE_TIME"));
                 userFaxServerInfo.setAuditState(rs.getInt("N_CHECK_STATE"));
                 resultList.add(userFaxServerInfo);
            }
        } catch (Exception e) {
            logger.log("\u67e5\u8be2\u7528\u6237\u4fe1\u606f\u5931\u8d25", e);
            throw new DataAccessException("\u67e5\u8be2\u5931\u8d25:" + e.getMessage(), e);
        } finally {
            closeResultSetFinal(rs);
            closeStatementFinal(pst);
            releaseConnection(conn);
        }
        // Empty when no unaudited users exist.
        return resultList;
    }


    /**
     * 查询当前用的服务器信息
     * @return
     */
    public BaseFaxServerInfo getCurrentUseServer() {
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        String sql = "";
        BaseFaxServerInfo info = null;
        try {
            conn = loadNewConnection();
            // The builder's SQL decides which server counts as current; only its first row is
            // used.
            sql = serverSqlBuilder.getCurrentUseServerSQL();
            pst = conn.prepareStatement(sql);
            rs = pst.executeQuery();
            Map<String, BasePojo> map = new HashMap<>();
            if (rs.next()) {
                String type = rs.getString("C_SERVER_TYPE");
                String id = rs.getString("C_IDEN");
                BaseFaxServerInfo basePojo = getPojoByType(type);

                basePojo.setId(id);
                basePojo.setC_SERVER_TYPE(type);
                basePojo.setC_SERVER_CODE(rs.getString("C_SERVER_CODE"));
                basePojo.setC_SERVER_NAME(rs.getString("C_SERVER_NAME"));
                basePojo.setC_DV_STATE(rs.getString("C_DV_STATE"));
                basePojo.setModifier(rs.getString("C_UPDATE_BY"));
                basePojo.setModifyDate(rs.getString("C_UPDATE_TIME"));
                basePojo.setOperator(rs.getString("C_CHECK_BY"));
                basePojo.setAuditDate(rs.getString("C_CHECK_TIME"));
                basePojo.setAuditState(rs.getInt("N_CHECK_STATE"));

                map.put(id, basePojo);
            }
            if (map.size() > 0) {
                queryByBaseInfo(map, conn);
                // The map holds at most one entry, so this loop simply picks that entry up.
                for (BasePojo pojo : map.values()) {
                    info = (BaseFaxServerInfo)pojo;
                }
                // Returning inside try still runs the finally block, which closes the result set,
                // statement and connection.
                return info;
            }
        } catch (Exception e) {
            throw new DataAccessException("\u67e5\u8be2\u5931\u8d25:" + e.getMessage(), e);
        } finally {
            DbFun.closeResultSetFinal(rs);
            DbFun.closeStatementFinal(pst);
            DbFun.releaseConnection(conn);
        }
        // Null when the query returned no row.
        return info;
    }
}
