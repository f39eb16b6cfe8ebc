/*
 * Contacts data access object whose only code passes its connection pool and SQL builder up to
 * GeneralDao.
 */
package com.brabelor.communicationProtocol.mail.contacts.dao;

import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.mvc.dao.GeneralDao;
import com.brabelor.framework.api.mvc.dao.sql.SQLBuilder;

public class ContactsDao extends GeneralDao{

	public ContactsDao(DbPool pool, SQLBuilder sqlBuilder) {
		super(pool, sqlBuilder);
	}
}
