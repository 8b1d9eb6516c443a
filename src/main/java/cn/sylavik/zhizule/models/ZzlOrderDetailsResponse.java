/*
 * Data holder for one order's full details: schedule, status, payment, technician, contact,
 * address, items, prices and coupon. Units differ by field: schedule_time is in milliseconds,
 * psi_duration in seconds, and every price in fen. schedule_time and psi_duration are primitives
 * that read 0 when unset, while the other numbers are boxed Integer and read null.
 */
package cn.sylavik.zhizule.models;

import java.util.List;

/**
 * 订单详情
 */
public class ZzlOrderDetailsResponse {

	/** 预约时间(毫秒) */
	private long schedule_time;

	/** 服务时长(秒) */
	private int psi_duration;

	/** 订单状态 */
	private Integer status;

	/** 是否评价 1:是 */
	private Integer iscomment;

	/** 支付方式 1:支付宝 2:微信 */
	private Integer payment_type;

	/** 技师id */
	private Integer technician_id;

	/** 技师姓名 */
	private String name;

	/** 技师性别 1:男 2:女 */
	private Integer sex;

	/** 技师头像 */
	private String portrait;

	/** 工号 */
	private String job_number;

	/** 评分 */
	private String grade;

	/** 技师电话 */
	private String mobile;

	/** 联系人 */
	private String usname;

	/** 联系电话 */
	private String usmobile;

	/** 所在区域 */
	private String area_code;

	/** 详细地址 */
	private String address;

	/** 订单项目 */
	private List<ZzlOrderItem> items;

	/** 总价(分) */
	private Integer totalprice;

	/** 交通费(分) */
	private Integer traffic_price;

	/** 钱包支付(分) */
	private Integer wallet_payout_price;

	/** 保险信息id */
	private Integer consigee_insurance_policy_info_id;

	/** 使用的优惠券 */
	private ZzlPromotionTicketInfo zzlPromotionTicketInfo;

	/**
	 * Milliseconds since the epoch, usable directly with new Date(long); to get the end time add
	 * getPsi_duration() * 1000L, e.g. 3600 seconds adds 3,600,000.
	 */
	public long getSchedule_time() {
		return schedule_time;
	}

	public void setSchedule_time(long schedule_time) {
		this.schedule_time = schedule_time;
	}

	/**
	 * Seconds, but DateUtil.DateOperation takes minutes, so pass getPsi_duration() / 60, e.g. 5400
	 * gives 90; integer division drops leftover seconds.
	 */
	public int getPsi_duration() {
		return psi_duration;
	}

	public void setPsi_duration(int psi_duration) {
		this.psi_duration = psi_duration;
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
	 * Boxed; getPayment_type().equals(1) needs a non-null value, and unboxing null for a switch
	 * throws NullPointerException.
	 */
	public Integer getPayment_type() {
		return payment_type;
	}

	public void setPayment_type(Integer payment_type) {
		this.payment_type = payment_type;
	}

	public Integer getTechnician_id() {
		return technician_id;
	}

	public void setTechnician_id(Integer technician_id) {
		this.technician_id = technician_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getJob_number() {
		return job_number;
	}

	public void setJob_number(String job_number) {
		this.job_number = job_number;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getUsname() {
		return usname;
	}

	public void setUsname(String usname) {
		this.usname = usname;
	}

	public String getUsmobile() {
		return usmobile;
	}

	public void setUsmobile(String usmobile) {
		this.usmobile = usmobile;
	}

	public String getArea_code() {
		return area_code;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Null when never set, so iterating it without a check throws NullPointerException; each
	 * ZzlOrderItem carries its own price in fen.
	 */
	public List<ZzlOrderItem> getItems() {
		return items;
	}

	public void setItems(List<ZzlOrderItem> items) {
		this.items = items;
	}

	/**
	 * Fen; StringHelper.changeF2Y2(String.valueOf(getTotalprice())) gives yuan, e.g. 12850 becomes
	 * "128.50", while a null total becomes the text "null" and makes it throw.
	 */
	public Integer getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(Integer totalprice) {
		this.totalprice = totalprice;
	}

	/**
	 * Fen, converted the same way as totalprice, e.g. 500 becomes "5" with changeF2Y.
	 */
	public Integer getTraffic_price() {
		return traffic_price;
	}

	public void setTraffic_price(Integer traffic_price) {
		this.traffic_price = traffic_price;
	}

	/**
	 * Fen paid out of the wallet; null when never set.
	 */
	public Integer getWallet_payout_price() {
		return wallet_payout_price;
	}

	public void setWallet_payout_price(Integer wallet_payout_price) {
		this.wallet_payout_price = wallet_payout_price;
	}

	public Integer getConsigee_insurance_policy_info_id() {
		return consigee_insurance_policy_info_id;
	}

	public void setConsigee_insurance_policy_info_id(Integer consigee_insurance_policy_info_id) {
		this.consigee_insurance_policy_info_id = consigee_insurance_policy_info_id;
	}

	/**
	 * Null when no coupon was set; its face_value is also in fen.
	 */
	public ZzlPromotionTicketInfo getZzlPromotionTicketInfo() {
		return zzlPromotionTicketInfo;
	}

	public void setZzlPromotionTicketInfo(ZzlPromotionTicketInfo zzlPromotionTicketInfo) {
		this.zzlPromotionTicketInfo = zzlPromotionTicketInfo;
	}
}
