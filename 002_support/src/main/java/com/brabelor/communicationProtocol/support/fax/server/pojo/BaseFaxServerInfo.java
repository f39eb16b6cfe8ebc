/*
 * Holds the fields shared by every fax server variant: its code, its name, its type and its state,
 * all as Strings behind plain accessors. It extends AuditableParamPojo.
 */
package com.brabelor.communicationProtocol.support.fax.server.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class BaseFaxServerInfo extends AuditableParamPojo{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Each field starts as an empty string, so an unset getter returns "" rather than null; a
	 * setter can still store null.
	 */
	private String c_SERVER_CODE ="";
	private String c_SERVER_NAME ="";
	private String c_SERVER_TYPE ="";
	private String c_DV_STATE ="";

	public String getC_SERVER_TYPE() {
		return c_SERVER_TYPE;
	}

	public void setC_SERVER_TYPE(String c_SERVER_TYPE) {
		this.c_SERVER_TYPE = c_SERVER_TYPE;
	}

	public String getC_DV_STATE() {
		return c_DV_STATE;
	}

	public void setC_DV_STATE(String c_DV_STATE) {
		this.c_DV_STATE = c_DV_STATE;
	}

	public String getC_SERVER_CODE() {
		return c_SERVER_CODE;
	}

	public void setC_SERVER_CODE(String c_SERVER_CODE) {
		this.c_SERVER_CODE = c_SERVER_CODE;
	}

	public String getC_SERVER_NAME() {
		return c_SERVER_NAME;
	}

	public void setC_SERVER_NAME(String c_SERVER_NAME) {
		this.c_SERVER_NAME = c_SERVER_NAME;
	}

	
}
