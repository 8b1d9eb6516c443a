/*
 * Returns one enterprise trial code: its id, the trial it belongs to, the code string, a discount
 * amount, a validity window as java.sql.Timestamp values, and the enterprise address. It is a
 * serializable bean with accessors and toString. Neither the window nor the amount is checked.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;
import java.sql.Timestamp;

public class ZzlTrialCodeResponse implements Serializable {

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * 自增id
	 */
	private  Integer id;
	/**
	 * 企业试用id
	 */
	private  Integer promotion_enterprise_trial_id;
	
	
	/**
	 * 随机使用码
	 */
	private String  code;
	
	
	/**
	 * 优惠金额（无机和促销之前的惯例，默认实际金额为零；故返回数据小于零）
	 */
	private Integer  discount_amount;
	
	
	/**
	 * 开始时间
	 */
	private Timestamp  start_time;
	
	
	/**
	 * 结束时间
	 */
	private Timestamp  end_time;
	
	/*
	 * 企业地址
	 */
	private String enterprise_address;

	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getPromotion_enterprise_trial_id() {
		return promotion_enterprise_trial_id;
	}

	public void setPromotion_enterprise_trial_id(Integer promotion_enterprise_trial_id) {
		this.promotion_enterprise_trial_id = promotion_enterprise_trial_id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Stored as given. Nothing here checks its sign or size, so callers must apply the producer's
	 * sign convention themselves.
	 */
	public Integer getDiscount_amount() {
		return discount_amount;
	}

	public void setDiscount_amount(Integer discount_amount) {
		this.discount_amount = discount_amount;
	}

	/**
	 * The Timestamp reference passes straight through the getter and setter, and Timestamp is
	 * mutable. Changing the returned object therefore changes this bean's window.
	 */
	public Timestamp getStart_time() {
		return start_time;
	}

	public void setStart_time(Timestamp start_time) {
		this.start_time = start_time;
	}

	public Timestamp getEnd_time() {
		return end_time;
	}

	/**
	 * Nothing enforces that end_time comes after start_time.
	 */
	public void setEnd_time(Timestamp end_time) {
		this.end_time = end_time;
	}

	public String getEnterprise_address() {
		return enterprise_address;
	}

	public void setEnterprise_address(String enterprise_address) {
		this.enterprise_address = enterprise_address;
	}

	/**
	 * Timestamps print through Timestamp.toString, and null fields print as null.
	 */
	@Override
	public String toString() {
		return "ZzlTrialCodeResponse [id=" + id + ", promotion_enterprise_trial_id="
				+ promotion_enterprise_trial_id + ", code=" + code + ", discount_amount=" + discount_amount
				+ ", start_time=" + start_time + ", end_time=" + end_time + ", enterprise_address="
				+ enterprise_address + "]";
	}
 
	 
}
