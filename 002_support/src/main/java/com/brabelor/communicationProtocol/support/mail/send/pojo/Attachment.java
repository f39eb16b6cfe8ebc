/*
 * Plain holder for one mail attachment record, with three string columns read and written through
 * getters and setters that store values unchanged and do no checks.
 */
package com.brabelor.communicationProtocol.support.mail.send.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

/** 
 * 描述 : 邮件附件表
 */
public class Attachment extends BasePojo {

	private static final long serialVersionUID = 1L;
	
	/** 字段：业务标识   c_IDEN_RELA */
	private String c_IDEN_RELA;
	
	/** 字段：文件名   c_PATH_TYPE */
	private String c_PATH_TYPE;
	
	/** 字段：路径   c_PATH */
	private String c_PATH;

	/**
	 * No field has an initial value, so each getter returns null until its setter has run.
	 */
	public String getC_IDEN_RELA() {
		return c_IDEN_RELA;
	}

	public void setC_IDEN_RELA(String cIDENRELA) {
		c_IDEN_RELA = cIDENRELA;
	}

	public String getC_PATH_TYPE() {
		return c_PATH_TYPE;
	}

	public void setC_PATH_TYPE(String cPATHTYPE) {
		c_PATH_TYPE = cPATHTYPE;
	}

	public String getC_PATH() {
		return c_PATH;
	}

	public void setC_PATH(String cPATH) {
		c_PATH = cPATH;
	}
	
	
}
