/*
 * Exercises FaxSendClient against a local FaxProxyServer on port 3936, which the client finds
 * through a transferProxyConfig.properties file written into the global store before any test
 * sends. startProxy has to run first: it starts TestPlatform, writes the host and port, and points
 * the proxy at a proxy folder under the test home where each request's files land. The tests
 * compare the proxy's one-line summary reply with counts worked out by hand, and read stored files
 * back to show their content arrived intact.
 */
package com.brabelor.communicationProtocol.fax;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.brabelor.communicationProtocol.TestPlatform;
import com.brabelor.communicationProtocol.fax.proxy.client.FaxDataModel;
import com.brabelor.communicationProtocol.fax.proxy.client.FaxFileModel;
import com.brabelor.communicationProtocol.fax.proxy.client.FaxSendClient;
import com.brabelor.communicationProtocol.fax.proxy.client.ProxyFaxInfo;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.host.FaxProxyServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

/**
 * J26: the fax proxy client against the fax proxy stand-in.
 */
class FaxProxyClientTest {
	static FaxProxyServer proxy;
	static File store;

	@BeforeAll
	static void startProxy() throws Exception {
		TestPlatform.start();
		// The client reads the proxy host and port from this file, so the file has to exist before
		// sendFax is called.
		Files.writeString(Path.of(new FileStorePathUtil("global").getFilePath() + "transferProxyConfig.properties"),
				"faxSendProxyHost=127.0.0.1\nfaxSendProxyPort=3936\n");
		store = TestPlatform.home.resolve("proxy").toFile();
		proxy = new FaxProxyServer(3936, store);
	}

	@AfterAll
	static void stopProxy() throws Exception {
		proxy.stop();
	}

	static ProxyFaxInfo info() {
		ProxyFaxInfo info = new ProxyFaxInfo();
		info.setServerAddr("10.0.0.1");
		info.setUsername("fax");
		info.setPassword("pw");
		return info;
	}

	@Test
	void recipientsFilesAndAttachmentsReachTheProxy() throws Exception {
		// The byte counts of these three files add up to the 25 bytes the proxy reports: 8 for the
		// page text, 14 for the first attachment and 3 for the binary one.
		File fax = Files.writeString(TestPlatform.home.resolve("page.pdf"), "fax page").toFile();
		File first = Files.writeString(TestPlatform.home.resolve("a1.txt"), "attachment one").toFile();
		File second = Files.write(TestPlatform.home.resolve("a2.bin"), new byte[] { 1, 2, 3 }).toFile();
		FaxFileModel file = new FaxFileModel();
		file.setFaxFile(fax);
		file.setAttachFileList(List.of(first, second));
		FaxDataModel withFiles = new FaxDataModel();
		withFiles.setFaxTel("0211");
		withFiles.setFaxOrgname("示例机构");
		// Only the first recipient carries files, so the second one adds to the recipient count
		// but not to the file or byte counts.
		withFiles.getFaxFileList().add(file);
		FaxDataModel withoutFiles = new FaxDataModel();
		withoutFiles.setFaxTel("0212");
		withoutFiles.setFaxOrgname("Other");
		ProxyFaxInfo info = info();
		info.getFaxDataModelList().add(withFiles);
		info.getFaxDataModelList().add(withoutFiles);

		String answer = new FaxSendClient().sendFax(info);
		// Two recipients but three files: the fax page plus two attachments, all from the first
		// recipient, with 8 + 14 + 3 = 25 bytes.
		assertEquals("received 2 recipients, 3 files, 25 bytes for fax@10.0.0.1", answer);
		File[] requests = store.listFiles();
		// Takes the last directory the proxy listed and its subfolder named 1, where this
		// request's files are read back.
		File stored = new File(requests[requests.length - 1], "1");
		assertArrayEquals(Files.readAllBytes(second.toPath()), Files.readAllBytes(new File(stored, "a2.bin").toPath()));
		assertEquals("fax page", Files.readString(new File(stored, "page.pdf").toPath()));
	}

	@Test
	void anEmptyJobListIsSentAsCountZero() throws Exception {
		// With no recipients the reply still arrives, carrying zero for every count and the
		// account built by info().
		assertEquals("received 0 recipients, 0 files, 0 bytes for fax@10.0.0.1", new FaxSendClient().sendFax(info()));
	}

	@Test
	void aRecipientWithoutNumberFailsAndFreesTheConnection() throws Exception {
		ProxyFaxInfo info = info();
		info.getFaxDataModelList().add(new FaxDataModel());
		// A FaxDataModel without a fax number makes the client throw NullPointerException instead
		// of returning a reply.
		assertThrows(NullPointerException.class, () -> new FaxSendClient().sendFax(info));
		// The proxy takes one connection at a time, so a request left open would stall this one.
		assertEquals("received 0 recipients, 0 files, 0 bytes for fax@10.0.0.1",
				assertTimeoutPreemptively(Duration.ofSeconds(10), () -> new FaxSendClient().sendFax(info())));
	}
}
