package com.brabelor.framework.api.mvc.dao.sql;

import java.util.List;

/**
 * Stand-in for the platform's SQL helpers.
 */
public class SqlUtil {
	/**
	 * With an N_CHECK_STATE condition, only audited rows (state 1) of the alias: the clause ends in
	 * " AND " and takes no parameter.
	 */
	public static String getCheckStateClause(List<String> paraNameList, String alias) {
		return paraNameList.contains("N_CHECK_STATE") ? " " + alias + ".N_CHECK_STATE = 1 AND " : "";
	}

	/**
	 * True when the last condition is the search type, which selects a search and binds no value.
	 */
	public static boolean isSearchTypeValueExists(List<String> paraNameList) {
		return !paraNameList.isEmpty() && "SEARCH_TYPE".equals(paraNameList.get(paraNameList.size() - 1));
	}

	public static String toConcatSql(String column, String separator) {
		return "LISTAGG(" + column + ", '" + separator + "') WITHIN GROUP (ORDER BY " + column + ")";
	}
}
