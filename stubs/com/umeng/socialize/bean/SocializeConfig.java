// Stand-in for the Umeng share SDK: records what is shared, shows nothing.
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
	public final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();
	public final List<SHARE_MEDIA> platformOrder = new ArrayList<SHARE_MEDIA>();

	public void removePlatform(SHARE_MEDIA... medias) {
		for (SHARE_MEDIA m : medias) {
			if (!removed.contains(m)) {
				removed.add(m);
			}
		}
	}

	public void setPlatformOrder(SHARE_MEDIA... medias) {
		platformOrder.clear();
		platformOrder.addAll(Arrays.asList(medias));
	}
}
