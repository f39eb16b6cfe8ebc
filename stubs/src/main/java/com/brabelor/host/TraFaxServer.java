/*
 * Keeps all state in memory: Login hands out a random token when the password matches, and the
 * other two operations refuse any token not issued. SendFax numbers jobs from 5001 upwards and
 * records the first FaxNumber and every FaxFileName. Status queries are counted per id, so the
 * first answer is "10" and later ones "12" or "11"; ids never sent get an empty status.
 */
package com.brabelor.host;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.ws.Endpoint;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the Tra fax server: a SOAP service published with CXF at
 * http://127.0.0.1:&lt;port&gt;/TraFaxWebService/FaxService.asmx with Login(user, password, flag)
 * (a token for a known user, a fault otherwise), SendFax(token, SendFaxListTable XML) (keeps the
 * files, answers a SubSendFaxListTable with a new id) and QuerySendFaxStatus(token, XML of ids)
 * (answers a SendFaxStatusTable). A fax is "10" (sending) at its first query and final from the
 * second on: "12" (failed) when its fax number ends in 0, "11" (sent) otherwise.
 */
@WebService(serviceName = "FaxService", targetNamespace = "http://tempuri.org/")
public class TraFaxServer {
	private final Map<String, String> users;
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final Map<String, String> faxNumbers = new ConcurrentHashMap<String, String>();
	private final Map<String, List<String>> files = new ConcurrentHashMap<String, List<String>>();
	private final Map<String, Integer> queries = new ConcurrentHashMap<String, Integer>();
	private final AtomicLong ids = new AtomicLong(5000);
	private Endpoint endpoint;

	public TraFaxServer(Map<String, String> users) {
		this.users = users;
	}

	public TraFaxServer publish(int port) {
		endpoint = Endpoint.publish("http://127.0.0.1:" + port + "/TraFaxWebService/FaxService.asmx", this);
		return this;
	}

	@WebMethod(exclude = true)
	public void stop() {
		endpoint.stop();
	}

	@WebMethod(operationName = "Login")
	public String login(@WebParam(name = "userName") String userName, @WebParam(name = "password") String password,
			@WebParam(name = "flag") boolean flag) {
		if (password == null || !password.equals(users.get(userName))) {
			throw new IllegalArgumentException("Login refused for " + userName);
		}
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		return token;
	}

	@WebMethod(operationName = "SendFax")
	public String sendFax(@WebParam(name = "token") String token, @WebParam(name = "xml") String xml) throws Exception {
		checkToken(token);
		Document request = parse(xml);
		String id = String.valueOf(ids.incrementAndGet());
		faxNumbers.put(id, text(request.getElementsByTagName("FaxNumber"), 0));
		List<String> names = new ArrayList<String>();
		NodeList fileNames = request.getElementsByTagName("FaxFileName");
		for (int i = 0; i < fileNames.getLength(); i++) {
			names.add(text(fileNames, i));
		}
		files.put(id, names);
		return "<SubSendFaxListTable><SubSendFaxListIDRow><SubSendFaxListID>" + id
				+ "</SubSendFaxListID></SubSendFaxListIDRow></SubSendFaxListTable>";
	}

	@WebMethod(operationName = "QuerySendFaxStatus")
	public String querySendFaxStatus(@WebParam(name = "token") String token, @WebParam(name = "xml") String xml) throws Exception {
		checkToken(token);
		NodeList asked = parse(xml).getElementsByTagName("SubSendFaxListID");
		StringBuilder answer = new StringBuilder("<SendFaxStatusTable>");
		for (int i = 0; i < asked.getLength(); i++) {
			String id = text(asked, i);
			String number = faxNumbers.get(id);
			String status = "";
			if (number != null) {
				status = queries.merge(id, 1, Integer::sum) == 1 ? "10" : number.endsWith("0") ? "12" : "11";
			}
			answer.append("<SendFaxStatusRow><SubSendFaxListID>").append(id).append("</SubSendFaxListID><SendStatus>")
					.append(status).append("</SendStatus><LastErrorMsg>").append("12".equals(status) ? "busy" : "")
					.append("</LastErrorMsg></SendFaxStatusRow>");
		}
		return answer.append("</SendFaxStatusTable>").toString();
	}

	private void checkToken(String token) {
		if (!tokens.contains(token)) {
			throw new IllegalArgumentException("Not logged in");
		}
	}

	private static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private static String text(NodeList nodes, int index) {
		return nodes.getLength() > index ? nodes.item(index).getTextContent() : "";
	}
}
