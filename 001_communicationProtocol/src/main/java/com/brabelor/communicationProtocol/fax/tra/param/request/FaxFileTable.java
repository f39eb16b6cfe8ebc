/*
 * Wraps a list of file rows as the FaxFileTable XML element. The binding sits on the getter, so
 * each list entry is written as one FaxFileRow element, and a null list writes none.
 */
package com.brabelor.communicationProtocol.fax.tra.param.request;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * <p>Title: FaxFileTable</p>
 * <p>Description: TRA 文件表对象</p>
 */
@XmlRootElement(name="FaxFileTable")
public class FaxFileTable {
    private List<FaxFileRow> faxFileRows;

    @XmlElement(name = "FaxFileRow")
    public List<FaxFileRow> getFaxFileRows() {
        return faxFileRows;
    }

    public void setFaxFileRows(List<FaxFileRow> faxFileRows) {
        this.faxFileRows = faxFileRows;
    }
}
