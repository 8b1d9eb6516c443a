/*
 * Data holder for one favourites entry, where one class covers all three kinds listed for type,
 * each kind with its own id field. All numbers are boxed Integer, so any value absent from the
 * data stays null.
 */
package cn.sylavik.zhizule.models;

/**
 * 我的收藏列表项
 */
public class CollectData {

	/** 1:资讯 2:技师 3:项目 */
	private Integer type;

	/** 我的收藏id */
	private Integer mycollec_id;

	/** 资讯id */
	private Integer informa_id;

	/** 名称 */
	private String name;

	/** logo */
	private String logo;

	/** 收藏次数 */
	private Integer collecnum;

	/** 评论数量 */
	private Integer commentnum;

	/** 技师id */
	private Integer technician_id;

	/** 性别 */
	private Integer sex;

	/** 头像 */
	private String head;

	/** 评分 */
	private String grade;

	/** 项目id */
	private Integer items_id;

	/** 操作时间(秒) */
	private Integer operatime;

	/** 订单数 */
	private Integer ordernum;

	/**
	 * Returns null when unset; unboxing it, as in switch (getType()) or int t = getType(), then
	 * throws NullPointerException.
	 */
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getMycollec_id() {
		return mycollec_id;
	}

	public void setMycollec_id(Integer mycollec_id) {
		this.mycollec_id = mycollec_id;
	}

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

	public Integer getCollecnum() {
		return collecnum;
	}

	public void setCollecnum(Integer collecnum) {
		this.collecnum = collecnum;
	}

	public Integer getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(Integer commentnum) {
		this.commentnum = commentnum;
	}

	public Integer getTechnician_id() {
		return technician_id;
	}

	public void setTechnician_id(Integer technician_id) {
		this.technician_id = technician_id;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	/**
	 * Text rather than a number; StringHelper.changeString turns "4.5" into 4.5f and returns 0 for
	 * null or unparsable text.
	 */
	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public Integer getItems_id() {
		return items_id;
	}

	public void setItems_id(Integer items_id) {
		this.items_id = items_id;
	}

	/**
	 * Seconds; for milliseconds multiply by 1000L, since an int product overflows, e.g. 1500000000
	 * * 1000 is far above Integer.MAX_VALUE.
	 */
	public Integer getOperatime() {
		return operatime;
	}

	public void setOperatime(Integer operatime) {
		this.operatime = operatime;
	}

	/**
	 * Null when unset, like every count here, so check it before doing arithmetic.
	 */
	public Integer getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(Integer ordernum) {
		this.ordernum = ordernum;
	}
}
