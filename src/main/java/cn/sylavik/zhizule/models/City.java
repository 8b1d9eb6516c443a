/*
 * Holds one city's name and pinyin; PullCityParser fills both from attributes, so either may be
 * null.
 */
package cn.sylavik.zhizule.models;

/**
 * 城市
 */
public class City {
	private String name;
	private String pinyin;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
}
