/*
 * Rebuilds on each call a map of interface to implementation names from two fixed entries plus
 * each app context's; it resolves an interface by name suffix or instantiates its implementation.
 */
package com.brabelor.framework.api.service;

import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's service factory: a new instance of the implementation a bundle
 * declares for the interface, or of the platform's own stand-in service.
 */
public class YssServiceFactory {
	private static final YssServiceFactory INSTANCE = new YssServiceFactory();
	private final Map<String, String> platformServices = new HashMap<String, String>();

	private YssServiceFactory() {
		platformServices.put("com.brabelor.framework.api.dataservice.IUserDataService", "com.brabelor.host.UserDataService");
		platformServices.put("com.brabelor.platform.support.dataservice.service.IDbLinkDataService", "com.brabelor.host.DbLinkDataService");
	}

	public static YssServiceFactory getInstance() {
		return INSTANCE;
	}

	public Class<?> findInterface(String simpleName) {
		for (String name : implementations().keySet()) {
			if (name.endsWith("." + simpleName)) {
				try {
					return Class.forName(name);
				} catch (ClassNotFoundException e) {
					throw new ServiceException(e);
				}
			}
		}
		throw new ServiceException("No service " + simpleName);
	}

	public <T> T createService(Class<T> iface) {
		String impl = implementations().get(iface.getName());
		if (impl == null) {
			throw new ServiceException("No implementation of " + iface.getName());
		}
		try {
			return iface.cast(Class.forName(impl, true, iface.getClassLoader()).getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new ServiceException("Cannot create " + impl + ": " + (e.getCause() != null ? e.getCause() : e), e);
		}
	}

	private Map<String, String> implementations() {
		Map<String, String> all = new HashMap<String, String>(platformServices);
		for (Context context : YssContextFactory.getInstance().getAppContexts()) {
			all.putAll(context.getServices());
		}
		return all;
	}
}
