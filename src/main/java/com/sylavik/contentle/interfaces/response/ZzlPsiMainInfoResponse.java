/*
 * Describes one collected service item for the user's favourites, as a serializable bean with a
 * getter and setter per field and no validation. It keeps two separate keys side by side: one
 * identifies the collection entry and the other identifies the item itself, so the two must not be
 * swapped.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 收藏的项目
 */
public class ZzlPsiMainInfoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 我的收藏id */
	private Integer mycollec_id;

	/** 项目id */
	private Integer items_id;

	/** 项目名称 */
	private String name;

	/** logo */
	private String logo;

	/** 操作时间(秒) */
	private Integer operatime;

	/** 订单数 */
	private Integer ordernum;

	public Integer getMycollec_id() {
		return mycollec_id;
	}

	public void setMycollec_id(Integer mycollec_id) {
		this.mycollec_id = mycollec_id;
	}

	public Integer getItems_id() {
		return items_id;
	}

	public void setItems_id(Integer items_id) {
		this.items_id = items_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * The value is a count of seconds, not milliseconds, per its field note; multiply it by 1000
	 * as a long before building a millisecond time.
	 */
	public Integer getOperatime() {
		return operatime;
	}

	public void setOperatime(Integer operatime) {
		this.operatime = operatime;
	}

	public Integer getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(Integer ordernum) {
		this.ordernum = ordernum;
	}

	@Override
	public String toString() {
		return "ZzlPsiMainInfoResponse [mycollec_id=" + mycollec_id + ", items_id=" + items_id + ", name=" + name + ", logo=" + logo + ", operatime=" + operatime + ", ordernum=" + ordernum + "]";
	}
}
