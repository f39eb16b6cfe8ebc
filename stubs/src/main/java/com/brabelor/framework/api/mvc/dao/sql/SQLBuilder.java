package com.brabelor.framework.api.mvc.dao.sql;

import java.util.List;

/**
 * Stand-in for the platform's SQL builder interface that each DAO package implements: its table,
 * its property-to-column mapping and its condition queries.
 */
public interface SQLBuilder {
	String buildInsertSql(DBNameResolver dbNameResolver);

	String buildUpdateSql(DBNameResolver dbNameResolver);

	String buildDeleteSql(DBNameResolver dbNameResolver);

	String buildSelectSql(DBNameResolver dbNameResolver);

	String getTableName(DBNameResolver dbNameResolver);

	String getColumnNameByProperty(DBNameResolver dbNameResolver, String propName);

	String getRecycleTableName(DBNameResolver dbNameResolver);

	String getLogSequenceName(DBNameResolver dbNameResolver);

	String getQueryConditionSql(List<String> paraNameList) throws Exception;

	String getQueryConditionCountSql(List<String> paraNameList) throws Exception;
}
