/*
 * Maps each fax policy property name to its column in the policy table. toString gives the column
 * text, so a constant can be handed wherever a column name is expected.
 */
package com.brabelor.communicationProtocol.fax.policy.dao;

/**
 *  fax_policy 属性与数据库表列名的对照
 */
public enum FaxPolicyColumnName{
	c_FUN_CODE("C_FUN_CODE"),
	c_FAX_NUM("C_FAX_NUM"),
	c_FAX_NUM_EXT("C_FAX_NUM_EXT"),
	c_PHONE("C_PHONE"),
	c_EMAIL("C_EMAIL"),
	n_RECOUNT("N_RECOUNT"),
	n_DELAY("N_DELAY"),
	c_FAX_PRI("C_FAX_PRI"),
	c_OUT_ID("C_OUT_ID"),
	
	
	/**
	 * Constants with an empty value, like this one, name no column.
	 */
	c_ORG_INFO(""),
	n_URGENCY(""),
	fileList(""),
	id("C_IDEN"),
	operator("C_CHECK_BY"),
	auditDate("C_CHECK_TIME"),
	modifier("C_UPDATE_BY"),
	modifyDate("C_UPDATE_TIME"),
	auditState("N_CHECK_STATE"),
	startUseDate(""),
	endUseDate("");
	String value;

	private FaxPolicyColumnName(String value) {
        this.value = value;  
    }
	
	public String toString() {
    	return this.value;  
	}

}
