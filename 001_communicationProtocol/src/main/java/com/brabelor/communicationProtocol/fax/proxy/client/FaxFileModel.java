/*
 * Pairs one main fax document with an optional list of attachments. FaxSendClient streams the main
 * file first, then an attachment count, then each attachment.
 */
package com.brabelor.communicationProtocol.fax.proxy.client;

import java.io.File;
import java.util.List;

public class FaxFileModel {
	private File faxFile;
	private List<File> attachFileList;

	public File getFaxFile() {
		return faxFile;
	}

	public void setFaxFile(File faxFile) {
		this.faxFile = faxFile;
	}

	public List<File> getAttachFileList() {
		return attachFileList;
	}

	public void setAttachFileList(List<File> attachFileList) {
		this.attachFileList = attachFileList;
	}

}
