/*
 * Carries one answered questionnaire: the questionnaire id, the id of the person answering and the
 * answers. The answers arrive as one String, so however a caller packs several answers into it
 * passes through untouched, and this class neither parses nor validates it.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 回答问卷请求
 *
 */
public class ZzlPromotionQuestionnaireCommitRecordRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 问卷Id
     */
    private Integer promotionQuestionnaireInfoId;

    /**
     * 玩问卷者Id
     */
    private Integer promoterWeixinFanInfoId;

    /**
     * 回答List
     */
    private String answerList;

    public Integer getPromotionQuestionnaireInfoId() {
        return promotionQuestionnaireInfoId;
    }

    public void setPromotionQuestionnaireInfoId(Integer promotionQuestionnaireInfoId) {
        this.promotionQuestionnaireInfoId = promotionQuestionnaireInfoId;
    }

    public Integer getPromoterWeixinFanInfoId() {
        return promoterWeixinFanInfoId;
    }

    public void setPromoterWeixinFanInfoId(Integer promoterWeixinFanInfoId) {
        this.promoterWeixinFanInfoId = promoterWeixinFanInfoId;
    }

    /**
     * Returns the raw answer string; an empty string and null are kept apart and neither is
     * rejected here.
     */
    public String getAnswerList() {
        return answerList;
    }

    public void setAnswerList(String answerList) {
        this.answerList = answerList;
    }

    @Override
    public String toString() {
        return "ZzlPromotionQuestionnaireCommitRecordRequest ["
                + "promotionQuestionnaireInfoId=" + promotionQuestionnaireInfoId
                + ", promoterWeixinFanInfoId=" + promoterWeixinFanInfoId
                + ", answerList=" + answerList
                + "]";
    }
}
