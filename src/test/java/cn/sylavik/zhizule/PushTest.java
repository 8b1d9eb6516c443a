/*
 * Checks how a pushed message reaches the main screen. Each test sends a JSON payload with type,
 * id and face_value through PushManager.getInstance().sendPush, then checks the message_layout
 * banner, its text, the vibration and the tone service, and where a tap on the banner leads. In
 * these tests type 3 is an order change, type 4 an article and type 5 a coupon. Payloads that are
 * missing or not JSON must leave the banner hidden.
 */
package cn.sylavik.zhizule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import cn.sylavik.zhizule.activity.ADailyReadingDetailsActivity;
import cn.sylavik.zhizule.activity.MainActivity;
import cn.sylavik.zhizule.activity.OrderSucceedActivity;
import cn.sylavik.zhizule.common.Constants;
import cn.sylavik.zhizule.views.Mp3Player;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;

/** A pushed message shows the banner on the current screen. */
public class PushTest extends AppTestCase {
	private MainActivity main;

	/**
	 * idle lets the resulting broadcast and the banner update run before the caller asserts.
	 */
	private void push(String payload) {
		PushManager.getInstance().sendPush(app(), payload);
		idle();
	}

	private View banner() {
		return main.findViewById(R.id.message_layout);
	}

	private String bannerText() {
		return ((TextView) main.findViewById(R.id.order_message_text1)).getText().toString();
	}

	@Test
	public void orderPushShowsTheBannerAndATapOpensTheOrder() {
		loggedIn("13800016001");
		long time = OrdersTest.at(16, 10);
		JsonObject order = OrdersTest.details(OrdersTest.book(time));
		PushManager.getInstance().initialized = false; // the client starts with the app
		main = startApp();
		// The id is the id of the booked order, so tapping the banner must open that order.
		push("{\"type\":3,\"id\":" + order.get("order_id").getAsInt() + ",\"face_value\":0}");
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertEquals("你有一笔订单发生了变化,请点击查看", bannerText());
		assertTrue(shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		// The tone is played by starting the Mp3Player service with a Tage extra of 0.
		Intent tone = shadowOf(main).getNextStartedService();
		assertEquals(Mp3Player.class.getName(), tone.getComponent().getClassName());
		assertEquals(0, tone.getIntExtra("Tage", -1));
		main.findViewById(R.id.close_btn).performClick();
		assertEquals(View.GONE, banner().getVisibility());

		// performClick fires the listener even though the banner is hidden, so the last message
		// still opens its order.
		banner().performClick();
		OrderSucceedActivity d = next(main, OrderSucceedActivity.class);
		View v = d.getWindow().getDecorView();
		waitUntil(() -> "98元".equals(((TextView) v.findViewById(R.id.totalprice)).getText().toString()));
		assertEquals(order.get("name").getAsString(), ((TextView) v.findViewById(R.id.technician_name_tx)).getText().toString());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)),
				((TextView) v.findViewById(R.id.schedule_time_tx)).getText().toString());
	}

	@Test
	public void articlePushOpensTheArticle() {
		main = startApp();
		push("{\"type\":4,\"id\":3,\"face_value\":0}");
		banner().performClick();
		ADailyReadingDetailsActivity article = next(main, ADailyReadingDetailsActivity.class);
		TextView title = (TextView) article.findViewById(R.id.title_tx);
		waitUntil(() -> title.getText().length() > 0);
		// The title shown must come from the server's answer for article 3.
		assertTrue(post(Constants.GET_INFORMATION_DETAILS, "{\"informa_id\":3}").contains(title.getText()));
	}

	@Test
	public void payloadIsForwardedOnlyWithinTheAppAndAPushWithoutPayloadIsSkipped() {
		main = startApp();
		// A broadcast with action 10001 and no payload must leave the banner hidden.
		app().sendBroadcast(new Intent(PushManager.ACTION).setPackage(app().getPackageName()).putExtra("action", 10001));
		idle();
		assertEquals(View.GONE, banner().getVisibility());
		push("{\"type\":4,\"id\":3,\"face_value\":0}");
		assertEquals(View.VISIBLE, banner().getVisibility());
		List<Intent> sent = shadowOf((Application) app()).getBroadcastIntents();
		// Keeps only Order_Message broadcasts; exactly one is sent, and it is addressed to the
		// app's own package.
		sent.removeIf(i -> !"Order_Message".equals(i.getAction()));
		assertEquals(1, sent.size());
		assertEquals(app().getPackageName(), sent.get(0).getPackage());
	}

	@Test
	public void couponShowsItsValueAndAnUnparsablePayloadIsIgnored() {
		main = startApp();
		// Plain text that is not JSON is dropped without showing the banner.
		push("订单已更新");
		assertEquals(View.GONE, banner().getVisibility());
		// A face_value of 500 is shown as a 5元 coupon, that is, divided by 100.
		push("{\"type\":5,\"id\":3,\"face_value\":500}");
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertEquals("恭喜您获得一张5元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。", bannerText());
	}
}
