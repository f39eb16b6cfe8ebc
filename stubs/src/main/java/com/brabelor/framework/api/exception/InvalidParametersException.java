package com.brabelor.framework.api.exception;

/**
 * Stand-in for the platform's exception for invalid input.
 */
public class InvalidParametersException extends YssRuntimeException {
	private static final long serialVersionUID = 1L;

	public InvalidParametersException(String message) {
		super(message);
	}
}
