// Stand-in for the Baidu map SDK.
package com.baidu.mapapi.map;

public class UiSettings {
	public boolean rotateGesturesEnabled = true;

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGesturesEnabled = enabled;
	}
}
