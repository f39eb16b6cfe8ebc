package com.brabelor.framework.api.mvc.biz;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.servlet.pojo.QueryRes;

import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the platform's generic service interface: the record operations every screen
 * service offers.
 */
public interface IServiceBus {
	String insert(List<BasePojo> pojoList);

	String updateById(List<BasePojo> pojoList);

	String deleteById(List<BasePojo> pojoList);

	String auditById(List<BasePojo> pojoList);

	QueryRes queryByCondition(HashMap<String, Object> paraMap, PageInation page);
}
