/*
 * Serves the contact group rows for area A. getContactGroupA fetches rows through its own
 * ContactGroupDao. It attaches the column headers configured under emailContactGroup in the
 * communication app context, then marks the result Success with menu id portGroup. Any exception
 * is logged, and the result is returned marked Fault instead of being thrown. getKeyConvertMap
 * hands back the DAO's field mapping unchanged.
 */
package com.brabelor.communicationProtocol.mail.contactgroup.admin;

import com.brabelor.communicationProtocol.activator.CommunicationActivator;
import com.brabelor.communicationProtocol.mail.contactgroup.dao.ContactGroupDao;
import com.brabelor.framework.api.common.co.BaseAdmin;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.mvc.pojo.sysinit.HeadKey;
import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;

import java.util.HashMap;
import java.util.List;

/**
 * 联系人群组A区
 */
public class ContactGroupAdmin extends BaseAdmin {
	
	private ContactGroupDao serviceDao = null;
	private final Logger logger = LogManager.getLogger(ContactGroupAdmin.class);
	public ContactGroupAdmin(DbPool dbPool, SQLBuilder sqlBuilder) {
		serviceDao = new ContactGroupDao(dbPool, sqlBuilder);
	}
	
	/**
	 * A区查询联系人模块的群组信息
	 * @param paraMap 前台传参
	 * @return QueryRes 查询联系人模块的群组信息
	 */
	public QueryRes getContactGroupA(HashMap<String, Object> paraMap) {
		QueryRes queryRes = new QueryRes();
		try {
			// This passes null where ContactGroupService passes its inherited bundle context.
			List<BasePojo> dataList = serviceDao.getContactGroupA(paraMap, null);
			ListHeadDtl listHeadInfo = YssContextFactory.getInstance().getAppContext(CommunicationActivator.class).getListHeadMap("emailContactGroup");
			List<HeadKey> headKeyList = listHeadInfo.getHeadKeyList();
			queryRes.setDataList(dataList);
			queryRes.setHeadKeyList(headKeyList);
			queryRes.setOperRes("Success");
            queryRes.setMenuId("portGroup");
		} catch (Exception ex) {
			logger.log("联系人群组模块：A区查询群组失败", ex);
			// Data or headers may be unset on this path, so callers should check the operation
			// result before reading them.
			queryRes.setOperRes("Fault");
		}
		return queryRes;
	}
	
	/**
	 * 獲取A区映射字段
	 * @return Map
	 */
	public HashMap<String, String> getKeyConvertMap() {
		return serviceDao.getKeyConvertMap();
	}
	
}
