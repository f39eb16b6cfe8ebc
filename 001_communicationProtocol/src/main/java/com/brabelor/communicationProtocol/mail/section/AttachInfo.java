/*
 * Carries one split attachment's file name and absolute path through plain getters and setters.
 * Both start null until set.
 */
package com.brabelor.communicationProtocol.mail.section;

/**
 * 分段后的一个附件：文件名与绝对路径
 */
public class AttachInfo {
	private String fileName;
	private String absolutePath;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}
}
