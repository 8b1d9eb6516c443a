/*
 * Pairs a user open_id with an order_id for one order's details. It has the same two fields as
 * ZzlDelTechnicianTimeRequest but is a separate type.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 订单详情请求
 */
public class ZzlOrderDetailsRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 用户open_id */
	private String open_id;

	/** 订单id */
	private Integer order_id;

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	/**
	 * An unset order_id stays null, and nothing here guards against that.
	 */
	public Integer getOrder_id() {
		return order_id;
	}

	public void setOrder_id(Integer order_id) {
		this.order_id = order_id;
	}

	@Override
	public String toString() {
		return "ZzlOrderDetailsRequest [open_id=" + open_id + ", order_id=" + order_id + "]";
	}
}
