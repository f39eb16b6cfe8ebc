package com.brabelor.communicationProtocol.support.mail.account.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;
import com.brabelor.framework.api.util.EncryptUtil;

public class EmailAccountInfo extends AuditableParamPojo {
	private static final long serialVersionUID = 1L;
	/**
	 * Key of the stored mail passwords: the system property mail.pwdKey, by default the one that
	 * stored passwords were written with.
	 */
	public static final String PWD_KEY = System.getProperty("mail.pwdKey", "yssencry");
	/**
	 * All fields start as empty strings, and c_EMAIL_PWD is encrypted only when set through its
	 * setter.
	 */
	private String c_USER_CODE = "";
	private String c_EMAIL_USER = "";
	private String c_EMAIL_ADDR = "";
	private String c_EMAIL_PWD = "";
	private String c_EMAIL_SERVER_CODE = "";
	private String c_DESC = "";

	public String getC_USER_CODE() {
		return c_USER_CODE;
	}

	public void setC_USER_CODE(String c_USER_CODE) {
		this.c_USER_CODE = c_USER_CODE;
	}

	public String getC_EMAIL_USER() {
		return c_EMAIL_USER;
	}

	public void setC_EMAIL_USER(String c_EMAIL_USER) {
		this.c_EMAIL_USER = c_EMAIL_USER;
	}

	public String getC_EMAIL_ADDR() {
		return c_EMAIL_ADDR;
	}

	public void setC_EMAIL_ADDR(String c_EMAIL_ADDR) {
		this.c_EMAIL_ADDR = c_EMAIL_ADDR;
	}

	public String getC_EMAIL_PWD() {
		return c_EMAIL_PWD;
	}

	// 已是本密钥的密文则直接保存；否则加密后保存
	public void setC_EMAIL_PWD(String c_EMAIL_PWD) {
		// A value that decrypts with the key is already encrypted. A null argument throws
		// NullPointerException here.
		if(!EncryptUtil.YssCipherOrSM4Decrypt(c_EMAIL_PWD, PWD_KEY).equals(c_EMAIL_PWD)) {
			this.c_EMAIL_PWD = c_EMAIL_PWD;
		}else {
			this.c_EMAIL_PWD = EncryptUtil.YssCipherOrSM4Encrypt(c_EMAIL_PWD, PWD_KEY);
		}
	}

	public String getC_EMAIL_SERVER_CODE() {
		return c_EMAIL_SERVER_CODE;
	}

	public void setC_EMAIL_SERVER_CODE(String c_EMAIL_SERVER_CODE) {
		this.c_EMAIL_SERVER_CODE = c_EMAIL_SERVER_CODE;
	}

	public String getC_DESC() {
		return c_DESC;
	}

	public void setC_DESC(String c_DESC) {
		this.c_DESC = c_DESC;
	}

}
