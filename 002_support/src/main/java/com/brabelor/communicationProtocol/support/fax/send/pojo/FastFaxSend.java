/*
 * Holds one fax send request as a plain serializable bean: the function code, the file path(s),
 * the fax ID and number, the receiver, the subject, the user, the state, the send time, the email
 * and a description. Every field is a String exposed through a plain getter and setter pair, with
 * no logic between them.
 */
package com.brabelor.communicationProtocol.support.fax.send.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class FastFaxSend extends BasePojo{
	
	/**
	 * An explicit value stops Java serialization from computing one from the class shape, so
	 * adding a field alone does not make older serialized instances unreadable; such new fields
	 * come back null.
	 */
	private static final long serialVersionUID = 1L;
	
	
	//功能代码
	private String c_FUN_CODE;
	//需要传真的源文档路劲
	private String c_FILES;
	//传真单号
	private String c_FAX_ID;
	//传真号码
	private String c_FAX_NO;
	//目标(收件人)
	private String c_RECEIVER;
	//扩展信息
	private String c_FAX_EXT;
	//主题
	private String c_SUBJECT;
	//用户编号
	private String c_USER_CODE;
	//状态
	private String c_DV_STATE;
	//开始发送时间
	private String c_SEND_TIME;
	//电子邮件
	private String c_EMAIL;
	//描述
	private String c_DESC;
	
	
	
	/**
	 * No field has an initializer, so each getter returns null until its setter is called, and no
	 * accessor validates, trims or converts its value.
	 */
	public String getC_FUN_CODE() {
		return c_FUN_CODE;
	}
	public void setC_FUN_CODE(String c_FUN_CODE) {
		this.c_FUN_CODE = c_FUN_CODE;
	}
	public String getC_FILES() {
		return c_FILES;
	}
	public void setC_FILES(String c_FILES) {
		this.c_FILES = c_FILES;
	}
	public String getC_FAX_ID() {
		return c_FAX_ID;
	}
	public void setC_FAX_ID(String c_FAX_ID) {
		this.c_FAX_ID = c_FAX_ID;
	}
	public String getC_FAX_NO() {
		return c_FAX_NO;
	}
	public void setC_FAX_NO(String c_FAX_NO) {
		this.c_FAX_NO = c_FAX_NO;
	}
	public String getC_RECEIVER() {
		return c_RECEIVER;
	}
	public void setC_RECEIVER(String c_RECEIVER) {
		this.c_RECEIVER = c_RECEIVER;
	}
	public String getC_FAX_EXT() {
		return c_FAX_EXT;
	}
	public void setC_FAX_EXT(String c_FAX_EXT) {
		this.c_FAX_EXT = c_FAX_EXT;
	}
	public String getC_SUBJECT() {
		return c_SUBJECT;
	}
	public void setC_SUBJECT(String c_SUBJECT) {
		this.c_SUBJECT = c_SUBJECT;
	}
	public String getC_USER_CODE() {
		return c_USER_CODE;
	}
	public void setC_USER_CODE(String c_USER_CODE) {
		this.c_USER_CODE = c_USER_CODE;
	}
	/**
	 * State is free text here, unlike FastFaxState, which uses the SendStatus enum, so writers and
	 * readers must agree on the string values themselves.
	 */
	public String getC_DV_STATE() {
		return c_DV_STATE;
	}
	public void setC_DV_STATE(String c_DV_STATE) {
		this.c_DV_STATE = c_DV_STATE;
	}
	/**
	 * Send time is a plain String with no date format parsed or checked, so sorting or comparing
	 * it depends on the format the writer chose.
	 */
	public String getC_SEND_TIME() {
		return c_SEND_TIME;
	}
	public void setC_SEND_TIME(String c_SEND_TIME) {
		this.c_SEND_TIME = c_SEND_TIME;
	}
	public String getC_EMAIL() {
		return c_EMAIL;
	}
	public void setC_EMAIL(String c_EMAIL) {
		this.c_EMAIL = c_EMAIL;
	}
	public String getC_DESC() {
		return c_DESC;
	}
	public void setC_DESC(String c_DESC) {
		this.c_DESC = c_DESC;
	}
	
}
