/*
 * Drives the "my orders" screens end to end against the test server. The static helpers create
 * orders with the same requests the booking screens send and read orders back through GET_DETAILS,
 * and PushTest reuses them. The instance helpers open the orders tab and reach into its two lists.
 * Each test logs in with its own phone number and books on its own day from at, so one test's
 * orders never fill another test's list or slot. Rows are read from the adapter that XListView
 * wraps and are compared with fields from details, so the screen is checked against what the
 * server holds.
 */
package cn.sylavik.zhizule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sylavik.zhizule.activity.ArrearageActivity;
import cn.sylavik.zhizule.activity.EvaluateActivity;
import cn.sylavik.zhizule.activity.MainActivity;
import cn.sylavik.zhizule.activity.OrderSucceedActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.common.Constants;
import cn.sylavik.zhizule.fragments.MyOrderFragment;
import cn.sylavik.zhizule.views.PayPopupWindow;
import cn.sylavik.zhizule.views.XListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** My orders (lists, details, cancel, evaluate, arrears). */
public class OrdersTest extends AppTestCase {
	/**
	 * Set by myOrders; tests use it to take the activities that the orders fragment starts.
	 */
	private MainActivity main;

	/** Books item 1 with technician 2 at time, paid from a wallet topped up online, as the booking screens do. */
	static int book(long time) {
		// JSON member naming the logged-in user, spliced into every request body below.
		String me = "\"open_id\":\"" + AppConstValues.open_id + "\"";
		// The address is saved first because the order request refers to it by its useradd_id.
		int address = data(post(Constants.DO_SAVE_MYADDRESS, "{" + me + ",\"name\":\"张三\",\"mobile\":\"13900000000\","
				+ "\"area_code\":\"浙江省杭州市\",\"detaddress\":\"文三路1号\",\"latitude\":30.27,\"longitude\":120.15,\"addrdefault\":1}"))
				.get("useradd_id").getAsInt();
		// Tops up the wallet with card rule 3 and marks that charge paid on the server, so the
		// order can take 9800 from the wallet (payment_type 4); the screens later show that amount
		// as "98元".
		server.paid(data(post(Constants.CHARGE_WALLET_ONLINE, "{" + me + ",\"card_rule_id\":3,\"pay_type\":2}")).get("order_id").getAsInt());
		return data(post(Constants.DO_SAVE_NEW_ORDER, "{" + me + ",\"technician_id\":2,\"address_id\":" + address
				+ ",\"itemids\":\"1\",\"o_num\":1,\"schedule_time\":" + time + ",\"purse_take_out\":9800,\"payment_type\":4}"))
				.get("order_id").getAsInt();
	}

	/**
	 * Unwraps the "data" member of a JSON answer; it returns null when that member is absent and
	 * throws when the answer is not a JSON object.
	 */
	static JsonObject data(String answer) {
		return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
	}

	/**
	 * Gives the order as the server holds it; tests take their expected screen values from it.
	 */
	static JsonObject details(int id) {
		return data(post(Constants.GET_DETAILS, "{\"open_id\":\"" + AppConstValues.open_id + "\",\"order_id\":" + id + "}"));
	}

	/** days ahead at hour o'clock, on days no other test class books. */
	static long at(int days, int hour) {
		// Adds 40 plus days, so at(1, 10) is 41 days from today at 10:00:00.000. Zeroing the
		// minutes, seconds and milliseconds makes the formatted times match the screens exactly.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 40 + days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * Taps layout2 to show the orders fragment; idle lets the fragment transaction run before the
	 * fragment is looked up in page_layout.
	 */
	private MyOrderFragment myOrders() {
		main = startApp();
		main.findViewById(R.id.layout2).performClick();
		idle();
		return (MyOrderFragment) main.getSupportFragmentManager().findFragmentById(R.id.page_layout);
	}

	private static XListView list(MyOrderFragment f, int n) {
		try {
			// The lists are private fields named listview1 (first tab) and listview2 (the tab
			// behind text_two), so they are read by reflection; any failure is rethrown unchecked.
			Field field = MyOrderFragment.class.getDeclaredField("listview" + n);
			field.setAccessible(true);
			return (XListView) field.get(f);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static ListAdapter rows(XListView l) {
		// XListView wraps its adapter in a HeaderViewListAdapter, and the wrapped one holds only
		// order rows, so counts leave out the header and footer. The result is null until the
		// first page has arrived.
		return l.getAdapter() == null ? null : ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
	}

	private static View row(XListView l, int count) {
		// Waits for exactly count rows, then builds row 0 with no view to reuse.
		waitUntil(() -> rows(l) != null && rows(l).getCount() == count);
		return rows(l).getView(0, null, l);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Formats the hour-long slot the way the list shows it; a booking at 10:00 gives "yyyy-MM-dd
	 * 10:00-11:00".
	 */
	private static String span(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)) + "-"
				+ new SimpleDateFormat("HH:mm").format(new Date(time + 3600 * 1000));
	}

	@Test
	public void bothListsShowTheOrders() {
		loggedIn("13800010001");
		int open = book(at(1, 10)), done = book(at(1, 14));
		// Status 11 moves this order to the second tab, where its row offers 评价 instead of 取消预约.
		server.setOrderStatus(done, 11);
		MyOrderFragment f = myOrders();
		List<String> shown = texts(row(list(f, 1), 1));
		assertTrue(shown.toString(), shown.containsAll(List.of(details(open).get("order_num").getAsString(), "预约成功",
				"经典足疗", details(open).get("name").getAsString(), span(at(1, 10)), "98元", "取消预约")));

		// text_two switches to the second tab; idle runs its load before the list is read.
		f.getView().findViewById(R.id.text_two).performClick();
		idle();
		shown = texts(row(list(f, 2), 1));
		assertTrue(shown.toString(), shown.containsAll(List.of(details(done).get("order_num").getAsString(), "服务完成",
				span(at(1, 14)), "98元", "评价")));
	}

	@Test
	public void detailsMatchTheServerAndDialTheTechnician() {
		loggedIn("13800010002");
		JsonObject order = details(book(at(2, 10)));
		MyOrderFragment f = myOrders();
		row(list(f, 1), 1).performClick();
		OrderSucceedActivity d = next(main, OrderSucceedActivity.class);
		// The fields fill only after the details request answers, and a price of "98元" shows that
		// it has.
		waitUntil(() -> "98元".equals(text(d.getWindow().getDecorView(), R.id.totalprice)));
		View v = d.getWindow().getDecorView();
		assertEquals("预约成功", text(v, R.id.title_tx));
		assertEquals(order.get("name").getAsString(), text(v, R.id.technician_name_tx));
		assertEquals(order.get("job_number").getAsString() + "号", text(v, R.id.job_number_tx));
		assertEquals(order.get("usname").getAsString(), text(v, R.id.usname_tx));
		assertEquals(order.get("area_code").getAsString() + order.get("address").getAsString(), text(v, R.id.address_tx));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(at(2, 10))), text(v, R.id.schedule_time_tx));
		assertEquals("经典足疗", text(v, R.id.item_name_tx));

		// Calling opens the dialer on the technician's mobile from the order, not on a number
		// typed in the screen.
		v.findViewById(R.id.order_call_layout).performClick();
		Intent dial = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + order.get("mobile").getAsString(), dial.getDataString());
	}

	@Test
	public void cancelMovesTheOrderAndFreesItsSlot() {
		loggedIn("13800010003");
		int id = book(at(3, 10));
		MyOrderFragment f = myOrders();
		// btn_layout in a first-tab row is the cancel button, and btn2_layout in the dialog it
		// raises confirms the cancel.
		row(list(f, 1), 1).findViewById(R.id.btn_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn2_layout).performClick();
		// The row is rebuilt from the adapter each time, so the check sees the reloaded status.
		waitUntil(() -> texts(rows(list(f, 1)).getView(0, null, list(f, 1))).contains("等待受理"));
		assertEquals(17, details(id).get("status").getAsInt());
		// Booking the same slot again succeeds with a newer id, which proves the cancel freed the
		// slot.
		assertTrue(book(at(3, 10)) > id);
	}

	@Test
	public void evaluationIsSavedAndTheOrderShowsRated() {
		loggedIn("13800010004");
		int id = book(at(4, 10));
		server.setOrderStatus(id, 11);
		MyOrderFragment f = myOrders();
		f.getView().findViewById(R.id.text_two).performClick();
		idle();
		// In a finished row btn_layout is the evaluate button, and it opens EvaluateActivity.
		row(list(f, 2), 1).findViewById(R.id.btn_layout).performClick();
		EvaluateActivity e = next(main, EvaluateActivity.class);
		((RatingBar) e.findViewById(R.id.ratingbar)).setRating(4);
		assertEquals("服务较好", text(e.getWindow().getDecorView(), R.id.server_tx));
		((EditText) e.findViewById(R.id.opinion_ed)).setText("手法很专业");
		e.findViewById(R.id.right_layout).performClick();
		waitUntil(e::isFinishing);
		assertEquals(2, details(id).get("iscomment").getAsInt());
		String reviews = post(Constants.GET_CONSUME_EVALUA_LIST, "{\"technician_id\":2,\"page_index\":1,\"page_size\":50}");
		// Four stars are stored as score 8, twice the rating, next to the typed comment.
		assertTrue(reviews.contains("\"comment\":\"手法很专业\",\"score\":8"));

		// After a refresh the rated order's evaluate button must be gone.
		f.onRefresh();
		waitUntil(() -> rows(list(f, 2)).getView(0, null, list(f, 2)).findViewById(R.id.btn_layout).getVisibility() == View.GONE);
	}

	@Test
	public void arrearageShowsTheOrderAndOpensPay() {
		loggedIn("13800010005");
		JsonObject order = details(book(at(5, 10)));
		// The arrears screen is started directly with only the order id, as a caller outside the
		// list would start it.
		ArrearageActivity a = Robolectric.buildActivity(ArrearageActivity.class, new Intent(app(), ArrearageActivity.class)
				.putExtra("order_id", order.get("order_id").getAsInt())).setup().get();
		View v = a.getWindow().getDecorView();
		// This first tap comes before the order has loaded; only the tap after the price appears
		// is checked for the pay popup.
		v.findViewById(R.id.call_off_btn).performClick();
		waitUntil(() -> "98元".equals(text(v, R.id.price_tx)));
		assertEquals(order.get("name").getAsString(), text(v, R.id.technician_name_tx));
		assertEquals("经典足疗", text(v, R.id.project_name));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(at(5, 10))), text(v, R.id.time_tx));

		v.findViewById(R.id.call_off_btn).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// The popup gets the one-hour slot length of 3600 seconds.
		assertEquals(3600, ((PayPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).schedule_duration);
	}

	@Test
	public void noOrdersShowsTheEmptyPage() {
		loggedIn("13800010006");
		MyOrderFragment f = myOrders();
		// With no orders the server answers with the 暂无数据 toast, the unknown_page sibling of the
		// list shows, and no adapter is ever set.
		waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, ((View) list(f, 1).getParent()).findViewById(R.id.unknown_page).getVisibility());
		assertEquals(null, rows(list(f, 1)));
	}

	@Test
	public void switchingTabsWhileLoadingFillsEachList() {
		loggedIn("13800010007");
		int open = book(at(6, 10)), done = book(at(6, 14));
		server.setOrderStatus(done, 11);
		MyOrderFragment f = myOrders();
		row(list(f, 1), 1);
		// Switching to the second tab and straight back, with no idle in between, leaves both
		// loads in flight, and each must still fill its own list.
		f.getView().findViewById(R.id.text_two).performClick();
		f.getView().findViewById(R.id.text_one).performClick();
		assertTrue(texts(row(list(f, 2), 1)).contains(details(done).get("order_num").getAsString()));
		waitUntil(() -> texts(rows(list(f, 1)).getView(0, null, list(f, 1))).contains(details(open).get("order_num").getAsString()));
	}

	@Test
	public void cancelAfterTheSecondPageReloadsTheFirst() {
		loggedIn("13800010008");
		// Books eleven orders, at 6:00 through 16:00, so the first page holds 10 rows and
		// onLoadMore brings the eleventh.
		for (int hour = 6; hour <= 16; hour++) {
			book(at(7, hour));
		}
		MyOrderFragment f = myOrders();
		row(list(f, 1), 10);
		f.onLoadMore();
		row(list(f, 1), 11).findViewById(R.id.btn_layout).performClick();
		// Cancelling after page two reloads from page one, so the count falls back to 10.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn2_layout).performClick();
		waitUntil(() -> rows(list(f, 1)).getCount() == 10 && texts(rows(list(f, 1)).getView(0, null, list(f, 1))).contains("等待受理"));
	}

	@Test
	public void recycledRowKeepsTheCancelButton() {
		loggedIn("13800010009");
		book(at(8, 10));
		// Cancels the 14:00 order straight through UPD_ORDER_STATE with type 1, without going
		// through the screen.
		post(Constants.UPD_ORDER_STATE, "{\"open_id\":\"" + AppConstValues.open_id + "\",\"order_id\":" + book(at(8, 14)) + ",\"type\":1}");
		XListView l = list(myOrders(), 1);
		View cancelled = row(l, 2);
		assertTrue(texts(cancelled).contains("等待受理"));
		// Row 0 is the cancelled order; its view is reused for row 1, the open order, whose cancel
		// button must show again.
		assertEquals(View.VISIBLE, rows(l).getView(1, cancelled, l).findViewById(R.id.btn_layout).getVisibility());
	}

	@Test
	public void detailsTapsBeforeTheyArriveWait() {
		loggedIn("13800010010");
		JsonObject order = details(book(at(9, 10)));
		// Started directly, so the taps below land before the order has loaded and must start
		// nothing.
		OrderSucceedActivity d = Robolectric.buildActivity(OrderSucceedActivity.class, new Intent(app(), OrderSucceedActivity.class)
				.putExtra("order_id", order.get("order_id").getAsInt()).putExtra("classname", "MyOrderFragment")).setup().get();
		d.findViewById(R.id.technician_info_layout).performClick();
		d.findViewById(R.id.order_call_layout).performClick();
		assertNull(shadowOf(d).getNextStartedActivity());
		waitUntil(() -> "98元".equals(text(d.getWindow().getDecorView(), R.id.totalprice)));
		// Once the price shows, the same tap dials the technician.
		d.findViewById(R.id.order_call_layout).performClick();
		assertEquals("tel:" + order.get("mobile").getAsString(), shadowOf(d).getNextStartedActivity().getDataString());
	}
}
