/*
 * Mutable holder of a query's rows, heads, page, outcome and menu id; setDataList casts its
 * wildcard list.
 */
package com.brabelor.framework.api.servlet.pojo;

import com.brabelor.framework.api.common.co.BasePojo;
import com.brabelor.framework.api.common.co.PageInation;
import com.brabelor.mvc.pojo.sysinit.HeadKey;

import java.util.List;

/**
 * Stand-in for the platform's query result: the rows, the list heads, the page and the outcome.
 */
public class QueryRes {
	private List<BasePojo> dataList;
	private List<HeadKey> headKeyList;
	private PageInation page;
	private String operRes;
	private String menuId;

	public List<BasePojo> getDataList() {
		return dataList;
	}

	@SuppressWarnings("unchecked")
	public void setDataList(List<? extends BasePojo> dataList) {
		this.dataList = (List<BasePojo>) dataList;
	}

	public List<HeadKey> getHeadKeyList() {
		return headKeyList;
	}

	public void setHeadKeyList(List<HeadKey> headKeyList) {
		this.headKeyList = headKeyList;
	}

	public PageInation getPage() {
		return page;
	}

	public void setPage(PageInation page) {
		this.page = page;
	}

	public String getOperRes() {
		return operRes;
	}

	public void setOperRes(String operRes) {
		this.operRes = operRes;
	}

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
}
