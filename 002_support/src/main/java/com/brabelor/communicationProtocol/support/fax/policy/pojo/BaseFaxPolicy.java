/*
 * Fax sending settings for one trade function code: target fax number and extension, phone, email,
 * retry count and interval in minutes, priority, organization info, urgency, an outside id, a
 * subject and a list of file ids. It extends an auditable parameter type and adds only plain
 * accessors with no checks, so the priority letters and the 0/1 urgency values named on the fields
 * are not enforced here. Subclasses add further settings on top.
 */
package com.brabelor.communicationProtocol.support.fax.policy.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

import java.util.List;

/**
 * 传真配置基类
 * 
 */
public class BaseFaxPolicy extends AuditableParamPojo {
	private static final long serialVersionUID = 1L;
	// 交易
	private String c_FUN_CODE;
	
	// 发送的传真号码
	private String c_FAX_NUM;
	
	// 发送的传真号码扩展
	private String c_FAX_NUM_EXT;
	
	// 发送的电话号码
	private String c_PHONE;
	
	// 发送的邮箱
	private String c_EMAIL;
	
	// 重试次数
	private int n_RECOUNT;
	
	// 重试间隔(分钟)
	private int n_DELAY;
	
	// 设置优先级 L(低) N(普通) H(高)
	private String c_FAX_PRI;
	
	// 机构信息
	private String c_ORG_INFO;
	
	// 紧急程度 0(普通) 1（加急）
	private int n_URGENCY;
	
	// 外部论证
	private String c_OUT_ID;

	// 主题
	private String c_SUBJECT;
	
	// 文件id集合
	private List<String> fileList;
	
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

	/**
	 * Retry count, retry delay and urgency are ints, so an unset policy reads 0 for each: no
	 * retries, a zero minute interval and urgency 0, the normal level.
	 */
	public int getN_RECOUNT() {
		return n_RECOUNT;
	}

	public void setN_RECOUNT(int n_RECOUNT) {
		this.n_RECOUNT = n_RECOUNT;
	}

	public int getN_DELAY() {
		return n_DELAY;
	}

	public void setN_DELAY(int n_DELAY) {
		this.n_DELAY = n_DELAY;
	}

	/**
	 * Any string is accepted here; nothing limits the value to L, N or H.
	 */
	public String getC_FAX_PRI() {
		return c_FAX_PRI;
	}

	public void setC_FAX_PRI(String c_FAX_PRI) {
		this.c_FAX_PRI = c_FAX_PRI;
	}

	public String getC_ORG_INFO() {
		return c_ORG_INFO;
	}

	public void setC_ORG_INFO(String c_ORG_INFO) {
		this.c_ORG_INFO = c_ORG_INFO;
	}

	public int getN_URGENCY() {
		return n_URGENCY;
	}

	public void setN_URGENCY(int n_URGENCY) {
		this.n_URGENCY = n_URGENCY;
	}
	
	/**
	 * fileList has no initializer, so it is null until set.
	 */
	public List<String> getFileList() {
		return fileList;
	}

	/**
	 * Stores the caller's list object itself, so later changes to that list show through this
	 * policy.
	 */
	public void setFileList(List<String> fileList) {
		this.fileList = fileList;
	}

	public String getC_OUT_ID() {
		return c_OUT_ID;
	}

	public void setC_OUT_ID(String c_OUT_ID) {
		this.c_OUT_ID = c_OUT_ID;
	}
	
	public String getC_SUBJECT() {
		return c_SUBJECT;
	}

	public void setC_SUBJECT(String c_SUBJECT) {
		this.c_SUBJECT = c_SUBJECT;
	}	
}
