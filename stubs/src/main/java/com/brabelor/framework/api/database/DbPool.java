package com.brabelor.framework.api.database;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.regex.Pattern;

/**
 * Stand-in for the platform's connection pool: a new connection to one database per call. The
 * database is H2 in Oracle mode, so the connections translate the one construct H2 lacks,
 * TABLE(?), into UNNEST(CAST(? AS VARCHAR ARRAY)).
 */
public class DbPool {
	private static final Pattern TABLE_PARAM = Pattern.compile("(?i)\\btable\\s*\\(\\s*\\?\\s*\\)");
	private final String url;
	private final String user;
	private final String password;

	public DbPool(String url, String user, String password) {
		this.url = url;
		this.user = user;
		this.password = password;
	}

	public Connection getConnection() throws SQLException {
		Connection target = DriverManager.getConnection(url, user, password);
		return (Connection) Proxy.newProxyInstance(DbPool.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					if (method.getName().startsWith("prepare") && args != null && args[0] instanceof String) {
						args[0] = TABLE_PARAM.matcher((String) args[0]).replaceAll("UNNEST(CAST(? AS VARCHAR ARRAY))");
					}
					try {
						return method.invoke(target, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}
}
