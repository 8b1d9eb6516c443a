/*
 * Carries one distance-based pricing rule: a lower and an upper distance bound and the fixed price
 * that applies, as nullable Integers set only through setters.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 订单距离响应实体类 
 */
public class ZzlOrderDistanceResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/** 规则中距离下限 */
	private Integer distance_lower_limit;
	
	/** 规则中距离上限 */
	private Integer distance_upper_limit;
	
	/** 规则中定价 */
	private Integer fixed_price;

	/**
	 * Both limits are set independently; the class neither compares them nor says whether each
	 * bound is inclusive.
	 */
	public Integer getDistance_lower_limit() {
		return distance_lower_limit;
	}

	public void setDistance_lower_limit(Integer distance_lower_limit) {
		this.distance_lower_limit = distance_lower_limit;
	}

	public Integer getDistance_upper_limit() {
		return distance_upper_limit;
	}

	public void setDistance_upper_limit(Integer distance_upper_limit) {
		this.distance_upper_limit = distance_upper_limit;
	}

	/**
	 * Null until set, and stored as given.
	 */
	public Integer getFixed_price() {
		return fixed_price;
	}

	public void setFixed_price(Integer fixed_price) {
		this.fixed_price = fixed_price;
	}
	
	@Override
	public String toString() {
		return "ZzlOrderDistanceResponse [distance_lower_limit=" + distance_lower_limit + ", distance_upper_limit="
				+ distance_upper_limit + ", fixed_price=" + fixed_price + "]";
	}
}
