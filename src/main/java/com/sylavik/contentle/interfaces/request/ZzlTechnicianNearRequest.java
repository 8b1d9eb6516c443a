/*
 * Carries only the caller's latitude and longitude for a nearby-technician search. Both are
 * nullable Doubles with no range check, so values beyond ±90 or ±180 pass through.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 附近技师请求
 */
public class ZzlTechnicianNearRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 纬度 */
	private Double latitude;

	/** 经度 */
	private Double longitude;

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

	@Override
	public String toString() {
		return "ZzlTechnicianNearRequest [latitude=" + latitude + ", longitude=" + longitude + "]";
	}
}
