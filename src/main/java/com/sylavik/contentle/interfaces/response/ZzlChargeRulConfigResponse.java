/*
 * Describes one member-card recharge rule for a response: its id, the face value credited and the
 * selling price charged. All three are nullable Integers with getters, setters and a toString.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 会员卡充值规则响应实体类
 */
public class ZzlChargeRulConfigResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/** 会员卡充值规则id */
	private Integer rule_id;
	
	/** 充值面额 */
	private Integer face_value;
	
	/** 充值金额购买售价 */
	private Integer selling_price;

	/**
	 * Leaves all three fields null.
	 */
	public ZzlChargeRulConfigResponse() {
	}

	/**
	 * Parameter order is rule_id, face_value, selling_price; all three are Integer, so a swapped
	 * face value and price compile without error.
	 */
	public ZzlChargeRulConfigResponse(Integer rule_id, Integer face_value, Integer selling_price) {
		this.rule_id = rule_id;
		this.face_value = face_value;
		this.selling_price = selling_price;
	}

	public Integer getRule_id() {
		return rule_id;
	}

	public void setRule_id(Integer rule_id) {
		this.rule_id = rule_id;
	}

	public Integer getFace_value() {
		return face_value;
	}

	public void setFace_value(Integer face_value) {
		this.face_value = face_value;
	}

	public Integer getSelling_price() {
		return selling_price;
	}

	public void setSelling_price(Integer selling_price) {
		this.selling_price = selling_price;
	}
	
	@Override
	public String toString() {
		return "ZzlChargeRulConfigResponse [rule_id=" + rule_id + ", face_value=" + face_value + ", selling_price="
				+ selling_price + "]";
	}
}
