package com.brabelor.framework.api.common.co;

/**
 * Stand-in for the platform's paging parameters: the page asked for (from 1), its size, and the
 * total found.
 */
public class PageInation {
	private int currPage = 1;
	private int pageSize = 20;
	private int totalNum;

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
}
