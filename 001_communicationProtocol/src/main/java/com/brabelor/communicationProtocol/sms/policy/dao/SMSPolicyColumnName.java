/*
 * Maps SMS policy fields to database column names, and toString returns the column name rather
 * than the constant's own name.
 */
package com.brabelor.communicationProtocol.sms.policy.dao;

public enum SMSPolicyColumnName {
	/**
	 * Constant names do not always match their columns: auditState maps to N_CHECK_STATE and id to
	 * C_IDEN. startUseDate and endUseDate carry an empty string.
	 */
	c_FUN_CODE("C_FUN_CODE"), c_PLAN_CODES("C_PLAN_CODE"), c_REC_NUM("C_REC_NUM"), c_SUBJECT("C_SUBJECT"), c_CONTENT(
			"C_CONTENT"), c_DB_CODE("C_DB_CODE"), c_SUB_SYS_CODE("C_SUB_SYS_CODE"), c_SMS_TYPE("C_SMS_TYPE"), c_ORG_CODE(
					"C_ORG_CODE"), d_BEGIN_DATE("D_BEGIN_DATE"), d_END_DATE("D_END_DATE"), auditState(
							"N_CHECK_STATE"), operator("C_CHECK_BY"), auditDate("C_CHECK_TIME"), modifier(
									"C_UPDATE_BY"), modifyDate("C_UPDATE_TIME"), startUseDate(
											""), endUseDate(""), id("C_IDEN");

	String value;

	SMSPolicyColumnName(String value) {
		this.value = value;
	}

	public String toString() {

		return value;

	}
}
