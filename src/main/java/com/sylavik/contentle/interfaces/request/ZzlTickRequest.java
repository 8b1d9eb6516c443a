/*
 * Asks which coupons apply to a user, an item and a quantity, given as open_id, items_id and
 * amount.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 可用优惠券请求
 */
public class ZzlTickRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 用户open_id */
	private String open_id;

	/** 项目id */
	private Integer items_id;

	/** 数量 */
	private Integer amount;

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public Integer getItems_id() {
		return items_id;
	}

	public void setItems_id(Integer items_id) {
		this.items_id = items_id;
	}

	/**
	 * Per its field note, amount is a quantity rather than money. It is an unbounded Integer that
	 * may be null or negative.
	 */
	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return "ZzlTickRequest [open_id=" + open_id + ", items_id=" + items_id + ", amount=" + amount + "]";
	}
}
