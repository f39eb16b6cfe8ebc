package com.brabelor.communicationProtocol.fax.send.fun;

import com.brabelor.communicationProtocol.fax.state.dao.EastFaxStatDao;
import com.brabelor.communicationProtocol.fax.state.dao.EastFaxStatSqlBuilder;
import com.brabelor.communicationProtocol.fax.state.pojo.EastFaxStat;
import com.brabelor.communicationProtocol.support.fax.pojo.FaxSendInfo;
import com.brabelor.communicationProtocol.support.fax.policy.pojo.BaseFaxPolicy;
import com.brabelor.communicationProtocol.support.fax.server.pojo.BaseFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.EastFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.state.enums.SendStatus;
import com.brabelor.communicationProtocol.support.fax.state.pojo.FastFaxState;
import com.brabelor.framework.api.common.co.FtpHostCfg;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.service.ServiceException;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.framework.util.FtpTool;
import com.brabelor.framework.util.JcifsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 东方传真发送
 */
public class EastFaxSendUtil extends BaseFaxSendUtil{
	/**
	 * Separator between organisation, fax number and index in staged file names, e.g.
	 * "OrgA_5551234_1.pdf".
	 */
	public static final String FILE_NAME_SPLIT = "_"; 
	/**
	 * Status codes from the server's status rows, stored as decimal strings and mapped to
	 * descriptions. queryState looks up stat.getStatus()+"" here, so a code missing from the map
	 * gives a null description.
	 */
	private static Map<String, String> faxStatMap;
	/**
	 * Last serial issued by newOrdNo. It is static, so every instance shares it, and it is only
	 * changed under the class lock.
	 */
	private static long lastOrdNo;
	static {
		// Keys are decimal strings because queryState builds its lookup key by appending "" to the
		// integer status.
		if (faxStatMap == null) {
			faxStatMap = new HashMap<String, String>();
		}
		faxStatMap.put("0", "管理员删除或者尚未发送");
		faxStatMap.put("1", "发送成功");
		faxStatMap.put("3", "服务端取消");
		faxStatMap.put("4", "客户端取消");
		faxStatMap.put("11", "传真文件错误");
		faxStatMap.put("12", "无人接听或空号");
		faxStatMap.put("13", "用户帐号错误");
		faxStatMap.put("14", "用户没有权限");
		faxStatMap.put("21", "Modem 不支持传真操作");
		faxStatMap.put("22", "初始化 Modem 错误");
		faxStatMap.put("23", "没有拨号音");
		faxStatMap.put("24", "拨号错误");
		faxStatMap.put("25", "没有回铃音");
		faxStatMap.put("26", "长时间静音");
		faxStatMap.put("27", "协商传真通讯参数错误");
		faxStatMap.put("28", "错误的传真标识");
		faxStatMap.put("29", "对方占线");
		faxStatMap.put("30", "无人接听或空号");
		faxStatMap.put("31", "用户取消");
		faxStatMap.put("32", "超时错误");
		faxStatMap.put("99", "未知错误");
		faxStatMap.put("100", "外部打印机转换失败");
		faxStatMap.put("101", "黑名单禁止发送");
		faxStatMap.put("999", "服务器未启动");
	}
	/**
	 * Stages and uploads the files and the EPI the same way sendFax does, then blocks. It calls
	 * queryState once a second until the state is not null, SENDING or NULL, or until
	 * readTimeOut() polls have passed. It then stores that state with dao.updateSendInfo and
	 * returns it. If a staging or upload step throws, the finally block inserts the failure record
	 * and the exception is rethrown, so no polling happens.
	 */
	@Override
	public FastFaxState sendFaxSync(BaseFaxPolicy fastFaxPolicy, BaseFaxServerInfo serverInfo) throws Exception {
		String ordNo = "";
		String id = "";
		FaxSendInfo faxSendInfo = null;
		List<String> fileNameList = null;
		FtpTool ftpTool = null;
		try {
			// The serial number written into the EPI file is the key `queryState` matches status
			// rows by. It is set before validation so that failure records carry it too.
			ordNo = newOrdNo();
			// Created before any step that can fail, so the catch block's record can list the
			// names that were already staged.
			fileNameList = new ArrayList<String>();
			if(fastFaxPolicy.getFileList() == null || fastFaxPolicy.getFileList().size() == 0)
				throw new YssRuntimeException("无待传真的文件");
			// 拷贝到传真路径
			id = dao.getSequenceNumber();
			EastFaxServerInfo eastServerInfo = (EastFaxServerInfo) serverInfo;
			String smbUrl = "";
			boolean isFtp = false;
			String ftpPath = "";
			if(eastServerInfo.getC_PATH().toUpperCase().startsWith("FTP:")){
				isFtp = true;
				FtpHostCfg hostCfg = new FtpHostCfg();
				ftpPath = parseFtpCfg(eastServerInfo,hostCfg);
				ftpTool = new FtpTool(hostCfg);
				// Logs in once here. The finally block logs out whatever the outcome, so every
				// upload in this call uses this one session.
				ftpTool.login();
			}else{
				if(!StringUtil.IsNullOrEmpty(eastServerInfo.getC_SERVER_USER()) 
						&& !StringUtil.IsNullOrEmpty(eastServerInfo.getC_SERVER_PWD())){
					// Credentials go into the URL only when both user and password are non-empty;
					// otherwise the URL carries none.
					smbUrl = "smb://" + eastServerInfo.getC_SERVER_USER() + ":" + eastServerInfo.getC_SERVER_PWD() + "@" + eastServerInfo.getC_PATH();
				}else
					smbUrl = "smb://" + eastServerInfo.getC_PATH();
			}
			// 附件命名
			String prefixName = fastFaxPolicy.getC_ORG_INFO().trim() + FILE_NAME_SPLIT + fastFaxPolicy.getC_FAX_NUM();
			// Example: org " OrgA ", number "5551234" and extension "8" give the prefix
			// "OrgA_5551234-8". The same prefix names every attachment and the EPI file.
			if(!StringUtil.IsNullOrEmpty(fastFaxPolicy.getC_FAX_NUM_EXT()))
				prefixName += "-" + fastFaxPolicy.getC_FAX_NUM_EXT();
			// Staging directory keyed by the sequence id, so separate jobs do not write over each
			// other's files.
			String newFilePath = new FileStorePathUtil("YSSCP/FAX/" + id).getFilePath();
			// Counts only files that exist. For [a.pdf, missing.doc, c.tif] the staged names end
			// in "_1.pdf" and "_2.tif", and missing.doc is skipped without an error.
			int index = 1;
			for (Iterator<String> iterator = fastFaxPolicy.getFileList().iterator(); iterator.hasNext();) {
				String fileName = iterator.next();
				File file = new File(fileName);
				if (file.exists()) {// 文件存在
					StringBuffer newFileName = new StringBuffer();
					newFileName.append(newFilePath);
					newFileName.append(prefixName).append(FILE_NAME_SPLIT);// 文件名_
					newFileName.append(index++).append(getExtensionName(file.getName()));// 序号.后缀名
					boolean copied = JcifsUtil.copyFile(fileName, newFileName.toString());
					// The upload happens only when the local copy reports success; else the fax fails.
					if(copied){
						if(isFtp){
							ftpTool.upload(newFileName.toString(), ftpPath, new File(newFileName.toString()).getName());
						}else{
							JcifsUtil.smbUploadFile(smbUrl, newFileName.toString());
						}
					}else{
						throw new YssRuntimeException("传真文件拷贝失败：" + fileName);
					}
					// Only the bare name is recorded, which is also the name the file gets on the
					// server.
					fileNameList.add(new File(newFileName.toString()).getName());
				}
			}
			// 生成epi文件
			String epiName = prefixName + ".epi";
			// 保存生成东方传真的文件
			FileStorePathUtil pathUtil = new FileStorePathUtil("YSSCP/FAX/" + id);
			// Built again from the same id, so the EPI lands beside the staged attachments.
			String epiPath = pathUtil.getFilePath() + epiName;
			// The EPI is written and uploaded only after every attachment upload has returned.
			genEPI(fastFaxPolicy, epiPath, ordNo);
			if(isFtp){
				ftpTool.upload(epiPath, ftpPath, new File(epiPath).getName());
			}else{
				JcifsUtil.smbUploadFile(smbUrl, epiPath);
			}
			fileNameList.add(epiName);
			// faxSendInfo stays null until this point, so when anything above throws, only the
			// record built in the catch block exists.
			faxSendInfo = newSendInfo(id, fastFaxPolicy, fileNameList, eastServerInfo);
		} catch (Exception e) {
			// When the failure comes before the sequence number is fetched, id is still empty, so
			// one is fetched here for the failure record.
			if (StringUtil.IsNullOrEmpty(id))
				id = dao.getSequenceNumber();
			faxSendInfo = newSendInfo(id, fastFaxPolicy, fileNameList, serverInfo);
			faxSendInfo.setC_SEND_STATUS(SendStatus.FAIL.toString());
			// An exception with no message is described by its class name.
			faxSendInfo.setC_DESC(e.getMessage() == null ? e.getClass().getName() : e.getMessage());
			throw e;
		} finally {
			if (ftpTool != null) {
				ftpTool.logout();
			}
			// Runs after success and failure alike, so each call inserts exactly one record,
			// stamped with the serial as its fax id.
			if (faxSendInfo != null) {
				faxSendInfo.setC_FAX_ID(ordNo);
				dao.insertSendInfo(faxSendInfo);
			}
		}
		FastFaxState faxState = null;
		// This is a count of one-second polls, so it is roughly seconds: 300 unless cp.properties
		// sets eastFaxTimeOut.
		int timeout = readTimeOut();
		int count = 0;//记录循环的次数
		// queryState reports a missing status row as SENDING, so polling continues until the
		// server writes a row with a final code.
		while (faxState == null || faxState.getStatus() == SendStatus.SENDING
				|| faxState.getStatus() == SendStatus.NULL) {
			faxState = queryState(ordNo, serverInfo);
			if (faxState == null || faxState.getStatus() == SendStatus.SENDING
					|| faxState.getStatus() == SendStatus.NULL) {
				Thread.sleep(1000);
				// On the timeout-th unfinished poll, a FAIL state is built here and that ends the
				// loop. With 300, this happens after 300 one-second sleeps.
				if(++count == timeout){//增加的超时的查询
					faxState = new FastFaxState();
					faxState.setC_FAX_ID(ordNo);
					faxState.setStatus(SendStatus.FAIL);
					faxState.setC_DESC("查询状态超时！("+timeout+"s)");
				}
			}
		}
		// Updates the record that the finally block inserted.
		dao.updateSendInfo(faxSendInfo, faxState);
		return faxState;
	}

	/**
	 * Stages and uploads files and the EPI like sendFaxSync, but returns the serial at once and
	 * leaves status tracking to FaxStatusMonitoring. The success record is inserted inside the
	 * try. On failure, a separate FAIL record is inserted, the error is logged and the exception
	 * is rethrown.
	 */
	@Override
	public String sendFax(BaseFaxPolicy fastFaxPolicy, BaseFaxServerInfo serverInfo) throws Exception {
		String ordNo = "";
		String id = "";
		FaxSendInfo faxSendInfo = null;
		List<String> fileNameList = null;
		FtpTool ftpTool = null;
		try {

			ordNo = newOrdNo();
			fileNameList = new ArrayList<String>();
			if(fastFaxPolicy.getFileList() == null || fastFaxPolicy.getFileList().size() == 0)
				throw new YssRuntimeException("无待传真的文件");
			// 拷贝到传真路径
			id = dao.getSequenceNumber();
			EastFaxServerInfo eastServerInfo = (EastFaxServerInfo) serverInfo;
			String smbUrl = "";
			boolean isFtp = false;
			String ftpPath = "";
			if(eastServerInfo.getC_PATH().toUpperCase().startsWith("FTP:")){
				isFtp = true;
				FtpHostCfg hostCfg = new FtpHostCfg();
				ftpPath = parseFtpCfg(eastServerInfo,hostCfg);
				ftpTool = new FtpTool(hostCfg);
				ftpTool.login();
			}else{
				if(!StringUtil.IsNullOrEmpty(eastServerInfo.getC_SERVER_USER()) 
						&& !StringUtil.IsNullOrEmpty(eastServerInfo.getC_SERVER_PWD())){
					smbUrl = "smb://" + eastServerInfo.getC_SERVER_USER() + ":" + eastServerInfo.getC_SERVER_PWD() + "@" + eastServerInfo.getC_PATH();
				}else
					smbUrl = "smb://" + eastServerInfo.getC_PATH();
			}
			// 附件命名
			String prefixName = fastFaxPolicy.getC_ORG_INFO().trim() + FILE_NAME_SPLIT + fastFaxPolicy.getC_FAX_NUM();
			if(!StringUtil.IsNullOrEmpty(fastFaxPolicy.getC_FAX_NUM_EXT()))
				prefixName += "-" + fastFaxPolicy.getC_FAX_NUM_EXT();
			String newFilePath = new FileStorePathUtil("YSSCP/FAX/" + id).getFilePath();
			int index = 1;
			for (Iterator<String> iterator = fastFaxPolicy.getFileList().iterator(); iterator.hasNext();) {
				String fileName = iterator.next();
				File file = new File(fileName);
				if (file.exists()) {// 文件存在
					StringBuffer newFileName = new StringBuffer();
					newFileName.append(newFilePath);
					newFileName.append(prefixName).append(FILE_NAME_SPLIT);// 文件名_
					newFileName.append(index++).append(getExtensionName(file.getName()));// 序号.后缀名
					boolean copied = JcifsUtil.copyFile(fileName, newFileName.toString());
					if(copied){
						if(isFtp){
							ftpTool.upload(newFileName.toString(), ftpPath, new File(newFileName.toString()).getName());
						}else{
							JcifsUtil.smbUploadFile(smbUrl, newFileName.toString());
						}
					}else{
						throw new YssRuntimeException("传真文件拷贝失败：" + fileName);
					}
					fileNameList.add(new File(newFileName.toString()).getName());
				}
			}
			// 生成epi文件
			String epiName = prefixName + ".epi";
			// 保存生成东方传真的文件
			FileStorePathUtil pathUtil = new FileStorePathUtil("YSSCP/FAX/" + id);
			String epiPath = pathUtil.getFilePath() + epiName;
			genEPI(fastFaxPolicy, epiPath, ordNo);
			if(isFtp){
				ftpTool.upload(epiPath, ftpPath, new File(epiPath).getName());
			}else{
				JcifsUtil.smbUploadFile(smbUrl, epiPath);
			}
			fileNameList.add(epiName);
			faxSendInfo = newSendInfo(id, fastFaxPolicy, fileNameList, serverInfo);
			// The fax id is set before the insert and before the record is passed to monitoring.
			faxSendInfo.setC_FAX_ID(ordNo);
			dao.insertSendInfo(faxSendInfo);
			// 加入监控
			FaxStatusMonitoring.getInstance().addMonitor(new AbstractMap.SimpleEntry<FaxSendInfo, BaseFaxServerInfo>(faxSendInfo, serverInfo));
		} catch (Exception e) {
			if (StringUtil.IsNullOrEmpty(id))
				id = dao.getSequenceNumber();
			faxSendInfo = newSendInfo(id, fastFaxPolicy, fileNameList, serverInfo);
			faxSendInfo.setC_FAX_ID(ordNo);
			faxSendInfo.setC_SEND_STATUS(SendStatus.FAIL.toString());
			faxSendInfo.setC_DESC(e.getMessage() == null ? e.getClass().getName() : e.getMessage());
			dao.insertSendInfo(faxSendInfo);
			logger.log("传真发送失败:" + e.getMessage(), e);
			throw e;
		} finally {
			if (ftpTool != null) {
				ftpTool.logout();
			}
		}
		return ordNo;
	}
	/**
	 * Reads eastFaxTimeOut from cp.properties in the YSSCP store directory. If the file is
	 * missing, the key is absent or the value is not an integer (parseInt throws), the exception
	 * is ignored and the default of 300 is returned.
	 */
	private int readTimeOut(){
		int timeout = 300;//设置默认的超时时间
		FileStorePathUtil pathUtil = new FileStorePathUtil("YSSCP");
		File file = new File(pathUtil.getFilePath() + "cp.properties");
		if (file.exists()) {
			Properties p = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				p.load(in);
			    String timeoutStr = p.getProperty("eastFaxTimeOut");
			    timeout = Integer.parseInt(timeoutStr);
			} catch (Exception e) {				 
			}	
		}	
		return timeout;
	}

	/**
	 * Sends a list of policies over one connection. The FTP login or the SMB URL is set up once
	 * before the loop, and the FTP session is logged out after it. Each policy gets its own
	 * serial, sequence id and staging directory. A failure is recorded and logged but not
	 * rethrown, so the remaining policies are still sent. The returned list holds only the serials
	 * of successful sends, in input order.
	 */
	@Override
	public List<String> sendFax(List<BaseFaxPolicy> fastFaxPolicyList, BaseFaxServerInfo serverInfo) throws Exception {
		List<String> ordList = new ArrayList<String>();
		EastFaxServerInfo eastServerInfo = (EastFaxServerInfo) serverInfo;
		String smbUrl = "";
		boolean isFtp = false;
		String ftpPath = "";
		FtpTool ftpTool = null;
		if(eastServerInfo.getC_PATH().toUpperCase().startsWith("FTP:")){
			isFtp = true;
			FtpHostCfg hostCfg = new FtpHostCfg();
			ftpPath = parseFtpCfg(eastServerInfo,hostCfg);
			ftpTool = new FtpTool(hostCfg);
			// A login failure propagates from here before any policy is processed, so no send
			// records are written.
			ftpTool.login();
		}else{
			if(!StringUtil.IsNullOrEmpty(eastServerInfo.getC_SERVER_USER()) 
					&& !StringUtil.IsNullOrEmpty(eastServerInfo.getC_SERVER_PWD())){
				smbUrl = "smb://" + eastServerInfo.getC_SERVER_USER() + ":" + eastServerInfo.getC_SERVER_PWD() + "@" + eastServerInfo.getC_PATH();
			}else
				smbUrl = "smb://" + eastServerInfo.getC_PATH();
		}
		// Reassigned first in each iteration, so a failure record always carries the serial of the
		// current policy.
		String ordNo = "";
		for (BaseFaxPolicy policy : fastFaxPolicyList) {
			FaxSendInfo faxSendInfo = null;
			String id = "";
			List<String> fileNameList = new ArrayList<String>();
			try {
				ordNo = newOrdNo();
				// 附件命名
				String prefixName = policy.getC_ORG_INFO().trim() + FILE_NAME_SPLIT + policy.getC_FAX_NUM();
				if(!StringUtil.IsNullOrEmpty(policy.getC_FAX_NUM_EXT()))
					prefixName += "-" + policy.getC_FAX_NUM_EXT();
				id = dao.getSequenceNumber();
				String tmpPath = new FileStorePathUtil("YSSCP/FAX/" + id).getFilePath();
				int index = 1;
				// This loop has no empty-list check: an empty list sends only the EPI. A null list
				// throws, and the catch block records that policy as a failure.
				for (String fileName : policy.getFileList()) {
					File file = new File(fileName);
					if (file.exists()) {
						StringBuffer newFileName = new StringBuffer();
						newFileName.append(tmpPath);
						newFileName.append(prefixName).append(FILE_NAME_SPLIT);// 文件名_
						newFileName.append(index++).append(getExtensionName(file.getName()));// 序号.后缀名
						boolean copied = JcifsUtil.copyFile(fileName, newFileName.toString());
						if(copied){
							if(isFtp){
								ftpTool.upload(newFileName.toString(), ftpPath, new File(newFileName.toString()).getName());
							}else{
								JcifsUtil.smbUploadFile(smbUrl, newFileName.toString());
							}
						}else{
							throw new YssRuntimeException("传真文件拷贝失败：" + fileName);
						}
						fileNameList.add(new File(newFileName.toString()).getName());
					}
				}
				// 生成epi文件
				String epiName = prefixName + ".epi";
				String epiPath = tmpPath + epiName;
				genEPI(policy, epiPath, ordNo);
				if(isFtp){
					ftpTool.upload(epiPath, ftpPath, new File(epiPath).getName());
				}else{
					JcifsUtil.smbUploadFile(smbUrl, epiPath);
				}
				fileNameList.add(epiName);
				faxSendInfo = newSendInfo(id, policy, fileNameList, serverInfo);
				faxSendInfo.setC_FAX_ID(ordNo);
				dao.insertSendInfo(faxSendInfo);
				// 加入监控
				FaxStatusMonitoring.getInstance()
						.addMonitor(new AbstractMap.SimpleEntry<FaxSendInfo, BaseFaxServerInfo>(faxSendInfo, serverInfo));
				ordList.add(ordNo);
			} catch (Exception e) {
				if (StringUtil.IsNullOrEmpty(id))
					id = dao.getSequenceNumber();
				faxSendInfo = newSendInfo(id, policy, fileNameList, serverInfo);
				faxSendInfo.setC_FAX_ID(ordNo);
				faxSendInfo.setC_SEND_STATUS(SendStatus.FAIL.toString());
				faxSendInfo.setC_DESC(e.getMessage() == null ? e.getClass().getName() : e.getMessage());
				dao.insertSendInfo(faxSendInfo);
				logger.log("传真发送失败:" + e.getMessage(), e);
			}
		}
		if (ftpTool != null) {
			ftpTool.logout();
		}
		return ordList;
	}

	/**
	 * The next serial number: the millisecond time, or one more than the last when that is not
	 * later, so that two faxes never share one.
	 */
	private static synchronized String newOrdNo() {
		// Example: with lastOrdNo at 1000 and the clock at 1000, this returns 1001; with the clock
		// at 1500, it returns 1500.
		lastOrdNo = Math.max(lastOrdNo + 1, System.currentTimeMillis());
		return lastOrdNo + "";
	}

	/**
	 * 获取扩展名.
	 */
	public static String getExtensionName(String filename) {
		// Returns the part from the last dot, dot included. "a.b.pdf" gives ".pdf", while
		// "report", "report." and null or empty input all give "".
		if ((filename != null) && (filename.length() > 0)) {
			int dot = filename.lastIndexOf('.');
			if ((dot > -1) && (dot < (filename.length() - 1))) {
				return filename.substring(dot);
			}
		}
		return "";
	}

	/**
	 * Fills an EastFaxEpi with the policy's subject, the serial, the optional result e-mail and
	 * the first receiver, and sets the other fields to fixed or blank values. It then writes the
	 * file to epiPath and returns the serial it was given. Write errors are wrapped in
	 * ServiceException, so the send methods' catch blocks record them as failures.
	 */
	private String genEPI(BaseFaxPolicy fastFaxPolicy, String epiPath, String ordNo) {
		EastFaxEpi epi = new EastFaxEpi();
		epi.putGeneral("");
		epi.putAccount("");
		epi.putSubject(fastFaxPolicy.getC_SUBJECT());
		epi.putComments("");
		epi.putFaxFlowAccounts("");
		epi.putSerialNO(ordNo);
		epi.putPriority("1");
		if (!StringUtil.IsNullOrEmpty(fastFaxPolicy.getC_EMAIL()))
			epi.putEmailResult(fastFaxPolicy.getC_EMAIL());
		// With an extension, the receiver number is the fax number, six commas, then the
		// extension, e.g. "5551234,,,,,,8".
		if (!StringUtil.IsNullOrEmptyT(fastFaxPolicy.getC_FAX_NUM_EXT()))
			epi.putReceiverNumber_1(fastFaxPolicy.getC_FAX_NUM() + ",,,,,," +fastFaxPolicy.getC_FAX_NUM_EXT());
		else
			epi.putReceiverNumber_1(fastFaxPolicy.getC_FAX_NUM());
		epi.putReceiverCompany_1(fastFaxPolicy.getC_ORG_INFO());
		epi.putReceiverNumber_2("");
		epi.putReceiverName_2("");
		epi.putReceiverCompany_2("");
		epi.putSendLine("-1");
		epi.putSendTime("");
		epi.putEastFax("Yes");
		try {
			epi.writeToFile(epiPath);
		} catch (Exception ex) {
			throw new ServiceException(ex);
		}
		return ordNo;
	}

	public static void main(String[] args) {
	}

	/**
	 * Fetches the status rows for all serials in one dao call, then builds one state per requested
	 * serial in input order. Code 1 maps to SUCCESS, 0 to SENDING and any other code to FAIL, each
	 * with its description from faxStatMap. A serial with no row is reported as SENDING, and its
	 * fax id is left unset.
	 */
	@Override
	public List<FastFaxState> queryState(List<String> faxIdList, BaseFaxServerInfo serverInfo) throws Exception {
		List<FastFaxState> faxStateList = new ArrayList<FastFaxState>();
		// This local dao reads the status table through the pool that DbPoolFactory returns. For
		// the rest of the method it hides the send-record dao.
		EastFaxStatDao dao = new EastFaxStatDao(DbPoolFactory.getInstance().getPool(), new EastFaxStatSqlBuilder());
		Map<String, EastFaxStat> statMap = dao.getEastStatMapByOrds(faxIdList, (EastFaxServerInfo) serverInfo);
		for (Iterator<String> iteFaxId = faxIdList.iterator(); iteFaxId.hasNext();) {
			String ordNo = iteFaxId.next();
			FastFaxState fastState = new FastFaxState();
			if (statMap.containsKey(ordNo)) {
				EastFaxStat stat = statMap.get(ordNo);
				fastState.setC_FAX_ID(stat.getOrd_No());
				if (stat.getStatus() == 1) {
					fastState.setStatus(SendStatus.SUCCESS);
					fastState.setC_DESC(faxStatMap.get(stat.getStatus() + ""));
				} else if (stat.getStatus() == 0) {
					fastState.setStatus(SendStatus.SENDING);
					fastState.setC_DESC(faxStatMap.get(stat.getStatus() + ""));
				} else {
					fastState.setStatus(SendStatus.FAIL);
					fastState.setC_DESC(faxStatMap.get(stat.getStatus() + ""));
				}
			} else {
				fastState.setStatus(SendStatus.SENDING);
				fastState.setC_DESC("未进入传真或者传真流水不存在");
			}
			faxStateList.add(fastState);
		}
		return faxStateList;
	}


	/**
	 * Wraps the serial in a one-item list and applies the same code mapping as the list version.
	 * sendFaxSync calls this once per poll.
	 */
	@Override
	public FastFaxState queryState(String faxId, BaseFaxServerInfo serverInfo) throws Exception {
		List<String> list = new ArrayList<String>();
		list.add(faxId);
		EastFaxStatDao dao = new EastFaxStatDao(DbPoolFactory.getInstance().getPool(), new EastFaxStatSqlBuilder());
		Map<String, EastFaxStat> statMap = dao.getEastStatMapByOrds(list, (EastFaxServerInfo) serverInfo);
		FastFaxState fastState = new FastFaxState();
		if (statMap.containsKey(faxId)) {
			EastFaxStat stat = statMap.get(faxId);
			fastState.setC_FAX_ID(stat.getOrd_No());
			if (stat.getStatus() == 1) {
				fastState.setStatus(SendStatus.SUCCESS);
				fastState.setC_DESC(faxStatMap.get(stat.getStatus() + ""));
			} else if (stat.getStatus() == 0) {
				fastState.setStatus(SendStatus.SENDING);
				fastState.setC_DESC(faxStatMap.get(stat.getStatus() + ""));
			} else {
				fastState.setStatus(SendStatus.FAIL);
				fastState.setC_DESC(faxStatMap.get(stat.getStatus() + ""));
			}
		} else {
			fastState.setStatus(SendStatus.SENDING);
			fastState.setC_DESC("未进入传真或者传真流水不存在");
		}
		return fastState;
	}	
	private static String parseFtpCfg(EastFaxServerInfo serverInfo,FtpHostCfg cfg){
		String ftpPath = serverInfo.getC_PATH();
		String hostIP = null;
		String port = "21";
		String hostAndPath = ftpPath.replaceAll("[fF][tT][pP]://", "").replace("\\", "/");//去掉ftp://开头
		String path = "/";
		String ipPortStr = hostAndPath;
		if(hostAndPath.indexOf("/") >=0){//如果有路径
			path =  hostAndPath.substring(hostAndPath.indexOf("/"));
			ipPortStr = hostAndPath.substring(0, hostAndPath.indexOf("/"));
		}
		String[] array = ipPortStr.split(":");
		hostIP = array[0];
		if(array.length > 1)
			port = array[1];
		cfg.setHostIp(hostIP);
		// A non-numeric port makes parseInt throw NumberFormatException out to the calling send
		// method.
		cfg.setPort(Integer.parseInt(port));
		if(!StringUtil.IsNullOrEmpty(serverInfo.getC_SERVER_USER()) 
				&& !StringUtil.IsNullOrEmpty(serverInfo.getC_SERVER_PWD())){
			cfg.setUserName(serverInfo.getC_SERVER_USER());
			cfg.setPassword(serverInfo.getC_SERVER_PWD());
		}
		return path;
	}
}
