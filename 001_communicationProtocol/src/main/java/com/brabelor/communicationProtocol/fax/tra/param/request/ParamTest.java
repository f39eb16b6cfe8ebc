/*
 * Its main method builds one complete send request object tree. A SendFaxListTable holds one
 * SendFaxListRow, and that row holds one SubSendFaxListTable of recipient rows and one
 * FaxFileTable of file rows. The strings set on the fields state each field's expected format, and
 * the comments below sum them up.
 */
package com.brabelor.communicationProtocol.fax.tra.param.request;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: ParamTest</p>
 * <p>Description: TRA 接口中关于几种对象之间的描述</p>
 */
public class ParamTest {
    public ParamTest(){};
    public static void main(String[] args) {
        SendFaxListTable sendFaxListTable = new SendFaxListTable();
        SendFaxListRow sendFaxListRow = new SendFaxListRow();
        sendFaxListRow.setBarcode("barcode");
        sendFaxListRow.setMessage("内容");
        sendFaxListRow.setPriority("0");
        // Both timestamps use the pattern yyyy-MM-dd hh:mm:ss.
        sendFaxListRow.setScheduledDateTime("定时时间串（yyyy-MM-dd hh:mm:ss）");
        sendFaxListRow.setSendFaxDateTime("发送时间串（yyyy-MM-dd hh:mm:ss）");
        sendFaxListRow.setSubject("主题");

        FaxFileTable faxFileTable = new FaxFileTable();
        FaxFileRow faxFileRow = new FaxFileRow();
        // File content goes in as Base64 text of the file's bytes, and the type as a MIME type
        // string such as application/octet-stream.
        faxFileRow.setFaxFile("BASE64String 文件（先将文件读成二进制流然后将二进制流转换成BASE64）");
        faxFileRow.setFaxFileName("文件名称");
        faxFileRow.setFaxFileSize("文件大小");
        faxFileRow.setFaxFileType("文件MIME类型 如（application/octet-stream）");
        List<FaxFileRow> faxFileRows = new ArrayList<FaxFileRow>();
        faxFileRows.add(faxFileRow);
        faxFileTable.setFaxFileRows(faxFileRows);

        SubSendFaxListTable subSendFaxListTable = new SubSendFaxListTable();
        SubSendFaxListRow subSendFaxListRow = new SubSendFaxListRow();
        subSendFaxListRow.setFaxNumber("要发送的传真号");
        // Fax type 0 is an ordinary fax and 1 a forwarded one. The receiver and the receiver
        // company may be empty.
        subSendFaxListRow.setFaxType("传真类型：0 普通 1 转发 ");
        subSendFaxListRow.setReceiver("收件人（可为空）");
        subSendFaxListRow.setReceiverCompany("接收人部门或公司（可为空）");
        List<SubSendFaxListRow> subSendFaxListRows = new ArrayList<SubSendFaxListRow>();
        subSendFaxListRows.add(subSendFaxListRow);
        subSendFaxListTable.setSubSendFaxListRows(subSendFaxListRows);

        List<SubSendFaxListTable> subSendFaxListTables = new ArrayList<SubSendFaxListTable>();
        subSendFaxListTables.add(subSendFaxListTable);
        // The lists are attached by reference, so children could still be added after this point.
        // Every list here holds a single entry.
        sendFaxListRow.setSubSendFaxListTables(subSendFaxListTables);

        List<FaxFileTable> faxFileTables = new ArrayList<FaxFileTable>();
        faxFileTables.add(faxFileTable);
        sendFaxListRow.setFaxFileTables(faxFileTables);

        List<SendFaxListRow> sendFaxListRows = new ArrayList<SendFaxListRow>();
        sendFaxListRows.add(sendFaxListRow);
        sendFaxListTable.setSendFaxListRows(sendFaxListRows);
    }
}
