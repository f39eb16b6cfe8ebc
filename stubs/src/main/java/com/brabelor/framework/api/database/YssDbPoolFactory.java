package com.brabelor.framework.api.database;

import com.brabelor.framework.db.DbPoolFactory;

/**
 * Stand-in for the platform's pool lookup by bundle: every bundle uses the main database.
 */
public class YssDbPoolFactory {
	private static final YssDbPoolFactory INSTANCE = new YssDbPoolFactory();

	public static YssDbPoolFactory getInstance() {
		return INSTANCE;
	}

	public DbPool getDbPool(Class<?> activatorClass) {
		return DbPoolFactory.getInstance().getPool();
	}
}
