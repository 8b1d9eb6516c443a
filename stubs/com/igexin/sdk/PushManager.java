// Stand-in for the Getui push SDK: keeps the client state in memory; sendPush delivers a payload as the SDK's broadcast.
package com.igexin.sdk;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.content.Intent;

public class PushManager {
	/** Action of the SDK broadcast; the app's receiver (getui.PushDemoReceiver) declares it in the manifest. */
	public static final String ACTION = "com.igexin.sdk.action.zhizule";

	private static final PushManager instance = new PushManager();

	public boolean initialized;
	public String alias;
	/** "taskid/messageid/actionid" of every feedback sent. */
	public final List<String> feedbacks = new ArrayList<String>();
	private int messages;

	public static PushManager getInstance() {
		return instance;
	}

	/**
	 * Only sets the flag; the Getui SDK's initialize starts its push service, which does not exist
	 * here.
	 */
	public void initialize(Context context) {
		initialized = true;
	}

	public boolean bindAlias(Context context, String alias) {
		if (initialized) {
			this.alias = alias;
		}
		return initialized;
	}

	public boolean unBindAlias(Context context, String alias) {
		if (!initialized || !alias.equals(this.alias)) {
			return false;
		}
		this.alias = null;
		return true;
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		if (initialized) {
			feedbacks.add(taskid + "/" + messageid + "/" + actionid);
		}
		return initialized;
	}

	/** Delivers a pass-through message to the app as the SDK does once initialized (nothing before): broadcast with extras action=10001, payload, taskid, messageid. */
	public void sendPush(Context context, String payload) {
		if (!initialized) {
			return;
		}
		messages++;
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", 10001);
		intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
		intent.putExtra("taskid", "task" + messages);
		intent.putExtra("messageid", "msg" + messages);
		context.sendBroadcast(intent);
	}
}
