/*
 * Root JAXB type whose repeated SubSendFaxListIDRow children are collected into a list of rows.
 */
package com.brabelor.communicationProtocol.fax.tra.param.response;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The XML root name is SubSendFaxListTable, without "ID", so incoming documents must use that tag
 * even though the class name differs.
 */
@XmlRootElement(name = "SubSendFaxListTable")
public class SubSendFaxListIDTable
{
    private List<SubSendFaxListIDRow> subSendFaxListIDRows;

    @XmlElement(name = "SubSendFaxListIDRow")
    public List<SubSendFaxListIDRow> getSubSendFaxListIDRows()
    {
        return subSendFaxListIDRows;
    }

    public void setSubSendFaxListIDRows(
            List<SubSendFaxListIDRow> subSendFaxListIDRows)
    {
        this.subSendFaxListIDRows = subSendFaxListIDRows;
    }
    
}
