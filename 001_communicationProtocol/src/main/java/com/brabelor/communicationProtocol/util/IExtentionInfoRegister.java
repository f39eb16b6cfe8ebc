/*
 * Declares one operation that maps a pojo description to a Java class and returns a string.
 */
package com.brabelor.communicationProtocol.util;

import com.brabelor.mvc.pojo.sysinit.PojoInfo;

public interface IExtentionInfoRegister  {
	public String registPojo(PojoInfo pojo, Class<?> clazz);
}
