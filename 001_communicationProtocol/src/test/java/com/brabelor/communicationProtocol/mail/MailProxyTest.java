/*
 * Sends mail through the transfer proxy and then with that proxy gone. A properties file in the
 * global file store switches proxying on for port 3927, a MailTransferProxy listens there, and
 * GreenMail takes the SMTP traffic on 3928. Mail with an attachment and plain mail must both
 * arrive. Then the proxy is stopped and a small HTTP server on the same port answers every request
 * with status 500, and sending must report "false".
 */
package com.brabelor.communicationProtocol.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brabelor.communicationProtocol.TestPlatform;
import com.brabelor.communicationProtocol.support.mail.send.service.ISendMailService;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.host.MailTransferProxy;
import com.icegreen.greenmail.util.GreenMail;
import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * J10: with isTransferUseProxy=true the mail goes through the transfer proxy.
 */
class MailProxyTest {

	@Test
	void mailArrivesThroughTheTransferProxy() throws Exception {
		TestPlatform.start();
		// The file is written after the platform starts and before any send, and its port matches
		// the proxy created next, so sends are routed through that proxy.
		Files.writeString(Path.of(new FileStorePathUtil("global").getFilePath() + "transferProxyConfig.properties"),
				"isTransferUseProxy=true\nmailSendProxyPort=3927\n");
		MailTransferProxy proxy = new MailTransferProxy(3927);
		GreenMail smtp = MailSendTest.startMailSetup(3928);
		try {
			ISendMailService svc = TestPlatform.service(ISendMailService.class);
			Files.writeString(Path.of(svc.getAttactPath() + "proxied.txt"), "p");
			assertEquals("true", svc.SendMail(MailSendTest.policy("Proxied"), "proxied.txt"));
			assertEquals(List.of("proxied.txt"), MailSendTest.attachmentNames(MailSendTest.received(smtp, "Proxied")));
			assertEquals("true", svc.SendMail(MailSendTest.policy("Proxied plain")));
			assertEquals("wang@example.test", MailSendTest.received(smtp, "Proxied plain").getHeader("Cc")[0]);
			proxy.stop();
			// This reuses port 3927 only after the proxy has stopped; otherwise the bind would
			// fail.
			HttpServer failing = HttpServer.create(new InetSocketAddress(3927), 0);
			failing.createContext("/", exchange -> {
				exchange.sendResponseHeaders(500, -1);
				exchange.close();
			});
			failing.start();
			try {
				assertEquals("false", svc.SendMail(MailSendTest.policy("Proxy down")));
			} finally {
				failing.stop(0);
			}
		} finally {
			proxy.stop();
			smtp.stop();
		}
	}
}
