package com.brabelor.framework.util;

import java.io.Closeable;

/**
 * Stand-in for the platform's quiet close.
 */
public class CloseUtil {
	public static void close(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception ignored) {
		}
	}
}
