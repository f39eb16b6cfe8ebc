package com.brabelor.communicationProtocol.activator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.brabelor.communicationProtocol.mail.policy.service.impl.MailPolicyRegister;
import com.brabelor.communicationProtocol.support.activator.MailSupportActivator;
import com.brabelor.communicationProtocol.support.mail.contacts.pojo.Contacts;
import com.brabelor.communicationProtocol.support.mail.send.pojo.SendedMail;
import com.brabelor.communicationProtocol.util.service.impl.ExtentionInfoRegister;
import com.brabelor.framework.CP.IMailPolicyRegister;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.mvc.pojo.sysinit.PojoInfo;

import org.apache.felix.framework.Felix;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;

import java.nio.file.Path;
import java.util.Map;

class CommunicationActivatorTest {
	@TempDir
	static Path home;
	static Felix felix;
	static BundleContext context;

	@BeforeAll
	static void startBundles() throws Exception {
		System.setProperty("platform.home", home.toString());
		felix = new Felix(Map.of("org.osgi.framework.storage", home.resolve("felix").toString()));
		felix.start();
		context = felix.getBundleContext();
		new MailSupportActivator().start(context);
		new CommunicationActivator().start(context);
	}

	@AfterAll
	static void stopFramework() throws Exception {
		felix.stop();
		felix.waitForStop(10000);
	}

	@Test
	void startRegistersMailPolicyRegisterInTheRegistry() {
		Object register = context.getService(context.getServiceReference(IMailPolicyRegister.class.getName()));
		assertInstanceOf(MailPolicyRegister.class, register);
		assertEquals(Contacts.class, PojoLoader.getPojoClassByIdAndAppCode("Contacts", "YSSCP"));
	}

	@Test
	void registeredPojosResolveThroughPojoLoader() {
		PojoInfo mailInfo = new PojoInfo();
		mailInfo.setId("RegisteredByMail");
		new MailPolicyRegister().registPojo(mailInfo, SendedMail.class);
		PojoInfo extInfo = new PojoInfo();
		extInfo.setId("RegisteredByExt");
		new ExtentionInfoRegister().registPojo(extInfo, Contacts.class);
		assertEquals(SendedMail.class, PojoLoader.getPojoClassByIdAndAppCode("RegisteredByMail", "YSSCP"));
		assertEquals(Contacts.class, PojoLoader.getPojoClassByIdAndAppCode("RegisteredByExt", "YSSCP"));
	}
}
