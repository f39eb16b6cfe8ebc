/*
 * Checks fax server records and fax policies through the services the platform registers. Server
 * records of several subtypes are inserted together, and each keeps its own fields when read back
 * as JSON, listed per class name, updated or deleted; a server becomes the one in use only after
 * auditById. Inserting Wave servers also stores their third-party user entries, matched by user
 * code. The policy tests insert, query, audit, update and delete by out id, and show that the
 * audited-only lookups and the all-records lookups differ until a policy is audited.
 */
package com.brabelor.communicationProtocol.fax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brabelor.communicationProtocol.TestPlatform;
import com.brabelor.communicationProtocol.fax.server.service.impl.FaxServerService;
import com.brabelor.communicationProtocol.support.fax.policy.pojo.BaseFaxPolicy;
import com.brabelor.communicationProtocol.support.fax.policy.pojo.PortRelaFaxPolicy;
import com.brabelor.communicationProtocol.support.fax.policy.service.IFaxPolicyService;
import com.brabelor.communicationProtocol.support.fax.server.pojo.EastFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.TraFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.UserFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.WaveFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.service.IFaxServerService;
import com.brabelor.communicationProtocol.support.fax.thirdUser.service.IThirdUserRelaService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.JsonUtil;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * J18 fax servers and J24 fax policies.
 */
class FaxServerAndPolicyTest {

	/**
	 * Wraps the arguments in a modifiable ArrayList, which the service calls below receive as
	 * their pojo list.
	 */
	static List<BasePojo> list(BasePojo... pojos) {
		return new ArrayList<BasePojo>(List.of(pojos));
	}

	/**
	 * Builds an enabled Wave server with one third-party user entry whose login is the user code
	 * plus a suffix, so several servers can share a user code and differ only in password.
	 */
	static WaveFaxServerInfo wave(String code, String userCode, String thirdPwd) {
		WaveFaxServerInfo wave = new WaveFaxServerInfo();
		wave.setC_SERVER_CODE(code);
		wave.setC_SERVER_TYPE("WaveFax");
		wave.setC_DV_STATE("ENAB");
		wave.setC_PATH("127.0.0.1:1");
		UserFaxServerInfo user = new UserFaxServerInfo();
		user.setC_USER_CODE(userCode);
		user.setC_THD_USER(userCode + "-fax");
		user.setC_THD_PWD(thirdPwd);
		wave.getUserFaxServerList().add(user);
		return wave;
	}

	@Test
	void serversKeepTheirOwnPropertiesAndTheEnabledOneIsInUse() throws Exception {
		FaxServerService svc = (FaxServerService) TestPlatform.service(IFaxServerService.class);
		EastFaxServerInfo east = new EastFaxServerInfo();
		east.setC_SERVER_CODE("E1");
		east.setC_SERVER_TYPE("EastFax");
		east.setC_PATH("ftp://127.0.0.1:1/in");
		east.setDbLink("LINK");
		TraFaxServerInfo tra = new TraFaxServerInfo();
		tra.setC_SERVER_CODE("T1");
		tra.setC_SERVER_TYPE("TraFax");
		tra.setC_FAX_USER("tra");
		String ids = svc.insert(list(wave("W1", "srvuser", "p"), east, tra));
		// Nothing is audited yet, so neither lookup finds a server in use, even though the Wave
		// record is enabled.
		assertNull(svc.getCurrentUseServer());
		assertNull(svc.queryCurrentUserServer());

		// The id string is split on a colon or comma with an optional following space; the test
		// takes part 1 as the Wave server id and part 2 as the East one, in insert order.
		String eastId = ids.split("[:,] ?")[2];
		EastFaxServerInfo read = JsonUtil.toBean(svc.getInfoById(eastId).getJson(), EastFaxServerInfo.class);
		assertEquals("LINK", read.getDbLink());
		// The page result maps each class's simple name to that class's records as JSON strings,
		// so the Tra server shows up under its own key.
		Map<String, List<String>> page = svc.queryFaxServerInfoPage(new HashMap<String, Object>(), new PageInation());
		assertEquals(1, page.get("TraFaxServerInfo").size());
		assertEquals("tra", JsonUtil.toBean(page.get("TraFaxServerInfo").get(0), TraFaxServerInfo.class).getC_FAX_USER());

		WaveFaxServerInfo w1 = new WaveFaxServerInfo();
		w1.setId(ids.split("[:,] ?")[1]);
		// Only the id is set; auditing the enabled Wave server makes it the one
		// getCurrentUseServer returns, path included.
		svc.auditById(list(w1));
		WaveFaxServerInfo inUse = (WaveFaxServerInfo) svc.getCurrentUseServer();
		assertEquals("127.0.0.1:1", inUse.getC_PATH());
		assertEquals("WaveFaxServerInfo", svc.queryCurrentUserServer().getClassName());

		read.setC_PATH("ftp://127.0.0.1:1/out");
		svc.updateById(list(read));
		assertEquals("ftp://127.0.0.1:1/out", JsonUtil.toBean(svc.getInfoById(eastId).getJson(), EastFaxServerInfo.class).getC_PATH());
		svc.deleteById(list(read));
		// After the delete, getInfoById returns null rather than throwing.
		assertNull(svc.getInfoById(eastId));
	}

	@Test
	void thirdPartyUserIsInsertedOnceThenUpdatedUntilAudited() throws Exception {
		FaxServerService svc = (FaxServerService) TestPlatform.service(IFaxServerService.class);
		IThirdUserRelaService users = TestPlatform.service(IThirdUserRelaService.class);
		svc.insert(list(wave("W2", "tpu", "first")));
		svc.insert(list(wave("W3", "tpu", "second")));
		List<UserFaxServerInfo> rows = users.getDataList().stream().filter(u -> "tpu".equals(u.getC_USER_CODE())).toList();
		// Two servers with the same user code leave one stored user row, holding the password from
		// the later insert.
		assertEquals(1, rows.size());
		assertEquals("second", rows.get(0).getC_THD_PWD());
		WaveFaxServerInfo audited = wave("W4", "tpu", "third");
		audited.getUserFaxServerList().get(0).setAuditState(1);
		// With the incoming user entry's audit state set to 1, this insert leaves the stored
		// password as it was.
		svc.insert(list(audited));
		assertEquals("second", users.getDataList().stream().filter(u -> "tpu".equals(u.getC_USER_CODE())).toList().get(0).getC_THD_PWD());
	}

	@Test
	void faxPoliciesByOutIdAndAudit() throws Exception {
		IFaxPolicyService svc = TestPlatform.service(IFaxPolicyService.class);
		PortRelaFaxPolicy ports = new PortRelaFaxPolicy();
		ports.setC_FUN_CODE("FP");
		ports.setC_FAX_NUM("1000");
		ports.setC_OUT_ID("O1");
		ports.setC_PORT_LIST(new ArrayList<String>(List.of("P1", "P2")));
		BaseFaxPolicy plain = new BaseFaxPolicy();
		plain.setC_FUN_CODE("FP");
		plain.setC_OUT_ID("O2");
		svc.insert(list(ports, plain));
		HashMap<String, Object> query = new HashMap<String, Object>(Map.of("dataClass", "PortRelaFaxPolicy", "C_FUN_CODE", "FP"));
		assertEquals(List.of("P1", "P2"), ((PortRelaFaxPolicy) svc.queryByCondition(query, null).getDataList().get(0)).getC_PORT_LIST());
		// The lower-case c_PORT_LIST key matches a single port against the stored port list, and
		// the head-list entry asks for one header key in the result.
		HashMap<String, Object> byPort = new HashMap<String, Object>(Map.of("dataClass", "PortRelaFaxPolicy", "c_PORT_LIST", "P2", "EXT_LISTHEADLIST", "[{}]"));
		QueryRes found = svc.queryByCondition(byPort, null);
		assertEquals(1, found.getDataList().size());
		assertEquals(1, found.getPage().getTotalNum());
		assertEquals(1, found.getHeadKeyList().size());
		assertEquals(0, svc.queryByCondition(new HashMap<String, Object>(Map.of("dataClass", "PortRelaFaxPolicy", "c_PORT_LIST", "P9")), null).getDataList().size());
		assertEquals(List.of("P1", "P2"), svc.getAllValueByPropName("FP", "c_PORT_LIST"));
		// The all-records lookups see both policies, one per class, while getPoliciesByFunCode
		// below returns nothing until the PortRela policy is audited.
		assertEquals(2, svc.getAllPoliciesByFunCode("FP", "BaseFaxPolicy").size() + svc.getAllPoliciesByFunCode("FP", "PortRelaFaxPolicy").size());

		assertEquals(0, svc.getPoliciesByFunCode("FP", "PortRelaFaxPolicy").size());
		svc.auditByOutId(list(ports));
		assertEquals(1, svc.getPoliciesByFunCode("FP", "PortRelaFaxPolicy").size());
		assertEquals(1, svc.getPoliciesByFunAndPropInfo("FP", "PortRelaFaxPolicy", "c_PORT_LIST", List.of("P2")).size());
		svc.unAuditByOutId(list(ports));
		assertEquals(0, svc.getPoliciesByFunCode("FP", "PortRelaFaxPolicy").size());

		ports.setC_FAX_NUM("3000");
		ports.setC_PORT_LIST(new ArrayList<String>(List.of("P9")));
		// The update finds the record by its out id; afterwards the test expects
		// getPoliciesByFunCode to return it with the new fax number and port list.
		svc.updateByOutId(List.of(ports));
		PortRelaFaxPolicy updated = (PortRelaFaxPolicy) svc.getPoliciesByFunCode("FP", "PortRelaFaxPolicy").get(0);
		assertEquals("3000", updated.getC_FAX_NUM());
		assertEquals(List.of("P9"), updated.getC_PORT_LIST());
		svc.deleteByOutId(list(ports));
		// queryDataTotal is reached by reflection and returns the count as a string, so zero rows
		// read as "0" once the policy is deleted.
		assertEquals("0", svc.getClass().getMethod("queryDataTotal", HashMap.class).invoke(svc, query));
	}
}
