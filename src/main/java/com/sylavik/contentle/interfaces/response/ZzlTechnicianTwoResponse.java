/*
 * Links one schedule entry id to a technician's personal-info id and carries the entry's slot
 * times as a single String. It is a serializable bean with an explicit no-argument constructor,
 * accessors and toString.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

public class ZzlTechnicianTwoResponse implements Serializable{
	// 虚拟化助理时间表

	public ZzlTechnicianTwoResponse( ) {
		super();
	}
 
	private static final long serialVersionUID = 1L;

	/**
	 * 虚拟时间化助理id
	 */
	private Integer id;
	
	
	/***
	 * 虚拟时间化助理人员信息id
	 */
	private Integer technician_personal_info_id;
	
	
	/**
	 * 秒定义的某个小时内时间段的前面时刻点:如一段时间(10：10～11：10)--》则秒定义时刻点：36600~39600
	 */     
	private String sertime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * Holds only the id. The personal record is not loaded here.
	 */
	public Integer getTechnician_personal_info_id() {
		return technician_personal_info_id;
	}

	public void setTechnician_personal_info_id(Integer technician_personal_info_id) {
		this.technician_personal_info_id = technician_personal_info_id;
	}

	/**
	 * Text, not a number, so parsing it into second offsets is up to the caller. Null when never
	 * set.
	 */
	public String getSertime() {
		return sertime;
	}

	public void setSertime(String sertime) {
		this.sertime = sertime;
	}

	@Override
	public String toString() {
		return "ZzlTechnicianTwoResponse [id=" + id + ", technician_personal_info_id=" + technician_personal_info_id
				+ ", sertime=" + sertime + "]";
	}
 
	
	
	 
}
