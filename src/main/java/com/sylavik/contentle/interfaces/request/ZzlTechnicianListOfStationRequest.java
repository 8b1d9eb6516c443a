/*
 * Requests one page of a station's technicians, together with the caller's coordinates. The five
 * fields are independent boxed values with no validation, so a missing coordinate or station id
 * arrives as null.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 服务站技师列表请求
 */
public class ZzlTechnicianListOfStationRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 纬度 */
	private Double latitude;

	/** 经度 */
	private Double longitude;

	/** 服务站id */
	private Integer station_id;

	/** 页码 */
	private Integer page_index;

	/** 每页条数 */
	private Integer page_size;

	/**
	 * Latitude comes before longitude in both the fields and toString; keep that order when
	 * mapping coordinates.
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

	/**
	 * Per its field note, station_id picks the station; it has no default.
	 */
	public Integer getStation_id() {
		return station_id;
	}

	public void setStation_id(Integer station_id) {
		this.station_id = station_id;
	}

	public Integer getPage_index() {
		return page_index;
	}

	public void setPage_index(Integer page_index) {
		this.page_index = page_index;
	}

	public Integer getPage_size() {
		return page_size;
	}

	public void setPage_size(Integer page_size) {
		this.page_size = page_size;
	}

	@Override
	public String toString() {
		return "ZzlTechnicianListOfStationRequest [latitude=" + latitude + ", longitude=" + longitude + ", station_id=" + station_id + ", page_index=" + page_index + ", page_size=" + page_size + "]";
	}
}
