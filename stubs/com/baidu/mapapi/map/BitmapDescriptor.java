// Stand-in for the Baidu map SDK: remembers its source (a view or a resource id, 0 if none).
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	public final View view;
	public final int resourceId;

	BitmapDescriptor(View view, int resourceId) {
		this.view = view;
		this.resourceId = resourceId;
	}
}
