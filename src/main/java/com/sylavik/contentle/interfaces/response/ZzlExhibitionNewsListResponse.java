/*
 * Describes one row of a news list: id, title, logo_url, publish time in milliseconds, and comment
 * and favorite counts.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 资讯列表
 */
public class ZzlExhibitionNewsListResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 资讯id */
	private Integer id;

	/** 标题 */
	private String title;

	/** 图片 */
	private String logo_url;

	/** 发布时间(毫秒) */
	private long create_time;

	/** 评论数量 */
	private Integer commentnum;

	/** 收藏次数 */
	private Integer collecnum;

	/**
	 * The article id is named id here but informa_id in the detail response and the requests.
	 * Mapping between them goes by meaning, not by name.
	 */
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	/**
	 * create_time is a primitive long that reads 0 when unset, while both counts are nullable
	 * Integers.
	 */
	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public Integer getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(Integer commentnum) {
		this.commentnum = commentnum;
	}

	/**
	 * Per its field note, collecnum is the favorite count; nothing here keeps it non-negative.
	 */
	public Integer getCollecnum() {
		return collecnum;
	}

	public void setCollecnum(Integer collecnum) {
		this.collecnum = collecnum;
	}

	@Override
	public String toString() {
		return "ZzlExhibitionNewsListResponse [id=" + id + ", title=" + title + ", logo_url=" + logo_url + ", create_time=" + create_time + ", commentnum=" + commentnum + ", collecnum=" + collecnum + "]";
	}
}
