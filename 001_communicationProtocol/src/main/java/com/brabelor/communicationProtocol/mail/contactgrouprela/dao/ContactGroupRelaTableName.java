/*
 * Maps each relation table role to its table name, which toString returns instead of the
 * constant's name.
 */
package com.brabelor.communicationProtocol.mail.contactgrouprela.dao;

public enum ContactGroupRelaTableName {
	clIndex("T_S_MAIL_CONTACT_GROUP_RELA"), recycle(
			"R_S_MAIL_CONTACT_GROUP_RELA_R");

	private String value;

	private ContactGroupRelaTableName(String value) {
		this.value = value;
	}

	public String toString() {

		return value;
	}
}
