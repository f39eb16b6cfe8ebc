/*
 * Registers a POJO description together with its Java class in the communication protocol app's
 * context, so that later lookups by POJO id in that app resolve to this class.
 */
package com.brabelor.communicationProtocol.mail.policy.service.impl;

import com.brabelor.communicationProtocol.support.constant.CPConstant;
import com.brabelor.framework.CP.IMailPolicyRegister;
import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.mvc.pojo.sysinit.PojoInfo;

public class MailPolicyRegister implements IMailPolicyRegister{
	
	public String registPojo(PojoInfo p, Class<?> c) {
		Context ctx = YssContextFactory.getInstance().getAppContext(CPConstant.CP_APP_CODE);
		ctx.addPojoMapClass(p, c);
		return "";
	}

}
