/*
 * Builds the text of an EastFax send configuration file and writes it to disk. Each field holds
 * one whole line that starts as a key prefix such as "Account = ". The put methods append a value
 * to that prefix, while the set methods replace the whole line, key included. Once the fields are
 * filled, writeToFile joins the header and the key lines in a fixed order with CRLF endings and
 * writes them to the given path, replacing any file already there. Because put appends, an
 * instance is meant to be filled once; putting a value twice writes both values side by side on
 * one line.
 */
package com.brabelor.communicationProtocol.fax.send.fun;

import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.logger.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * EastFax 传真发送配置文件
 *
 */
public class EastFaxEpi {

    /**
     * 日志对象
     */
    private Logger logger = LogManager.getLogger(this.getClass());

    /**
     * 配置文件路径
     */
    private String filePath = "";

    /**
     * 内容头,默认不修改
     */
    private String general = "[General]";

    /**
     * 要发送的单个编号（没有横杠的8个长度）//单发填
     * <p>
     * 例：Account = 11111111
     */
    private String account = "Account = ";

    /**
     * 任务名称 //单发填
     * <p>
     * 例：Subject = 11111111
     */
    private String subject = "Subject = ";

    /**
     * 正文（内容少写这里）//单发填
     * <p>
     * 例：Comments = 内容
     */
    private String comments = "Comments = ";

    /**
     * 附加任务 //单发填
     * <p>
     * 例：FaxFlowAccounts = 11111111
     */
    private String faxFlowAccounts = "FaxFlowAccounts = ";

    /**
     * 单个外传号(没有横杠的8个长度)//单发填
     * <p>
     * 例：SerialNO = 1001
     */
    private String serialNO = "SerialNO = ";

    /**
     * 优先级 //单发填  值为:0-底;3-中;5-高
     * <p>
     * 例：Priority = 0
     */
    private String priority = "Priority = ";

    /**
     * EMAIL报
     * <p>
     * 例：EmailResult = 0
     */
    private String emailResult = "EmailResult = ";

    /**
     * 多个接收方 1单个接收者
     * <p>
     * 例：ReceiverList =
     */
    private String receiverList = "ReceiverList = ";

    /**
     * 数字编号（填写电话号码，如不填写程序会把关键字符置空）//单发填
     */
    private String receiverNumber_1 = "ReceiverNumber_1 = ";

    /**
     * 接收者姓名 //单发填
     */
    private String receiverName_1 = "ReceiverName_1= ";

    /**
     * 接收者单位//单发填
     */
    private String receiverCompany_1 = "ReceiverCompany_1 = ";

    /**
     * 数字编号（填写电话号码，如不填写程序会把关键字符置空）//单发填
     */
    private String receiverNumber_2 = "ReceiverNumber_2= ";

    /**
     * 接收者姓名 //单发填
     */
    private String receiverName_2 = "ReceiverName_2= ";

    /**
     * 接收者单位 //单发填
     */
    private String receiverCompany_2 = "ReceiverCompany_2 = ";

    /**
     * 选择外传线或不选 //单发填
     * <p>
     * 例：SendLine= 02
     */
    private String sendLine = "SendLine= ";

    /**
     * 发送时间 //单发填，写当前时间
     * <p>
     * 例：SendTime= 2022-11-11 11:00:00
     */
    private String sendTime = "SendTime= ";

    /**
     * 是否激活(是否激活1)
     * <p>
     * 例：EastFax = 1
     */
    private String eastFax = "EastFax = ";


    /**
     * Appends to the current line instead of replacing a value. putAccount("11111111") gives
     * "Account = 11111111", and a second call with "22" gives "Account = 1111111122". Every other
     * put method follows the same rule, so each should be called at most once per instance.
     */
    public void putAccount(String account) {
        this.account = this.account + account;
    }

    public void putSubject(String subject) {
        this.subject = this.subject + subject;
    }

    /**
     * Everything passed here lands on one line of the file. A value with its own line breaks would
     * start new lines that the EastFax reader sees as separate entries.
     */
    public void putComments(String comments) {
        this.comments = this.comments + comments;
    }

    public void putFaxFlowAccounts(String faxFlowAccounts) {
        this.faxFlowAccounts = this.faxFlowAccounts + faxFlowAccounts;
    }

    public void putSerialNO(String serialNO) {
        this.serialNO = this.serialNO + serialNO;
    }

    /**
     * The value is appended as given with no check, so whatever text is passed appears after
     * "Priority = ".
     */
    public void putPriority(String priority) {
        this.priority = this.priority + priority;
    }

    public void putEmailResult(String emailResult) {
        this.emailResult = this.emailResult + emailResult;
    }

    public void putReceiverList(String receiverList) {
        this.receiverList = this.receiverList + receiverList;
    }

    /**
     * If this is never called, the file still gets the line with the key and an empty value.
     */
    public void putReceiverNumber_1(String receiverNumber_1) {
        this.receiverNumber_1 = this.receiverNumber_1 + receiverNumber_1;
    }

    public void putReceiverName_1(String receiverName_1) {
        this.receiverName_1 = this.receiverName_1 + receiverName_1;
    }

    public void putReceiverCompany_1(String receiverCompany_1) {
        this.receiverCompany_1 = this.receiverCompany_1 + receiverCompany_1;
    }

    public void putReceiverNumber_2(String receiverNumber_2) {
        this.receiverNumber_2 = this.receiverNumber_2 + receiverNumber_2;
    }

    public void putReceiverName_2(String receiverName_2) {
        this.receiverName_2 = this.receiverName_2 + receiverName_2;
    }

    public void putReceiverCompany_2(String receiverCompany_2) {
        this.receiverCompany_2 = this.receiverCompany_2 + receiverCompany_2;
    }

    public void putSendLine(String sendLine) {
        this.sendLine = this.sendLine + sendLine;
    }

    /**
     * The time is appended as plain text, so the caller must supply it already formatted, for
     * example in the form shown on the field.
     */
    public void putSendTime(String sendTime) {
        this.sendTime = this.sendTime + sendTime;
    }

    public void putEastFax(String eastFax) {
        this.eastFax = this.eastFax + eastFax;
    }

    /**
     * Appends on the same line as "[General]"; the header is only separated from the first key
     * when getFileContent joins the lines.
     */
    public void putGeneral(String general) {
        this.general = this.general + general;
    }

    public Logger getLogger() {
        return logger;
    }

    /**
     * writeToFile logs its IOException through this logger, so replacing it redirects that output.
     */
    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getGeneral() {
        return general;
    }

    /**
     * Replaces the whole header line, "[General]" included; any putGeneral call made afterwards
     * appends to the new text.
     */
    public void setGeneral(String general) {
        this.general = general;
    }

    public String getAccount() {
        return account;
    }

    /**
     * Unlike putAccount, this replaces the entire line, key prefix included.
     * setAccount("11111111") would therefore write the bare value with no "Account = " key. The
     * same holds for every other setter of a line field here.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getFaxFlowAccounts() {
        return faxFlowAccounts;
    }

    public void setFaxFlowAccounts(String faxFlowAccounts) {
        this.faxFlowAccounts = faxFlowAccounts;
    }

    public String getSerialNO() {
        return serialNO;
    }

    public void setSerialNO(String serialNO) {
        this.serialNO = serialNO;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getEmailResult() {
        return emailResult;
    }

    public void setEmailResult(String emailResult) {
        this.emailResult = emailResult;
    }

    public String getReceiverList() {
        return receiverList;
    }

    public void setReceiverList(String receiverList) {
        this.receiverList = receiverList;
    }

    public String getReceiverNumber_1() {
        return receiverNumber_1;
    }

    public void setReceiverNumber_1(String receiverNumber_1) {
        this.receiverNumber_1 = receiverNumber_1;
    }

    public String getReceiverName_1() {
        return receiverName_1;
    }

    public void setReceiverName_1(String receiverName_1) {
        this.receiverName_1 = receiverName_1;
    }

    public String getReceiverCompany_1() {
        return receiverCompany_1;
    }

    public void setReceiverCompany_1(String receiverCompany_1) {
        this.receiverCompany_1 = receiverCompany_1;
    }

    public String getReceiverNumber_2() {
        return receiverNumber_2;
    }

    public void setReceiverNumber_2(String receiverNumber_2) {
        this.receiverNumber_2 = receiverNumber_2;
    }

    public String getReceiverName_2() {
        return receiverName_2;
    }

    public void setReceiverName_2(String receiverName_2) {
        this.receiverName_2 = receiverName_2;
    }

    public String getReceiverCompany_2() {
        return receiverCompany_2;
    }

    public void setReceiverCompany_2(String receiverCompany_2) {
        this.receiverCompany_2 = receiverCompany_2;
    }

    public String getSendLine() {
        return sendLine;
    }

    public void setSendLine(String sendLine) {
        this.sendLine = sendLine;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getEastFax() {
        return eastFax;
    }

    public void setEastFax(String eastFax) {
        this.eastFax = eastFax;
    }

    /**
     * 拼接配置文件内容，每项一行
     *
     * @return 配置文件内容
     */
    private String getFileContent() {
        // Joins seventeen lines in a fixed order, header first and "EastFax = ..." last, and each
        // line ends in CRLF, the last one too. A field that was never put still produces its line
        // with only the key, for example "Subject = ".
        return general + "\r\n" + account + "\r\n" + subject + "\r\n" +
                comments + "\r\n" + faxFlowAccounts + "\r\n" + serialNO +
                "\r\n" + priority + "\r\n" + emailResult + "\r\n" + receiverNumber_1 +
                "\r\n" + receiverName_1 + "\r\n" + receiverCompany_1 + "\r\n" +
                receiverNumber_2 + "\r\n" + receiverName_2 + "\r\n" + receiverCompany_2 +
                "\r\n" + sendLine + "\r\n" + sendTime + "\r\n" + eastFax + "\r\n";
    }

    /**
     * 输出文件
     *
     * @param fileName 文件名
     * @throws IOException 输出文件异常
     */
    public void writeToFile(String fileName) throws IOException {
        // Declared outside the try so that the finally block can reach it.
        FileWriter fileWriter = null;
        try {
            // The content is assembled first, so the file on disk reflects the field values at the
            // moment of this call.
            String data = getFileContent();
            File file = new File(fileName);
            //如果文件存在，则先删除
            if (!file.exists()) {
                // Both branches leave an empty file at the path before anything is written.
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }
            // The file was just created empty, so append mode writes the content from the start.
            // FileWriter encodes text with the platform default charset, which decides how
            // non-ASCII values such as Chinese comments are stored.
            fileWriter = new FileWriter(file, true);
            fileWriter.write(data);
            //刷新并关闭
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            // The error is logged and then rethrown unchanged, so callers still receive the
            // IOException.
            logger.log("", e);
            throw e;
        } finally {
            // On success this runs after the explicit close above. It is what releases the writer
            // when write or flush throws.
            if (fileWriter != null) {
                fileWriter.close();
            }
        }
    }
}
