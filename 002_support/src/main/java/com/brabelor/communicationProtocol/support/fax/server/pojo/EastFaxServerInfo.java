/*
 * Extends the shared server fields with a user, a password, a path and two database strings. All
 * are plain String properties that start empty, and no method here reads or combines them.
 */
package com.brabelor.communicationProtocol.support.fax.server.pojo;

/**
 * 接入的传真服务信息
 *
 */
public class EastFaxServerInfo extends BaseFaxServerInfo{
	private static final long serialVersionUID = 1L;
	
	private String c_SERVER_USER ="";
	private String c_SERVER_PWD ="";
	private String c_PATH ="";
	/**
	 * The database link and user are stored as given; nothing here checks them against each other
	 * or against the path.
	 */
	private String dbLink ="";
	private String dbUser ="";
	
	public String getC_SERVER_USER() {
		return c_SERVER_USER;
	}
	public void setC_SERVER_USER(String c_SERVER_USER) {
		this.c_SERVER_USER = c_SERVER_USER;
	}
	public String getC_SERVER_PWD() {
		return c_SERVER_PWD;
	}
	public void setC_SERVER_PWD(String c_SERVER_PWD) {
		this.c_SERVER_PWD = c_SERVER_PWD;
	}
	
	
	public String getC_PATH() {
		return c_PATH;
	}
	public void setC_PATH(String c_PATH) {
		this.c_PATH = c_PATH;
	}
	public String getDbLink() {
		return dbLink;
	}
	public void setDbLink(String dbLink) {
		this.dbLink = dbLink;
	}
	public String getDbUser() {
		return dbUser;
	}
	public void setDbUser(String dbUser) {
		this.dbUser = dbUser;
	}
	
}
