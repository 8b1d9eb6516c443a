/*
 * Walks the first start. A fresh MainActivity hands off to the guide and finishes, the guide's
 * page calls back through the JavaScript object wst, and the home screen with its menu appears.
 * The isStartApp flag saved in the itcase preferences then sends a later start straight home.
 */
package cn.sylavik.zhizule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.sylavik.zhizule.Re.JavaScriptinterface;
import cn.sylavik.zhizule.activity.GuideViewActivity;
import cn.sylavik.zhizule.activity.MainActivity;

/** The app's start: the README's start command runs this and prints the first screen. */
public class StartAppTest extends AppTestCase {

	@Test
	public void firstStartShowsGuideThenHome() {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		GuideViewActivity guide = next(first, GuideViewActivity.class);
		// On a first start MainActivity finishes itself after starting the guide.
		assertTrue(first.isFinishing());

		// the guide page ends itself through its JS object "wst"
		WebView page = (WebView) guide.findViewById(R.id.webview);
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://")); // the page that gets "wst"
		((JavaScriptinterface) shadowOf(page).getJavascriptInterface("wst")).startFunction();
		idle();
		MainActivity main = next(guide, MainActivity.class);
		waitUntil(() -> "杭州".equals(((android.widget.TextView) main.findViewById(R.id.city_tx)).getText().toString()));

		List<String> shown = texts(main.getWindow().getDecorView());
		// Prints the visible texts, so the first screen can be read in the run output.
		System.out.println("Home screen and menu: " + shown);
		assertTrue(shown.containsAll(List.of("登录", "首页", "我的订单", "我的钱包", "优惠券", "服务地址", "我的收藏", "每日一读", "设置")));
		// This flag, set on the way through the guide, is what lets the next start skip it.
		assertTrue(app().getSharedPreferences("itcase", Context.MODE_PRIVATE).getBoolean("isStartApp", false));

		// a later start goes straight home
		MainActivity again = startApp();
		assertEquals(null, shadowOf(again).getNextStartedActivity());
	}
}
