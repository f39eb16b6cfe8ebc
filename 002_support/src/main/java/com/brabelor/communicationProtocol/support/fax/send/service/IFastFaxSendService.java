package com.brabelor.communicationProtocol.support.fax.send.service;

import com.brabelor.communicationProtocol.support.fax.pojo.FaxSendInfo;
import com.brabelor.communicationProtocol.support.fax.policy.pojo.BaseFaxPolicy;
import com.brabelor.communicationProtocol.support.fax.state.pojo.FastFaxState;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.List;

/**
 * Contract for sending faxes. The list overload returns the list of fax numbers. The single-policy
 * overload returns one number and is documented as asynchronous. sendFaxSync returns a
 * FastFaxState instead. updateSendInfo records a state against the send record for that fax
 * number.
 */
public interface IFastFaxSendService extends IServiceBus{
	/**
	 * 批量发送传真
	 * @param policies
	 * @return 传真编号List
	 */
	public List<String> sendFax(List<BaseFaxPolicy> policies)throws Exception;
	
	/**
	 * 异步发送传真
	 * @param policy
	 * @return
	 */
	public String sendFax(BaseFaxPolicy policy)throws Exception;
	/**
	 * 下载附件
	 * @param c_FILE_NAME
	 * @return
	 */
	public String downLoad(String c_FILE_NAME)throws Exception;
	/**
	 * 获取传真文件唯一编号
	 * @return
	 */
	public String getSequenceNumber();
	/**
	 * 复制文件
	 * @param srcFileName
	 * @param targetFile
	 * @return
	 */
	public String copyFile(String srcFileName,String targetFile);
	/**
	 * 保存发送信息
	 * @param sendInfo
	 */
	public String insertSendInfo(FaxSendInfo sendInfo);
	/**
	 * 根据传真编号更新发送信息
	 * @param sendInfo
	 */
	public String updateSendInfo(FaxSendInfo sendInfo,FastFaxState faxState);
	
	/**
	 * 同步发送传真
	 * @param policy
	 * @return
	 */
	public FastFaxState sendFaxSync(BaseFaxPolicy policy)throws Exception;
	
	/**
	 * 根据传真编号获取对应的FaxSendInfo
	 * @param c_FAX_ID
	 * @return
	 * @throws Exception
	 */
	public FaxSendInfo getSendInfoByFaxId(String c_FAX_ID)throws Exception;
	/***
	 * 恢复状态查询后台线程
	 */
	public void resumeQueryStatusTask();
}
