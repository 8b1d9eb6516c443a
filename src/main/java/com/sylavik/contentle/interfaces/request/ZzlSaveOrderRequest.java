/*
 * Carries a save-order request that combines payment details (subject, total fee, callback and
 * merchant URLs) with booking details (category, technician, item ids, service duration, scheduled
 * time, customer and address). The bean only stores these values: it builds no URLs and derives
 * total_fee from neither the items nor the duration. Every field except schedule_time is a
 * reference type and may be null.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 保存订单请求
 */
public class ZzlSaveOrderRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 名称
     */
    private String subject;

    /**
     * 总价格（分）
     */
    private Integer total_fee;

    /**
     * 回调地址
     */
    private String call_back_url;

    /**
     * 商家地址
     */
    private String merchant_url;

    /**
     * 查询技师、搜索技师内容或搜索技师类别
     */
    private Integer category;

    /**
     * 技师id
     */
    private Integer technician_id;

    /**
     * 项目ids
     */
    private String itemids;

    /**
     * 项目服务时长
     */
    private Integer psi_duration;

    /**
     * 预计服务时间
     */
    private long schedule_time;

    /**
     * 客户id
     */
    private String open_id;

    /**
     * 客户地址id
     */
    private Integer address_id;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * The field comment gives the unit as fen, so 1999 would stand for 19.99 yuan; the code itself
     * neither checks nor converts the value.
     */
    public Integer getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(Integer total_fee) {
        this.total_fee = total_fee;
    }

    /**
     * The callback and merchant URLs are kept as plain Strings, with no format check or encoding
     * here.
     */
    public String getCall_back_url() {
        return call_back_url;
    }

    public void setCall_back_url(String call_back_url) {
        this.call_back_url = call_back_url;
    }

    public String getMerchant_url() {
        return merchant_url;
    }

    public void setMerchant_url(String merchant_url) {
        this.merchant_url = merchant_url;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getTechnician_id() {
        return technician_id;
    }

    public void setTechnician_id(Integer technician_id) {
        this.technician_id = technician_id;
    }

    public String getItemids() {
        return itemids;
    }

    public void setItemids(String itemids) {
        this.itemids = itemids;
    }

    /**
     * psi_duration is an Integer with no unit in code, and nothing ties it to the items in
     * itemids.
     */
    public Integer getPsi_duration() {
        return psi_duration;
    }

    public void setPsi_duration(Integer psi_duration) {
        this.psi_duration = psi_duration;
    }

    /**
     * Primitive long, so an unset value reads as 0, while the other fields read null.
     */
    public long getSchedule_time() {
        return schedule_time;
    }

    public void setSchedule_time(long schedule_time) {
        this.schedule_time = schedule_time;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public Integer getAddress_id() {
        return address_id;
    }

    public void setAddress_id(Integer address_id) {
        this.address_id = address_id;
    }

    @Override
    public String toString() {
        // Lists all eleven fields in declaration order, with null for unset references.
        return "ZzlSaveOrderRequest ["
                + "subject=" + subject + ""
                + ", total_fee=" + total_fee + ""
                + ", call_back_url=" + call_back_url + ""
                + ", merchant_url=" + merchant_url + ""
                + ", category=" + category + ""
                + ", technician_id=" + technician_id + ""
                + ", itemids=" + itemids + ""
                + ", psi_duration=" + psi_duration + ""
                + ", schedule_time=" + schedule_time + ""
                + ", open_id=" + open_id + ""
                + ", address_id=" + address_id + ""
                + "]";
    }

}
