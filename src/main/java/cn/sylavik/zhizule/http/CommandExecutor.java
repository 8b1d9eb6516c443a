/*
 * Creates a command from its class, gives it the listener and request, and starts it; the class
 * needs a public no-argument constructor.
 */
package cn.sylavik.zhizule.http;

import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Request;

public class CommandExecutor {
	private final static CommandExecutor instance = new CommandExecutor();

	public static CommandExecutor getInstance() {
		return instance;
	}

	public void executeCommand(Class<? extends ICommand> clazz, Request request,
			IResponseListener listener) {

		try {
			ICommand cmd = clazz.newInstance();
			// set the information for HttpCommand
			cmd.setResponseListener(listener);
			cmd.setRequest(request);

			cmd.execute();
		} catch (Exception ex) {
			// Any failure, including one thrown from execute, is only printed, and the listener is
			// not told.
			ex.printStackTrace();
		}
	}

}
