/*
 * Carries one technician who can be booked for a service item, as a serializable bean in which
 * each private field is reached only through its own getter and setter, with no checks or
 * conversion on the way in or out. Every field is a boxed type, so any of them is null until it is
 * set. The latitude and longitude are kept as Double next to the integer distance, and nothing
 * here computes one from the others.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 项目可约技师
 */
public class ZzlItemsAsTechnicianResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 技师id */
	private Integer id;

	/** 姓名 */
	private String name;

	/** 头像 */
	private String portrait;

	/** 工号 */
	private String job_number;

	/** 距离(米) */
	private Integer distance;

	/** 服务次数 */
	private Integer ser_num;

	/** 服务站 */
	private String ser_site;

	/** 技师纬度 */
	private Double technician_latitude;

	/** 技师经度 */
	private Double technician_longitude;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getJob_number() {
		return job_number;
	}

	public void setJob_number(String job_number) {
		this.job_number = job_number;
	}

	/**
	 * Returns the distance exactly as it was set, in whole metres per its field note; because it
	 * is an Integer, a caller doing arithmetic must guard against null unboxing.
	 */
	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public Integer getSer_num() {
		return ser_num;
	}

	public void setSer_num(Integer ser_num) {
		this.ser_num = ser_num;
	}

	public String getSer_site() {
		return ser_site;
	}

	public void setSer_site(String ser_site) {
		this.ser_site = ser_site;
	}

	public Double getTechnician_latitude() {
		return technician_latitude;
	}

	public void setTechnician_latitude(Double technician_latitude) {
		this.technician_latitude = technician_latitude;
	}

	public Double getTechnician_longitude() {
		return technician_longitude;
	}

	public void setTechnician_longitude(Double technician_longitude) {
		this.technician_longitude = technician_longitude;
	}

	@Override
	public String toString() {
		// Builds a debug string by plain concatenation, so a field that was never set prints as
		// the text null instead of throwing.
		return "ZzlItemsAsTechnicianResponse [id=" + id + ", name=" + name + ", portrait=" + portrait + ", job_number=" + job_number + ", distance=" + distance + ", ser_num=" + ser_num + ", ser_site=" + ser_site + ", technician_latitude=" + technician_latitude + ", technician_longitude=" + technician_longitude + "]";
	}
}
