/*
 * Adds a header whose inner height follows a downward drag on the top row, and a footer text that
 * triggers load more. onTouchEvent tracks raw y to resize the header; on release it either snaps
 * to mHeaderViewHeight and calls onRefresh, or collapses. The footer click and a scroll resting on
 * the last row both go through startLoadMore. mPullRefreshing and mPullLoading block repeat
 * callbacks until the caller ends them.
 */
package cn.sylavik.zhizule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView
 * 
 * Pulling the first row down past the header height and letting go calls onRefresh; tapping the
 * footer, or a scroll that comes to rest on the last row, calls onLoadMore. Each stays in its
 * loading state until stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 下拉的阻尼：手指移动1.8像素，头部增高1像素
	 */
	private final static float OFFSET_RADIO = 1.8f;

	/**
	 * The last raw y seen, or -1 when no gesture is being tracked.
	 */
	private float mLastY = -1;

	private IXListViewListener mListViewListener;

	/** 头部：mHeaderContent的高度就是露出的高度 */
	private LinearLayout mHeaderView;
	private LinearLayout mHeaderContent;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	/** 松开即可刷新的高度 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	/** 底部 */
	private LinearLayout mFooterView;
	private TextView mFooterHintView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Registered through super so the list hears its own scroll state; a caller's
		// setOnScrollListener would replace this.
		super.setOnScrollListener(this);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		// 60 dp in pixels. For example, density 2 gives 120 px that must be passed before a
		// release refreshes.
		mHeaderViewHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		// ListView量头部时不限高度，所以外面再包一层，只改里层的高度
		mHeaderView = new LinearLayout(context);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHintView = new TextView(context);
		mHeaderHintView.setText("下拉刷新");
		mHeaderTimeView = new TextView(context);
		mHeaderContent.addView(mHeaderHintView);
		mHeaderContent.addView(mHeaderTimeView);
		// The inner part starts at height 0, so the header is hidden until pulled.
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView, null, false);

		// 同样包一层，隐藏时不占位置
		mFooterView = new LinearLayout(context);
		mFooterHintView = new TextView(context);
		mFooterHintView.setGravity(Gravity.CENTER);
		mFooterHintView.setPadding(padding, padding, padding, padding);
		mFooterHintView.setText("加载更多");
		mFooterHintView.setVisibility(View.GONE);
		mFooterHintView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterView.addView(mFooterHintView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，放在最后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// Added before super.setAdapter, so the list wraps the adapter with the footer already
			// in place; later calls skip this step.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 启用/禁用下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	/**
	 * 启用/禁用加载更多：禁用时底部隐藏
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling also clears any load in progress, so the footer accepts taps again.
			mPullLoading = false;
			mFooterHintView.setText("加载更多");
			mFooterHintView.setVisibility(View.VISIBLE);
		} else {
			mFooterHintView.setVisibility(View.GONE);
		}
	}

	/**
	 * 停止刷新，头部收起
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHintView.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	/**
	 * 停止加载更多
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHintView.setText("加载更多");
		}
	}

	/**
	 * 设置头部的最近更新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderTimeView.setText("最近更新：" + time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Negative heights are clamped to 0, so an upward drag can shrink the header only down to
		// nothing.
		lp.height = height < 0 ? 0 : height;
		mHeaderContent.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void startLoadMore() {
		// Runs only once until stopLoadMore or setPullLoadEnable(true) clears mPullLoading.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHintView.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Starts tracking when no DOWN has set mLastY yet.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 第一行在顶部，头部已露出或正往下拉
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// The drag is damped by OFFSET_RADIO and truncated to an int: a 36 px drag adds 20
				// px, and a single move under 1.8 px adds nothing.
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				mHeaderHintView.setText(getHeaderHeight() > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
				// Keeps the list at its first row, so the growing header pushes rows down instead
				// of the list scrolling.
				setSelection(0);
			}
			break;
		// Handles UP, CANCEL and every other action. For example, with a 120 px threshold, a
		// release at 130 starts a refresh with the header held at 120, and a release at 100 hides
		// the header.
		default:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderHintView.setText("正在刷新...");
					setHeaderHeight(mHeaderViewHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动停在最后一行时加载更多
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			// The count includes the header and footer, so the last position is the footer and the
			// size test needs at least one data row. For example, 1 header, 10 rows and 1 footer
			// give a count of 12, and the load fires when position 11 is visible at rest.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
