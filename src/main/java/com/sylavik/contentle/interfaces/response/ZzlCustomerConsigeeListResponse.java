/*
 * Describes one saved delivery address as sent back to a client. It mirrors the save request's
 * fields and adds two more: useradd_id, which the edit request sends back to pick the address, and
 * an identity card number that neither request type carries. All properties are plain nullable
 * wrappers or Strings with no checks.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 收货地址
 */
public class ZzlCustomerConsigeeListResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 地址id */
	private Integer useradd_id;

	/** 联系人 */
	private String name;

	/** 联系电话 */
	private String mobile;

	/** 所在区域 */
	private String area_code;

	/** 详细地址 */
	private String detaddress;

	/** 身份证号 */
	private String identity_card_number;

	/** 纬度 */
	private Double latitude;

	/** 经度 */
	private Double longitude;

	/** 是否默认地址 1:是 */
	private Integer addrdefault;

	public Integer getUseradd_id() {
		return useradd_id;
	}

	public void setUseradd_id(Integer useradd_id) {
		this.useradd_id = useradd_id;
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

	/**
	 * Neither the save request nor the edit request has this field.
	 */
	public String getIdentity_card_number() {
		return identity_card_number;
	}

	public void setIdentity_card_number(String identity_card_number) {
		this.identity_card_number = identity_card_number;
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
	 * Per its field note, addrdefault marks the default address with 1, and the save request notes
	 * 0 for non-default. Any other value passes through unchanged.
	 */
	public Integer getAddrdefault() {
		return addrdefault;
	}

	public void setAddrdefault(Integer addrdefault) {
		this.addrdefault = addrdefault;
	}

	/**
	 * Prints every field in declaration order, including the identity card number and phone.
	 */
	@Override
	public String toString() {
		return "ZzlCustomerConsigeeListResponse [useradd_id=" + useradd_id + ", name=" + name + ", mobile=" + mobile + ", area_code=" + area_code + ", detaddress=" + detaddress + ", identity_card_number=" + identity_card_number + ", latitude=" + latitude + ", longitude=" + longitude + ", addrdefault=" + addrdefault + "]";
	}
}
