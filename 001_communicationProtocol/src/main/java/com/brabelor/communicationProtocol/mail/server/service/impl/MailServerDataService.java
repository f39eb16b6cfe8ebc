/*
 * Serves mail server data to callers of IMailServerDataService by passing calls to one
 * MailServerAdmin, which the constructor builds from the shared database pool and a
 * MailServerSqlBuilder. Lookups by code and the full list go straight through, with unchecked
 * casts to the caller's generic type. The key conversion maps wrap any exception from the admin in
 * a ServiceException.
 */
package com.brabelor.communicationProtocol.mail.server.service.impl;

import com.brabelor.communicationProtocol.mail.server.admin.MailServerAdmin;
import com.brabelor.communicationProtocol.mail.server.dao.MailServerSqlBuilder;
import com.brabelor.communicationProtocol.support.mail.server.pojo.MailServer;
import com.brabelor.communicationProtocol.support.mail.server.service.IMailServerDataService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;

import java.util.HashMap;
import java.util.List;

public class MailServerDataService implements IMailServerDataService {

	/**
	 * Backs the delegating methods below and is set once in the constructor, so each instance
	 * holds its own admin.
	 */
	private MailServerAdmin mailServerAdmin = null;

	public MailServerDataService() {
		mailServerAdmin = new MailServerAdmin(DbPoolFactory.getInstance().getPool(), new MailServerSqlBuilder());
	}

	@Override
	public <K extends BasePojo> K getPojoByCode(String pojoCode) throws ServiceException {
		// The cast is unchecked because K is erased. The admin yields a MailServer, so a caller
		// that binds K to another BasePojo subtype gets a ClassCastException at its own assignment
		// rather than here.
		return (K) mailServerAdmin.getServerByCode(pojoCode);
	}

	@Override
	public <K extends BasePojo> List<K> getDataListByTypes(String[] types) throws ServiceException {
		return null;
	}

	@Override
	public QueryRes getQueryResByTypes(String[] types) throws ServiceException {
		return null;
	}

	@Override
	public <K extends BasePojo> List<K> getDataListByKeys(String[] keys) throws ServiceException {
		return null;
	}

	@Override
	public QueryRes getQueryResByKeys(String[] keys) throws ServiceException {
		return null;
	}

	@Override
	public <K extends BasePojo> List<K> getDataList() throws ServiceException {
		// Going through the raw List lets the admin's list be cast to List<K>. No element is
		// checked, so a type mismatch shows up only when the caller reads an element.
		return (List<K>) (List) mailServerAdmin.getDataList();
	}

	@Override
	public QueryRes getDataListRes() throws ServiceException {
		return null;
	}

	@Override
	public <K extends BasePojo> K getDataByCode(String dataCode) throws ServiceException {
		return null;
	}

	@Override
	public String getMenuId() {
		return null;
	}

	@Override
	public void setMenuId(String menuId) {

	}

	@Override
	public MailServer getServerByCode(String serverCode) throws Exception {
		// Unlike getPojoByCode, this returns the MailServer type directly and declares the broader
		// Exception.
		return mailServerAdmin.getServerByCode(serverCode);
	}

	@Override
	public HashMap<String, String> getKeyConvertMap() throws ServiceException {
		try {
			return mailServerAdmin.getKeyConvertMap();
		} catch (Exception e) {
			// Any exception from the admin, checked or not, is rethrown as a ServiceException so
			// that the method fits the interface's throws clause.
			throw new ServiceException(e);
		}
	}

	@Override
	public HashMap<String, String> getKeyConvertMap(List<String> listKey) throws ServiceException {
		try {
			return mailServerAdmin.getKeyConvertMap(listKey);
		} catch (Exception e) {
			// Uses the same wrapping as the no-argument form, and listKey is forwarded unchanged.
			throw new ServiceException(e);
		}
	}

}
