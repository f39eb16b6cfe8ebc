package com.brabelor.framework.api.logger;

import java.util.logging.Level;

/**
 * Stand-in for the platform's logger, writing through java.util.logging. "{}" marks in a message
 * take the arguments in order.
 */
public class Logger {
	private final java.util.logging.Logger target;

	Logger(String name) {
		target = java.util.logging.Logger.getLogger(name);
	}

	public void log(String message) {
		target.log(Level.INFO, message);
	}

	public void log(String message, Throwable caught) {
		target.log(Level.WARNING, message, caught);
	}

	public void log(String message, Object[] args) {
		int i = 0;
		StringBuilder text = new StringBuilder(message);
		for (int at = text.indexOf("{}"); at >= 0 && i < args.length; at = text.indexOf("{}", at + 1)) {
			text.replace(at, at + 2, String.valueOf(args[i++]));
		}
		target.log(Level.INFO, text.toString());
	}

	public void debug(String message) {
		target.log(Level.FINE, message);
	}
}
