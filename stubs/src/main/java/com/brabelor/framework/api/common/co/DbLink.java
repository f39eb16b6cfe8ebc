package com.brabelor.framework.api.common.co;

/**
 * Stand-in for the platform's database link: its code, JDBC URL, user and password.
 */
public class DbLink extends BasePojo {
	private static final long serialVersionUID = 1L;
	private String c_CONN_CODE;
	private String c_CONN_URL;
	private String c_CONN_USER;
	private String c_CONN_PWD;

	public String getC_CONN_CODE() {
		return c_CONN_CODE;
	}

	public void setC_CONN_CODE(String c_CONN_CODE) {
		this.c_CONN_CODE = c_CONN_CODE;
	}

	public String getC_CONN_URL() {
		return c_CONN_URL;
	}

	public void setC_CONN_URL(String c_CONN_URL) {
		this.c_CONN_URL = c_CONN_URL;
	}

	public String getC_CONN_USER() {
		return c_CONN_USER;
	}

	public void setC_CONN_USER(String c_CONN_USER) {
		this.c_CONN_USER = c_CONN_USER;
	}

	public String getC_CONN_PWD() {
		return c_CONN_PWD;
	}

	public void setC_CONN_PWD(String c_CONN_PWD) {
		this.c_CONN_PWD = c_CONN_PWD;
	}
}
