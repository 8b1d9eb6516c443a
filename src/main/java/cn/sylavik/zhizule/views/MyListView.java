/*
 * Makes a ListView placed inside a ScrollView take the full height of all its rows, so the outer
 * view does the scrolling.
 */
package cn.sylavik.zhizule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView：高度撑开显示全部行
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The height spec becomes AT_MOST with a huge size. The size is shifted right by two because a
	 * MeasureSpec keeps its mode in the top two bits.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 最大高度不限，ListView就量出所有行的总高
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
