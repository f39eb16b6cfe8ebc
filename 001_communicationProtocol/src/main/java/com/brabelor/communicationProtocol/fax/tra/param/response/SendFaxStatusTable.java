/*
 * Root JAXB type for a SendFaxStatusTable document, where each repeated SendFaxStatusRow child
 * element becomes one entry in the list, in document order.
 */
package com.brabelor.communicationProtocol.fax.tra.param.response;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "SendFaxStatusTable")
public class SendFaxStatusTable
{
    List<SendFaxStatusRow> sendFaxStatusRows;

    /**
     * The binding is declared on the getter; the package-private field itself carries no
     * annotation.
     */
    @XmlElement(name = "SendFaxStatusRow")
    public List<SendFaxStatusRow> getSendFaxStatusRows()
    {
        return sendFaxStatusRows;
    }

    public void setSendFaxStatusRows(List<SendFaxStatusRow> sendFaxStatusRows)
    {
        this.sendFaxStatusRows = sendFaxStatusRows;
    }
    
}
