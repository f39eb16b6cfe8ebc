package com.brabelor.framework.api.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's context factory: one context per app code, also found through the
 * activator class that started it.
 */
public class YssContextFactory {
	private static final YssContextFactory INSTANCE = new YssContextFactory();
	private final Map<String, Context> byCode = new ConcurrentHashMap<String, Context>();
	private final Map<Class<?>, Context> byActivator = new ConcurrentHashMap<Class<?>, Context>();

	public static YssContextFactory getInstance() {
		return INSTANCE;
	}

	public void addAppContext(Class<?> activatorClass, Context context) {
		Context known = byCode.putIfAbsent(context.getAppCode(), context);
		byActivator.put(activatorClass, known == null ? context : known);
	}

	public Context getAppContext(String appCode) {
		return byCode.get(appCode);
	}

	public Context getAppContext(Class<?> activatorClass) {
		return byActivator.get(activatorClass);
	}

	public LogInfo getLogInfo() {
		return AppContext.getInstance().getLogInfo();
	}

	public Iterable<Context> getAppContexts() {
		return byCode.values();
	}
}
