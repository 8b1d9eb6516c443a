/*
 * Holds one Integer, issus, which the field comment calls the issue number; nothing here checks
 * it, so an unset value stays null and a negative one passes through.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 期刊分页请求
 */
public class ZzlExhibitionMagazinePageRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 期刊期数
     */
    private Integer issus;

    public Integer getIssus() {
        return issus;
    }

    public void setIssus(Integer issus) {
        this.issus = issus;
    }

    @Override
    public String toString() {
        return "ZzlExhibitionMagazinePageRequest [issus=" + issus + "]";
    }
}
