/*
 * Describes one service item offered by a technician, as a serializable bean with an accessor pair
 * per field and no checks. Per the field notes, both prices are whole fen and the duration is
 * whole seconds, so display code has to divide: a price of 12800 reads as 128.00 yuan, and a
 * duration of 3600 is one hour.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 技师项目
 */
public class ZzlTechnicianAsItemsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 项目id */
	private Integer id;

	/** 项目名称 */
	private String name;

	/** 时长(秒) */
	private Integer duration;

	/** 价格(分) */
	private Integer price;

	/** 原价(分) */
	private Integer original_price;

	/** 大图地址 */
	private String cover_url;

	/** 起订量 */
	private Integer min_order_amount;

	/** 总订单量 */
	private Integer total_order_amount;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	/**
	 * Returns the current price in fen; it is stored independently of original_price, and nothing
	 * here requires it to be lower.
	 */
	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Integer getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(Integer original_price) {
		this.original_price = original_price;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	/**
	 * Returns the minimum order quantity as stored; a null or zero value passes through unchanged.
	 */
	public Integer getMin_order_amount() {
		return min_order_amount;
	}

	public void setMin_order_amount(Integer min_order_amount) {
		this.min_order_amount = min_order_amount;
	}

	public Integer getTotal_order_amount() {
		return total_order_amount;
	}

	public void setTotal_order_amount(Integer total_order_amount) {
		this.total_order_amount = total_order_amount;
	}

	@Override
	public String toString() {
		return "ZzlTechnicianAsItemsResponse [id=" + id + ", name=" + name + ", duration=" + duration + ", price=" + price + ", original_price=" + original_price + ", cover_url=" + cover_url + ", min_order_amount=" + min_order_amount + ", total_order_amount=" + total_order_amount + "]";
	}
}
