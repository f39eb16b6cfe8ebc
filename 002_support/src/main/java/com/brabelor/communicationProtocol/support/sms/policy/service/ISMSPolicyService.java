/*
 * Service contract for SMS policies. It reads enabled plan information as a string-to-string map,
 * fetches SMSPolicy objects by function code with one or several plan codes, and reads a
 * function's plans as a single string. Every method declares Exception.
 */
package com.brabelor.communicationProtocol.support.sms.policy.service;

import com.brabelor.communicationProtocol.support.sms.policy.pojo.SMSPolicy;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.HashMap;
import java.util.List;

/**
 * 短信服务功能的相关方法
 */
public interface ISMSPolicyService extends IServiceBus {

    /**
     * 获取工作计划所有启用的方案的方案信息列表
     * @return
     * @throws Exception
     */
    HashMap<String, String> getAllEnablePlanInfo() throws Exception;

    /**
     * 通过功能代码和方案代码获得短信策略
     * @param funCode
     * @param planCode
     * @return
     * @throws Exception
     */
    SMSPolicy getPolicyByFunAndPlan(String funCode, String planCode) throws Exception;

    /**
     * List form of getPolicyByFunAndPlan: one function code with many plan codes.
     */
    List<SMSPolicy> getPoliciesByFunAndPlans(String funCode, List<String> planCodes) throws Exception;

    /**
     * Returns a single String for one function code.
     */
    String getAllPlansInPolicy(String funCode) throws Exception;
}
