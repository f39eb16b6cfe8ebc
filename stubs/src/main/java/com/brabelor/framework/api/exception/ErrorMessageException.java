package com.brabelor.framework.api.exception;

/**
 * Stand-in for the platform's exception that carries the message to show.
 */
public class ErrorMessageException extends YssRuntimeException {
	private static final long serialVersionUID = 1L;

	public ErrorMessageException(Throwable cause, String message) {
		super(message, cause);
	}
}
