/*
 * Holds the base mail policy table name in one constant, which toString returns.
 */
package com.brabelor.communicationProtocol.mail.policy.dao;

public enum MailPolicyTableName {

	tableInfo("T_S_MAIL_POLICY_BASE");
	
	private String value;
	private MailPolicyTableName(String value){
		this.value = value;
	}
	
	@Override
	public String toString() {
		return value;
	}
}
