package com.brabelor.framework.log.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the platform's operation log marker; Ignore leaves a method out of the log.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface OperLog {
	boolean Ignore() default false;
}
