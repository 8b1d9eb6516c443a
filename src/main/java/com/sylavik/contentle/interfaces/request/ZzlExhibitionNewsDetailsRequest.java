/*
 * Identifies one news article by informa_id, together with the viewing user's open_id, for a
 * detail lookup.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 资讯详情请求
 */
public class ZzlExhibitionNewsDetailsRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 资讯id */
	private Integer informa_id;

	/** 用户open_id */
	private String open_id;

	public Integer getInforma_id() {
		return informa_id;
	}

	public void setInforma_id(Integer informa_id) {
		this.informa_id = informa_id;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	/**
	 * Unset fields print as the text null, e.g. "ZzlExhibitionNewsDetailsRequest [informa_id=7,
	 * open_id=null]".
	 */
	@Override
	public String toString() {
		return "ZzlExhibitionNewsDetailsRequest [informa_id=" + informa_id + ", open_id=" + open_id + "]";
	}
}
