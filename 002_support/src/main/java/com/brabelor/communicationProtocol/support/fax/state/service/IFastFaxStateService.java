/*
 * Declares service-bus lookups of fax send state, either as a list for several task numbers or as
 * one FastFaxState for a single task number.
 */
package com.brabelor.communicationProtocol.support.fax.state.service;

import com.brabelor.communicationProtocol.support.fax.state.pojo.FastFaxState;
import com.brabelor.framework.api.mvc.biz.IServiceBus;

import java.util.List;

/**
 * @Title: IFastFaxStateService.java
 * @Description: 传真发送状态服务接口
 * 
 */
public interface IFastFaxStateService extends IServiceBus {

	public List<FastFaxState> queryState(List<String> taskNums)
			throws Exception;

	public FastFaxState queryState(String taskNum) throws Exception;
}
