/*
 * Sends an SMS by passing a policy to a DAO call, insertIntoSMSPlatform, and returning that call's
 * string result. The constructor builds the DAO once, from the shared database pool and a SQL
 * builder.
 */
package com.brabelor.communicationProtocol.sms.send.service.impl;

import com.brabelor.communicationProtocol.sms.send.dao.SendSMSDao;
import com.brabelor.communicationProtocol.sms.send.dao.SendSMSSqlBuilder;
import com.brabelor.communicationProtocol.support.sms.policy.pojo.SMSPolicy;
import com.brabelor.communicationProtocol.support.sms.send.service.ISendSMSService;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.log.annotations.OperLog;

@SuppressWarnings("rawtypes")
public class SendSMSService extends ServiceBus<SendSMSService> implements
		ISendSMSService {
	private SendSMSDao smsDao = null;

	public SendSMSService() {
		smsDao = new SendSMSDao(DbPoolFactory.getInstance().getPool(),
				new SendSMSSqlBuilder());
		// Stores the same DAO in the inherited dao field too, so both references point to one
		// instance.
		this.dao = smsDao;
	}

	@OperLog(Ignore = true)
	public String sendSMS(SMSPolicy policy) {
		// The policy goes to the DAO unchanged, and its result or any exception reaches the caller
		// directly.
		return smsDao.insertIntoSMSPlatform(policy);
	}
}
