package com.brabelor.framework.api.logger;

/**
 * Stand-in for the platform's log manager: one logger per class.
 */
public class LogManager {
	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getName());
	}
}
