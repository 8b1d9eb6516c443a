/*
 * Returns the id of an order just placed, as a serializable bean with one nullable Integer field,
 * its accessor pair and a debug toString.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 下单返回
 */
public class ZzlSaveNewOrderAlipayResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 订单id */
	private Integer order_id;

	public Integer getOrder_id() {
		return order_id;
	}

	public void setOrder_id(Integer order_id) {
		this.order_id = order_id;
	}

	@Override
	public String toString() {
		return "ZzlSaveNewOrderAlipayResponse [order_id=" + order_id + "]";
	}
}
