/*
 * Describes one comment on a news article as sent back to a client: the commenter's phone, the
 * text and the creation time in milliseconds.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 资讯评论
 */
public class ZzlCustomerCommentOnNewsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 评论人手机 */
	private String cellphone;

	/** 评论内容 */
	private String content;

	/** 评论时间(毫秒) */
	private long create_time;

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	/**
	 * content has the same name as the text field of ZzlSaveCustomerCommentOnNewsRequest.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * create_time is a primitive long that reads 0 when never set, unlike the nullable String
	 * fields.
	 */
	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	@Override
	public String toString() {
		return "ZzlCustomerCommentOnNewsResponse [cellphone=" + cellphone + ", content=" + content + ", create_time=" + create_time + "]";
	}
}
