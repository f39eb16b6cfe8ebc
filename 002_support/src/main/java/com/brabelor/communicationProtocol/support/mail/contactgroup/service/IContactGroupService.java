package com.brabelor.communicationProtocol.support.mail.contactgroup.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.HashMap;

/**
 * @Title: IContactGroupService.java
 * @Description: 邮箱联系人分组服务类
 * 
 */
public interface IContactGroupService extends IServiceBus {
	/**
	 * @Title: 邮箱联系人分组新增前查询
	 * @Description: 查询联系人列表用于新增分组选择
	 * @return QueryRes
	 */
	public QueryRes getPlanRelaContactGroupAdd(HashMap<String, Object> param) throws Exception;

	/**
	 * @Title: 邮箱联系人分组修改前查询
	 * @Description: 查询分组已选联系人列表
	 * @return 已选联系人的QueryRes
	 */
	public QueryRes getPlanRelaContactGroupBrow(HashMap<String, Object> param) throws Exception;

	/**
	 * @Title: 邮箱联系人分组查询
	 * @Description: 可分页查询、检索联系人分组
	 * @return QueryRes
	 */
	public QueryRes getContactGroupA(HashMap<String, Object> param);

	/**
	 * @Title: 查询某一邮箱联系人分组是否存在
	 */
	public String checkGroupCode(String c_GROUP_CODE);
}
