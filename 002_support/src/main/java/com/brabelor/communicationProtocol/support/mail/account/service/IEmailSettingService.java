/*
 * Declares one service-bus lookup that returns the EmailAccountInfo for a given user code and may
 * throw any Exception.
 */
package com.brabelor.communicationProtocol.support.mail.account.service;

import com.brabelor.communicationProtocol.support.mail.account.pojo.EmailAccountInfo;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * @Title: IEmailSettingService
 * @Description: 根据用户代码获取邮箱账户信息
 * 
 */
public interface IEmailSettingService extends IServiceBus {

	public EmailAccountInfo getEmailAccountInfoByUserCode(String userCode) throws Exception;

}
