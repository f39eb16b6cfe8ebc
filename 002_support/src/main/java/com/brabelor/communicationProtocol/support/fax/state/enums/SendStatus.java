/*
 * Lists four send states; toString returns the stored string, which equals each constant's name.
 */
package com.brabelor.communicationProtocol.support.fax.state.enums;

/**
 * 传真发送状态
 * 
 */
public enum SendStatus {

	NULL("NULL"),SENDING("SENDING"),SUCCESS("SUCCESS"),FAIL("FAIL");
	String value;

	
	private SendStatus(String value){
		this.value =value;
	}
	public String toString(){
		return this.value;
	}
}
