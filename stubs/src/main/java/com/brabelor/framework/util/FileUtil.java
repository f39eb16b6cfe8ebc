package com.brabelor.framework.util;

import java.io.File;

/**
 * Stand-in for the platform's file helpers.
 */
public class FileUtil {
	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static void deleteFile(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
