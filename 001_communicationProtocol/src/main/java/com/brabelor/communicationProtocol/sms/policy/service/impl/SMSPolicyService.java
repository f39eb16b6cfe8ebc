/*
 * Exposes SMS policy lookups as a service. The constructor builds one SMSPolicyDao over the
 * default pool with an SMSPolicySqlBuilder, and every method passes its arguments unchanged to
 * that DAO and returns its result.
 */
package com.brabelor.communicationProtocol.sms.policy.service.impl;

import com.brabelor.communicationProtocol.sms.policy.dao.SMSPolicyDao;
import com.brabelor.communicationProtocol.sms.policy.dao.SMSPolicySqlBuilder;
import com.brabelor.communicationProtocol.support.sms.policy.pojo.SMSPolicy;
import com.brabelor.communicationProtocol.support.sms.policy.service.ISMSPolicyService;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.db.DbPoolFactory;

import java.util.HashMap;
import java.util.List;

/**
 * 短信发送策略对外服务实现类
 * 
 */
public class SMSPolicyService extends ServiceBus<SMSPolicyService> implements ISMSPolicyService {

	private SMSPolicyDao svcDao = null;
	
	public SMSPolicyService(){
		// The same DAO instance is also stored in the inherited dao field, so ServiceBus
		// operations and the methods here act on one object.
		svcDao = new SMSPolicyDao(DbPoolFactory.getInstance().getPool(), new SMSPolicySqlBuilder());
		this.dao = svcDao;
	}
	
	/**
	 * 返回指定用户下模块的启用状态的计划信息
	 * @return 计划信息
	 */
	public HashMap<String, String> getAllEnablePlanInfo() throws Exception {
		// Delegates directly to the DAO and adds no user-code argument of its own.
		return svcDao.getAllEnablePlanInfo();
	}

	/**
	 * 功能描述：通过指定功能模块和计划代码获取对应的短信发送策略信息
	 * 参数说明：1.功能模块代码；2.计划代码
	 * @return 短信发送策略
	 */
	public SMSPolicy getPolicyByFunAndPlan(String funCode, String planCode) throws Exception {
		return svcDao.getPolicyByFunAndPlan(funCode, planCode);
	}

	/**
	 * 功能描述：通过功能模块和多个计划查询对应的短信发送策略
	 * 参数说明：1.功能模块代码；2.计划代码集合
	 * @return 短信发送策略集合
	 */
	@Override
	public List<SMSPolicy> getPoliciesByFunAndPlans(String funCode,
			List<String> planList) throws Exception {
		// The plan list goes to the DAO as is; the SQL it uses binds the list as a collection.
		return svcDao.getPoliciesByFunAndPlans(funCode,planList);
	}
	
	/**
	 * 返回指定功能模块下的短信发送策略所有对应的计划信息
	 * @param funCode 功能模块代码
	 * @return 计划信息
	 */
	@Override
	public String getAllPlansInPolicy(String funCode) throws Exception {
		return svcDao.getAllPlansInPolicy(funCode);
	}
}
