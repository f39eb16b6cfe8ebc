/*
 * Adds nothing to GeneralDao. All reads go through inherited methods such as queryByCondition,
 * which MailServerAdmin calls.
 */
package com.brabelor.communicationProtocol.mail.server.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

/**
 * 邮件服务器Dao，表名与字段来自传入的SQL构造器
 */
public class MailServerDao extends GeneralDao {

	public MailServerDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}
}
