package com.brabelor.framework.copyfile.util;

import com.brabelor.framework.api.common.pi.IApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the platform's file copy between servers; here every server shares one disk.
 */
public class CopyFileUtil {
	/**
	 * Copies the file into the folder at the relative path under the application's file root.
	 */
	public static void copyFileToDiffAppServer(String path, String relativeDir, IApplication app) throws IOException {
		File from = new File(path);
		copyFile(from, new File(new File(app.getFileRoot(), relativeDir), from.getName()));
	}

	public static void copyFile(File from, File to) throws IOException {
		to.getParentFile().mkdirs();
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
