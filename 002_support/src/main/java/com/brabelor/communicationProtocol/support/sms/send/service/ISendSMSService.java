/*
 * Declares a service-bus contract that sends an SMS described by an SMSPolicy and returns a
 * String.
 */
package com.brabelor.communicationProtocol.support.sms.send.service;

import com.brabelor.communicationProtocol.support.sms.policy.pojo.SMSPolicy;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

public interface ISendSMSService extends IServiceBus {
	
	public String sendSMS(SMSPolicy policy);

}
