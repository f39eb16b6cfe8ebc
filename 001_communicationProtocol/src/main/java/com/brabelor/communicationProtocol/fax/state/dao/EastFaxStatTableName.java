/*
 * Maps table keys to database table names; toString returns the mapped name, FAXSTAT for userInfo.
 */
package com.brabelor.communicationProtocol.fax.state.dao;

public enum EastFaxStatTableName {
	userInfo("FAXSTAT"),
	recycle("");
	
	private String value;

	private EastFaxStatTableName(String value) {
		this.value = value;
	}
	
    public String toString() {
        return value;
    }
}
