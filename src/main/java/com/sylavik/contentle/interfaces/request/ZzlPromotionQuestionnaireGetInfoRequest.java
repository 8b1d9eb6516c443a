/*
 * Holds the id of the questionnaire whose details are requested. It is the only field, stored as a
 * nullable Integer without checks.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 获取问卷请求
 */
public class ZzlPromotionQuestionnaireGetInfoRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 问卷Id
     */
    private Integer promotionQuestionnaireInfoId;

    /**
     * Returns null when no id was set, since the field is boxed rather than int.
     */
    public Integer getPromotionQuestionnaireInfoId() {
        return promotionQuestionnaireInfoId;
    }

    public void setPromotionQuestionnaireInfoId(Integer promotionQuestionnaireInfoId) {
        this.promotionQuestionnaireInfoId = promotionQuestionnaireInfoId;
    }

    @Override
    public String toString() {
        return "ZzlPromotionQuestionnaireGetInfoRequest [promotionQuestionnaireInfoId=" + promotionQuestionnaireInfoId + "]";
    }
}
