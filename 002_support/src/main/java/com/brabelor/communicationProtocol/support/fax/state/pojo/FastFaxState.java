/*
 * Pairs a fax ID with its send status and a description, as returned by the synchronous send
 * method and used to update send info.
 */
package com.brabelor.communicationProtocol.support.fax.state.pojo;

import com.brabelor.communicationProtocol.support.fax.state.enums.SendStatus;
import com.brabelor.framework.api.common.co.BasePojo;

public class FastFaxState extends BasePojo{

	private static final long serialVersionUID = 1L;
	
	/**
	 * 传真ID
	 */
	private String c_FAX_ID;
	/**
	 * 状态
	 */
	private SendStatus status = SendStatus.NULL;
	
	/**
	 * Starts as "", so a description reads empty until set.
	 */
	private String c_DESC="";

	public String getC_DESC() {
		return c_DESC;
	}
	public void setC_DESC(String c_DESC) {
		this.c_DESC = c_DESC;
	}
	public String getC_FAX_ID() {
		return c_FAX_ID;
	}
	public void setC_FAX_ID(String c_FAX_ID) {
		this.c_FAX_ID = c_FAX_ID;
	}
	public SendStatus getStatus() {
		return status;
	}
	public void setStatus(SendStatus status) {
		this.status = status;
	}
	
	
}
