/*
 * Carries a paged order list request for one user: open_id, an orderstate filter, a page index and
 * a page size. All four are nullable and unvalidated.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 订单列表请求
 */
public class ZzlOrderListRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 用户open_id */
	private String open_id;

	/** 订单状态 */
	private Integer orderstate;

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
	 * orderstate is a raw Integer, and this class defines none of its values. Callers must use the
	 * codes that the reader of this request expects.
	 */
	public Integer getOrderstate() {
		return orderstate;
	}

	public void setOrderstate(Integer orderstate) {
		this.orderstate = orderstate;
	}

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
	 * Prints the fields in declaration order and shows null wrappers as null.
	 */
	@Override
	public String toString() {
		return "ZzlOrderListRequest [open_id=" + open_id + ", orderstate=" + orderstate + ", page_index=" + page_index + ", page_size=" + page_size + "]";
	}
}
