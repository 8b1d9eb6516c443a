/*
 * Holds the shared state of one request command: the Request to send, the Response once it
 * arrives, the listener, a terminated flag and a REQUESTTYPE, each set only through its accessor.
 * Only httpLoad is abstract, and nothing in execute() delivers a result, so delivery depends on
 * the subclass reaching onLoadResult.
 */
package cn.sylavik.zhizule.http;

import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Request;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.http.FlagType.REQUESTTYPE;

/**
 * execute() runs prepare, onBeforeExecute and httpLoad in turn. A subclass stores the outcome with
 * setResponse and then calls onLoadResult, which hands it to the listener (onError when the
 * response is an error, else onSuccess) unless the command was terminated.
 */
public abstract class AbstractCommand implements ICommand {

	private Request request;
	private Response response;
	private IResponseListener responseListener;
	private boolean isTerminated;
	private REQUESTTYPE requestType;

	@Override
	public void execute() {
		prepare();
		onBeforeExecute();
		httpLoad();
	}

	protected void prepare() {
	}

	protected void onBeforeExecute() {
	}

	protected abstract void httpLoad();

	protected void onAfterExecute() {
	}

	// 请求结果回调
	protected void onLoadResult() {
		// A terminated command skips the listener but still runs onAfterExecute; otherwise
		// response and responseListener must both be set, or this throws NullPointerException.
		if (!isTerminated) {
			if (response.isError()) {
				responseListener.onError(response);
			} else {
				responseListener.onSuccess(response);
			}
		}
		onAfterExecute();
	}

	public REQUESTTYPE getRequestType() {
		return requestType;
	}

	public void setRequestType(REQUESTTYPE requestType) {
		this.requestType = requestType;
	}

	@Override
	public Request getRequest() {
		return request;
	}

	@Override
	public void setRequest(Request request) {
		this.request = request;
	}

	@Override
	public Response getResponse() {
		return response;
	}

	@Override
	public void setResponse(Response response) {
		this.response = response;
	}

	@Override
	public IResponseListener getResponseListener() {
		return responseListener;
	}

	@Override
	public void setResponseListener(IResponseListener listener) {
		this.responseListener = listener;
	}

	@Override
	public boolean isTerminated() {
		return isTerminated;
	}

	@Override
	public void setTerminated(boolean isTerminated) {
		this.isTerminated = isTerminated;
	}
}
