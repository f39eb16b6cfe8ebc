/*
 * Static helpers for mail attachments: zipping and unzipping through zip4j, and removing a single
 * file or a whole directory.
 */
package com.brabelor.communicationProtocol.mail.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.brabelor.framework.util.FileUtil;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/**
 * 邮件附件的压缩、解压与删除
 */
public class AttachUtil {

	/**
	 * 将zip文件解压到目标目录
	 */
	public static void UnZip(String zipFileName, String destDir) throws ZipException {
		new ZipFile(zipFileName).extractAll(destDir);
	}

	/**
	 * 将多个文件压缩为一个zip文件
	 */
	public static void zipFile(List<String> fileNames, String zipFileName) throws ZipException {
		ArrayList<File> filesToAdd = new ArrayList<File>();
		for (String fileName : fileNames) {
			filesToAdd.add(new File(fileName));
		}
		ZipParameters parameters = new ZipParameters();
		// Files are stored with standard deflate at normal level, trading speed against size.
		parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
		parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
		// If zipFileName already exists, zip4j adds the files to that archive rather than starting
		// a new one.
		new ZipFile(zipFileName).addFiles(filesToAdd, parameters);
	}

	/**
	 * 删除单个文件
	 */
	public static boolean deleteFile(String fileName) {
		File file = new File(fileName);
		// Returns false without deleting anything when the path is a directory or does not exist,
		// since isFile is checked first.
		return file.isFile() && file.delete();
	}

	/**
	 * 删除文件或目录（含目录下所有内容）
	 */
	public static void deleteFileOrDir(String path) {
		FileUtil.deleteFile(path);
	}
}
