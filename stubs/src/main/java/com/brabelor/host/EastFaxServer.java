package com.brabelor.host;

import com.brabelor.framework.api.database.DbPool;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.AnonymousAuthentication;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the East fax server: an FTP server (Apache FtpServer) on a loopback port over one
 * folder, where any user may log in and write, and, when Debian's samba is installed, the same
 * folder as the SMB share "fax" (SMB1, which jcifs 1.3 speaks; guests may write). Each .epi
 * job file that lands in the folder becomes one faxstat row (Ord_No its SerialNO) in the database
 * it is given, in the schema when one is named: status 29 (busy line) when ReceiverNumber_1 ends
 * in 0, otherwise 1 (sent). The faxstat table and the sequ_faxstat sequence are the server's own:
 * the stand-in creates them there.
 */
public class EastFaxServer {
	private final File folder;
	private final DbPool pool;
	private final String table;
	private final FtpServer ftp;
	private final Set<String> seen = new HashSet<String>();
	private volatile boolean running = true;
	private Process smbd;

	public EastFaxServer(int ftpPort, File folder, DbPool pool, String schema) throws Exception {
		this.folder = folder;
		this.pool = pool;
		String prefix = schema == null || schema.isEmpty() ? "" : schema + ".";
		this.table = prefix + "FAXSTAT";
		try (Connection conn = pool.getConnection(); Statement st = conn.createStatement()) {
			if (!prefix.isEmpty()) {
				st.execute("CREATE SCHEMA IF NOT EXISTS " + schema);
			}
			st.execute("CREATE TABLE IF NOT EXISTS " + table + " (SEND_ACCOUNT VARCHAR(100), SEND_BEGIN VARCHAR(50),"
					+ " RETRY_TIME NUMBER(9), TOTAL_PAGE NUMBER(9), STATUS NUMBER(9), ORD_NO VARCHAR(50), RECV_INDEX NUMBER(9),"
					+ " RECV_NUMBER VARCHAR(100), RECV_NAME VARCHAR(200), RECV_COMPANY VARCHAR(200), SEND_CNT NUMBER(9), SENDED_PAGE NUMBER(9))");
			st.execute("CREATE SEQUENCE IF NOT EXISTS " + prefix + "SEQU_FAXSTAT");
		}
		folder.mkdirs();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(ftpPort);
		factory.addListener("default", listener.createListener());
		factory.setUserManager(new AnyUser());
		ftp = factory.createServer();
		ftp.start();
		Thread watcher = new Thread(this::watch, "EAST_FAX_STAND_IN");
		watcher.setDaemon(true);
		watcher.start();
	}

	public void stop() {
		running = false;
		ftp.stop();
		if (smbd != null) {
			smbd.destroy();
		}
	}

	/**
	 * Serves the folder as the share "fax" on the loopback port with smbd; false when samba is
	 * not installed.
	 */
	public boolean shareOverSmb(int port) throws Exception {
		if (!new File("/usr/sbin/smbd").exists()) {
			return false;
		}
		File dir = Files.createTempDirectory("east-smb").toFile();
		StringBuilder conf = new StringBuilder("[global]\nserver role = standalone server\nsmb ports = " + port
				+ "\ninterfaces = lo\nbind interfaces only = yes\nserver min protocol = NT1\nntlm auth = yes\n"
				+ "map to guest = Bad User\nguest account = root\nload printers = no\ndisable spoolss = yes\n");
		for (String sub : new String[] { "private dir", "lock directory", "state directory", "cache directory", "pid directory",
				"ncalrpc dir" }) {
			File subDir = new File(dir, sub.replace(' ', '_'));
			subDir.mkdirs();
			conf.append(sub).append(" = ").append(subDir.getAbsolutePath()).append('\n');
		}
		conf.append("[fax]\npath = " + folder.getAbsolutePath() + "\nread only = no\nguest ok = yes\nforce user = root\n");
		File confFile = new File(dir, "smb.conf");
		Files.writeString(confFile.toPath(), conf);
		smbd = new ProcessBuilder("/usr/sbin/smbd", "--foreground", "-s", confFile.getAbsolutePath())
				.redirectErrorStream(true).redirectOutput(new File(dir, "smbd.log")).start();
		for (int i = 0; i < 50; i++) {
			try (java.net.Socket probe = new java.net.Socket("127.0.0.1", port)) {
				return true;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		return false;
	}

	private void watch() {
		while (running) {
			try {
				scan(folder);
				Thread.sleep(200);
			} catch (Exception e) {
				System.err.println("East fax stand-in: " + e);
			}
		}
	}

	private void scan(File dir) throws Exception {
		File[] files = dir.listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.isDirectory()) {
				scan(file);
			} else if (file.getName().endsWith(".epi") && seen.add(file.getAbsolutePath())) {
				Thread.sleep(100);
				record(readEpi(file));
			}
		}
	}

	private static Map<String, String> readEpi(File file) throws Exception {
		Map<String, String> values = new HashMap<String, String>();
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		for (String line : lines) {
			int at = line.indexOf('=');
			if (at > 0) {
				values.put(line.substring(0, at).trim(), line.substring(at + 1).trim());
			}
		}
		return values;
	}

	private void record(Map<String, String> job) throws Exception {
		String number = job.getOrDefault("ReceiverNumber_1", "");
		try (Connection conn = pool.getConnection();
				PreparedStatement pst = conn.prepareStatement("INSERT INTO " + table
						+ " (ORD_NO, RECV_NUMBER, RECV_COMPANY, STATUS, SEND_CNT, TOTAL_PAGE, SENDED_PAGE) VALUES (?, ?, ?, ?, 1, 1, 1)")) {
			pst.setString(1, job.get("SerialNO"));
			pst.setString(2, number);
			pst.setString(3, job.getOrDefault("ReceiverCompany_1", ""));
			pst.setInt(4, number.endsWith("0") ? 29 : 1);
			pst.executeUpdate();
		}
	}

	/**
	 * Lets every user in, with the folder as home and the right to write.
	 */
	private class AnyUser implements UserManager {
		public User authenticate(Authentication auth) {
			BaseUser user = new BaseUser();
			user.setName(auth instanceof UsernamePasswordAuthentication
					? ((UsernamePasswordAuthentication) auth).getUsername() : "anonymous");
			user.setHomeDirectory(folder.getAbsolutePath());
			user.setAuthorities(List.of(new WritePermission(), new ConcurrentLoginPermission(0, 0), new TransferRatePermission(0, 0)));
			return user;
		}

		public User getUserByName(String name) {
			return authenticate(new AnonymousAuthentication());
		}

		public String[] getAllUserNames() {
			return new String[0];
		}

		public void delete(String name) {
		}

		public void save(User user) {
		}

		public boolean doesExist(String name) {
			return true;
		}

		public String getAdminName() {
			return "admin";
		}

		public boolean isAdmin(String name) {
			return false;
		}
	}
}
