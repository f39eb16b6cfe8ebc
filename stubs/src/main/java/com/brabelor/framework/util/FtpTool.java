package com.brabelor.framework.util;

import com.brabelor.framework.api.common.co.FtpHostCfg;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the platform's FTP client (commons-net): binary uploads in passive mode.
 */
public class FtpTool {
	private final FtpHostCfg cfg;
	private final FTPClient client = new FTPClient();

	public FtpTool(FtpHostCfg cfg) {
		this.cfg = cfg;
	}

	public void login() throws IOException {
		client.connect(cfg.getHostIp(), cfg.getPort());
		if (!client.login(cfg.getUserName(), cfg.getPassword())) {
			client.disconnect();
			throw new IOException("FTP login refused for " + cfg.getUserName() + ": " + client.getReplyString());
		}
		client.enterLocalPassiveMode();
		client.setFileType(FTP.BINARY_FILE_TYPE);
	}

	/**
	 * Logs out and closes the connection; a connection already lost is only closed.
	 */
	public void logout() {
		try {
			client.logout();
		} catch (IOException ignored) {
		}
		try {
			client.disconnect();
		} catch (IOException ignored) {
		}
	}

	/**
	 * Uploads the local file into the remote folder (made when missing) under the remote name.
	 */
	public void upload(String localPath, String remoteDir, String remoteName) throws IOException {
		client.changeWorkingDirectory("/");
		for (String part : remoteDir.split("/")) {
			if (!part.isEmpty() && !client.changeWorkingDirectory(part)) {
				client.makeDirectory(part);
				client.changeWorkingDirectory(part);
			}
		}
		try (InputStream in = new FileInputStream(localPath)) {
			if (!client.storeFile(remoteName, in)) {
				throw new IOException("FTP upload of " + remoteName + " failed: " + client.getReplyString());
			}
		}
	}
}
