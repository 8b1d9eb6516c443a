/*
 * Holds an untyped request payload that BaseActivity.httpLoad passes to the command executor.
 */
package cn.sylavik.zhizule.Re;

/**
 * 请求数据
 */
public class Request {

	/** 请求内容 */
	private Object data;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
