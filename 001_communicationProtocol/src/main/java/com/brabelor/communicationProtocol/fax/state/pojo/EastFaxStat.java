/*
 * Row bean for the faxstat table that EastFaxStatDao fills by reflection through its property
 * descriptors. Each field matches a constant of EastFaxStatColumnName, and the getters and setters
 * are the properties the mapper sets. ord_No is the key that the DAO filters on and groups results
 * by.
 */
package com.brabelor.communicationProtocol.fax.state.pojo;

import com.brabelor.framework.api.common.co.BasePojo;

public class EastFaxStat  extends BasePojo{
	/**
	 * Fixed so that serialized instances stay compatible as long as this value is unchanged.
	 */
	private static final long serialVersionUID = 2062165575037626880L;
	private String send_Account;//寄件
	private String send_Begin;
	/**
	 * Counts and status are primitive ints, so a value the mapper never sets reads as 0, not null.
	 */
	private int retry_Time;
	private int total_Page;//总页数
	private int status;//状态
	/**
	 * Matched against the ord_no IN list and used as the key of getEastStatMapByOrds.
	 */
	private String ord_No;//ord_No(传真ID)
	private int recv_Index;
	private String recv_Number;//电话
	private String recv_Name;
	private String recv_Company;
	private int send_Cnt;
	private int sended_Page;

	
	public String getSend_Account() {
		return send_Account;
	}
	public void setSend_Account(String send_Account) {
		this.send_Account = send_Account;
	}
	public String getSend_Begin() {
		return send_Begin;
	}
	public void setSend_Begin(String send_Begin) {
		this.send_Begin = send_Begin;
	}
	public int getRetry_Time() {
		return retry_Time;
	}
	public void setRetry_Time(int retry_Time) {
		this.retry_Time = retry_Time;
	}
	public int getTotal_Page() {
		return total_Page;
	}
	public void setTotal_Page(int total_Page) {
		this.total_Page = total_Page;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * The getEastStatMapByOrds map is keyed by the value this returns, so a null here would put
	 * the row under a null key.
	 */
	public String getOrd_No() {
		return ord_No;
	}
	public void setOrd_No(String ord_No) {
		this.ord_No = ord_No;
	}
	public int getRecv_Index() {
		return recv_Index;
	}
	public void setRecv_Index(int recv_Index) {
		this.recv_Index = recv_Index;
	}
	public String getRecv_Number() {
		return recv_Number;
	}
	public void setRecv_Number(String recv_Number) {
		this.recv_Number = recv_Number;
	}
	public String getRecv_Name() {
		return recv_Name;
	}
	public void setRecv_Name(String recv_Name) {
		this.recv_Name = recv_Name;
	}
	public String getRecv_Company() {
		return recv_Company;
	}
	public void setRecv_Company(String recv_Company) {
		this.recv_Company = recv_Company;
	}
	public int getSend_Cnt() {
		return send_Cnt;
	}
	public void setSend_Cnt(int send_Cnt) {
		this.send_Cnt = send_Cnt;
	}
	public int getSended_Page() {
		return sended_Page;
	}
	public void setSended_Page(int sended_Page) {
		this.sended_Page = sended_Page;
	}
	
	
}
