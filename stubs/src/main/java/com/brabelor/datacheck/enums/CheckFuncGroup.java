package com.brabelor.datacheck.enums;

/**
 * Stand-in for the platform's data check function groups.
 */
public enum CheckFuncGroup {
	Add, Edit, Delete
}
