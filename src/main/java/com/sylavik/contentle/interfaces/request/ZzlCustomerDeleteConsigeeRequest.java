/*
 * Holds the two values needed to delete one of a customer's consignee address records: that
 * record's useradd_id and the customer's open_id. Both are reference types with no checks, so
 * either is null when a caller leaves it out.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

public class ZzlCustomerDeleteConsigeeRequest implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 客户{收货人}id
     */
    private Integer useradd_id;

    /**
     * 客户唯一id
     */
    private String open_id;

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public Integer getUseradd_id() {
        return useradd_id;
    }

    public void setUseradd_id(Integer useradd_id) {
        this.useradd_id = useradd_id;
    }

    @Override
    public String toString() {
        return "ZzlCustomerDeleteConsigeeRequest [useradd_id=" + useradd_id + ", open_id=" + open_id + "]";
    }
}
