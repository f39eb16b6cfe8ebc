package com.brabelor.framework.api.common.co;

/**
 * Stand-in for the platform's parameter pojo: who changed the row last, and when.
 */
public class ParamPojo extends BasePojo {
	private static final long serialVersionUID = 1L;
	private String modifier = "";
	private String modifyDate = "";

	public String getModifier() {
		return modifier;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}
}
