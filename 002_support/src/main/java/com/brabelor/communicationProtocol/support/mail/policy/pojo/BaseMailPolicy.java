/*
 * Holds the shared settings of one mail send policy, from addressing and message text to validity
 * dates, zipping, receipts, attachment splitting and the sending user. Each field has a plain
 * getter and setter and a non-null default, so an unset policy reads as empty strings, zip flag
 * "1" and zero numbers. PortRelaMailPolicy extends it with a list of linked codes.
 */
package com.brabelor.communicationProtocol.support.mail.policy.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/**
 * @Description: 邮件发送基础策略
 * 
 */
public class BaseMailPolicy extends AuditableParamPojo {
	private static final long serialVersionUID = 1L;
	private String c_FUN_CODE = "";// 功能代码
	private String c_MAIL_TO = "";// 收件人
	private String c_MAIL_CC = "";// 抄送人
	private String c_SUBJECT = "";// 邮件主题
	private String c_CONTENT = "";// 邮件内容
	private String c_DESC = "";// 备注
	/**
	 * Both dates are plain strings with no format check here; an empty string is the unset value.
	 */
	private String d_BEGIN_DATE = "";// 生效日期
	private String d_END_DATE = "";// 失效日期
	/**
	 * Zipping is on by default with the string "1", while the receipt flag below is an int
	 * starting at 0, so the two yes/no settings use different types.
	 */
	private String c_AUTO_ZIP = "1";// 是否自动压缩
	private String c_ZIP_PRE = "";// 压缩前缀名称
	private int n_NEED_MDN = 0;// 是否发送回执
	/**
	 * Defaults to 0; the setter checks no range, so negative values are stored as given.
	 */
	private int n_SUBSECTION_SIZE = 0;// 附件拆分的大小
	private String c_SENDER_BY = ""; // 发送人（系统用户）

	public int getN_SUBSECTION_SIZE() {
		return n_SUBSECTION_SIZE;
	}

	public void setN_SUBSECTION_SIZE(int n_SUBSECTION_SIZE) {
		this.n_SUBSECTION_SIZE = n_SUBSECTION_SIZE;
	}

	public String getC_FUN_CODE() {
		return c_FUN_CODE;
	}

	public void setC_FUN_CODE(String cFUNCODE) {
		c_FUN_CODE = cFUNCODE;
	}

	public String getC_MAIL_TO() {
		return c_MAIL_TO;
	}

	public void setC_MAIL_TO(String cMAILTO) {
		c_MAIL_TO = cMAILTO;
	}

	public String getC_MAIL_CC() {
		return c_MAIL_CC;
	}

	public void setC_MAIL_CC(String cMAILCC) {
		c_MAIL_CC = cMAILCC;
	}

	public String getC_SUBJECT() {
		return c_SUBJECT;
	}

	public void setC_SUBJECT(String cSUBJECT) {
		c_SUBJECT = cSUBJECT;
	}

	public String getC_CONTENT() {
		return c_CONTENT;
	}

	public void setC_CONTENT(String cCONTENT) {
		c_CONTENT = cCONTENT;
	}

	public String getC_DESC() {
		return c_DESC;
	}

	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}

	public String getD_BEGIN_DATE() {
		return d_BEGIN_DATE;
	}

	public void setD_BEGIN_DATE(String dBEGINDATE) {
		d_BEGIN_DATE = dBEGINDATE;
	}

	public String getD_END_DATE() {
		return d_END_DATE;
	}

	public void setD_END_DATE(String dENDDATE) {
		d_END_DATE = dENDDATE;
	}

	public String getC_AUTO_ZIP() {
		return c_AUTO_ZIP;
	}

	public void setC_AUTO_ZIP(String c_AUTO_ZIP) {
		this.c_AUTO_ZIP = c_AUTO_ZIP;
	}

	public String getC_ZIP_PRE() {
		return c_ZIP_PRE;
	}

	public void setC_ZIP_PRE(String c_ZIP_PRE) {
		this.c_ZIP_PRE = c_ZIP_PRE;
	}

	public int getN_NEED_MDN() {
		return n_NEED_MDN;
	}

	public void setN_NEED_MDN(int n_NEED_MDN) {
		this.n_NEED_MDN = n_NEED_MDN;
	}

	public String getC_SENDER_BY() {
		return c_SENDER_BY;
	}

	public void setC_SENDER_BY(String c_SENDER_BY) {
		this.c_SENDER_BY = c_SENDER_BY;
	}
}
