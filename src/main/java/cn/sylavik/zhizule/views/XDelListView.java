/*
 * Decides for each gesture whether a touch is a row swipe or a list scroll. onInterceptTouchEvent
 * picks the row under ACTION_DOWN and watches for horizontal movement. Once a swipe is detected,
 * onTouchEvent scrolls that row directly and snaps it open or shut on release. mPreItemView
 * remembers the open row, so a touch on another row closes it first.
 */
package cn.sylavik.zhizule.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.utils.DensityUtil;

/**
 * 可左滑删除的XListView
 * 
 * Each row is wider than the list: its content, then a delete panel getRightViewWidth() wide on
 * the right. A horizontal swipe scrolls the row to show or hide that panel; only one row is open
 * at a time.
 */
public class XDelListView extends XListView {

	/** 右边删除面板的宽度 */
	private int mRightViewWidth;
	/**
	 * System touch slop in pixels; movement below it never counts as a swipe.
	 */
	private int mTouchSlop;

	private float mDownX;
	private float mDownY;
	/** 本次手势是横向滑动 */
	public boolean mIsHorizontal;
	/** 有一行的删除面板正露着 */
	public static boolean mIsShown;

	/**
	 * The row under the current gesture, or null when the touch starts off a data row. mIsShown is
	 * static, so it is shared by every instance of this list.
	 */
	private View mCurrentItemView;
	private View mPreItemView;

	public XDelListView(Context context) {
		this(context, null);
	}

	public XDelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.swipelistviewstyle);
		mRightViewWidth = ta.getDimensionPixelSize(R.styleable.swipelistviewstyle_right_width,
				DensityUtil.dip2px(context, 80));
		ta.recycle();
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getRightViewWidth() {
		return mRightViewWidth;
	}

	/**
	 * 收起这一行（getView复用的行可能还开着）
	 */
	public void hiddenView(View view) {
		if (view.getScrollX() != 0) {
			view.scrollTo(0, 0);
		}
		if (view == mPreItemView) {
			mIsShown = false;
			mPreItemView = null;
		}
	}

	private void showRight(View view) {
		view.scrollTo(mRightViewWidth, 0);
		mIsShown = true;
		mPreItemView = view;
	}

	/**
	 * 手指横向移动超过纵向且过了触摸阈值，就是横向滑动
	 */
	private void judgeHorizontal(MotionEvent ev) {
		if (mIsHorizontal || mCurrentItemView == null) {
			return;
		}
		float dx = Math.abs(ev.getX() - mDownX);
		float dy = Math.abs(ev.getY() - mDownY);
		// For example, with slop 16, dx 20 and dy 5 marks a swipe, while dx 20 and dy 25 stays a
		// vertical scroll. Once set, the flag holds until release.
		if (dx > mTouchSlop && dx > dy) {
			mIsHorizontal = true;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIsHorizontal = false;
			mDownX = ev.getX();
			mDownY = ev.getY();
			// pointToPosition gives -1 off any row, which fails the header check below. The
			// adapter position is turned into a child index by subtracting the first visible
			// position.
			int position = pointToPosition((int) mDownX, (int) mDownY);
			// 只有数据行能滑，头部、底部不算
			if (position >= getHeaderViewsCount() && position < getCount() - getFooterViewsCount()) {
				mCurrentItemView = getChildAt(position - getFirstVisiblePosition());
			} else {
				mCurrentItemView = null;
			}
			// 点到别的行，收起已打开的行
			if (mIsShown && mPreItemView != null && mPreItemView != mCurrentItemView) {
				hiddenView(mPreItemView);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			judgeHorizontal(ev);
			if (mIsHorizontal) {
				// Returning true takes the rest of the gesture away from the row's own children.
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE && !mIsHorizontal) {
			judgeHorizontal(ev);
			if (mIsHorizontal) {
				// 列表自己收到的按下到此作废
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				// Sending CANCEL through the parent clears the pressed row and any drag the list
				// had begun.
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		if (!mIsHorizontal) {
			return super.onTouchEvent(ev);
		}
		// mIsHorizontal only becomes true while mCurrentItemView is non-null, so the row used
		// below is always set.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int scrollX = (int) (mDownX - ev.getX());
			if (mCurrentItemView == mPreItemView && mIsShown) {
				scrollX += mRightViewWidth;
			}
			// The offset is clamped to 0..width. For example, with width 160 and the row already
			// open, a 50 px drag to the right gives -50 + 160 = 110.
			scrollX = Math.max(0, Math.min(mRightViewWidth, scrollX));
			mCurrentItemView.scrollTo(scrollX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 露出一半以上就打开，否则收起
			if (mCurrentItemView.getScrollX() > mRightViewWidth / 2) {
				showRight(mCurrentItemView);
			} else {
				hiddenView(mCurrentItemView);
			}
			// Reset here so the next gesture starts as a vertical one.
			mIsHorizontal = false;
			break;
		}
		return true;
	}

	/**
	 * 调用者以XDelListView.IXListViewListener的名字实现
	 */
	public interface IXListViewListener extends XListView.IXListViewListener {
	}
}
