/*
 * Holds one questionnaire id for a check on whether a record exists for it. Like the other
 * questionnaire requests, it stores the id without validation.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 是否拥有问卷记录请求
 */
public class ZzlPromotionQuestionnaireHasRecordRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 问卷Id
     */
    private Integer promotionQuestionnaireInfoId;

    /**
     * Returns exactly what was set, null included.
     */
    public Integer getPromotionQuestionnaireInfoId() {
        return promotionQuestionnaireInfoId;
    }

    public void setPromotionQuestionnaireInfoId(Integer promotionQuestionnaireInfoId) {
        this.promotionQuestionnaireInfoId = promotionQuestionnaireInfoId;
    }

    @Override
    public String toString() {
        return "ZzlPromotionQuestionnaireHasRecordRequest [promotionQuestionnaireInfoId=" + promotionQuestionnaireInfoId + "]";
    }

}
