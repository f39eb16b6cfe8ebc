/*
 * Declares a contract that registers a PojoInfo alongside a class and returns a String.
 */
package com.brabelor.communicationProtocol.support.util.service;

import com.brabelor.mvc.pojo.sysinit.PojoInfo;

public interface IExtentionInfoRegister {
	
	public String registPojo(PojoInfo info, Class<?> pojoClazz);
}
