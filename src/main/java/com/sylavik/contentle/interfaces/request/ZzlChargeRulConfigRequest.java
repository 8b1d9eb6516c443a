/*
 * Request pairing a category with the user's open_id. Both fields are boxed and stay null until
 * set.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 充值规则请求
 */
public class ZzlChargeRulConfigRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 类别 */
	private Integer category;

	/** 用户open_id */
	private String open_id;

	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	/**
	 * Lists both fields by name, nulls included.
	 */
	@Override
	public String toString() {
		return "ZzlChargeRulConfigRequest [category=" + category + ", open_id=" + open_id + "]";
	}
}
