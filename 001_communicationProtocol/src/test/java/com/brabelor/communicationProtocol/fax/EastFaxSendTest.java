/*
 * Sends faxes through IFastFaxSendService to two EastFaxServer instances, one on the main pool and
 * one on the SECOND dbLink pool, and checks the files they receive and the states read back. Each
 * test registers a fax server record with use() and removes it with drop() in finally, so a failed
 * assertion does not leave it for the next test. Shared setup writes a small PDF and a
 * cp.properties with eastFaxTimeOut=10 into the YSSCP store before any send.
 */
package com.brabelor.communicationProtocol.fax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabelor.communicationProtocol.TestPlatform;
import com.brabelor.communicationProtocol.fax.state.dao.EastFaxStatDao;
import com.brabelor.communicationProtocol.fax.state.dao.EastFaxStatSqlBuilder;
import com.brabelor.communicationProtocol.support.fax.pojo.FaxSendInfo;
import com.brabelor.communicationProtocol.support.fax.policy.pojo.BaseFaxPolicy;
import com.brabelor.communicationProtocol.support.fax.send.service.IFastFaxSendService;
import com.brabelor.communicationProtocol.support.fax.server.pojo.EastFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.service.IFaxServerService;
import com.brabelor.communicationProtocol.support.fax.state.enums.SendStatus;
import com.brabelor.communicationProtocol.support.fax.state.pojo.FastFaxState;
import com.brabelor.communicationProtocol.support.fax.state.service.IFastFaxStateService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.host.DbLinkDataService;
import com.brabelor.host.EastFaxServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * J20 against the East fax server stand-in: FTP, a dbLink database, and SMB when samba is there.
 */
class EastFaxSendTest {
	static EastFaxServer east;
	static EastFaxServer eastOnLink;
	static File folder;
	static String faxFile;

	@BeforeAll
	static void startEast() throws Exception {
		TestPlatform.start();
		folder = TestPlatform.home.resolve("east").toFile();
		// The main-pool server listens on 3932 and the dbLink one on 3933, each with its own
		// directory so their files never mix.
		east = new EastFaxServer(3932, folder, DbPoolFactory.getInstance().getPool(), "");
		// SECOND is the dblink defined in the properties TestPlatform writes.
		DbLink link = new DbLinkDataService().getDataByCode("SECOND");
		eastOnLink = new EastFaxServer(3933, TestPlatform.home.resolve("east2").toFile(), DbPoolFactory.getInstance(link).getPool(), "FAXDB");
		// The content only needs a PDF header; its path is what policy() attaches.
		faxFile = Files.writeString(TestPlatform.home.resolve("doc.pdf"), "%PDF").toString();
		Files.writeString(new File(new FileStorePathUtil("YSSCP").getFilePath(), "cp.properties").toPath(), "eastFaxTimeOut=10\n");
	}

	@AfterAll
	static void stopEast() {
		east.stop();
		eastOnLink.stop();
	}

	/**
	 * Inserts an EastFax server with code E, C_DV_STATE ENAB and audit state 1. The insert result
	 * text carries the new id after a "Saved: " prefix, which is stripped so drop() can delete by
	 * id.
	 */
	static EastFaxServerInfo use(String path, String dbLink, String dbUser) throws Exception {
		EastFaxServerInfo server = new EastFaxServerInfo();
		server.setC_SERVER_CODE("E");
		server.setC_SERVER_TYPE("EastFax");
		server.setC_DV_STATE("ENAB");
		server.setAuditState(1);
		server.setC_PATH(path);
		server.setDbLink(dbLink);
		server.setDbUser(dbUser);
		String id = TestPlatform.service(IFaxServerService.class).insert(new ArrayList<BasePojo>(List.of(server)));
		server.setId(id.replace("Saved: ", ""));
		return server;
	}

	static void drop(EastFaxServerInfo server) throws Exception {
		TestPlatform.service(IFaxServerService.class).deleteById(new ArrayList<BasePojo>(List.of(server)));
	}

	static BaseFaxPolicy policy(String faxNum) {
		// Reuses WaveFaxSendTest's policy and adds the Org prefix that appears in the delivered
		// file names.
		BaseFaxPolicy policy = WaveFaxSendTest.policy(faxNum, faxFile);
		policy.setC_ORG_INFO("Org");
		return policy;
	}

	@Test
	void faxesGoByFtpAndTurnFinalFromFaxstat() throws Exception {
		EastFaxServerInfo server = use("ftp://127.0.0.1:3932/in/sub", "", "");
		try {
			IFastFaxSendService svc = TestPlatform.service(IFastFaxSendService.class);
			BaseFaxPolicy withExt = policy("0211");
			withExt.setC_FAX_NUM_EXT("12");
			String id = svc.sendFax(withExt);
			// Names follow org_number-extension. Number 0211 with extension 12 gives
			// Org_0211-12_1.pdf for the first document and Org_0211-12.epi beside it, under the
			// in/sub path taken from the FTP URL.
			assertTrue(new File(folder, "in/sub/Org_0211-12_1.pdf").exists());
			assertTrue(new File(folder, "in/sub/Org_0211-12.epi").exists());
			// The asynchronous send returns an id at once, and the final status is read back
			// through WaveFaxSendTest.waitFinal.
			assertEquals("SUCCESS", WaveFaxSendTest.waitFinal(id).getC_SEND_STATUS());

			assertEquals(1, svc.sendFax(List.of(policy("0212"))).size());
			// More sends than the FTP server takes logins at once: each send logs out again.
			for (int i = 0; i < 11; i++) {
				// i runs 0 to 10, giving numbers 0501, 0511 and so on up to 05101 for i = 10, each
				// sent separately.
				assertEquals(1, svc.sendFax(List.of(policy("05" + i + "1"))).size());
			}
			// The server answers this number as busy, so the sync call returns a failed state with
			// the busy description instead of throwing.
			FastFaxState busy = svc.sendFaxSync(policy("0220"));
			assertEquals(SendStatus.FAIL, busy.getStatus());
			assertEquals("对方占线", busy.getC_DESC());
			// An order number that was never sent still yields a state, SENDING with the not-found
			// description, rather than an error.
			FastFaxState unknown = TestPlatform.service(IFastFaxStateService.class).queryState("not-sent");
			assertEquals(SendStatus.SENDING, unknown.getStatus());
			assertEquals("未进入传真或者传真流水不存在", unknown.getC_DESC());

			BaseFaxPolicy empty = policy("0213");
			empty.setFileList(new ArrayList<String>());
			// Sending with an empty file list is rejected with an exception.
			assertThrows(Exception.class, () -> svc.sendFax(empty));
		} finally {
			drop(server);
		}
	}

	@Test
	void statusCodesOfFaxstatMapToStates() throws Exception {
		EastFaxServerInfo server = use("ftp://127.0.0.1:3932/in", "", "");
		try (Connection conn = DbPoolFactory.getInstance().getPool().getConnection(); Statement st = conn.createStatement()) {
			// These rows go straight into FAXSTAT on the main pool, which is where a server with
			// no dbLink has its states read. Status codes 0, 1 and 12 cover the sending, success
			// and failure branches.
			st.execute("INSERT INTO FAXSTAT (ORD_NO, STATUS) VALUES ('S0', 0), ('S1', 1), ('S12', 12)");
			List<FastFaxState> states = TestPlatform.service(IFastFaxStateService.class).queryState(List.of("S0", "S1", "S12"));
			assertEquals(SendStatus.SENDING, states.get(0).getStatus());
			assertEquals(SendStatus.SUCCESS, states.get(1).getStatus());
			assertEquals(SendStatus.FAIL, states.get(2).getStatus());
			assertEquals("无人接听或空号", states.get(2).getC_DESC());
			// An empty order list returns an empty list.
			assertEquals(0, new EastFaxStatDao(DbPoolFactory.getInstance().getPool(), new EastFaxStatSqlBuilder()).getEastStatByOrds(List.of(), server).size());
		} finally {
			drop(server);
		}
	}

	@Test
	void stateIsReadFromTheDbLinkDatabase() throws Exception {
		// With dbLink SECOND and user FAXDB, the state comes from the second database that the
		// 3933 server writes. SUCCESS here shows that path was used.
		EastFaxServerInfo server = use("ftp://127.0.0.1:3933/in", "SECOND", "FAXDB");
		try {
			FastFaxState state = TestPlatform.service(IFastFaxSendService.class).sendFaxSync(policy("0311"));
			assertEquals(SendStatus.SUCCESS, state.getStatus());
		} finally {
			drop(server);
		}
	}

	@Test
	void faxesGoToAnSmbShare() throws Exception {
		// The test is skipped rather than failed when shareOverSmb cannot open a share on 3934.
		Assumptions.assumeTrue(east.shareOverSmb(3934), "samba is not installed");
		new File(folder, "smb").mkdirs();
		// A path without a scheme is taken as an SMB location: host and port, then share fax
		// serving folder, then the smb directory created just above.
		EastFaxServerInfo server = use("127.0.0.1:3934/fax/smb", "", "");
		try {
			// The sync send's fax id is used to read back the stored send record.
			FaxSendInfo sent = TestPlatform.service(IFastFaxSendService.class).getSendInfoByFaxId(
					TestPlatform.service(IFastFaxSendService.class).sendFaxSync(policy("0411")).getC_FAX_ID());
			assertEquals("SUCCESS", sent.getC_SEND_STATUS());
			assertTrue(new File(folder, "smb/Org_0411_1.pdf").exists());
		} finally {
			drop(server);
		}
	}
}
