/*
 * Stores SMS policies through ISMSPolicyService and sends messages through ISendSMSService. A
 * policy's pipe-separated plan codes are kept as rows that the lookups by function and plan
 * search. Lookups missing from the service interface are called by reflection, and the dispatch
 * tables are filled with raw SQL. Sending writes the message into the H2 database reached through
 * the "SMS" DbLink and logs each attempt in T_S_SENDED_SMS in the main database. That log includes
 * attempts whose DbLink code has no link.
 */
package com.brabelor.communicationProtocol.sms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabelor.communicationProtocol.TestPlatform;
import com.brabelor.communicationProtocol.sms.policy.dao.SMSPolicyDao;
import com.brabelor.communicationProtocol.sms.policy.dao.SMSPolicySqlBuilder;
import com.brabelor.communicationProtocol.support.sms.policy.pojo.SMSPolicy;
import com.brabelor.communicationProtocol.support.sms.policy.service.ISMSPolicyService;
import com.brabelor.communicationProtocol.support.sms.send.service.ISendSMSService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.host.DbLinkDataService;
import com.brabelor.host.SmsPlatform;

import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * J27 SMS policies and J28 sending into the SMS platform's database.
 */
class SmsTest {

	/**
	 * Builds an audited policy whose plans are given as a pipe-separated string, such as "P1|P2".
	 * The DbLink code picks the database the message is sent into.
	 */
	static SMSPolicy policy(String funCode, String plans, String dbCode) {
		SMSPolicy policy = new SMSPolicy();
		policy.setC_FUN_CODE(funCode);
		policy.setC_PLAN_CODES(plans);
		policy.setC_REC_NUM("13800000000");
		policy.setC_SUBJECT("Alert");
		policy.setC_CONTENT("Job done");
		policy.setC_DB_CODE(dbCode);
		policy.setC_ORG_CODE("ORG");
		policy.setC_SUB_SYS_CODE("CP");
		policy.setC_SMS_TYPE("1");
		policy.setD_BEGIN_DATE(new java.util.Date());
		policy.setD_END_DATE(new java.util.Date());
		policy.setAuditState(1);
		policy.setAuditDate("20260101 10:00:00");
		return policy;
	}

	/**
	 * Opens a pool for the given URL as user sa and returns the first column of the first row, or
	 * null when the query finds nothing.
	 */
	static String one(String url, String sql) throws Exception {
		DbLink link = new DbLink();
		link.setC_CONN_URL(url);
		link.setC_CONN_USER("sa");
		try (Connection conn = DbPoolFactory.getInstance(link).getPool().getConnection(); Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Test
	void policiesKeepTheirPlanCodesAsRelationRows() throws Exception {
		ISMSPolicyService svc = TestPlatform.service(ISMSPolicyService.class);
		// Two policies share function SF with plans P1|P2 and P3. SG is there so that the SF
		// lookups below must leave it out.
		svc.insert(new ArrayList<BasePojo>(List.of(policy("SF", "P1|P2", "SMS"), policy("SF", "P3", "SMS"), policy("SG", "P9", "SMS"))));
		SMSPolicy p2 = (SMSPolicy) svc.getClass().getMethod("getPolicyByFunAndPlan", String.class, String.class).invoke(svc, "SF", "P2");
		assertEquals("P1|P2", p2.getC_PLAN_CODES());
		// The DAO reads the row by id without the service, showing that the audit date is kept
		// exactly as set. The modify date is filled in as eight digits, a space and a time.
		SMSPolicy byId = new SMSPolicyDao(DbPoolFactory.getInstance().getPool(), new SMSPolicySqlBuilder()).<SMSPolicy>queryByIds(p2.getId(), SMSPolicy.class).get(0);
		assertEquals("20260101 10:00:00", byId.getAuditDate());
		assertTrue(byId.getModifyDate().matches("\\d{8} \\d\\d:\\d\\d:\\d\\d"));
		// Collects the plan codes of every SF policy, each followed by a pipe, so P1|P2 and P3
		// give "P1|P2|P3|".
		assertEquals("P1|P2|P3|", svc.getClass().getMethod("getAllPlansInPolicy", String.class).invoke(svc, "SF"));
		// P1 and P3 belong to two different SF policies, so both policies come back.
		List<?> both = (List<?>) svc.getClass().getMethod("getPoliciesByFunAndPlans", String.class, List.class).invoke(svc, "SF", List.of("P1", "P3"));
		assertEquals(2, both.size());
		try (Connection conn = DbPoolFactory.getInstance().getPool().getConnection(); Statement st = conn.createStatement()) {
			// MERGE with a key upserts the rows, so running the test again does not duplicate
			// them. The values are positional in the tables' column order.
			st.execute("MERGE INTO T_S_WF_DISPATCH KEY (C_IDEN) VALUES ('T1', 'PT', 'Test plan', 'SF')");
			st.execute("MERGE INTO T_S_WF_RELA KEY (C_IDEN) VALUES ('T1', 'T1', 'admin')");
		}
		// The map goes from plan code to plan name, so PT maps to "Test plan".
		assertEquals("Test plan", ((Map<?, ?>) svc.getClass().getMethod("getAllEnablePlanInfo").invoke(svc)).get("PT"));

		// Updating the plans to P2 replaces the policy's plan rows, so P1 drops out and the result
		// becomes "P2|P3|".
		p2.setC_PLAN_CODES("P2");
		svc.updateById(new ArrayList<BasePojo>(List.of(p2)));
		assertEquals("P2|P3|", svc.getClass().getMethod("getAllPlansInPolicy", String.class).invoke(svc, "SF"));
		svc.deleteById(new ArrayList<BasePojo>(List.of(p2)));
		assertEquals(2, svc.queryByCondition(new HashMap<String, Object>(Map.of("dataClass", "SMSPolicy")), null).getDataList().size());
	}

	@Test
	void messagesGoToThePlatformThroughTheDbLinkAndAreLogged() throws Exception {
		TestPlatform.start();
		// Creates the platform's tables in the database that the "SMS" DbLink points to, before
		// any message is sent into it.
		SmsPlatform.createTable(DbPoolFactory.getInstance((DbLink) new DbLinkDataService().getDataByCode("SMS")).getPool());
		ISendSMSService svc = TestPlatform.service(ISendSMSService.class);
		assertEquals("true", svc.sendSMS(policy("SF", "P1", "SMS")));
		String sms = "jdbc:h2:mem:sms;MODE=Oracle;DB_CLOSE_DELAY=-1";
		// The stored message is the subject and the content joined by a colon, under the user
		// admin and the policy's subsystem code CP.
		assertEquals("Alert:Job done", one(sms, "SELECT SEND_MSG FROM SMSSEND_TMP WHERE USER_ID = 'admin' AND SYS_ID = 'CP'"));
		String main = "jdbc:h2:mem:main;MODE=Oracle;DB_CLOSE_DELAY=-1";
		assertEquals("success", one(main, "SELECT C_STATE FROM T_S_SENDED_SMS WHERE C_DB_CODE = 'SMS'"));

		// With no DbLink for NOLINK the call still returns "true". The failure shows only in the
		// log row, in state "fail" with a description naming the code.
		assertEquals("true", svc.sendSMS(policy("SF", "P1", "NOLINK")));
		assertEquals("找不到NOLINK对应的DBLINK!", one(main, "SELECT C_DESC FROM T_S_SENDED_SMS WHERE C_DB_CODE = 'NOLINK' AND C_STATE = 'fail'"));
	}
}
