package com.brabelor.communicationProtocol.support.mail.send.service;

import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;
import com.brabelor.framework.api.mvc.biz.IServiceBus;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import java.util.List;

/**
 * 邮件发送接口
 */
public interface ISendMailService extends IServiceBus {
	/**
	 * 发送邮件
	 * @param policy
	 * @param fileName
	 * @throws Exception
	 */
	String SendMail(BaseMailPolicy policy, String fileName) throws Exception;
	
	/**
	 * 获取附件地址
	 * @return
	 */
	public String getAttactPath();
	
	/**
	 * 批量发送邮件
	 * @param policy
	 * @param fileNames
	 * @param propValue
	 * @return
	 * @throws Exception
	 */
	public String sendMailListFile(BaseMailPolicy policy,
			List<String> fileNames, String propValue) throws Exception;

	/**
	 * 发送邮件
	 * @param policy
	 * @param fileNames
	 * @param propValue
	 * @param isDel
	 * @return
	 * @throws Exception
	 */
	public String sendMailListFile(BaseMailPolicy policy,
			List<String> fileNames, String propValue, boolean isDel)
			throws Exception;
	
    /**
     * 发送邮件
     * @param policy
     * @return
     * @throws Exception
     */
	public String SendMail(BaseMailPolicy policy) throws Exception;
	
    /**
     * 发送多个附加文件
     * @param policy
     * @param fileStr
     * @param propValue
     * @return
     * @throws Exception
     */
	public String SendMail(BaseMailPolicy policy, String fileStr, String propValue) throws Exception;
	
	/**
	 * The length comes back as a String, so callers must parse it before comparing it with the int
	 * position taken by downLoad.
	 */
	String getServerFileLength(String filePath, String fileName) throws Exception;

	/**
	 * The position is an int, so an offset beyond Integer.MAX_VALUE cannot be requested through
	 * this method.
	 */
	FileTrans downLoad(String filePath, String fileName, int position) throws Exception;

	/**
	 * 发送邮件
	 * @param to
	 * @param title
	 * @param content
	 * @throws Exception
	 */
	String sendMail(String to, String title, String content) throws Exception;
}
