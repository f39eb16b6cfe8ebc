/*
 * Holds the policy table name as an enum constant whose toString returns "T_S_SMS_POLICY", for
 * handing to a DBNameResolver.
 */
package com.brabelor.communicationProtocol.sms.policy.dao;

/**
 * 
 * 短信发送策略：表名
 *
 */
public enum SMSPolicyTableName {
	
	/**短信发送策略表*/
	tableInfo("T_S_SMS_POLICY");

	String	value	= null;

	SMSPolicyTableName(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
