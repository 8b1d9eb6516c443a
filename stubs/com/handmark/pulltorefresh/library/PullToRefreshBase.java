// Stand-in for PullToRefresh: a layout around the refreshable view; pullDown()/pullUp() stand for the user's pull.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> listener;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final Mode getMode() {
		return mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Only clears the flag; the library also hides its loading header or footer.
	 */
	public final void onRefreshComplete() {
		refreshing = false;
	}

	/** A pull down at the top: refreshes when the mode allows it and no refresh is running. */
	public boolean pullDown() {
		// Not in the library, where a drag by the user starts the refresh; this layout adds no
		// touch handling.
		if (refreshing || (mode != Mode.PULL_FROM_START && mode != Mode.BOTH)) {
			return false;
		}
		refreshing = true;
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
		return true;
	}

	/** A pull up at the end: loads more when the mode allows it and no refresh is running. */
	public boolean pullUp() {
		if (refreshing || (mode != Mode.PULL_FROM_END && mode != Mode.BOTH)) {
			return false;
		}
		refreshing = true;
		if (listener != null) {
			listener.onPullUpToRefresh(this);
		}
		return true;
	}
}
