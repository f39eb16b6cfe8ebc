package com.brabelor.framework.api.exception;

/**
 * Stand-in for the platform's base unchecked exception.
 */
public class YssRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public YssRuntimeException(String message) {
		super(message);
	}

	public YssRuntimeException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
	}

	public YssRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
