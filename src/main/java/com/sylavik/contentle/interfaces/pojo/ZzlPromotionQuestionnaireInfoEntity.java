/*
 * Serializable entity type declaring only serialVersionUID, with no data fields.
 */
package com.sylavik.contentle.interfaces.pojo;

import java.io.Serializable;

/**
 * 问卷活动信息
 */
public class ZzlPromotionQuestionnaireInfoEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
