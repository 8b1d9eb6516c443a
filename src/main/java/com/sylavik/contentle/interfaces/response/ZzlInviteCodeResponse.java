/*
 * Pairs a member-card invite code id with the recharge rule it applies to. It returns the rule id,
 * the face value, the code's selling price and the rule's own selling price, all as nullable
 * Integers filled through setters or the five-argument constructor.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 会员卡邀请码响应实体类
 */
public class ZzlInviteCodeResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/** 邀请码id */
	private Integer id;
	
	/** 充值规则id */
	private Integer rule_id;
	
	/** 充值面额 */
	private Integer face_value;
	
	/** 充值金额购买售价 */
	private Integer selling_price;

	/** 充值规则售价 */
	private Integer rule_selling_price;
	
	public ZzlInviteCodeResponse() {
	}

	/**
	 * Takes id, rule_id, face_value, selling_price and rule_selling_price in that order; since all
	 * are Integer, a swap of the two prices compiles unnoticed.
	 */
	public ZzlInviteCodeResponse(Integer id, Integer rule_id, Integer face_value, Integer selling_price,
			Integer rule_selling_price) {
		this.id = id;
		this.rule_id = rule_id;
		this.face_value = face_value;
		this.selling_price = selling_price;
		this.rule_selling_price = rule_selling_price;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	/**
	 * Stored independently of selling_price, so a response can show both prices; no relation
	 * between them is checked.
	 */
	public Integer getRule_selling_price() {
		return rule_selling_price;
	}

	public void setRule_selling_price(Integer rule_selling_price) {
		this.rule_selling_price = rule_selling_price;
	}

	@Override
	public String toString() {
		return "ZzlInviteCodeResponse [id=" + id + ", rule_id=" + rule_id + ", face_value=" + face_value
				+ ", selling_price=" + selling_price + ", rule_selling_price=" + rule_selling_price + "]";
	}
}
