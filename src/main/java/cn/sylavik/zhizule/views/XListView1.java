/*
 * XListView subtype that adds a public flag and its own name for the listener interface; refresh
 * and load-more behaviour is inherited unchanged.
 */
package cn.sylavik.zhizule.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 技师评论列表用的XListView，下拉/加载更多同XListView
 */
public class XListView1 extends XListView {

	/**
	 * 为true时调用者的OnTouchListener吃掉触摸，列表自己不滚动
	 */
	public boolean flag;

	public XListView1(Context context) {
		super(context);
	}

	public XListView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 调用者以XListView1.IXListViewListener的名字实现
	 */
	public interface IXListViewListener extends XListView.IXListViewListener {
	}
}
