/*
 * Starts the communication protocol bundle on the OSGi framework. The inherited start and
 * registerService only delegate to the base activator, and the three empty hooks add nothing. The
 * work is in afterStart, which publishes a MailPolicyRegister as an OSGi service under the
 * IMailPolicyRegister interface name and then has the fax send service resume its status query
 * task.
 */
package com.brabelor.communicationProtocol.activator;

import com.brabelor.communicationProtocol.mail.policy.service.impl.MailPolicyRegister;
import com.brabelor.communicationProtocol.support.fax.send.service.IFastFaxSendService;
import com.brabelor.framework.CP.IMailPolicyRegister;
import com.brabelor.framework.api.bundle.BaseInternalApplicationActivator;
import com.brabelor.framework.api.logger.LogManager;
import com.brabelor.framework.api.service.YssServiceFactory;

import org.osgi.framework.BundleContext;

public class CommunicationActivator extends BaseInternalApplicationActivator {
	protected void registerBundleOperInterface(BundleContext context) {
	}

	protected void doStop(BundleContext context) {
	}

	protected void registerManageInterface(BundleContext context) {
	}

	protected void afterStart(BundleContext bundleContext) {
		// Registration runs before the fax task resumes, so an exception from registerService also
		// skips the resume. Any exception here is only logged and does not fail the bundle start.
		try {
			MailPolicyRegister mailPolicyRegister = new MailPolicyRegister();
			bundleContext.registerService(IMailPolicyRegister.class.getName(),
					mailPolicyRegister, null);
			IFastFaxSendService faxSendService = YssServiceFactory.getInstance()
					.createService(IFastFaxSendService.class);
			faxSendService.resumeQueryStatusTask();
		} catch (Exception caught) {
			LogManager.getLogger(this.getClass()).log(caught.getMessage(),
					caught);
		}
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	@Override
	protected void registerService(BundleContext context) throws Exception {
		super.registerService(context);
	}

}
