/*
 * Holds the result of splitting attachments: the temporary directory name and the attachment list.
 * Both stay null until the caller sets them.
 */
package com.brabelor.communicationProtocol.mail.section;

import java.util.List;

/**
 * 附件分段结果：分段文件所在的临时目录名与各分段附件
 */
public class SubSectionInfo {
	private String uniqueTmpDir;
	private List<AttachInfo> attachInfos;

	public String getUniqueTmpDir() {
		return uniqueTmpDir;
	}

	public void setUniqueTmpDir(String uniqueTmpDir) {
		this.uniqueTmpDir = uniqueTmpDir;
	}

	public List<AttachInfo> getAttachInfos() {
		return attachInfos;
	}

	public void setAttachInfos(List<AttachInfo> attachInfos) {
		this.attachInfos = attachInfos;
	}
}
