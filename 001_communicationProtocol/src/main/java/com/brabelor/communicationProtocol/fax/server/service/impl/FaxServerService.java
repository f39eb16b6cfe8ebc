/*
 * Service for fax server records that hands every query to one FaxServerDao, which the constructor
 * builds on the default database pool with a FaxServerSqlBuilder. The constructor also stores that
 * DAO in the inherited dao field, so the typed svcDao and the base class share one instance.
 * queryCurrentUserServer builds on the same current-server lookup as getCurrentUseServer and wraps
 * its result for callers that expect ExtPojoInfo.
 */
package com.brabelor.communicationProtocol.fax.server.service.impl;

import com.brabelor.communicationProtocol.fax.server.dao.FaxServerDao;
import com.brabelor.communicationProtocol.fax.server.dao.FaxServerSqlBuilder;
import com.brabelor.communicationProtocol.support.fax.pojo.ExtPojoInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.BaseFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.service.IFaxServerService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.db.DbPoolFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaxServerService  extends ServiceBus<FaxServerService> implements IFaxServerService {
	
	/**
	 * Kept with its concrete type so this class can call FaxServerDao-specific queries that the
	 * inherited field's type may not expose.
	 */
	private FaxServerDao svcDao = null;
	
	public FaxServerService() {
		super();
		svcDao = new FaxServerDao(DbPoolFactory.getInstance().getPool(),new FaxServerSqlBuilder());
		dao = svcDao;
	}

	public Map<String, List<String>> queryFaxServerInfoPage(
			HashMap<String, Object> paraMap, PageInation page) {
		return svcDao.queryFaxServerInfoPage(paraMap, page);
	}

	public ExtPojoInfo getInfoById(String id) {
		return svcDao.getInfoById(id);
	}
	
	public String saveDelRecord(List<BasePojo> pojoList) {
		return "Success";
	}

	@Override
	public BaseFaxServerInfo getCurrentUseServer() {
		return svcDao.getCurrentUseServer();
	}
	

	/**
	 * Packs the current server into ExtPojoInfo with its runtime simple class name and JSON form,
	 * so the caller learns which BaseFaxServerInfo subtype was returned; returns null when no
	 * current server is found.
	 */
	public ExtPojoInfo queryCurrentUserServer() {
		BaseFaxServerInfo info = svcDao.getCurrentUseServer();
		if(info != null){
			ExtPojoInfo extInfo = new ExtPojoInfo();
			extInfo.setClassName(info.getClass().getSimpleName());
			extInfo.setJson(JsonUtil.toString(info));
			return extInfo;
		}
		return null;
	}
}
