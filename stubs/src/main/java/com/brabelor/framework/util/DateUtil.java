package com.brabelor.framework.util;

/**
 * Stand-in for the platform's second date helper, the same as the API's.
 */
public class DateUtil extends com.brabelor.framework.api.util.DateUtil {
}
