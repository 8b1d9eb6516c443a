/*
 * Collects everything a client supplies when placing a new order: two customer identifiers
 * (open_id and wxopenid), the items, the chosen time and technician, trial and ticket ids, an
 * identity card number, an address, payment options and prices. The class has no logic beyond its
 * accessors and toString, so each value reaches its reader exactly as set. Most fields are boxed
 * and may be null, but schedule_time is a primitive long and reads 0 when unset.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 保存新订单请求
 */
public class ZzlSaveNewOrderRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 客户id
	 */
	private String open_id;

	/**
	 * 微信id
	 */
	private String wxopenid;

	/**
	 * 查询技师、搜索技师内容或搜索技师类别
	 */
	private Integer category;

	/**
	 * 项目id
	 */
	private String itemids;

	/**
	 * 订单类型
	 */
	private Integer o_num;

	/**
	 * 服务开始时间
	 */
	private long schedule_time;

	/**
	 * 服务时长
	 *
	 * @deprecated
	 */
	@Deprecated
	private Integer schedule_duration;

	/**
	 * 技师id
	 */
	private Integer technician_id;

	/**
	 * 试吃活动编号
	 */
	private String body;

	/**
	 * 试吃活动Id
	 */
	private Integer trial_id;

	/**
	 * 优惠券id
	 */
	private Integer ticket_info_id;

	/**
	 * 身份证
	 */
	private String identity_card_number;

	/**
	 * 地址Id
	 */
	private Integer address_id;

	/**
	 * 支付类型
	 */
	private Integer payment_type;

	/**
	 * 交通费
	 */
	private Integer traffic_price;

	/**
	 * 总价
	 */
	private Integer total_price;

	/**
	 * 是否使用钱包
	 */
	private Integer purse_take_out;

	/**
	 * An Integer, not a boolean; nothing here limits it to two values, and it may be null.
	 */
	public Integer getPurse_take_out() {
		return purse_take_out;
	}

	public void setPurse_take_out(Integer purse_take_out) {
		this.purse_take_out = purse_take_out;
	}

	public Integer getTicket_info_id() {
		return ticket_info_id;
	}

	public void setTicket_info_id(Integer ticket_info_id) {
		this.ticket_info_id = ticket_info_id;
	}

	public Integer getTraffic_price() {
		return traffic_price;
	}

	public void setTraffic_price(Integer traffic_price) {
		this.traffic_price = traffic_price;
	}

	public Integer getTrial_id() {
		return trial_id;
	}

	public void setTrial_id(Integer trial_id) {
		this.trial_id = trial_id;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	/**
	 * Primitive long, so a request that never set it yields 0 rather than null, and the two cases
	 * can't be told apart; the unit and epoch are left to the caller.
	 */
	public long getSchedule_time() {
		return schedule_time;
	}

	public void setSchedule_time(long schedule_time) {
		this.schedule_time = schedule_time;
	}

	@Deprecated
	public Integer getSchedule_duration() {
		return schedule_duration;
	}

	public void setSchedule_duration(Integer schedule_duration) {
		this.schedule_duration = schedule_duration;
	}

	/**
	 * total_price and traffic_price are plain Integers with no unit given in code, and nothing
	 * here checks them against each other or against the chosen items.
	 */
	public Integer getTotal_price() {
		return total_price;
	}

	public void setTotal_price(Integer total_price) {
		this.total_price = total_price;
	}

	public Integer getTechnician_id() {
		return technician_id;
	}

	public void setTechnician_id(Integer technician_id) {
		this.technician_id = technician_id;
	}

	/**
	 * Item ids are held in one String and never parsed here, so their separator format is set by
	 * whoever fills and reads it.
	 */
	public String getItemids() {
		return itemids;
	}

	public void setItemids(String itemids) {
		this.itemids = itemids;
	}

	public Integer getAddress_id() {
		return address_id;
	}

	public void setAddress_id(Integer address_id) {
		this.address_id = address_id;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Integer getPayment_type() {
		return payment_type;
	}

	public void setPayment_type(Integer payment_type) {
		this.payment_type = payment_type;
	}

	public String getWxopenid() {
		return wxopenid;
	}

	public void setWxopenid(String wxopenid) {
		this.wxopenid = wxopenid;
	}

	public Integer getO_num() {
		return o_num;
	}

	public void setO_num(Integer o_num) {
		this.o_num = o_num;
	}

	public String getIdentity_card_number() {
		return identity_card_number;
	}

	public void setIdentity_card_number(String identity_card_number) {
		this.identity_card_number = identity_card_number;
	}

	@Override
	public String toString() {
		// Prints every field in declaration order, the deprecated schedule_duration included.
		return "ZzlSaveNewOrderRequest [open_id=" + open_id + ", wxopenid=" + wxopenid + ", category=" + category
				+ ", itemids=" + itemids + ", o_num=" + o_num + ", schedule_time=" + schedule_time
				+ ", schedule_duration=" + schedule_duration + ", technician_id=" + technician_id + ", body=" + body
				+ ", trial_id=" + trial_id + ", ticket_info_id=" + ticket_info_id + ", identity_card_number="
				+ identity_card_number + ", address_id=" + address_id + ", payment_type=" + payment_type
				+ ", traffic_price=" + traffic_price + ", total_price=" + total_price + ", purse_take_out="
				+ purse_take_out + "]";
	}

}
