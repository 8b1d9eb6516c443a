/*
 * Pairs a service step's name with an int duration; unlike boxed fields, the duration defaults to
 * 0 when it is never set.
 */
package cn.sylavik.zhizule.models;

public class ZzlPedicureItem {
	private String pedicure_item_name;
	private int pedicure_item_duration;

	public String getPedicure_item_name() {
		return pedicure_item_name;
	}

	public void setPedicure_item_name(String pedicure_item_name) {
		this.pedicure_item_name = pedicure_item_name;
	}

	public int getPedicure_item_duration() {
		return pedicure_item_duration;
	}

	public void setPedicure_item_duration(int pedicure_item_duration) {
		this.pedicure_item_duration = pedicure_item_duration;
	}

}
