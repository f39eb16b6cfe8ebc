package com.brabelor.framework.resource.mgr.pojo;

import java.io.Serializable;

/**
 * Stand-in for the platform's file transfer chunk: a file name, the chunk number and its bytes.
 */
public class FileTrans implements Serializable {
	private static final long serialVersionUID = 1L;
	private String c_FileName;
	private int n_Index;
	private byte[] b_FileBytes;

	public String getC_FileName() {
		return c_FileName;
	}

	public void setC_FileName(String c_FileName) {
		this.c_FileName = c_FileName;
	}

	public int getN_Index() {
		return n_Index;
	}

	public void setN_Index(int n_Index) {
		this.n_Index = n_Index;
	}

	public byte[] getB_FileBytes() {
		return b_FileBytes;
	}

	public void setB_FileBytes(byte[] b_FileBytes) {
		this.b_FileBytes = b_FileBytes;
	}
}
