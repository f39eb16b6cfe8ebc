package com.brabelor.communicationProtocol.support.fax.pojo;

/**
 * A server object carried as its class's simple name and its JSON.
 */
public class ExtPojoInfo {
	private String className;
	private String json;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
