/*
 * Holds one promotion ticket: its id, rule id, face value, validity window, owning account id,
 * status, creation time and deleted flag. The six-argument constructor fills everything except id,
 * create_time and deleted, which stay null until their setters run. Timestamps are
 * java.sql.Timestamp values kept by reference, and toString prints every field.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 优惠券信息
 */
public class ZzlPromotionTicketInfo implements Serializable {
		
	private static final long serialVersionUID = 1L;

    private Integer id ;
    private Integer promotion_ticket_rule_id ;
    private Integer face_value ;
    private Timestamp valid_time_lower_limit ;
    private Timestamp valid_time_upper_limit ;
    private Integer common_account_id ;
    private Integer status ;
    private Timestamp create_time ;
    private Integer deleted ;

	public ZzlPromotionTicketInfo() {
	}

	/**
	 * Integers sit before and after the two Timestamps, so swapping face_value with
	 * promotion_ticket_rule_id, or the account id with status, compiles unnoticed.
	 */
	public ZzlPromotionTicketInfo(Integer promotion_ticket_rule_id, Integer face_value, Timestamp valid_time_lower_limit,
			Timestamp valid_time_upper_limit, Integer common_account_id, Integer status) {
		this.promotion_ticket_rule_id = promotion_ticket_rule_id;
		this.face_value = face_value;
		this.valid_time_lower_limit = valid_time_lower_limit;
		this.valid_time_upper_limit = valid_time_upper_limit;
		this.common_account_id = common_account_id;
		this.status = status;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getPromotion_ticket_rule_id() {
		return promotion_ticket_rule_id;
	}

	public void setPromotion_ticket_rule_id(Integer promotion_ticket_rule_id) {
		this.promotion_ticket_rule_id = promotion_ticket_rule_id;
	}

	public Integer getFace_value() {
		return face_value;
	}

	public void setFace_value(Integer face_value) {
		this.face_value = face_value;
	}

	/**
	 * Lower bound of the validity window; the setter keeps the passed Timestamp object, so later
	 * changes to it by the caller affect this ticket.
	 */
	public Timestamp getValid_time_lower_limit() {
		return valid_time_lower_limit;
	}

	public void setValid_time_lower_limit(Timestamp valid_time_lower_limit) {
		this.valid_time_lower_limit = valid_time_lower_limit;
	}

	/**
	 * Upper bound, stored the same way; nothing checks that it comes after the lower bound.
	 */
	public Timestamp getValid_time_upper_limit() {
		return valid_time_upper_limit;
	}

	public void setValid_time_upper_limit(Timestamp valid_time_upper_limit) {
		this.valid_time_upper_limit = valid_time_upper_limit;
	}

	public Integer getCommon_account_id() {
		return common_account_id;
	}

	public void setCommon_account_id(Integer common_account_id) {
		this.common_account_id = common_account_id;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Timestamp getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Timestamp create_time) {
		this.create_time = create_time;
	}

	/**
	 * Stays null after either constructor; only setDeleted assigns it.
	 */
	public Integer getDeleted() {
		return deleted;
	}

	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}

	@Override
	public String toString() {
		// Timestamps print through Timestamp.toString, in yyyy-mm-dd hh:mm:ss.fffffffff form; null
		// values print as null.
		return "ZzlPromotionTicketInfo [id=" + id + ", promotion_ticket_rule_id=" + promotion_ticket_rule_id
				+ ", face_value=" + face_value + ", valid_time_lower_limit=" + valid_time_lower_limit
				+ ", valid_time_upper_limit=" + valid_time_upper_limit + ", common_account_id=" + common_account_id
				+ ", status=" + status + ", create_time=" + create_time + ", deleted=" + deleted + "]";
	}
}
