package com.brabelor.communicationProtocol.support.fax.pojo;

public class HttpPutfilePojo {
	/**
	 * The id the fax server gives an uploaded file.
	 */
	private String fileid;

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}
}
