/*
 * Holds one shared string constant, the application code CP_APP_CODE.
 */
package com.brabelor.communicationProtocol.support.constant;

/**
 * 常量类
 *
 */
public class CPConstant {
	public static final String CP_APP_CODE = "YSSCP";
}
