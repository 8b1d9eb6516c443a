// Stand-in for the Baidu route SDK.
package com.baidu.mapapi.search.route;

public class TransitRouteResult {
}
