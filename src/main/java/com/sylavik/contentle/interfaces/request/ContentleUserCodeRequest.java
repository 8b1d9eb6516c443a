/*
 * Serializable request holding a phone number and the code delivery type. The fields are boxed, so
 * an unset type stays null rather than 0.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 获取验证码请求
 */
public class ContentleUserCodeRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 手机号 */
	private String mobile;

	/** 1:短信验证码 2:语音验证码 */
	private Integer type;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "ContentleUserCodeRequest [mobile=" + mobile + ", type=" + type + "]";
	}
}
