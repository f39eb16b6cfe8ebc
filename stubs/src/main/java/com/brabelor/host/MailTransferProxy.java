/*
 * Serves one loopback HTTP path and splits its multipart body into named form fields and file
 * parts. send builds a mixed MIME message with an HTML body and the files as attachments, and
 * sends it through the SMTP host and port the fields name. It logs in only when mail.smtp.auth is
 * "true", and the reply is always status 200 with "succeed" or "error: " and the exception.
 */
package com.brabelor.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.mail.util.ByteArrayDataSource;

/**
 * Stand-in for the mail transfer proxy: POST /transferProxy/sendMail with the mail's form fields
 * (mail.smtp.host, mail.smtp.port, mail.smtp.auth, from, tos, ccs, subject, mailContent,
 * userName, password, needMDN) and its files as multipart parts. It sends the mail through the
 * SMTP server the fields name and answers "succeed", or the error.
 */
public class MailTransferProxy {
	private final HttpServer server;

	public MailTransferProxy(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/transferProxy/sendMail", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			MimeMultipart form = new MimeMultipart(new ByteArrayDataSource(exchange.getRequestBody(),
					exchange.getRequestHeaders().getFirst("Content-Type")));
			Map<String, String> fields = new HashMap<String, String>();
			List<BodyPart> files = new ArrayList<BodyPart>();
			for (int i = 0; i < form.getCount(); i++) {
				BodyPart part = form.getBodyPart(i);
				if (part.getFileName() != null) {
					files.add(part);
				} else {
					fields.put(partName(part), new String(part.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
				}
			}
			send(fields, files);
			answer = "succeed";
		} catch (Exception e) {
			answer = "error: " + e;
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static String partName(BodyPart part) throws Exception {
		String disposition = part.getHeader("Content-Disposition")[0];
		int at = disposition.indexOf("name=\"") + 6;
		return disposition.substring(at, disposition.indexOf('"', at));
	}

	private static void send(Map<String, String> fields, List<BodyPart> files) throws Exception {
		Properties props = new Properties();
		props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.smtp.host", fields.get("mail.smtp.host"));
		props.setProperty("mail.smtp.port", fields.get("mail.smtp.port"));
		props.setProperty("mail.smtp.auth", fields.get("mail.smtp.auth"));
		Session session = Session.getInstance(props);
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(fields.get("from")));
		message.setRecipients(MimeMessage.RecipientType.TO, InternetAddress.parse(fields.get("tos")));
		if (!fields.getOrDefault("ccs", "").isEmpty()) {
			message.setRecipients(MimeMessage.RecipientType.CC, InternetAddress.parse(fields.get("ccs")));
		}
		if ("true".equals(fields.get("needMDN"))) {
			message.setHeader("Disposition-Notification-To", fields.get("from"));
		}
		message.setSubject(fields.get("subject"), "UTF-8");
		MimeMultipart content = new MimeMultipart("mixed");
		MimeBodyPart html = new MimeBodyPart();
		html.setContent(fields.getOrDefault("mailContent", ""), "text/html;charset=UTF-8");
		content.addBodyPart(html);
		for (BodyPart file : files) {
			MimeBodyPart attach = new MimeBodyPart();
			attach.setDataHandler(file.getDataHandler());
			attach.setFileName(MimeUtility.encodeText(new File(file.getFileName()).getName()));
			content.addBodyPart(attach);
		}
		message.setContent(content);
		message.saveChanges();
		try (Transport transport = session.getTransport()) {
			if ("true".equals(fields.get("mail.smtp.auth"))) {
				transport.connect(fields.get("mail.smtp.host"), fields.get("userName"), fields.get("password"));
			} else {
				transport.connect();
			}
			transport.sendMessage(message, message.getAllRecipients());
		}
	}
}
