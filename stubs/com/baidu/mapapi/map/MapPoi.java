// Stand-in for the Baidu map SDK.
package com.baidu.mapapi.map;

public class MapPoi {
}
