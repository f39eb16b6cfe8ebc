/*
 * Checks mail policies through IMailPolicyService. The tests store a port list with a policy and
 * find it by function code or by port, copy every policy of one function code to another, refuse
 * an export policy that overlaps an existing one, and turn subject placeholders into working-day
 * dates. Each test uses its own function code, so records left by the other tests don't change its
 * counts. The export policy class is registered with MailPolicyRegister inside its test, before
 * the service handles it.
 */
package com.brabelor.communicationProtocol.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brabelor.communicationProtocol.TestPlatform;
import com.brabelor.communicationProtocol.mail.policy.ClsFuns;
import com.brabelor.communicationProtocol.mail.policy.service.impl.MailPolicyRegister;
import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;
import com.brabelor.communicationProtocol.support.mail.policy.pojo.PortRelaMailPolicy;
import com.brabelor.communicationProtocol.support.mail.policy.service.IMailPolicyService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.mvc.pojo.sysinit.PojoInfo;
import com.brabelor.uco.dataintegration.support.CP.mail.pojo.ExportReportMailPolicy;

import org.junit.jupiter.api.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * J11 mail policies and J6's subject placeholders.
 */
class MailPolicyTest {

	/**
	 * Fills the fields every mail policy in these tests shares: a function code, one recipient, a
	 * date range covering a whole year, and audit state 1. It returns the same object, so
	 * subclasses keep their type.
	 */
	static <T extends BaseMailPolicy> T policy(T p, String funCode) {
		p.setC_FUN_CODE(funCode);
		p.setC_MAIL_TO("to@example.test");
		p.setD_BEGIN_DATE("2026-01-01");
		p.setD_END_DATE("2026-12-31");
		p.setAuditState(1);
		return p;
	}

	static PortRelaMailPolicy portPolicy(String funCode, String... ports) {
		PortRelaMailPolicy p = policy(new PortRelaMailPolicy(), funCode);
		p.setC_PORT_LIST(new ArrayList<String>(List.of(ports)));
		return p;
	}

	@Test
	void policiesAreStoredWithTheirPortListAndReadBack() throws Exception {
		IMailPolicyService svc = TestPlatform.service(IMailPolicyService.class);
		PortRelaMailPolicy ports = portPolicy("MP1", "P1", "P2");
		svc.insert(new ArrayList<BasePojo>(List.of(ports, policy(new BaseMailPolicy(), "MP1"))));
		HashMap<String, Object> query = new HashMap<String, Object>(Map.of("dataClass", "PortRelaMailPolicy", "C_FUN_CODE", "MP1"));
		QueryRes res = svc.queryByCondition(query, null);
		// The BaseMailPolicy under the same function code is not counted, since the query names
		// the PortRela class.
		assertEquals(1, res.getPage().getTotalNum());
		PortRelaMailPolicy read = (PortRelaMailPolicy) res.getDataList().get(0);
		assertEquals(List.of("P1", "P2"), read.getC_PORT_LIST());
		assertEquals(List.of("P1", "P2"), svc.getAllValueByPropName("MP1", "c_PORT_LIST"));
		assertEquals(1, svc.getPoliciesByFunAndPropInfo("MP1", "PortRelaMailPolicy", "c_PORT_LIST", List.of("P2")).size());
		// The extension lookup takes either a single value or a list as the wanted port; a list
		// holding an unknown port finds nothing.
		assertEquals(1, svc.getPoliciesByFuncAndExtInfo("MP1", "PortRelaMailPolicy", Map.of("c_PORT_LIST", "P1")).size());
		assertEquals(0, svc.getPoliciesByFuncAndExtInfo("MP1", "PortRelaMailPolicy", Map.of("c_PORT_LIST", List.of("P9"))).size());

		read.setC_PORT_LIST(new ArrayList<String>(List.of("P3")));
		svc.updateById(new ArrayList<BasePojo>(List.of(read)));
		assertEquals(List.of("P3"), ((PortRelaMailPolicy) svc.getPoliciesByFunCode("MP1", "PortRelaMailPolicy").get(0)).getC_PORT_LIST());
		svc.deleteById(new ArrayList<BasePojo>(List.of(read)));
		assertEquals("0", svc.getClass().getMethod("queryDataTotal", HashMap.class).invoke(svc, query));
	}

	@Test
	void copyGivesTheNewFunctionEveryPolicyWithNewIds() throws Exception {
		IMailPolicyService svc = TestPlatform.service(IMailPolicyService.class);
		svc.insert(new ArrayList<BasePojo>(List.of(portPolicy("CP1", "P7"), policy(new BaseMailPolicy(), "CP1"))));
		svc.copyPolicyByFunCode("CP1", "CP2");
		List<BaseMailPolicy> copies = svc.getPoliciesByFunCode("CP2", "PortRelaMailPolicy");
		assertEquals(List.of("P7"), ((PortRelaMailPolicy) copies.get(0)).getC_PORT_LIST());
		// The copy gets its own id rather than reusing the source policy's.
		assertEquals(false, copies.get(0).getId().equals(svc.getPoliciesByFunCode("CP1", "PortRelaMailPolicy").get(0).getId()));
		assertEquals(1, svc.getPoliciesByFunCode("CP2", "BaseMailPolicy").size());
	}

	@Test
	void secondExportPolicySharingAPortInModeTwoIsRefused() throws Exception {
		PojoInfo info = new PojoInfo();
		info.setId("ExportReportMailPolicy");
		// Registers the export policy class under its own name before the mail policy service is
		// asked to store it.
		new MailPolicyRegister().registPojo(info, ExportReportMailPolicy.class);
		IMailPolicyService svc = TestPlatform.service(IMailPolicyService.class);
		ExportReportMailPolicy first = policy(new ExportReportMailPolicy(), "EXP");
		first.setC_REPORT_CODE("RPT");
		first.setC_SEND_MODE("2");
		first.setC_PORT_LIST(new ArrayList<String>(List.of("A", "B")));
		svc.insert(new ArrayList<BasePojo>(List.of(first)));
		ExportReportMailPolicy second = policy(new ExportReportMailPolicy(), "EXP");
		second.setC_REPORT_CODE("RPT");
		second.setC_SEND_MODE("2");
		second.setC_PORT_LIST(new ArrayList<String>(List.of("B")));
		// Both policies target the same report in send mode 2 and share port B, so the second
		// insert throws with the message that a related mail policy is already set.
		Exception refused = assertThrows(Exception.class, () -> svc.insert(new ArrayList<BasePojo>(List.of(second))));
		assertEquals(true, refused.getMessage().contains("相关邮件策略已经设置"));
		// The refused policy left nothing behind: the report's ports are still only those of the
		// first policy.
		assertEquals(List.of("A", "B"), svc.getRelaPortsByReportCode("RPT"));
	}

	@Test
	void subjectPlaceholdersBecomeDatesAcrossTheWeekend() throws Exception {
		TestPlatform.start();
		java.util.Date friday = new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-18");
		// getDay moves the given Friday forward by one working day, type W, with calendar code CN,
		// so it lands on the following Monday.
		assertEquals("2026-12-21", TestPlatform.service(IMailPolicyService.class).getDay("2026-12-18", "1", "CN", "W"));
		// parseName formats the bracketed pattern with the given date and the braced pattern with
		// the date one working day later, giving the Friday and then the Monday in the name.
		assertEquals("R 20261218 20261221", new ClsFuns().parseName("R [yyyyMMdd] ${yyyyMMdd,1}", friday, "CN"));
	}
}
