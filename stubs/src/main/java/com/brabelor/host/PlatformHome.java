/*
 * settings() reloads platform.properties whenever the folder named by platform.home differs from
 * the one last loaded. On a first run, writeDefaults creates that file together with
 * files/global/transferProxyConfig.properties. get gives an empty string for a missing key.
 */
package com.brabelor.host;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Stand-in for the platform's home folder: the folder named by the system property
 * "platform.home" (default: platform-home under the working folder) and its platform.properties,
 * written with defaults on a first run, with the file store's global/transferProxyConfig.properties.
 */
public class PlatformHome {
	private static File loadedFrom;
	private static Properties settings;

	public static File dir() {
		return new File(System.getProperty("platform.home", new File("platform-home").getAbsolutePath()));
	}

	public static synchronized Properties settings() {
		File file = new File(dir(), "platform.properties");
		if (settings == null || !file.equals(loadedFrom)) {
			try {
				if (!file.exists()) {
					writeDefaults(file);
				}
				Properties loaded = new Properties();
				try (InputStream in = new FileInputStream(file)) {
					loaded.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				}
				settings = loaded;
				loadedFrom = file;
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + file, e);
			}
		}
		return settings;
	}

	public static String get(String key) {
		return settings().getProperty(key, "");
	}

	private static void writeDefaults(File file) throws IOException {
		File proxyConfig = new File(file.getParentFile(), "files/global/transferProxyConfig.properties");
		proxyConfig.getParentFile().mkdirs();
		Files.writeString(proxyConfig.toPath(), "# Mail through the mail transfer proxy, and the fax proxy's address\n"
				+ "isTransferUseProxy=false\nmailSendProxyHost=127.0.0.1\nmailSendProxyPort=8080\n"
				+ "faxSendProxyHost=127.0.0.1\nfaxSendProxyPort=8081\n");
		file.getParentFile().mkdirs();
		String home = file.getParentFile().getAbsolutePath().replace('\\', '/');
		try (OutputStream out = new FileOutputStream(file);
				Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8)) {
			w.write("# Main database: H2 in Oracle mode\n"
					+ "db.url=jdbc:h2:file:" + home + "/db/main;MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;AUTO_SERVER=TRUE;DB_CLOSE_DELAY=-1\n"
					+ "db.user=sa\n"
					+ "db.password=\n"
					+ "# The logged-in user\n"
					+ "login.user=admin\n"
					+ "# Users: user.<code>=<name>\n"
					+ "user.admin=Administrator\n"
					+ "# Database links: dblink.<code>.url, .user, .password\n"
					+ "dblink.SMS.url=jdbc:h2:file:" + home + "/db/sms;MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;AUTO_SERVER=TRUE;DB_CLOSE_DELAY=-1\n"
					+ "dblink.SMS.user=sa\n"
					+ "dblink.SMS.password=\n"
					+ "# The SMTP server stand-in (OutsideServers): its port and logins smtp.user.<login>=<password>\n"
					+ "smtp.port=3025\n"
					+ "smtp.user.admin@example.test=secret\n"
					+ "# The Tra fax server stand-in's logins: trafax.user.<name>=<password>\n"
					+ "trafax.user.fax=pw\n"
					+ "# Root of the file store\n"
					+ "filestore.root=" + home + "/files\n");
		}
	}
}
