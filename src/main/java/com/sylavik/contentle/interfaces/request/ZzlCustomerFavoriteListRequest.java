/*
 * Holds the inputs for a paged favorites list: the user's open_id plus a page index and a page
 * size. All three are nullable and are not checked here.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 我的收藏列表请求
 */
public class ZzlCustomerFavoriteListRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 用户open_id */
	private String open_id;

	/** 页码 */
	private Integer page_index;

	/** 每页条数 */
	private Integer page_size;

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	/**
	 * page_index is a boxed Integer, so an omitted page index stays null rather than 0. This class
	 * supplies no default for it or for page_size.
	 */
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

	@Override
	public String toString() {
		return "ZzlCustomerFavoriteListRequest [open_id=" + open_id + ", page_index=" + page_index + ", page_size=" + page_size + "]";
	}
}
