/*
 * Reads fax send status rows from the faxstat table, either through this DAO's own pool or through
 * the pool of a configured dbLink. The two lookup methods build the same parameterised "ord_no in
 * (...)" query and map each row into an EastFaxStat by reflection. One returns the rows in order
 * and the other keys them by order number. Every method closes its result set, statement and
 * connection in a finally block, even when the query fails.
 */
package com.brabelor.communicationProtocol.fax.state.dao;

import com.brabelor.communicationProtocol.fax.state.pojo.EastFaxStat;
import com.brabelor.communicationProtocol.support.fax.server.pojo.EastFaxServerInfo;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.PojoUtils;
import com.brabelor.platform.support.dataservice.service.IDbLinkDataService;

import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EastFaxStatDao extends GeneralDao {

	public EastFaxStatDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}

	/***
	 * 查询序列值
	 * @return
	 */
	public String getSequValue(){
		ResultSet rs = null;
		PreparedStatement pst = null;
		Connection conn = null;
		String seqVal = "";
		// Uses this DAO's default pool; the EastFax dbLink settings play no part in this call.
		try{
			conn = loadNewConnection();
			String sql = "select sequ_faxstat.nextval from dual";
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			// The sequence query returns one row; if it returned none, the method would return the
			// initial empty string.
			if (rs.next()) {
				seqVal = rs.getString(1);
			}
		}catch(Exception ex){
			// Any failure, including getting the connection, surfaces as ServiceException; the
			// finally block still releases the resources in reverse order of acquisition.
			throw new ServiceException("查询序列号出错", ex);
		}
		finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return seqVal;
	}


	/***
	 * 按ordid的集合查找faxstat表，查出状态等信息
	 * @param ordIds
	 * @return
	 */
	public List<EastFaxStat> getEastStatByOrds(List<String> ordIds, EastFaxServerInfo serviceInfo) {
		List<EastFaxStat> statList = new ArrayList<EastFaxStat>();
		// As in getEastStatMapByOrds: an empty list never produces "in ()".
		if(ordIds == null || ordIds.size() == 0) {
			return statList;
		}
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			StringBuffer sqlBuf = new StringBuffer();
			// A non-empty dbUser becomes a schema prefix ("X.faxstat"); otherwise the unqualified
			// table name resolves against the connection's default schema.
			if (!StringUtil.IsNullOrEmpty(serviceInfo.getDbUser())) {
				sqlBuf.append("select * from ").append(serviceInfo.getDbUser()).append(".faxstat where ord_no in (");
			}else {
				sqlBuf.append("select * from faxstat where ord_no in (");
			}
			int size = ordIds.size();
			// Emits one placeholder per id with commas only between them; for 3 ids the loop gives
			// "?", "?,", "?,?", ... and finally "in (?,?,?)".
			for (int i = 0; i < size; i++) {
				sqlBuf.append("?");
				if(i < size - 1) {
					sqlBuf.append(",");
				}
			}
			sqlBuf.append(")");
			conn = loadNewConnection4EastFax(serviceInfo);
			pst = conn.prepareStatement(sqlBuf.toString());
			// JDBC parameter indexes start at 1, so id i binds to position i + 1 in the same order
			// as the placeholders.
			for (int i = 0; i < size; i++) {
				pst.setString(i + 1, ordIds.get(i));
			}
			rs = pst.executeQuery();
			ResultSetTools rsTools = new ResultSetTools(this.dbNameResolver,
					sqlbuilder);
			// Property descriptors come once from a sample instance and are reused by setResultSet
			// for every row.
			BasePojo t = new EastFaxStat();
			PropertyDescriptor[] props = PojoUtils.getPropertyDescriptors(t);
			while (rs.next()) {
				t = setResultSet(rsTools, rs, EastFaxStat.class, props);
				EastFaxStat sta = (EastFaxStat)t;
				statList.add(sta);
			}
		} catch (Exception e) {
			// Wraps SQL errors and the dbLink lookup failure from loadNewConnection4EastFax alike.
			throw new DataAccessException("查询失败:" + e.getMessage(), e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return statList;
	}
	
	
	/***
	 * 按ordid的集合查找faxstat表，查出状态等信息，按ord_No组成Map
	 * @param ordIds
	 * @return
	 */
	public Map<String, EastFaxStat> getEastStatMapByOrds(List<String> ordIds, EastFaxServerInfo serviceInfo) {
		// Same query as getEastStatByOrds, but the result is keyed by ord_No for lookups by order
		// number.
		Map<String, EastFaxStat> statMap = new HashMap<String, EastFaxStat>();
		if(ordIds == null || ordIds.size() == 0) {
			return statMap;
		}
		Connection conn = null;
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			StringBuffer sqlBuf = new StringBuffer();
			if (!StringUtil.IsNullOrEmpty(serviceInfo.getDbUser())) {
				sqlBuf.append("select * from ").append(serviceInfo.getDbUser()).append(".faxstat where ord_no in (");
			}else {
				sqlBuf.append("select * from faxstat where ord_no in (");
			}
			int size = ordIds.size();
			for (int i = 0; i < size; i++) {
				sqlBuf.append("?");
				if(i < size - 1) {
					sqlBuf.append(",");
				}
			}
			sqlBuf.append(")");
			conn = loadNewConnection4EastFax(serviceInfo);
			pst = conn.prepareStatement(sqlBuf.toString());
			for (int i = 0; i < size; i++) {
				pst.setString(i + 1, ordIds.get(i));
			}
			rs = pst.executeQuery();
			ResultSetTools rsTools = new ResultSetTools(this.dbNameResolver,
					sqlbuilder);
			BasePojo t = new EastFaxStat();
			PropertyDescriptor[] props = PojoUtils.getPropertyDescriptors(t);
			while (rs.next()) {
				t = setResultSet(rsTools, rs, EastFaxStat.class, props);
				EastFaxStat sta = (EastFaxStat)t;
				// If several rows share an ord_No, the last row read overwrites the earlier ones,
				// so the map can hold fewer entries than rows returned.
				statMap.put(sta.getOrd_No(),sta);
			}
		} catch (Exception e) {
			throw new DataAccessException("查询EastFax状态失败:" + e.getMessage(), e);
		} finally {
			closeResultSetFinal(rs);
			closeStatementFinal(pst);
			releaseConnection(conn);
		}
		return statMap;
	}
	
	
	/*
	 * 配置了dbLink时从对应连接池取EastFax库连接，否则使用默认连接
	 */
	private Connection loadNewConnection4EastFax(EastFaxServerInfo serverInfo) throws Exception {
		Connection conn = null;
		if (!StringUtil.IsNullOrEmpty(serverInfo.getDbLink())) {
			IDbLinkDataService dbLinkSvc = YssServiceFactory
					.getInstance().createService(IDbLinkDataService.class);
			DbLink dbLink = dbLinkSvc.getDataByCode(serverInfo.getDbLink());
			// An unknown link code throws here; the calling lookups catch it and rethrow it as
			// DataAccessException.
			if (dbLink == null) {
				throw new Exception("EastFax传真服务器dbLink[" + serverInfo.getDbLink()
						+ "]不存在");
			}
			// The connection comes from the pool named by the link's connection code, so
			// releaseConnection in the callers must hand it back to that pool.
			conn = DbPoolFactory.getInstance(dbLink).getPool(dbLink.getC_CONN_CODE())
					.getConnection();
		} else {
			conn = loadNewConnection();
		}
		return conn;
	}
	
}
