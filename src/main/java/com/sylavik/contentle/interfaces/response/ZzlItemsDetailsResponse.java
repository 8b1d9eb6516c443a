/*
 * Gathers everything shown for one service item's detail view: identity and images, current and
 * original price, duration, service contents, efficacy, target group, description modules,
 * favorite flag, type, order and sales figures, materials and steps. Two fields are lists of
 * nested response objects, and the rest are boxed or String values that start null. Each field has
 * a plain getter and setter with no checks, and toString concatenates all of them, including the
 * lists' own toString output.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;
import java.util.List;

/**
 * 项目详情实体类
 */
public class ZzlItemsDetailsResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/** 项目id */
	private Integer items_id;
	
	/** 项目名称 */
	private String name;
	
	/** 项目logo */
	private String logo;
	
	/** 项目封面图 */
	private String cover_url;
	
	/** 项目价格 */
	private Integer price;
	
	/** 执行时长 */
	private Integer operatime;
	
	/** 服务内容 */
	private List<ZzlPedicureItem> sercontent;
	
	/** 基本功效 */
	private String efficacy;
	
	/** 适合人群 */
	private String forcrowd;
	
	/** 模块描述 */
	private List<ZzlListResponse> description;
	
	/** 是否收藏 */
	private Integer iscollectio;
	
	/** 项目类型 */
	private Integer type;
	
	/** 项目原价 */
	private Integer original_price;
	
	/** 最小预约数 */
	private Integer min_order_amount;
	
	/** 总预约数 */
	private Integer total_order_amount;
	
	/** 总销量 */
	private Integer total_sales;
	
	/** 准备物品 */
	private String material;
	
	/** 过程步骤 */
	private String steps;
	
	/**
	 * Accessors for type come first here although the field is declared later; the order has no
	 * effect on behavior.
	 */
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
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
	 * Price and original_price are separate fields; nothing here derives one from the other or
	 * keeps price at or below the original.
	 */
	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Integer getOperatime() {
		return operatime;
	}

	public void setOperatime(Integer operatime) {
		this.operatime = operatime;
	}

	public String getEfficacy() {
		return efficacy;
	}

	public void setEfficacy(String efficacy) {
		this.efficacy = efficacy;
	}

	public String getForcrowd() {
		return forcrowd;
	}

	public void setForcrowd(String forcrowd) {
		this.forcrowd = forcrowd;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<ZzlListResponse> getDescription() {
		return description;
	}

	/**
	 * Keeps the caller's list reference rather than a copy; null is accepted.
	 */
	public void setDescription(List<ZzlListResponse> description) {
		this.description = description;
	}

	public Integer getIscollectio() {
		return iscollectio;
	}

	public void setIscollectio(Integer iscollectio) {
		this.iscollectio = iscollectio;
	}

	public List<ZzlPedicureItem> getSercontent() {
		return sercontent;
	}

	/**
	 * Works like description: the passed list is stored as is, and its ZzlPedicureItem entries
	 * keep their own name and duration.
	 */
	public void setSercontent(List<ZzlPedicureItem> sercontent) {
		this.sercontent = sercontent;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public Integer getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(Integer original_price) {
		this.original_price = original_price;
	}

	/**
	 * The minimum order amount, total order amount and total sales are independent counts, with no
	 * check that they agree.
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

	public Integer getTotal_sales() {
		return total_sales;
	}

	public void setTotal_sales(Integer total_sales) {
		this.total_sales = total_sales;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getSteps() {
		return steps;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}

	@Override
	public String toString() {
		// Nested lists print through List.toString, so service items appear using
		// ZzlPedicureItem.toString; a null list prints as null.
		return "ZzlItemsDetailsResponse [items_id=" + items_id + ", name=" + name + ", logo=" + logo + ", cover_url="
				+ cover_url + ", price=" + price + ", operatime=" + operatime + ", sercontent=" + sercontent
				+ ", efficacy=" + efficacy + ", forcrowd=" + forcrowd + ", description=" + description + ", iscollectio="
				+ iscollectio + ", type=" + type + ", original_price=" + original_price + ", min_order_amount="
				+ min_order_amount + ", total_order_amount=" + total_order_amount + ", total_sales=" + total_sales
				+ ", material=" + material + ", steps=" + steps + "]";
	}
}
