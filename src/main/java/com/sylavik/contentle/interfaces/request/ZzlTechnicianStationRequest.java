/*
 * Looks up service stations by city name and the caller's coordinates. cityName is a free String,
 * and its case, spacing and empty values are kept exactly as set.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 服务站请求
 */
public class ZzlTechnicianStationRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 城市名 */
	private String cityName;

	/** 纬度 */
	private Double latitude;

	/** 经度 */
	private Double longitude;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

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

	/**
	 * Prints cityName first, then latitude and longitude. An empty instance gives
	 * "ZzlTechnicianStationRequest [cityName=null, latitude=null, longitude=null]".
	 */
	@Override
	public String toString() {
		return "ZzlTechnicianStationRequest [cityName=" + cityName + ", latitude=" + latitude + ", longitude=" + longitude + "]";
	}
}
