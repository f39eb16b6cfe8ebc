/*
 * Adds a list of fax sending ports to the base fax policy; the list starts empty, not null.
 */
package com.brabelor.communicationProtocol.support.fax.policy.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 端口关联传真配置基类
 * 
 */
public class PortRelaFaxPolicy extends BaseFaxPolicy {
	private static final long serialVersionUID = 1L;
	
	// 传真发送端口列表
    private List<String> c_PORT_LIST = new ArrayList<String>();

	public List<String> getC_PORT_LIST() {
		return c_PORT_LIST;
	}

	/**
	 * Replaces the list object; passing null makes getC_PORT_LIST return null.
	 */
	public void setC_PORT_LIST(List<String> c_PORT_LIST) {
		this.c_PORT_LIST = c_PORT_LIST;
	}
}
