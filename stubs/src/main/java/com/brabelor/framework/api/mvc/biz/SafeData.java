package com.brabelor.framework.api.mvc.biz;

/**
 * Stand-in for the platform's data safety settings of a screen: whether saved rows wait for an
 * audit (N_CHECK above 0) and whether deleted rows go to a recycle bin (N_RECYCLE above 0). The
 * stand-in has neither.
 */
public class SafeData {
	public int getN_CHECK() {
		return 0;
	}

	public int getN_RECYCLE() {
		return 0;
	}
}
