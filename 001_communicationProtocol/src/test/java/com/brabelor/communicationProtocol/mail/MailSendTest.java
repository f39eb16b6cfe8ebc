/*
 * Sends mail through ISendMailService against a GreenMail SMTP server on port 3926 that every test
 * in the class shares. It covers plain sends, recorded failure reasons, attachments moved into
 * per-record folders, zipping and unzipping, volume splitting, resending a saved record, record
 * update and delete, and chunked attachment upload and download. startMailSetup also registers the
 * LOCAL mail server row and the admin account, so sends from admin reach GreenMail. Results are
 * read back as received messages matched by subject and as SendedMail rows from the service's
 * condition query. The other mail tests call these static helpers as well.
 */
package com.brabelor.communicationProtocol.mail;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabelor.communicationProtocol.TestPlatform;
import com.brabelor.communicationProtocol.mail.send.service.impl.SendMailService;
import com.brabelor.communicationProtocol.support.mail.account.pojo.EmailAccountInfo;
import com.brabelor.communicationProtocol.support.mail.account.service.IEmailSettingService;
import com.brabelor.communicationProtocol.support.mail.attach.service.IEmailAttachService;
import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;
import com.brabelor.communicationProtocol.support.mail.send.pojo.SendedMail;
import com.brabelor.communicationProtocol.support.mail.send.service.ISendMailService;
import com.brabelor.communicationProtocol.support.mail.server.pojo.MailServer;
import com.brabelor.communicationProtocol.support.mail.server.service.IMailServerService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * J3 to J9 and J17 against GreenMail.
 */
class MailSendTest {
	/**
	 * Started once before all tests and stopped after them, so messages from every test pile up
	 * here and are told apart only by subject.
	 */
	static GreenMail smtp;

	@BeforeAll
	static void startSmtp() throws Exception {
		// Starts GreenMail and writes the LOCAL server and admin account rows that all sends in
		// this class depend on.
		smtp = startMailSetup(3926);
	}

	@AfterAll
	static void stopSmtp() {
		smtp.stop();
	}

	/**
	 * GreenMail on the port, the mail server LOCAL on it and the logged-in user's account.
	 */
	static GreenMail startMailSetup(int port) throws Exception {
		GreenMail server = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		// The login and password must match the admin account inserted below, so that SMTP
		// authentication succeeds.
		server.setUser("admin@example.test", "admin@example.test", "secret");
		server.start();
		MailServer local = new MailServer();
		local.setC_SERVER_CODE("LOCAL");
		local.setC_SEND_SERVER("127.0.0.1");
		// The LOCAL server row carries the same port GreenMail listens on, which ties the
		// platform's sends to this server.
		local.setN_SEND_SERVER_PORT(String.valueOf(port));
		TestPlatform.service(IMailServerService.class).insert(list(local));
		TestPlatform.service(IEmailSettingService.class).insert(list(account("admin", "secret", "LOCAL")));
		return server;
	}

	static EmailAccountInfo account(String user, String pwd, String server) {
		EmailAccountInfo info = new EmailAccountInfo();
		info.setC_USER_CODE(user);
		info.setC_EMAIL_USER(user + "@example.test");
		info.setC_EMAIL_ADDR(user + "@example.test");
		info.setC_EMAIL_PWD(pwd);
		info.setC_EMAIL_SERVER_CODE(server);
		return info;
	}

	static List<BasePojo> list(BasePojo... pojos) {
		return new ArrayList<BasePojo>(List.of(pojos));
	}

	/**
	 * Every policy goes to li as TO with wang as CC, and its body is "body of " plus the subject.
	 * The subject is the key that received and record search by.
	 */
	static BaseMailPolicy policy(String subject) {
		BaseMailPolicy policy = new BaseMailPolicy();
		policy.setC_MAIL_TO("li@example.test");
		policy.setC_MAIL_CC("wang@example.test");
		policy.setC_SUBJECT(subject);
		policy.setC_CONTENT("body of " + subject);
		return policy;
	}

	/**
	 * Returns the first received message whose subject equals the given one exactly, or null when
	 * none matches.
	 */
	static MimeMessage received(GreenMail server, String subject) throws Exception {
		for (MimeMessage mail : server.getReceivedMessages()) {
			if (mail.getSubject().equals(subject)) {
				return mail;
			}
		}
		return null;
	}

	static List<String> attachmentNames(MimeMessage mail) throws Exception {
		List<String> names = new ArrayList<String>();
		MimeMultipart parts = (MimeMultipart) mail.getContent();
		// Starts at part 1 because part 0 holds the body text, so a three-part mail yields the
		// names of parts 1 and 2. A mail whose content is not multipart fails the cast above with
		// ClassCastException.
		for (int i = 1; i < parts.getCount(); i++) {
			names.add(parts.getBodyPart(i).getFileName());
		}
		return names;
	}

	static SendedMail record(String subject) throws Exception {
		// Queries by the subject in upper case, so record("Record") searches with "RECORD". It
		// returns the first matching row, or null when there is none.
		HashMap<String, Object> query = new HashMap<String, Object>(Map.of("dataClass", "SendedMail", "C_SUBJECT", subject.toUpperCase()));
		List<BasePojo> rows = TestPlatform.service(ISendMailService.class).queryByCondition(query, null).getDataList();
		return rows.isEmpty() ? null : (SendedMail) rows.get(0);
	}

	static Path attachFile(String name, byte[] content) throws Exception {
		// Writes, or overwrites, the file at the root of the EmailAttach store, which is where
		// sends look up attachment names.
		return Files.write(Path.of(new FileStorePathUtil("EmailAttach").getFilePath() + name), content);
	}

	@Test
	void plainMailArrivesAndIsRecordedAsSent() throws Exception {
		ISendMailService svc = TestPlatform.service(ISendMailService.class);
		// The bracketed pattern in the subject is replaced by the current date in that format, as
		// the expected subject built on the next line shows.
		assertEquals("true", svc.SendMail(policy("Plain [yyyyMMdd]")));
		String subject = "Plain " + new SimpleDateFormat("yyyyMMdd").format(new Date());
		MimeMessage mail = received(smtp, subject);
		assertEquals("li@example.test", mail.getRecipients(MimeMessage.RecipientType.TO)[0].toString());
		assertEquals("wang@example.test", mail.getRecipients(MimeMessage.RecipientType.CC)[0].toString());
		assertEquals("成功", record(subject).getC_SEND_STATE());
		// The three-argument form takes an empty attachment name and the sender user code admin.
		assertEquals("true", svc.SendMail(policy("Third form"), "", "admin"));
	}

	@Test
	void failuresAreRecordedWithTheirReason() throws Exception {
		ISendMailService svc = TestPlatform.service(ISendMailService.class);
		IEmailSettingService accounts = TestPlatform.service(IEmailSettingService.class);
		// stranger has an account but, per the expected description, no user. ghost, set as sender
		// below, has no account at all.
		accounts.insert(list(account("stranger", "pw", "LOCAL"), account("user.nosrv", "pw", "NOSRV")));
		BaseMailPolicy noAccount = policy("No account");
		noAccount.setC_SENDER_BY("ghost");
		BaseMailPolicy unknownUser = policy("Unknown user");
		unknownUser.setC_SENDER_BY("stranger");
		assertEquals("false", svc.SendMail(noAccount));
		assertEquals("邮箱账号信息不存在", record("No account").getC_DESC());
		assertEquals("false", svc.SendMail(unknownUser));
		assertEquals("用户不存在", record("Unknown user").getC_DESC());

		EmailAccountInfo admin = accounts.getEmailAccountInfoByUserCode("admin");
		// With a wrong password GreenMail refuses the login, and the recorded description carries
		// the SMTP 535 code. The finally block restores the password so later tests can still send
		// as admin.
		admin.setC_EMAIL_PWD("wrong");
		accounts.updateById(list(admin));
		try {
			assertEquals("false", svc.SendMail(policy("Wrong password")));
			assertEquals("失败", record("Wrong password").getC_SEND_STATE());
			assertTrue(record("Wrong password").getC_DESC().contains("535"));
		} finally {
			admin.setC_EMAIL_PWD("secret");
			accounts.updateById(list(admin));
		}
		// NOSRV has no mail server row, so the send fails with a description naming that code. The
		// finally block restores LOCAL.
		admin.setC_EMAIL_SERVER_CODE("NOSRV");
		accounts.updateById(list(admin));
		try {
			assertEquals("false", svc.SendMail(policy("No server")));
			assertEquals("邮箱服务器[NOSRV]不存在", record("No server").getC_DESC());
		} finally {
			admin.setC_EMAIL_SERVER_CODE("LOCAL");
			accounts.updateById(list(admin));
		}
		// A missing attachment file makes the send return "false" and records its own description.
		assertEquals("false", svc.SendMail(policy("Missing file"), "missing.txt"));
		assertEquals("没有要发送的报表数据", record("Missing file").getC_DESC());
	}

	@Test
	void attachmentIsSentThenMovedIntoTheRecordFolder() throws Exception {
		ISendMailService svc = TestPlatform.service(ISendMailService.class);
		attachFile("daily.txt", "report".getBytes());
		assertEquals("true", svc.SendMail(policy("Attached"), "daily.txt"));
		assertEquals(List.of("daily.txt"), attachmentNames(received(smtp, "Attached")));
		SendedMail row = record("Attached");
		String stored = row.getAttachList().get(0).getC_PATH();
		// After sending, the attachment is moved into a folder named after the record id, so it
		// lands at <store>/<id>/daily.txt and still exists there.
		assertEquals(new FileStorePathUtil("EmailAttach").getFilePath() + row.getId() + "/daily.txt", stored);
		assertTrue(new File(stored).exists());
	}

	@Test
	void zipIsUnpackedOnlyWhenAutoZipIsOff() throws Exception {
		ISendMailService svc = TestPlatform.service(ISendMailService.class);
		attachFile("one.txt", "1".getBytes());
		attachFile("two.txt", "2".getBytes());
		// The two files go out as one attachment named pair.zip, and one.txt is no longer at the
		// store root afterwards.
		assertEquals("true", svc.sendMailListFile(policy("Zipped"), List.of("one.txt", "two.txt"), "pair.zip"));
		assertEquals(List.of("pair.zip"), attachmentNames(received(smtp, "Zipped")));
		assertEquals(false, new File(new FileStorePathUtil("EmailAttach").getFilePath() + "one.txt").exists());

		attachFile("three.txt", "3".getBytes());
		attachFile("four.txt", "4".getBytes());
		svc.sendMailListFile(policy("Kept"), List.of("three.txt", "four.txt"), "both.zip", false);
		// Moves the zip recorded for "Kept" back to the store root under a new name, so the next
		// send can pick it up by that name.
		Files.move(Path.of(record("Kept").getAttachList().get(0).getC_PATH()), Path.of(new FileStorePathUtil("EmailAttach").getFilePath() + "again.zip"));
		BaseMailPolicy unzip = policy("Unzipped");
		// With auto-zip "0", a zip attachment is unpacked and its entries are sent as separate
		// attachments. The names are sorted because the assert compares them in a fixed order.
		unzip.setC_AUTO_ZIP("0");
		assertEquals("true", svc.SendMail(unzip, "again.zip"));
		List<String> names = attachmentNames(received(smtp, "Unzipped"));
		names.sort(null);
		assertEquals(List.of("four.txt", "three.txt"), names);
	}

	@Test
	void bigAttachmentIsSplitIntoVolumesOneMailEach() throws Exception {
		byte[] big = new byte[2_500_000];
		// A seeded Random makes the 2,500,000 bytes the same on every run.
		new Random(7).nextBytes(big);
		attachFile("big.bin", big);
		BaseMailPolicy split = policy("Split");
		split.setN_SUBSECTION_SIZE(1);
		assertEquals("true", TestPlatform.service(ISendMailService.class).SendMail(split, "big.bin"));
		java.util.Set<String> volumes = new java.util.HashSet<String>();
		// All volumes share the subject "Split", so they are counted by distinct Message-ID. Three
		// are expected for a subsection size of 1.
		for (MimeMessage mail : smtp.getReceivedMessages()) {
			if (mail.getSubject().equals("Split")) {
				volumes.add(mail.getMessageID());
			}
		}
		assertEquals(3, volumes.size());
	}

	@Test
	void savedRecordIsSentAgainWithNicknamesAndCopiedAttachments() throws Exception {
		// The cast reaches members used only here: insert answers "Saved: <id>", and sendMail
		// takes the draft id, the source record id and a flag.
		SendMailService svc = (SendMailService) TestPlatform.service(ISendMailService.class);
		attachFile("copied.txt", "c".getBytes());
		svc.SendMail(policy("Source"), "copied.txt");
		SendedMail draft = new SendedMail();
		draft.setC_FROM("admin@example.test");
		draft.setC_TO("zhao@example.test(Zhao)");
		draft.setC_CC("qian@example.test(Qian)");
		draft.setC_SUBJECT("Again");
		draft.setC_CONTENT("again");
		String id = svc.insert(list(draft)).replace("Saved: ", "");
		// The attachments of the "Source" record are copied onto the resent mail, so it carries
		// copied.txt.
		assertEquals("true:邮件发送成功", svc.sendMail(id, record("Source").getId(), "0"));
		MimeMessage mail = received(smtp, "Again");
		assertEquals("Zhao <zhao@example.test>", mail.getRecipients(MimeMessage.RecipientType.TO)[0].toString());
		assertEquals(List.of("copied.txt"), attachmentNames(mail));
		assertEquals("成功", record("Again").getC_SEND_STATE());
	}

	@Test
	void recordsAreUpdatedAndDeletedWithTheirFiles() throws Exception {
		ISendMailService svc = TestPlatform.service(ISendMailService.class);
		attachFile("kept.txt", "k".getBytes());
		svc.SendMail(policy("Record"), "kept.txt");
		SendedMail row = record("Record");
		// A LinkedHashMap keeps C_IDEN ahead of C_SUBJECT when the map is iterated. "REC%" matches
		// "RECORD" as a pattern.
		HashMap<String, Object> byIdAndSubject = new LinkedHashMap<String, Object>(Map.of("dataClass", "SendedMail"));
		byIdAndSubject.put("C_IDEN", row.getId());
		byIdAndSubject.put("C_SUBJECT", "REC%");
		QueryRes found = svc.queryByCondition(byIdAndSubject, null);
		assertEquals(1, found.getDataList().size());
		assertEquals(1, found.getPage().getTotalNum());
		row.setC_DESC("checked");
		svc.updateById(list(row));
		assertEquals("checked", record("Record").getC_DESC());
		svc.deleteById(list(row));
		assertNull(record("Record"));
		// Deleting the record also removes its per-record attachment folder named by the row id.
		assertEquals(false, new File(new FileStorePathUtil("EmailAttach").getFilePath() + row.getId()).exists());
	}

	@Test
	void attachmentsAreUploadedInChunksAndDownloadedOnlyFromTheStore() throws Exception {
		// 1 MiB plus 10 bytes splits into two chunks: index 0 carries bytes 0 to 1,048,575 and
		// index 1 the last 10. Downloading index 1 must therefore return 10 bytes.
		byte[] content = new byte[1024 * 1024 + 10];
		new Random(3).nextBytes(content);
		IEmailAttachService attach = TestPlatform.service(IEmailAttachService.class);
		for (int index = 0; index < 2; index++) {
			FileTrans chunk = new FileTrans();
			chunk.setC_FileName("chunked.bin");
			chunk.setN_Index(index);
			chunk.setB_FileBytes(java.util.Arrays.copyOfRange(content, index * 1024 * 1024, Math.min(content.length, (index + 1) * 1024 * 1024)));
			attach.upload("admin@example.test", chunk);
		}
		ISendMailService svc = TestPlatform.service(ISendMailService.class);
		assertEquals(String.valueOf(content.length), svc.getServerFileLength("PM_LOCAL", "chunked.bin"));
		assertEquals(10, svc.downLoad("PM_LOCAL", "chunked.bin", 1).getB_FileBytes().length);
		// The uploaded chunks are joined in index order into one file under the attach path, byte
		// for byte equal to the source.
		assertArrayEquals(content, Files.readAllBytes(Path.of(svc.getAttactPath() + "chunked.bin")));

		Path outside = Files.writeString(TestPlatform.home.resolve("outside.txt"), "secret");
		// A path outside the store gets length "0" and a null download. After
		// copyFileToEmailAttachPath it reports the 6 bytes of "secret".
		assertEquals("0", svc.getServerFileLength("PM_SERVER", outside.toString()));
		assertNull(svc.downLoad("PM_SERVER", outside.toString(), 0));
		String copy = attach.copyFileToEmailAttachPath(outside.toString());
		assertEquals("6", svc.getServerFileLength("PM_SERVER", copy));
	}
}
