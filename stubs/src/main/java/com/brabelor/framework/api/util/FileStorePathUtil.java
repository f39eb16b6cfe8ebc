package com.brabelor.framework.api.util;

import com.brabelor.host.PlatformHome;

import java.io.File;

/**
 * Stand-in for the platform's file store: folder X of the store is &lt;filestore.root&gt;/X/,
 * created on demand.
 */
public class FileStorePathUtil {
	private final String name;

	public FileStorePathUtil() {
		this("");
	}

	public FileStorePathUtil(String name) {
		this.name = name;
	}

	/**
	 * The folder's path, ending in a separator.
	 */
	public String getFilePath() {
		return folder(new File(PlatformHome.get("filestore.root"), name));
	}

	/**
	 * A folder for temporary files, ending in a separator.
	 */
	public String getFastTempDir() {
		return folder(new File(PlatformHome.get("filestore.root"), "temp"));
	}

	private static String folder(File dir) {
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
