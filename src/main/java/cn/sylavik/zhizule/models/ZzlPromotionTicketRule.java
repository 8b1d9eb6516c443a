/*
 * Request body for redeeming a code: the code and the user's open_id, both plain strings that may
 * stay null.
 */
package cn.sylavik.zhizule.models;

/**
 * 优惠券兑换请求
 */
public class ZzlPromotionTicketRule {

	/** 兑换码 */
	private String code;

	/** 用户open_id */
	private String open_id;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}
}
