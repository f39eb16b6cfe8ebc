package com.brabelor.mvc.pojo;

import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.service.ServiceException;

/**
 * Stand-in for the platform's pojo loader: the class registered under an id in an app's context.
 */
public class PojoLoader {
	public static Class<?> getPojoClassByIdAndAppCode(String id, String appCode) {
		Context context = YssContextFactory.getInstance().getAppContext(appCode);
		Class<?> clazz = context == null ? null : context.getPojoClass(id);
		if (clazz == null) {
			throw new ServiceException("No pojo " + id + " in app " + appCode);
		}
		return clazz;
	}
}
