/*
 * Describes one technician review as sent back to a client: the reviewer's phone, the review text
 * and the creation time in milliseconds.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 技师评价
 */
public class ZzlCommentEvaluaListResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 评价人手机 */
	private String cellphone;

	/** 评价内容 */
	private String comment;

	/** 评价时间(毫秒) */
	private long create_time;

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * create_time is a primitive long, so an unset value reads 0 rather than null. A reader cannot
	 * tell a missing time from a real 0.
	 */
	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	@Override
	public String toString() {
		return "ZzlCommentEvaluaListResponse [cellphone=" + cellphone + ", comment=" + comment + ", create_time=" + create_time + "]";
	}
}
