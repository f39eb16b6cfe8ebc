/*
 * Groups the recipient rows of one fax job. It has no @XmlRootElement and is written as the
 * SubSendFaxListTable element that SendFaxListRow names, with one SubSendFaxListRow element for
 * each list entry.
 */
package com.brabelor.communicationProtocol.fax.tra.param.request;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * <p>Title: SubSendFaxListTable</p>
 * <p>Description: TRA 接口子表对象</p>
 */
public class SubSendFaxListTable {
    public SubSendFaxListTable(){}

    private List<SubSendFaxListRow> subSendFaxListRows;

    @XmlElement(name = "SubSendFaxListRow")
    public List<SubSendFaxListRow> getSubSendFaxListRows() {
        return subSendFaxListRows;
    }

    public void setSubSendFaxListRows(List<SubSendFaxListRow> subSendFaxListRows) {
        this.subSendFaxListRows = subSendFaxListRows;
    }
}
