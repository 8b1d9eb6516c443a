// Stand-in for the Baidu route SDK.
package com.baidu.mapapi.search.route;

public class WalkingRouteLine {
	private final int distance;

	WalkingRouteLine(int distance) {
		this.distance = distance;
	}

	/** Length in metres. */
	public int getDistance() {
		return distance;
	}
}
