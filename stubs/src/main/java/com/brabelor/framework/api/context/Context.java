package com.brabelor.framework.api.context;

import com.brabelor.mvc.pojo.sysinit.ListHeadDtl;
import com.brabelor.mvc.pojo.sysinit.PojoInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's application context: the bundle's app code, its declared services
 * (interface name to implementation name) and its pojo classes by id.
 */
public class Context {
	private final String appCode;
	private final Map<String, String> services = new ConcurrentHashMap<String, String>();
	private final Map<String, Class<?>> pojos = new ConcurrentHashMap<String, Class<?>>();

	public Context(String appCode) {
		this.appCode = appCode;
	}

	public String getAppCode() {
		return appCode;
	}

	public void addService(String interfaceName, String implName) {
		services.put(interfaceName, implName);
	}

	public Map<String, String> getServices() {
		return services;
	}

	public void addPojoMapClass(PojoInfo info, Class<?> clazz) {
		pojos.put(info.getId(), clazz);
	}

	public Class<?> getPojoClass(String id) {
		return pojos.get(id);
	}

	public ListHeadDtl getListHeadMap(String menuId) {
		return new ListHeadDtl();
	}
}
