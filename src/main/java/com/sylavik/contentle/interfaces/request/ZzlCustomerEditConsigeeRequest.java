/*
 * Carries an address-edit payload: every field of ZzlCustomerSaveConsigeeRequest plus useradd_id,
 * which picks the address to change. Its toString nests the parent's text inside its own brackets.
 */
package com.sylavik.contentle.interfaces.request;

/**
 * 修改地址请求
 */
public class ZzlCustomerEditConsigeeRequest extends ZzlCustomerSaveConsigeeRequest {
	private static final long serialVersionUID = 1L;

	/** 地址id */
	private Integer useradd_id;

	public Integer getUseradd_id() {
		return useradd_id;
	}

	public void setUseradd_id(Integer useradd_id) {
		this.useradd_id = useradd_id;
	}

	@Override
	public String toString() {
		return "ZzlCustomerEditConsigeeRequest [useradd_id=" + useradd_id + ", " + super.toString() + "]";
	}
}
