package com.brabelor.communicationProtocol.support.mail.policy.service;

import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.List;
import java.util.Map;

/**   
 *  邮件策略的相关方法
 */
public interface IMailPolicyService extends IServiceBus{

	/**
     * 通过对象获取下一个批次日历
	 * @param date
	 * @param offset
	 * @param hdayCode
	 * @param hdayType
	 * @return
	 * @throws Exception 
	 */
	String getDay(String date, String offset, String hdayCode,
			String hdayType) throws Exception;
    
	/**
	 * Unlike the other lookups in this interface, this method and getDay declare a checked
	 * Exception, so callers must catch or rethrow it.
	 */
	public String copyPolicyByFunCode(String oldFuncCode,String newFuncCode) throws Exception;

	/**
	 * 根据功能代码获取邮件策略关联参数对应的属性值
	 * @param funCode
	 * @param propName
	 * @return
	 */
	List<String> getAllValueByPropName(String funCode, String propName);

	/**
	 * 通过功能代码以及方案获取邮件策略
	 * @param funCode
	 * @param propValue  方案代码
	 * @param propId
	 * @param propName
	 * @return
	 */
	List<BaseMailPolicy> getPoliciesByFunAndPropInfo(String funCode, String propId, String propValue, List<String> propName);
	
	/**
	 * Takes no property value or property-name list, unlike getPoliciesByFunAndPropInfo, and
	 * declares no checked exception.
	 */
	List<BaseMailPolicy> getPoliciesByFunCode(String funCode, String propId);
	
	/**
	 * 通过功能代码以及方案获取邮件策略
	 * @param funCode
	 * @param propName    方案代码
	 * @param extInfo
	 * @return
	 */
	List<BaseMailPolicy> getPoliciesByFuncAndExtInfo(String funCode, String propName, Map<String, Object> extInfo);

	/**
	 * 根据功能代码获取邮件策略关联参数的属性值
	 * @param funCode
	 * @param propName
	 * @param serialId
	 * @return
	 */
	List<String> getAllValueByPropName(String funCode, String propName,
			String serialId);

	/**
	 * 根据粒子关联的实例获取额外参数列表
	 * @param ralElmCode
	 * @return
	 */
	List<String> getRelaPortsByReportCode(String ralElmCode);
}
