/*
 * Bridges a page's JavaScript call to the guide screen: the call arrives on a WebView thread and
 * is posted back to the UI thread before GuideViewActivity.startFunction runs.
 */
package cn.sylavik.zhizule.Re;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import cn.sylavik.zhizule.activity.GuideViewActivity;

/**
 * 引导页的JS对象 "wst"：页面调用 wst.startFunction() 结束引导，进入首页
 */
public class JavaScriptinterface {

	private Activity mActivity;

	public JavaScriptinterface(Activity activity) {
		mActivity = activity;
	}

	@JavascriptInterface
	public void startFunction() {
		// Any other activity passed in makes the call do nothing.
		if (mActivity instanceof GuideViewActivity) {
			final GuideViewActivity guide = (GuideViewActivity) mActivity;
			guide.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					guide.startFunction();
				}
			});
		}
	}
}
