/*
 * Mutable record of one fax send: the target fax number and extension, phone, email, files, the id
 * the fax interface returned, send status, status description, finish time and server type, plus
 * who last modified it and when. Each field is reached only through a plain getter and setter with
 * no checks or conversion, so whatever is passed in, null included, is stored as given. Every
 * value, times included, is kept as a String.
 */
package com.brabelor.communicationProtocol.support.fax.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class FaxSendInfo extends BasePojo {
	private static final long serialVersionUID = 1L;
	// 交易
	private String c_FUN_CODE;
	// 传真号
	private String c_FAX_NUM;
	// 接口返回值
	private String c_FAX_ID;
	// 传真号扩展
	private String c_FAX_NUM_EXT;
	// 电话
	private String c_PHONE;
	// 邮箱
	private String c_EMAIL;
	// 发送文件
	private String c_FILES;
	// 发送状态
	private String c_SEND_STATUS = "NULL";
	// 状态描述
	private String c_DESC;
	// 完成时间
	private String c_FINISH_TIME;

	/**
	 * Server type used for this send; like most fields it has no initializer and reads null until
	 * set.
	 */
	private String c_FAX_SERVER_TYPE;

	// 修改人
	private String modifier = "";
	// 修改时间(最近一次审核的时间)
	private String modifyDate = null;

	public String getC_FUN_CODE() {
		return c_FUN_CODE;
	}

	public void setC_FUN_CODE(String c_FUN_CODE) {
		this.c_FUN_CODE = c_FUN_CODE;
	}

	public String getC_FAX_NUM() {
		return c_FAX_NUM;
	}

	public void setC_FAX_NUM(String c_FAX_NUM) {
		this.c_FAX_NUM = c_FAX_NUM;
	}

	public String getC_FAX_NUM_EXT() {
		return c_FAX_NUM_EXT;
	}

	public void setC_FAX_NUM_EXT(String c_FAX_NUM_EXT) {
		this.c_FAX_NUM_EXT = c_FAX_NUM_EXT;
	}

	public String getC_PHONE() {
		return c_PHONE;
	}

	public void setC_PHONE(String c_PHONE) {
		this.c_PHONE = c_PHONE;
	}

	public String getC_EMAIL() {
		return c_EMAIL;
	}

	public void setC_EMAIL(String c_EMAIL) {
		this.c_EMAIL = c_EMAIL;
	}

	public String getC_FILES() {
		return c_FILES;
	}

	public void setC_FILES(String c_FILES) {
		this.c_FILES = c_FILES;
	}

	public String getC_DESC() {
		return c_DESC;
	}

	public void setC_DESC(String c_DESC) {
		this.c_DESC = c_DESC;
	}

	public String getC_FAX_SERVER_TYPE() {
		return c_FAX_SERVER_TYPE;
	}

	public void setC_FAX_SERVER_TYPE(String c_FAX_SERVER_TYPE) {
		this.c_FAX_SERVER_TYPE = c_FAX_SERVER_TYPE;
	}

	public String getC_FINISH_TIME() {
		return c_FINISH_TIME;
	}

	public void setC_FINISH_TIME(String c_FINISH_TIME) {
		this.c_FINISH_TIME = c_FINISH_TIME;
	}

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	/**
	 * modifyDate starts as null while modifier starts as an empty string, so a caller testing
	 * whether either was set must check the two differently.
	 */
	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	/**
	 * Returns the literal text "NULL" until a status is set, not a Java null, so an unset status
	 * is found by comparing strings, not by a null check.
	 */
	public String getC_SEND_STATUS() {
		return c_SEND_STATUS;
	}

	public void setC_SEND_STATUS(String c_SEND_STATUS) {
		this.c_SEND_STATUS = c_SEND_STATUS;
	}

	/**
	 * Holds the value the fax interface returned for this send and is null until set.
	 */
	public String getC_FAX_ID() {
		return c_FAX_ID;
	}

	public void setC_FAX_ID(String c_FAX_ID) {
		this.c_FAX_ID = c_FAX_ID;
	}
}
