/*
 * Boots one shared test host per JVM. It writes a properties file into a fresh temporary home,
 * points platform.home at it, starts an embedded Felix framework and runs both activators against
 * its context. service() makes sure of this start before asking the service factory for an
 * implementation.
 */
package com.brabelor.communicationProtocol;

import com.brabelor.communicationProtocol.activator.CommunicationActivator;
import com.brabelor.communicationProtocol.support.activator.MailSupportActivator;
import com.brabelor.framework.api.service.YssServiceFactory;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Starts the host once per test run: a temporary platform home with an in-memory database, a
 * Felix framework and both bundles' activators.
 */
public final class TestPlatform {
	public static Path home;
	private static BundleContext context;

	public static synchronized BundleContext start() throws Exception {
		// Together with synchronized, this null check lets only one framework start. Later calls
		// return the same context.
		if (context == null) {
			home = Files.createTempDirectory("platform-home");
			// DB_CLOSE_DELAY=-1 keeps each in-memory H2 database alive after its last connection
			// closes, and MODE=Oracle accepts Oracle-style SQL.
			Files.writeString(home.resolve("platform.properties"),
					"db.url=jdbc:h2:mem:main;MODE=Oracle;DB_CLOSE_DELAY=-1\ndb.user=sa\ndb.password=\n"
							+ "login.user=admin\nuser.admin=Administrator\n"
							+ "dblink.SECOND.url=jdbc:h2:mem:second;MODE=Oracle;DB_CLOSE_DELAY=-1\ndblink.SECOND.user=sa\n"
							+ "dblink.SMS.url=jdbc:h2:mem:sms;MODE=Oracle;DB_CLOSE_DELAY=-1\ndblink.SMS.user=sa\n"
							+ "filestore.root=" + home.resolve("files").toString().replace('\\', '/') + "\n");
			System.setProperty("platform.home", home.toString());
			Felix felix = new Felix(Map.of("org.osgi.framework.storage", home.resolve("felix").toString()));
			felix.start();
			context = felix.getBundleContext();
			new MailSupportActivator().start(context);
			new CommunicationActivator().start(context);
		}
		return context;
	}

	public static <T> T service(Class<T> iface) throws Exception {
		start();
		return YssServiceFactory.getInstance().createService(iface);
	}
}
