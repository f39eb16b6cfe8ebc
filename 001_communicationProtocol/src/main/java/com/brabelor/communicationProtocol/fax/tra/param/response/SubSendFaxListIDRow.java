/*
 * Holds the single SubSendFaxListID value of one row, bound by JAXB through its annotated getter.
 */
package com.brabelor.communicationProtocol.fax.tra.param.response;

import javax.xml.bind.annotation.XmlElement;

public class SubSendFaxListIDRow
{
    private String SubSendFaxListID;

    @XmlElement(name = "SubSendFaxListID")
    public String getSubSendFaxListID()
    {
        return SubSendFaxListID;
    }

    public void setSubSendFaxListID(String subSendFaxListID)
    {
        SubSendFaxListID = subSendFaxListID;
    }
}
