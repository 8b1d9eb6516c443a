/*
 * Carries a result to an IResponseListener; callers read data through toString(), as the JSON body
 * on success or as a message to show on error.
 */
package cn.sylavik.zhizule.Re;

/**
 * 返回数据
 */
public class Response {

	/** 返回内容 */
	private Object data;

	/** 是否出错 */
	private boolean error;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}
}
