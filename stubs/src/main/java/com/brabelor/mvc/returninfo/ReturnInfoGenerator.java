package com.brabelor.mvc.returninfo;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.mvc.dao.GeneralDao;

import java.util.List;

/**
 * Stand-in for the platform's return messages of screen operations.
 */
public class ReturnInfoGenerator {
	public static String getSaveOKStr(String menuId) {
		return "Saved";
	}

	public static String getSaveOKStr(String menuId, List<String> ids) {
		return "Saved: " + String.join(",", ids);
	}

	public static String getUpdateOKStr(String menuId) {
		return "Updated";
	}

	public static String getDeleteOKSaveOkStr(String menuId) {
		return "Deleted";
	}

	public static String getChkUniqueErrStrs(String message, GeneralDao dao, BasePojo pojo) {
		return "Already exists: " + pojo.getId();
	}

	public static String getOperErrMsg(String code, String menuId) {
		return "Failed: " + code;
	}

	public static String getDateErrStr() {
		return "Invalid date";
	}

	public static String getOperOKStr(String code, String oper, String menuId, List<String> ids) {
		return oper + " " + code + ": " + String.join(",", ids);
	}
}
