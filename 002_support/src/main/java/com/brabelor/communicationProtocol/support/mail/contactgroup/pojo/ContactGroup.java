/*
 * Holds one mail contact group as an auditable parameter record: a group code and a group name,
 * both starting as empty strings rather than null.
 */
package com.brabelor.communicationProtocol.support.mail.contactgroup.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class ContactGroup extends AuditableParamPojo {
	private static final long serialVersionUID = 1L;
	private String c_GROUP_CODE = "";
	private String c_GROUP_NAME = "";

	public String getC_GROUP_CODE() {
		return c_GROUP_CODE;
	}

	public void setC_GROUP_CODE(String c_GROUP_CODE) {
		this.c_GROUP_CODE = c_GROUP_CODE;
	}

	public String getC_GROUP_NAME() {
		return c_GROUP_NAME;
	}

	public void setC_GROUP_NAME(String c_GROUP_NAME) {
		this.c_GROUP_NAME = c_GROUP_NAME;
	}

}
