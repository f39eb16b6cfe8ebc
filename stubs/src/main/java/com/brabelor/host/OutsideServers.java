package com.brabelor.host;

import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.mail.Address;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

/**
 * Starts the stand-ins of the outside servers for a run of the host: GreenMail as the SMTP
 * server (port smtp.port of platform.properties, default 3025, with the logins
 * smtp.user.&lt;login&gt;=&lt;password&gt;) and the mail transfer proxy (port mailSendProxyPort of
 * global/transferProxyConfig.properties in the file store, default 8080), the fax proxy (port
 * faxSendProxyPort of the same file) and the Wave fax
 * server (port wavefax.port, default 3930) and the East fax server (FTP port eastfax.ftp.port,
 * default 2121, and the SMB share "fax" on eastfax.smb.port, default 4445, over the folder
 * eastfax under the platform home; its faxstat table in the main
 * database, or in the database link eastfax.dblink, in the schema eastfax.dbuser when set).
 * And the Tra fax server (SOAP on trafax.port, default 3940, with the logins
 * trafax.user.&lt;name&gt;=&lt;password&gt;). Prints each mail the SMTP server receives.
 */
public class OutsideServers {
	public static void main(String[] args) throws Exception {
		GreenMail smtp = new GreenMail(new ServerSetup(Integer.parseInt(PlatformHome.settings().getProperty("smtp.port", "3025")),
				"127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		for (String key : PlatformHome.settings().stringPropertyNames()) {
			if (key.startsWith("smtp.user.")) {
				String login = key.substring("smtp.user.".length());
				smtp.setUser(login, login, PlatformHome.get(key));
			}
		}
		smtp.start();
		Properties proxyConfig = new Properties();
		File config = new File(new FileStorePathUtil("global").getFilePath() + "transferProxyConfig.properties");
		if (config.exists()) {
			try (InputStream in = new FileInputStream(config)) {
				proxyConfig.load(in);
			}
		}
		new MailTransferProxy(Integer.parseInt(proxyConfig.getProperty("mailSendProxyPort", "8080").trim()));
		String faxProxyPort = proxyConfig.getProperty("faxSendProxyPort", "8080").trim();
		new FaxProxyServer(Integer.parseInt(faxProxyPort), new File(PlatformHome.dir(), "faxproxy"));
		System.out.println("Fax proxy on " + faxProxyPort + ", storing into faxproxy under the platform home");
		String wavePort = PlatformHome.settings().getProperty("wavefax.port", "3930");
		new WaveFaxServer(Integer.parseInt(wavePort));
		String eastPort = PlatformHome.settings().getProperty("eastfax.ftp.port", "2121");
		String eastLink = PlatformHome.get("eastfax.dblink");
		DbPool eastDb = eastLink.isEmpty() ? DbPoolFactory.getInstance().getPool()
				: DbPoolFactory.getInstance((DbLink) new DbLinkDataService().getDataByCode(eastLink)).getPool();
		EastFaxServer east = new EastFaxServer(Integer.parseInt(eastPort), new File(PlatformHome.dir(), "eastfax"), eastDb,
				PlatformHome.get("eastfax.dbuser"));
		String smbPort = PlatformHome.settings().getProperty("eastfax.smb.port", "4445");
		System.out.println("East fax server FTP on " + eastPort
				+ (east.shareOverSmb(Integer.parseInt(smbPort)) ? ", SMB share fax on " + smbPort : ", no SMB share (samba missing)"));
		Map<String, String> traUsers = new HashMap<String, String>();
		for (String key : PlatformHome.settings().stringPropertyNames()) {
			if (key.startsWith("trafax.user.")) {
				traUsers.put(key.substring("trafax.user.".length()), PlatformHome.get(key));
			}
		}
		String traPort = PlatformHome.settings().getProperty("trafax.port", "3940");
		new TraFaxServer(traUsers).publish(Integer.parseInt(traPort));
		System.out.println("Tra fax server on " + traPort);
		DbLink sms = new DbLinkDataService().getDataByCode("SMS");
		if (sms != null) {
			SmsPlatform.createTable(DbPoolFactory.getInstance(sms).getPool());
			System.out.println("SMS platform table SMSSEND_TMP in " + sms.getC_CONN_URL());
		}
		System.out.println("SMTP on " + smtp.getSmtp().getPort() + ", mail transfer proxy on "
				+ proxyConfig.getProperty("mailSendProxyPort", "8080").trim() + ", Wave fax server on " + wavePort);
		for (Set<String> seen = new HashSet<String>();; Thread.sleep(500)) {
			for (MimeMessage mail : smtp.getReceivedMessages()) {
				if (seen.add(mail.getMessageID())) {
					System.out.println(describe(mail));
				}
			}
		}
	}

	private static String describe(MimeMessage mail) throws Exception {
		StringBuilder text = new StringBuilder("Received: from ").append(mail.getFrom()[0]).append(" to");
		for (Address to : mail.getAllRecipients()) {
			text.append(' ').append(to);
		}
		text.append(", subject \"").append(mail.getSubject()).append('"');
		if (mail.getContent() instanceof MimeMultipart) {
			MimeMultipart parts = (MimeMultipart) mail.getContent();
			for (int i = 1; i < parts.getCount(); i++) {
				text.append(", attachment ").append(MimeUtility.decodeText(parts.getBodyPart(i).getFileName()));
			}
		}
		return text.toString();
	}
}
