/*
 * Wraps a single user open_id with no trimming or emptiness check. An unset instance prints as
 * "ZzlOpen_IdRequest [open_id=null]".
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * open_id请求
 */
public class ZzlOpen_IdRequest implements Serializable {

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
		return "ZzlOpen_IdRequest [open_id=" + open_id + "]";
	}
}
