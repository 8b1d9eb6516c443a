// Stand-in for the Umeng share SDK: records what is shared, shows nothing.
package com.umeng.socialize.sso;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMSsoHandler {
	/** Handlers added to the SDK, by platform. */
	public static final Map<SHARE_MEDIA, UMSsoHandler> added = new HashMap<SHARE_MEDIA, UMSsoHandler>();

	public final String appId;
	public final String appKey;
	protected SHARE_MEDIA platform;

	protected UMSsoHandler(Context context, String appId, String appKey, SHARE_MEDIA platform) {
		this.appId = appId;
		this.appKey = appKey;
		this.platform = platform;
	}

	public void addToSocialSDK() {
		added.put(platform, this);
	}
}
