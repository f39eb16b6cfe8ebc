package com.brabelor.framework.api.bundle;

import com.brabelor.framework.api.context.Context;
import com.brabelor.framework.api.context.YssContextFactory;
import com.brabelor.mvc.pojo.sysinit.PojoInfo;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the platform's activator of application bundles. At start it keeps the context,
 * loads the bundle's declarations from the resource /bundle.properties (appCode, then
 * service.&lt;interface&gt;=&lt;implementation&gt; and pojo.&lt;id&gt;=&lt;class&gt;) into the
 * app's context, then runs the start steps in the platform's order.
 */
public abstract class BaseInternalApplicationActivator implements BundleActivator {
	protected BundleContext context;

	public void start(BundleContext context) throws Exception {
		this.context = context;
		Properties declarations = new Properties();
		try (InputStream in = getClass().getResourceAsStream("/bundle.properties")) {
			declarations.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		Context appContext = new Context(declarations.getProperty("appCode"));
		for (String key : declarations.stringPropertyNames()) {
			String value = declarations.getProperty(key);
			if (key.startsWith("service.")) {
				appContext.addService(key.substring("service.".length()), value);
			} else if (key.startsWith("pojo.")) {
				PojoInfo info = new PojoInfo();
				info.setId(key.substring("pojo.".length()));
				appContext.addPojoMapClass(info, Class.forName(value, true, getClass().getClassLoader()));
			}
		}
		YssContextFactory.getInstance().addAppContext(getClass(), appContext);
		registerService(context);
		registerManageInterface(context);
		registerBundleOperInterface(context);
		afterStart(context);
	}

	public void stop(BundleContext context) throws Exception {
		doStop(context);
	}

	protected void registerService(BundleContext context) throws Exception {
	}

	protected abstract void registerManageInterface(BundleContext context);

	protected abstract void registerBundleOperInterface(BundleContext context);

	protected abstract void afterStart(BundleContext context);

	protected abstract void doStop(BundleContext context);
}
