/*
 * Ready-made command built on AbstractHttpCommand2. Each public method sets the request type,
 * wraps the data in a Request, stores the listener and calls execute, so one call starts one
 * request.
 */
package cn.sylavik.zhizule.http;

import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Request;
import cn.sylavik.zhizule.http.FlagType.REQUESTTYPE;

public class HttpGeneranCmd extends AbstractHttpCommand2{

	/**
	 * Leaves the URL null, so setUrl must be called before any request method.
	 */
	public HttpGeneranCmd(){
		
	}
	public HttpGeneranCmd(String url){
		setUrl(url);
	}
	public  void httpGet(Object data,IResponseListener listener){
		this.setRequestType(REQUESTTYPE.GET);
		Request request=new Request();
		request.setData(data);
		this.setRequest(request);
		setResponseListener(listener);
		execute();
		
	}
	public void httpPost(Object data,IResponseListener listener){
		this.setRequestType(REQUESTTYPE.POST);
		Request request=new Request();
		request.setData(data);
		this.setRequest(request);
		setResponseListener(listener);
		execute();
	}
	/**
	 * The download data is wrapped but never read; the URL alone selects the file.
	 */
	public void httpDownLoad(Object data,IResponseListener listener){
		this.setRequestType(REQUESTTYPE.DOWNLOADFILE);
		Request request=new Request();
		request.setData(data);
		this.setRequest(request);
		setResponseListener(listener);
		execute();
	}
	/**
	 * Takes the same steps as httpPost and sends a POST.
	 */
	public void httpPost2(Object data,IResponseListener listener){
		this.setRequestType(REQUESTTYPE.POST);
		Request request=new Request();
		request.setData(data);
		this.setRequest(request);
		setResponseListener(listener);
		execute();
	}
}
