/*
 * Data holder for one line of an order, shared by the order list and order details; numbers are
 * boxed Integer and stay null when unset.
 */
package cn.sylavik.zhizule.models;

/**
 * 订单项目
 */
public class ZzlOrderItem {

	/** 项目名称 */
	private String title;

	/** 数量 */
	private Integer amount;

	/** 价格(分) */
	private Integer price;

	/** 项目id */
	private Integer items_id;

	/** 大图地址 */
	private String cover_url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	/**
	 * Fen; e.g. 9800 becomes "98" with StringHelper.changeF2Y and "98.00" with changeF2Y2.
	 */
	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Integer getItems_id() {
		return items_id;
	}

	public void setItems_id(Integer items_id) {
		this.items_id = items_id;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}
}
