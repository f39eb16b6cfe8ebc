package com.brabelor.host;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the fax proxy: reads one request a connection in the fax proxy client's format
 * ("YSS", then the server address, user name and password, then the recipients, each with its
 * number, organisation and fax files, each fax file followed by its attachments; integers are 4
 * bytes low byte first, strings and files are their length and bytes), stores the files under
 * its folder (request number/recipient number/file name), answers one line saying what it
 * received, and closes.
 */
public class FaxProxyServer {
	private final ServerSocket server;
	private final File store;
	private final AtomicInteger requests = new AtomicInteger();

	public FaxProxyServer(int port, File store) throws IOException {
		this.store = store;
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(this::serve, "FAX_PROXY_STAND_IN");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public void stop() throws IOException {
		server.close();
	}

	private void serve() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				String answer = receive(new DataInputStream(socket.getInputStream()), new File(store, "" + requests.incrementAndGet()));
				OutputStream out = socket.getOutputStream();
				out.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) {
				if (!server.isClosed()) {
					System.err.println("Fax proxy stand-in: " + e);
				}
			}
		}
	}

	private String receive(DataInputStream in, File dir) throws IOException {
		byte[] marker = new byte[3];
		in.readFully(marker);
		if (!"YSS".equals(new String(marker, StandardCharsets.UTF_8))) {
			return "error: no YSS marker";
		}
		String serverAddr = text(in);
		String user = text(in);
		text(in);
		int recipients = number(in);
		int files = 0;
		long bytes = 0;
		for (int r = 1; r <= recipients; r++) {
			text(in);
			text(in);
			int faxFiles = number(in);
			for (int f = 0; f < faxFiles; f++) {
				bytes += file(in, new File(dir, "" + r));
				int attachments = number(in);
				for (int a = 0; a < attachments; a++) {
					bytes += file(in, new File(dir, "" + r));
				}
				files += 1 + attachments;
			}
		}
		return "received " + recipients + " recipients, " + files + " files, " + bytes + " bytes for " + user + "@" + serverAddr;
	}

	private static int number(DataInputStream in) throws IOException {
		return Integer.reverseBytes(in.readInt());
	}

	private static String text(DataInputStream in) throws IOException {
		byte[] value = new byte[number(in)];
		in.readFully(value);
		return new String(value, StandardCharsets.UTF_8);
	}

	private static long file(DataInputStream in, File dir) throws IOException {
		String name = new File(text(in)).getName();
		byte[] content = new byte[number(in)];
		in.readFully(content);
		dir.mkdirs();
		Files.write(new File(dir, name).toPath(), content);
		return content.length;
	}
}
