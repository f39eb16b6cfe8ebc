/*
 * Sends one email built from values set on the instance through its setters before sendMail is
 * called. When the proxy setting is on, every setting and both credentials are put in a map and
 * passed to MailSendProxy. Otherwise it builds a JavaMail session, an HTML body with attachments,
 * and sends over SMTP itself. Debug output is switched on only by a mail.properties file in the
 * yssmail storage path, and when on it is appended to a log file.
 */
package com.brabelor.communicationProtocol.mail;

import com.brabelor.communicationProtocol.mail.proxy.MailSendProxy;
import com.brabelor.communicationProtocol.proxy.ProxyPropertiesConfigUtil;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.YssFun;
import com.brabelor.framework.util.CloseUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * 发送邮件
 */
public class MailSender {
	/**
	 * Only its username and password getters are used; it is never given to the Session, so
	 * credentials reach the server only through transport.connect.
	 */
	private transient MailAuthenticator authenticator; // 用户名和密码
	private String from = "";// 发送源地址
	/**
	 * The direct path loops over tos with no null check, so it must be set before sending; ccs may
	 * be null or empty.
	 */
	private String[] tos = null;// 目标地址TO
	private String[] ccs = null;// 目标地址cc
	/**
	 * Paths of files to attach, each becoming one body part in list order; null or empty means no
	 * attachments.
	 */
	private List<String> attachList = null;
	// 主题
	private String subject = "";
	private String content = "";// 内容
	private String smtpHostName = "";// 邮件服务器
	private String smtpHostPort = "";// 邮件服务器端口
	/**
	 * Sets mail.smtp.auth and chooses between the credential connect and the plain connect.
	 */
	private boolean needAuth = true;// 是否需要身份验证
    /**
     * When true, a Disposition-Notification-To header carrying the from address is added to ask
     * for a read receipt.
     */
    private boolean needMDN = false;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String[] getTos() {
		return tos;
	}

	public void setTos(String[] tos) {
		this.tos = tos;
	}

	public String[] getCcs() {
		return ccs;
	}

	public void setCcs(String[] ccs) {
		this.ccs = ccs;
	}

	public List<String> getAttachList() {
		return attachList;
	}

	public void setAttachList(List<String> attachList) {
		this.attachList = attachList;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSmtpHostName() {
		return smtpHostName;
	}

	public void setSmtpHostName(String smtpHostName) {
		this.smtpHostName = smtpHostName;
	}

	public String getSmtpHostPort() {
		return smtpHostPort;
	}

	public void setSmtpHostPort(String smtpHostPort) {
		this.smtpHostPort = smtpHostPort;
	}

    public boolean isNeedMDN()
    {
        return needMDN;
    }

    public void setNeedMDN(boolean needMDN)
    {
        this.needMDN = needMDN;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

	private Logger logger = LogManager.getLogger(getClass());

	/**
	 * 构造器
	 * 
	 * @param username
	 * @param password
	 */
	public MailSender(String username, String password) {
		this.authenticator = new MailAuthenticator(username, password);
	}

	/**
	 * 发送邮件
	 * 
	 * @throws Exception
	 */
	public void sendMail() throws Exception {
		// 判断是否走代理
		boolean isTransferUseProxy = ProxyPropertiesConfigUtil
				.isTransferUseProxy();
		// In the proxy branch the map holds the same array and list references as this object, and
		// the key names must match what MailSendProxy reads.
		if (isTransferUseProxy) {
			// 组装各个参数
			Map<String, Object> paramMap = new HashMap<String, Object>();
			logger.log("通过代理组装发送邮件参数开始");
			paramMap.put("mail.debug", this.getIsDebug());
			paramMap.put("mail.transport.protocol", "smtp");// 协议
			paramMap.put("mail.smtp.host", this.smtpHostName);// 主机名
			paramMap.put("mail.smtp.port", this.smtpHostPort);// 端口
			paramMap.put("mail.smtp.auth", needAuth ? "true" : "false");// 是否安全验证
			// 邮件各个参数
			paramMap.put("from", this.from);// 邮件发送人
			paramMap.put("tos", this.tos);// 邮件接收人
			paramMap.put("ccs", this.ccs);// 邮件抄送人
			paramMap.put("subject", this.subject);// 标题
			paramMap.put("mailContent", this.content);// 正文
			paramMap.put("attachList", this.attachList);// 附件列表
			// 认证参数
			paramMap.put("userName", this.authenticator.getUsername());// 用户名
			paramMap.put("password", this.authenticator.getPassword()); // 密码
			paramMap.put("needMDN", this.needMDN); // 是否需要需要回执
			MailSendProxy.sendMail(paramMap);
		} else {
			Properties props = new Properties();
			String isDebug = getIsDebug();
			props.setProperty("mail.debug", getIsDebug());
			props.setProperty("mail.transport.protocol", "smtp");// 协议
			props.setProperty("mail.smtp.host", this.smtpHostName);// 主机名
			props.setProperty("mail.smtp.port", this.smtpHostPort);// 端口
			props.setProperty("mail.smtp.auth", needAuth ? "true" : "false");// 是否安全验证

			// The session gets no authenticator; authentication happens only at connect.
			Session session = Session.getInstance(props);

			Transport transport = null;
			FileOutputStream fos = null;
			try {
				// The file name carries the formatted current date and is opened in append mode,
				// so sends with the same formatted date share one log; fos is closed in the
				// finally block.
				if ("true".equals(isDebug)) {
					FileStorePathUtil pathUtil = new FileStorePathUtil("yssmail");
					File file = new File(pathUtil.getFilePath() + "maildebug-"
							+ YssFun.formatDate(new Date()) + ".log");
					fos = new FileOutputStream(file, true);

					PrintStream ps = new PrintStream(fos);
					session.setDebugOut(ps);
				}

				MimeMessage message = new MimeMessage(session);
				//需要回执
				if (this.needMDN)
				{
				    message.setHeader("Disposition-Notification-To", from);//需要回执
				}
				// 设置发件人
				message.setFrom(new InternetAddress(from));

				for (String to : tos) // 设置收件人
				{
					// 填写接受的邮箱地址
					message.addRecipient(MimeMessage.RecipientType.TO, new InternetAddress(
							to));
				}
				// 设置抄送
				if (this.ccs != null && this.ccs.length > 0) {
					for (String cc : ccs) {
						message.addRecipient(MimeMessage.RecipientType.CC,
								new InternetAddress(cc));
					}
				}
				// The subject is encoded as a UTF-8 Base64 encoded-word.
				message.setSubject(MimeUtility.encodeText(subject, "UTF-8",
						"B"));

				MimeMultipart multiPart = new MimeMultipart("mixed");
				MimeBodyPart htmlPart = new MimeBodyPart();
				// The body is declared as HTML in gb2312, independent of the subject's UTF-8, so
				// its text must be representable in gb2312.
				htmlPart.setContent(content, "text/html;charset=gb2312");
				multiPart.addBodyPart(htmlPart);

				// 增加附件
				if (attachList != null && attachList.size() > 0) {

					for (String filePath : attachList) {
						multiPart.addBodyPart(createAttach(filePath));
					}
				}

				message.setContent(multiPart);
				// Updates the message headers to match the content before it is sent.
				message.saveChanges();
				transport = session.getTransport();
				if (transport != null) {
					if(needAuth){						
						// If the login with the username throws any exception, it retries once
						// with the from address as the username; a second failure propagates. The
						// port comes from the mail.smtp.port property.
						try {
							transport.connect(smtpHostName, authenticator.getUsername(), authenticator.getPassword());
						} catch (Exception e) {
							transport.connect(smtpHostName, from, authenticator.getPassword());
						}
					}else{
						// With no arguments, connect takes the host and port from the session
						// properties.
						transport.connect();
					}
					// Delivers to every TO and CC address that was added.
					transport.sendMessage(message, message.getAllRecipients());
				} else {
					logger.debug("can not get a Transport");
				}
			} catch (Exception ex) {
				throw ex;
			} finally {
				CloseUtil.close(fos);
				if (transport != null) {
					transport.close();
				}
			}
		}
	}

	/**
	 * 创建附件
	 * 
	 * @param fileName
	 * @return
	 * @throws MessagingException
	 * @throws UnsupportedEncodingException
	 */
	public MimeBodyPart createAttach(String fileName) throws MessagingException,
			UnsupportedEncodingException {
		MimeBodyPart bodyPart = new MimeBodyPart();
		FileDataSource fds = new FileDataSource(new File(fileName));
		bodyPart.setDataHandler(new DataHandler(fds));
		String name = fds.getName();
		//附件名中含uuid串时,去掉与其等长的前缀
		Pattern p = Pattern
				.compile("[a-f0-9]{8}(-[a-f0-9]{4}){3}-[a-f0-9]{12}");
		Matcher m = p.matcher(name);
		if (m.find()) {
			String group = m.group();
			name = name.substring(group.length());
		}
		// encodeText uses the default MIME charset and changes the name only when it holds
		// non-ASCII characters.
		bodyPart.setFileName(MimeUtility.encodeText(name));
		return bodyPart;
	}

	/**
	 * 是否显示debug信息
	 * 
	 * @return
	 */
	private String getIsDebug() {
		// The result is "true" only when mail.properties exists and its debug value is exactly
		// "true"; a missing file, a read error or any other value gives "false".
		String isDebug = "false";
		FileStorePathUtil pathUtil = new FileStorePathUtil("yssmail");
		File file = new File(pathUtil.getFilePath() + "mail.properties");
		if (file.exists()) {
			Properties p = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				p.load(in);

				isDebug = p.getProperty("debug");

			} catch (Exception e) {
				return "false";
			}
		}

		// This also covers a missing debug key, where getProperty returned null, and case variants
		// such as "TRUE".
		if (!"false".equals(isDebug) && !"true".equals(isDebug)) {
			return "false";
		}

		return isDebug;
	}

}
