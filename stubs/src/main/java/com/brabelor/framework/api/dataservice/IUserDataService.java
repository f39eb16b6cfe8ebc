package com.brabelor.framework.api.dataservice;

import com.brabelor.framework.api.common.co.User;

/**
 * Stand-in for the platform's user service.
 */
public interface IUserDataService {
	User getUserByCode(String userCode);
}
