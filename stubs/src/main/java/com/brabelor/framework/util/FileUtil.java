package com.brabelor.framework.util;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the platform's file helpers.
 */
public class FileUtil {
	public static void copyFile(File from, File to, boolean overwrite) throws IOException {
		to.getParentFile().mkdirs();
		if (overwrite) {
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else if (!to.exists()) {
			Files.copy(from.toPath(), to.toPath());
		}
	}

	public static void copyFiles(String from, String to, boolean overwrite) throws IOException {
		copyFiles(from, to, overwrite, null);
	}

	/**
	 * Copies a file, or a folder with what the filter (null for all) accepts in it.
	 */
	public static void copyFiles(String from, String to, boolean overwrite, FileFilter filter) throws IOException {
		File source = new File(from);
		File[] children = source.listFiles(filter);
		if (children == null) {
			copyFile(source, new File(to), overwrite);
			return;
		}
		for (File child : children) {
			copyFiles(child.getPath(), new File(to, child.getName()).getPath(), overwrite, filter);
		}
	}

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
