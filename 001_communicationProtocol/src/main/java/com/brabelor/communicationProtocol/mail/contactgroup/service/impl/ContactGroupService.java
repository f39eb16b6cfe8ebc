/*
 * Answers contact group screen queries with a QueryRes. Each QueryRes bundles rows, column headers
 * from the contactGroup list-head configuration, a status and the menu id. The constructor builds
 * one ContactGroupDao and installs it as the inherited dao. Each query method catches any
 * exception, logs it and returns a Fault result instead of throwing. getPlanRelaContactGroupAdd
 * gets its rows from the contact-group relation service rather than this DAO. queryByCondition
 * sets the inherited menuId before deferring to the inherited paged query.
 */
package com.brabelor.communicationProtocol.mail.contactgroup.service.impl;

import com.brabelor.communicationProtocol.activator.CommunicationActivator;
import com.brabelor.communicationProtocol.mail.contactgroup.dao.ContactGroupDao;
import com.brabelor.communicationProtocol.mail.contactgroup.dao.ContactGroupSqlBuilder;
import com.brabelor.communicationProtocol.support.mail.contactgroup.service.IContactGroupService;
import com.brabelor.communicationProtocol.support.mail.contactgrouprela.service.IContactGroupRelaService;
import com.brabelor.communicationProtocol.support.mail.contacts.pojo.Contacts;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;

import java.util.HashMap;
import java.util.List;

/**
 * 联系人群组Service类
 */
public class ContactGroupService extends ServiceBus<ContactGroupService> implements IContactGroupService{

	private ContactGroupDao serviceDao = null;
	/**
	 * One key drives both the header lookup and the menu id sent back, so changing it changes
	 * both.
	 */
	String portGroupMenuId = "contactGroup";
	public ContactGroupService() throws Exception {
		
		serviceDao = new ContactGroupDao(DbPoolFactory.getInstance().getPool(),new ContactGroupSqlBuilder());
	
		super.dao = serviceDao;
	}
	
	/**
	 * 查询联系人模块的群组信息
	 * @param paraMap 前台传参
	 * @return QueryRes 查询联系人模块的群组信息
	 */
	public QueryRes getContactGroupA(HashMap<String, Object> paraMap) {
		QueryRes queryRes = new QueryRes();
		try {
			// Unlike ContactGroupAdmin, this passes the inherited bundleContext to the DAO.
			List<BasePojo> dataList = serviceDao.getContactGroupA(paraMap,bundleContext);
			ListHeadDtl listHeadInfo = YssContextFactory.getInstance().getAppContext(CommunicationActivator.class).getListHeadMap(portGroupMenuId);
			List<HeadKey> headKeyList = listHeadInfo.getHeadKeyList();
			queryRes.setDataList(dataList);
			queryRes.setHeadKeyList(headKeyList);
			// This runs after rows and headers are set, since it works on the assembled result;
			// getContactGroupListData does not call it.
			setShowConvertAssemble(queryRes);
			queryRes.setOperRes("Success");
            queryRes.setMenuId(portGroupMenuId);
		} catch (Exception ex) {
			logger.log("联系人群组模块：A区查询群组失败", ex);
			queryRes.setOperRes("Fault");
		}
		return queryRes;
	}
	
	@Override
	public QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation pageIna) {
		// The inherited menuId field is set before delegating, so the base query sees
		// contactGroup. The field keeps that value after the call returns.
		menuId = portGroupMenuId;
		return super.queryByCondition(paraMap, pageIna);
	}
	
	/**
	 * 查询联系人页签B区 群组的信息
	 * @param  paraMap 前台传参
	 */
	public QueryRes getContactGroupListData(HashMap<String, Object> paraMap) {
		QueryRes queryRes = new QueryRes();
		try {
			// This differs from getContactGroupA only in the DAO query used and in skipping
			// setShowConvertAssemble.
			List<BasePojo> dataList = serviceDao.getContactGroupListData(paraMap,bundleContext);
			ListHeadDtl listHeadInfo = YssContextFactory.getInstance().getAppContext(CommunicationActivator.class).getListHeadMap(portGroupMenuId);
			List<HeadKey> headKeyList = listHeadInfo.getHeadKeyList();
			queryRes.setDataList(dataList);
			queryRes.setHeadKeyList(headKeyList);
			queryRes.setOperRes("Success");
            queryRes.setMenuId(portGroupMenuId);
        }catch(Exception ex){
            logger.log("联系人群组模块：查询群组信息失败", ex);
            queryRes.setOperRes("Fault");
        }
		return queryRes;
	}
	
	/**
	 * 获取群组关联方案界面的新增群组
	 * @param  paraMap 前台传参
	 * @return queryRes 新增群组
	 */
	public QueryRes getPlanRelaContactGroupBrow(HashMap<String, Object> paraMap) throws Exception {
		QueryRes queryRes = new QueryRes();
		try {
			// Only paraMap reaches this DAO call; no bundle context is passed.
			List<BasePojo> dataList = serviceDao.getPlanRelaContactGroupBrow(paraMap);
			ListHeadDtl listHeadInfo = YssContextFactory.getInstance().getAppContext(CommunicationActivator.class).getListHeadMap(portGroupMenuId);
			List<HeadKey> headKeyList = listHeadInfo.getHeadKeyList();
			queryRes.setDataList(dataList);
			queryRes.setHeadKeyList(headKeyList);
			setShowConvertAssemble(queryRes);
			queryRes.setOperRes("Success");
            queryRes.setMenuId(portGroupMenuId);
		} catch (Exception ex) {
			logger.log("联系人群组模块：获取群组关联方案界面的新增群组失败", ex);
			queryRes.setOperRes("Fault");
		}
		return queryRes;
	}
	
	/**
	 * 检查群组关联方案界面的新增群组已经存在
	 * @param  groupCode 前台获取群组代码
	 * @return 群組代碼
	 */
	public String checkGroupCode(String groupCode) {
		// This returns whatever the DAO reports for the code, with no QueryRes wrapping or
		// exception handling here.
		return serviceDao.checkGroupCode(groupCode);
	}
	
	/**
	 * 获取方案关联群组界面的新增群组
	 * @param paraMap 前台传参
	 */
	public QueryRes getPlanRelaContactGroupAdd(HashMap<String, Object> paraMap) throws Exception{
		QueryRes queryRes = new QueryRes();
		try {
			// 可选的联系人：尚未加入C_GROUP_CODE群组的联系人
			List<Contacts> dataList = YssServiceFactory.getInstance().createService(IContactGroupRelaService.class)
					.querySelectContacts((String) paraMap.get("C_GROUP_CODE"));
			ListHeadDtl listHeadInfo = YssContextFactory.getInstance().getAppContext(CommunicationActivator.class).getListHeadMap(portGroupMenuId);
			// A missing C_GROUP_CODE reaches the relation service as null, while a non-String
			// value fails the cast above and ends in Fault.
			queryRes.setDataList(dataList);
			// The headers come from the same contactGroup configuration as the group lists, though
			// the rows here are Contacts.
			queryRes.setHeadKeyList(listHeadInfo.getHeadKeyList());
			queryRes.setOperRes("Success");
			queryRes.setMenuId(portGroupMenuId);
		} catch (Exception ex) {
			logger.log("联系人群组模块：获取新增群组可选联系人失败", ex);
			queryRes.setOperRes("Fault");
		}
		return queryRes;
	}
	
}
