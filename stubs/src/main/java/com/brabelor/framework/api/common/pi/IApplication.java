package com.brabelor.framework.api.common.pi;

/**
 * Stand-in for the platform's description of an application server: its file root.
 */
public interface IApplication {
	String getFileRoot();
}
