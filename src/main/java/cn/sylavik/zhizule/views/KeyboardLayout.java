/*
 * Turns height changes of this root layout into keyboard show and hide events for one listener;
 * width changes alone are ignored.
 */
package cn.sylavik.zhizule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹出/收起的根布局
 * 
 * Relies on the window resizing for the keyboard (adjustResize): the layout getting shorter
 * means the keyboard opened, taller means it closed.
 */
public class KeyboardLayout extends RelativeLayout {

	/** 软键盘弹出 */
	public static final int KEYBOARD_STATE_SHOW = -3;
	/** 软键盘收起 */
	public static final int KEYBOARD_STATE_HIDE = -2;

	private onKybdsChangeListener mListener;

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only one listener is kept; a new one replaces the old, and null stops the reports.
	 */
	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 第一次布局（oldh为0）不算
		if (mListener == null || oldh == 0 || h == oldh) {
			return;
		}
		// Any other height change, such as rotation, is reported the same way, e.g. 1800 to 1100
		// gives KEYBOARD_STATE_SHOW.
		mListener.onKeyBoardStateChange(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
	}

	/**
	 * 软键盘状态回调
	 */
	public interface onKybdsChangeListener {
		public void onKeyBoardStateChange(int state);
	}
}
