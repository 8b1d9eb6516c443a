/*
 * Carries the inputs for a service-time lookup: a technician id, a service date and a duration.
 * The date stays a String, so its format is whatever the caller sends, and nothing here parses or
 * validates it.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 获取项目服务时长请求
 */
public class ZzlItemsSerTimeRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer technician_id;
    private String serdate;
    /**
     * Integer with no unit given in code, and null when not supplied.
     */
    private Integer duration;

    public Integer getTechnician_id() {
        return technician_id;
    }

    public void setTechnician_id(Integer technician_id) {
        this.technician_id = technician_id;
    }

    public String getSerdate() {
        return serdate;
    }

    public void setSerdate(String serdate) {
        this.serdate = serdate;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "ZzlItemsSerTimeRequest [technician_id=" + technician_id + ", serdate=" + serdate + ", duration=" + duration + "]";
    }
}
