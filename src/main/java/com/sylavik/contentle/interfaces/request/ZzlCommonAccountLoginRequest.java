/*
 * Login request carrying a phone number and the verification code entered for it.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 登录请求
 */
public class ZzlCommonAccountLoginRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 手机号 */
	private String mobile;

	/** 验证码 */
	private String vcode;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getVcode() {
		return vcode;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	@Override
	public String toString() {
		return "ZzlCommonAccountLoginRequest [mobile=" + mobile + ", vcode=" + vcode + "]";
	}
}
