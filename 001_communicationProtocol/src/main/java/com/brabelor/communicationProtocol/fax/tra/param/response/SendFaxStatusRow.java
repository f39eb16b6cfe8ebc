/*
 * Maps one row of a fax send-status response, which is one per sub-send entry, onto plain string
 * properties for JAXB. Each value stays as raw text: status, time, duration, cost, page count and
 * last error message. It is read by exposing annotated getter and setter pairs, and it is meant to
 * be used as the repeated element inside SendFaxStatusTable.
 */
package com.brabelor.communicationProtocol.fax.tra.param.response;

import javax.xml.bind.annotation.XmlElement;

public class SendFaxStatusRow
{
    /**
     * Values are never parsed here, so callers must convert time, duration, cost and page count
     * themselves; a missing element leaves its field null.
     */
    private String SubSendFaxListID;
    private String SendStatus;
    private String SendTime;
    private String Duration;
    private String FaxCost;
    private String SendPages;
    private String LastErrorMsg;
    
    /**
     * The annotations sit on the getters, so JAXB binds through the accessor pairs, and each
     * element name must match the XML tag exactly, case included.
     */
    @XmlElement(name = "SubSendFaxListID")
    public String getSubSendFaxListID()
    {
        return SubSendFaxListID;
    }
    public void setSubSendFaxListID(String subSendFaxListID)
    {
        SubSendFaxListID = subSendFaxListID;
    }
    @XmlElement(name = "SendStatus")
    public String getSendStatus()
    {
        return SendStatus;
    }
    public void setSendStatus(String sendStatus)
    {
        SendStatus = sendStatus;
    }
    @XmlElement(name = "SendTime")
    public String getSendTime()
    {
        return SendTime;
    }
    public void setSendTime(String sendTime)
    {
        SendTime = sendTime;
    }
    @XmlElement(name = "Duration")
    public String getDuration()
    {
        return Duration;
    }
    public void setDuration(String duration)
    {
        Duration = duration;
    }
    @XmlElement(name = "FaxCost")
    public String getFaxCost()
    {
        return FaxCost;
    }
    public void setFaxCost(String faxCost)
    {
        FaxCost = faxCost;
    }
    @XmlElement(name = "SendPages")
    public String getSendPages()
    {
        return SendPages;
    }
    public void setSendPages(String sendPages)
    {
        SendPages = sendPages;
    }
    @XmlElement(name = "LastErrorMsg")
    public String getLastErrorMsg()
    {
        return LastErrorMsg;
    } 
    public void setLastErrorMsg(String lastErrorMsg)
    {
        LastErrorMsg = lastErrorMsg;
    }
    
}
