/*
 * Adds fax user credentials, a path and an optional ThirdUserRela to the shared server fields. It
 * also carries a list of per-user server records.
 */
package com.brabelor.communicationProtocol.support.fax.server.pojo;

import com.brabelor.communicationProtocol.support.fax.thirdUser.pojo.ThirdUserRela;

import java.util.ArrayList;
import java.util.List;

/**
 * 接入的传真服务器
 *
 */
public class WaveFaxServerInfo extends BaseFaxServerInfo {

	private static final long serialVersionUID = 1L;
	
	private String c_FAX_USER ="";
	private String c_FAX_PWD ="";
	private String c_PATH ="";
	
	//记录设置为个人服务器的用户信息
	private List<UserFaxServerInfo> userFaxServerList = new ArrayList<UserFaxServerInfo>();
	private ThirdUserRela thirdUser = null;
	public String getC_FAX_USER() {
		return c_FAX_USER;
	}
	public void setC_FAX_USER(String c_FAX_USER) {
		this.c_FAX_USER = c_FAX_USER;
	}
	public String getC_FAX_PWD() {
		return c_FAX_PWD;
	}
	public void setC_FAX_PWD(String c_FAX_PWD) {
		this.c_FAX_PWD = c_FAX_PWD;
	}
	public String getC_PATH() {
		return c_PATH;
	}
	public void setC_PATH(String c_PATH) {
		this.c_PATH = c_PATH;
	}
	public ThirdUserRela getThirdUser() {
		return thirdUser;
	}
	public void setThirdUser(ThirdUserRela thirdUser) {
		this.thirdUser = thirdUser;
	}
	public List<UserFaxServerInfo> getUserFaxServerList() {
		return userFaxServerList;
	}
	/**
	 * The setter stores the given reference without copying, and the getter returns the live list,
	 * so changes through either side alter this object; passing null here makes the getter return
	 * null instead of the initial empty list.
	 */
	public void setUserFaxServerList(List<UserFaxServerInfo> userFaxServerList) {
		this.userFaxServerList = userFaxServerList;
	}
}
