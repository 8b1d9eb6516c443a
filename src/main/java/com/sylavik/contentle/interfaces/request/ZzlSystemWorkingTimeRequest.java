/*
 * Holds one boxed Integer, version, for the working-time query. An unset version is null and
 * prints as "ZzlSystemWorkingTimeRequest [version=null]".
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 系统工作时间请求
 */
public class ZzlSystemWorkingTimeRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 版本 */
	private Integer version;

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "ZzlSystemWorkingTimeRequest [version=" + version + "]";
	}
}
