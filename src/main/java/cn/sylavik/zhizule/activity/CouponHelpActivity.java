/*
 * Shows the coupon help page in a WebView with JavaScript and zoom enabled; tapping the title area
 * closes the screen.
 */
package cn.sylavik.zhizule.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.base.BaseActivity;

/**
 * 优惠劵介绍h5界面
 * 
 */
public class CouponHelpActivity extends BaseActivity {

	/**
	 * title
	 */
	private RelativeLayout title_lift_layout;

	private WebView webview;

	private WebView contentWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_help);
		title_lift_layout = (RelativeLayout) findViewById(R.id.title_lift_layout);
		title_lift_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		initwebview();
	}

	@JavascriptInterface
	private void initwebview() {
		contentWebView = (WebView) findViewById(R.id.webview);
		// Replaces the whole user-agent string with "android" rather than adding to the default
		// one.
		contentWebView.getSettings().setUserAgentString("android");

		// Scripts on the loaded page need this, and it is set before loadUrl is called.
		contentWebView.getSettings().setJavaScriptEnabled(true);
		// 支持javascript
		contentWebView.loadUrl("http://www.app.example/module/promotion/ticket/help/index.html");
		// Overview mode with a wide viewport fits the page to the screen width, and the built-in
		// controls allow pinch zoom.
		contentWebView.getSettings().setLoadWithOverviewMode(true);
		contentWebView.getSettings().setSupportZoom(true);
		contentWebView.getSettings().setBuiltInZoomControls(true);
		contentWebView.getSettings().setUseWideViewPort(true);
	}

}
