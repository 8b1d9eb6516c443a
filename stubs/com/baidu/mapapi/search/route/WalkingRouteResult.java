// Stand-in for the Baidu route SDK.
package com.baidu.mapapi.search.route;

import java.util.List;

public class WalkingRouteResult {
	private final List<WalkingRouteLine> lines;

	WalkingRouteResult(List<WalkingRouteLine> lines) {
		this.lines = lines;
	}

	public List<WalkingRouteLine> getRouteLines() {
		return lines;
	}
}
