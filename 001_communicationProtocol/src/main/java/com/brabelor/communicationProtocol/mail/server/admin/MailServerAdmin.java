/*
 * Reads mail servers through a MailServerDao built from the given pool and builder, offering
 * lookup by code, the full list and code-to-name maps. Each call runs a fresh query, and nothing
 * is cached.
 */
package com.brabelor.communicationProtocol.mail.server.admin;

import com.brabelor.communicationProtocol.mail.server.dao.MailServerDao;
import com.brabelor.communicationProtocol.support.mail.server.pojo.MailServer;
import com.brabelor.framework.api.common.co.BaseAdmin;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邮件服务器数据读取
 */
public class MailServerAdmin extends BaseAdmin {

	private MailServerDao serviceDao = null;

	public MailServerAdmin(DbPool dbPool, SQLBuilder sqlBuilder) {
		serviceDao = new MailServerDao(dbPool, sqlBuilder);
	}

	/**
	 * 根据服务器代码获取邮件服务器，不存在时返回null
	 */
	public MailServer getServerByCode(String serverCode) {
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("C_SERVER_CODE", serverCode);
		List<BasePojo> list = serviceDao.queryByCondition(paraMap, MailServer.class);
		// When several rows share the code, only the first is returned, and which one comes first
		// depends on the builder's ordering.
		return list.isEmpty() ? null : (MailServer) list.get(0);
	}

	/**
	 * 获取所有邮件服务器
	 */
	public List<MailServer> getDataList() {
		List<MailServer> servers = new ArrayList<MailServer>();
		// An empty condition map returns every server row.
		for (BasePojo pojo : serviceDao.queryByCondition(new HashMap<String, Object>(), MailServer.class)) {
			servers.add((MailServer) pojo);
		}
		return servers;
	}

	/**
	 * 服务器代码与名称的映射
	 */
	public HashMap<String, String> getKeyConvertMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		for (MailServer server : getDataList()) {
			map.put(server.getC_SERVER_CODE(), server.getC_SERVER_NAME());
		}
		return map;
	}

	/**
	 * 指定服务器代码与名称的映射
	 */
	public HashMap<String, String> getKeyConvertMap(List<String> listKey) {
		HashMap<String, String> map = getKeyConvertMap();
		// retainAll on the key set removes entries from the map itself, keeping only the requested
		// codes. A requested code with no server is simply absent: keys [A, X] over servers A and
		// B give {A=name of A}.
		map.keySet().retainAll(listKey);
		return map;
	}
}
