/*
 * Carries a user openId and a card code for a wallet recharge by card. It can be built empty and
 * filled through the setters, or set in one call through the two-argument constructor.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 用户卡券充值请求实体类 
 */
public class ZzlUserWalletRechargeRequest implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/** 用户openId */
	private String open_id;
	
	/** 卡券串码 */
	private String card_code;

	public ZzlUserWalletRechargeRequest() {
	}

	/**
	 * Stores both arguments as given, with no null or blank check.
	 */
	public ZzlUserWalletRechargeRequest(String open_id, String card_code) {
		this.open_id = open_id;
		this.card_code = card_code;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public String getCard_code() {
		return card_code;
	}

	public void setCard_code(String card_code) {
		this.card_code = card_code;
	}
	
	@Override
	public String toString() {
		return "ZzlUserWalletRechargeRequest [open_id=" + open_id + ", card_code=" + card_code + "]";
	}
}
