/*
 * Carries an online member-card recharge: two user identifiers (openId and WeChat openId), an
 * invite code id, a recharge rule id, a pay type and a price. Fields can be filled one by one
 * after the empty constructor, or all at once through the six-argument one. Getters and setters
 * return and replace values without checks, and toString prints all six.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 会员卡线上充值实体类
 */
public class ZzlWalletRechargeOnlineRequest implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/** 用户openId */
	private String open_id;
	
	/** 用户微信openId */
	private String wxopenid;
	
	/** 邀请码id */
	private Integer invite_code_id;
	
	/** 会员卡充值规则id */
	private Integer card_rule_id;
	
	/** 支付方式 */
	private Integer pay_type;
	
	/** 价格 */
	private Integer price;

	public ZzlWalletRechargeOnlineRequest() {
	}

	/**
	 * Arguments follow field order; the four trailing Integers share a type, so swapping
	 * invite_code_id, card_rule_id, pay_type or price still compiles.
	 */
	public ZzlWalletRechargeOnlineRequest(String open_id, String wxopenid, Integer invite_code_id, Integer card_rule_id,
			Integer pay_type, Integer price) {
		this.open_id = open_id;
		this.wxopenid = wxopenid;
		this.invite_code_id = invite_code_id;
		this.card_rule_id = card_rule_id;
		this.pay_type = pay_type;
		this.price = price;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public Integer getInvite_code_id() {
		return invite_code_id;
	}

	public void setInvite_code_id(Integer invite_code_id) {
		this.invite_code_id = invite_code_id;
	}

	public Integer getCard_rule_id() {
		return card_rule_id;
	}

	public void setCard_rule_id(Integer card_rule_id) {
		this.card_rule_id = card_rule_id;
	}

	public Integer getPay_type() {
		return pay_type;
	}

	public void setPay_type(Integer pay_type) {
		this.pay_type = pay_type;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	/**
	 * Accessors for wxopenid are listed after the others, but the field is serialized and printed
	 * like any other.
	 */
	public String getWxopenid() {
		return wxopenid;
	}

	public void setWxopenid(String wxopenid) {
		this.wxopenid = wxopenid;
	}

	@Override
	public String toString() {
		return "ZzlWalletRechargeOnlineRequest [open_id=" + open_id + ", wxopenid=" + wxopenid + ", invite_code_id="
				+ invite_code_id + ", card_rule_id=" + card_rule_id + ", pay_type=" + pay_type + ", price=" + price
				+ "]";
	}
}
