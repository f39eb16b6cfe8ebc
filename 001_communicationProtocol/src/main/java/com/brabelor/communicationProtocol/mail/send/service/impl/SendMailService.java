/*
 * Sends mail on behalf of a platform user and stores each outcome it reaches as a sent-mail record
 * through SendedMailDao. The policy-driven SendMail path works in this order: it resolves the
 * sender, account, user and mail server, checks the attachment under the EmailAttach store, and
 * builds a MailSender. It then sends either once or once per split segment, and insertSendMail
 * writes the result and moves the attachment into a folder named after the new record id. The
 * record-driven sendMail reloads a saved record, can first copy another record's attachment folder
 * and rows, resends, and rewrites the state with updateSendMail. Downloads are served in 1 MB
 * chunks and only for files whose canonical path lies under the attachment store.
 */
package com.brabelor.communicationProtocol.mail.send.service.impl;

import com.brabelor.communicationProtocol.mail.MailSender;
import com.brabelor.communicationProtocol.mail.account.service.impl.EmailSettingService;
import com.brabelor.communicationProtocol.mail.policy.ClsFuns;
import com.brabelor.communicationProtocol.mail.section.AttachInfo;
import com.brabelor.communicationProtocol.mail.section.SubSectionInfo;
import com.brabelor.communicationProtocol.mail.section.SubSectionUtil;
import com.brabelor.communicationProtocol.mail.send.dao.SendedMailDao;
import com.brabelor.communicationProtocol.mail.send.dao.SendedMailSqlBuilder;
import com.brabelor.communicationProtocol.mail.server.service.impl.MailServerDataService;
import com.brabelor.communicationProtocol.mail.util.AttachUtil;
import com.brabelor.communicationProtocol.support.mail.account.pojo.EmailAccountInfo;
import com.brabelor.communicationProtocol.support.mail.account.service.IEmailSettingService;
import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;
import com.brabelor.communicationProtocol.support.mail.send.pojo.Attachment;
import com.brabelor.communicationProtocol.support.mail.send.pojo.SendedMail;
import com.brabelor.communicationProtocol.support.mail.send.service.ISendMailService;
import com.brabelor.communicationProtocol.support.mail.server.pojo.MailServer;
import com.brabelor.communicationProtocol.support.mail.server.service.IMailServerDataService;
import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.framework.api.common.co.User;
import com.brabelor.framework.api.dataservice.IUserDataService;
import com.brabelor.framework.api.exception.ErrorMessageException;
import com.brabelor.framework.api.mvc.MvcConstant;
import com.brabelor.framework.api.mvc.biz.ServiceBus;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.servlet.pojo.QueryRes;
import com.brabelor.framework.api.util.EncryptUtil;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.context.ContextFactory;
import com.brabelor.framework.copyfile.util.CopyFileUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.log.annotations.OperLog;
import com.brabelor.framework.resource.mgr.pojo.FileTrans;
import com.brabelor.mvc.returninfo.ReturnInfoGenerator;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.AuthenticationFailedException;
import javax.mail.MessagingException;
import javax.mail.SendFailedException;
import javax.mail.internet.MimeUtility;

import org.apache.commons.lang.StringUtils;
import org.apache.cxf.common.util.CollectionUtils;

/**
 * Mail service built on the ServiceBus base; record persistence goes through serviceDao, which is
 * also installed as the inherited dao.
 */
public class SendMailService extends ServiceBus<SendMailService> implements ISendMailService {

	/**
	 * Typed reference to the DAO so insertMail, updateMail and the attachment helpers can be
	 * called without casting the inherited field.
	 */
	private SendedMailDao serviceDao = null;

	public SendMailService() throws Exception {
		super();
		serviceDao = new SendedMailDao(DbPoolFactory.getInstance().getPool(), new SendedMailSqlBuilder());
		// Makes the inherited dao field and serviceDao refer to the same instance.
		this.dao = serviceDao;
	}

	/**
	 * Sends without an attachment; with an empty usercode, the sender can only come from the
	 * policy or the logged-in context.
	 */
	@OperLog(Ignore = true)
	public String SendMail(BaseMailPolicy mailPolicy) throws Exception {
		return SendMail(mailPolicy, "", false, "");
	}

	/**
	 * Always sets needAttach, so an empty attachName is not skipped here; it fails later with a
	 * "no report" record.
	 */
	@OperLog(Ignore = true)
	public String SendMail(BaseMailPolicy mailPolicy, String attachName) throws Exception {

		return SendMail(mailPolicy, attachName, true, "");
	}

	/**
	 * Chooses the attachment mode from whether attachName is empty, and passes usercode as the
	 * last fallback for the sender.
	 */
	@OperLog(Ignore = true)
	public String SendMail(BaseMailPolicy mailPolicy, String attachName, String usercode) throws Exception {

		if (StringUtil.IsNullOrEmpty(attachName)) {
			return SendMail(mailPolicy, "", false, usercode);
		}

		else {
			return SendMail(mailPolicy, attachName, true, usercode);
		}

	}

	/**
	 * Returns the string "true" or "false" instead of throwing for expected failures. Each
	 * validation failure writes a failure record and returns early. Exceptions raised before the
	 * try block, such as in the account or user lookups, propagate to the caller without a record.
	 */
	@OperLog(Ignore = true)
	private String SendMail(BaseMailPolicy mailPolicy, String attachName, boolean needAttach, String usercode)
			throws Exception {

		// Sender resolution order is the policy's C_SENDER_BY, then the logged-in user code, then
		// the usercode argument. For example, with a blank C_SENDER_BY and no login, the argument
		// is used.
		String userCode = "";
		if (StringUtil.IsNullOrEmptyT(mailPolicy.getC_SENDER_BY())) {
			userCode = ContextFactory.getContext().getLogInfo().getLoggingUserCode();
		} else {
			userCode = mailPolicy.getC_SENDER_BY();
		}

		if (StringUtil.IsNullOrEmptyT(userCode)) {
			userCode = usercode;
		}

		IEmailSettingService emailService = new EmailSettingService();
		EmailAccountInfo info = emailService.getEmailAccountInfoByUserCode(userCode);

		IUserDataService userService = YssServiceFactory.getInstance()
				.createService(IUserDataService.class);
		User user = userService.getUserByCode(userCode);

		// Before any address is known, the record stores "无" as sender; after this point the
		// account's address is used.
		if (info == null) {
			insertSendMail("无", mailPolicy.getC_MAIL_TO(), mailPolicy.getC_MAIL_CC(), mailPolicy.getC_SUBJECT(),
					mailPolicy.getC_CONTENT(), attachName, "失败", " ", "邮箱账号信息不存在");
			return "false";
		}

		if (user == null) {
			insertSendMail("无", mailPolicy.getC_MAIL_TO(), mailPolicy.getC_MAIL_CC(), mailPolicy.getC_SUBJECT(),
					mailPolicy.getC_CONTENT(), attachName, "失败", " ", "用户不存在");
			return "false";
		}

		String user_Name = user.getC_USER_NAME();
		String email = info.getC_EMAIL_ADDR();
		if (email == null || "".equals(email)) {
			insertSendMail("", mailPolicy.getC_MAIL_TO(), mailPolicy.getC_MAIL_CC(), mailPolicy.getC_SUBJECT(),
					mailPolicy.getC_CONTENT(), attachName, "失败", user_Name, "用户邮箱不存在");
			return "false";
		}

		if (mailPolicy == null) {// 发件策略不存在
			insertSendMail(email, " ", " ", " ", " ", " ", "false", user_Name, "发件策略不存在");
			return "false";
		}

		String subject = mailPolicy.getC_SUBJECT();
		ClsFuns clsFun = new ClsFuns();
		String c_HDAY_CODE = "CN";
		subject = clsFun.parseName(subject, new Date(), c_HDAY_CODE);// 替换邮件主题时间通配符
		String pathP = "";

		if (needAttach) {
			// attachName is appended to the store path directly with no separator added between
			// them.
			pathP = new FileStorePathUtil("EmailAttach").getFilePath();
			if (attachName == null || "".equals(attachName)) {// 当前没有要发送得报表数据
				insertSendMail(email, mailPolicy.getC_MAIL_TO(), mailPolicy.getC_MAIL_CC(), subject,
						mailPolicy.getC_CONTENT(), "", "失败", user_Name, "没有要发送的报表");
				return "false";
			}

			// A directory of that name also fails, because only a regular file is accepted.
			File attFile = new File(pathP + attachName);
			if (!attFile.exists() || !attFile.isFile()) {
				insertSendMail(email, mailPolicy.getC_MAIL_TO(), mailPolicy.getC_MAIL_CC(), subject,
						mailPolicy.getC_CONTENT(), "", "失败", user_Name, "没有要发送的报表数据");
				return "false";
			}
		}

		MailServer mailServer = null;
		String mailServerCode = info.getC_EMAIL_SERVER_CODE();
		// A blank server code and an unknown server code both fail, but only the unknown case puts
		// the code in the message.
		if (mailServerCode != null && !"".equals(mailServerCode)) {
			IMailServerDataService mailServerDataService = new MailServerDataService();
			mailServer = mailServerDataService.getServerByCode(info.getC_EMAIL_SERVER_CODE());
			if (mailServer == null) {
				insertSendMail(email, mailPolicy.getC_MAIL_TO(), mailPolicy.getC_MAIL_CC(), subject,
						mailPolicy.getC_CONTENT(), attachName, "失败", user_Name, "邮箱服务器[" + mailServerCode + "]不存在");
				return "false";
			}
		}

		if (mailServer == null) {
			insertSendMail(email, mailPolicy.getC_MAIL_TO(), mailPolicy.getC_MAIL_CC(), subject,
					mailPolicy.getC_CONTENT(), attachName, "失败", user_Name, "邮箱服务器不存在");
			return "false";
		}

		// The password is required only when N_NEED_AUTH is exactly 1; any other value lets an
		// empty password through this check.
		boolean needAuth = mailServer.getN_NEED_AUTH() == 1;
		// The stored password is decrypted with the account class's key before it is used for SMTP
		// login.
		String emailPwd = EncryptUtil.YssCipherOrSM4Decrypt(info.getC_EMAIL_PWD(), EmailAccountInfo.PWD_KEY);
		if ((emailPwd == null || "".equals(emailPwd)) && needAuth) {
			insertSendMail(email, mailPolicy.getC_MAIL_TO(), mailPolicy.getC_MAIL_CC(), subject,
					mailPolicy.getC_CONTENT(), attachName, "失败", user_Name, "用户邮箱密码不存在");
			return "false";
		}
		// Java's split drops trailing empty pieces, so "a;b;" gives two recipients, but "a;;b"
		// keeps an empty middle entry.
		String[] tos = mailPolicy.getC_MAIL_TO().split(";");
		String content = mailPolicy.getC_CONTENT() == null ? "" : mailPolicy.getC_CONTENT();

		try {
			MailSender mailSender = null;
			String emailUser = info.getC_EMAIL_USER();
			// The SMTP login name falls back to the mail address when the account has no separate
			// user name.
			if (StringUtil.IsNullOrEmptyT(emailUser)) {
				mailSender = new MailSender(email, emailPwd);
			} else {
				mailSender = new MailSender(emailUser, emailPwd);
			}
			mailSender.setSmtpHostName(mailServer.getC_SEND_SERVER());
			mailSender.setSmtpHostPort(mailServer.getN_SEND_SERVER_PORT());
			mailSender.setFrom(email);
			mailSender.setTos(tos);

			if (mailPolicy.getC_MAIL_CC() != null && !"".equals(mailPolicy.getC_MAIL_CC())) {
				String[] ccs = mailPolicy.getC_MAIL_CC().split(";");
				mailSender.setCcs(ccs);
			}
			String newDir = "";
			if (needAttach) {
				List<String> attachs = new ArrayList<String>();
				// Example: with C_AUTO_ZIP "0" and attachName "report.zip", the file is unpacked
				// into pathP+"report". Each regular file at the top level of that folder becomes
				// its own attachment, and subfolders are skipped. Any other C_AUTO_ZIP value, or a
				// name not ending in ".zip", sends the file as it is.
				if (("0".equals(mailPolicy.getC_AUTO_ZIP())) && attachName.endsWith(".zip")){
					// 不压缩：解压后将其中的文件逐个作为附件
					newDir = pathP + attachName.substring(0, attachName.lastIndexOf("."));
					AttachUtil.UnZip(pathP + attachName, newDir);
					File dir = new File(newDir);
					if (dir.exists() && dir.isDirectory()) {
						File[] files = dir.listFiles();
						if (files != null) {
							for (File unzipped : files) {
								if (unzipped.isFile())
									attachs.add(unzipped.getAbsolutePath());
							}

						}
					}
				} else {
					// 压缩发送
					attachs.add(pathP + attachName);
				}
				mailSender.setAttachList(attachs);
			}

			mailSender.setSubject(subject);
			mailSender.setContent(content);

			// Authentication is turned off only for 0; other values leave MailSender's own default
			// in place.
			if (mailServer.getN_NEED_AUTH() == 0) {
				mailSender.setNeedAuth(false);
			}
			if (mailPolicy.getN_NEED_MDN() == 1) {
				mailSender.setNeedMDN(true);
			}

			SubSectionInfo subSectionInfo = null;

			if (needAttach && mailPolicy.getN_SUBSECTION_SIZE() != 0) {
				// 前台传入的数值是单位是Mb，转换成byte
				long sectionLength = ((mailPolicy.getN_SUBSECTION_SIZE() * 1024) * 1024);
				// Splitting works on the original attachName file, not on any unzipped files.
				subSectionInfo = SubSectionUtil.doSubSection(attachName, pathP, sectionLength);
			}

			// Each segment goes out as a separate mail with the same subject and recipients.
			// Calling setAttachList here replaces any list set earlier, including unzipped files.
			// Each segment gets its own success record, and its attach value
			// "uniqueTmpDir/fileName" lets insertSendMail find the segment file.
			if (subSectionInfo != null && subSectionInfo.getAttachInfos() != null
					&& subSectionInfo.getAttachInfos().size() != 0) {
				List<AttachInfo> subSectionAttachs = subSectionInfo.getAttachInfos();
				for (AttachInfo subSectionAttach : subSectionAttachs) {
					List<String> attachs = new ArrayList<String>();
					attachs.add(subSectionAttach.getAbsolutePath());
					mailSender.setAttachList(attachs);
					mailSender.sendMail();

					// 保存记录
					String subSecName = subSectionInfo.getUniqueTmpDir() + File.separator
							+ subSectionAttach.getFileName();
					insertSendMail(email, mailPolicy.getC_MAIL_TO(), mailPolicy.getC_MAIL_CC(), subject,
							mailPolicy.getC_CONTENT(), subSecName, "成功", user_Name, "");

				}
				// Both the segment folder and the original attachment are removed only after every
				// segment was sent; an exception in the loop skips this cleanup.
				AttachUtil.deleteFileOrDir(pathP + subSectionInfo.getUniqueTmpDir());
				AttachUtil.deleteFileOrDir(pathP + attachName);
			} else {
				// Single-mail path. The success record carries attachName, so moveAttach relocates
				// the file from the store root into the record-id folder.
				mailSender.sendMail();
				insertSendMail(email, mailPolicy.getC_MAIL_TO(), mailPolicy.getC_MAIL_CC(), subject,
						mailPolicy.getC_CONTENT(), attachName, "成功", user_Name, "");

			}
			// Removes the unzip folder; newDir stays "" when nothing was unpacked.
			if (!"".equals(newDir) && newDir != null) {
				AttachUtil.deleteFileOrDir(newDir);
			}
			return "true";
		} catch (Exception e) {
			logger.log("发送邮件失败：" + e.getMessage(), e);
			if (!StringUtil.IsNullOrEmpty(e.getMessage())) {
				insertSendMail(email, mailPolicy.getC_MAIL_TO(), mailPolicy.getC_MAIL_CC(), subject,
						mailPolicy.getC_CONTENT(), attachName, "失败", user_Name, e.getMessage());
			}

			else if (e instanceof AuthenticationFailedException) {
				insertSendMail(email, mailPolicy.getC_MAIL_TO(), mailPolicy.getC_MAIL_CC(), subject,
						mailPolicy.getC_CONTENT(), attachName, "失败", user_Name, "发件人邮箱地址账号错误");
			}

			else if (e instanceof SendFailedException) {
				insertSendMail(email, mailPolicy.getC_MAIL_TO(), mailPolicy.getC_MAIL_CC(), subject,
						mailPolicy.getC_CONTENT(), attachName, "失败", user_Name, "收件人邮箱地址账号错误");
			} else if (e instanceof MessagingException) {
				insertSendMail(email, mailPolicy.getC_MAIL_TO(), mailPolicy.getC_MAIL_CC(), subject,
						mailPolicy.getC_CONTENT(), attachName, "失败", user_Name, "发送服务器配置信息错误");
			} else {
				insertSendMail(email, mailPolicy.getC_MAIL_TO(), mailPolicy.getC_MAIL_CC(), subject,
						mailPolicy.getC_CONTENT(), attachName, "失败", user_Name, "其他错误");
			}

			return "false";
		}

	}

	/**
	 * Builds and inserts one sent-mail record stamped with the current time, then moves the named
	 * attachment under the new record id.
	 */
	private void insertSendMail(String from, String to, String cc, String subject, String content, String attach,
			String sendState, String operator, String desc) throws Exception {

		String sectionDir = null;
		SendedMail sendedMail = new SendedMail();
		sendedMail.setC_FROM(from);
		sendedMail.setC_TO(to);
		sendedMail.setC_CC(cc);
		sendedMail.setC_SUBJECT(subject);
		// 分段发送附件记录
		if (!StringUtil.IsNullOrEmpty(attach) && attach.contains(File.separator)) {
			sectionDir = attach.substring(0, attach.indexOf(File.separator) + 1);

			// 去除路径，后续入参中的附件只到文件的单位
			String attachName = attach.substring(attach.indexOf(File.separator) + 1);
			sendedMail.setC_ATTACH(attachName);
		} else {
			sendedMail.setC_ATTACH(attach);
		}

		sendedMail.setC_CONTENT(content);
		sendedMail.setC_SEND_STATE(sendState);
		sendedMail.setC_OPERATOR(operator);
		sendedMail.setC_DESC(desc);
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = df.format(new Date());
		sendedMail.setC_SEND_DATE(date);

		// insertMail returns the new record id, which becomes the attachment folder name.
		String id = serviceDao.insertMail(sendedMail);

		// 移动附件
		moveAttach(id, sendedMail.getC_ATTACH(), sectionDir);
	}

	/**
	 * 获取邮件附件路径
	 */
	public String getAttactPath() {
		// Same store root that every other method in this class builds paths from.
		return new FileStorePathUtil("EmailAttach").getFilePath();
	}

	/**
	 * 打包发送附件，默认发送后删除原附件
	 */
	@OperLog(Ignore = true)
	public String sendMailListFile(BaseMailPolicy mailPolicy, List<String> attachFiles, String zipFileName)
			throws Exception {
		// Overload that deletes the source files after sending.
		return sendMailListFile(mailPolicy, attachFiles, zipFileName, true);
	}

	@OperLog(Ignore = true)
	public String sendMailListFile(BaseMailPolicy mailPolicy, List<String> attachFiles, String zipFileName,
			boolean deleteAttachFiles) throws Exception {

		// Each attachFiles entry is a name relative to the attachment store; all of them are
		// packed into one zip in the same store.
		String pathP = new FileStorePathUtil("EmailAttach").getFilePath();
		List<String> files = new ArrayList<>();
		for (String fileName : attachFiles) {
			files.add(pathP + fileName);
		}

		AttachUtil.zipFile(files, pathP + zipFileName);
		// The two-argument SendMail always takes the attachment path, so the sender comes from the
		// policy or the login context.
		String result = SendMail(mailPolicy, zipFileName);
		if (deleteAttachFiles) {// 默认删除原附件
			// 删除原文件
			for (String fileName : attachFiles) {
				AttachUtil.deleteFile(pathP + fileName);
				// Each file's ".doc" sibling is deleted as well, for example "a.pdf" also removes
				// "a.doc". For names without ".pdf", the same path is simply deleted twice.
				// Deletion happens whatever result SendMail returned.
				AttachUtil.deleteFile(pathP + fileName.replace(".pdf", ".doc"));
			}

			return result;
		}
		return result;
	}

	/**
	 * 获取附件长度（用于下载）
	 */
	public String getServerFileLength(String pathType, String fileName) throws Exception {
		// PM_LOCAL names are relative to the store, while PM_SERVER names are full paths as saved
		// by moveAttach; both must still resolve inside the store.
		if ("PM_LOCAL".equals(pathType)) {
			String path = new FileStorePathUtil("EmailAttach").getFilePath() + fileName;
			File file = new File(path);
			if (file.exists() && file.isFile() && isInAttachDir(file)) {
				return Integer.toString((int) file.length());
			}
		} else if ("PM_SERVER".equals(pathType)) {
			File file = new File(fileName);
			if (file.exists() && file.isFile() && isInAttachDir(file)) {
				return Integer.toString((int) file.length());
			}
		}
		return "0";
	}

	/**
	 * 判断文件是否位于邮件附件目录下
	 */
	private boolean isInAttachDir(File file) throws IOException {
		// The canonical form resolves ".." segments, so a name like "../x" cannot escape the
		// check. Appending the separator stops a sibling such as "/data/EmailAttachX" from
		// matching the base "/data/EmailAttach".
		String base = new File(new FileStorePathUtil("EmailAttach").getFilePath()).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return file.getCanonicalPath().startsWith(prefix);
	}

	/**
	 * 下载附件
	 */
	public FileTrans downLoad(String pathType, String fileName, int index) throws Exception {
		FileTrans file = null;
		long position = 0;
		RandomAccessFile randomFile = null;
		String serverPath = null;
		try {
			if ("PM_LOCAL".equals(pathType)) {
				serverPath = new FileStorePathUtil("EmailAttach").getFilePath() + fileName;
			} else if ("PM_SERVER".equals(pathType)) {
				serverPath = fileName;
			}
			if (serverPath != null && !isInAttachDir(new File(serverPath))) {
				throw new IOException("文件不在邮件附件目录下");
			}
			randomFile = new RandomAccessFile(serverPath, "r");// 生成文件对象使用只读权限
			int fileLength = (int) randomFile.length();
			// 每次传输1MB
			int beginIndex = index * 1024 * 1024;
			// Example: for a 2,500,000-byte file, index 2 gives begin 2,097,152 and end 2,500,000,
			// which is a 402,848-byte buffer. Index 3 would give a negative size, so the exception
			// handler returns null.
			int endIndex = (index + 1) * 1048576 < fileLength
					? (index + 1) * 1048576
					: fileLength;

			position = beginIndex;

			randomFile.seek(position);
			byte[] bytes = new byte[endIndex - beginIndex];
			// One read fills the buffer from the seek position, and FileTrans is built only if
			// read does not report end of file.
			if (randomFile.read(bytes) != -1) {
				file = new FileTrans();
				file.setN_Index(index);
				file.setB_FileBytes(bytes);
				file.setC_FileName(new File(serverPath).getName());
			}

		} catch (Exception ex) {
			logger.log("下载文件[" + serverPath + "]出错", ex);
		} finally {
			// 关闭资源
			if (randomFile != null)
				try {
					randomFile.close();
				} catch (IOException e) {
				}
		}
		return file;
	}

	/**
	 * Looks the record up by C_IDEN and returns the first match, or null when none is found.
	 */
	private SendedMail getMailRecordById(String id) {
		HashMap<String, Object> paraMap = new HashMap<String, Object>();
		paraMap.put("C_IDEN", id);
		List<BasePojo> list = this.query(paraMap, SendedMail.class);
		if (!CollectionUtils.isEmpty(list)) {

			return (SendedMail) list.get(0);
		}
		return null;

	}

	/**
	 * Overwrites the record's send date with the current time as well as its state, operator and
	 * description.
	 */
	private void updateSendMail(SendedMail mail, String sendState, String operator, String desc) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = df.format(new Date());
		mail.setC_SEND_DATE(date);
		mail.setC_SEND_STATE(sendState);
		mail.setC_OPERATOR(operator);
		mail.setC_DESC(desc);
		serviceDao.updateMail(mail);
	}

	/**
	 * Copies the attachment into basePath/id/attach, deletes the source, and registers the copy as
	 * a PM_SERVER attachment with its absolute path. It returns without doing anything when id or
	 * attach is empty or the source file is missing. Errors are only logged, so the record already
	 * inserted stays in place.
	 */
	private void moveAttach(String id, String attach, String sectionDir) {
		String basePath = new FileStorePathUtil("EmailAttach").getFilePath();
		if (StringUtils.isEmpty(id) || StringUtils.isEmpty(attach)) {
			return;
		}
		try {
			File file = null;
			if (!StringUtil.IsNullOrEmpty(sectionDir)) {
				file = new File(basePath + sectionDir + attach);
			} else {
				file = new File(basePath + attach);
			}
			if (file.isFile() && file.exists()) {
				File targetDir = new File(basePath + id);
				if (!targetDir.exists()) {
					targetDir.mkdirs();
				}
				File file2 = new File(basePath + id + "/" + attach);
				CopyFileUtil.copyFile(file, file2);
				file.delete();
				List<Attachment> list = new ArrayList<Attachment>();
				Attachment att = new Attachment();
				att.setC_PATH_TYPE("PM_SERVER");
				att.setC_PATH(file2.getAbsolutePath());
				list.add(att);
				this.insertAttachMentList(list, id);
			}
		} catch (Exception e) {
			logger.log("复制附件出现异常", e);
		}
	}

	/**
	 * Resends a saved record as the logged-in user. It returns "true:..." on success or "false:"
	 * plus a reason, and most failures also update the record.
	 */
	public String sendMail(String id, String copyId, String mdn) throws Exception {
		String msg = null;

		// 根据登录造用户编号找到当前用户，开始发送邮件
		String userCode = ContextFactory.getContext().getLogInfo().getLoggingUserCode();

		// 根据id找到邮件信息
		SendedMail mail = this.getMailRecordById(id);

		if (mail == null) {
			msg = "C_IDEN为" + id + "的邮件记录不存在！！！";
			logger.log(msg);
			return "false:" + msg;
		}
		String basePath = new FileStorePathUtil("EmailAttach").getFilePath();
		// copyId names another record whose regular files are copied into this record's folder
		// before its attachment rows are duplicated. A missing copy folder is skipped, but a path
		// that exists and is not a folder aborts the send.
		if (!StringUtils.isEmpty(copyId)) {
			try {
				// 复制文件
				File file = new File(basePath + copyId);
				if (file.exists()) {
					if (!file.isDirectory()) {
						msg = basePath + copyId + " 不是文件夹！！！";
						logger.log(msg);
						return "false:" + msg;
					} else if (file.isDirectory()) {
						String[] filelist = file.list();
						if (filelist != null) {
							for (int i = 0; i < filelist.length; i++) {
								File readfile = new File(basePath + copyId + "/" + filelist[i]);
								if (!readfile.isDirectory()) {
									String fileName = readfile.getName();
									File targetDir = new File(basePath + id);
									if (!targetDir.exists()) {
										targetDir.mkdirs();
									}
									CopyFileUtil.copyFile(readfile, new File(basePath + id + "/" + fileName));
								}
							}
						}

					}
				}
				// 复制附件记录
				List<Attachment> list = this.getAttachmentById(copyId);
				if ((!(list == null) && list.size() > 0)) {
					this.insertAttachMentList(list, id);
				}

			} catch (Exception e) {
				msg = "复制路径在" + basePath + copyId + "的附件出错！！！";
				logger.log(msg, e);
				return "false:" + msg;
			}

		}

		// 用户发送邮件操作
		IEmailSettingService emailService = new EmailSettingService();
		EmailAccountInfo info = emailService.getEmailAccountInfoByUserCode(userCode);

		IUserDataService userService = YssServiceFactory.getInstance()
				.createService(IUserDataService.class);
		User user = userService.getUserByCode(userCode);

		if (info == null) {
			updateSendMail(mail, "失败", userCode, "邮箱账号信息不存在");
			return "false:邮箱账号信息不存在";
		}

		if (user == null) {
			updateSendMail(mail, "失败", userCode, "用户不存在");
			return "false:用户不存在";
		}

		String userName = user.getC_USER_NAME();
		if (StringUtils.isEmpty(mail.getC_FROM())) {
			updateSendMail(mail, "失败", userName, "发件人信息不存在");
			return "false:发件人信息不存在";
		}

		// The saved sender must match the logged-in user's configured address, ignoring case.
		if (!mail.getC_FROM().equalsIgnoreCase(info.getC_EMAIL_ADDR())) {
			updateSendMail(mail, "失败", userName, "发件人与已保存在系统的邮箱账号信息不匹配");
			return "false:发件人与已保存在系统的邮箱账号信息不匹配";
		}

		// 根据邮件id查询附件，找到所有附件的本地地址
		List<Attachment> attList = this.getAttachmentById(id);
		List<String> attachs = new ArrayList<String>();
		if (!(attList == null) && attList.size() > 0) {
			for (Attachment att : attList) {
				File attFile = null;
				// PM_LOCAL rows are resolved by file name inside this record's folder, while
				// PM_SERVER rows use their stored path. Rows with other types are skipped, and the
				// first missing file aborts the send.
				if ("PM_LOCAL".equals(att.getC_PATH_TYPE())) {
					attFile = new File(basePath + id + "/" + new File(att.getC_PATH()).getName());
				} else if ("PM_SERVER".equals(att.getC_PATH_TYPE())) {
					attFile = new File(att.getC_PATH());
				}
				if (attFile != null) {
					if (!attFile.exists() || !attFile.isFile()) {
						updateSendMail(mail, "失败", userName,
								"没有要发送的附件：" + attFile.getAbsolutePath());
						return "false:附件" + new File(att.getC_PATH()).getName() + "不存在";
					}
					attachs.add(attFile.getAbsolutePath());
				}

			}
		}

		MailServer mailServer = null;
		String mailServerCode = info.getC_EMAIL_SERVER_CODE();
		if (!StringUtils.isEmpty(mailServerCode)) {
			IMailServerDataService mailServerDataService = new MailServerDataService();
			mailServer = mailServerDataService.getServerByCode(mailServerCode);
			if (mailServer == null) {
				msg = "邮箱服务器[" + mailServerCode + "]不存在";
				updateSendMail(mail, "失败", userName, msg);
				return "false:" + msg;
			}

		}

		if (mailServer == null) {
			updateSendMail(mail, "失败", userName, "邮箱服务器不存在");
			return "false:邮箱服务器不存在";
		}

		boolean needAuth = mailServer.getN_NEED_AUTH() == 1;
		String emailPwd = EncryptUtil.YssCipherOrSM4Decrypt(info.getC_EMAIL_PWD(), EmailAccountInfo.PWD_KEY);
		if (StringUtils.isEmpty(emailPwd) && needAuth) {
			updateSendMail(mail, "失败", userName, "用户邮箱密码不存在");
			return "false:用户邮箱密码不存在";
		}

		try {
			MailSender mailSender = null;
			if (StringUtils.isEmpty(info.getC_EMAIL_USER())) {
				mailSender = new MailSender(mail.getC_FROM(), emailPwd);
			} else {
				mailSender = new MailSender(info.getC_EMAIL_USER(), emailPwd);
			}
			mailSender.setSmtpHostName(mailServer.getC_SEND_SERVER());
			mailSender.setSmtpHostPort(mailServer.getN_SEND_SERVER_PORT());
			mailSender.setFrom(mail.getC_FROM());
			String[] tos = handleNickName(mail.getC_TO());
			mailSender.setTos(tos);
			if (!StringUtils.isEmpty(mail.getC_CC())) {
				String[] ccs = handleNickName(mail.getC_CC());
				mailSender.setCcs(ccs);
			}

			if (attachs != null && attachs.size() > 0) {
				mailSender.setAttachList(attachs);
			}

			mailSender.setSubject(mail.getC_SUBJECT());
			mailSender.setContent(mail.getC_CONTENT());
			// A non-numeric mdn throws inside the try, so it becomes a failure record.
			if (!StringUtils.isEmpty(mdn) && Integer.parseInt(mdn) == 1) {
				mailSender.setNeedMDN(true);
			}

			if (mailServer.getN_NEED_AUTH() == 0) {
				mailSender.setNeedAuth(false);
			}

			mailSender.sendMail();
			updateSendMail(mail, "成功", userName, "");
			return "true:邮件发送成功";
		} catch (Exception e) {
			logger.log("发送邮件失败：" + e.getMessage(), e);
			// Exceptions without a message are recorded with the fixed credential-error text.
			if (!StringUtil.IsNullOrEmpty(e.getMessage())) {
				msg = e.getMessage();
				updateSendMail(mail, "失败", userName, msg);
			} else {
				msg = "用户名密码错误";
				updateSendMail(mail, "失败", userName, "用户名密码错误");
			}
		}
		return "false:" + msg;
	}

	/**
	 * 
	 * @Title: handleNickName
	 * @Description: 发送时前台传递过来的收件人、抄送人可能自定义昵称
	 * @param emails
	 *            以分号分隔的收件人或抄送人
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	private String[] handleNickName(String emails) throws UnsupportedEncodingException {
		if (!StringUtils.isEmpty(emails)) {
			String[] split = emails.split(";");
			Pattern pattern = Pattern.compile("(?<=\\()(.+?)(?=\\))");
			for (int i = 0; i < split.length; i++) {
				String s = split[i];
				Matcher m = pattern.matcher(s);
				String nickName = "";
				while (m.find()) {
					nickName = m.group(0);
				}
				String email = s.replaceAll("\\([^\\(]*\\)", "");
				if (StringUtils.isEmpty(nickName)) {
					split[i] = email;
				} else {
					split[i] = MimeUtility.encodeText(nickName) + "<" + email + ">";
				}

			}
			return split;
		}

		return null;
	}

	/**
	 * 删除邮件记录
	 */
	public String deleteById(List<BasePojo> pojoList) {
		try {
			serviceDao.deleteList(pojoList);
			return ReturnInfoGenerator.getDeleteOKSaveOkStr(menuId);
		} catch (Exception ex) {
			String errorMess = "";
			// String.valueOf turns a null message into "null", so contains cannot fail here.
			if (String.valueOf(ex.getMessage()).contains("ORA-00001")) {
				errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(ex.getMessage(), serviceDao, pojoList.get(0));
			} else {
				errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, menuId);
			}
			throw new ErrorMessageException(ex, errorMess);
		}
	}

	/**
	 * Updates the records, using the same error mapping as deleteById.
	 */
	public String updateById(List<BasePojo> pojoList) {
		try {
			serviceDao.updateList(pojoList);
			return ReturnInfoGenerator.getUpdateOKStr(menuId);
		} catch (Exception ex) {
			String errorMess = "";
			if (String.valueOf(ex.getMessage()).contains("ORA-00001")) {
				errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(ex.getMessage(), serviceDao, pojoList.get(0));
			} else {
				errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, menuId);
			}
			throw new ErrorMessageException(ex, errorMess);
		}
	}

	@Override
	public String insert(List<BasePojo> pojoList) {
		try {
			List<String> cidenList = serviceDao.insertList(pojoList);
			return ReturnInfoGenerator.getSaveOKStr(menuId, cidenList);
		} catch (Exception ex) {
			String errorMess = "";
			if (String.valueOf(ex.getMessage()).contains("ORA-00001")) {
				errorMess = ReturnInfoGenerator.getChkUniqueErrStrs(ex.getMessage(), serviceDao, pojoList.get(0));
			} else {
				errorMess = ReturnInfoGenerator.getOperErrMsg(MvcConstant._CodeSaveErr, menuId);
			}
			throw new ErrorMessageException(ex, errorMess);
		}
	}

	/**
	 * 重写父类查询方法，在发送记录中加入附件信息
	 */
	@Override
	public QueryRes queryByCondition(HashMap<String, Object> paramap, PageInation page) {
		// Every row is assumed to be a SendedMail, and each one costs an extra attachment query.
		QueryRes result = super.queryByCondition(paramap, page);
		List<BasePojo> dataList = result.getDataList();
		if (!(dataList == null) && dataList.size() > 0) {
			for (BasePojo pojo : dataList) {
				SendedMail mail = (SendedMail) pojo;
				String id = mail.getId();
				List<Attachment> list = this.getAttachmentById(id);
				mail.setAttachList(list);
			}

			return result;
		}
		return result;
	}

	/**
	 * Attachment rows are keyed by the mail record id.
	 */
	private List<Attachment> getAttachmentById(String id) {
		return serviceDao.getAttachmentById(id);
	}

	/**
	 * Attaches every row in list to record id, which is how copyId rows are duplicated onto
	 * another record.
	 */
	private void insertAttachMentList(List<Attachment> list, String id) {
		serviceDao.insertAttachMentList(list, id);
	}

}
