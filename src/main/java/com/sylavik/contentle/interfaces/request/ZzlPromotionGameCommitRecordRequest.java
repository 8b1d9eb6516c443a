/*
 * Carries one finished play of a promotion game: which game, which player, the score and the time
 * used. All four are Integer, so a caller can leave any of them out and read null back, and
 * nothing here enforces a range such as a non-negative score or time.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 插入玩游戏记录请求
 */
public class ZzlPromotionGameCommitRecordRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 游戏Id
     */
    private Integer promotionGameInfoId;

    /**
     * 玩游戏者Id
     */
    private Integer promoterWeixinFanInfoId;

    /**
     * 分数/点个数
     */
    private Integer score;

    /**
     * 花费时间
     */
    private Integer usedTime;

    public Integer getPromoterWeixinFanInfoId() {
        return promoterWeixinFanInfoId;
    }

    public void setPromoterWeixinFanInfoId(Integer promoterWeixinFanInfoId) {
        this.promoterWeixinFanInfoId = promoterWeixinFanInfoId;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getPromotionGameInfoId() {
        return promotionGameInfoId;
    }

    public void setPromotionGameInfoId(Integer promotionGameInfoId) {
        this.promotionGameInfoId = promotionGameInfoId;
    }

    /**
     * usedTime has no unit given in code and is returned exactly as it was set.
     */
    public Integer getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(Integer usedTime) {
        this.usedTime = usedTime;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, not in the order of the accessors above.
        return "ZzlPromotionGameCommitRecordRequest [promotionGameInfoId=" + promotionGameInfoId
                + ", promoterWeixinFanInfoId=" + promoterWeixinFanInfoId
                + ", score=" + score + ", usedTime=" + usedTime + "]";
    }
}
