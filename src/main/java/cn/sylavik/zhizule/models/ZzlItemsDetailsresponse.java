/*
 * Detail record for one item: id, name, image addresses, prices, timing, material, steps, a
 * favourite flag, a content type, service content and description blocks. Every field is private
 * and has a getter and setter pair. The numeric fields are boxed Integer, so a value that was
 * never set stays null rather than 0. The two lists hold ZzlPedicureItem entries for service
 * content and ZzlListResponse entries for the description. Setters store the given list reference
 * and getters return it, so a change made through either side shows in the other.
 */
package cn.sylavik.zhizule.models;

import com.sylavik.contentle.interfaces.response.ZzlListResponse;

import java.util.List;

public class ZzlItemsDetailsresponse {

	/**
	 * Read through the static getSerialversionuid at the end of the class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 项目id
	 */
	private Integer items_id;
	
	/**
	 * 产品名称
	 */
	private String name;
	/**
	 * logo
	 */
	private String logo;
	/**
	 * 大图地址
	 */
	private String cover_url;
	/**
	 * 移动端价格
	 */
	private Integer price;
	/**
	 * 原价
	 */
	private Integer original_price;
	/**
	 * 预计操作时间
	 */
	private Integer operatime;
	/**
	 * 供应量
	 */
	private Integer min_order_amount;
	/**
	 * 材料
	 */
	private String material;
	/**
	 * 步骤
	 */
	private String steps;
	/**
	 * 是否加入心选
	 */
	private Integer iscollectio;
	/**
	 * 1:图文 2:视频
	 */
	private Integer  type;
	
	/**
	 * 美甲师 服务方式返回 step：
	 * 美容师 服务方式返回 services：    包括：做头皮，修眉毛，修鼻毛，面膜，洗面奶
	 */
	private List<ZzlPedicureItem> sercontent;	
	
	/**
	 * 产品功效
	 */
	private String efficacy;
	/**
	 * 适合人群
	 */
	private String forcrowd;
	/**
	 * 产品描述等
	 * list  [text:"内容",url:图片地址]
	 */
	private List<ZzlListResponse> description;
	
	

	/**
	 * Unboxing this result to int throws NullPointerException when the field was never set; the
	 * same holds for every Integer getter here.
	 */
	public Integer getMin_order_amount() {
		return min_order_amount;
	}

	public void setMin_order_amount(Integer min_order_amount) {
		this.min_order_amount = min_order_amount;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getSteps() {
		return steps;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}

	/**
	 * No range check is made, so a null, negative or zero original price passes through unchanged,
	 * as it does for price.
	 */
	public Integer getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(Integer original_price) {
		this.original_price = original_price;
	}

	public Integer getItems_id() {
		return items_id;
	}

	public void setItems_id(Integer items_id) {
		this.items_id = items_id;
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

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Integer getOperatime() {
		return operatime;
	}

	public void setOperatime(Integer operatime) {
		this.operatime = operatime;
	}

	/**
	 * Returns the stored list itself, not a copy; it is null until setSercontent is called.
	 */
	public List<ZzlPedicureItem> getSercontent() {
		return sercontent;
	}

	public void setSercontent(List<ZzlPedicureItem> sercontent) {
		this.sercontent = sercontent;
	}

	public String getEfficacy() {
		return efficacy;
	}

	public void setEfficacy(String efficacy) {
		this.efficacy = efficacy;
	}

	public String getForcrowd() {
		return forcrowd;
	}

	public void setForcrowd(String forcrowd) {
		this.forcrowd = forcrowd;
	}

	/**
	 * Returns the same list reference that setDescription stored, or null if it was never set.
	 */
	public List<ZzlListResponse> getDescription() {
		return description;
	}

	public void setDescription(List<ZzlListResponse> description) {
		this.description = description;
	}

	public Integer getIscollectio() {
		return iscollectio;
	}

	public void setIscollectio(Integer iscollectio) {
		this.iscollectio = iscollectio;
	}

	/**
	 * Returns the raw type code; nothing here limits it to 1 or 2.
	 */
	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	/**
	 * Static accessor that always returns the constant 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
