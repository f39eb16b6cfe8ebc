/*
 * Drives the mail account, mail server, contact, contact group, group member and third-party user
 * services obtained from TestPlatform.service through insert, update, delete and condition
 * queries. Small static helpers build pojos and query maps, and each test checks the results
 * through the same services. Some checks bypass a service, reading rows with raw SQL or building
 * the DAO-level admin directly on the shared pool. Methods that the service interfaces do not
 * expose are reached by reflection on the service's runtime class.
 */
package com.brabelor.communicationProtocol.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brabelor.communicationProtocol.TestPlatform;
import com.brabelor.communicationProtocol.mail.contactgroup.admin.ContactGroupAdmin;
import com.brabelor.communicationProtocol.mail.contactgroup.dao.ContactGroupSqlBuilder;
import com.brabelor.communicationProtocol.support.fax.thirdUser.pojo.ThirdUserRela;
import com.brabelor.communicationProtocol.support.fax.thirdUser.service.IThirdUserRelaService;
import com.brabelor.communicationProtocol.support.mail.account.pojo.EmailAccountInfo;
import com.brabelor.communicationProtocol.support.mail.account.service.IEmailSettingService;
import com.brabelor.communicationProtocol.support.mail.contactgroup.pojo.ContactGroup;
import com.brabelor.communicationProtocol.support.mail.contactgroup.service.IContactGroupService;
import com.brabelor.communicationProtocol.support.mail.contactgrouprela.pojo.ContactGroupRela;
import com.brabelor.communicationProtocol.support.mail.contactgrouprela.service.IContactGroupRelaService;
import com.brabelor.communicationProtocol.support.mail.contacts.pojo.Contacts;
import com.brabelor.communicationProtocol.support.mail.contacts.service.IContactsService;
import com.brabelor.communicationProtocol.support.mail.server.pojo.MailServer;
import com.brabelor.communicationProtocol.support.mail.server.service.IMailServerDataService;
import com.brabelor.communicationProtocol.support.mail.server.service.IMailServerService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.db.DbPoolFactory;

import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * J12 to J16 and J25 through the services the factory hands out.
 */
class MailRecordsTest {

	/**
	 * Copies the pojos into an ArrayList, so the caller gets a mutable list rather than the fixed
	 * one List.of returns.
	 */
	private static List<BasePojo> list(BasePojo... pojos) {
		return new ArrayList<BasePojo>(List.of(pojos));
	}

	/**
	 * Reads the arguments as alternating key and value, so params("a", 1, "b", 2) gives {a=1, b=2}
	 * and params() gives an empty map. An odd count throws ArrayIndexOutOfBoundsException at the
	 * last key, and a key that is not a String throws ClassCastException.
	 */
	private static HashMap<String, Object> params(Object... keyValues) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	private static EmailAccountInfo account(String user, String pwd) {
		EmailAccountInfo info = new EmailAccountInfo();
		info.setC_USER_CODE(user);
		info.setC_EMAIL_ADDR(user + "@example.test");
		info.setC_EMAIL_PWD(pwd);
		return info;
	}

	private static Contacts contact(String name) {
		Contacts c = new Contacts();
		c.setC_CONTACTS_NAME(name);
		c.setC_CONTACTS_EMAIL(name + "@example.test");
		return c;
	}

	private static ContactGroupRela member(String group, String name) {
		ContactGroupRela rela = new ContactGroupRela();
		rela.setC_GROUP_CODE(group);
		rela.setC_CONTACTS_NAME(name);
		rela.setC_CONTACTS_EMAIL(name + "@example.test");
		return rela;
	}

	@Test
	void mailAccountsKeepTheStoredPasswordBehindThePlaceholder() throws Exception {
		IEmailSettingService svc = TestPlatform.service(IEmailSettingService.class);
		svc.insert(list(account("acc1", "first"), account("acc2", "second")));
		// Keeps the password as it comes back from storage, so later asserts can compare against
		// that stored form and not the typed value.
		EmailAccountInfo stored = svc.getEmailAccountInfoByUserCode("acc1");
		String storedPwd = stored.getC_EMAIL_PWD();

		stored.setC_EMAIL_USER("renamed");
		// Sending this fixed string back through updateById must leave the stored password
		// untouched (assert below), while the renamed user still gets saved.
		stored.setC_EMAIL_PWD("YEBKAE3Lx4kdLWoSVYs7Ig==");
		svc.updateById(list(stored));
		assertEquals("renamed", svc.getEmailAccountInfoByUserCode("acc1").getC_EMAIL_USER());
		assertEquals(storedPwd, svc.getEmailAccountInfoByUserCode("acc1").getC_EMAIL_PWD());

		// A different value does replace the stored password, so only the fixed string above is
		// passed over.
		stored.setC_EMAIL_PWD("changed");
		svc.updateById(list(stored));
		assertEquals(false, storedPwd.equals(svc.getEmailAccountInfoByUserCode("acc1").getC_EMAIL_PWD()));

		svc.deleteById(list(stored));
		assertNull(svc.getEmailAccountInfoByUserCode("acc1"));

		svc.insert(list(account("acc3", "a-typed-password-of-26-chars")));
		// Raw SQL reads the column without going through the service, showing that the stored form
		// differs from the typed text.
		try (Connection conn = DbPoolFactory.getInstance().getPool().getConnection();
				ResultSet rs = conn.createStatement().executeQuery("SELECT C_EMAIL_PWD FROM T_S_EMAIL_ACCOUNT WHERE C_USER_CODE = 'acc3'")) {
			rs.next();
			assertNotEquals("a-typed-password-of-26-chars", rs.getString(1));
		}
		// With dataClass and userCode acc2, the condition query must return exactly one row.
		assertEquals(1, svc.queryByCondition(params("dataClass", "EmailAccountInfo", "userCode", "acc2"), null).getDataList().size());
	}

	@Test
	void checkStateConditionKeepsOnlyAuditedRows() throws Exception {
		IEmailSettingService svc = TestPlatform.service(IEmailSettingService.class);
		EmailAccountInfo audited = account("chk1", "pw");
		// Only chk1 gets audit state 1; chk2 keeps whatever the pojo defaults to. So the
		// N_CHECK_STATE "1" filter returns 0 rows for chk2 and 1 row for chk1.
		audited.setAuditState(1);
		svc.insert(list(audited, account("chk2", "pw")));
		QueryRes res = svc.queryByCondition(params("dataClass", "EmailAccountInfo", "N_CHECK_STATE", "1", "userCode", "chk2"), null);
		assertEquals(0, res.getDataList().size());
		res = svc.queryByCondition(params("dataClass", "EmailAccountInfo", "N_CHECK_STATE", "1", "userCode", "chk1"), null);
		assertEquals(1, res.getDataList().size());
	}

	@Test
	void mailServersThroughBothServices() throws Exception {
		IMailServerService svc = TestPlatform.service(IMailServerService.class);
		MailServer s1 = new MailServer();
		s1.setC_SERVER_CODE("MS1");
		s1.setC_SERVER_NAME("One");
		MailServer s2 = new MailServer();
		s2.setC_SERVER_CODE("MS2");
		s2.setC_SERVER_NAME("Two");
		svc.insert(list(s1, s2));
		s2.setC_SERVER_NAME("Second");
		svc.updateById(list(s2));

		// The rows written through IMailServerService are read back through the separate data
		// service, so both services must see the same table.
		IMailServerDataService data = TestPlatform.service(IMailServerDataService.class);
		assertEquals("One", data.getServerByCode("MS1").getC_SERVER_NAME());
		assertEquals("Second", ((MailServer) data.getPojoByCode("MS2")).getC_SERVER_NAME());
		// The list form of getKeyConvertMap maps only the codes asked for, here MS2 to its updated
		// name. The no-argument form covers every server.
		assertEquals(Map.of("MS2", "Second"), data.getKeyConvertMap(List.of("MS2")));
		assertEquals("One", data.getKeyConvertMap().get("MS1"));
		svc.deleteById(list(s1));
		assertNull(data.getServerByCode("MS1"));
		// The prefix filter drops servers inserted by other tests, such as LOCAL, so only MS2
		// remains after MS1 is deleted.
		assertEquals(List.of("MS2"), data.getDataList().stream().map(s -> ((MailServer) s).getC_SERVER_CODE()).filter(c -> c.startsWith("MS")).toList());
	}

	@Test
	void contactsAreSavedAndFoundByName() throws Exception {
		IContactsService svc = TestPlatform.service(IContactsService.class);
		Contacts a = contact("kate");
		svc.insert(list(a, contact("kim")));
		a.setC_CONTACTS_PHONE("123");
		svc.updateById(list(a));
		// "ka%" works as a LIKE pattern that matches kate but not kim, so the first row found is
		// the updated kate.
		List<BasePojo> found = svc.queryByCondition(params("dataClass", "Contacts", "C_CONTACTS_NAME", "ka%"), null).getDataList();
		assertEquals("123", ((Contacts) found.get(0)).getC_CONTACTS_PHONE());
		QueryRes other = svc.queryByCondition(params("dataClass", "Contacts", "N_CHECK_STATE", "1"), null);
		// The page total must agree with the number of rows returned for the same condition.
		assertEquals(other.getDataList().size(), other.getPage().getTotalNum());
		svc.deleteById(list(a));
		assertEquals(0, svc.queryByCondition(params("dataClass", "Contacts", "C_CONTACTS_NAME", "ka%"), null).getDataList().size());
	}

	@Test
	void contactGroupsAndTheirLookups() throws Exception {
		IContactGroupService svc = TestPlatform.service(IContactGroupService.class);
		ContactGroup g = new ContactGroup();
		g.setC_GROUP_CODE("CG1");
		g.setC_GROUP_NAME("Friends");
		ContactGroup g2 = new ContactGroup();
		g2.setC_GROUP_CODE("CG2");
		g2.setC_GROUP_NAME("Others");
		svc.insert(list(g, g2));
		// checkGroupCode returns the code when the group exists and an empty string when it does
		// not, as CG9 shows here and CG2 shows after its delete.
		assertEquals("CG1", svc.checkGroupCode("CG1"));
		assertEquals("", svc.checkGroupCode("CG9"));
		assertEquals(1, svc.getContactGroupA(params("C_GROUP_CODE", "CG2")).getDataList().size());
		assertEquals("Friends", ((ContactGroup) svc.queryByCondition(params("dataClass", "ContactGroup", "C_GROUP_CODE", "CG1"), null)
				.getDataList().get(0)).getC_GROUP_NAME());

		TestPlatform.service(IContactsService.class).insert(list(contact("gina"), contact("gus")));
		// Assigning gina to CG1 goes through the relation service's updateById. This decides which
		// contacts the browse and add lookups below split between.
		TestPlatform.service(IContactGroupRelaService.class).updateById(list(member("CG1", "gina")));
		// The browse lookup returns the contacts already in CG1, and the add lookup returns those
		// still choosable. gina must appear only in the first, and gus in the second.
		List<BasePojo> chosen = svc.getPlanRelaContactGroupBrow(params("C_GROUP_CODE", "CG1")).getDataList();
		assertEquals(List.of("gina"), chosen.stream().map(c -> ((Contacts) c).getC_CONTACTS_NAME()).toList());
		List<BasePojo> choosable = svc.getPlanRelaContactGroupAdd(params("C_GROUP_CODE", "CG1")).getDataList();
		assertEquals(true, choosable.stream().anyMatch(c -> ((Contacts) c).getC_CONTACTS_NAME().equals("gus")));
		assertEquals(false, choosable.stream().anyMatch(c -> ((Contacts) c).getC_CONTACTS_NAME().equals("gina")));

		// Built straight on the shared pool and SQL builder, this admin has to see the same groups
		// as the service. With an empty parameter map its lookup reports "Success".
		ContactGroupAdmin admin = new ContactGroupAdmin(DbPoolFactory.getInstance().getPool(), new ContactGroupSqlBuilder());
		assertEquals("Others", admin.getKeyConvertMap().get("CG2"));
		assertEquals("Success", admin.getContactGroupA(params()).getOperRes());
		svc.deleteById(list(g2));
		assertEquals("", svc.checkGroupCode("CG2"));
	}

	@Test
	void updatingMembersReplacesTheGroup() throws Exception {
		IContactGroupRelaService svc = TestPlatform.service(IContactGroupRelaService.class);
		// The second updateById for group RG replaces its members instead of adding to them, so
		// ann and bo are gone and only cy's address and row remain.
		svc.updateById(list(member("RG", "ann"), member("RG", "bo")));
		svc.updateById(list(member("RG", "cy")));
		// Reflection looks these methods up on the service's runtime class with a single String
		// parameter, so renaming them or changing that parameter breaks these lines at run time.
		assertEquals(List.of("cy@example.test"), svc.getClass().getMethod("querySelectedContactEmailList", String.class).invoke(svc, "RG"));
		QueryRes members = (QueryRes) svc.getClass().getMethod("querySelectedContact", String.class).invoke(svc, "RG");
		assertEquals("cy", ((ContactGroupRela) members.getDataList().get(0)).getC_CONTACTS_NAME());
	}

	@Test
	void thirdPartyUsersAreReadOnlyWhenAudited() throws Exception {
		IThirdUserRelaService svc = TestPlatform.service(IThirdUserRelaService.class);
		ThirdUserRela audited = new ThirdUserRela();
		audited.setC_USER_CODE("tu1");
		audited.setC_THD_USER("wave");
		audited.setAuditState(1);
		ThirdUserRela draft = new ThirdUserRela();
		draft.setC_USER_CODE("tu2");
		// Only tu1 is audited. getPojoByCode finds tu1 but returns null for the draft tu2, while
		// getDataList still includes tu2.
		svc.insert(list(audited, draft));
		assertEquals("wave", svc.getPojoByCode("tu1").getC_THD_USER());
		assertNull(svc.getPojoByCode("tu2"));
		assertEquals(true, svc.getDataList().stream().anyMatch(u -> "tu2".equals(u.getC_USER_CODE())));
	}
}
