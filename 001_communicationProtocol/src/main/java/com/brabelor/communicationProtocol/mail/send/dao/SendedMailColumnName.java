package com.brabelor.communicationProtocol.mail.send.dao;

public enum SendedMailColumnName {
	c_FROM("C_FROM"),//邮件来自
	c_SEND_DATE("C_SEND_DATE"),//发送时间
	c_TO("C_TO"),//发送给
	c_CC("C_CC"),//抄送
	c_SUBJECT("C_SUBJECT"),//邮件主题
	c_ATTACH("C_ATTACH"),//附件信息
	c_CONTENT("C_CONTENT"),//邮件内容
	c_SEND_STATE("C_SEND_STATE"),//发送状态
	c_OPERATOR("C_OPERATOR"),//操作人
	c_DESC("C_DESC"),//描述
	id("C_IDEN"),		
	/**
	 * attachList has no column of its own; the DAO stores its entries in T_S_MAIL_ATT_PATH.
	 */
	attachList(""),	
	n_NEED_AUTH("N_NEED_AUTH");// 是否需要认证（0:否/1:是)
	String value;

	private SendedMailColumnName(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
