/*
 * One recharge record: amount in fen, category 1 or 2, and charge_time in milliseconds;
 * charge_time is a primitive long that reads 0 when unset, while cash and category read null.
 */
package cn.sylavik.zhizule.models;

/**
 * 充值记录
 */
public class ZzlWalletHistoryRechargeResponse {

	/** 金额(分) */
	private Integer cash;

	/** 1:充值卡 2:在线充值 */
	private Integer category;

	/** 充值时间(毫秒) */
	private long charge_time;

	public Integer getCash() {
		return cash;
	}

	public void setCash(Integer cash) {
		this.cash = cash;
	}

	public Integer getCategory() {
		return category;
	}

	public void setCategory(Integer category) {
		this.category = category;
	}

	public long getCharge_time() {
		return charge_time;
	}

	public void setCharge_time(long charge_time) {
		this.charge_time = charge_time;
	}
}
