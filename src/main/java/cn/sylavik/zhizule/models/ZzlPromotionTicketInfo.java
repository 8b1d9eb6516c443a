/*
 * Data holder for one coupon: id, face value in fen, title, usage rule, limiting item name, status
 * and expiry. Only valid_time_upper_limit is a primitive, so it reads 0 when unset while the other
 * numbers read null.
 */
package cn.sylavik.zhizule.models;

/**
 * 优惠券
 */
public class ZzlPromotionTicketInfo {

	/** 优惠券id */
	private Integer id;

	/** 面值(分) */
	private Integer face_value;

	/** 名称 */
	private String title;

	/** 使用策略 1:不限 2,3:限定项目 */
	private Integer using_strategy;

	/** 限定项目名称 */
	private String pedicurePackageBasicInfoName;

	/** 状态 1:未使用 2:已使用 3:已过期 */
	private Integer status;

	/** 有效期上限(毫秒) */
	private long valid_time_upper_limit;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Fen, e.g. 1000 is 10 yuan and shows as "10" through StringHelper.changeF2Y.
	 */
	public Integer getFace_value() {
		return face_value;
	}

	public void setFace_value(Integer face_value) {
		this.face_value = face_value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getUsing_strategy() {
		return using_strategy;
	}

	public void setUsing_strategy(Integer using_strategy) {
		this.using_strategy = using_strategy;
	}

	public String getPedicurePackageBasicInfoName() {
		return pedicurePackageBasicInfoName;
	}

	public void setPedicurePackageBasicInfoName(String pedicurePackageBasicInfoName) {
		this.pedicurePackageBasicInfoName = pedicurePackageBasicInfoName;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	/**
	 * Milliseconds, directly comparable with System.currentTimeMillis(); status is stored
	 * separately and is not derived from it here.
	 */
	public long getValid_time_upper_limit() {
		return valid_time_upper_limit;
	}

	public void setValid_time_upper_limit(long valid_time_upper_limit) {
		this.valid_time_upper_limit = valid_time_upper_limit;
	}
}
