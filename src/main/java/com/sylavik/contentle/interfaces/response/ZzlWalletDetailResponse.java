/*
 * Describes one personal wallet: its balance, category, account type and validity rule. The
 * validity rule is either a fixed Timestamp window or a number of valid days, chosen by
 * valid_period_strategy. It is a serializable bean and does not work out which rule applies or
 * whether the wallet has expired. Each field is a nullable wrapper or Timestamp.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 个人钱包详情
 *
 */
public class ZzlWalletDetailResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	 /**
	  * balance字段:账户余额
	  */
	private Integer balance;
	
	
	 /**
	  * category字段
	  */
	private Integer category;
	
	
	 /**
	  * type字段账户属性 
		0：现金账户；1：红包账户；2：消费型
	  */
	private Integer type;
	 
	 		  
	 /**
	  * 有效期策略
	  * 0：固定区间；1：浮动天数
	  */
	 private Integer valid_period_strategy;
   
	 
		/**
	   * 有效天数
	   */
	  private Integer valid_duration;

	  
	 /**
	  * 有效期下限
	  */
	 private Timestamp valid_time_lower_limit;
	 
	 
	 /**
	  * 有效期上限
	  */
	 private Timestamp valid_time_upper_limit;

	 
	public Integer getBalance() {
		return balance;
	}


	public void setBalance(Integer balance) {
		this.balance = balance;
	}


	/**
	 * Stored with no meaning checked here. Its codes are set by whoever fills the bean.
	 */
	public Integer getCategory() {
		return category;
	}


	public void setCategory(Integer category) {
		this.category = category;
	}


	 

	/**
	 * 0 means read the two Timestamp limits, and 1 means read valid_duration. Both sets are stored
	 * and returned whatever this code says.
	 */
	public Integer getValid_period_strategy() {
		return valid_period_strategy;
	}


	public void setValid_period_strategy(Integer valid_period_strategy) {
		this.valid_period_strategy = valid_period_strategy;
	}


	

	/**
	 * The Timestamp reference is returned directly, and Timestamp is mutable. Editing the result
	 * alters this wallet's window.
	 */
	public Timestamp getValid_time_lower_limit() {
		return valid_time_lower_limit;
	}


	public void setValid_time_lower_limit(Timestamp valid_time_lower_limit) {
		this.valid_time_lower_limit = valid_time_lower_limit;
	}


	public Timestamp getValid_time_upper_limit() {
		return valid_time_upper_limit;
	}


	/**
	 * Not compared with the lower limit, so an inverted window is stored as given.
	 */
	public void setValid_time_upper_limit(Timestamp valid_time_upper_limit) {
		this.valid_time_upper_limit = valid_time_upper_limit;
	}


	public Integer getValid_duration() {
		return valid_duration;
	}


	public void setValid_duration(Integer valid_duration) {
		this.valid_duration = valid_duration;
	}


	/**
	 * A plain Integer code that the bean does not validate. Values outside the documented set are
	 * kept as given.
	 */
	public Integer getType() {
		return type;
	}


	public void setType(Integer type) {
		this.type = type;
	}


	/**
	 * Prints type third and valid_duration before the two time limits. Null fields show as null.
	 */
	@Override
	public String toString() {
		return "ZzlWalletDetailResponse [balance=" + balance + ", category=" + category + ", type=" + type
				+ ", valid_period_strategy=" + valid_period_strategy + ", valid_duration=" + valid_duration
				+ ", valid_time_lower_limit=" + valid_time_lower_limit + ", valid_time_upper_limit="
				+ valid_time_upper_limit + "]";
	}

	 
	 
}
