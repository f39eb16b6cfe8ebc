/*
 * Reads linked third-party user rows from the table named by ThirdUserRelaTableName.thirduser.
 * Both queries open a new connection, run a prepared statement and call endTransFinal before
 * walking the result set. They map rows with ResultSetTools and close the result set, statement
 * and connection in finally. getPojoByCode keeps only checked rows for one user code and returns
 * null when nothing matches or an error occurs. getDataList reads every row, unfiltered, as
 * UserFaxServerInfo and throws DataAccessException on error.
 */
package com.brabelor.communicationProtocol.fax.thirdUser.dao;

import com.brabelor.communicationProtocol.support.fax.server.pojo.UserFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.thirdUser.pojo.ThirdUserRela;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.database.ResultSetTools;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:关联用户Dao </p>
 * <p>Description: </p>
 */

public class ThirdUserRelaDao extends GeneralDao {
	/**
	 * 构造器初始化
	 * @param pool
	 * @param sqlbuilder
	 */
	public ThirdUserRelaDao(DbPool pool, SQLBuilder sqlbuilder) {
		super(pool, sqlbuilder);
	}
	/**
	 * 根据用户代码获取一个已审核的POJO对象，如果没有找到或查询失败则返回null
	 * @param userCode 用户代码
	 * @return
	 */
	public ThirdUserRela getPojoByCode(String userCode) {
		ThirdUserRela result = null;
		// 1、取得链接
		Connection conn = null;
		// 2、Statement
		PreparedStatement pst = null;
		// 3、结果集
		ResultSet rs = null;
		// 4、结果集工具
		ResultSetTools rsTools = null;
		try {
			conn = this.loadNewConnection();
			// Concatenating the enum calls its toString, which yields the table name. Only rows
			// whose n_check_state is 1 are matched.
			String sql = "select * from " + ThirdUserRelaTableName.thirduser
					+ " where c_user_code = ?"
					+ " and n_check_state = 1";
			pst = conn.prepareStatement(sql);
			pst.setString(1, userCode);
			rs = pst.executeQuery();
			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			// 这一步是至关重要的，释放不需要的链接对象
			this.endTransFinal(conn, false);
			// 5、查询结果集
			if (rs.next()) {
				result = (ThirdUserRela) rsTools.ResultToBean(rs,ThirdUserRela.class);
			}
		} catch (Exception e) {
			logger.log("查询用户关联信息失败", e);
			// Any failure, including a failed mapping, returns null, so callers cannot tell an
			// error from no match. The finally block still runs before the method returns.
			return result;
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
		return result;
	}
	/**
	 * 查询所有数据的方法
	 * @return List形式
	 */
	public List<UserFaxServerInfo> getDataList() {
		List<UserFaxServerInfo> resultList = new ArrayList<UserFaxServerInfo>();
		// 1、取得链接
		Connection conn = null;
		// 2、Statement
		PreparedStatement pst = null;
		// 3、结果集
		ResultSet rs = null;
		// 4、结果集工具
		ResultSetTools rsTools = null;
		try {
			conn = this.loadNewConnection();
			String sql = "select * from " + ThirdUserRelaTableName.thirduser;
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			rsTools = new ResultSetTools(dbNameResolver, sqlbuilder);
			// 这一步是至关重要的，释放不需要的链接对象
			this.endTransFinal(conn, false);
			// 5、查询结果集
			while (rs.next()) {
				// Rows are mapped to UserFaxServerInfo, not ThirdUserRela, and an empty table
				// gives an empty list.
				resultList.add((UserFaxServerInfo) rsTools.ResultToBean(rs, UserFaxServerInfo.class));
			}
		} catch (Exception e) {
			logger.log("查询用户信息失败", e);
			throw new DataAccessException("查询用户信息失败：" + e.getMessage(), e);
		} finally {
			this.closeResultSetFinal(rs);
			this.closeStatementFinal(pst);
			this.releaseConnection(conn);
		}
		return resultList;
	}
}
