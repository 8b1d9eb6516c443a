/*
 * Initializes the GeTui push client with the application context whenever an instance is
 * constructed.
 */
package cn.sylavik.zhizule.getui;

import android.content.Context;

import com.igexin.sdk.PushManager;

public class PushManagers {

	public PushManagers(Context context) {
		PushManager.getInstance().initialize(
				context.getApplicationContext());
	}
}
