/*
 * Holds one sent-mail record: ten string columns plus a list of Attachment objects, all reached
 * through plain getters and setters with no validation or conversion. Every string column starts
 * as the empty string, so a freshly built instance reads as blank rather than null. The attachment
 * list is kept apart from the c_ATTACH string column. Nothing in this class derives one from the
 * other or keeps the two in step.
 */
package com.brabelor.communicationProtocol.support.mail.send.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

import java.util.List;

/** 
 * 描述 : 已经发送的邮件表
 */
public class SendedMail extends BasePojo {
	
	private static final long serialVersionUID = 1L;
	
	/** 字段：发件人   c_FROM */
	private String c_FROM ="";
	
	/** 字段：发出时间   c_SEND_DATE */
	private String c_SEND_DATE = "";
	
	/** 字段：收件人  c_TO */
	private String c_TO = "";
	
	/** 字段：抄送人   c_CC */
	private String c_CC = "";
	
	/** 字段：主题   c_SUBJECT */
	private String c_SUBJECT = "";
	
	/** 字段：附件   c_ATTACH */
	private String c_ATTACH = "";
	
	/** 字段：内容   c_CONTENT */
	private String c_CONTENT = "";
	
	/** 字段：发送状态   c_SEND_STATE */
	private String c_SEND_STATE = "";
	
	/** 字段：操作人员   c_OPERATOR */
	private String c_OPERATOR = "";
	
    /** 字段：描述   c_DESC */
    private String  c_DESC  = "";
    
    /**
     * Unlike the string columns, this has no initializer, so it stays null until setAttachList is
     * called. Code that loops over it must check for null first.
     */
    private List<Attachment> attachList;

	/**
	 * Each string getter returns "" for a column never set, because of the field defaults. A
	 * setter given null still stores null, so the empty default is not guaranteed afterwards.
	 */
	public String getC_FROM() {
		return c_FROM;
	}

	public void setC_FROM(String cFROM) {
		c_FROM = cFROM;
	}

	public String getC_SEND_DATE() {
		return c_SEND_DATE;
	}

	public void setC_SEND_DATE(String cSENDDATE) {
		c_SEND_DATE = cSENDDATE;
	}

	public String getC_TO() {
		return c_TO;
	}

	public void setC_TO(String cTO) {
		c_TO = cTO;
	}

	public String getC_CC() {
		return c_CC;
	}

	public void setC_CC(String cCC) {
		c_CC = cCC;
	}

	public String getC_SUBJECT() {
		return c_SUBJECT;
	}

	public void setC_SUBJECT(String cSUBJECT) {
		c_SUBJECT = cSUBJECT;
	}

	public String getC_ATTACH() {
		return c_ATTACH;
	}

	public void setC_ATTACH(String cATTACH) {
		c_ATTACH = cATTACH;
	}

	public String getC_CONTENT() {
		return c_CONTENT;
	}

	public void setC_CONTENT(String cCONTENT) {
		c_CONTENT = cCONTENT;
	}

	public String getC_SEND_STATE() {
		return c_SEND_STATE;
	}

	public void setC_SEND_STATE(String cSENDSTATE) {
		c_SEND_STATE = cSENDSTATE;
	}

	public String getC_OPERATOR() {
		return c_OPERATOR;
	}

	public void setC_OPERATOR(String cOPERATOR) {
		c_OPERATOR = cOPERATOR;
	}

	public String getC_DESC() {
		return c_DESC;
	}

	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}

	public List<Attachment> getAttachList() {
		return attachList;
	}

	/**
	 * Stores the caller's list reference as given, without copying. Later changes to that list
	 * show through getAttachList, and the reverse holds as well.
	 */
	public void setAttachList(List<Attachment> attachList) {
		this.attachList = attachList;
	}
}
