/*
 * Carries a request to call technicians: a temporary order id, the technician ids, the customer's
 * open_id, an address id and a type. technician_ids is a String rather than an Integer, as
 * technician_id is in the other requests, and this class neither splits nor checks it.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 约技师
 */
public class ZzlTechnicianCallRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 预约订单号
     */
    private String temp_orderid;

    /**
     * 技师id
     */
    private String technician_ids;

    /**
     * 客户{用户}id
     */
    private String open_id;

    /**
     * 客户{收货人}id
     */
    private Integer address_id;

    /**
     * 类型
     */
    private Integer type;

    public String getTemp_orderid() {
        return temp_orderid;
    }

    public void setTemp_orderid(String temp_orderid) {
        this.temp_orderid = temp_orderid;
    }

    public String getTechnician_ids() {
        return technician_ids;
    }

    public void setTechnician_ids(String technician_ids) {
        this.technician_ids = technician_ids;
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

    /**
     * No values are defined for type here; any Integer, or null, is accepted.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints the five fields in declaration order.
        return "ZzlTechnicianCallRequest ["
                + "temp_orderid=" + temp_orderid + ""
                + ", technician_ids=" + technician_ids + ""
                + ", open_id=" + open_id + ""
                + ", address_id=" + address_id + ""
                + ", type=" + type + ""
                + "]";
    }

}
