// Stand-in for the Baidu search SDK.
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
