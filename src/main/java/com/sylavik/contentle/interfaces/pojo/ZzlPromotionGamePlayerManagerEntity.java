/*
 * Ties one player to one promotion game as a Serializable bean: the game info, the player's common
 * account and Weixin fan info, a day value, references to the best and the last game record,
 * attempt counts, award amount, status and creation time. Setters assign the caller's object
 * reference, so nested entities are shared, not copied, and later changes to them show through
 * this object. Serializing it also serializes every non-null nested entity, each of which must
 * itself be Serializable.
 */
package com.sylavik.contentle.interfaces.pojo;

import java.io.Serializable;

public class ZzlPromotionGamePlayerManagerEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private ZzlPromotionGameInfoEntity promotion_game_info;

	private ZzlCommonAccountEntity common_account;
	
	private ZzlWeixinFanInfoEntity wei_xin_fan_info;
	
	private Long day;

	/**
	 * best_promotion_game_record and last_promotion_game_record are set separately and may point
	 * to the same record object; nothing here compares scores to pick the best one.
	 */
	private ZzlPromotionGameRecordEntity best_promotion_game_record;

	private ZzlPromotionGameRecordEntity last_promotion_game_record;
	
	/**
	 * The total and the remaining attempt counts are stored independently; no method here derives
	 * one from the other, so callers must update both together.
	 */
	private Integer attemp_amount;
	
	private Integer reamin_attemp_amount;
	
	private Integer award_amount;
	
	/**
	 * status is a raw Integer with no codes defined in this class.
	 */
	private Integer status;
	
	private Long create_time;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public ZzlPromotionGameInfoEntity getPromotion_game_info() {
		return promotion_game_info;
	}

	public void setPromotion_game_info(
			ZzlPromotionGameInfoEntity promotion_game_info) {
		this.promotion_game_info = promotion_game_info;
	}

	public ZzlCommonAccountEntity getCommon_account() {
		return common_account;
	}

	public void setCommon_account(ZzlCommonAccountEntity common_account) {
		this.common_account = common_account;
	}

	

	public Long getDay() {
		return day;
	}

	public void setDay(Long day) {
		this.day = day;
	}

	public ZzlWeixinFanInfoEntity getWei_xin_fan_info() {
		return wei_xin_fan_info;
	}

	public void setWei_xin_fan_info(ZzlWeixinFanInfoEntity wei_xin_fan_info) {
		this.wei_xin_fan_info = wei_xin_fan_info;
	}

	public ZzlPromotionGameRecordEntity getBest_promotion_game_record() {
		return best_promotion_game_record;
	}

	public void setBest_promotion_game_record(
			ZzlPromotionGameRecordEntity best_promotion_game_record) {
		this.best_promotion_game_record = best_promotion_game_record;
	}

	public ZzlPromotionGameRecordEntity getLast_promotion_game_record() {
		return last_promotion_game_record;
	}

	public void setLast_promotion_game_record(
			ZzlPromotionGameRecordEntity last_promotion_game_record) {
		this.last_promotion_game_record = last_promotion_game_record;
	}

	public Integer getAttemp_amount() {
		return attemp_amount;
	}

	public void setAttemp_amount(Integer attemp_amount) {
		this.attemp_amount = attemp_amount;
	}

	public Integer getAward_amount() {
		return award_amount;
	}

	public void setAward_amount(Integer award_amount) {
		this.award_amount = award_amount;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Long create_time) {
		this.create_time = create_time;
	}

	public Integer getReamin_attemp_amount() {
		return reamin_attemp_amount;
	}

	public void setReamin_attemp_amount(Integer reamin_attemp_amount) {
		this.reamin_attemp_amount = reamin_attemp_amount;
	}

	@Override
	public String toString() {
		// Embeds each nested entity's own toString, so the text grows with the game info, the
		// accounts and both records.
		return "ZzlPromotionGamePlayerManagerEntity [id=" + id
				+ ", promotion_game_info=" + promotion_game_info
				+ ", common_account=" + common_account + ", wei_xin_fan_info="
				+ wei_xin_fan_info + ", day=" + day
				+ ", best_promotion_game_record=" + best_promotion_game_record
				+ ", last_promotion_game_record=" + last_promotion_game_record
				+ ", attemp_amount=" + attemp_amount
				+ ", reamin_attemp_amount=" + reamin_attemp_amount
				+ ", award_amount=" + award_amount + ", status=" + status
				+ ", create_time=" + create_time + "]";
	}

}
