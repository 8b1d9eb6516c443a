/*
 * Pairs a customer open_id with a trial_id for a request about enterprise information, and only
 * stores and returns those two values.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 企业消息request
 */
public class ZzlEnterpriseInfoRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String open_id;
    private Integer trial_id;

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public Integer getTrial_id() {
        return trial_id;
    }

    public void setTrial_id(Integer trial_id) {
        this.trial_id = trial_id;
    }

    @Override
    public String toString() {
        // Renders both fields as name=value pairs inside brackets.
        return "ZzlEnterpriseInfoRequest [open_id=" + open_id + ", trial_id=" + trial_id + "]";
    }
}
