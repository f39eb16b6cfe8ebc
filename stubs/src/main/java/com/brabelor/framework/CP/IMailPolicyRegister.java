package com.brabelor.framework.CP;

import com.brabelor.mvc.pojo.sysinit.PojoInfo;

/**
 * Stand-in for the platform's interface through which other bundles register mail policy pojos.
 */
public interface IMailPolicyRegister {
	String registPojo(PojoInfo info, Class<?> clazz);
}
