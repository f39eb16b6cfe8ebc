/*
 * Sends fax jobs to a proxy over one TCP connection and returns the proxy's text reply. sendFax
 * builds a binary request with the helper writers. Every string is a 4-byte little-endian length
 * followed by its UTF-8 bytes, every count is a bare 4-byte int, and every file is its name, its
 * length and then its content. After the request is written, the reply is read on the instance's
 * thread pool until the proxy ends the stream. The pool is shut down once the reply has been
 * handled, so each instance serves only one sendFax call.
 */
package com.brabelor.communicationProtocol.fax.proxy.client;

import com.brabelor.communicationProtocol.proxy.ProxyPropertiesConfigUtil;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FaxSendClient {
	private static final int BUFFER_SIZE = 1024 * 8;
	private ExecutorService service = Executors.newCachedThreadPool();

	private static final Logger logger = LogManager.getLogger(FaxSendClient.class);

	/**
	 * Encodes the low byte first: 258 gives {2, 1, 0, 0}. Negative values keep their
	 * two's-complement bytes, so -1 gives four 0xFF bytes.
	 */
	static byte[] intToByte4(int i) {
		byte[] targets = new byte[4];
		targets[0] = (byte) (i & 0xFF);
		targets[1] = (byte) (i >> 8 & 0xFF);
		targets[2] = (byte) (i >> 16 & 0xFF);
		targets[3] = (byte) (i >> 24 & 0xFF);
		return targets;
	}

	/**
	 * Builds a sample request with one recipient, one fax file and two attachments, and sends it
	 * through the configured proxy.
	 */
	public static void main(String[] args) throws IOException {
		File dir = new File("E:/FaxSendTest");
		List<File> list = new ArrayList<File>();
		getAllFiles(dir, list);
		FaxDataModel model = new FaxDataModel();
		model.setFaxTel("0000--12345678");
		model.setFaxOrgname("示例机构");
		FaxFileModel model1 = new FaxFileModel();
		model1.setFaxFile(new File("E:\\FaxSendTest\\access.log"));
		List<File> faxFiles2 = new ArrayList<File>();
		faxFiles2.add(new File("E:\\FaxSendTest\\attachs\\服务治理中间件dubbo原理解析2.pdf"));
		faxFiles2.add(new File("E:\\FaxSendTest\\attachs\\access.log"));
		model1.setAttachFileList(faxFiles2);

		List<FaxFileModel> list2 = new ArrayList<FaxFileModel>();
		list2.add(model1);

		model.setFaxFileList(list2);
		ProxyFaxInfo proxyFaxInfo = new ProxyFaxInfo();
		proxyFaxInfo.getFaxDataModelList().add(model);
		new FaxSendClient().sendFax(proxyFaxInfo);
	}

	public String sendFax(ProxyFaxInfo proxyFaxInfo) throws IOException {
		Socket socket = new Socket();

		// Host and port are read from ProxyPropertiesConfigUtil on every call.
		String faxProxyHost = ProxyPropertiesConfigUtil.getFaxProxyHost();
		int faxProxyPort = ProxyPropertiesConfigUtil.getFaxProxyPort();
		socket.connect(new InetSocketAddress(faxProxyHost, faxProxyPort));
		logger.log("connect to fax proxy host {} with listener port {}",
				new Object[] { faxProxyHost, faxProxyPort });

		InputStream in = socket.getInputStream();
		OutputStream bout = socket.getOutputStream();
		try {
			logger.debug("start to send fax info to prox server");
			// Fixed three-byte marker that opens every request, ahead of the login fields.
			bout.write("YSS".getBytes("UTF-8"));

			String serverAddr = proxyFaxInfo.getServerAddr();
			// Server address, user name and password follow as length-prefixed strings. A null
			// value throws NullPointerException in getBytes, and the catch below then closes the
			// socket before rethrowing.
			writeValueSizeAndValueToStream(serverAddr, bout);

			String userName = proxyFaxInfo.getUsername();
			writeValueSizeAndValueToStream(userName, bout);

			String password = proxyFaxInfo.getPassword();
			writeValueSizeAndValueToStream(password, bout);
			bout.flush();

			// 传送faxfileModel
			List<FaxDataModel> faxDataModelList = proxyFaxInfo.getFaxDataModelList();
			// A null or empty list is sent as a count of 0, so the proxy always finds a count at
			// this point.
			if (faxDataModelList != null && !faxDataModelList.isEmpty()) {
				int size = faxDataModelList.size();
				writeIntToStream(size, bout);
				for (FaxDataModel faxDataModel : faxDataModelList) {
					String faxTel = faxDataModel.getFaxTel();
					writeValueSizeAndValueToStream(faxTel, bout);

					String faxOrgname = faxDataModel.getFaxOrgname();
					writeValueSizeAndValueToStream(faxOrgname, bout);
					List<FaxFileModel> faxFileModelList = faxDataModel.getFaxFileList();
					if (faxFileModelList != null && !faxFileModelList.isEmpty()) {

						int faxFileSize = faxFileModelList.size();
						writeIntToStream(faxFileSize, bout);

						for (FaxFileModel faxFileModel : faxFileModelList) {
							// fax file
							File faxFile = faxFileModel.getFaxFile();
							// The single fax file is wrapped in a list so that writeFilesToStream
							// can be reused. No count comes before it, because each model carries
							// exactly one main file.
							List<File> fileList = new ArrayList<File>();
							fileList.add(faxFile);
							writeFilesToStream(bout, fileList);

							// attach files
							List<File> attachList = faxFileModel.getAttachFileList();
							int attachCount = 0;
							if (attachList != null && !attachList.isEmpty()) {
								attachCount = attachList.size();
							}
							// The count comes before the attachments and matches what
							// writeFilesToStream writes, since both treat null and empty as none.
							writeIntToStream(attachCount, bout);
							writeFilesToStream(bout, attachList);
						}
					} else {
						writeIntToStream(0, bout);
					}
				}

			} else {
				writeIntToStream(0, bout);
			}
			bout.flush();
			logger.debug("completed to send fax to proxy server ");
		} catch (IOException | RuntimeException e) {
			// A request that can't be written in full closes the connection before failing.
			socket.close();
			throw e;
		}
		// Reads the reply line by line and joins the lines with no separator, so the proxy's line
		// breaks are dropped.
		Callable<String> callableThread = new Callable<String>() {
			StringBuilder sb = new StringBuilder();

			@Override
			public String call() throws Exception {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));
				try {
					String line = reader.readLine();
					while (line != null) {
						sb.append(line);
						line = reader.readLine();
					}
				} catch (IOException e1) {
					// A broken connection fails the call rather than passing on a cut answer.
					throw e1;
				} finally {
					// Closing the socket's input stream also closes the socket. After a successful
					// write, this is the only place the connection gets closed.
					if (in != null) {
						try {
							in.close();
						} catch (Exception e2) {
						}
					}
				}
				return sb.toString();
			}
		};
		Future<String> future = service.submit(callableThread);
		String sendFaxResult = null;
		try {
			// get blocks the caller until the proxy ends the stream. An interrupt is only logged,
			// and the method then returns null. A read failure is rethrown as an IOException that
			// carries the original cause.
			sendFaxResult = future.get();
		} catch (InterruptedException e) {
			logger.log("sendFax异常：", e);
		} catch (ExecutionException e) {
			logger.log("sendFax异常：", e);
			service.shutdown();
			throw new IOException(e.getCause());
		}
		logger.debug("received the response from proxy server" + sendFaxResult);
		service.shutdown();
		return sendFaxResult;
	}

	/**
	 * Writes each file as a name string, a 4-byte length and then the raw bytes. A null or empty
	 * list writes nothing, so callers must send any count themselves.
	 */
	void writeFilesToStream(OutputStream bout, List<File> faxFiles) throws IOException, FileNotFoundException {
		if (faxFiles != null && !faxFiles.isEmpty()) {
			for (File faxFile : faxFiles) {
				String fileName = faxFile.getName();
				writeValueSizeAndValueToStream(fileName, bout);

				// File.length is a long, cast here to int for the 4-byte field. A missing file
				// gives 0 here and then a FileNotFoundException when it is opened.
				int fileLength = (int) faxFile.length();
				writeIntToStream(fileLength, bout);

				try (FileInputStream in = new FileInputStream(faxFile)) {
					writeFileToStream(in, fileLength, bout);
				}
			}
		}

	}

	/**
	 * Copies to end of file in 8 KB chunks, flushing after each chunk. The length argument plays
	 * no part in how much is copied.
	 */
	private void writeFileToStream(InputStream fin, int length, OutputStream bout) throws IOException {
		byte[] b = new byte[BUFFER_SIZE];
		int count = -1;
		while ((count = fin.read(b)) != -1) {
			bout.write(b, 0, count);
			bout.flush();
		}
		fin.close();
	}

	void writeIntToStream(int value, OutputStream bout) throws IOException {
		bout.write(intToByte4(value));
	}

	/**
	 * The prefix is the UTF-8 byte count, not the character count. A two-character Chinese name
	 * takes 6 bytes and is prefixed with 6.
	 */
	void writeValueSizeAndValueToStream(String content, OutputStream bout) throws IOException {
		byte[] bytesArr = content.getBytes("UTF-8");
		int byteLength = bytesArr.length;
		bout.write(intToByte4(byteLength));
		bout.write(bytesArr);
	}

	/**
	 * Collects regular files under dir into list, depth first. A dir that is not a directory adds
	 * nothing, and a null from listFiles is skipped.
	 */
	static void getAllFiles(File dir, List<File> list) {
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isFile()) {
						list.add(file);
					} else {
						getAllFiles(file, list);
					}
				}
			}
		}

	}
}
