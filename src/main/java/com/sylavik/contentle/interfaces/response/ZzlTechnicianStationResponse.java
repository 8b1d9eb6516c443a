/*
 * Describes one technician work station for a list shown to a client: its id, name, description,
 * region id, staff count and distance from the caller, plus the caller's and the station's
 * coordinates. It is a serializable bean. No method here computes the distance from the four
 * coordinates, so whoever fills it must set distance and coordinates consistently. Each field is a
 * nullable wrapper or String, and toString prints them all.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

public class ZzlTechnicianStationResponse implements Serializable{
	//虚拟化技师工作站
	private static final long serialVersionUID = 1L;

	/**
	 * 工作站id
	 */
	private Integer id;
	
	
	/**
	 * 工作站名称（名称成对上名门冠首，组成：辖区＋街道＋工作站名，）
	 * 如 长宁区新华路街道隆平新村技师工作站
	 * 同[dte,长宁区新华路街道隆平新村]-1
	 */
	private String name;
	
	/**
	 * 工作站描述
	 */
	private String description;
	
	
	/**
	 * common_address，工作站所属区划
	 */
	private Integer common_address_id;
	
	
	/**
	 * 助理人数,[dte，总人数，工作站分配人数]-2（技师同助理一样）
	 */
	private Integer technician_size;
	
	
	/**
	 * 当前位置（用户）与工作站相距的距离 -3   传之前的字符串：Integer--》 。X km 
	 */
	private Integer distance;
	
	
	/**
	 * 前用户端经度 （可空值）
	 */
	private Double current_longitude;
	
	/**
	 * 当前用户端纬度 （可空值）
	 */
	private Double current_latitude;
	
	
	/**
	 * a 工作站拥有助理中的技师常驻的技师工作站经度
	 */    
	private Double station_longitude;
	
	
	/**
	 * a 工作站拥有助理中的技师常驻的技师工作站纬度
	 */
	private Double station_latitude;

	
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
	 * Only the id of the region record is held. The region itself is not loaded by this class.
	 */
	public Integer getCommon_address_id() {
		return common_address_id;
	}

	public void setCommon_address_id(Integer common_address_id) {
		this.common_address_id = common_address_id;
	}

	/**
	 * Stored as given. Nothing recounts it from actual assignments.
	 */
	public Integer getTechnician_size() {
		return technician_size;
	}

	public void setTechnician_size(Integer technician_size) {
		this.technician_size = technician_size;
	}

	/**
	 * A whole number, so any fraction is lost when it is set. Formatting for display happens
	 * outside this bean.
	 */
	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}

	/**
	 * The caller's coordinates may be absent, so null means position unknown. Check for null
	 * before unboxing to double.
	 */
	public Double getCurrent_longitude() {
		return current_longitude;
	}

	public void setCurrent_longitude(Double current_longitude) {
		this.current_longitude = current_longitude;
	}

	public Double getCurrent_latitude() {
		return current_latitude;
	}

	public void setCurrent_latitude(Double current_latitude) {
		this.current_latitude = current_latitude;
	}

	/**
	 * Longitude and latitude have separate setters, so set both before relying on either. Nothing
	 * here checks that they fall within valid degree ranges.
	 */
	public Double getStation_longitude() {
		return station_longitude;
	}

	public void setStation_longitude(Double station_longitude) {
		this.station_longitude = station_longitude;
	}

	public Double getStation_latitude() {
		return station_latitude;
	}

	public void setStation_latitude(Double station_latitude) {
		this.station_latitude = station_latitude;
	}

	/**
	 * Prints every field in declaration order. Null coordinates appear as the text null.
	 */
	@Override
	public String toString() {
		return "ZzlTechnicianStationResponse [id=" + id + ", name=" + name + ", description=" + description
				+ ", common_address_id=" + common_address_id + ", technician_size=" + technician_size + ", distance="
				+ distance + ", current_longitude=" + current_longitude + ", current_latitude=" + current_latitude
				+ ", station_longitude=" + station_longitude + ", station_latitude=" + station_latitude + "]";
	}

 
 

}
