package com.brabelor.host;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.platform.support.dataservice.service.IDbLinkDataService;

/**
 * Stand-in for the platform's database link service: the links are dblink.&lt;code&gt;.url,
 * .user and .password of platform.properties.
 */
public class DbLinkDataService implements IDbLinkDataService {
	@SuppressWarnings("unchecked")
	public <K extends BasePojo> K getDataByCode(String code) {
		String url = PlatformHome.settings().getProperty("dblink." + code + ".url");
		if (url == null) {
			return null;
		}
		DbLink link = new DbLink();
		link.setC_CONN_CODE(code);
		link.setC_CONN_URL(url);
		link.setC_CONN_USER(PlatformHome.get("dblink." + code + ".user"));
		link.setC_CONN_PWD(PlatformHome.get("dblink." + code + ".password"));
		return (K) link;
	}
}
