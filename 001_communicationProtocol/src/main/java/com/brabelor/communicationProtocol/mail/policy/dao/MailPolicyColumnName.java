/*
 * Maps mail policy properties to database column names, returned by toString. Members whose value
 * is empty stand for form fields with no column, as their notes say, so c_PORT_CODES,
 * startUseDate, endUseDate and portList yield an empty string.
 */
package com.brabelor.communicationProtocol.mail.policy.dao;

public enum MailPolicyColumnName {

	c_FUN_CODE("C_FUN_CODE"),
	c_PORT_CODES(""),// 组合代码 为组合多选框的，不存在于数据库中
	c_MAIL_TO("C_MAIL_TO"),
	c_MAIL_CC("C_MAIL_CC"),
	c_SUBJECT("C_SUBJECT"),
	c_CONTENT("C_CONTENT"),
	d_BEGIN_DATE("D_BEGIN_DATE"),
	d_END_DATE("D_END_DATE"),
	c_AUTO_ZIP("C_AUTO_ZIP"),
	c_ZIP_PRE("C_ZIP_PRE"),
	n_CYCLE("N_CYCLE"),
	c_SCOPE("C_SCOPE"),
	n_AUTO_SEND("N_AUTO_SEND"),
	n_TRIGGER_TYPE("N_TRIGGER_TYPE"),
	c_HDAY_CODE("C_HDAY_CODE"),
	c_DESC("C_DESC"),
	id("C_IDEN"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE"),
	startUseDate(""),//启用日期 为启用是否日期范围公用一个复选框，不存在于数据库中
	endUseDate(""),
	//邮件类型
	n_CONTENT_TYPE("N_CONTENT_TYPE"),
	//附件邮件的分段
	n_SUBSECTION_SIZE("N_SUBSECTION_SIZE"),
	portList("");//组合列表 为组合多选框的，不存在于数据库中
	
	
	
	String value;
	MailPolicyColumnName(String value){
		this.value = value;
	}
	public String toString(){
		return value;
	}
}
