/*
 * Carries what a client sends to save an evaluation of a booking: the booking's id and order
 * number, the technician, the customer's open_id, the text and the score. It is a plain mutable
 * bean with one getter and one setter per field and no validation, so every value, score included,
 * arrives exactly as given and may be null.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 评价保存Request
 */
public class ZzlCommentSaveEvaluaRequest implements Serializable {

    /**
     * Fixed at 1, so Java serialization still reads older streams after compatible field changes,
     * and fields absent from a stream come back null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 预约id
     */
    private Integer order_id;
    /**
     * 订单号
     */
    private String order_num;
    /**
     * 技师id
     */
    private Integer technician_id;
    /**
     * 客户唯一id
     */
    private String open_id;
    /**
     * 评价内容
     */
    private String comment;
    /**
     * 评分
     */
    private Integer score;

    public Integer getOrder_id() {
        return order_id;
    }

    public void setOrder_id(Integer order_id) {
        this.order_id = order_id;
    }

    public Integer getTechnician_id() {
        return technician_id;
    }

    public void setTechnician_id(Integer technician_id) {
        this.technician_id = technician_id;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order, and unset ones print as null.
        return "ZzlCommentSaveEvaluaRequest [order_id=" + order_id
                + ", order_num=" + order_num + ", technician_id=" + technician_id
                + ", open_id=" + open_id + ", comment=" + comment + ", score=" + score + "]";
    }
}
