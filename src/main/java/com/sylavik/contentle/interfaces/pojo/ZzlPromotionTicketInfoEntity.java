/*
 * Serializable entity type whose only member is serialVersionUID.
 */
package com.sylavik.contentle.interfaces.pojo;

import java.io.Serializable;

/**
 * 优惠券
 */
public class ZzlPromotionTicketInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
