package com.brabelor.framework.api.common.co;

/**
 * Stand-in for the platform's auditable parameter pojo: the audit fields and the use period.
 */
public class AuditableParamPojo extends ParamPojo {
	private static final long serialVersionUID = 1L;
	private String operator = "";
	private String auditDate = "";
	private int auditState;
	private String startUseDate = "";
	private String endUseDate = "";

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getAuditDate() {
		return auditDate;
	}

	public void setAuditDate(String auditDate) {
		this.auditDate = auditDate;
	}

	public int getAuditState() {
		return auditState;
	}

	public void setAuditState(int auditState) {
		this.auditState = auditState;
	}

	public String getStartUseDate() {
		return startUseDate;
	}

	public void setStartUseDate(String startUseDate) {
		this.startUseDate = startUseDate;
	}

	public String getEndUseDate() {
		return endUseDate;
	}

	public void setEndUseDate(String endUseDate) {
		this.endUseDate = endUseDate;
	}
}
