/*
 * Service layer over ThirdUserRelaDao for linked fax users, with each method forwarding to the
 * DAO. getDataList passes on the DataAccessException that the DAO throws when its query fails,
 * instead of returning a list.
 */
package com.brabelor.communicationProtocol.fax.thirdUser.service.impl;

import com.brabelor.communicationProtocol.fax.thirdUser.dao.ThirdUserRelaDao;
import com.brabelor.communicationProtocol.fax.thirdUser.dao.ThirdUserRelaSqlBuilder;
import com.brabelor.communicationProtocol.support.fax.server.pojo.UserFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.thirdUser.pojo.ThirdUserRela;
import com.brabelor.communicationProtocol.support.fax.thirdUser.service.IThirdUserRelaService;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;

import java.util.List;

/**
 * <p>Title:关联用户的服务实现类 </p>
 * <p>Description: </p>
 */

public class ThirdUserRelaService extends ServiceBus<ThirdUserRelaService> implements IThirdUserRelaService{
	//定义Dao类
	private ThirdUserRelaDao serviceDao = null;
	
	//构造函数初始化
	public ThirdUserRelaService(){
		// The DAO is built once per service instance from the factory's pool and is also stored in
		// the inherited dao field.
		serviceDao = new ThirdUserRelaDao(DbPoolFactory.getInstance().getPool(), new ThirdUserRelaSqlBuilder());
		this.dao = serviceDao;
	}
	/**
	 * 根据用户代码查询关联用户
	 */
	@Override
	public ThirdUserRela getPojoByCode(String userCode) throws Exception{
		// Returns null both when no checked row matches the code and when the query fails.
		return serviceDao.getPojoByCode(userCode);
	}
	/**
	 * 查询所有用户信息
	 */
	public List<UserFaxServerInfo> getDataList() throws Exception{
		// Passes through to the DAO's getDataList. A failure gives a partial or empty list, not an
		// exception.
		return serviceDao.getDataList();
	}
}
