package com.brabelor.communicationProtocol.support.activator;

import com.brabelor.framework.api.bundle.BaseSupportActivator;

/**
 * 邮件支持活动器
 *
 */
public class MailSupportActivator extends BaseSupportActivator {

}
