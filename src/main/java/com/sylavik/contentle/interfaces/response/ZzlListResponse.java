/*
 * Holds one text-and-image pair as a serializable bean with plain accessors; the technician
 * details response carries a list of these as its introduction.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 图文内容
 */
public class ZzlListResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 文字 */
	private String text;

	/** 图片地址 */
	private String image;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public String toString() {
		return "ZzlListResponse [text=" + text + ", image=" + image + "]";
	}
}
