/*
 * Lists the faxstat columns, each constant carrying the database column name that toString
 * returns.
 */
package com.brabelor.communicationProtocol.fax.state.dao;

public enum EastFaxStatColumnName {
	send_Account("Send_Account"), //寄件
	send_Begin("Send_Begin"),
	retry_Time("Retry_Time"),
	total_Page("Total_Page"), //总页数
	status("Status"),//状态
	ord_No("Ord_No"), //ord_No
	recv_Index("Recv_Index"),
	recv_Number("Recv_Number"), //电话
	recv_Name("Recv_Name"),
	recv_Company("Recv_Company"),
	send_Cnt("Send_Cnt"), //send_Cnt
	sended_Page("Sended_Page"), //sended_Page
	id("");

	private String value;

	private EastFaxStatColumnName(String value) {
		this.value = value;
	}

	/**
	 * Returns the stored column name, so string concatenation yields "Send_Account" rather than
	 * the constant name "send_Account".
	 */
	public String toString() {
		return value;
	}
}
