/*
 * Holds the display data for one wallet account during a top-up: a masked nickname and phone
 * number, the account id needed to submit the charge, and the balance. It is a serializable bean.
 * Either constructor may be used, and the four-argument one takes balance before the account id.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

public class ZzlWalletChargeByPhoneResponse implements Serializable {
	  private static final long serialVersionUID = 1L;
	  
	  /**
	   * nickname字段，伪括弧隐藏其一位或两位字
	   */
	  private String nickname;
	  
	  
	  /**
	   * 手机，伪括弧隐藏其中间部分
	   */
	  private String cellphone;
	  
	  
	  /**
	   * common_account_id字段  ：可以为空，帮助充值请求,该值是提交充值请求的参数之一 
	   */
	  private Integer common_account_id;
 
	  /**
	   * 账户余额 balance字段:可以为空
	   */
	  private Integer balance;

	  
	  
	/**
	 * Leaves all four fields null for filling through setters.
	 */
	public ZzlWalletChargeByPhoneResponse() {
		super();
	}
	
	/**
	 * Arguments run nickname, cellphone, balance, account id. The two Integer parameters sit side
	 * by side, so swapping them still compiles.
	 */
	public ZzlWalletChargeByPhoneResponse(String nickname, String cellphone, Integer balance,
			Integer common_account_id) {
		super();
		this.nickname = nickname;
		this.cellphone = cellphone;
		this.balance = balance;
		this.common_account_id = common_account_id;
	}
	

	public String getNickname() {
		return nickname;
	}



	public void setNickname(String nickname) {
		this.nickname = nickname;
	}



	/**
	 * Returned exactly as stored. This class does no masking, so setCellphone must receive text
	 * that is already masked.
	 */
	public String getCellphone() {
		return cellphone;
	}



	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}



	/**
	 * May be null. Unbox only after a null check.
	 */
	public Integer getBalance() {
		return balance;
	}



	public void setBalance(Integer balance) {
		this.balance = balance;
	}



	public Integer getCommon_account_id() {
		return common_account_id;
	}
	
	public void setCommon_account_id(Integer common_account_id) {
		this.common_account_id = common_account_id;
	}
	
	
	
	/**
	 * Prints balance before common_account_id, matching the constructor rather than the field
	 * order.
	 */
	@Override
	public String toString() {
		return "ZzlWalletChargeByPhoneResponse [nickname=" + nickname + ", cellphone=" + cellphone + ", balance="
				+ balance + ", common_account_id=" + common_account_id + "]";
	}
 
	
 
 
}
