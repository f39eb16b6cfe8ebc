/*
 * Looks up the sending status of faxes through whichever fax server is currently in use. Both
 * queryState overloads get an IFaxServerService from the service factory and ask it for the
 * current server info. They choose an IFaxSendUtil by the concrete type of that info and hand the
 * fax ids and the info to the util's matching queryState. No state is kept between calls.
 */
package com.brabelor.communicationProtocol.fax.state.service.impl;

import com.brabelor.communicationProtocol.fax.send.fun.EastFaxSendUtil;
import com.brabelor.communicationProtocol.fax.send.fun.IFaxSendUtil;
import com.brabelor.communicationProtocol.fax.send.fun.TraFaxSendUtil;
import com.brabelor.communicationProtocol.fax.send.fun.WaveFaxSendUtil;
import com.brabelor.communicationProtocol.support.fax.server.pojo.BaseFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.EastFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.TraFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.WaveFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.service.IFaxServerService;
import com.brabelor.communicationProtocol.support.fax.state.pojo.FastFaxState;
import com.brabelor.communicationProtocol.support.fax.state.service.IFastFaxStateService;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.service.YssServiceFactory;

import java.util.List;

public class FastFaxStateService extends ServiceBus<FastFaxStateService> implements IFastFaxStateService {

	public List<FastFaxState> queryState(List<String> faxIdList) throws Exception {
		IFaxServerService serverSvc = YssServiceFactory.getInstance().createService(IFaxServerService.class);
		// The server info is fetched on each call rather than held in a field.
		BaseFaxServerInfo baseInfo = serverSvc.getCurrentUseServer();
		IFaxSendUtil util = null;
		// The util is chosen by the runtime class of the info object. A null info matches no
		// instanceof test, so it ends in the ServiceException below, as does any other subclass.
		if (baseInfo instanceof EastFaxServerInfo) {
			util = new EastFaxSendUtil();
		} else if (baseInfo instanceof WaveFaxServerInfo) {
			util = new WaveFaxSendUtil();
		} else if (baseInfo instanceof TraFaxServerInfo) {
			util = new TraFaxSendUtil();
		} else {
			throw new ServiceException("未找到启用的传真服务器");
		}
		// The same info object that picked the util is passed on together with the ids.
		return util.queryState(faxIdList, baseInfo);
	}

	public FastFaxState queryState(String faxId) throws Exception {
		IFaxServerService serverSvc = YssServiceFactory.getInstance().createService(IFaxServerService.class);
		BaseFaxServerInfo baseInfo = serverSvc.getCurrentUseServer();
		IFaxSendUtil util = null;
		if (baseInfo instanceof EastFaxServerInfo) {
			util = new EastFaxSendUtil();
		} else if (baseInfo instanceof WaveFaxServerInfo) {
			util = new WaveFaxSendUtil();
		} else if (baseInfo instanceof TraFaxServerInfo) {
			util = new TraFaxSendUtil();
		} else {
			throw new ServiceException("未找到启用的传真服务器");
		}
		return util.queryState(faxId, baseInfo);
	}

}
