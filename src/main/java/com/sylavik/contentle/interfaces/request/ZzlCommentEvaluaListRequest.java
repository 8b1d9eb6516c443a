/*
 * Paged request for one technician's evaluations: the technician id plus page index and page size,
 * all boxed Integers left null until set.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 技师评价列表请求
 */
public class ZzlCommentEvaluaListRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 技师id */
	private Integer technician_id;

	/** 页码 */
	private Integer page_index;

	/** 每页条数 */
	private Integer page_size;

	public Integer getTechnician_id() {
		return technician_id;
	}

	public void setTechnician_id(Integer technician_id) {
		this.technician_id = technician_id;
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
		// Debug text with all three fields, showing null for any left unset.
		return "ZzlCommentEvaluaListRequest [technician_id=" + technician_id + ", page_index=" + page_index + ", page_size=" + page_size + "]";
	}
}
