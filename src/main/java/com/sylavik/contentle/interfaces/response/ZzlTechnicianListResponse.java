/*
 * Holds one row of a technician list, as a serializable bean with a getter and setter per field
 * and no checks. It shares id, name, grade, sex and portrait with the details response, and adds a
 * description, distance, service count and service station.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 技师列表
 */
public class ZzlTechnicianListResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 技师id */
	private Integer id;

	/** 姓名 */
	private String name;

	/** 简介 */
	private String description;

	/** 距离(米) */
	private Integer distance;

	/** 评分 */
	private String grade;

	/** 服务次数 */
	private Integer ser_num;

	/** 服务站 */
	private String ser_site;

	/** 性别 1:男 2:女 */
	private Integer sex;

	/** 头像 */
	private String portrait;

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Distance is in whole metres per its field note and carried as an Integer; for example, 1500
	 * means one and a half kilometres.
	 */
	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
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

	/**
	 * Sex uses 1 for male and 2 for female, the same coding as the details response.
	 */
	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	@Override
	public String toString() {
		// Concatenates every field for logging; unset fields print as null.
		return "ZzlTechnicianListResponse [id=" + id + ", name=" + name + ", description=" + description + ", distance=" + distance + ", grade=" + grade + ", ser_num=" + ser_num + ", ser_site=" + ser_site + ", sex=" + sex + ", portrait=" + portrait + "]";
	}
}
