/*
 * Sends faxes through an HTTP fax server reached at the server info's path plus "/wspubcore", and
 * reads back their delivery state. Each public operation first resolves credentials, preferring
 * the logged-in user's third-party binding over the account stored in the server info. It then
 * logs in for a session token that every later call carries. A send uploads each existing file,
 * merges the returned file ids into one fax submission, copies the files into local storage under
 * a new sequence id and records the result through dao. The synchronous send polls the state
 * itself, while the other sends hand the record and server info to FaxStatusMonitoring for later
 * tracking.
 */
package com.brabelor.communicationProtocol.fax.send.fun;

import com.brabelor.communicationProtocol.support.fax.pojo.FaxSendInfo;
import com.brabelor.communicationProtocol.support.fax.pojo.HttpGetoutfaxResultPojo;
import com.brabelor.communicationProtocol.support.fax.pojo.HttpLoginResultPojo;
import com.brabelor.communicationProtocol.support.fax.pojo.HttpPutfilePojo;
import com.brabelor.communicationProtocol.support.fax.pojo.HttpSendFaxPojo;
import com.brabelor.communicationProtocol.support.fax.policy.pojo.BaseFaxPolicy;
import com.brabelor.communicationProtocol.support.fax.server.pojo.BaseFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.WaveFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.state.enums.SendStatus;
import com.brabelor.communicationProtocol.support.fax.state.pojo.FastFaxState;
import com.brabelor.communicationProtocol.support.fax.thirdUser.pojo.ThirdUserRela;
import com.brabelor.communicationProtocol.support.fax.thirdUser.service.IThirdUserRelaService;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.JsonUtil;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.protocol.http.HttpRequester;
import com.brabelor.framework.protocol.http.HttpResponse;
import com.brabelor.framework.util.FileUtil;

import java.io.File;
import java.nio.charset.Charset;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * The two static maps are filled once when the class loads and are only read afterwards, by
 * pojoToState, to turn the server's numeric codes into descriptions.
 */
public class WaveFaxSendUtil extends BaseFaxSendUtil {
    /**
     * Status code from the getoutfax reply to its description, keyed by Integer; a code with no
     * entry yields a null description.
     */
    private static Map<Integer, String> statusMap = new HashMap<Integer, String>();
    /**
     * Error code to description, keyed by the code's decimal string rather than an Integer, so a
     * lookup only matches when it passes the same string form.
     */
    private static Map<String, String> errorInfoMap = new HashMap<String, String>();

    static {
        // 0	等待传真文档装换;
        // 1	等待审批
        // 2	正在装换
        // 3	等待发送
        // 4	暂停发送
        // 5	已调度竟然发送设备
        // 6	正在拨号
        // 7	正在发送
        // 8	发送完成(失败)
        // 9	发送完成（成功）
        int index = 0;
        // Post-increment hands out the keys in put order: the first put gets key 0 and the tenth
        // gets key 9, matching the code list above.
        statusMap.put(index++, "等待传真文档装换");
        statusMap.put(index++, "等待审批");
        statusMap.put(index++, "正在装换");
        statusMap.put(index++, "等待发送");
        statusMap.put(index++, "暂停发送");
        statusMap.put(index++, "已调度竟然发送设备");
        statusMap.put(index++, "正在拨号");
        statusMap.put(index++, "正在发送");
        statusMap.put(index++, "发送完成（失败）");
        statusMap.put(index++, "发送完成（成功）");

        // 0# 发送成功，无错误
        // 1# 传真文档转换失败
        // 2# 传真审批失败
        // 3# 拨号失败
        // 4# 忙音
        // 5# 对方挂机
        // 6# 拨号超时
        // 7# 不支持的Modem
        // 8# 传真协议协商失败
        // 9# 线路噪音过大
        // 10# 通讯端口错误
        // 11# 被用户取消
        // 12# 达到配额
        index = 0;
        // The counter is reset to 0, and index++ yields its old value before the string
        // concatenation, so the keys run "0", "1" and so on up to "13" across the fourteen puts.
        errorInfoMap.put(index++ + "", "发送成功，无错误");
        errorInfoMap.put(index++ + "", "传真文档转换失败");
        errorInfoMap.put(index++ + "", "传真审批失败");
        errorInfoMap.put(index++ + "", "拨号失败");
        errorInfoMap.put(index++ + "", "忙音");
        errorInfoMap.put(index++ + "", "对方挂机");
        errorInfoMap.put(index++ + "", "拨号超时");
        errorInfoMap.put(index++ + "", "不支持的Modem");
        errorInfoMap.put(index++ + "", "传真协议协商失败");
        errorInfoMap.put(index++ + "", "线路噪音过大");
        errorInfoMap.put(index++ + "", "通讯端口错误");
        errorInfoMap.put(index++ + "", "被用户取消");
        errorInfoMap.put(index++ + "", "达到配额");
        errorInfoMap.put(index++ + "", "未知错误");

    }

    /**
     * Sends one policy's files and blocks until the server reports a final state or the polling
     * limit is reached, then stores that state and returns it. A failure before polling is stored
     * as a FAIL record and logged. The session is logged off if a token was obtained, and the
     * exception is rethrown, so the polling loop is never reached.
     */
    @Override
    public FastFaxState sendFaxSync(BaseFaxPolicy policy, BaseFaxServerInfo info) throws Exception {
        // Declared outside the try so that both the catch block and the polling loop after it can
        // use them.
        String ordNo = "";
        String id = "";
        List<String> fileNameList = null;
        FaxSendInfo sendInfo = null;
        String token = "";
        WaveFaxServerInfo serverInfo = null;
        FastFaxState state;
        try {
            fileNameList = new ArrayList<String>();
            // A missing or empty file list fails before a sequence id is drawn, so the catch block
            // has to draw one for the failure record.
            if (policy.getFileList() == null || policy.getFileList().size() == 0) {
                throw new YssRuntimeException("无待传真的文件");
            }
            // The sequence id names both the stored send record and the local copy folder
            // "YSSCP/FAX/" plus the id.
            id = dao.getSequenceNumber();
            //查询当前用户绑定
            String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
            IThirdUserRelaService svc = YssServiceFactory.getInstance().createService(IThirdUserRelaService.class);
            ThirdUserRela userInfo = svc.getPojoByCode(userCode);
            serverInfo = (WaveFaxServerInfo) info;
            // A third-party binding for the user takes priority, and the server's own account is
            // used only when there is none. Having neither a binding nor a complete server account
            // is an error.
            if (userInfo == null && (StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_USER()) || StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_PWD()))) {
                throw new YssRuntimeException(userCode + "的传真用户未设置！");
            }
            if (userInfo != null) {
                token = this.HTTPLogin(serverInfo.getC_PATH(), userInfo.getC_THD_USER(), userInfo.getC_THD_PWD());
            } else {
                token = this.HTTPLogin(serverInfo.getC_PATH(), serverInfo.getC_FAX_USER(), serverInfo.getC_FAX_PWD());
            }
            String newFilePath = new FileStorePathUtil("YSSCP/FAX/" + id).getFilePath();
            //上传文件
            List<String> fileIds = new ArrayList<String>();
            File file = null;
            for (String fileName : policy.getFileList()) {
                file = new File(fileName);
                // Paths that do not exist are skipped without error. If none exist, the submission
                // carries no file ids at all.
                if (file.exists()) {
                    fileNameList.add(file.getName());
                    // The upload comes before the local copy, so a failed upload stops this file
                    // before any copy is made. The server's file id is kept as a string for
                    // submitfaxmerge.
                    long fileid = this.putFileByHttp(serverInfo.getC_PATH(), token, fileName, "");
                    fileIds.add(fileid + "");
                    FileUtil.copyFiles(fileName, newFilePath + file.getName(), true, null);
                }
            }
            //提交发送
            long ordId = this.submitfaxmerge(serverInfo.getC_PATH(), token, fileIds, policy.getC_FAX_NUM(), policy.getC_ORG_INFO());
            // The server's fax id becomes C_FAX_ID, the key that later state queries use.
            ordNo = String.valueOf(ordId);
            // The record is built only after the submission succeeded. Any earlier failure goes
            // through the catch block and is stored as a FAIL record instead.
            sendInfo = newSendInfo(id, policy, fileNameList, info);
            sendInfo.setC_FAX_ID(ordNo);
            dao.insertSendInfo(sendInfo);
        } catch (Exception e) {
            // id is still empty when the failure came before the sequence was drawn. Drawing it
            // here still gives that failure a record.
            if (StringUtil.IsNullOrEmpty(id)) {
                id = dao.getSequenceNumber();
            }
            // fileNameList holds the names of the files taken before the failure, and may be
            // empty.
            sendInfo = newSendInfo(id, policy, fileNameList, info);
            sendInfo.setC_SEND_STATUS(SendStatus.FAIL.toString());
            // Falls back to the exception's class name so that an exception without a message
            // still leaves a description.
            sendInfo.setC_DESC(e.getMessage() == null ? e.getClass().getName() : e.getMessage());
            dao.insertSendInfo(sendInfo);
            logger.log("传真发送失败:" + e.getMessage(), e);
            // A logoff is only attempted when login produced a token.
            if (!StringUtil.IsNullOrEmpty(token)) {
                this.logoff(serverInfo.getC_PATH(), token);
            }
            throw e;
        }
        // 查询结果
        int count = 0;
        // Polls once a second. A reply that is null, SENDING or NULL sleeps and counts. On the
        // 20th such reply the state is replaced with a FAIL timeout state, which ends the loop at
        // the while check, so the wait is capped at about 20 seconds. A final state on the first
        // poll breaks out at once without sleeping.
        do {
            HttpGetoutfaxResultPojo pojo = this.getOutFax(serverInfo.getC_PATH(), token, ordNo);
            state = pojoToState(pojo, ordNo);
            if (state == null || state.getStatus() == SendStatus.SENDING || state.getStatus() == SendStatus.NULL) {
                Thread.sleep(1000);
                if (++count == 20) {
                    state = new FastFaxState();
                    state.setC_FAX_ID(ordNo);
                    state.setStatus(SendStatus.FAIL);
                    state.setC_DESC("查询状态超时！");
                }
                continue;
            }

            break;
        } while (state == null || state.getStatus() == SendStatus.SENDING || state.getStatus() == SendStatus.NULL);

        // Updates the record inserted before polling with the final or timed-out state. On this
        // path the logoff follows only after that update.
        dao.updateSendInfo(sendInfo, state);
        this.logoff(serverInfo.getC_PATH(), token);
        return state;

    }

    /**
     * Sends one policy's files without waiting for delivery. The inserted record is registered
     * with FaxStatusMonitoring, and the server's fax id is returned. Failures are stored as FAIL
     * records, logged and rethrown.
     */
    @Override
    public String sendFax(BaseFaxPolicy policy, BaseFaxServerInfo info) throws Exception {
        String ordNo = "";
        String id = "";
        List<String> fileNameList = null;
        FaxSendInfo sendInfo = null;
        try {
            fileNameList = new ArrayList<String>();
            if (policy.getFileList() == null || policy.getFileList().size() == 0) {
                throw new YssRuntimeException("无待传真的文件");
            }
            id = dao.getSequenceNumber();
            //查询当前用户
            String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
            IThirdUserRelaService svc = YssServiceFactory.getInstance().createService(IThirdUserRelaService.class);
            ThirdUserRela userInfo = svc.getPojoByCode(userCode);
            String token = "";
            WaveFaxServerInfo serverInfo = (WaveFaxServerInfo) info;
            if (userInfo == null && (StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_USER()) || StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_PWD()))) {
                throw new YssRuntimeException(userCode + "的传真用户未设置！");
            }
            if (userInfo != null) {
                token = this.HTTPLogin(serverInfo.getC_PATH(), userInfo.getC_THD_USER(), userInfo.getC_THD_PWD());
            } else {
                token = this.HTTPLogin(serverInfo.getC_PATH(), serverInfo.getC_FAX_USER(), serverInfo.getC_FAX_PWD());
            }
            // Stores the resolved binding, possibly null, on the server info. queryState for a
            // single id reads it back and skips its own user lookup when it is set.
            serverInfo.setThirdUser(userInfo);
            String newFilePath = new FileStorePathUtil("YSSCP/FAX/" + id).getFilePath();
            //上传文件
            List<String> fileIds = new ArrayList<String>();
            File file = null;
            for (String fileName : policy.getFileList()) {
                file = new File(fileName);
                if (file.exists()) {
                    fileNameList.add(file.getName());
                    long fileid = this.putFileByHttp(serverInfo.getC_PATH(), token, fileName, "");
                    fileIds.add(fileid + "");
                    FileUtil.copyFiles(fileName, newFilePath + file.getName(), true, null);
                }
            }
            //提交发送
            long ordId = this.submitfaxmerge(serverInfo.getC_PATH(), token, fileIds, policy.getC_FAX_NUM(), policy.getC_ORG_INFO());
            ordNo = String.valueOf(ordId);
            sendInfo = newSendInfo(id, policy, fileNameList, info);
            sendInfo.setC_FAX_ID(ordNo);
            //插入记录，加入定时器
            dao.insertSendInfo(sendInfo);
            // The info registered here is the same object cast to serverInfo above, so it carries
            // the binding that was just set.
            FaxStatusMonitoring.getInstance().addMonitor(new AbstractMap.SimpleEntry<FaxSendInfo, BaseFaxServerInfo>(sendInfo, info));
            this.logoff(serverInfo.getC_PATH(), token);
            return ordNo;
        } catch (Exception e) {
            if (StringUtil.IsNullOrEmpty(id)) {
                id = dao.getSequenceNumber();
            }
            sendInfo = newSendInfo(id, policy, fileNameList, info);
            sendInfo.setC_SEND_STATUS(SendStatus.FAIL.toString());
            sendInfo.setC_DESC(e.getMessage() == null ? e.getClass().getName() : e.getMessage());
            dao.insertSendInfo(sendInfo);
            logger.log("传真发送失败:" + e.getMessage(), e);
            throw e;
        }

    }

    /**
     * Sends each policy as its own fax under a single login. Each policy has its own try, so a
     * failure is stored as a FAIL record and logged, and the loop goes on. Only successful
     * submissions add their fax id to the returned list, in policy order. For example, three
     * policies where the second has no files return two ids and store three records. A login
     * failure propagates before any record is stored.
     */
    @Override
    public List<String> sendFax(List<BaseFaxPolicy> policyList, BaseFaxServerInfo info) throws Exception {
        // 查询当前用户
        String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
        IThirdUserRelaService svc = YssServiceFactory.getInstance().createService(IThirdUserRelaService.class);
        ThirdUserRela userInfo = svc.getPojoByCode(userCode);
        String token = "";
        WaveFaxServerInfo serverInfo = (WaveFaxServerInfo) info;
        // Credentials are resolved once and shared by every policy in the list.
        if (userInfo == null && (StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_USER()) || StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_PWD()))) {
            throw new YssRuntimeException(userCode + "的传真用户未设置！");
        }
        if (userInfo == null && (StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_USER()) || StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_PWD()))) {
            throw new YssRuntimeException(userCode + "的传真用户未设置！");
        }
        if (userInfo != null) {
            token = this.HTTPLogin(serverInfo.getC_PATH(), userInfo.getC_THD_USER(), userInfo.getC_THD_PWD());
        } else {
            token = this.HTTPLogin(serverInfo.getC_PATH(), serverInfo.getC_FAX_USER(), serverInfo.getC_FAX_PWD());
        }
        serverInfo.setThirdUser(userInfo);

        List<String> ordList = new ArrayList<String>();
        for (BaseFaxPolicy policy : policyList) {

            FaxSendInfo sendInfo = null;
            String id = "";
            List<String> fileNameList = new ArrayList<String>();
            try {
                if (policy.getFileList() == null || policy.getFileList().size() == 0) {
                    throw new YssRuntimeException("无待传真的文件");
                }
                //生成ID
                id = dao.getSequenceNumber();
                //上传文件
                List<String> fileIds = new ArrayList<String>();
                File file = null;
                // Each policy draws its own sequence id and so gets its own copy folder.
                String tmpPath = new FileStorePathUtil("YSSCP/FAX/" + id).getFilePath();
                for (String fileName : policy.getFileList()) {
                    file = new File(fileName);
                    if (file.exists()) {
                        fileNameList.add(file.getName());
                        long fileid = this.putFileByHttp(serverInfo.getC_PATH(), token, fileName, "");
                        fileIds.add(fileid + "");
                        FileUtil.copyFiles(fileName, tmpPath + file.getName(), true, null);
                    }
                }
                //提交发送
                long ordId = this.submitfaxmerge(serverInfo.getC_PATH(), token, fileIds, policy.getC_FAX_NUM(), policy.getC_ORG_INFO());

                // The fax id is added to the list before the record is stored. If a later step in
                // this iteration fails, the id stays in the result while the catch stores a FAIL
                // record under the same sequence id.
                ordList.add(ordId + "");
                sendInfo = newSendInfo(id, policy, fileNameList, info);
                sendInfo.setC_FAX_ID(ordId + "");
                //插入记录，加入定时器
                dao.insertSendInfo(sendInfo);
                FaxStatusMonitoring.getInstance().addMonitor(new AbstractMap.SimpleEntry<FaxSendInfo, BaseFaxServerInfo>(sendInfo, info));
            } catch (Exception e) {
                if (StringUtil.IsNullOrEmpty(id)) {
                    id = dao.getSequenceNumber();
                }
                sendInfo = newSendInfo(id, policy, fileNameList, info);
                sendInfo.setC_SEND_STATUS(SendStatus.FAIL.toString());
                sendInfo.setC_DESC(e.getMessage() == null ? e.getClass().getName() : e.getMessage());
                dao.insertSendInfo(sendInfo);
                logger.log("传真发送失败:" + e.getMessage(), e);
            }

        }
        // Runs after all policies, because the loop catches per-policy errors.
        this.logoff(serverInfo.getC_PATH(), token);
        return ordList;
    }

    /**
     * Logs in to the fax server and returns the session token.
     */
    private String HTTPLogin(String sServer, String sUsername, String sPasswd) throws Exception {
        // The parameters are passed to sendGet, and the JSON reply is mapped to
        // HttpLoginResultPojo. Its session token is what every other call sends as "sessiontoken".
        String url = sServer + "/wspubcore";
        Map<String, String> postPara = new HashMap<String, String>();
        postPara.put("call", "login");
        postPara.put("user", sUsername);
        postPara.put("passwd", sPasswd);
        HttpRequester requester = new HttpRequester();
        HttpResponse response = requester.sendGet(url, postPara);
        String resultByJson = response.getContent();
        HttpLoginResultPojo rs = JsonUtil.toBean(resultByJson, HttpLoginResultPojo.class);
        return rs.getSessionToken();
    }

    /**
     * Ends the session for the token; the reply body is read and discarded.
     */
    private void logoff(String sServer, String token) throws Exception {
        String url = sServer + "/wspubcore";
        Map<String, String> postPara = new HashMap<String, String>();
        postPara.put("call", "logoff");
        postPara.put("sessiontoken", token);
        HttpRequester requester = new HttpRequester();
        HttpResponse response = requester.sendGet(url, postPara);
        response.getContent();
    }

    /**
     * Submits a single uploaded file as a fax and returns the fax id.
     */
    private int submitfax(String sServer, String token, String fileid, String recipient, String faxNum, String subject) throws Exception {
        // faxids is parsed as an int, so a reply without a numeric id throws
        // NumberFormatException.
        String url = sServer + "/wspubcore";
        Map<String, String> postPara = new HashMap<String, String>();
        postPara.put("call", "submitfax");
        postPara.put("sessiontoken", token);
        postPara.put("faxnum", faxNum);
        postPara.put("recipient", recipient);
        postPara.put("fileid", fileid);
        postPara.put("subject", subject);
        HttpRequester requester = new HttpRequester();
        HttpResponse response = requester.sendGet(url, postPara);
        String json = response.getContent();

        HttpSendFaxPojo pojo = JsonUtil.toBean(json, HttpSendFaxPojo.class);
        return Integer.parseInt(pojo.getFaxids());
    }

    /**
     * Submits all uploaded files merged into one fax and returns the fax id.
     */
    private long submitfaxmerge(String sServer, String token, List<String> fileIds, String faxNum, String subject) throws Exception {
        // Uploaded files are merged into one fax and the server's fax id is returned.
        String url = sServer + "/wspubcore";
        Map<String, String> postPara = new HashMap<String, String>();
        postPara.put("call", "submitfaxmerge");
        postPara.put("sessiontoken", token);
        postPara.put("faxnum", faxNum);
        // Files are numbered from one: ids [a, b, c] become fileid1=a, fileid2=b and fileid3=c. An
        // empty list adds no fileid parameter.
        for (int i = 1; i <= fileIds.size(); i++) {
            postPara.put("fileid" + i, fileIds.get(i - 1));
        }
        postPara.put("subject", subject);
        HttpRequester requester = new HttpRequester();
        HttpResponse response = requester.sendGet(url, postPara);
        String json = response.getContent();

        HttpSendFaxPojo pojo = JsonUtil.toBean(json, HttpSendFaxPojo.class);
        // faxids is parsed as a long, so a reply without a numeric id throws
        // NumberFormatException, and each caller's catch then records the send as failed.
        return Long.parseLong(pojo.getFaxids());
    }

    /**
     * Uploads one file as a multipart POST, with the session token in the query string, and
     * returns the server's file id.
     */
    private long putFileByHttp(String sServer, String token, String fileName, String filePath) throws Exception {
        String url = sServer + "/wspubcore?call=putfile&sessiontoken=" + token;
        String ENCODING_STR = "UTF-8";
        // A new client is made per upload. The connection manager is shut down in the finally
        // block whatever the outcome.
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        MultipartEntityBuilder reqEntity = MultipartEntityBuilder.create().setCharset(Charset.forName(ENCODING_STR));
        reqEntity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        FileBody file = new FileBody(new File(fileName));
        // The multipart part is named after the file itself, so the file name also serves as the
        // form field name.
        reqEntity.addPart(file.getFilename(), file);
        httpPost.setEntity(reqEntity.build());
        // Stays 0 when there is no entity, or when the reply has no fileid. A status other than 200
        // fails the upload.
        long retValue = 0;
        try {
            org.apache.http.HttpResponse response = httpclient.execute(httpPost);

            // A status of 200 is the only success. Any other status throws with the status line,
            // after the finally block has shut down the client.
            if (200 == response.getStatusLine().getStatusCode()) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    String result = EntityUtils.toString(entity);

                    HttpPutfilePojo pojo = JsonUtil.toBean(result, HttpPutfilePojo.class);

                    retValue = Long.parseLong(StringUtil.IsNullOrEmpty(pojo.getFileid()) ? "0" : pojo.getFileid());
                }
                if (entity != null) {
                    // Releases the entity's content after its text has been read.
                    EntityUtils.consume(entity);
                }
            } else {
                throw new YssRuntimeException("上传传真文件失败：" + response.getStatusLine());
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // The client is made for this one file; shutting it down releases its connection.
            httpclient.getConnectionManager().shutdown();
        }
        return retValue;
    }

    /**
     * Queries the state of an outgoing fax.
     */
    private HttpGetoutfaxResultPojo getOutFax(String sServer, String token, String faxId) throws Exception {
        // Returns the reply as parsed. pojoToState interprets its code, status and errcode.
        String url = sServer + "/wspubcore";
        Map<String, String> postPara = new HashMap<String, String>();
        postPara.put("call", "getoutfax");
        postPara.put("sessiontoken", token);
        postPara.put("faxid", faxId);
        HttpRequester requester = new HttpRequester();
        String resultByJson = requester.sendGet(url, postPara).getContent();

        return JsonUtil.toBean(resultByJson, HttpGetoutfaxResultPojo.class);
    }

    @Override
    public List<FastFaxState> queryState(List<String> faxIdList, BaseFaxServerInfo info) throws Exception {
        // Looks up each fax id in turn under one login and returns the states in the same order as
        // the ids, each stamped with its id. An empty id list still logs in and out.
        List<FastFaxState> stateList = new ArrayList<FastFaxState>();
        // 查询当前用户
        String userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
        IThirdUserRelaService svc = YssServiceFactory.getInstance().createService(IThirdUserRelaService.class);
        ThirdUserRela userInfo = svc.getPojoByCode(userCode);
        WaveFaxServerInfo serverInfo = (WaveFaxServerInfo) info;
        if (userInfo == null && (StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_USER()) || StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_PWD()))) {
            throw new YssRuntimeException(userCode + "的传真用户未设置！");
        }
        String token = "";
        String sServer = serverInfo.getC_PATH();

        if (userInfo == null && (StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_USER()) || StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_PWD()))) {
            throw new YssRuntimeException(userCode + "的传真用户未设置！");
        }
        if (userInfo != null) {
            token = this.HTTPLogin(sServer, userInfo.getC_THD_USER(), userInfo.getC_THD_PWD());
        } else {
            token = this.HTTPLogin(sServer, serverInfo.getC_FAX_USER(), serverInfo.getC_FAX_PWD());
        }
        FastFaxState state = null;
        for (String faxId : faxIdList) {
            HttpGetoutfaxResultPojo pojo = this.getOutFax(sServer, token, faxId);
            state = pojoToState(pojo, faxId);
            state.setC_FAX_ID(faxId);
            stateList.add(state);
        }
        this.logoff(sServer, token);
        return stateList;
    }

    /**
     * Queries one fax. When the server info already carries a binding, such as one set by a send,
     * that binding's credentials are used. Otherwise the logged-in user is looked up and the
     * result is stored on the info. A null result leaves the next call to look it up again.
     */
    @Override
    public FastFaxState queryState(String faxId, BaseFaxServerInfo info) throws Exception {
        WaveFaxServerInfo serverInfo = (WaveFaxServerInfo) info;
        ThirdUserRela userInfo = null;
        String userCode = "";
        if (serverInfo.getThirdUser() == null) {
            // 查询当前用户
            userCode = YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();
            IThirdUserRelaService svc = YssServiceFactory.getInstance().createService(IThirdUserRelaService.class);
            userInfo = svc.getPojoByCode(userCode);
            if (userInfo == null && (StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_USER()) || StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_PWD()))) {
                throw new YssRuntimeException(userCode + "的传真用户未设置！");
            }
            serverInfo.setThirdUser(userInfo);
        } else {
            userInfo = serverInfo.getThirdUser();
            // The user code taken from the binding is used only in the error message below.
            userCode = userInfo.getC_USER_CODE();
        }
        String token = "";
        String sServer = serverInfo.getC_PATH();
        if (userInfo == null && (StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_USER()) || StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_PWD()))) {
            throw new YssRuntimeException(userCode + "的传真用户未设置！");
        }
        if (userInfo != null) {
            token = this.HTTPLogin(sServer, userInfo.getC_THD_USER(), userInfo.getC_THD_PWD());
        } else {
            token = this.HTTPLogin(sServer, serverInfo.getC_FAX_USER(), serverInfo.getC_FAX_PWD());
        }
        HttpGetoutfaxResultPojo pojo = this.getOutFax(sServer, token, faxId);
        FastFaxState state = pojoToState(pojo, faxId);
        this.logoff(sServer, token);
        return state;
    }

    /**
     * Maps a getoutfax reply to a state. A code of "0" sets only a description saying the state
     * could not be fetched, and no status is set. Any other code is read by status: 9 gives
     * SUCCESS, 8 gives FAIL with the errcode's description, and every other status gives SENDING,
     * which keeps sendFaxSync polling. For example, status 6 gives SENDING with statusMap's key-6
     * entry.
     */
    private FastFaxState pojoToState(HttpGetoutfaxResultPojo pojo, String faxId) {
        FastFaxState state = new FastFaxState();
        state.setC_FAX_ID(faxId);
        if (!"0".equals(pojo.getCode())) {
            if (pojo.getStatus() == 9) {
                state.setStatus(SendStatus.SUCCESS);
                state.setC_DESC("传真发送成功，无错误");
            } else if (pojo.getStatus() == 8) {
                state.setStatus(SendStatus.FAIL);
                // An errcode that matches none of errorInfoMap's string keys gives a null
                // description.
                state.setC_DESC(errorInfoMap.get(pojo.getErrcode()));
            } else {
                state.setStatus(SendStatus.SENDING);
                state.setC_DESC(statusMap.get(pojo.getStatus()));
            }
        } else {
            state.setC_DESC("获取传真状态失败");
        }
        return state;
    }

}
