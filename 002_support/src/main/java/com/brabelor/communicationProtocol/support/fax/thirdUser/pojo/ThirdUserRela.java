/*
 * Carries one binding between a system user code and a third-party fax user name and password, as
 * an auditable parameter record with plain getters and setters.
 */
package com.brabelor.communicationProtocol.support.fax.thirdUser.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * @Title: ThirdUserRela
 * @Description: 系统用户和传真第三方用户绑定关系类
 * 
 */
public class ThirdUserRela extends AuditableParamPojo {

	private static final long serialVersionUID = 3651587557715324876L;

	/**
	 * All three fields start null, unlike the empty-string defaults used by ContactGroup and
	 * BaseMailPolicy.
	 */
	private String c_USER_CODE;
	private String c_THD_USER;
	private String c_THD_PWD;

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
