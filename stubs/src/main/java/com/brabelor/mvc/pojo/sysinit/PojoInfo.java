package com.brabelor.mvc.pojo.sysinit;

/**
 * Stand-in for the platform's pojo registration entry: the id a pojo class is known by.
 */
public class PojoInfo {
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
