package com.brabelor.communicationProtocol.support.fax.policy.service;

import com.brabelor.communicationProtocol.support.fax.policy.pojo.BaseFaxPolicy;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.List;

/**
 * 传真配置服务
 * 
 */
public interface IFaxPolicyService extends IServiceBus {
    
    /**
     * 根据外部论证更新配置
     * 
     * @param list
     * 
     * 			pojo对象(population)
     * @return String 保存信息失败原因
     * @throws DataAccessException 数据库操作异常
     */
    public <T extends BasePojo> String updateByOutId(final List<T> list) throws DataAccessException;
    /**
     * 根据外部论证删除
     * 
     * @param list
     * 
     * 			pojo对象(population)
     * @return String 保存信息失败原因
     * @throws DataAccessException 数据库操作异常
     */
    public String deleteByOutId(final List<BasePojo> list) throws DataAccessException;
    /**
     * 根据外部论证审核
     * 
     * @param list
     * 
     * 			pojo对象(population)
     * @return String 保存信息失败原因
     * @throws DataAccessException 数据库操作异常
     */
    public String auditByOutId(final List<BasePojo> list) throws DataAccessException;
    /**
     * 根据外部论证取消审核
     * 
     * @param list
     * 
     * 			pojo对象(population)
     * @return String 保存信息失败原因
     * @throws DataAccessException 数据库操作异常
     */
    public String unAuditByOutId(final List<BasePojo> list) throws DataAccessException;
    /**
     * 根据配置字段名称与功能号查询对应字段已配置的所有值
     * 
     * @param funCode
     * 
     * 			对应的交易功能号
     * @param propName
     * 			配置字段名称
     */
    public List<String> getAllValueByPropName(String funCode, String propName);
    /**
     * @param funCode 功能号
     * @param propName 配置字段名称
     * @param propValue 配置字段值
     * @param propNames 配置字段名称列表，查询时只取其中的值
     */
    public  List<BaseFaxPolicy> getPoliciesByFunAndPropInfo(final String funCode, final String propName,
            final String propValue, final List<String> propNames);
    /**
	 * @param c_FUN_CODE
	 * @return 端口关联传真配置对象
	 */
	public List<BaseFaxPolicy> getPoliciesByFunCode(String c_FUN_CODE, String c_OUT_ID);
	
    /**
     * 根据功能号查询父子组织配置数据
     * 
     * @param c_FUN_CODE 功能号
     * @return 所有的传真配置
     */
	public List<BaseFaxPolicy> getAllPoliciesByFunCode(String c_FUN_CODE, String c_OUT_ID);

}
