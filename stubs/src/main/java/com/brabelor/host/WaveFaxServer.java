package com.brabelor.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Stand-in for the Wave fax server: GET /wspubcore?call=login|logoff|submitfaxmerge|getoutfax and
 * POST call=putfile (multipart), answering JSON. Any user name with a password logs in. A fax is
 * "sending" (status 7) at its first getoutfax and final from the second on: it fails (status 8,
 * error code 4, busy tone) when its fax number ends in 0, and succeeds (status 9) otherwise. A
 * call without a valid session, or for an unknown fax, answers code "0".
 */
public class WaveFaxServer {
	private final HttpServer server;
	private final Set<String> sessions = ConcurrentHashMap.newKeySet();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, String> faxNumbers = new ConcurrentHashMap<String, String>();
	private final Map<String, Integer> queries = new ConcurrentHashMap<String, Integer>();
	private final AtomicLong ids = new AtomicLong(1000);

	public WaveFaxServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/wspubcore", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String answer;
		try {
			answer = answer(query, exchange);
		} catch (Exception e) {
			answer = "{\"code\":\"0\",\"errcode\":\"" + e.getClass().getSimpleName() + "\"}";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(Map<String, String> query, HttpExchange exchange) throws Exception {
		String call = query.getOrDefault("call", "");
		if ("login".equals(call)) {
			if (query.getOrDefault("user", "").isEmpty() || query.getOrDefault("passwd", "").isEmpty()) {
				return "{\"code\":\"0\"}";
			}
			String token = UUID.randomUUID().toString();
			sessions.add(token);
			return "{\"code\":\"1\",\"sessionToken\":\"" + token + "\"}";
		}
		if (!sessions.contains(query.getOrDefault("sessiontoken", ""))) {
			return "{\"code\":\"0\"}";
		}
		switch (call) {
		case "logoff":
			sessions.remove(query.get("sessiontoken"));
			return "{\"code\":\"1\"}";
		case "putfile":
			MimeMultipart form = new MimeMultipart(new ByteArrayDataSource(exchange.getRequestBody(),
					exchange.getRequestHeaders().getFirst("Content-Type")));
			String fileId = String.valueOf(ids.incrementAndGet());
			files.put(fileId, form.getBodyPart(0).getInputStream().readAllBytes());
			return "{\"code\":\"1\",\"fileid\":\"" + fileId + "\"}";
		case "submitfaxmerge":
			if (!files.containsKey(query.getOrDefault("fileid1", ""))) {
				return "{\"code\":\"0\"}";
			}
			String faxId = String.valueOf(ids.incrementAndGet());
			faxNumbers.put(faxId, query.getOrDefault("faxnum", ""));
			return "{\"code\":\"1\",\"faxids\":\"" + faxId + "\"}";
		case "getoutfax":
			String id = query.getOrDefault("faxid", "");
			String faxNum = faxNumbers.get(id);
			if (faxNum == null) {
				return "{\"code\":\"0\"}";
			}
			int seen = queries.merge(id, 1, Integer::sum);
			boolean fails = faxNum.endsWith("0");
			int status = seen == 1 ? 7 : fails ? 8 : 9;
			return "{\"code\":\"1\",\"status\":" + status + ",\"errcode\":\"" + (status == 8 ? "4" : "0")
					+ "\",\"faxnum\":\"" + faxNum + "\"}";
		default:
			return "{\"code\":\"0\"}";
		}
	}
}
