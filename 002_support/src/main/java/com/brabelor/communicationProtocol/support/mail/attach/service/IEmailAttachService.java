package com.brabelor.communicationProtocol.support.mail.attach.service;

import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

/**
 * @Description: 发送邮件附件逻辑
 * 
 */
public interface IEmailAttachService extends IServiceBus {

	/**
	 * @Title: upload
	 * @Description: 上传邮件附件
	 */
	public String upload(String emailAddr, FileTrans fileTrans) throws Exception;

	/**
	 * @Title: 复制文件到邮件附件目录
	 * @return 物理路径
	 */
	public String copyFileToEmailAttachPath(String strPhyPath) throws Exception;
}
