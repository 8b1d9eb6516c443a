/*
 * Carries one coupon rule as a plain serializable bean: its identity, category, title and
 * description, issue, receive and use counters, how the face value is chosen, the spending
 * threshold, the validity rule, a link to another rule, a status and a deleted flag. Every field
 * is a nullable wrapper or String that is reached only through its getter and setter. No method
 * checks one field against another, so the code that fills the bean must pair each strategy code
 * with the fields it governs. toString prints every field for logging.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

/**
 * 优惠券规格
 */
public class ZzlPromotionTicketRule implements Serializable {

  /**
   * Fixed serialization version. Java serialization compares it with the value in the stream, so
   * changing it makes instances serialized earlier unreadable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * id字段
   */
  private Integer id;

  /**
   * 优惠券分类(类比商品的分类) 0：综合；1：除甲关爱类券
   */
  private Integer category;

  /**
   * 修饰名称/说明
   */
  private String title;

  /**
   * 内容描述
   */
  private String description;

  /**
   * 总发券量
   */
  private Integer total_provided_amount;

  /**
   * 总领券量
   */
  private Integer total_received_amount;

  /**
   * 总用券量
   */
  private Integer total_used_amount;

  /**
   * 面值分配策略(设置策略分类) 0：固定面值；1：随机面值
   */
  private Integer face_value_assign_strategy;

  /**
   * 固定面值（设置面值固定分值）
   */
  private Integer fixed_face_value;

  /**
   * 随机面值下限(设置面值随机区间下限)
   */
  private Integer random_face_value_lower_limit;

  /**
   * 随机面值上限（设置面值随机区间上限）
   */
  private Integer random_face_value_upper_limit;

  /**
   * 使用策略（设置使用门槛分类）:
0：大于等于；1：取消门槛
   */
  private Integer using_strategy;

  /**
   * 订单所需要的足甲包价格下限  x%×足甲包价格(unit:分)（设置使用门槛数额）
   */
  private Integer order_total_pedicure_package_price_lower_limit;

  /**
   * 有效期策略   0：固定区间；1：浮动天数
   */
  private Integer valid_period_strategy;

  /**
   * 有效期下限--固定区间有效
   */
  private Integer valid_time_lower_limit;

  /**
   * 有效期上限--固定区间有效
   */
  private Integer valid_time_upper_limit;

  /**
   * 有效天数
   */
  private Integer valid_duration;

  /**
   * 共享制定券项id
   */
  private Integer shared_promotion_ticket_rule_id;

  /**
   * 状态:
0：停用；1：启用
   */
  private Integer status;

  /**
   * create_time字段
   */
  private Integer create_time;

  /**
   * deleted字段
   */
  private Integer deleted;

  /**
   * Returns the threshold as stored. Nothing here ties it to using_strategy, so read it only when
   * the strategy code calls for a threshold. Null-check it before unboxing to int, or a
   * NullPointerException follows.
   */
  public Integer getOrder_total_pedicure_package_price_lower_limit() {
	return order_total_pedicure_package_price_lower_limit;
}

/**
 * Stores the value with no range, sign or unit check. A negative amount, or one not given in fen,
 * is kept as given.
 */
public void setOrder_total_pedicure_package_price_lower_limit(
		Integer order_total_pedicure_package_price_lower_limit) {
	this.order_total_pedicure_package_price_lower_limit = order_total_pedicure_package_price_lower_limit;
}

/**
 * Null until set, because the field is a wrapper type with no default.
 */
public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public Integer getCategory() {
    return category;
  }

  public void setCategory(Integer category) {
    this.category = category;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * The three counters are independent fields. Nothing here keeps received at or below provided,
   * or used at or below received, so that ordering must hold wherever they are written.
   */
  public Integer getTotal_provided_amount() {
    return total_provided_amount;
  }

  public void setTotal_provided_amount(Integer total_provided_amount) {
    this.total_provided_amount = total_provided_amount;
  }

  public Integer getTotal_received_amount() {
    return total_received_amount;
  }

  public void setTotal_received_amount(Integer total_received_amount) {
    this.total_received_amount = total_received_amount;
  }

  public Integer getTotal_used_amount() {
    return total_used_amount;
  }

  public void setTotal_used_amount(Integer total_used_amount) {
    this.total_used_amount = total_used_amount;
  }

  /**
   * Selects which face-value fields apply: 0 means read getFixed_face_value, and 1 means read the
   * random lower and upper limits. The bean stores and returns all three whatever this code says.
   */
  public Integer getFace_value_assign_strategy() {
    return face_value_assign_strategy;
  }

  public void setFace_value_assign_strategy(Integer face_value_assign_strategy) {
    this.face_value_assign_strategy = face_value_assign_strategy;
  }

  public Integer getFixed_face_value() {
    return fixed_face_value;
  }

  public void setFixed_face_value(Integer fixed_face_value) {
    this.fixed_face_value = fixed_face_value;
  }

  /**
   * The lower and upper random bounds are set separately and never compared, so setting one never
   * adjusts the other.
   */
  public Integer getRandom_face_value_lower_limit() {
    return random_face_value_lower_limit;
  }

  public void setRandom_face_value_lower_limit(Integer random_face_value_lower_limit) {
    this.random_face_value_lower_limit = random_face_value_lower_limit;
  }

  public Integer getRandom_face_value_upper_limit() {
    return random_face_value_upper_limit;
  }

  public void setRandom_face_value_upper_limit(Integer random_face_value_upper_limit) {
    this.random_face_value_upper_limit = random_face_value_upper_limit;
  }

  /**
   * Decides whether the pedicure-package threshold applies at all. The bean does not clear or
   * ignore the threshold when the code says there is none.
   */
  public Integer getUsing_strategy() {
    return using_strategy;
  }

  public void setUsing_strategy(Integer using_strategy) {
    this.using_strategy = using_strategy;
  }

  /**
   * With 0 the two valid_time limits describe the window, and with 1 valid_duration does. All
   * three stay readable whichever code is set.
   */
  public Integer getValid_period_strategy() {
    return valid_period_strategy;
  }

  public void setValid_period_strategy(Integer valid_period_strategy) {
    this.valid_period_strategy = valid_period_strategy;
  }

  /**
   * Held as an Integer, not a date type, so turning it into a point in time is left to the caller.
   */
  public Integer getValid_time_lower_limit() {
    return valid_time_lower_limit;
  }

  public void setValid_time_lower_limit(Integer valid_time_lower_limit) {
    this.valid_time_lower_limit = valid_time_lower_limit;
  }

  public Integer getValid_time_upper_limit() {
    return valid_time_upper_limit;
  }

  public void setValid_time_upper_limit(Integer valid_time_upper_limit) {
    this.valid_time_upper_limit = valid_time_upper_limit;
  }

  public Integer getValid_duration() {
    return valid_duration;
  }

  public void setValid_duration(Integer valid_duration) {
    this.valid_duration = valid_duration;
  }

  /**
   * Holds only the other rule's id. No rule object is resolved or loaded by this class.
   */
  public Integer getShared_promotion_ticket_rule_id() {
    return shared_promotion_ticket_rule_id;
  }

  public void setShared_promotion_ticket_rule_id(Integer shared_promotion_ticket_rule_id) {
    this.shared_promotion_ticket_rule_id = shared_promotion_ticket_rule_id;
  }

  /**
   * Status and deleted are Integer codes, not booleans, so null, 0 and 1 are three distinct
   * states. Compare them with equals after a null check.
   */
  public Integer getStatus() {
    return status;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  /**
   * Creation time is kept as a bare Integer. Its conversion to a date is not done here.
   */
  public Integer getCreate_time() {
    return create_time;
  }

  public void setCreate_time(Integer create_time) {
    this.create_time = create_time;
  }

  public Integer getDeleted() {
    return deleted;
  }

  public void setDeleted(Integer deleted) {
    this.deleted = deleted;
  }

/**
 * Concatenates all twenty-one fields in declaration order. Null fields print as the text null, and
 * title and description appear in full.
 */
@Override
public String toString() {
	return "ZzlPromotionTicketRule [id=" + id + ", category=" + category + ", title=" + title + ", description="
			+ description + ", total_provided_amount=" + total_provided_amount + ", total_received_amount="
			+ total_received_amount + ", total_used_amount=" + total_used_amount + ", face_value_assign_strategy="
			+ face_value_assign_strategy + ", fixed_face_value=" + fixed_face_value + ", random_face_value_lower_limit="
			+ random_face_value_lower_limit + ", random_face_value_upper_limit=" + random_face_value_upper_limit
			+ ", using_strategy=" + using_strategy + ", order_total_pedicure_package_price_lower_limit="
			+ order_total_pedicure_package_price_lower_limit + ", valid_period_strategy=" + valid_period_strategy
			+ ", valid_time_lower_limit=" + valid_time_lower_limit + ", valid_time_upper_limit="
			+ valid_time_upper_limit + ", valid_duration=" + valid_duration + ", shared_promotion_ticket_rule_id="
			+ shared_promotion_ticket_rule_id + ", status=" + status + ", create_time=" + create_time + ", deleted="
			+ deleted + "]";
}

 
}
