/*
 * Holds a wallet recharge request made by phone number: the user's openId, a cellphone string, and
 * separate online and offline cash amounts as nullable Integers. The class has only the implicit
 * no-argument constructor, so every value arrives through the setters.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 用户根据手机号充值至钱包实体类 
 */
public class ZzlWalletChargeByPhoneRequest implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/** 用户openId */
	private String open_id;
	
	/** 手机号 */
	private String cellphone;
	
	/** 线上充值额 */
	private Integer online_cash;
	
	/** 线下充值时的收款额 */
	private Integer offline_cash;

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public Integer getOnline_cash() {
		return online_cash;
	}

	public void setOnline_cash(Integer online_cash) {
		this.online_cash = online_cash;
	}

	/**
	 * Kept apart from the online amount; nothing here adds the two together or requires either one
	 * to be set.
	 */
	public Integer getOffline_cash() {
		return offline_cash;
	}

	public void setOffline_cash(Integer offline_cash) {
		this.offline_cash = offline_cash;
	}
	
	@Override
	public String toString() {
		return "ZzlWalletChargeByPhoneRequest [open_id=" + open_id + ", cellphone=" + cellphone + ", online_cash="
				+ online_cash + ", offline_cash=" + offline_cash + "]";
	}
}
