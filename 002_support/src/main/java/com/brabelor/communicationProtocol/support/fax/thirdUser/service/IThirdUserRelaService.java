/*
 * Declares service-bus reads of fax third-party user bindings: one ThirdUserRela for a system user
 * code, and a full list typed as UserFaxServerInfo rather than ThirdUserRela.
 */
package com.brabelor.communicationProtocol.support.fax.thirdUser.service;

import com.brabelor.communicationProtocol.support.fax.server.pojo.UserFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.thirdUser.pojo.ThirdUserRela;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.List;

public interface IThirdUserRelaService extends IServiceBus {

	/**
	 * @Title: getPojoByCode
	 * @Description: 根据用户编号获取用户绑定的第三方用户信息
	 * @return 第三方用户信息
	 */
	public ThirdUserRela getPojoByCode(String userCode) throws Exception;

	/**
	 * @Title: getDataList
	 * @Description: 获取系统所有第三方用户信息
	 * @return 第三方用户列表
	 */
	public List<UserFaxServerInfo> getDataList() throws Exception;

}
