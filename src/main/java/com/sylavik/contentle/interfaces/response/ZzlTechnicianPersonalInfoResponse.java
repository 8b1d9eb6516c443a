/*
 * Describes one collected technician in the user's favourites, as a serializable bean with an
 * accessor pair per field and no checks. It keeps the technician id and the collection entry id
 * side by side as separate keys, one for the person and one for the favourite record.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 收藏的技师
 */
public class ZzlTechnicianPersonalInfoResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 技师id */
	private Integer technician_id;

	/** 我的收藏id */
	private Integer mycollec_id;

	/** 姓名 */
	private String name;

	/** 性别 */
	private Integer sex;

	/** 头像 */
	private String head;

	/** 评分 */
	private String grade;

	public Integer getTechnician_id() {
		return technician_id;
	}

	public void setTechnician_id(Integer technician_id) {
		this.technician_id = technician_id;
	}

	public Integer getMycollec_id() {
		return mycollec_id;
	}

	public void setMycollec_id(Integer mycollec_id) {
		this.mycollec_id = mycollec_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	/**
	 * The portrait address is named head here, unlike portrait in the other technician responses,
	 * so mapping code must use this name.
	 */
	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	/**
	 * The grade is kept as a String, as in the other technician responses.
	 */
	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	@Override
	public String toString() {
		return "ZzlTechnicianPersonalInfoResponse [technician_id=" + technician_id + ", mycollec_id=" + mycollec_id + ", name=" + name + ", sex=" + sex + ", head=" + head + ", grade=" + grade + "]";
	}
}
