/*
 * Carries a dispatch request: user open_id, the chosen address id and its coordinates, and the
 * service item with its count. The fields are independent, so address_id and the
 * latitude/longitude pair are never cross-checked here and may disagree.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 派单请求
 */
public class ZzlDispatTechnicianRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 用户open_id */
	private String open_id;

	/** 地址id */
	private Integer address_id;

	/** 纬度 */
	private Double latitude;

	/** 经度 */
	private Double longitude;

	/** 项目id */
	private Integer item_id;

	/** 项目数量 */
	private Integer item_count;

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
	 * Latitude and longitude are boxed Doubles. Either one can be null on its own, so a reader
	 * that needs a point must test both.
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

	public Integer getItem_id() {
		return item_id;
	}

	public void setItem_id(Integer item_id) {
		this.item_id = item_id;
	}

	public Integer getItem_count() {
		return item_count;
	}

	/**
	 * item_count has no bounds here; zero or negative counts are stored as given.
	 */
	public void setItem_count(Integer item_count) {
		this.item_count = item_count;
	}

	@Override
	public String toString() {
		return "ZzlDispatTechnicianRequest [open_id=" + open_id + ", address_id=" + address_id + ", latitude=" + latitude + ", longitude=" + longitude + ", item_id=" + item_id + ", item_count=" + item_count + "]";
	}
}
