/*
 * Request to remove a favourite. It names the user, the favourited object and its type, and the
 * favourite record id. Every field is optional and stays null until set.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 取消收藏请求
 */
public class ZzlCustomerDeleteFavoriteRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 用户open_id */
	private String open_id;

	/** 收藏对象id */
	private Integer zid;

	/** 收藏类型 */
	private Integer type;

	/** 我的收藏id */
	private Integer mycollec_id;

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public Integer getZid() {
		return zid;
	}

	public void setZid(Integer zid) {
		this.zid = zid;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getMycollec_id() {
		return mycollec_id;
	}

	public void setMycollec_id(Integer mycollec_id) {
		this.mycollec_id = mycollec_id;
	}

	@Override
	public String toString() {
		// Prints all four fields by name, showing null for any not set.
		return "ZzlCustomerDeleteFavoriteRequest [open_id=" + open_id + ", zid=" + zid + ", type=" + type + ", mycollec_id=" + mycollec_id + "]";
	}
}
