/*
 * Records one answer to a promotion questionnaire as a Serializable bean: the questionnaire, the
 * answerer's and promoter's accounts, the answers, a score, a ticket acquisition status, creation
 * time, plus lists of acquired promotion tickets and recommended pedicure packages. Every setter
 * stores the given reference unchanged and every getter returns it, so callers share the same
 * lists and nested objects with this record.
 */
package com.sylavik.contentle.interfaces.pojo;

import java.io.Serializable;
import java.util.List;

public class ZzlPromotionQuestionnaireRecordEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;

	private ZzlPromotionQuestionnaireInfoEntity promotion_questionnaire_info;

	private ZzlCommonAccountEntity answerer_common_account;

	private ZzlCommonAccountEntity promoter_common_account;

	/**
	 * answer_list holds all answers as one String; this class does not split or parse it.
	 */
	private String answer_list;

	private Integer score;

	/**
	 * acquire_ticket_status is a raw Integer; its codes are not defined here and nothing ties it
	 * to the acquired ticket list.
	 */
	private Integer acquire_ticket_status;

	private Long create_time;

	/**
	 * The list fields are typed as List, which is not Serializable itself, so serializing this
	 * record succeeds only if the list objects actually stored are Serializable, as ArrayList is.
	 */
	private List<ZzlPromotionTicketInfoEntity> acquired_promotion_ticket_info_list;

	private List<ZzlPedicurePackageInfoEntity> recommended_pedicure_package_Info_list;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public ZzlPromotionQuestionnaireInfoEntity getPromotion_questionnaire_info() {
		return promotion_questionnaire_info;
	}

	public void setPromotion_questionnaire_info(
			ZzlPromotionQuestionnaireInfoEntity promotion_questionnaire_info) {
		this.promotion_questionnaire_info = promotion_questionnaire_info;
	}

	public ZzlCommonAccountEntity getAnswerer_common_account() {
		return answerer_common_account;
	}

	public void setAnswerer_common_account(
			ZzlCommonAccountEntity answerer_common_account) {
		this.answerer_common_account = answerer_common_account;
	}

	public ZzlCommonAccountEntity getPromoter_common_account() {
		return promoter_common_account;
	}

	public void setPromoter_common_account(
			ZzlCommonAccountEntity promoter_common_account) {
		this.promoter_common_account = promoter_common_account;
	}

	public Integer getAcquire_ticket_status() {
		return acquire_ticket_status;
	}

	public void setAcquire_ticket_status(Integer acquire_ticket_status) {
		this.acquire_ticket_status = acquire_ticket_status;
	}

	public String getAnswer_list() {
		return answer_list;
	}

	public void setAnswer_list(String answer_list) {
		this.answer_list = answer_list;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public Long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Long create_time) {
		this.create_time = create_time;
	}

	public List<ZzlPromotionTicketInfoEntity> getAcquired_promotion_ticket_info_list() {
		return acquired_promotion_ticket_info_list;
	}

	public void setAcquired_promotion_ticket_info_list(
			List<ZzlPromotionTicketInfoEntity> acquired_promotion_ticket_info_list) {
		this.acquired_promotion_ticket_info_list = acquired_promotion_ticket_info_list;
	}

	public List<ZzlPedicurePackageInfoEntity> getRecommended_pedicure_package_Info_list() {
		return recommended_pedicure_package_Info_list;
	}

	/**
	 * Adding to or clearing the passed list later changes what this record holds, since no copy is
	 * taken; null is accepted.
	 */
	public void setRecommended_pedicure_package_Info_list(
			List<ZzlPedicurePackageInfoEntity> recommended_pedicure_package_Info_list) {
		this.recommended_pedicure_package_Info_list = recommended_pedicure_package_Info_list;
	}

	@Override
	public String toString() {
		// Lists print through their own toString, which for the standard collections shows each
		// ticket's and package's full toString, so the output can be long.
		return "ZzlPromotionQuestionnaireRecordEntity [id=" + id
				+ ", promotion_questionnaire_info="
				+ promotion_questionnaire_info + ", answerer_common_account="
				+ answerer_common_account + ", promoter_common_account="
				+ promoter_common_account + ", answer_list=" + answer_list
				+ ", score=" + score + ", acquire_ticket_status="
				+ acquire_ticket_status + ", create_time=" + create_time
				+ ", acquired_promotion_ticket_info_list="
				+ acquired_promotion_ticket_info_list
				+ ", recommended_pedicure_package_Info_list="
				+ recommended_pedicure_package_Info_list + "]";
	}

}
