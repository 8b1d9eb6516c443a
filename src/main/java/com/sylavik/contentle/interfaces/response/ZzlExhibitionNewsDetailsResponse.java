/*
 * Holds one news article's detail: id, title, publish time in milliseconds, the body as a list of
 * ZzlListResponse entries, a logo, a type code and a favorite flag.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯详情
 */
public class ZzlExhibitionNewsDetailsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 资讯id */
	private Integer informa_id;

	/** 标题 */
	private String name;

	/** 发布时间(毫秒) */
	private long create_time;

	/** 内容 */
	private List<ZzlListResponse> des;

	/** 图片 */
	private String logo;

	/** 资讯类型 */
	private Integer type;

	/** 是否收藏 1:是 */
	private Integer iscollectio;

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

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	/**
	 * The getter returns the stored list itself, and the setter keeps the caller's list. Changes
	 * made through either reference show up in this object, and null is allowed.
	 */
	public List<ZzlListResponse> getDes() {
		return des;
	}

	public void setDes(List<ZzlListResponse> des) {
		this.des = des;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Per its field note, iscollectio is 1 when the article is favorited; other values, including
	 * null, pass through as set.
	 */
	public Integer getIscollectio() {
		return iscollectio;
	}

	public void setIscollectio(Integer iscollectio) {
		this.iscollectio = iscollectio;
	}

	/**
	 * des is printed through the list's own toString, so each entry's text appears in the output.
	 */
	@Override
	public String toString() {
		return "ZzlExhibitionNewsDetailsResponse [informa_id=" + informa_id + ", name=" + name + ", create_time=" + create_time + ", des=" + des + ", logo=" + logo + ", type=" + type + ", iscollectio=" + iscollectio + "]";
	}
}
