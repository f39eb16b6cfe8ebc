/*
 * Extends BaseMailPolicy with c_PORT_LIST, starting as an empty ArrayList; the setter keeps the
 * caller's list itself, so later changes to it show through.
 */
package com.brabelor.communicationProtocol.support.mail.policy.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:对外介质和邮件发送策略关联表
 * 
 */
public class PortRelaMailPolicy extends BaseMailPolicy {
	private static final long serialVersionUID = 1L;
	private List<String> c_PORT_LIST = new ArrayList<>();// 关联组合编号列表
	
	public List<String> getC_PORT_LIST() {
		return c_PORT_LIST;
	}

	public void setC_PORT_LIST(List<String> c_PORT_LIST) {
		this.c_PORT_LIST = c_PORT_LIST;
	}

}
