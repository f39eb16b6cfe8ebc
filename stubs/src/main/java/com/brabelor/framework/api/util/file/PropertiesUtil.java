/*
 * Loads a properties file from disk as UTF-8.
 */
package com.brabelor.framework.api.util.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the platform's properties file reader (UTF-8).
 */
public class PropertiesUtil {
	public java.util.Properties Properties(String fileName) throws IOException {
		java.util.Properties properties = new java.util.Properties();
		try (InputStream in = new FileInputStream(fileName)) {
			properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		return properties;
	}
}
