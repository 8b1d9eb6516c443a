/*
 * Carries only a technician id with its latitude and longitude, as a serializable bean with
 * accessor pairs. The coordinates are boxed Double, so an unset position is null rather than 0.0,
 * which keeps it apart from a real point on the equator or prime meridian.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 附近技师
 */
public class ZzlTechnicianOneResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 技师id */
	private Integer id;

	/** 纬度 */
	private Double latitude;

	/** 经度 */
	private Double longitude;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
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

	@Override
	public String toString() {
		return "ZzlTechnicianOneResponse [id=" + id + ", latitude=" + latitude + ", longitude=" + longitude + "]";
	}
}
