/*
 * Carries one questionnaire id for a check on whether its ticket was already acquired, and only
 * stores and returns that id.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 是否已经获取优惠券请求
 *
 */
public class ZzlPromotionQuestionnaireHasAcquireTicketRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 问卷Id
     */
    private Integer promotionQuestionnaireInfoId;

    /**
     * Boxed Integer, so callers must handle null before unboxing it to int.
     */
    public Integer getPromotionQuestionnaireInfoId() {
        return promotionQuestionnaireInfoId;
    }

    public void setPromotionQuestionnaireInfoId(Integer promotionQuestionnaireInfoId) {
        this.promotionQuestionnaireInfoId = promotionQuestionnaireInfoId;
    }

    @Override
    public String toString() {
        return "ZzlPromotionQuestionnaireHasAcquireTicketRequest [promotionQuestionnaireInfoId=" + promotionQuestionnaireInfoId + "]";
    }
}
