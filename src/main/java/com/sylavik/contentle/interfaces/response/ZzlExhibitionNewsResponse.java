/*
 * Holds one exhibition news item for display: its id, name, image, comment and favorite counts,
 * and the id of the current user's favorite entry. All fields are boxed and start null, they are
 * filled only through setters, and toString reports every one.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 展会新闻响应实体类 
 */
public class ZzlExhibitionNewsResponse implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	/** 新闻公告id */
	private Integer informa_id;
	
	/** 新闻公告名 */
	private String name;
	
	/** 新闻公告图片 */
	private String logo;
	
	/** 评论数量 */
	private Integer commentnum;
	
	/** 收藏次数 */
	private Integer collecnum;
	
	/** 我的收藏id */
	private Integer mycollec_id;

	public Integer getInforma_id() {
		return informa_id;
	}

	public void setInforma_id(Integer informa_id) {
		this.informa_id = informa_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public Integer getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(Integer commentnum) {
		this.commentnum = commentnum;
	}

	public Integer getCollecnum() {
		return collecnum;
	}

	public void setCollecnum(Integer collecnum) {
		this.collecnum = collecnum;
	}

	/**
	 * A per-viewer value, unlike the shared counts above; it stays null unless its setter is
	 * called.
	 */
	public Integer getMycollec_id() {
		return mycollec_id;
	}

	public void setMycollec_id(Integer mycollec_id) {
		this.mycollec_id = mycollec_id;
	}

	@Override
	public String toString() {
		// Prints mycollec_id first, ahead of the declared field order.
		return "ZzlExhibitionNewsResponse [mycollec_id=" + mycollec_id + ", informa_id=" + informa_id + ", name="
				+ name + ", logo=" + logo + ", commentnum=" + commentnum + ", collecnum=" + collecnum + "]";
	}
}
