/*
 * Links one user code to a pair of credential strings on top of the shared server fields.
 * WaveFaxServerInfo keeps a list of these.
 */
package com.brabelor.communicationProtocol.support.fax.server.pojo;

public class UserFaxServerInfo extends BaseFaxServerInfo{
	/**
	 * The serial value is fixed explicitly, so serialized compatibility does not depend on the
	 * class shape.
	 */
	private static final long serialVersionUID = 1002747106408343093L;
	
	private String c_USER_CODE = "";
	private String c_THD_USER = "";
	private String c_THD_PWD = "";
	public String getC_USER_CODE() {
		return c_USER_CODE;
	}
	public void setC_USER_CODE(String c_USER_CODE) {
		this.c_USER_CODE = c_USER_CODE;
	}
	public String getC_THD_USER() {
		return c_THD_USER;
	}
	public void setC_THD_USER(String c_THD_USER) {
		this.c_THD_USER = c_THD_USER;
	}
	public String getC_THD_PWD() {
		return c_THD_PWD;
	}
	public void setC_THD_PWD(String c_THD_PWD) {
		this.c_THD_PWD = c_THD_PWD;
	}
	

	
}
