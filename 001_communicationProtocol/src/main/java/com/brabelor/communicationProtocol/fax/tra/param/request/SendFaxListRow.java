/*
 * One fax job in the send request, marshalled by JAXB from its fields. The header strings come
 * first, followed by the recipient tables and the file tables. propOrder fixes the element order
 * as Subject, Message, SendFaxDateTime, ScheduledDateTime, Priority and Barcode, then every
 * SubSendFaxListTable, then every FaxFileTable.
 */
package com.brabelor.communicationProtocol.fax.tra.param.request;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Title: SendFaxListRow</p>
 * <p>Description: TRA 接口发送传真列表对象</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"Subject","Message","SendFaxDateTime","ScheduledDateTime","Priority","Barcode","subSendFaxListTables","faxFileTables"})
public class SendFaxListRow {
    public SendFaxListRow(){}

    // Header strings default to empty, so unset ones still appear as empty elements. propOrder
    // refers to these field names, so renaming one means updating propOrder too.
    @XmlElement(name = "Subject")
    private String Subject = "";
    @XmlElement(name = "Message")
    private String Message = "";
    @XmlElement(name = "SendFaxDateTime")
    private String SendFaxDateTime = "";
    @XmlElement(name = "ScheduledDateTime")
    private String ScheduledDateTime = "";
    @XmlElement(name = "Priority")
    private String Priority = "";
    @XmlElement(name = "Barcode")
    private String Barcode = "";

    // Each list entry becomes its own SubSendFaxListTable element wrapping SubSendFaxListRow
    // children. The list starts null, and a null list writes no elements.
    @XmlElement(name = "SubSendFaxListTable")
    private List<SubSendFaxListTable> subSendFaxListTables;
    // Each entry becomes a FaxFileTable element with its FaxFileRow children, so one job can carry
    // several file groups.
    @XmlElement(name = "FaxFileTable")
    private List<FaxFileTable> faxFileTables;

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getSendFaxDateTime() {
        return SendFaxDateTime;
    }

    public void setSendFaxDateTime(String sendFaxDateTime) {
        SendFaxDateTime = sendFaxDateTime;
    }

    public String getScheduledDateTime() {
        return ScheduledDateTime;
    }

    public void setScheduledDateTime(String scheduledDateTime) {
        ScheduledDateTime = scheduledDateTime;
    }

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }

    public List<SubSendFaxListTable> getSubSendFaxListTables() {
        return subSendFaxListTables;
    }

    public void setSubSendFaxListTables(List<SubSendFaxListTable> subSendFaxListTables) {
        this.subSendFaxListTables = subSendFaxListTables;
    }

    public List<FaxFileTable> getFaxFileTables() {
        return faxFileTables;
    }

    public void setFaxFileTables(List<FaxFileTable> faxFileTables) {
        this.faxFileTables = faxFileTables;
    }
}
