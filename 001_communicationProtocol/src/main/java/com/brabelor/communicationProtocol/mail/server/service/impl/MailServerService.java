/*
 * Ties the generic ServiceBus business layer to mail server records by giving it a MailServerDao
 * built from the shared database pool and a MailServerSqlBuilder.
 */
package com.brabelor.communicationProtocol.mail.server.service.impl;

import com.brabelor.communicationProtocol.mail.server.dao.MailServerDao;
import com.brabelor.communicationProtocol.mail.server.dao.MailServerSqlBuilder;
import com.brabelor.communicationProtocol.support.mail.server.service.IMailServerService;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;

public class MailServerService extends ServiceBus<MailServerService> implements IMailServerService{

	private MailServerDao serviceDao=null;

	public MailServerService() throws Exception {
		serviceDao= new MailServerDao(DbPoolFactory.getInstance().getPool(),new MailServerSqlBuilder());
		// Hands the same DAO to ServiceBus through its dao field, while serviceDao keeps a
		// reference with the concrete type.
		super.dao=serviceDao;
	}


	public static void main(String[] args) {

	}
	
}
