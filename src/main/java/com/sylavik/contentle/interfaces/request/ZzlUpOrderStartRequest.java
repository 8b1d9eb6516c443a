/*
 * Holds the input for starting an order: an order id, the user's openId and a start type. All
 * three are boxed, so any of them may be null, and the class has getters, setters and a toString
 * that prints every field.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 订单开始请求实体类
 */
public class ZzlUpOrderStartRequest implements Serializable {

	/**
	 * Kept fixed so that instances serialized earlier still deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 订单id */
	private Integer order_id;
	
	/** 用户openId */
	private String open_id;
	
	/** 开始方式 */
	private Integer type;

	public Integer getOrder_id() {
		return order_id;
	}

	public void setOrder_id(Integer order_id) {
		this.order_id = order_id;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "ZzlUpOrderStartRequest [order_id=" + order_id + ", open_id=" + open_id + ", type=" + type + "]";
	}	
}
