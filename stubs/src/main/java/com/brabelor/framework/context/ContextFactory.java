package com.brabelor.framework.context;

import com.brabelor.framework.api.context.AppContext;

/**
 * Stand-in for the platform's access to the session context.
 */
public class ContextFactory {
	public static AppContext getContext() {
		return AppContext.getInstance();
	}
}
