/*
 * Matches HttpGeneranCmd on AbstractHttpCommand2: every public method sets the request type, wraps
 * the data in a Request, registers the listener and calls execute.
 */
package cn.sylavik.zhizule.http;

import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Request;
import cn.sylavik.zhizule.http.FlagType.REQUESTTYPE;

public class HttpGeneranCmd2 extends AbstractHttpCommand2 {

	/**
	 * The no-argument form leaves the URL null, so setUrl has to come first.
	 */
	public HttpGeneranCmd2() {

	}

	public HttpGeneranCmd2(String url) {
		setUrl(url);
	}

	public void httpGet(Object data, IResponseListener listener) {
		this.setRequestType(REQUESTTYPE.GET);
		Request request = new Request();
		request.setData(data);
		this.setRequest(request);
		setResponseListener(listener);
		execute();

	}

	public void httpPost(Object data, IResponseListener listener) {
		this.setRequestType(REQUESTTYPE.POST);
		Request request = new Request();
		request.setData(data);
		this.setRequest(request);
		setResponseListener(listener);
		execute();
	}

	/**
	 * The data for GET and download requests is wrapped in the Request, but httpLoad never reads
	 * it.
	 */
	public void httpDownLoad(Object data, IResponseListener listener) {
		this.setRequestType(REQUESTTYPE.DOWNLOADFILE);
		Request request = new Request();
		request.setData(data);
		this.setRequest(request);
		setResponseListener(listener);
		execute();
	}
	/**
	 * Identical to httpPost.
	 */
	public void httpPost2(Object data, IResponseListener listener) {
		this.setRequestType(REQUESTTYPE.POST);
		Request request = new Request();
		request.setData(data);
		this.setRequest(request);
		setResponseListener(listener);
		execute();
	}
}
