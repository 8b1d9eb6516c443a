/*
 * Holds a technician-list query: the caller's coordinates plus a category (parms) and a sort code.
 * There are no paging fields here, unlike ZzlTechnicianListOfStationRequest.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 技师列表请求
 */
public class ZzlTechnicianListRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 纬度 */
	private Double latitude;

	/** 经度 */
	private Double longitude;

	/** 分类 */
	private Integer parms;

	/** 排序 */
	private Integer sort;

	/**
	 * Both coordinates are boxed Doubles, so either may be null on its own.
	 */
	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Integer getParms() {
		return parms;
	}

	public void setParms(Integer parms) {
		this.parms = parms;
	}

	/**
	 * sort is an uninterpreted Integer; this class gives no meaning to any value, and null is
	 * allowed.
	 */
	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	@Override
	public String toString() {
		return "ZzlTechnicianListRequest [latitude=" + latitude + ", longitude=" + longitude + ", parms=" + parms + ", sort=" + sort + "]";
	}
}
