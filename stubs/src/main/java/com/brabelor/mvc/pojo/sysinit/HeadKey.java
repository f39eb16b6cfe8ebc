package com.brabelor.mvc.pojo.sysinit;

/**
 * Stand-in for the platform's list head column (screen metadata); the stand-in keeps none of its
 * properties.
 */
public class HeadKey {
}
