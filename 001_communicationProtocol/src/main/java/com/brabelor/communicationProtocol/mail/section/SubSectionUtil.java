/*
 * Splits an attachment that is larger than a given size into a multi-volume zip archive and
 * reports the pieces as attachments. doSubSection checks the size, makes a fresh directory under
 * the same base path named by a random UUID, and passes the work to splitZip, which uses zip4j. It
 * then lists the regular files in that directory. The returned SubSectionInfo carries the
 * directory name and the part list only when a split happened.
 */
package com.brabelor.communicationProtocol.mail.section;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class SubSectionUtil {

	/**
	 * pathP is joined to names by plain string concatenation, so it must already end with a
	 * separator. A missing file, or one no longer than sectionLength, yields an info object with
	 * neither a temp dir nor attachments set.
	 */
	public static SubSectionInfo doSubSection(String attachName,String pathP,long sectionLength){
		SubSectionInfo subSectionInfo = new SubSectionInfo();
		List<AttachInfo> subSectionAttachs = null;
		String uuid = UUID.randomUUID().toString().replace("-", "");
		String sourceName = pathP + attachName;
		File zipFile = new File(sourceName);
		if(zipFile.exists()){
			if(zipFile.length()>sectionLength){
				File dir = new File(pathP + uuid);
				dir.mkdirs();
				subSectionInfo.setUniqueTmpDir(uuid);
				String targetFileName = pathP + uuid + File.separator + attachName;
				splitZip(sourceName, targetFileName, sectionLength);
				if(dir.exists()&&dir.isDirectory()){
					File[] files = dir.listFiles();
					if(files!=null){
						subSectionAttachs = new ArrayList<AttachInfo>();
						// File.listFiles gives no ordering guarantee, so the parts are not
						// necessarily listed in volume order.
						for(File file:files){
							if(file.isFile()){
								AttachInfo attach = new AttachInfo();
								attach.setAbsolutePath(file.getAbsolutePath());
								attach.setFileName(file.getName());
								subSectionAttachs.add(attach);
							}
						}
					}
				}
			}
		}
		if(subSectionAttachs!=null&&subSectionAttachs.size()>0){
			subSectionInfo.setAttachInfos(subSectionAttachs);
		}
		return subSectionInfo;
	}

	private static void splitZip(String sourceFileName,String targetFileName,long splitLength){
		try {
			ZipFile zipFile = new ZipFile(targetFileName);
			ArrayList<File> filesToAdd = new ArrayList<File>();
			filesToAdd.add(new File(sourceFileName));
			ZipParameters parameters = new ZipParameters();
			parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
			parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
			zipFile.createZipFile(filesToAdd, parameters, true, splitLength);
		} catch (ZipException e) {
			// A split that fails partway must not be sent as if complete.
			throw new IllegalStateException("分卷压缩失败：" + e.getMessage(), e);
		}
	}
	
	public static void main(String[] args) {
		String sourceFileName = "G:\\test\\123.rar";
        String targetFileName = "G:\\test\\new.zip";
        long splitLength = 1024*200; // 200KB
        splitZip(sourceFileName, targetFileName, splitLength);
	}
}
