package com.brabelor.framework.util;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's bean helper: a pojo's properties, without "class".
 */
public class PojoUtils {
	public static PropertyDescriptor[] getPropertyDescriptors(Object pojo) {
		try {
			List<PropertyDescriptor> props = new ArrayList<PropertyDescriptor>();
			for (PropertyDescriptor prop : Introspector.getBeanInfo(pojo.getClass()).getPropertyDescriptors()) {
				if (!"class".equals(prop.getName())) {
					props.add(prop);
				}
			}
			return props.toArray(new PropertyDescriptor[0]);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
