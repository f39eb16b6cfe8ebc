package com.brabelor.host;

import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.dataservice.IUserDataService;

/**
 * Stand-in for the platform's user service: the users are user.&lt;code&gt;=&lt;name&gt; of
 * platform.properties.
 */
public class UserDataService implements IUserDataService {
	public User getUserByCode(String userCode) {
		String name = PlatformHome.settings().getProperty("user." + userCode);
		if (name == null) {
			return null;
		}
		User user = new User();
		user.setC_USER_CODE(userCode);
		user.setC_USER_NAME(name);
		return user;
	}
}
