package com.brabelor.communicationProtocol.support.mail.server.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**   
 * 邮件服务器接口
 */
public interface IMailServerService extends IServiceBus{
	

}
