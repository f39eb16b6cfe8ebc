/*
 * One recipient of a fax job, marshalled by JAXB from its fields in the order Receiver, FaxNumber,
 * FaxType, ReceiverCompany. No constructor is declared, so the implicit no-argument one serves
 * JAXB.
 */
package com.brabelor.communicationProtocol.fax.tra.param.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Title: SubSendFaxListRow</p>
 * <p>Description: TRA 接口子表行对象</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"Receiver","FaxNumber","FaxType","ReceiverCompany"})
public class SubSendFaxListRow {
    // All four fields default to the empty string, so unset ones are written as empty elements. In
    // ParamTest, Receiver and ReceiverCompany may be empty and FaxType is 0 or 1.
    @XmlElement(name = "Receiver")
    private String Receiver = "";
    @XmlElement(name = "FaxNumber")
    private String FaxNumber = "";
    @XmlElement(name = "FaxType")
    private String FaxType = "";
    @XmlElement(name = "ReceiverCompany")
    private String ReceiverCompany = "";

    public String getReceiver() {
        return Receiver;
    }

    public void setReceiver(String receiver) {
        Receiver = receiver;
    }

    public String getFaxNumber() {
        return FaxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        FaxNumber = faxNumber;
    }

    public String getFaxType() {
        return FaxType;
    }

    public void setFaxType(String faxType) {
        FaxType = faxType;
    }

    public String getReceiverCompany() {
        return ReceiverCompany;
    }

    public void setReceiverCompany(String receiverCompany) {
        ReceiverCompany = receiverCompany;
    }
}
