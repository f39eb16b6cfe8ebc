package com.brabelor.communicationProtocol.support.mail.contacts.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;

/**
 * @Title: IContactsService.java
 * @Description: 邮箱联系人服务类
 * 
 */
public interface IContactsService extends IServiceBus {

}
