/*
 * Names the single table, T_S_FAX_POLICY_BASE, which FaxPolicySqlBuilder resolves for fax policies
 * through toString.
 */
package com.brabelor.communicationProtocol.fax.policy.dao;

/**
 * fax_policy dao类 对应的表名
 */
public enum FaxPolicyTableName {

	tableInfo("T_S_FAX_POLICY_BASE");

	String value;

	private FaxPolicyTableName(String value) {
		this.value = value;
	}

	public String toString() {
		return this.value;
	}

}
