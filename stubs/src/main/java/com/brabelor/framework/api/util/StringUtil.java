package com.brabelor.framework.api.util;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * Stand-in for the platform's string helpers.
 */
public class StringUtil {
	public static boolean IsNullOrEmpty(String text) {
		return text == null || text.isEmpty();
	}

	/**
	 * Also true for text that is only blanks.
	 */
	public static boolean IsNullOrEmptyT(String text) {
		return text == null || text.trim().isEmpty();
	}

	/**
	 * Removes the mark when the text ends with it.
	 */
	public static void delLastSplitMark(StringBuffer buf, String mark) {
		if (buf.length() >= mark.length() && buf.substring(buf.length() - mark.length()).equals(mark)) {
			buf.setLength(buf.length() - mark.length());
		}
	}

	public static String join(Collection<String> items, String separator) {
		return String.join(separator, items);
	}

	/**
	 * The length in bytes of the text as GBK counts them: two for a Chinese character.
	 */
	public static int length(String text) {
		int length = 0;
		for (char c : text.toCharArray()) {
			length += String.valueOf(c).getBytes(StandardCharsets.UTF_8).length > 1 ? 2 : 1;
		}
		return length;
	}

	/**
	 * The characters whose counted length (as in length) lies from begin up to end.
	 */
	public static String substring(String text, int begin, int end) {
		StringBuilder out = new StringBuilder();
		int at = 0;
		for (char c : text.toCharArray()) {
			at += length(String.valueOf(c));
			if (at > end) {
				break;
			}
			if (at > begin) {
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * The text without any blank characters.
	 */
	public static String trimAll(String text) {
		return text == null ? null : text.replaceAll("\\s", "");
	}
}
