/*
 * Shows the bundled service-terms page in a zoomable WebView, and the left header area closes the
 * screen.
 */
package cn.sylavik.zhizule.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.base.BaseActivity;

/**
 * 知足乐服务条款
 * 
 */
public class StipulateActivity extends BaseActivity implements OnClickListener {
	private WebView stipulate_webview;
	private RelativeLayout left_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stipulate);
		stipulate_webview = (WebView) findViewById(R.id.stipulate_webview);
		left_layout = (RelativeLayout) findViewById(R.id.left_layout);
		left_layout.setOnClickListener(this);

		stipulate_webview.getSettings();
		// Enables pinch and built-in zoom controls, and the wide viewport lets the page lay out at
		// its own declared width.
		stipulate_webview.getSettings().setSupportZoom(true);
		stipulate_webview.getSettings().setBuiltInZoomControls(true);
		stipulate_webview.getSettings().setUseWideViewPort(true);
		// Loads the page from the APK's assets, so no network is needed.
		stipulate_webview.loadUrl("file:///android_asset/service.html");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header's left area works as the back control.
		case R.id.left_layout:
			finish();
			break;

		default:
			break;
		}
	}

}
