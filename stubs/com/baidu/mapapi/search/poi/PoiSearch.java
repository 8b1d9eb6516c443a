// Stand-in for the Baidu search SDK: searches the places in the resource baidu-pois.txt, answers later on the main thread.
package com.baidu.mapapi.search.poi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike the SDK, which queries Baidu's online search, this keeps a place only if it is in the
	 * same city (with 市 dropped) and a non-blank keyword appears in its name or address. A page
	 * past the hits gives a null list, and true is always returned.
	 */
	public boolean searchInCity(PoiCitySearchOption option) {
		final List<PoiInfo> hits = new ArrayList<PoiInfo>();
		String city = option.city == null ? "" : option.city.replace("市", "");
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		for (PoiInfo p : places()) {
			if (p.city.replace("市", "").equals(city) && keyword.length() > 0
					&& (p.name.contains(keyword) || p.address.contains(keyword))) {
				hits.add(p);
			}
		}
		int from = Math.min(option.pageNum * option.pageCapacity, hits.size());
		int to = Math.min(from + option.pageCapacity, hits.size());
		final List<PoiInfo> page = from < to ? new ArrayList<PoiInfo>(hits.subList(from, to)) : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(new PoiResult(page));
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	/** All places of baidu-pois.txt (city, name, address, latitude, longitude; tab separated). */
	public static List<PoiInfo> places() {
		List<PoiInfo> list = new ArrayList<PoiInfo>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				PoiSearch.class.getClassLoader().getResourceAsStream("baidu-pois.txt"), "UTF-8"))) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.split("\t");
				if (f.length < 5 || line.startsWith("#")) {
					continue;
				}
				PoiInfo p = new PoiInfo();
				p.city = f[0];
				p.name = f[1];
				p.address = f[2];
				p.location = new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]));
				list.add(p);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return list;
	}
}
