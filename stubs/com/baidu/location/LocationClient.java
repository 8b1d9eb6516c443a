// Stand-in for the Baidu location SDK: the fix comes from system properties zhizule.lat/lng/city/address/radius.
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;

/**
 * After start() one fix is posted to the main looper (again every scanSpan ms when that is at least
 * 1000) until stop(). The address and location description default to the nearest place of the POI
 * data (reverse geocoding); an empty zhizule.city gives a fix without city.
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = locate();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * Ignores the context, unlike Baidu's client, which needs it to reach its location service.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(deliver);
		}
	}

	/** The fix is already on its way after start(); 6 = not started. */
	public int requestLocation() {
		return started ? 0 : 6;
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	private BDLocation locate() {
		BDLocation location = new BDLocation();
		double lat = Double.parseDouble(System.getProperty("zhizule.lat", "30.2741"));
		double lng = Double.parseDouble(System.getProperty("zhizule.lng", "120.1615"));
		location.setLatitude(lat);
		location.setLongitude(lng);
		location.setRadius(Float.parseFloat(System.getProperty("zhizule.radius", "30")));
		PoiInfo nearest = null;
		double best = Double.MAX_VALUE;
		for (PoiInfo p : PoiSearch.places()) {
			double d = Math.pow(p.location.latitude - lat, 2) + Math.pow(p.location.longitude - lng, 2);
			if (d < best) {
				best = d;
				nearest = p;
			}
		}
		if (option.isNeedAddress) {
			String city = System.getProperty("zhizule.city", "杭州市");
			location.setCity(city.length() > 0 ? city : null);
			location.setAddrStr(System.getProperty("zhizule.address", nearest != null ? nearest.address : null));
		}
		if (option.isNeedLocationDescribe && nearest != null) {
			location.setLocationDescribe("在" + nearest.name + "附近");
		}
		return location;
	}
}
