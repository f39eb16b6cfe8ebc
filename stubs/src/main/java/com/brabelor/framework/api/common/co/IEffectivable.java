package com.brabelor.framework.api.common.co;

/**
 * Stand-in for the platform's marker of pojos whose rows take effect over a date range.
 */
public interface IEffectivable {
}
