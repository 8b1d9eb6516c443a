/*
 * Wraps one questionnaire record id for a ticket request, the questionnaire counterpart of the
 * game ticket request, and just stores and returns it.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 获取优惠券请求
 *
 */
public class ZzlPromotionQuestionnaireAcquireTicketRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 问卷记录id
     */
    private Integer promotionQuestionnaireRecordId;

    public Integer getPromotionQuestionnaireRecordId() {
        return promotionQuestionnaireRecordId;
    }

    public void setPromotionQuestionnaireRecordId(Integer promotionQuestionnaireRecordId) {
        this.promotionQuestionnaireRecordId = promotionQuestionnaireRecordId;
    }

    @Override
    public String toString() {
        // Single-field output, printing null when the id was never set.
        return "ZzlPromotionQuestionnaireAcquireTicketRequest [promotionQuestionnaireRecordId=" + promotionQuestionnaireRecordId + "]";
    }
}
