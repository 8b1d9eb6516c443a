// Stand-in for the wheel widget.
package com.wheel.widget.views;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
