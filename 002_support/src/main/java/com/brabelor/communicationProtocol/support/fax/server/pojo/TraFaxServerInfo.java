/*
 * Adds fax user credentials, a path and an optional ThirdUserRela reference to the shared server
 * fields. All are plain accessors.
 */
package com.brabelor.communicationProtocol.support.fax.server.pojo;

import com.brabelor.communicationProtocol.support.fax.thirdUser.pojo.ThirdUserRela;

/**
 * 接入的传真服务器
 *
 */
public class TraFaxServerInfo extends BaseFaxServerInfo {

	private static final long serialVersionUID = 1L;
	
	private String c_FAX_USER = "";
	private String c_FAX_PWD ="";
	private String c_PATH ="";
	/**
	 * Unlike the string fields, which start as "", this reference starts null, so callers must
	 * null-check it before use.
	 */
	private ThirdUserRela thirdUser = null;
	public String getC_FAX_USER() {
		return c_FAX_USER;
	}
	public void setC_FAX_USER(String c_FAX_USER) {
		this.c_FAX_USER = c_FAX_USER;
	}
	public String getC_FAX_PWD() {
		return c_FAX_PWD;
	}
	public void setC_FAX_PWD(String c_FAX_PWD) {
		this.c_FAX_PWD = c_FAX_PWD;
	}
	public String getC_PATH() {
		return c_PATH;
	}
	public void setC_PATH(String c_PATH) {
		this.c_PATH = c_PATH;
	}
	public ThirdUserRela getThirdUser() {
		return thirdUser;
	}
	public void setThirdUser(ThirdUserRela thirdUser) {
		this.thirdUser = thirdUser;
	}
	
}
