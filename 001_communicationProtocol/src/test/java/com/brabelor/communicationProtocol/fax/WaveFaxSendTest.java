/*
 * Covers sending through IFastFaxSendService to a local WaveFaxServer on port 3931, state queries,
 * a rejected upload, hand-made send records, and resuming unfinished sends when
 * CommunicationActivator starts. startWave inserts an enabled, audited Wave server record for that
 * port and writes the PDF the policies carry. Tests run in method-name order: the first one
 * expects a refusal before any fax login exists, then adds the admin user's third-party account
 * through useThirdUser, which later tests call again. policy and waitFinal are shared with
 * TraFaxSendTest.
 */
package com.brabelor.communicationProtocol.fax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabelor.communicationProtocol.TestPlatform;
import com.brabelor.communicationProtocol.activator.CommunicationActivator;
import com.brabelor.communicationProtocol.fax.send.dao.FastFaxSendDao;
import com.brabelor.communicationProtocol.fax.send.dao.FastFaxSendSqlBuilder;
import com.brabelor.communicationProtocol.fax.send.fun.WaveFaxSendUtil;
import com.brabelor.communicationProtocol.support.fax.pojo.FaxSendInfo;
import com.brabelor.communicationProtocol.support.fax.policy.pojo.BaseFaxPolicy;
import com.brabelor.communicationProtocol.support.fax.send.service.IFastFaxSendService;
import com.brabelor.communicationProtocol.support.fax.server.pojo.WaveFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.service.IFaxServerService;
import com.brabelor.communicationProtocol.support.fax.state.enums.SendStatus;
import com.brabelor.communicationProtocol.support.fax.state.pojo.FastFaxState;
import com.brabelor.communicationProtocol.support.fax.state.service.IFastFaxStateService;
import com.brabelor.communicationProtocol.support.fax.thirdUser.pojo.ThirdUserRela;
import com.brabelor.communicationProtocol.support.fax.thirdUser.service.IThirdUserRelaService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.host.WaveFaxServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * J19, J22, J23 and J1's resume against the Wave fax server stand-in. The first test (by name)
 * sees the logged-in user without a fax login.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class WaveFaxSendTest {
	static WaveFaxServer wave;
	static String faxFile;
	static WaveFaxServerInfo server;

	@BeforeAll
	static void startWave() throws Exception {
		TestPlatform.start();
		wave = new WaveFaxServer(3931);
		faxFile = Files.writeString(TestPlatform.home.resolve("fax.pdf"), "%PDF").toString();
		server = new WaveFaxServerInfo();
		server.setC_SERVER_CODE("W");
		server.setC_SERVER_TYPE("WaveFax");
		server.setC_DV_STATE("ENAB");
		server.setAuditState(1);
		server.setC_PATH("http://127.0.0.1:3931");
		TestPlatform.service(IFaxServerService.class).insert(new ArrayList<BasePojo>(List.of(server)));
	}

	@AfterAll
	static void stopWave() {
		wave.stop();
	}

	/**
	 * Builds a policy under function code WF for one fax number; the file list may be empty, and
	 * sendFax refuses that.
	 */
	static BaseFaxPolicy policy(String faxNum, String... files) {
		BaseFaxPolicy policy = new BaseFaxPolicy();
		policy.setC_FUN_CODE("WF");
		policy.setC_FAX_NUM(faxNum);
		policy.setFileList(new ArrayList<String>(List.of(files)));
		return policy;
	}

	/**
	 * Polls the send record every 200 ms for up to 50 reads, about ten seconds, and returns as
	 * soon as the status leaves SENDING; after that it returns one more read, whatever its status.
	 */
	static FaxSendInfo waitFinal(String faxId) throws Exception {
		IFastFaxSendService svc = TestPlatform.service(IFastFaxSendService.class);
		for (int i = 0; i < 50; i++) {
			FaxSendInfo info = svc.getSendInfoByFaxId(faxId);
			if (!"SENDING".equals(info.getC_SEND_STATUS())) {
				return info;
			}
			Thread.sleep(200);
		}
		return svc.getSendInfoByFaxId(faxId);
	}

	/**
	 * Adds the admin user's audited third-party fax account only when no record for admin exists,
	 * so calling it again in later tests changes nothing.
	 */
	static void useThirdUser() throws Exception {
		IThirdUserRelaService users = TestPlatform.service(IThirdUserRelaService.class);
		if (users.getPojoByCode("admin") == null) {
			ThirdUserRela user = new ThirdUserRela();
			user.setC_USER_CODE("admin");
			user.setC_THD_USER("adminfax");
			user.setC_THD_PWD("pw");
			user.setAuditState(1);
			users.insert(new ArrayList<BasePojo>(List.of(user)));
		}
	}

	@Test
	void faxesAreSentAndMonitoredUntilFinal() throws Exception {
		IFastFaxSendService svc = TestPlatform.service(IFastFaxSendService.class);
		// Before any third-party account exists for the logged-in user, the send throws with the
		// message that the fax user is not set.
		assertTrue(assertThrows(Exception.class, () -> svc.sendFax(policy("0211", faxFile))).getMessage().contains("传真用户未设置"));
		useThirdUser();
		String id = svc.sendFax(policy("0211", faxFile));
		// sendFax returns at once with the record still SENDING; the record reaches a final status
		// later, and waitFinal waits for that.
		assertEquals("SENDING", svc.getSendInfoByFaxId(id).getC_SEND_STATUS());
		assertEquals("SUCCESS", waitFinal(id).getC_SEND_STATUS());
		// The sent file is kept under the store folder YSSCP/FAX named after the record id, not
		// the fax id.
		assertTrue(new File(new FileStorePathUtil("YSSCP/FAX/" + waitFinal(id).getId()).getFilePath() + "fax.pdf").exists());

		List<String> ids = svc.sendFax(List.of(policy("0212", faxFile), policy("0220", faxFile)));
		assertEquals("SUCCESS", waitFinal(ids.get(0)).getC_SEND_STATUS());
		FaxSendInfo failed = waitFinal(ids.get(1));
		assertEquals("FAIL", failed.getC_SEND_STATUS());
		// For this number the server fails the fax, and its reason is copied into the record's
		// description.
		assertEquals("忙音", failed.getC_DESC());

		FastFaxState sync = svc.sendFaxSync(policy("0330", faxFile));
		assertEquals(SendStatus.FAIL, sync.getStatus());
		// A policy without any file is refused.
		assertThrows(Exception.class, () -> svc.sendFax(policy("0444")));
	}

	@Test
	void stateQueriesMapEveryServerAnswer() throws Exception {
		useThirdUser();
		IFastFaxStateService states = TestPlatform.service(IFastFaxStateService.class);
		String id = TestPlatform.service(IFastFaxSendService.class).sendFaxSync(policy("0661", faxFile)).getC_FAX_ID();
		assertEquals(SendStatus.SUCCESS, states.queryState(id).getStatus());
		String sending = TestPlatform.service(IFastFaxSendService.class).sendFax(List.of(policy("0662", faxFile))).get(0);
		List<FastFaxState> both = states.queryState(List.of(id, "unknown"));
		assertEquals(SendStatus.SUCCESS, both.get(0).getStatus());
		assertEquals("获取传真状态失败", both.get(1).getC_DESC());
		assertTrue(List.of(SendStatus.SENDING, SendStatus.SUCCESS).contains(states.queryState(sending).getStatus()));
	}

	@Test
	void rejectedUploadFailsTheFax() throws Exception {
		useThirdUser();
		// A separate HTTP server on port 3937 answers GET with status 200 and POST with 500, with
		// the same JSON body on every request, so only the upload step fails.
		HttpServer rejecting = HttpServer.create(new InetSocketAddress(3937), 0);
		rejecting.createContext("/", exchange -> {
			byte[] body = "{\"code\":\"1\",\"sessionToken\":\"t\",\"faxids\":\"5\"}".getBytes();
			exchange.sendResponseHeaders("POST".equals(exchange.getRequestMethod()) ? 500 : 200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		rejecting.start();
		WaveFaxServerInfo other = new WaveFaxServerInfo();
		other.setC_PATH("http://127.0.0.1:3937");
		WaveFaxSendUtil util = new WaveFaxSendUtil();
		// The util is built by hand with its own DAO, so this send goes around the service and the
		// server record in use.
		util.setSendDao(new FastFaxSendDao(DbPoolFactory.getInstance().getPool(), new FastFaxSendSqlBuilder()));
		try {
			// The thrown message carries the 500 status of the rejected upload.
			assertTrue(assertThrows(Exception.class, () -> util.sendFax(policy("0555", faxFile), other)).getMessage().contains("500"));
		} finally {
			// Stopped in finally so the port is released even when the assertion fails.
			rejecting.stop(0);
		}
	}

	@Test
	void sendRecordsAreKeptCopiedAndDeletedWithTheirFolder() throws Exception {
		IFastFaxSendService svc = TestPlatform.service(IFastFaxSendService.class);
		FaxSendInfo info = new FaxSendInfo();
		// The record is made by hand, with a fresh sequence number as its id and a fax id derived
		// from it, so no server is contacted.
		info.setId(svc.getSequenceNumber());
		info.setC_FAX_ID("HAND-" + info.getId());
		info.setC_SEND_STATUS("SENDING");
		svc.insertSendInfo(info);
		FastFaxState state = new FastFaxState();
		state.setStatus(SendStatus.SUCCESS);
		state.setC_DESC("by hand");
		svc.updateSendInfo(info, state);
		assertEquals("by hand", svc.getSendInfoByFaxId(info.getC_FAX_ID()).getC_DESC());
		svc.copyFile(info.getId(), faxFile);
		String copied = new FileStorePathUtil("YSSCP/FAX/" + info.getId()).getFilePath() + "fax.pdf";
		assertTrue(new File(copied).exists());
		String download = svc.downLoad(copied);
		// downLoad returns a path relative to the default store root, which is why it is resolved
		// against FileStorePathUtil's default path.
		assertTrue(Files.exists(Path.of(new FileStorePathUtil().getFilePath(), download)));
		svc.deleteById(new ArrayList<BasePojo>(List.of(info)));
		assertNull(svc.getSendInfoByFaxId(info.getC_FAX_ID()));
		// Deleting the record also removes the folder its files were copied into.
		assertTrue(!new File(copied).getParentFile().exists());
	}

	@Test
	void sendingRecordsAreResumedAtStartUnlessMonitoringIsOff() throws Exception {
		IFastFaxSendService svc = TestPlatform.service(IFastFaxSendService.class);
		FaxSendInfo lost = new FaxSendInfo();
		lost.setId(svc.getSequenceNumber());
		lost.setC_FAX_ID("LOST-" + lost.getId());
		lost.setC_SEND_STATUS("SENDING");
		svc.insertSendInfo(lost);
		Path cp = Path.of(new FileStorePathUtil("YSSCP").getFilePath() + "cp.properties");
		// With userMonitor=false in cp.properties, starting the activator leaves the SENDING
		// record untouched, which is checked after a 1.5 second wait.
		Files.writeString(cp, "userMonitor=false\n");
		new CommunicationActivator().start(TestPlatform.start());
		Thread.sleep(1500);
		assertEquals("SENDING", svc.getSendInfoByFaxId(lost.getC_FAX_ID()).getC_SEND_STATUS());

		// Rewriting the file drops userMonitor=false and sets eastFaxTimeOut to 1, so the resumed
		// record fails with the timeout description naming 1s.
		Files.writeString(cp, "eastFaxTimeOut=1\n");
		new CommunicationActivator().start(TestPlatform.start());
		FaxSendInfo timedOut = waitFinal(lost.getC_FAX_ID());
		assertEquals("FAIL", timedOut.getC_SEND_STATUS());
		assertEquals("查询状态超时！(1s)", timedOut.getC_DESC());
		// The properties file is removed so later activator starts read no leftover settings.
		Files.delete(cp);
	}
}
