/*
 * Sends faxes through a SOAP fax web service and tracks their delivery state. Every public entry
 * point first resolves credentials for the logged-in user, preferring that user's mapped
 * third-party account over the server-wide account, and logs in to obtain a token. The send paths
 * build an XML request with the files Base64-encoded, post it with that token, store a send record
 * through the inherited dao and register it with the status monitor. The query paths post fax ids
 * and map the returned status codes to SendStatus. All remote calls go through send(), which
 * builds a fresh dynamic CXF client per call in its own temporary directory.
 */
package com.brabelor.communicationProtocol.fax.send.fun;

import com.brabelor.communicationProtocol.fax.tra.param.request.FaxFileRow;
import com.brabelor.communicationProtocol.fax.tra.param.request.FaxFileTable;
import com.brabelor.communicationProtocol.fax.tra.param.request.SendFaxListRow;
import com.brabelor.communicationProtocol.fax.tra.param.request.SendFaxListTable;
import com.brabelor.communicationProtocol.fax.tra.param.request.SubSendFaxListRow;
import com.brabelor.communicationProtocol.fax.tra.param.request.SubSendFaxListTable;
import com.brabelor.communicationProtocol.fax.tra.param.response.SendFaxStatusRow;
import com.brabelor.communicationProtocol.fax.tra.param.response.SendFaxStatusTable;
import com.brabelor.communicationProtocol.fax.tra.param.response.SubSendFaxListIDRow;
import com.brabelor.communicationProtocol.fax.tra.param.response.SubSendFaxListIDTable;
import com.brabelor.communicationProtocol.support.fax.pojo.FaxSendInfo;
import com.brabelor.communicationProtocol.support.fax.policy.pojo.BaseFaxPolicy;
import com.brabelor.communicationProtocol.support.fax.server.pojo.BaseFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.server.pojo.TraFaxServerInfo;
import com.brabelor.communicationProtocol.support.fax.state.enums.SendStatus;
import com.brabelor.communicationProtocol.support.fax.state.pojo.FastFaxState;
import com.brabelor.communicationProtocol.support.fax.thirdUser.pojo.ThirdUserRela;
import com.brabelor.communicationProtocol.support.fax.thirdUser.service.IThirdUserRelaService;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.framework.api.exception.YssRuntimeException;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.api.util.DateUtil;
import com.brabelor.framework.api.util.FileStorePathUtil;
import com.brabelor.framework.api.util.JAXBProcessor;
import com.brabelor.framework.api.util.StringUtil;
import com.brabelor.framework.util.EncodeUtil;
import com.brabelor.framework.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.activation.MimetypesFileTypeMap;
import javax.xml.stream.XMLStreamException;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.jaxws.endpoint.dynamic.JaxWsDynamicClientFactory;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transport.http.HTTPException;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;

/** 拓敏传真
 *  发送传真方法：
 *  1.登录服务获取令牌，上传Base64源文件发送传真，返回传真文件ID
 *  2.通过传真文件ID来获取当前传真文件的发送状态
 */
public class TraFaxSendUtil extends BaseFaxSendUtil {

    /**
     * Sends one policy and returns the server's fax id as text, or "0" when the reply carried no
     * usable id. Apart from a credential check that throws before any record exists, each outcome
     * leaves one inserted send record: the success path inserts it after the send call, and the
     * catch block inserts a FAIL record before rethrowing.
     */
    @Override
    public String sendFax(BaseFaxPolicy baseFaxPolicy,BaseFaxServerInfo baseFaxServerInfo) throws Exception {
        String id = "";
        List<String> fileNameList = null;
        String token = "";
        String ordNo = "";
        FaxSendInfo sendInfo = null;
        // The user code keys the lookup of a per-user fax account and appears in the error when
        // neither account is usable.
        String userCode=YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();

        IThirdUserRelaService svc=YssServiceFactory.getInstance().createService(IThirdUserRelaService.class);
        ThirdUserRela userInfo=svc.getPojoByCode(userCode);
        TraFaxServerInfo serverInfo = (TraFaxServerInfo)baseFaxServerInfo;
        // Credential validation sits outside the try, so a user with no mapping and an incomplete
        // server account gets an exception without any FAIL record being written.
        if(userInfo == null && (StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_USER()) || StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_PWD()))){
            throw new YssRuntimeException(userCode + "的传真用户未设置！");
        }
        try {
            fileNameList = new ArrayList<String>();

            // An empty or null file list is thrown inside the try on purpose, so the catch block
            // still records the attempt as FAIL with this message as its description.
            if (baseFaxPolicy.getFileList() == null || baseFaxPolicy.getFileList().size() == 0) {
                throw new YssRuntimeException("无待传真的文件");
            }
            // The sequence id is taken before login and sending, so a later failure reuses the
            // same id in the catch block instead of drawing a new one.
            id = dao.getSequenceNumber();

            // A mapped user account wins over the server account; the server account is only used
            // when no mapping exists.
            if(userInfo!=null){
                token =this.loginTraService(serverInfo.getC_PATH(), userInfo.getC_THD_USER(), userInfo.getC_THD_PWD()); //登陆服务获取令牌
            }else{
                token =this.loginTraService(serverInfo.getC_PATH(), serverInfo.getC_FAX_USER(), serverInfo.getC_FAX_PWD()); //登陆服务获取令牌
            }
            // Only the short names of files that exist on disk are recorded; missing paths are
            // dropped here exactly as getSendListXml drops them from the request.
            for(String fileName : baseFaxPolicy.getFileList()){
                File file = new File(fileName);
                if (file.exists()) {
                    fileNameList.add(file.getName());
                }
            }
            long ordId = this.toSendTraService(serverInfo.getC_PATH(),token, baseFaxPolicy); //发送传真
            ordNo = String.valueOf(ordId);
            sendInfo = newSendInfo(id, baseFaxPolicy, fileNameList, baseFaxServerInfo);
            sendInfo.setC_FAX_ID(ordNo);
            // toSendTraService yields 0 when the reply could not be parsed or held no id, so an id
            // of zero or below marks the record as failed while still storing and monitoring it.
            if(ordId <= 0){
                sendInfo.setC_SEND_STATUS(SendStatus.FAIL.toString());
            }
            dao.insertSendInfo(sendInfo);
            // The monitor receives the record together with its server info as one pair, so it can
            // reach the same server later without the caller.
            FaxStatusMonitoring.getInstance().addMonitor(new AbstractMap.SimpleEntry<FaxSendInfo, BaseFaxServerInfo>(sendInfo,baseFaxServerInfo));

            return ordNo;
        }catch(Exception e) {
            // id is still empty only when the failure came before or during the first sequence
            // call, for example the empty-file check, so a fresh number is drawn just for the FAIL
            // record.
            if(StringUtil.IsNullOrEmpty(id)){
                id = dao.getSequenceNumber();
            }
            sendInfo = newSendInfo(id, baseFaxPolicy, fileNameList, baseFaxServerInfo);
            sendInfo.setC_SEND_STATUS(SendStatus.FAIL.toString());
            // Exceptions without a message fall back to the exception class name so the stored
            // description is never null.
            sendInfo.setC_DESC(e.getMessage()==null?e.getClass().getName():e.getMessage());
            dao.insertSendInfo(sendInfo);
            logger.log("传真发送异常:" + e.getMessage(), e);

            throw e;
        }

    }

    /** 获取待发送的XML字符串
     * @param baseFaxPolicy 策略对象
     * @return xml格式字符串
     * @throws IOException
     */
    private String getSendListXml(BaseFaxPolicy baseFaxPolicy) throws IOException {
        // 1.封装根部
        SendFaxListTable sendFaxListTable = new SendFaxListTable();
        // 2.封装SendFaxListRow节点
        SendFaxListRow sendFaxListRow = new SendFaxListRow();
        // The policy subject fills both the message and the subject fields of the request row.
        sendFaxListRow.setMessage(baseFaxPolicy.getC_SUBJECT());
        sendFaxListRow.setPriority("5");
        // The send time is stamped when the XML is built, in yyyy-MM-dd HH:mm:ss form, which asks
        // for immediate sending rather than a scheduled time.
        String now = DateUtil.dateToString(new Date(), "yyyy-MM-dd HH:mm:ss");
        sendFaxListRow.setSendFaxDateTime(now);
        sendFaxListRow.setSubject(baseFaxPolicy.getC_SUBJECT());
        // 3. 封装FaxFileTable
        FaxFileTable faxFileTable = null;
        // When the file list is empty, faxFileTable stays null and is still added to the list
        // further down; callers reject that case before reaching here.
        if (baseFaxPolicy.getFileList() != null && baseFaxPolicy.getFileList().size() > 0) {
            // 封装FaxFileTable
            faxFileTable = new FaxFileTable();
            // 创建FaxFileRow
            List<FaxFileRow> faxFileRows = new ArrayList<FaxFileRow>();
            // Paths that do not exist are skipped without error, so a policy whose files are all
            // missing produces a request with an empty file table.
            for (String fileName : baseFaxPolicy.getFileList()) {
                File file = new File(fileName);
                if (file.exists()) {
                    FaxFileRow faxFileRow = new FaxFileRow();
                    String base64Str = this.getFileBase64Str(file);
                    faxFileRow.setFaxFile(base64Str);
                    faxFileRow.setFaxFileName(file.getName());
                    // The size is the raw file length, not the length of the Base64 text: a
                    // 3000-byte file reports "3000" while its encoded text is 4000 characters.
                    faxFileRow.setFaxFileSize(String.valueOf(file.length()));
                    // The MIME type is looked up by file extension only; an extension the map does
                    // not know yields application/octet-stream.
                    String fileType = new MimetypesFileTypeMap().getContentType(fileName);
                    faxFileRow.setFaxFileType(fileType);
                    faxFileRows.add(faxFileRow);
                }
            }
            faxFileTable.setFaxFileRows(faxFileRows);
        }
        // 5.封装SubSendFaxListTable&SubSendFaxListRow节点
        SubSendFaxListTable subSendFaxListTable = new SubSendFaxListTable();
        // Each request targets a single recipient, the policy's fax number, with fax type "0".
        SubSendFaxListRow subSendFaxListRow = new SubSendFaxListRow();
        subSendFaxListRow.setFaxNumber(baseFaxPolicy.getC_FAX_NUM());
        subSendFaxListRow.setFaxType("0");
        List<SubSendFaxListRow> subSendFaxListRows = new ArrayList<SubSendFaxListRow>();
        subSendFaxListRows.add(subSendFaxListRow);
        subSendFaxListTable.setSubSendFaxListRows(subSendFaxListRows);
        List<SubSendFaxListTable> subSendFaxListTables = new ArrayList<SubSendFaxListTable>();
        subSendFaxListTables.add(subSendFaxListTable);
        sendFaxListRow.setSubSendFaxListTables(subSendFaxListTables);
        // 4. 封装FaxFileTables
        List<FaxFileTable> faxFileTables = new ArrayList<FaxFileTable>();
        // One file table and one sub-send table are wrapped in single-element lists because the
        // request schema models them as repeated nodes.
        faxFileTables.add(faxFileTable);
        sendFaxListRow.setFaxFileTables(faxFileTables);

        List<SendFaxListRow> sendFaxListRows = new ArrayList<SendFaxListRow>();
        sendFaxListRows.add(sendFaxListRow);
        sendFaxListTable.setSendFaxListRows(sendFaxListRows);
        // 三。输出XML字符串
        return JAXBProcessor.toXmlNoHead(sendFaxListTable);
    }

    /**
     * Reads the whole file into memory before encoding, so memory use grows with file size plus
     * roughly a third more for the Base64 text.
     */
    private String getFileBase64Str(File file) throws IOException {
        try (InputStream input = new FileInputStream(file)) {
            byte[] bytes = input.readAllBytes();
            return EncodeUtil.encryptBASE64(bytes);
        }

    }

    /**
     * The password travels in the params array, which is why send() skips parameter logging for
     * the Login method; the returned string is the token used by every later call.
     */
    private String loginTraService(String serverPath,String sUsername,String sPasswd) throws Exception{
        Object[] params = new Object[]{sUsername,sPasswd,false};
        return send(serverPath, "Login", params);
    }

    /**
     * Posts the request XML with the token and returns the first sub-send id in the reply as a
     * long; for example a reply whose first row carries "1234" returns 1234.
     */
    private long toSendTraService(String serverPath,String token, BaseFaxPolicy baseFaxPolicy) throws Exception {
        String paramXml = getSendListXml(baseFaxPolicy);
        Object[] params = new Object[]{token,paramXml};
        String res = send(serverPath, "SendFax", params);
        long ordId = 0;
        try{
            // Parse errors and non-numeric ids are caught and logged with the raw reply, leaving
            // ordId at 0 so callers record a failure instead of receiving an exception.
            SubSendFaxListIDTable subSendFaxListIDTable = (SubSendFaxListIDTable) JAXBProcessor.fromXml(res, SubSendFaxListIDTable.class);
            if (subSendFaxListIDTable != null && subSendFaxListIDTable.getSubSendFaxListIDRows() != null && subSendFaxListIDTable.getSubSendFaxListIDRows().size() > 0) {
                String subSendFaxListID = subSendFaxListIDTable.getSubSendFaxListIDRows().get(0).getSubSendFaxListID();
                if(subSendFaxListID != null){
                    ordId = Long.valueOf(subSendFaxListID);
                }
            }
        }catch(Exception e){
            logger.log("传真发送结果解析异常:" + e.getMessage(),e);
            logger.log("传真发送结果为:" + res);
        }

        return ordId;
    }

    /**
     * Creates a fresh directory named by a UUID with dashes removed, 32 hex characters, under the
     * temp root, so concurrent clients never write generated classes into the same place.
     */
    private synchronized File getUniqueDIR(){
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replace("-", "");
        String dir = new FileStorePathUtil().getFastTempDir() + uuid;
        File file = new File(dir);
        file.mkdirs();

        return file;
    }

    private String send(String serverPath,String methodName, Object[] params) throws Exception {

        String wsdlUrl = "http://" + serverPath + "/TraFaxWebService/FaxService.asmx?WSDL";
        logger.debug(">>>>开始拓敏服务器发送传真, 发送请求参数为：wsdlUrl=" + wsdlUrl + ", methodName=" + methodName + ",params = ");
        // 登录参数含密码，不写入日志
        if(params != null && params.length > 0 && !"Login".equals(methodName)){
            for(Object param : params){
                logger.debug(String.valueOf(param));
            }
        }

        Object[] objs = null;
        File tmpFile = null;
        try{
            // A new dynamic client is built on every call, which compiles the WSDL again each
            // time; the per-call directory keeps those generated classes isolated and lets the
            // finally block remove them.
            JaxWsDynamicClientFactory dcf = JaxWsDynamicClientFactory.newInstance();
            tmpFile = getUniqueDIR();
            dcf.setTemporaryDirectory(tmpFile.getPath());
            Client client = dcf.createClient(wsdlUrl);

            HTTPConduit http = (HTTPConduit) client.getConduit();
            HTTPClientPolicy httpClientPolicy = new HTTPClientPolicy();

            // The response wait is capped at 5000 ms, so a slow server surfaces as an exception
            // whose cause is checked below; chunking is turned off so each request is sent with a
            // fixed length.
            httpClientPolicy.setReceiveTimeout(5000);//设置响应超时
            httpClientPolicy.setAllowChunking(false);
            http.setClient(httpClientPolicy);
            objs = client.invoke(methodName, params);
        }catch(Exception ex){
            // The cause of the exception decides only the log message; the original exception is
            // always rethrown unchanged.
            Throwable throwable = ex.getCause();
            if(throwable instanceof SocketTimeoutException){
                logger.log("发送Webservice拓敏传真服务，响应超时!",ex);
            }else if(throwable instanceof HTTPException){
                logger.log("发送Webservice拓敏传真服务，地址无效!",ex);
            }else if(throwable instanceof XMLStreamException){
                logger.log("发送Webservice拓敏传真服务，连接超时!",ex);
            }
            else{
                logger.log("发送Webservice拓敏传真服务，发送异常", ex);
            }
            throw ex;
        }finally{
            if(tmpFile != null){
                // The directory and the classes generated into it are deleted once the call is done.
                FileUtil.deleteFile(tmpFile.getPath());
            }
        }

        // The first return value is cast to String; an empty or null result array is turned into a
        // RuntimeException so callers never see a null reply.
        if(objs != null&& objs.length > 0){
            String res =  (String)objs[0];
            logger.debug("拓敏服务器返回值为："+res);
            logger.debug("完成拓敏服务器发送请求：wsdlUrl=" + wsdlUrl + ", methodName" + methodName + "#######");
            return res;
        }else{
            logger.log("发送Webservice拓敏传真服务，返回值为空");
            throw new RuntimeException("发送Webservice拓敏传真服务，返回值为空");
        }

    }

    /**
     * Sends several policies under one login and returns their fax ids in input order. Processing
     * stops at the first failing policy: its FAIL record is inserted and the exception rethrown,
     * so later policies are not sent and the ids already collected are not returned.
     */
    @Override
    public List<String> sendFax(List<BaseFaxPolicy> listBaseFaxPolicy,BaseFaxServerInfo baseFaxServerInfo)  throws Exception{

        String token = "";
        List<String> ordNos = new ArrayList<String>();
        String userCode=YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();

        IThirdUserRelaService svc=YssServiceFactory.getInstance().createService(IThirdUserRelaService.class);
        ThirdUserRela userInfo=svc.getPojoByCode(userCode);
        TraFaxServerInfo serverInfo = (TraFaxServerInfo)baseFaxServerInfo;
        if(userInfo == null && (StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_USER()) || StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_PWD()))){
            throw new YssRuntimeException(userCode + "的传真用户未设置！");
        }

        // The token is obtained once before the loop and shared by every policy; a login failure
        // throws before any record is written.
        if(userInfo!=null){
            token =this.loginTraService(serverInfo.getC_PATH(), userInfo.getC_THD_USER(), userInfo.getC_THD_PWD());
        }else{
            token =this.loginTraService(serverInfo.getC_PATH(), serverInfo.getC_FAX_USER(), serverInfo.getC_FAX_PWD());
        }
        for(BaseFaxPolicy baseFaxPolicy : listBaseFaxPolicy){
            FaxSendInfo sendInfo = null;
            // id and fileNameList are reset for each policy so a failure record never carries
            // values from the previous iteration.
            String id = "";
            List<String> fileNameList = new ArrayList<String>(); //文件名称
            try {
                if(baseFaxPolicy.getFileList() == null || baseFaxPolicy.getFileList().size() == 0){
                    throw new YssRuntimeException("无待传真的文件");
                }

                id = dao.getSequenceNumber();
                for(String fileName : baseFaxPolicy.getFileList()){
                    File file = new File(fileName);
                    if (file.exists()) {
                        fileNameList.add(file.getName());
                    }
                }
                long ordId = this.toSendTraService(serverInfo.getC_PATH(),token, baseFaxPolicy); //发送传真
                String ordNo = String.valueOf(ordId);
                // The id is added to the result before the record is inserted, including "0" for a
                // reply without a usable id.
                ordNos.add(ordNo);
                sendInfo = newSendInfo(id, baseFaxPolicy, fileNameList, baseFaxServerInfo);
                sendInfo.setC_FAX_ID(ordNo);
                if(ordId <= 0){
                    sendInfo.setC_SEND_STATUS(SendStatus.FAIL.toString());
                }
                dao.insertSendInfo(sendInfo);
                FaxStatusMonitoring.getInstance().addMonitor(new AbstractMap.SimpleEntry<FaxSendInfo, BaseFaxServerInfo>(sendInfo,baseFaxServerInfo));

            }catch(Exception e) {
                if(StringUtil.IsNullOrEmpty(id)){
                    id = dao.getSequenceNumber();
                }
                sendInfo = newSendInfo(id, baseFaxPolicy, fileNameList, baseFaxServerInfo);
                sendInfo.setC_SEND_STATUS(SendStatus.FAIL.toString());
                sendInfo.setC_DESC(e.getMessage()==null?e.getClass().getName():e.getMessage());
                dao.insertSendInfo(sendInfo);
                logger.log("传真发送异常:" + e.getMessage(), e);
                throw e;
            }

        }
        return ordNos;
    }

    /**
     * Logs in afresh on every call and returns the mapped states, or null when the list is empty
     * or the reply has no rows.
     */
    @Override
    public List<FastFaxState> queryState(List<String> faxIdList,BaseFaxServerInfo baseFaxServerInfo)  throws Exception{
        String userCode=YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();

        IThirdUserRelaService svc=YssServiceFactory.getInstance().createService(IThirdUserRelaService.class);
        ThirdUserRela userInfo=svc.getPojoByCode(userCode);

        TraFaxServerInfo serverInfo = (TraFaxServerInfo)baseFaxServerInfo;
        if(userInfo == null && (StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_USER()) || StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_PWD()))){
            throw new YssRuntimeException(userCode + "的传真用户未设置！");
        }
        String token = "";
        if(userInfo!=null){
            token =this.loginTraService(serverInfo.getC_PATH(), userInfo.getC_THD_USER(), userInfo.getC_THD_PWD());
        }else{
            token =this.loginTraService(serverInfo.getC_PATH(), serverInfo.getC_FAX_USER(), serverInfo.getC_FAX_PWD());
        }
        return querySendFaxStatus(serverInfo.getC_PATH(),token,faxIdList);
    }

    /**
     * Wraps the list query for one id; when nothing comes back it returns a new empty FastFaxState
     * rather than null.
     */
    @Override
    public FastFaxState queryState(String faxId,BaseFaxServerInfo baseFaxServerInfo)  throws Exception{
        String userCode=YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();

        IThirdUserRelaService svc=YssServiceFactory.getInstance().createService(IThirdUserRelaService.class);
        ThirdUserRela userInfo=svc.getPojoByCode(userCode);
        TraFaxServerInfo serverInfo = (TraFaxServerInfo)baseFaxServerInfo;
        if(userInfo == null && (StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_USER()) || StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_PWD()))){
            throw new YssRuntimeException(userCode + "的传真用户未设置！");
        }
        String token = "";
        if(userInfo!=null){
            token =this.loginTraService(serverInfo.getC_PATH(), userInfo.getC_THD_USER(), userInfo.getC_THD_PWD());
        }else{
            token =this.loginTraService(serverInfo.getC_PATH(), serverInfo.getC_FAX_USER(), serverInfo.getC_FAX_PWD());
        }
        List<String> faxIdList = new ArrayList<String>();
        faxIdList.add(faxId);
        List<FastFaxState> states = querySendFaxStatus(serverInfo.getC_PATH(),token,faxIdList);
        if(states != null && states.size() > 0){
            return states.get(0);
        }

        return new FastFaxState();
    }

    /**
     * Returns null both for missing input and for a reply without rows, so callers cannot tell the
     * two apart. serverPath is the host path passed on to send().
     */
    private List<FastFaxState> querySendFaxStatus(String serverPath,String token,List<String> faxIdList) throws Exception{
        // Any null argument or an empty id list short-circuits before a network call.
        if(serverPath == null || token == null || faxIdList == null || faxIdList.size() == 0){
            return null;
        }

        List<FastFaxState> list = null;
        SubSendFaxListIDTable subSendFaxListIDTable = new SubSendFaxListIDTable();
        List<SubSendFaxListIDRow> subSendFaxListIDRows = new ArrayList<SubSendFaxListIDRow>();
        // Each id becomes its own row, so the reply can hold one status row per requested fax.
        for(String faxId : faxIdList){
            SubSendFaxListIDRow subSendFaxListIDRow = new SubSendFaxListIDRow();
            subSendFaxListIDRow.setSubSendFaxListID(faxId);
            subSendFaxListIDRows.add(subSendFaxListIDRow);
        }
        subSendFaxListIDTable.setSubSendFaxListIDRows(subSendFaxListIDRows);
        String subSendFaxListIDXml = JAXBProcessor.toXmlNoHead(subSendFaxListIDTable);

        Object[] params = new Object[]{ token, subSendFaxListIDXml };
        String res = send(serverPath, "QuerySendFaxStatus", params);

        SendFaxStatusTable sendFaxStatusTable = (SendFaxStatusTable)JAXBProcessor.fromXml(res, SendFaxStatusTable.class);
        if(sendFaxStatusTable != null && sendFaxStatusTable.getSendFaxStatusRows() != null && sendFaxStatusTable.getSendFaxStatusRows().size() > 0){
            list = new ArrayList<FastFaxState>();
            List<SendFaxStatusRow> sendFaxStatusRows = sendFaxStatusTable.getSendFaxStatusRows();
            for(SendFaxStatusRow sendFaxStatusRow : sendFaxStatusRows){
                FastFaxState fastFaxState = new FastFaxState();
                fastFaxState.setC_FAX_ID(sendFaxStatusRow.getSubSendFaxListID());
                String sendStatus = sendFaxStatusRow.getSendStatus();
                // An empty status leaves the state's status unset and only fills the failure
                // description.
                if(StringUtil.IsNullOrEmpty(sendStatus)){
                    fastFaxState.setC_DESC("获取传真状态失败");
                } else {
                    // Code 10 maps to SENDING, 11 to SUCCESS and 12 to FAIL; any other code leaves
                    // both status and description unset on the returned state.
                    if(sendStatus.equals("10")){
                        fastFaxState.setStatus(SendStatus.SENDING);
                        fastFaxState.setC_DESC("传真发送中");
                    }else if(sendStatus.equals("11")){
                        fastFaxState.setStatus(SendStatus.SUCCESS);
                        fastFaxState.setC_DESC("传真发送成功，无错误");
                    }else if(sendStatus.equals("12")){
                        fastFaxState.setStatus(SendStatus.FAIL);
                        fastFaxState.setC_DESC("传真发送失败");
                    }
                }
                list.add(fastFaxState);
            }
            return list;
        }

        return list;
    }

    /**
     * Sends one policy like sendFax and then polls until the fax leaves the sending state,
     * returning that final state after updating the stored record with it. A send failure is
     * recorded and rethrown before any polling starts.
     */
    @Override
    public FastFaxState sendFaxSync(BaseFaxPolicy baseFaxPolicy,BaseFaxServerInfo baseFaxServerInfo) throws Exception{
        String id = "";
        List<String> fileNameList = null;
        String token = "";
        String ordNo = "";
        FaxSendInfo sendInfo = null;
        String userCode=YssContextFactory.getInstance().getLogInfo().getLoggingUserCode();

        IThirdUserRelaService svc=YssServiceFactory.getInstance().createService(IThirdUserRelaService.class);
        ThirdUserRela userInfo=svc.getPojoByCode(userCode);
        TraFaxServerInfo serverInfo = (TraFaxServerInfo)baseFaxServerInfo;
        if(userInfo == null && (StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_USER()) || StringUtil.IsNullOrEmpty(serverInfo.getC_FAX_PWD()))){
            throw new YssRuntimeException(userCode + "的传真用户未设置！");
        }
        try {
            fileNameList = new ArrayList<String>();

            if (baseFaxPolicy.getFileList() == null || baseFaxPolicy.getFileList().size() == 0) {
                throw new YssRuntimeException("无待传真的文件");
            }
            id = dao.getSequenceNumber();

            if(userInfo!=null){
                token =this.loginTraService(serverInfo.getC_PATH(), userInfo.getC_THD_USER(), userInfo.getC_THD_PWD()); //登陆服务获取令牌
            }else{
                token =this.loginTraService(serverInfo.getC_PATH(), serverInfo.getC_FAX_USER(), serverInfo.getC_FAX_PWD()); //登陆服务获取令牌
            }
            for(String fileName : baseFaxPolicy.getFileList()){
                File file = new File(fileName);
                if (file.exists()) {
                    fileNameList.add(file.getName());
                }
            }
            long ordId = this.toSendTraService(serverInfo.getC_PATH(),token, baseFaxPolicy); //发送传真
            ordNo = String.valueOf(ordId);
            sendInfo = newSendInfo(id, baseFaxPolicy, fileNameList, baseFaxServerInfo);
            sendInfo.setC_FAX_ID(ordNo);
            if(ordId <= 0){
                sendInfo.setC_SEND_STATUS(SendStatus.FAIL.toString());
            }
            dao.insertSendInfo(sendInfo);
            FaxStatusMonitoring.getInstance().addMonitor(new AbstractMap.SimpleEntry<FaxSendInfo, BaseFaxServerInfo>(sendInfo,baseFaxServerInfo));
        }catch(Exception e) {
            if(StringUtil.IsNullOrEmpty(id)){
                id = dao.getSequenceNumber();
            }
            sendInfo = newSendInfo(id, baseFaxPolicy, fileNameList, baseFaxServerInfo);
            sendInfo.setC_SEND_STATUS(SendStatus.FAIL.toString());
            sendInfo.setC_DESC(e.getMessage()==null?e.getClass().getName():e.getMessage());
            dao.insertSendInfo(sendInfo);
            logger.log("传真发送异常:" + e.getMessage(), e);

            throw e;
        }

        //开始进行循环访问
        FastFaxState state = null;
        // count tracks polling rounds; together with the one-second sleep it bounds the wait.
        int count = 0;
        List<String> faxIdList = new ArrayList<String>();
        faxIdList.add(ordNo);
        List<FastFaxState> states = null;
        // The loop keeps polling while no state has arrived or the state is SENDING or NULL; a
        // round whose query returns null keeps the previous state.
        while(state == null||state.getStatus() == SendStatus.SENDING||state.getStatus() == SendStatus.NULL){
            states=querySendFaxStatus(serverInfo.getC_PATH(),token,faxIdList);
            if( states != null && states.size() > 0){
                state = states.get(0);
            }
            // Sleep happens only while the state is still pending, so a final state found on the
            // first query returns without waiting.
            if( state == null||state.getStatus() == SendStatus.SENDING||state.getStatus() == SendStatus.NULL){
                Thread.sleep(1000);
                // After 20 pending rounds, about 20 seconds of sleep plus up to 5 seconds per
                // query, a synthetic FAIL state ends the loop.
                if(++count == 20){
                    state = new FastFaxState();
                    state.setC_FAX_ID(ordNo);
                    state.setStatus(SendStatus.FAIL);
                    state.setC_DESC("查询状态超时！");
                }
            }
        }

        // The stored record is updated with the final state, whether it came from the server or
        // from the timeout.
        dao.updateSendInfo(sendInfo, state);

        return state;
    }
}
