/*
 * Holds one mail contact, with name, phone, email, creator and creation date all kept as strings.
 * It extends BasePojo, not AuditableParamPojo as the group records do, and ContactGroupRela
 * repeats its name and email to tie it to a group.
 */
package com.brabelor.communicationProtocol.support.mail.contacts.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class Contacts extends BasePojo {
	private static final long serialVersionUID = 1L;
	private String c_CONTACTS_NAME;
	private String c_CONTACTS_PHONE;
	private String c_CONTACTS_EMAIL;
	private String c_CREATER;
	/**
	 * The creation date is kept as a plain string, so parsing and format are left to callers.
	 */
	private String c_CREATE_DATE;

	public String getC_CONTACTS_NAME() {
		return c_CONTACTS_NAME;
	}

	public void setC_CONTACTS_NAME(String c_CONTACTS_NAME) {
		this.c_CONTACTS_NAME = c_CONTACTS_NAME;
	}

	public String getC_CONTACTS_PHONE() {
		return c_CONTACTS_PHONE;
	}

	public void setC_CONTACTS_PHONE(String c_CONTACTS_PHONE) {
		this.c_CONTACTS_PHONE = c_CONTACTS_PHONE;
	}

	public String getC_CONTACTS_EMAIL() {
		return c_CONTACTS_EMAIL;
	}

	public void setC_CONTACTS_EMAIL(String c_CONTACTS_EMAIL) {
		this.c_CONTACTS_EMAIL = c_CONTACTS_EMAIL;
	}

	public String getC_CREATER() {
		return c_CREATER;
	}

	public void setC_CREATER(String c_CREATER) {
		this.c_CREATER = c_CREATER;
	}

	public String getC_CREATE_DATE() {
		return c_CREATE_DATE;
	}

	public void setC_CREATE_DATE(String c_CREATE_DATE) {
		this.c_CREATE_DATE = c_CREATE_DATE;
	}

}
