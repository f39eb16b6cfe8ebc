/*
 * Root XML element of the send request. The getter carries the binding, so each list entry is
 * written as a repeated SendFaxListRow element, and a null list writes none.
 */
package com.brabelor.communicationProtocol.fax.tra.param.request;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * <p>Title: SendFaxListTable</p>
 * <p>Description: TRA 接口发送传真列表表对象</p>
 */

@XmlRootElement(name="SendFaxListTable")
public class SendFaxListTable {
    private List<SendFaxListRow> sendFaxListRows;

    @XmlElement(name = "SendFaxListRow")
    public List<SendFaxListRow> getSendFaxListRows() {
        return sendFaxListRows;
    }

    public void setSendFaxListRows(List<SendFaxListRow> sendFaxListRows) {
        this.sendFaxListRows = sendFaxListRows;
    }
}
