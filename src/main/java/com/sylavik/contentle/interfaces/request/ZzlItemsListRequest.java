/*
 * Holds paging, category and sort inputs for an item list. parms and sort are raw Integers whose
 * code values this class does not define.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 项目列表请求
 */
public class ZzlItemsListRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 页码 */
	private Integer page_index;

	/** 每页条数 */
	private Integer page_size;

	/** 分类 */
	private Integer parms;

	/** 排序 */
	private Integer sort;

	public Integer getPage_index() {
		return page_index;
	}

	public void setPage_index(Integer page_index) {
		this.page_index = page_index;
	}

	public Integer getPage_size() {
		return page_size;
	}

	public void setPage_size(Integer page_size) {
		this.page_size = page_size;
	}

	/**
	 * Per its field note, parms is the category; any Integer, or null, is stored unchanged.
	 */
	public Integer getParms() {
		return parms;
	}

	public void setParms(Integer parms) {
		this.parms = parms;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	/**
	 * Output follows field order, e.g. "ZzlItemsListRequest [page_index=1, page_size=10,
	 * parms=null, sort=null]".
	 */
	@Override
	public String toString() {
		return "ZzlItemsListRequest [page_index=" + page_index + ", page_size=" + page_size + ", parms=" + parms + ", sort=" + sort + "]";
	}
}
