/*
 * Carries one result record for an outgoing fax: codes, session token, numeric status, error code,
 * fax number, recipient, file id, subject, schedule and sent times, duration, pages sent and port.
 * Every string field starts as an empty string rather than null, so a field that is never filled
 * reads as empty. Accessors copy values in and out with no parsing or checks.
 */
package com.brabelor.communicationProtocol.support.fax.pojo;

public class HttpGetoutfaxResultPojo {
	private String code = "";
	private String sessionToken = "";
	/**
	 * Starts at -1 instead of the int default 0, so a record whose status was never set reads -1.
	 */
	private int status = -1;//应用程序错误码
	private String errcode = "";
	private String faxnum = "";
	private String recipient = "";
	private String fileid = "";
	private String subject = "";
	private String scheduletime = "";
	private String senttime = "";
	private String duration = "";
	private String sentpages = "";
	private String portname = "";
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getSessionToken() {
		return sessionToken;
	}
	public void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}
	/**
	 * Returns a primitive int, so unlike the other getters it never yields null or an empty
	 * string.
	 */
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getErrcode() {
		return errcode;
	}
	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}
	public String getFaxnum() {
		return faxnum;
	}
	public void setFaxnum(String faxnum) {
		this.faxnum = faxnum;
	}
	public String getRecipient() {
		return recipient;
	}
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	public String getFileid() {
		return fileid;
	}
	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getScheduletime() {
		return scheduletime;
	}
	public void setScheduletime(String scheduletime) {
		this.scheduletime = scheduletime;
	}
	/**
	 * Times and duration are kept as raw strings with no parsing; their format is whatever the
	 * setter was given.
	 */
	public String getSenttime() {
		return senttime;
	}
	public void setSenttime(String senttime) {
		this.senttime = senttime;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	/**
	 * Page count is held as a string, so it must be converted before any arithmetic.
	 */
	public String getSentpages() {
		return sentpages;
	}
	public void setSentpages(String sentpages) {
		this.sentpages = sentpages;
	}
	public String getPortname() {
		return portname;
	}
	public void setPortname(String portname) {
		this.portname = portname;
	}
}
