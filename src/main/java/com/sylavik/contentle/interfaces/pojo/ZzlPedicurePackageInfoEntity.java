/*
 * Carries one pedicure package's data as a Serializable bean: identifiers, logo and cover image
 * URLs, name, original and current price, duration, descriptive texts, minimum order amount,
 * creation time, order and sales totals, material and steps. Each setter only assigns its field
 * and each getter returns it, with no validation, so any consistency between fields is left to the
 * code that fills the object; toString prints every field. ZzlPromotionQuestionnaireRecordEntity
 * holds lists of these objects.
 */
package com.sylavik.contentle.interfaces.pojo;

import java.io.Serializable;

public class ZzlPedicurePackageInfoEntity implements Serializable {

	/**
	 * Java serialization compares this value when reading an object back; keeping it at 1L after
	 * changing fields lets older serialized forms load, while changing it makes them fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private Integer basic_info_id;

	private Integer main_info_id;

	private String logo_url;

	private String cover_url;

	private String name;

	private Integer original_price;

	/**
	 * price and original_price are set independently; nothing here checks that one is lower than
	 * the other or that either is non-null.
	 */
	private Integer price;

	private Integer duration;

	private String efficacy;

	private String target_people;

	private String description;

	private Integer min_order_amount;

	/**
	 * Unlike the boxed fields, create_time is a primitive long, so it starts at 0 rather than null
	 * and getCreate_time never returns null; the record entities use a nullable Long for a field
	 * of the same name.
	 */
	private long create_time;

	/**
	 * Both totals are plain Integers that the setters overwrite; no method here increments them.
	 */
	private Integer total_order_amount;

	private Integer total_sales;
	
	private String material;
	
	private String steps;

	public Integer getBasic_info_id() {
		return basic_info_id;
	}

	public void setBasic_info_id(Integer basic_info_id) {
		this.basic_info_id = basic_info_id;
	}

	public Integer getMain_info_id() {
		return main_info_id;
	}

	public void setMain_info_id(Integer main_info_id) {
		this.main_info_id = main_info_id;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public void setLogo_url(String logo_url) {
		this.logo_url = logo_url;
	}

	public String getCover_url() {
		return cover_url;
	}

	public void setCover_url(String cover_url) {
		this.cover_url = cover_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(Integer original_price) {
		this.original_price = original_price;
	}

	public Integer getPrice() {
		return price;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public Integer getDuration() {
		return duration;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public String getEfficacy() {
		return efficacy;
	}

	public void setEfficacy(String efficacy) {
		this.efficacy = efficacy;
	}

	public String getTarget_people() {
		return target_people;
	}

	public void setTarget_people(String target_people) {
		this.target_people = target_people;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getMin_order_amount() {
		return min_order_amount;
	}

	public void setMin_order_amount(Integer min_order_amount) {
		this.min_order_amount = min_order_amount;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public Integer getTotal_order_amount() {
		return total_order_amount;
	}

	public void setTotal_order_amount(Integer total_order_amount) {
		this.total_order_amount = total_order_amount;
	}

	

	public Integer getTotal_sales() {
		return total_sales;
	}

	public void setTotal_sales(Integer total_sales) {
		this.total_sales = total_sales;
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

	@Override
	public String toString() {
		// Concatenates the fields in declaration order; null references print as null and
		// create_time prints as its raw number.
		return "ZzlPedicurePackageInfoEntity [basic_info_id=" + basic_info_id
				+ ", main_info_id=" + main_info_id + ", logo_url=" + logo_url
				+ ", cover_url=" + cover_url + ", name=" + name
				+ ", original_price=" + original_price + ", price=" + price
				+ ", duration=" + duration + ", efficacy=" + efficacy
				+ ", target_people=" + target_people + ", description="
				+ description + ", min_order_amount=" + min_order_amount
				+ ", create_time=" + create_time + ", total_order_amount="
				+ total_order_amount + 
				", total_sales=" + total_sales +
				", material=" + material +
				", steps=" + steps +
				"]";
	}
	
	
	
	

}
