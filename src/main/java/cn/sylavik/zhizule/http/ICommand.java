/*
 * Contract for a request command: CommandExecutor sets the listener and the request, then calls
 * execute, and the results are stored through setResponse.
 */
package cn.sylavik.zhizule.http;

import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Request;
import cn.sylavik.zhizule.Re.Response;

public interface ICommand {
	/**
	 * Execute the Command
	 */
	public abstract void execute();

	/**
	 * Get the Request Model
	 */
	public abstract Request getRequest();

	public abstract void setRequest(Request request);

	public abstract Response getResponse();

	/**
	 * The HTTP commands call this from their response handlers and from the error path in
	 * httpLoad.
	 */
	public abstract void setResponse(Response response);

	public abstract IResponseListener getResponseListener();

	public abstract void setResponseListener(IResponseListener listener);

	public abstract boolean isTerminated();

	public abstract void setTerminated(boolean isTerminated);
}
