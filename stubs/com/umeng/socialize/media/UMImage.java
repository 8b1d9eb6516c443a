// Stand-in for the Umeng share SDK: records what is shared, shows nothing.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
	public final int resourceId;

	public UMImage(Context context, int resourceId) {
		this.resourceId = resourceId;
	}
}
