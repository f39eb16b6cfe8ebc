/*
 * Writes uploaded attachment chunks and copied files into the EmailAttach store directory and
 * returns each file's absolute path.
 */
package com.brabelor.communicationProtocol.mail.attach.service.impl;

import com.brabelor.communicationProtocol.support.mail.attach.service.IEmailAttachService;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.copyfile.util.CopyFileUtil;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * 邮件附件上传与复制，文件存放在EmailAttach目录
 */
public class EmailAttachService extends ServiceBus<EmailAttachService> implements IEmailAttachService {

	/**
	 * 上传附件的一段：N_Index为1MB分段的序号，与SendMailService.downLoad的分段一致
	 * @return 附件的物理路径
	 */
	public String upload(String emailAddr, FileTrans fileTrans) throws Exception {
		// Only the last name segment of C_FileName is kept, so any directory part is dropped.
		// Equal names from different uploads therefore write into the same file.
		File file = new File(new FileStorePathUtil("EmailAttach").getFilePath() + new File(fileTrans.getC_FileName()).getName());
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			// Each index is a 1 MB slot, so index 3 writes at 3 * 1048576 = 3145728. The long cast
			// keeps large indexes from overflowing int. "rw" opens without truncating, so chunks
			// may arrive in any order.
			out.seek((long) fileTrans.getN_Index() * 1024 * 1024);
			out.write(fileTrans.getB_FileBytes());
		}
		return file.getAbsolutePath();
	}

	/**
	 * 复制文件到邮件附件目录
	 * @return 物理路径
	 */
	public String copyFileToEmailAttachPath(String strPhyPath) throws Exception {
		File source = new File(strPhyPath);
		// The target keeps the source's file name, so two sources with the same name map to the
		// same target path.
		File target = new File(new FileStorePathUtil("EmailAttach").getFilePath() + source.getName());
		CopyFileUtil.copyFile(source, target);
		return target.getAbsolutePath();
	}
}
