package com.brabelor.framework.protocol.http;

/**
 * Stand-in for the platform's HTTP response: the body as text.
 */
public class HttpResponse {
	private final String content;

	HttpResponse(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
