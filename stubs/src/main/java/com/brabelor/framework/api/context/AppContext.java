package com.brabelor.framework.api.context;

import com.brabelor.framework.api.common.pi.IApplication;
import com.brabelor.host.PlatformHome;

/**
 * Stand-in for the platform's session context: the logged-in user is login.user of
 * platform.properties.
 */
public class AppContext {
	private static final AppContext INSTANCE = new AppContext();

	public static AppContext getInstance() {
		return INSTANCE;
	}

	public String getUserCode() {
		return PlatformHome.get("login.user");
	}

	/**
	 * The platform's application server, whose file root is the file store root.
	 */
	public IApplication getPlatformInfo() {
		return () -> PlatformHome.get("filestore.root");
	}

	public LogInfo getLogInfo() {
		return new LogInfo(getUserCode());
	}
}
