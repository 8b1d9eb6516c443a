/*
 * Wraps only the user open_id for a wallet balance query. It has the same shape as
 * ZzlOpen_IdRequest but is its own type.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 钱包余额请求
 */
public class ZzlUserWalletBalanceRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 用户open_id */
	private String open_id;

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	@Override
	public String toString() {
		return "ZzlUserWalletBalanceRequest [open_id=" + open_id + "]";
	}
}
