package com.brabelor.framework.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import jcifs.smb.SmbFile;

/**
 * Stand-in for the platform's SMB helper (jcifs): a local copy, and an upload into a share.
 */
public class JcifsUtil {
	/**
	 * Copies a local file; false when it can't.
	 */
	public static boolean copyFile(String from, String to) {
		try {
			new File(to).getParentFile().mkdirs();
			Files.copy(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Writes the local file into the share folder smbUrl under its own name.
	 */
	public static void smbUploadFile(String smbUrl, String localPath) throws Exception {
		File local = new File(localPath);
		SmbFile remote = new SmbFile((smbUrl.endsWith("/") ? smbUrl : smbUrl + "/") + local.getName());
		try (InputStream in = new FileInputStream(local); OutputStream out = remote.getOutputStream()) {
			in.transferTo(out);
		}
	}
}
