/*
 * Serializable entity type with no fields other than serialVersionUID.
 */
package com.sylavik.contentle.interfaces.pojo;

import java.io.Serializable;

/**
 * 游戏活动信息
 */
public class ZzlPromotionGameInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
