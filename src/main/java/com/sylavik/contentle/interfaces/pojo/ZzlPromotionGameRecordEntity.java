/*
 * Stores one result of a promotion game as a Serializable bean: the game, score, used time, grade,
 * honor text, the accounts of the player and the promoter, and creation time.
 * ZzlPromotionGamePlayerManagerEntity points to these objects as its best and last record.
 */
package com.sylavik.contentle.interfaces.pojo;

import java.io.Serializable;

public class ZzlPromotionGameRecordEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private ZzlPromotionGameInfoEntity promotion_game_info;

	/**
	 * score, used_time and grade are independent Integers that may be null; this class neither
	 * computes grade from score nor defines an order between records.
	 */
	private Integer score;

	private Integer used_time;

	private Integer grade;

	private String honor;

	/**
	 * Player and promoter are separate references of the same account type and can be the same
	 * object or both null.
	 */
	private ZzlCommonAccountEntity player_common_account;

	private ZzlCommonAccountEntity promoter_common_account;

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

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Integer getUsed_time() {
		return used_time;
	}

	public void setUsed_time(Integer used_time) {
		this.used_time = used_time;
	}

	public ZzlCommonAccountEntity getPlayer_common_account() {
		return player_common_account;
	}

	public void setPlayer_common_account(
			ZzlCommonAccountEntity player_common_account) {
		this.player_common_account = player_common_account;
	}

	public ZzlCommonAccountEntity getPromoter_common_account() {
		return promoter_common_account;
	}

	public void setPromoter_common_account(
			ZzlCommonAccountEntity promoter_common_account) {
		this.promoter_common_account = promoter_common_account;
	}

	public Long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Long create_time) {
		this.create_time = create_time;
	}

	

	public Integer getGrade() {
		return grade;
	}

	public void setGrade(Integer grade) {
		this.grade = grade;
	}

	public String getHonor() {
		return honor;
	}

	public void setHonor(String honor) {
		this.honor = honor;
	}

	@Override
	public String toString() {
		// Prints fields in declaration order and inlines the game info and both accounts through
		// their own toString.
		return "ZzlPromotionGameRecordEntity [id=" + id
				+ ", promotion_game_info=" + promotion_game_info + ", score="
				+ score + ", used_time=" + used_time + ", grade=" + grade
				+ ", honor=" + honor + ", player_common_account="
				+ player_common_account + ", promoter_common_account="
				+ promoter_common_account + ", create_time=" + create_time
				+ "]";
	}

}
