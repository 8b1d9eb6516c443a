/*
 * Paged request for the comments on one news item, keyed by informa_id with page index and page
 * size. Unset values remain null.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 资讯评论列表请求
 */
public class ZzlCustomerCommentOnNewsRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 资讯id */
	private Integer informa_id;

	/** 页码 */
	private Integer page_index;

	/** 每页条数 */
	private Integer page_size;

	public Integer getInforma_id() {
		return informa_id;
	}

	public void setInforma_id(Integer informa_id) {
		this.informa_id = informa_id;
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

	@Override
	public String toString() {
		// All three fields appear in the text, shown as null when unset.
		return "ZzlCustomerCommentOnNewsRequest [informa_id=" + informa_id + ", page_index=" + page_index + ", page_size=" + page_size + "]";
	}
}
