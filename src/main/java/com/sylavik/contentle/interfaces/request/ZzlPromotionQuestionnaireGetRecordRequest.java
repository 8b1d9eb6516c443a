/*
 * Wraps one questionnaire id for fetching record data about that questionnaire. No player id is
 * included, and the value is kept as set.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 获取问卷记录请求
 */
public class ZzlPromotionQuestionnaireGetRecordRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 问卷Id
     */
    private Integer promotionQuestionnaireInfoId;

    public Integer getPromotionQuestionnaireInfoId() {
        return promotionQuestionnaireInfoId;
    }

    public void setPromotionQuestionnaireInfoId(Integer promotionQuestionnaireInfoId) {
        this.promotionQuestionnaireInfoId = promotionQuestionnaireInfoId;
    }

    @Override
    public String toString() {
        // Prints the single id, or null when it was never set.
        return "ZzlPromotionQuestionnaireGetRecordRequest [promotionQuestionnaireInfoId=" + promotionQuestionnaireInfoId + "]";
    }
}
