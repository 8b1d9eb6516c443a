// Stand-in for the Baidu map SDK.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	public final View view;
	public final BitmapDescriptor bitmapDescriptor;
	public final LatLng position;
	public final int yOffset;
	public final OnInfoWindowClickListener listener;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this(view, null, position, yOffset, null);
	}

	public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this(null, bitmapDescriptor, position, yOffset, listener);
	}

	private InfoWindow(View view, BitmapDescriptor bd, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.view = view;
		this.bitmapDescriptor = bd;
		this.position = position;
		this.yOffset = yOffset;
		this.listener = listener;
	}
}
