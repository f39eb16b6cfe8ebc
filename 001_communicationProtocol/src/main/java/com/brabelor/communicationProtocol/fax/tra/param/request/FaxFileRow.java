/*
 * One file entry of a fax request, bound to XML by JAXB through its fields. Every value is a
 * string; ParamTest puts Base64 text of the file bytes into FaxFile.
 */
package com.brabelor.communicationProtocol.fax.tra.param.request;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Title: FaxFileRow</p>
 * <p>Description: TRA 文件行对象</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"FaxFileName","FaxFile","FaxFileType","FaxFileSize"})
public class FaxFileRow {
    // JAXB needs this no-argument constructor to create instances when unmarshalling.
    public FaxFileRow(){};

    // The propOrder names must match these field names exactly, so renaming a field means updating
    // propOrder as well. Fields default to the empty string, so an unset value is written as an
    // empty element rather than being left out.
    @XmlElement(name = "FaxFileName")
    private String FaxFileName = "";
    @XmlElement(name = "FaxFile")
    private String FaxFile = "";
    @XmlElement(name = "FaxFileType")
    private String FaxFileType = "";
    @XmlElement(name = "FaxFileSize")
    private String FaxFileSize = "";

    public String getFaxFileName() {
        return FaxFileName;
    }

    public void setFaxFileName(String faxFileName) {
        FaxFileName = faxFileName;
    }

    public String getFaxFile() {
        return FaxFile;
    }

    public void setFaxFile(String faxFile) {
        FaxFile = faxFile;
    }

    public String getFaxFileType() {
        return FaxFileType;
    }

    public void setFaxFileType(String faxFileType) {
        FaxFileType = faxFileType;
    }

    public String getFaxFileSize() {
        return FaxFileSize;
    }

    public void setFaxFileSize(String faxFileSize) {
        FaxFileSize = faxFileSize;
    }
}
