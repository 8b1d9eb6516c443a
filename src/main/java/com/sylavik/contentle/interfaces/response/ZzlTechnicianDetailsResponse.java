/*
 * Holds the full profile of one technician for a details view, as a serializable bean with
 * accessor pairs and no logic. Besides its scalar fields it carries three lists: the introduction
 * as text-and-image entries of ZzlListResponse, and two lists of image address strings. The
 * setters store the list references as given and the getters hand the same lists back, so changing
 * a list after setting it changes what this object holds.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;
import java.util.List;

/**
 * 技师详情
 */
public class ZzlTechnicianDetailsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 技师id */
	private Integer id;

	/** 姓名 */
	private String name;

	/** 性别 1:男 2:女 */
	private Integer sex;

	/** 头像 */
	private String portrait;

	/** 工号 */
	private String job_number;

	/** 评分 */
	private String grade;

	/** 是否收藏 1:是 */
	private Integer iscollectio;

	/** logo */
	private String logo;

	/** 介绍 */
	private List<ZzlListResponse> introduction;

	/** 认证图片 */
	private List<String> authentication_image;

	/** 服务现场图片 */
	private List<String> service_scene_image;

	/** 服务站地址 */
	private String ser_address;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Sex is coded 1 for male and 2 for female per the field note; any other value, including
	 * null, is stored without complaint.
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

	public String getJob_number() {
		return job_number;
	}

	public void setJob_number(String job_number) {
		this.job_number = job_number;
	}

	/**
	 * The grade is a String, not a number, so a caller that sorts or compares ratings has to parse
	 * it first.
	 */
	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	/**
	 * Only 1 means collected per the field note; null and every other value come back unchanged,
	 * so callers have to treat them as not collected themselves.
	 */
	public Integer getIscollectio() {
		return iscollectio;
	}

	public void setIscollectio(Integer iscollectio) {
		this.iscollectio = iscollectio;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public List<ZzlListResponse> getIntroduction() {
		return introduction;
	}

	public void setIntroduction(List<ZzlListResponse> introduction) {
		this.introduction = introduction;
	}

	public List<String> getAuthentication_image() {
		return authentication_image;
	}

	public void setAuthentication_image(List<String> authentication_image) {
		this.authentication_image = authentication_image;
	}

	public List<String> getService_scene_image() {
		return service_scene_image;
	}

	public void setService_scene_image(List<String> service_scene_image) {
		this.service_scene_image = service_scene_image;
	}

	public String getSer_address() {
		return ser_address;
	}

	public void setSer_address(String ser_address) {
		this.ser_address = ser_address;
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
		// Each list prints through its own toString, so long image lists produce long log lines.
		return "ZzlTechnicianDetailsResponse [id=" + id + ", name=" + name + ", sex=" + sex + ", portrait=" + portrait + ", job_number=" + job_number + ", grade=" + grade + ", iscollectio=" + iscollectio + ", logo=" + logo + ", introduction=" + introduction + ", authentication_image=" + authentication_image + ", service_scene_image=" + service_scene_image + ", ser_address=" + ser_address + ", latitude=" + latitude + ", longitude=" + longitude + "]";
	}
}
