/*
 * Describes one entry in an item's service contents, a name and a duration; it is the element type
 * of the service-content list in the item detail response.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 项目详情里面的服务内容实体类
 */
public class ZzlPedicureItem implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/** 服务项目名称 */
	private String pedicure_item_name;
	
	/** 服务项目时长 */
	private Integer pedicure_item_duration;

	public String getPedicure_item_name() {
		return pedicure_item_name;
	}

	public void setPedicure_item_name(String pedicure_item_name) {
		this.pedicure_item_name = pedicure_item_name;
	}

	/**
	 * Boxed, so null means no duration was set rather than zero.
	 */
	public Integer getPedicure_item_duration() {
		return pedicure_item_duration;
	}

	public void setPedicure_item_duration(Integer pedicure_item_duration) {
		this.pedicure_item_duration = pedicure_item_duration;
	}
	
	@Override
	public String toString() {
		return "ZzlPedicureItem [pedicure_item_name=" + pedicure_item_name + ", pedicure_item_duration="
				+ pedicure_item_duration + "]";
	}
}
