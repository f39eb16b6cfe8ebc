/*
 * Describes one fax server by its type, a state code and a map of named string parameters.
 */
package com.brabelor.communicationProtocol.support.fax.pojo;

import java.util.HashMap;
import java.util.Map;

public class FaxServerInfo {
	private String c_SERVER_TYPE;
	private String c_DV_STATE;
	// 参数
	private Map<String,String> paraMap = new HashMap<>();
	
	public String getC_SERVER_TYPE() {
		return c_SERVER_TYPE;
	}
	public void setC_SERVER_TYPE(String c_SERVER_TYPE) {
		this.c_SERVER_TYPE = c_SERVER_TYPE;
	}
	public String getC_DV_STATE() {
		return c_DV_STATE;
	}
	public void setC_DV_STATE(String c_DV_STATE) {
		this.c_DV_STATE = c_DV_STATE;
	}
	/**
	 * Returns the held map itself, so a caller's put changes this object's parameters.
	 */
	public Map<String, String> getParaMap() {
		return paraMap;
	}
	/**
	 * Replaces the map object; passing null makes getParaMap return null instead of the initial
	 * empty HashMap.
	 */
	public void setParaMap(Map<String, String> paraMap) {
		this.paraMap = paraMap;
	}
	
}
