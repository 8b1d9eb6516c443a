/*
 * Describes a search for technicians who can take an item: item id, service date, location, start
 * time and duration. serdate stays an unparsed String here, so checking its format falls to
 * whoever reads it.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 项目可约技师请求
 */
public class ZzlItemsAsTechnicianRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 项目id */
	private Integer items_id;

	/** 服务日期 */
	private String serdate;

	/** 纬度 */
	private Double latitude;

	/** 经度 */
	private Double longitude;

	/** 时间点(当天秒数) */
	private Integer timeslot;

	/** 服务时长 */
	private Integer duration;

	public Integer getItems_id() {
		return items_id;
	}

	public void setItems_id(Integer items_id) {
		this.items_id = items_id;
	}

	public String getSerdate() {
		return serdate;
	}

	public void setSerdate(String serdate) {
		this.serdate = serdate;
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
	 * Per its field note, timeslot counts seconds from the start of the day, so 9:30 is 9*3600 +
	 * 30*60 = 34200. Nothing here keeps it within one day.
	 */
	public Integer getTimeslot() {
		return timeslot;
	}

	public void setTimeslot(Integer timeslot) {
		this.timeslot = timeslot;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	@Override
	public String toString() {
		return "ZzlItemsAsTechnicianRequest [items_id=" + items_id + ", serdate=" + serdate + ", latitude=" + latitude + ", longitude=" + longitude + ", timeslot=" + timeslot + ", duration=" + duration + "]";
	}
}
