/*
 * Generic reply envelope whose payload type T is chosen by the caller; errcode, total and
 * system_time are primitives, so a field never set reads as 0, and an errcode of 0 means success.
 */
package cn.sylavik.zhizule.models;

/**
 * 接口返回
 */
public class Result<T> {

	/** 错误码 0:成功 */
	private int errcode;

	/** 错误信息 */
	private String errmsg;

	/** 数据 */
	private T data;

	/** 总条数 */
	private int total;

	/** 服务器时间(毫秒) */
	private long system_time;

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	/**
	 * Null when never set, so check it even when errcode is 0.
	 */
	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public long getSystem_time() {
		return system_time;
	}

	public void setSystem_time(long system_time) {
		this.system_time = system_time;
	}
}
