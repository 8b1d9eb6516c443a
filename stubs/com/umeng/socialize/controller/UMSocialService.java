// Stand-in for the Umeng share SDK: records what is shared, shows nothing.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
	public String shareContent;
	public UMediaObject shareMedia;
	/** Content per platform, from the platform-specific share contents. */
	public final Map<SHARE_MEDIA, BaseShareContent> platformContents = new HashMap<SHARE_MEDIA, BaseShareContent>();
	public final SocializeConfig config = new SocializeConfig();
	/** Activity of the last openShare and how often the share board was opened. */
	public Activity openedFrom;
	public int openCount;

	public void setShareContent(String content) {
		shareContent = content;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(UMediaObject media) {
		if (media instanceof BaseShareContent) {
			platformContents.put(((BaseShareContent) media).getTargetPlatform(), (BaseShareContent) media);
		} else {
			shareMedia = media;
		}
	}

	public void openShare(Activity activity, boolean forceLogin) {
		openedFrom = activity;
		openCount++;
	}
}
