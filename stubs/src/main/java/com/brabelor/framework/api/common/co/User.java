package com.brabelor.framework.api.common.co;

/**
 * Stand-in for the platform's user record.
 */
public class User extends BasePojo {
	private static final long serialVersionUID = 1L;
	private String c_USER_CODE;
	private String c_USER_NAME;

	public String getC_USER_CODE() {
		return c_USER_CODE;
	}

	public void setC_USER_CODE(String c_USER_CODE) {
		this.c_USER_CODE = c_USER_CODE;
	}

	public String getC_USER_NAME() {
		return c_USER_NAME;
	}

	public void setC_USER_NAME(String c_USER_NAME) {
		this.c_USER_NAME = c_USER_NAME;
	}
}
