/*
 * Wraps a single promotion game record id for a ticket request. It carries no open_id, so unlike
 * several of the other requests it names no customer.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 获取优惠券请求
 *
 */
public class ZzlPromotionGameAcquireTicketRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 游戏记录id
     */
    private Integer promotionGameRecordId;

    public Integer getPromotionGameRecordId() {
        return promotionGameRecordId;
    }

    public void setPromotionGameRecordId(Integer promotionGameRecordId) {
        this.promotionGameRecordId = promotionGameRecordId;
    }


    @Override
    public String toString() {
        return "ZzlPromotionGameAcquireTicketRequest [promotionGameRecordId=" + promotionGameRecordId + "]";
    }

}
