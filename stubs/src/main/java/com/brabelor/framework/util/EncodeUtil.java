package com.brabelor.framework.util;

import java.util.Base64;

/**
 * Stand-in for the platform's encoding helper.
 */
public class EncodeUtil {
	public static String encryptBASE64(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
