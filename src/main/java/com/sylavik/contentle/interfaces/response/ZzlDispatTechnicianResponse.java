/*
 * Carries the result of a dispatch: the chosen technician, the item and its count, the service
 * time, contact and address details, and two prices. Field names here are camelCase while
 * ZzlDispatTechnicianRequest uses snake_case. itemId, itemCount and addressId match item_id,
 * item_count and address_id there by meaning only; no code links them. Every field is a nullable
 * wrapper or String except serviceTime, which is a primitive long.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 派单结果
 */
public class ZzlDispatTechnicianResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 项目id */
	private Integer itemId;

	/** 技师头像 */
	private String technicianImage;

	/** 项目名称 */
	private String itemName;

	/** 技师id */
	private Integer technicianId;

	/** 技师姓名 */
	private String technicianName;

	/** 项目数量 */
	private Integer itemCount;

	/** 服务时间(毫秒) */
	private long serviceTime;

	/** 联系人 */
	private String peopleName;

	/** 联系电话 */
	private String cellphone;

	/** 服务地址 */
	private String address;

	/** 地址id */
	private Integer addressId;

	/** 项目单价(分) */
	private Integer itemPrice;

	/** 交通费(分) */
	private Integer trafficPrice;

	public Integer getItemId() {
		return itemId;
	}

	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}

	public String getTechnicianImage() {
		return technicianImage;
	}

	public void setTechnicianImage(String technicianImage) {
		this.technicianImage = technicianImage;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public Integer getTechnicianId() {
		return technicianId;
	}

	public void setTechnicianId(Integer technicianId) {
		this.technicianId = technicianId;
	}

	public String getTechnicianName() {
		return technicianName;
	}

	public void setTechnicianName(String technicianName) {
		this.technicianName = technicianName;
	}

	public Integer getItemCount() {
		return itemCount;
	}

	public void setItemCount(Integer itemCount) {
		this.itemCount = itemCount;
	}

	/**
	 * serviceTime is a primitive long in milliseconds; if it is never set it reads 0 rather than
	 * null.
	 */
	public long getServiceTime() {
		return serviceTime;
	}

	public void setServiceTime(long serviceTime) {
		this.serviceTime = serviceTime;
	}

	public String getPeopleName() {
		return peopleName;
	}

	public void setPeopleName(String peopleName) {
		this.peopleName = peopleName;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Integer getAddressId() {
		return addressId;
	}

	public void setAddressId(Integer addressId) {
		this.addressId = addressId;
	}

	/**
	 * Per its field note, itemPrice is in fen, so 12800 stands for 128.00. It is a unit price, and
	 * this class computes no total from itemCount.
	 */
	public Integer getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(Integer itemPrice) {
		this.itemPrice = itemPrice;
	}

	/**
	 * trafficPrice is also in fen and is kept apart from itemPrice; this class never adds the two.
	 */
	public Integer getTrafficPrice() {
		return trafficPrice;
	}

	public void setTrafficPrice(Integer trafficPrice) {
		this.trafficPrice = trafficPrice;
	}

	/**
	 * Lists all thirteen fields in declaration order.
	 */
	@Override
	public String toString() {
		return "ZzlDispatTechnicianResponse [itemId=" + itemId + ", technicianImage=" + technicianImage + ", itemName=" + itemName + ", technicianId=" + technicianId + ", technicianName=" + technicianName + ", itemCount=" + itemCount + ", serviceTime=" + serviceTime + ", peopleName=" + peopleName + ", cellphone=" + cellphone + ", address=" + address + ", addressId=" + addressId + ", itemPrice=" + itemPrice + ", trafficPrice=" + trafficPrice + "]";
	}
}
