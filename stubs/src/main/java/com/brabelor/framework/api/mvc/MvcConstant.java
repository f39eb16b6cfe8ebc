package com.brabelor.framework.api.mvc;

/**
 * Stand-in for the platform's operation codes of return messages.
 */
public class MvcConstant {
	public static final String _CodeSaveErr = "SaveErr";
	public static final String _CodeDelErr = "DelErr";
	public static final String _CodeUnCheckOK = "CheckOK";
	public static final String _CodeUnCheckErr = "CheckErr";
	public static final String _OPER_AUDIT = "Audit";
	public static final String _OPER_UNAUDIT = "UnAudit";
}
