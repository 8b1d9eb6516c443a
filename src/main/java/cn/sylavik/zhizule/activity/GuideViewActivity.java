/*
 * Shows a full-screen web page in a WebView with JavaScript enabled and exposes a
 * JavaScriptinterface built around this activity to the page. startFunction records in the itcase
 * preferences that the app has been started, then opens MainActivity and finishes, so this screen
 * leaves the back stack.
 */
package cn.sylavik.zhizule.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.JavaScriptinterface;

public class GuideViewActivity extends Activity{
	private WebView contentWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_view);
		initwebview();
	}
	 @JavascriptInterface
	private void initwebview() {
	    contentWebView = (WebView) findViewById(R.id.webview);
	 	contentWebView.getSettings().setUserAgentString("android");     
		contentWebView.getSettings().setJavaScriptEnabled(true);//可用JS
		contentWebView.loadUrl("https://host.example/tsou_zzl_technician/wap/customer/index.html");
		contentWebView.getSettings().setLoadWithOverviewMode(true);//设置内嵌的视图加载到屏幕所能容纳的大小
		contentWebView.getSettings().setSupportZoom(true);
		contentWebView.getSettings().setBuiltInZoomControls(true);
		contentWebView.getSettings().setUseWideViewPort(true); //设置此属性，可任意比例缩放
		// wst is the object name the page's scripts use to reach the interface.
		contentWebView.addJavascriptInterface(new JavaScriptinterface(this),"wst");
	}
	
	public void  startFunction (){
		  // commit writes the isStartApp flag synchronously, before MainActivity is launched.
		  SharedPreferences preferences =  getSharedPreferences("itcase", Context.MODE_PRIVATE);
		  SharedPreferences.Editor editor = preferences.edit();
		  editor.putBoolean("isStartApp", true);
		  editor.commit();
		  Intent intent=new Intent();
		  intent.setClass(this, MainActivity.class);
		  startActivity(intent);
		  finish();
		}
}
