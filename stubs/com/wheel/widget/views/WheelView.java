// Stand-in for the wheel widget: a vertical list of the visible items around the current one.
package com.wheel.widget.views;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		layoutItems();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		layoutItems();
	}

	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		layoutItems();
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, currentItem);
		}
	}

	private void layoutItems() {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		int first = Math.max(0, Math.min(currentItem - visibleItems / 2, count - visibleItems));
		int n = Math.min(visibleItems, count);
		for (int k = 0; k < n; k++) {
			View old = getChildAt(k);
			View v = adapter.getItem(first + k, old, this);
			if (v != old) {
				if (old != null) {
					removeViewAt(k);
				}
				addView(v, k);
			}
		}
		if (getChildCount() > n) {
			removeViews(n, getChildCount() - n);
		}
	}
}
