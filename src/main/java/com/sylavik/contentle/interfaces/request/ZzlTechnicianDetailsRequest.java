/*
 * Pairs a technician id with the customer's open_id for a technician details request; both are
 * stored without checks and may be null.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 技师详情请求
 */
public class ZzlTechnicianDetailsRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer technician_id;

    private String open_id;

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public Integer getTechnician_id() {
        return technician_id;
    }

    public void setTechnician_id(Integer technician_id) {
        this.technician_id = technician_id;
    }

    @Override
    public String toString() {
        // Prints technician_id first, following field order rather than accessor order.
        return "ZzlTechnicianDetailsRequest [technician_id=" + technician_id + ", open_id=" + open_id + "]";
    }
}
