/*
 * Sends faxes through IFastFaxSendService to a local TraFaxServer on port 3935 that accepts two
 * login and password pairs. startTra publishes that server, stores an enabled, audited Tra server
 * record using the tra account, and writes a small PDF that every test sends. Test order by method
 * name matters: thirdPartyAccountComesFirst runs last and adds an audited third-party account for
 * the admin user, which from then on is tried before the server's own account. Policy building and
 * polling come from WaveFaxSendTest.
 */
package com.brabelor.communicationProtocol.fax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.brabelor.communicationProtocol.TestPlatform;
import com.brabelor.communicationProtocol.support.fax.send.service.IFastFaxSendService;
import com.brabelor.communicationProtocol.support.fax.server.pojo.TraFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.service.IFaxServerService;
import com.brabelor.communicationProtocol.support.fax.state.enums.SendStatus;
import com.brabelor.communicationProtocol.support.fax.state.pojo.FastFaxState;
import com.brabelor.communicationProtocol.support.fax.state.service.IFastFaxStateService;
import com.brabelor.communicationProtocol.support.fax.thirdUser.pojo.ThirdUserRela;
import com.brabelor.communicationProtocol.support.fax.thirdUser.service.IThirdUserRelaService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.host.TraFaxServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * J21 against the Tra fax server stand-in. The tests run by name: the last one adds the logged-in
 * user's third-party account.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class TraFaxSendTest {
	static TraFaxServer tra;
	static String faxFile;

	@BeforeAll
	static void startTra() throws Exception {
		TestPlatform.start();
		// The map lists the logins the server accepts: the server record's account, and the admin
		// user's third-party account with the password the last test ends up using.
		tra = new TraFaxServer(Map.of("tra", "pw", "adminfax", "right")).publish(3935);
		faxFile = Files.writeString(TestPlatform.home.resolve("tra.pdf"), "%PDF").toString();
		TraFaxServerInfo server = new TraFaxServerInfo();
		server.setC_SERVER_CODE("T");
		server.setC_SERVER_TYPE("TraFax");
		server.setC_DV_STATE("ENAB");
		server.setAuditState(1);
		server.setC_PATH("127.0.0.1:3935");
		server.setC_FAX_USER("tra");
		server.setC_FAX_PWD("pw");
		TestPlatform.service(IFaxServerService.class).insert(new ArrayList<BasePojo>(List.of(server)));
	}

	@AfterAll
	static void stopTra() {
		tra.stop();
	}

	@Test
	void faxesAreSentWithTheServerAccount() throws Exception {
		IFastFaxSendService svc = TestPlatform.service(IFastFaxSendService.class);
		String id = svc.sendFax(WaveFaxSendTest.policy("0211", faxFile));
		assertEquals("SUCCESS", WaveFaxSendTest.waitFinal(id).getC_SEND_STATUS());
		String empty = Files.writeString(TestPlatform.home.resolve("empty.pdf"), "").toString();
		// A zero-length file has to be sent without throwing and within 30 seconds.
		assertTimeoutPreemptively(Duration.ofSeconds(30), () -> svc.sendFax(WaveFaxSendTest.policy("0214", empty)));
		List<String> ids = svc.sendFax(List.of(WaveFaxSendTest.policy("0212", faxFile), WaveFaxSendTest.policy("0213", faxFile)));
		assertEquals(2, ids.size());
		// The synchronous send returns the final state; for this number the server reports
		// failure, and the expected description is the plain send-failure text.
		FastFaxState failed = svc.sendFaxSync(WaveFaxSendTest.policy("0220", faxFile));
		assertEquals(SendStatus.FAIL, failed.getStatus());
		assertEquals("传真发送失败", failed.getC_DESC());
	}

	@Test
	void statusCodesMapToStates() throws Exception {
		IFastFaxSendService svc = TestPlatform.service(IFastFaxSendService.class);
		String done = svc.sendFaxSync(WaveFaxSendTest.policy("0311", faxFile)).getC_FAX_ID();
		String fresh = svc.sendFax(List.of(WaveFaxSendTest.policy("0312", faxFile))).get(0);
		// One query covers a finished fax and an id the server does not know; the unknown one
		// comes back with the state-query failure description instead of throwing.
		List<FastFaxState> states = TestPlatform.service(IFastFaxStateService.class).queryState(List.of(done, "999"));
		assertEquals(SendStatus.SUCCESS, states.get(0).getStatus());
		assertEquals("获取传真状态失败", states.get(1).getC_DESC());
		FastFaxState first = TestPlatform.service(IFastFaxStateService.class).queryState(fresh);
		// The asynchronous send may already have finished, so either SENDING or SUCCESS is
		// accepted.
		assertEquals(true, first.getStatus() == SendStatus.SENDING || first.getStatus() == SendStatus.SUCCESS);
	}

	@Test
	void thirdPartyAccountComesFirst() throws Exception {
		IThirdUserRelaService users = TestPlatform.service(IThirdUserRelaService.class);
		ThirdUserRela account = new ThirdUserRela();
		account.setC_USER_CODE("admin");
		account.setC_THD_USER("adminfax");
		account.setC_THD_PWD("wrong");
		account.setAuditState(1);
		users.insert(new ArrayList<BasePojo>(List.of(account)));
		IFastFaxSendService svc = TestPlatform.service(IFastFaxSendService.class);
		// With the wrong third-party password the send throws even though the server account is
		// valid, which shows the third-party account is used instead of it.
		assertThrows(Exception.class, () -> svc.sendFax(WaveFaxSendTest.policy("0411", faxFile)));

		account.setC_THD_PWD("right");
		users.updateById(new ArrayList<BasePojo>(List.of(account)));
		assertEquals(SendStatus.SUCCESS, svc.sendFaxSync(WaveFaxSendTest.policy("0412", faxFile)).getStatus());
	}
}
