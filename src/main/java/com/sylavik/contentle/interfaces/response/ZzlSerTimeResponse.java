/*
 * Reports one bookable time slot as a serializable two-field bean: whether the slot is taken, and
 * the moment it starts.
 */
package com.sylavik.contentle.interfaces.response;

import java.io.Serializable;

public class ZzlSerTimeResponse implements Serializable {
	  private static final long serialVersionUID = 1L;
	  /**
	   * 时间段内是否被占用(0:否；1：是)
	   */
	  private Integer isoccupy;

	  /**
	   * 秒定义的某个小时内时间段的前面时刻点:如一段时间(10：10～11：10)--》则秒定义时刻点：36600~39600
	   */
	  private Integer moment;

	  public Integer getIsoccupy() {
	    return isoccupy;
	  }

	  public void setIsoccupy(Integer isoccupy) {
	    this.isoccupy = isoccupy;
	  }

	  /**
	   * Seconds counted from midnight. For 10:10 that is 10×3600 + 10×60 = 36600.
	   */
	  public Integer getMoment() {
	    return moment;
	  }

	  public void setMoment(Integer moment) {
	    this.moment = moment;
	  }

	@Override
	public String toString() {
		return "ZzlSerTimeResponse [isoccupy=" + isoccupy + ", moment=" + moment + "]";
	}

	 
}
