package com.brabelor.framework.api.dataservice;

import com.brabelor.framework.api.service.ServiceException;

import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the platform's interface that turns codes into display names.
 */
public interface IKeyConvertDataService {
	HashMap<String, String> getKeyConvertMap() throws ServiceException;

	HashMap<String, String> getKeyConvertMap(List<String> listKey) throws ServiceException;
}
