/*
 * Declares one service-bus query that lists the Contacts chosen for a group code; unlike the other
 * services here, it declares no checked exception.
 */
package com.brabelor.communicationProtocol.support.mail.contactgrouprela.service;

import com.brabelor.communicationProtocol.support.mail.contacts.pojo.Contacts;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.List;

public interface IContactGroupRelaService extends IServiceBus {

	/**
	 * @Title: 已选联系人列表
	 * @Description: 根据分组号查询已选联系人
	 * @return 已选联系人列表
	 */
    public List<Contacts> querySelectContacts(String groupCode);

}
