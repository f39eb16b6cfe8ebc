/*
 * Starts an embedded Felix framework and runs the two activators in ACTIVATORS against its
 * context, then reads standard input one line at a time. For each line, run finds the target in
 * three steps: first among registered OSGi services by name suffix, then by full class name, then
 * through YssServiceFactory. It picks the first public method with that name and argument count
 * whose parameters the JSON arguments convert into, and prints the result as JSON or the error.
 */
package com.brabelor.host;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.service.YssServiceFactory;
import com.brabelor.framework.db.DbPoolFactory;
import com.brabelor.mvc.pojo.PojoLoader;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform host: starts an embedded Felix framework, starts both bundles'
 * activators with its BundleContext, then runs typed commands from standard input, one a line:
 * &lt;ServiceInterface&gt; &lt;method&gt; &lt;JSON array of arguments&gt; (or a class's full name in place of
 * the interface, for a plain class of the bundles). Ends at end of input.
 */
public class HostStart {
	static final String[] ACTIVATORS = {
			"com.brabelor.communicationProtocol.support.activator.MailSupportActivator",
			"com.brabelor.communicationProtocol.activator.CommunicationActivator" };
	static final ObjectMapper MAPPER = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
			.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
			.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);

	private final BundleContext context;
	private Exception lastMismatch;

	public HostStart(BundleContext context) {
		this.context = context;
	}

	public static void main(String[] args) throws Exception {
		DbPoolFactory.getInstance().getPool();
		Map<String, Object> config = new HashMap<String, Object>();
		config.put("org.osgi.framework.storage", new File(PlatformHome.dir(), "felix-cache").getAbsolutePath());
		config.put("org.osgi.framework.storage.clean", "onFirstInit");
		Felix felix = new Felix(config);
		felix.start();
		BundleContext context = felix.getBundleContext();
		for (String name : ACTIVATORS) {
			((BundleActivator) Class.forName(name).getDeclaredConstructor().newInstance()).start(context);
		}
		HostStart host = new HostStart(context);
		System.out.println("Host started. Type: <ServiceInterface> <method> <JSON array of arguments>");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (!line.isBlank()) {
				System.out.println(host.run(line.trim()));
			}
		}
		felix.stop();
		felix.waitForStop(10000);
		System.exit(0);
	}

	/**
	 * Runs one command line and gives the result as JSON, or the exception's message.
	 */
	public String run(String line) {
		try {
			String[] parts = line.split("\\s+", 3);
			JsonNode args = MAPPER.readTree(parts.length > 2 ? parts[2] : "[]");
			Object service = service(parts[0]);
			lastMismatch = null;
			Method method = null;
			Object[] values = null;
			for (Method m : service.getClass().getMethods()) {
				if (m.getName().equals(parts[1]) && m.getParameterCount() == args.size() && values == null) {
					values = convertAll(args, m.getGenericParameterTypes());
					method = m;
				}
			}
			if (values == null) {
				return "No method " + parts[1] + " taking these " + args.size() + " arguments on " + parts[0]
						+ (lastMismatch == null ? "" : ": " + lastMismatch.getMessage());
			}
			return MAPPER.writeValueAsString(method.invoke(service, values));
		} catch (InvocationTargetException e) {
			return "Error: " + e.getCause();
		} catch (Exception e) {
			return "Error: " + e;
		}
	}

	private Object service(String simpleName) throws Exception {
		ServiceReference<?>[] refs = context.getServiceReferences((String) null, null);
		for (ServiceReference<?> ref : refs == null ? new ServiceReference<?>[0] : refs) {
			for (String name : (String[]) ref.getProperty("objectClass")) {
				if (name.endsWith("." + simpleName)) {
					return context.getService(ref);
				}
			}
		}
		if (simpleName.contains(".")) {
			return Class.forName(simpleName).getDeclaredConstructor().newInstance();
		}
		return YssServiceFactory.getInstance().createService(YssServiceFactory.getInstance().findInterface(simpleName));
	}

	/**
	 * The arguments as the parameter types, or null when they don't fit (another overload may).
	 */
	private Object[] convertAll(JsonNode args, Type[] types) {
		try {
			Object[] values = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				values[i] = convert(args.get(i).deepCopy(), types[i]);
			}
			return values;
		} catch (Exception e) {
			lastMismatch = e;
			return null;
		}
	}

	private Object convert(JsonNode node, Type type) throws Exception {
		if (type instanceof TypeVariable) {
			return convert(node, ((TypeVariable<?>) type).getBounds()[0]);
		}
		if (type instanceof ParameterizedType && node.isArray()
				&& Collection.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
			List<Object> list = new ArrayList<Object>();
			for (JsonNode item : node) {
				list.add(convert(item, ((ParameterizedType) type).getActualTypeArguments()[0]));
			}
			return list;
		}
		if (type instanceof Class && BasePojo.class.isAssignableFrom((Class<?>) type) && node.has("dataClass")) {
			Class<?> pojoClass = PojoLoader.getPojoClassByIdAndAppCode(node.get("dataClass").asText(), "YSSCP");
			((ObjectNode) node).remove("dataClass");
			return MAPPER.treeToValue(node, pojoClass);
		}
		return MAPPER.convertValue(node, MAPPER.constructType(type));
	}
}
