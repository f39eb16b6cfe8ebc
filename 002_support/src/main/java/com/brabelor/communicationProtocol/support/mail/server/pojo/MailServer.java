/*
 * Holds the settings of one mail server: code, name, receive and send hosts with their ports, an
 * authentication flag and a description, on top of the audit fields inherited from
 * AuditableParamPojo. Every string column starts as "" and the auth flag starts at 1. No setter
 * checks or converts its input, so any parsing or range checking falls to the code that reads
 * these values.
 */
package com.brabelor.communicationProtocol.support.mail.server.pojo;

import com.brabelor.framework.api.common.co.AuditableParamPojo;

/** 
 * 描述 : 邮件服务器
 */
public class MailServer extends AuditableParamPojo  {
    
	private static final long serialVersionUID = 1L;
	
	/** 字段：服务器编号   c_SERVER_CODE */
	private String c_SERVER_CODE = "";
	
	/** 字段：服务器名称   c_SERVER_NAME */
	private String c_SERVER_NAME = "";
	
	/** 字段：接收服务器   c_REC_SERVER */
	private String c_REC_SERVER = "";
	
	/** 字段：接收服务器端口号   n_REC_SERVER_PORT */
	private String n_REC_SERVER_PORT = "";
	
	/** 字段：发送服务器   c_SEND_SERVER */
	private String c_SEND_SERVER = "";
	
	/** 字段：发送服务器端口号   n_SEND_SERVER_PORT */
	private String n_SEND_SERVER_PORT = "";
	
	/** 字段：是否进行身份验证   n_NEED_AUTH */
	private int n_NEED_AUTH = 1;
	
    /** 字段：描述   c_DESC */
    private String  c_DESC  = "";

	public String getC_DESC() {
		return c_DESC;
	}

	public void setC_DESC(String cDESC) {
		c_DESC = cDESC;
	}

	public String getC_SERVER_CODE() {
		return c_SERVER_CODE;
	}

	public void setC_SERVER_CODE(String cSERVERCODE) {
		c_SERVER_CODE = cSERVERCODE;
	}

	public String getC_SERVER_NAME() {
		return c_SERVER_NAME;
	}

	public void setC_SERVER_NAME(String cSERVERNAME) {
		c_SERVER_NAME = cSERVERNAME;
	}

	public String getC_REC_SERVER() {
		return c_REC_SERVER;
	}

	public void setC_REC_SERVER(String cRECSERVER) {
		c_REC_SERVER = cRECSERVER;
	}

	/**
	 * Ports are kept as strings and default to "". A caller that turns this into a number must
	 * handle the empty and non-numeric cases itself. The same applies to the send port.
	 */
	public String getN_REC_SERVER_PORT() {
		return n_REC_SERVER_PORT;
	}

	public void setN_REC_SERVER_PORT(String nRECSERVERPORT) {
		n_REC_SERVER_PORT = nRECSERVERPORT;
	}

	public String getC_SEND_SERVER() {
		return c_SEND_SERVER;
	}

	public void setC_SEND_SERVER(String cSENDSERVER) {
		c_SEND_SERVER = cSENDSERVER;
	}

	public String getN_SEND_SERVER_PORT() {
		return n_SEND_SERVER_PORT;
	}

	public void setN_SEND_SERVER_PORT(String nSENDSERVERPORT) {
		n_SEND_SERVER_PORT = nSENDSERVERPORT;
	}

	/**
	 * The int flag starts at 1 when never set. Its setter accepts any int, with no restriction to
	 * particular values.
	 */
	public int getN_NEED_AUTH() {
		return n_NEED_AUTH;
	}

	public void setN_NEED_AUTH(int n_NEED_AUTH) {
		this.n_NEED_AUTH = n_NEED_AUTH;
	}
}
