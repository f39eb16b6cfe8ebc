package com.brabelor.framework.db;

import com.brabelor.framework.api.common.co.DbLink;
import com.brabelor.framework.api.database.DbPool;
import com.brabelor.framework.api.exception.DataAccessException;
import com.brabelor.host.PlatformHome;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's pool factory: the main database of platform.properties (db.url,
 * db.user, db.password), or the database of a link. The first time a main database is reached,
 * every classpath resource named schema.sql runs on it, so the platform's and the bundles'
 * missing tables are created.
 */
public class DbPoolFactory {
	private static final Map<String, DbPool> POOLS = new ConcurrentHashMap<String, DbPool>();
	private final String url;
	private final String user;
	private final String password;

	private final boolean main;

	private DbPoolFactory(String url, String user, String password, boolean main) {
		this.url = url;
		this.user = user;
		this.password = password;
		this.main = main;
	}

	public static DbPoolFactory getInstance() {
		return new DbPoolFactory(PlatformHome.get("db.url"), PlatformHome.get("db.user"), PlatformHome.get("db.password"), true);
	}

	public static DbPoolFactory getInstance(DbLink link) {
		return new DbPoolFactory(link.getC_CONN_URL(), link.getC_CONN_USER(), link.getC_CONN_PWD(), false);
	}

	public DbPool getPool() {
		return POOLS.computeIfAbsent(url, key -> main ? createSchema(new DbPool(url, user, password)) : new DbPool(url, user, password));
	}

	public DbPool getPool(String code) {
		return getPool();
	}

	private static DbPool createSchema(DbPool pool) {
		try (Connection conn = pool.getConnection(); Statement st = conn.createStatement()) {
			Enumeration<URL> scripts = DbPoolFactory.class.getClassLoader().getResources("schema.sql");
			while (scripts.hasMoreElements()) {
				try (InputStream in = scripts.nextElement().openStream()) {
					for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*(\\r?\\n|$)")) {
						if (!sql.replaceAll("(?m)^\\s*--.*$", "").isBlank()) {
							st.execute(sql);
						}
					}
				}
			}
			return pool;
		} catch (Exception e) {
			throw new DataAccessException("Cannot create the schema: " + e.getMessage(), e);
		}
	}
}
