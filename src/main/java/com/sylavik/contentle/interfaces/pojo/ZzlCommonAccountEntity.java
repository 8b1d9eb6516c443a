/*
 * Serializable entity type that declares no fields besides serialVersionUID.
 */
package com.sylavik.contentle.interfaces.pojo;

import java.io.Serializable;

/**
 * 用户账户
 */
public class ZzlCommonAccountEntity implements Serializable {

	private static final long serialVersionUID = 1L;
}
