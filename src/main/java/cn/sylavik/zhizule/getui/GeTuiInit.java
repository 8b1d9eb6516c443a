/*
 * Initializes the GeTui push client on construction and reuses the stored context to bind or
 * unbind aliases.
 */
package cn.sylavik.zhizule.getui;

import android.content.Context;

import com.igexin.sdk.PushManager;

public class GeTuiInit {
	protected Context context;
	public GeTuiInit(Context context){
		this.context=context;
		PushManager.getInstance().initialize(context);
	}
	public void setAlias(String alias){
		// Concatenating "" turns a null alias into the text "null".
		PushManager.getInstance().bindAlias(context, alias+"");
	}
	public void unBindAlias(String alias){
		PushManager.getInstance().unBindAlias(context, alias+"");
	}
}
