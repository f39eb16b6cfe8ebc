/*
 * Holds one membership row that links a contact, given by name and email, to a mail contact group
 * code, as an auditable parameter record.
 */
package com.brabelor.communicationProtocol.support.mail.contactgrouprela.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

public class ContactGroupRela extends AuditableParamPojo {
	private static final long serialVersionUID = 1L;
	/**
	 * Only the group code starts as an empty string; contact name and email start null until set.
	 */
	private String c_GROUP_CODE = "";
	private String c_CONTACTS_NAME;
	private String c_CONTACTS_EMAIL;

	public String getC_CONTACTS_EMAIL() {
		return c_CONTACTS_EMAIL;
	}

	public void setC_CONTACTS_EMAIL(String c_CONTACTS_EMAIL) {
		this.c_CONTACTS_EMAIL = c_CONTACTS_EMAIL;
	}

	public String getC_GROUP_CODE() {
		return c_GROUP_CODE;
	}

	public void setC_GROUP_CODE(String c_GROUP_CODE) {
		this.c_GROUP_CODE = c_GROUP_CODE;
	}

	public String getC_CONTACTS_NAME() {
		return c_CONTACTS_NAME;
	}

	public void setC_CONTACTS_NAME(String c_CONTACTS_NAME) {
		this.c_CONTACTS_NAME = c_CONTACTS_NAME;
	}

}
