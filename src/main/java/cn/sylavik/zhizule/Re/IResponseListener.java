/*
 * Callback pair a network request reports to, on error or success.
 */
package cn.sylavik.zhizule.Re;

public interface IResponseListener {
	public void onError(Response  response);
	/**
	 * 网络请求返回成功回调
	 * @param response
	 */
	void onSuccess(Response  response);

}
