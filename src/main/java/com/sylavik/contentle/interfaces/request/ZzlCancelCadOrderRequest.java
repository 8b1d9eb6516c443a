/*
 * Request naming the user and the order to cancel, by both numeric id and order number. Any field
 * not set stays null.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 取消订单请求
 */
public class ZzlCancelCadOrderRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 用户open_id */
	private String open_id;

	/** 订单id */
	private Integer order_id;

	/** 订单编号 */
	private String order_num;

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public Integer getOrder_id() {
		return order_id;
	}

	public void setOrder_id(Integer order_id) {
		this.order_id = order_id;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	@Override
	public String toString() {
		// Prints every field by name, showing null for any that was not set.
		return "ZzlCancelCadOrderRequest [open_id=" + open_id + ", order_id=" + order_id + ", order_num=" + order_num + "]";
	}
}
