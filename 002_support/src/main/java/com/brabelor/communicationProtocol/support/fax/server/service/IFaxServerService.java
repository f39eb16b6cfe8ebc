/*
 * Declares three fax server queries: a paged search that takes a parameter map and page info, a
 * lookup of the server the current user uses, and the current user's server type as ExtPojoInfo.
 */
package com.brabelor.communicationProtocol.support.fax.server.service;

import com.brabelor.communicationProtocol.support.fax.pojo.ExtPojoInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.BaseFaxServerInfo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The paged query returns a map of string keys to string lists rather than typed server objects,
 * so callers decode the entries themselves.
 */
public interface IFaxServerService extends IServiceBus{

	/**
	 * 分页查询传真服务器信息
	 * @param dataParam
	 * @param pageInfo
	 * @return
	 */
	public Map<String, List<String>> queryFaxServerInfoPage(HashMap<String, Object> dataParam,
			PageInation pageInfo);

	/**
	 * 获取当前用户使用的服务服务信息
	 * @return
	 */
	public BaseFaxServerInfo getCurrentUseServer();
	
	/**
	 * 查询当前用户所服务的服务类型
	 * @return
	 */
	public ExtPojoInfo queryCurrentUserServer();
	
}
