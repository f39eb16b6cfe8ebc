/*
 * Exposes email account settings as a service. The constructor builds one EmailSettingDao on the
 * shared pool with the email account SQL builder. It keeps that DAO in serviceDao and also
 * installs it as the inherited dao, so inherited operations that use dao reach this same instance.
 * The account lookup delegates directly to that DAO.
 */
package com.brabelor.communicationProtocol.mail.account.service.impl;

import com.brabelor.communicationProtocol.mail.account.dao.EmailAccountSqlBuilder;
import com.brabelor.communicationProtocol.mail.account.dao.EmailSettingDao;
import com.brabelor.communicationProtocol.support.mail.account.pojo.EmailAccountInfo;
import com.brabelor.communicationProtocol.support.mail.account.service.IEmailSettingService;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;

/**
 * 邮箱设置Service类
 */
public class EmailSettingService extends ServiceBus<EmailSettingService> implements IEmailSettingService {

	EmailSettingDao serviceDao = null;
	public EmailSettingService() throws Exception {
		
		serviceDao = new EmailSettingDao(DbPoolFactory.getInstance().getPool(), new EmailAccountSqlBuilder());
		dao = serviceDao;
	}
	

	/**
	 * 获取邮箱账户信息
	 * @param userCode 人员代码
	 * @return EmailAccountInfo 账户信息
	 */
	@Override
	public EmailAccountInfo getEmailAccountInfoByUserCode(String userCode) throws Exception {
		return serviceDao.getEmailAccountInfoByUserCode(userCode);
	}

}
