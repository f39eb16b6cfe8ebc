package com.brabelor.mvc.pojo.sysinit;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's list head of a screen (screen metadata): here always without
 * columns.
 */
public class ListHeadDtl {
	private List<HeadKey> headKeyList = new ArrayList<HeadKey>();

	public List<HeadKey> getHeadKeyList() {
		return headKeyList;
	}
}
