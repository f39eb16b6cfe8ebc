package com.brabelor.framework.api.bundle;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Stand-in for the platform's activator of API bundles: keeps the bundle context.
 */
public class BaseSupportActivator implements BundleActivator {
	protected BundleContext context;

	public void start(BundleContext context) throws Exception {
		this.context = context;
	}

	public void stop(BundleContext context) throws Exception {
		this.context = null;
	}
}
