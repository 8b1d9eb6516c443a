/*
 * Serializable entity type that holds nothing beyond serialVersionUID.
 */
package com.sylavik.contentle.interfaces.pojo;

import java.io.Serializable;

/**
 * 微信粉丝信息
 */
public class ZzlWeixinFanInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
