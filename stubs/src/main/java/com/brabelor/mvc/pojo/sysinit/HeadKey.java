package com.brabelor.mvc.pojo.sysinit;

/**
 * Stand-in for the platform's list head column (screen metadata): its key and title.
 */
public class HeadKey {
	private String key;
	private String name;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
