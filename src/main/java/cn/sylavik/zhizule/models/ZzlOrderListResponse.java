/*
 * Data holder for one row of the order list, a shorter form of ZzlOrderDetailsResponse plus
 * order_id and order_num. schedule_time is a primitive long in milliseconds and reads 0 when
 * unset; every other number is boxed Integer and reads null.
 */
package cn.sylavik.zhizule.models;

import java.util.List;

/**
 * 订单列表
 */
public class ZzlOrderListResponse {

	/** 订单id */
	private Integer order_id;

	/** 订单编号 */
	private String order_num;

	/** 订单状态 */
	private Integer status;

	/** 是否评价 1:是 2:否 */
	private Integer iscomment;

	/** 订单项目 */
	private List<ZzlOrderItem> items;

	/** 技师姓名 */
	private String name;

	/** 技师电话 */
	private String mobile;

	/** 预约时间(毫秒) */
	private long schedule_time;

	/** 服务时长(秒) */
	private Integer psi_duration;

	/** 技师id */
	private Integer technician_id;

	/** 总价(分) */
	private Integer totalprice;

	public Integer getOrder_id() {
		return order_id;
	}

	public void setOrder_id(Integer order_id) {
		this.order_id = order_id;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getIscomment() {
		return iscomment;
	}

	public void setIscomment(Integer iscomment) {
		this.iscomment = iscomment;
	}

	/**
	 * Null when never set; check before iterating.
	 */
	public List<ZzlOrderItem> getItems() {
		return items;
	}

	public void setItems(List<ZzlOrderItem> items) {
		this.items = items;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Milliseconds, so new Date(getSchedule_time()) works directly; 0 maps to the epoch.
	 */
	public long getSchedule_time() {
		return schedule_time;
	}

	public void setSchedule_time(long schedule_time) {
		this.schedule_time = schedule_time;
	}

	/**
	 * Seconds, boxed here although the details class uses int, so this can be null where the
	 * details value would be 0; unboxing null throws.
	 */
	public Integer getPsi_duration() {
		return psi_duration;
	}

	public void setPsi_duration(Integer psi_duration) {
		this.psi_duration = psi_duration;
	}

	public Integer getTechnician_id() {
		return technician_id;
	}

	public void setTechnician_id(Integer technician_id) {
		this.technician_id = technician_id;
	}

	/**
	 * Fen, e.g. 12850 shows as "128.5" with StringHelper.changeF2Y.
	 */
	public Integer getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(Integer totalprice) {
		this.totalprice = totalprice;
	}
}
