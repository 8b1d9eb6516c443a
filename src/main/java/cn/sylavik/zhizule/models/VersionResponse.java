/*
 * Wraps an integer code with a VersionData payload; data is a public field, while code is
 * reachable only through its accessors.
 */
package cn.sylavik.zhizule.models;

public class VersionResponse {
	private int code;
	public VersionData data;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public VersionData getData() {
		return data;
	}
	public void setData(VersionData data) {
		this.data = data;
	}
	 
}
