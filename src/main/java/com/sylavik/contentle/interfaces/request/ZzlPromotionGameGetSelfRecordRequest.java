/*
 * Holds only the game id for a self-record request. No player id is carried, and the value stays
 * null if never set.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 获取自己某游戏当天最好成绩
 */
public class ZzlPromotionGameGetSelfRecordRequest implements Serializable {

    /**
     * Kept at 1 so serialized forms stay readable after compatible edits.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 游戏Id
     */
    private Integer promotionGameInfoId;

    public Integer getPromotionGameInfoId() {
        return promotionGameInfoId;
    }

    public void setPromotionGameInfoId(Integer promotionGameInfoId) {
        this.promotionGameInfoId = promotionGameInfoId;
    }

    @Override
    public String toString() {
        return "ZzlPromotionGameGetSelfRecordRequest [promotionGameInfoId=" + promotionGameInfoId + "]";
    }
}
