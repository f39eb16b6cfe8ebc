package com.brabelor.uco.dataintegration.support.CP.mail.pojo;

import com.brabelor.communicationProtocol.support.mail.policy.pojo.BaseMailPolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the data integration module's mail policy of exported reports: the report, its
 * send mode ("1" one mail a port, "2" all ports together) and the ports it covers.
 */
public class ExportReportMailPolicy extends BaseMailPolicy {
	private static final long serialVersionUID = 1L;
	private String c_REPORT_CODE = "";
	private String c_SEND_MODE = "";
	private List<String> c_PORT_LIST = new ArrayList<String>();

	public String getC_REPORT_CODE() {
		return c_REPORT_CODE;
	}

	public void setC_REPORT_CODE(String c_REPORT_CODE) {
		this.c_REPORT_CODE = c_REPORT_CODE;
	}

	public String getC_SEND_MODE() {
		return c_SEND_MODE;
	}

	public void setC_SEND_MODE(String c_SEND_MODE) {
		this.c_SEND_MODE = c_SEND_MODE;
	}

	public List<String> getC_PORT_LIST() {
		return c_PORT_LIST;
	}

	public void setC_PORT_LIST(List<String> c_PORT_LIST) {
		this.c_PORT_LIST = c_PORT_LIST;
	}
}
