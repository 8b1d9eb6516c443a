/*
 * Identifies one service item by items_id, along with the requesting user's open_id. Both are
 * plain nullable fields with no checks.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 项目详情请求
 */
public class ZzlItemsDetailsRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 项目id */
	private Integer items_id;

	/** 用户open_id */
	private String open_id;

	/**
	 * items_id is a boxed Integer, so an absent id reads back as null.
	 */
	public Integer getItems_id() {
		return items_id;
	}

	public void setItems_id(Integer items_id) {
		this.items_id = items_id;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	@Override
	public String toString() {
		return "ZzlItemsDetailsRequest [items_id=" + items_id + ", open_id=" + open_id + "]";
	}
}
