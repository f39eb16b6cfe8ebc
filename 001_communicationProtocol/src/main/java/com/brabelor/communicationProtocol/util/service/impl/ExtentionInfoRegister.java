/*
 * Registers a pojo description and its class with the application context that is looked up by the
 * communication protocol's app code.
 */
package com.brabelor.communicationProtocol.util.service.impl;

import com.brabelor.communicationProtocol.support.constant.CPConstant;
import com.brabelor.communicationProtocol.support.util.service.IExtentionInfoRegister;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.mvc.pojo.sysinit.PojoInfo;

public class ExtentionInfoRegister implements IExtentionInfoRegister {
	public String registPojo(PojoInfo pojo, Class<?> clazz) {
		Context context = YssContextFactory.getInstance().getAppContext(
				CPConstant.CP_APP_CODE);
		context.addPojoMapClass(pojo, clazz);
		// The result carries no information: callers get an empty string whenever registration
		// returns without throwing.
		return "";
	}
}
