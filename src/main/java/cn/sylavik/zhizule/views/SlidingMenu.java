/*
 * Horizontal scroll view laid out as a menu strip followed by a full-width content strip. The
 * scroll offset decides what shows: 0 means the menu is open and mMenuWidth means it is closed.
 */
package cn.sylavik.zhizule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 侧滑菜单：第一个子布局的左边是菜单，右边是内容；左右滑动打开或关闭菜单
 */
public class SlidingMenu extends HorizontalScrollView {
	private int mMenuWidth;
	private boolean isOpen;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		ViewGroup wrapper = (ViewGroup) getChildAt(0);
		// The menu is the full width less 80 dp. For example, 1080 px at density 3 gives 1080 -
		// 240 = 840 px. The first child must be a ViewGroup with at least two children.
		mMenuWidth = width - (int) (80 * getResources().getDisplayMetrics().density);
		wrapper.getChildAt(0).getLayoutParams().width = mMenuWidth;
		wrapper.getChildAt(1).getLayoutParams().width = width;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// After a layout change, the offset is restored from isOpen, so the menu starts
			// hidden.
			scrollTo(isOpen ? 0 : mMenuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// On release, more than half the menu hidden snaps closed and anything else snaps
			// open. Consuming UP keeps the default fling from running.
			if (getScrollX() > mMenuWidth / 2) {
				closeMenu();
			} else {
				openMenu();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void openMenu() {
		smoothScrollTo(0, 0);
		isOpen = true;
	}

	public void closeMenu() {
		smoothScrollTo(mMenuWidth, 0);
		isOpen = false;
	}

	public void toggle() {
		if (isOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	public boolean isOpen() {
		return isOpen;
	}
}
