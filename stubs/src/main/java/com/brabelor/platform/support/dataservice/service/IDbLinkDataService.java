package com.brabelor.platform.support.dataservice.service;

import com.brabelor.framework.api.common.co.BasePojo;

/**
 * Stand-in for the platform's database link service.
 */
public interface IDbLinkDataService {
	<K extends BasePojo> K getDataByCode(String code);
}
