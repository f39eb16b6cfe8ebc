/*
 * Data-access contract for MailServer records, naming MailServer as the pojo type for the
 * data-service operations it inherits.
 */
package com.brabelor.communicationProtocol.support.mail.server.service;

import com.brabelor.communicationProtocol.support.mail.server.pojo.MailServer;
import com.brabelor.framework.api.dataservice.GenericPojo;
import com.brabelor.framework.api.dataservice.IControlDataService;
import com.brabelor.framework.api.dataservice.IKeyConvertDataService;

/**   
 *  数据库操作接口
 */
@GenericPojo(pojo=MailServer.class)
public interface IMailServerDataService extends IControlDataService,IKeyConvertDataService {

	/**
	 * Fetches one server by its code. Any failure may surface as a checked Exception.
	 */
	MailServer getServerByCode(String serverCode) throws Exception;

}
