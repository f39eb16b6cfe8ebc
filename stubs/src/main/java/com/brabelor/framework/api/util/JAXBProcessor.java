/*
 * JAXB conversion with a new context per call; marshalling errors become IllegalArgumentException.
 */
package com.brabelor.framework.api.util;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Stand-in for the platform's XML helper (JAXB).
 */
public class JAXBProcessor {
	/**
	 * The object as XML without the XML declaration.
	 */
	public static String toXmlNoHead(Object value) {
		try {
			Marshaller marshaller = JAXBContext.newInstance(value.getClass()).createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
			StringWriter out = new StringWriter();
			marshaller.marshal(value, out);
			return out.toString();
		} catch (JAXBException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static Object fromXml(String xml, Class<?> clazz) throws Exception {
		return JAXBContext.newInstance(clazz).createUnmarshaller().unmarshal(new StringReader(xml));
	}
}
