package com.brabelor.framework.api.common.co;

/**
 * Stand-in for the platform's base of read-only data admins.
 */
public class BaseAdmin {
}
