/*
 * Checks that starting the bundles puts a MailPolicyRegister in the OSGi service registry. It also
 * checks that pojo classes registered through either register class can be looked up by id under
 * app code YSSCP.
 */
package com.brabelor.communicationProtocol.activator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.brabelor.communicationProtocol.TestPlatform;
import com.brabelor.communicationProtocol.mail.policy.service.impl.MailPolicyRegister;
import com.brabelor.communicationProtocol.support.mail.contacts.pojo.Contacts;
import com.brabelor.communicationProtocol.support.mail.send.pojo.SendedMail;
import com.brabelor.communicationProtocol.util.service.impl.ExtentionInfoRegister;
import com.brabelor.framework.CP.IMailPolicyRegister;
import com.brabelor.mvc.pojo.PojoLoader;
import com.brabelor.mvc.pojo.sysinit.PojoInfo;

import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

class CommunicationActivatorTest {

	@Test
	void startRegistersMailPolicyRegisterInTheRegistry() throws Exception {
		BundleContext context = TestPlatform.start();
		Object register = context.getService(context.getServiceReference(IMailPolicyRegister.class.getName()));
		assertInstanceOf(MailPolicyRegister.class, register);
		// Contacts is registered under id Contacts during startup, so this lookup needs no
		// registration in the test itself.
		assertEquals(Contacts.class, PojoLoader.getPojoClassByIdAndAppCode("Contacts", "YSSCP"));
	}

	@Test
	void registeredPojosResolveThroughPojoLoader() throws Exception {
		TestPlatform.start();
		// New ids keep these entries apart from the ones the activators made. The two registers
		// are created directly rather than taken from the registry, yet both feed the lookup
		// PojoLoader serves.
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
