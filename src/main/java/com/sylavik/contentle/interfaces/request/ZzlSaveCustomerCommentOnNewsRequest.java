/*
 * Carries a new comment on a news article: the author's open_id, the target informa_id and the
 * comment text.
 */
package com.sylavik.contentle.interfaces.request;

import java.io.Serializable;

/**
 * 发表资讯评论请求
 */
public class ZzlSaveCustomerCommentOnNewsRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 用户open_id */
	private String open_id;

	/** 资讯id */
	private Integer informa_id;

	/** 评论内容 */
	private String content;

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public Integer getInforma_id() {
		return informa_id;
	}

	public void setInforma_id(Integer informa_id) {
		this.informa_id = informa_id;
	}

	public String getContent() {
		return content;
	}

	/**
	 * content is stored exactly as given; its length, emptiness and null are not checked here.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The output includes the full comment text, so long content makes long output.
	 */
	@Override
	public String toString() {
		return "ZzlSaveCustomerCommentOnNewsRequest [open_id=" + open_id + ", informa_id=" + informa_id + ", content=" + content + "]";
	}
}
