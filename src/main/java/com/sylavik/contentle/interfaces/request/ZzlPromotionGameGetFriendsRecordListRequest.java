/*
 * Pairs a promotion game id with a player id for a friends' record list request. The bean only
 * stores the two Integers, so either may be null, and nothing checks that they exist.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 获取好友玩游戏的请求
 */
public class ZzlPromotionGameGetFriendsRecordListRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 游戏Id
     */
    private Integer promotionGameInfoId;

    /**
     * 玩游戏者Id
     */
    private Integer promoterWeixinFanInfoId;

    public Integer getPromotionGameInfoId() {
        return promotionGameInfoId;
    }

    public void setPromotionGameInfoId(Integer promotionGameInfoId) {
        this.promotionGameInfoId = promotionGameInfoId;
    }

    public Integer getPromoterWeixinFanInfoId() {
        return promoterWeixinFanInfoId;
    }

    public void setPromoterWeixinFanInfoId(Integer promoterWeixinFanInfoId) {
        this.promoterWeixinFanInfoId = promoterWeixinFanInfoId;
    }

    @Override
    public String toString() {
        // Shows both ids, so two requests for the same game can be told apart by player.
        return "ZzlPromotionGameGetFriendsRecordListRequest [promotionGameInfoId=" + promotionGameInfoId
                + ", promoterWeixinFanInfoId=" + promoterWeixinFanInfoId + "]";
    }
}
