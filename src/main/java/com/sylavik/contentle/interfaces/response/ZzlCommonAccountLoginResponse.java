/*
 * Holds the login result: the user's open_id, mobile number, numeric user_id and a logo string for
 * the avatar.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 登录返回
 */
public class ZzlCommonAccountLoginResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 用户open_id */
	private String open_id;

	/** 手机号 */
	private String mobile;

	/** 用户id */
	private Integer user_id;

	/** 头像 */
	private String logo;

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * user_id and open_id are separate identifiers; every request type in this package passes
	 * open_id, never user_id.
	 */
	public Integer getUser_id() {
		return user_id;
	}

	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * toString includes every field, the mobile number among them.
	 */
	@Override
	public String toString() {
		return "ZzlCommonAccountLoginResponse [open_id=" + open_id + ", mobile=" + mobile + ", user_id=" + user_id + ", logo=" + logo + "]";
	}
}
