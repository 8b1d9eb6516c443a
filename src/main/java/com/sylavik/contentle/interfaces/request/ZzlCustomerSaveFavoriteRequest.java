/*
 * Carries a request to save a favorite: the customer's open_id plus relaid and ctype, all stored
 * exactly as set and never validated.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 保存收藏
 */
public class ZzlCustomerSaveFavoriteRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String open_id;
    /**
     * relaid and ctype are used as they stand; this class gives them no meaning or range, and as
     * Integer they stay null until set.
     */
    private Integer relaid;
    private Integer ctype;

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public Integer getRelaid() {
        return relaid;
    }

    public void setRelaid(Integer relaid) {
        this.relaid = relaid;
    }

    public Integer getCtype() {
        return ctype;
    }

    public void setCtype(Integer ctype) {
        this.ctype = ctype;
    }

    @Override
    public String toString() {
        return "ZzlCustomerSaveFavoriteRequest [open_id=" + open_id + ", relaid=" + relaid + ", ctype=" + ctype + "]";
    }
}
