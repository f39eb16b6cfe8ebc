/*
 * Contacts service that, on construction, builds a ContactsDao from the pool of DbPoolFactory's
 * instance and a new ContactsSqlBuilder. It stores that DAO both in its own field and in the dao
 * field inherited from ServiceBus.
 */
package com.brabelor.communicationProtocol.mail.contacts.service.impl;

import com.brabelor.communicationProtocol.mail.contacts.dao.ContactsDao;
import com.brabelor.communicationProtocol.mail.contacts.dao.ContactsSqlBuilder;
import com.brabelor.communicationProtocol.support.mail.contacts.service.IContactsService;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;

public class ContactsService extends ServiceBus<ContactsService> implements
		IContactsService {

	private ContactsDao serviceDao = null;

	public ContactsService() {
		serviceDao = new ContactsDao(
				DbPoolFactory.getInstance().getPool(),
				new ContactsSqlBuilder());
		this.dao = serviceDao;
	}
}
