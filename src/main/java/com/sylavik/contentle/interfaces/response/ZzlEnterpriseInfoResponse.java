/*
 * Returns an enterprise's name together with the id of a package main record, as a String and a
 * nullable Integer set through setters after the implicit no-argument constructor.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 企业信息实体类
 */
public class ZzlEnterpriseInfoResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/** 企业名称 */
	private String enterprise_name;
	
	/** 套餐主信息id */
	private Integer pedicure_package_main_info_id;

	public String getEnterprise_name() {
		return enterprise_name;
	}

	public void setEnterprise_name(String enterprise_name) {
		this.enterprise_name = enterprise_name;
	}

	/**
	 * Null until set; the id is carried as given, with no lookup of the record it points to.
	 */
	public Integer getPedicure_package_main_info_id() {
		return pedicure_package_main_info_id;
	}

	public void setPedicure_package_main_info_id(Integer pedicure_package_main_info_id) {
		this.pedicure_package_main_info_id = pedicure_package_main_info_id;
	}	
	
	@Override
	public String toString() {
		return "ZzlEnterpriseInfoResponse [enterprise_name=" + enterprise_name + ", pedicure_package_main_info_id="
				+ pedicure_package_main_info_id + "]";
	}
}
