/*
 * Carries the fields for creating a delivery address: owner open_id, contact name and phone, area
 * code, street detail, coordinates and a default flag. Each property is a plain getter and setter
 * pair with no validation, so null and out-of-range values pass through unchanged.
 * ZzlCustomerEditConsigeeRequest extends this class, so any field added here also appears in edit
 * requests.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 新增地址请求
 */
public class ZzlCustomerSaveConsigeeRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 用户open_id */
	private String open_id;

	/** 联系人 */
	private String name;

	/** 联系电话 */
	private String mobile;

	/** 所在区域 */
	private String area_code;

	/** 详细地址 */
	private String detaddress;

	/** 纬度 */
	private Double latitude;

	/** 经度 */
	private Double longitude;

	/** 是否默认地址 1:是 0:否 */
	private Integer addrdefault;

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getArea_code() {
		return area_code;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public String getDetaddress() {
		return detaddress;
	}

	public void setDetaddress(String detaddress) {
		this.detaddress = detaddress;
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
	 * Per its field note, addrdefault uses 1 for the default address and 0 otherwise. The setter
	 * still accepts any Integer, including null or 2.
	 */
	public Integer getAddrdefault() {
		return addrdefault;
	}

	public void setAddrdefault(Integer addrdefault) {
		this.addrdefault = addrdefault;
	}

	/**
	 * Lists every field in declaration order; the edit request embeds this text through
	 * super.toString().
	 */
	@Override
	public String toString() {
		return "ZzlCustomerSaveConsigeeRequest [open_id=" + open_id + ", name=" + name + ", mobile=" + mobile + ", area_code=" + area_code + ", detaddress=" + detaddress + ", latitude=" + latitude + ", longitude=" + longitude + ", addrdefault=" + addrdefault + "]";
	}
}
