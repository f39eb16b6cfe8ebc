/*
 * A GET: parameters are URL-encoded onto the query, nulls as empty, and the body read as UTF-8.
 */
package com.brabelor.framework.protocol.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the platform's HTTP client: a GET with the parameters URL-encoded in the query.
 */
public class HttpRequester {
	public HttpResponse sendGet(String url, Map<String, String> params) throws IOException {
		StringBuilder query = new StringBuilder(url);
		char separator = url.contains("?") ? '&' : '?';
		for (Map.Entry<String, String> param : params.entrySet()) {
			query.append(separator).append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), StandardCharsets.UTF_8));
			separator = '&';
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(query.toString()).openConnection();
		try (InputStream in = conn.getInputStream()) {
			return new HttpResponse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} finally {
			conn.disconnect();
		}
	}
}
