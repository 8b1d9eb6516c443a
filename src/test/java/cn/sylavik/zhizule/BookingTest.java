/*
 * Robolectric tests that walk the booking screens from the home screen through item or technician
 * choice, time slot, address and payment, then check what the screens show and what the test
 * server recorded, read through direct POST calls. Each test logs in its own phone number through
 * customer, so orders, coupons and wallet balances never carry over between tests. The helpers
 * bookItem, toPayment and technicianItem tap through the steps in the order the app needs, waiting
 * for each server answer before the next tap. The distance limits live in the server's shared
 * seed, so tests that change them with limits put back 5000 and 15000 in finally.
 */
package cn.sylavik.zhizule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import cn.sylavik.zhizule.activity.ConfirmOrderActivity;
import cn.sylavik.zhizule.activity.DiscountCouponActivity;
import cn.sylavik.zhizule.activity.LoginActivity;
import cn.sylavik.zhizule.activity.MainActivity;
import cn.sylavik.zhizule.activity.OrderSucceedActivity;
import cn.sylavik.zhizule.activity.ReservationServiceActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.common.Constants;
import cn.sylavik.zhizule.fragments.ConfirmOrder1;
import cn.sylavik.zhizule.fragments.ConfirmOrder2;
import cn.sylavik.zhizule.fragments.ProjectDetailsFragment;
import cn.sylavik.zhizule.fragments.ReservationServiceFragment;
import cn.sylavik.zhizule.fragments.TechnicianInfoFilteringFragment;
import cn.sylavik.zhizule.wxapi.WXPayEntryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class BookingTest extends AppTestCase {

	@Test
	public void walletAndCouponPayTheWholeOrder() {
		// The wallet flag tops this customer up by 100 yuan. Below, the 68 yuan item less the 10
		// yuan coupon leaves 58, which the wallet pays in full.
		customer("13800080001", 30.2800, 120.1590, true);
		redeem("ZZLNEW10");
		ConfirmOrderActivity order = toPayment("修脚护理", 1, 3, 2);
		View step3 = order.findViewById(R.id.body_layout3);
		// Turning the wallet on takes 58.00 from the 100 yuan balance and leaves 0.00 to pay, the
		// four texts asserted next.
		click(order, R.id.sel_money_bk);
		assertTrue(texts(step3).toString(), texts(step3).containsAll(Arrays.asList("68元", "新人代金券10元", "-58.00元", "0.00元")));
		EditText idCard = order.findViewById(R.id.id_number_tx);
		// This ID number is refused with a toast and no order is placed. The number set after it
		// differs only in its last character and is accepted.
		idCard.setText("110105194912310021");
		click(order, R.id.confirm_btn);
		assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
		idCard.setText("11010519491231002X");
		click(order, R.id.confirm_btn);
		// With nothing left to pay, confirming shows a dialog whose btn1_layout goes on to the
		// success screen.
		dialog(R.id.btn1_layout).findViewById(R.id.btn1_layout).performClick();
		OrderSucceedActivity done = next(order, OrderSucceedActivity.class);
		waitUntil(() -> texts(done.getWindow().getDecorView()).containsAll(Arrays.asList("修脚护理", "-58.00元")));

		// Server amounts are in hundredths of a yuan: a wallet payout of 5800 is 58 yuan, and the
		// balance is 10000 - 5800 = 4200.
		JsonObject placed = call(Constants.GET_ORDER_LIST, "\"orderstate\":1").getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals(6, placed.get("status").getAsInt());
		assertEquals(5800, placed.get("wallet_payout_price").getAsInt());
		assertEquals(4200, call(Constants.GET_WALLET_BALANCE, "").getAsJsonObject("data").get("balance").getAsInt());
		assertEquals(2, call(Constants.GET_MY, "").getAsJsonArray("data").get(0).getAsJsonObject().get("status").getAsInt());
		// The technician comes from the placed order itself. 36000 seconds since midnight is 10:00
		// on day page 3.
		assertTrue(slotTaken(placed.get("technician_id").getAsInt(), 3, 36000));
	}

	@Test
	public void secondBookingChoosesItsOwnCoupon() {
		customer("13800080004", 30.2800, 120.1590, true);
		redeem("ZZLNEW10");
		redeem("XIUJIAO20");
		ConfirmOrderActivity first = toPayment("修脚护理", 1, 3, 4);
		// The first order takes the item-specific coupon from the list. Tapping the row finishes
		// the list screen and hands the choice back to the order.
		click(first, R.id.coupon_layout);
		DiscountCouponActivity coupons = next(first, DiscountCouponActivity.class);
		AdapterView<?> list = coupons.findViewById(R.id.list);
		// The list is filled from the server's answer, so rows are read only once enough of them
		// have arrived.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
		rowView(list, row(list, "修脚专享券")).performClick();
		assertTrue(coupons.isFinishing());
		click(first, R.id.sel_money_bk);
		click(first, R.id.confirm_btn);
		// Here btn2_layout is taken, which leads to the ReservationServiceActivity list instead of
		// the success screen.
		dialog(R.id.btn2_layout).findViewById(R.id.btn2_layout).performClick();
		next(first, ReservationServiceActivity.class);

		// only the 10 yuan coupon is left, and valid for this item
		ConfirmOrderActivity second = toPayment("经典足疗", 1, 3, 6);
		waitUntil(() -> texts(second.findViewById(R.id.body_layout3)).contains("新人代金券10元"));
	}

	@Test
	public void noTravelFeeAnnouncedUnderTheLowerLimit() {
		customer("13800080005", 30.2810, 120.2000, false);
		ConfirmOrderActivity order = technicianItem("张敏", "中药泡脚+足底按摩");
		// 3.8 km from the technician: no fee dialog, the fee is 0 at once
		settle(() -> BookingTest.<Integer>field(order, "other_charges") == 0);
		// No showing dialog carries btn_layout, the view the fee dialogs are accepted through
		// elsewhere in these tests.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.btn_layout) != null));
	}

	@Test
	public void serverDistanceLimitsDecideTheTravelFee() {
		// limits edits the server's shared seed. The finally puts back 5000 and 15000 even when an
		// assertion fails, so later tests see the usual limits.
		try {
			// 3.8 km is above a lower limit of 3 km: the fee, once agreed, stays when the time is chosen
			limits(3000, 15000);
			customer("13800080006", 30.2810, 120.2000, false);
			ConfirmOrderActivity order = technicianItem("张敏", "中药泡脚+足底按摩");
			dialog(R.id.btn_layout).findViewById(R.id.btn_layout).performClick();
			pickTime(order, 3, 4);
			// In these tests other_charges reads 0 with no fee, 1000 once the fee is agreed, and
			// -1 when the technician is out of reach.
			assertEquals(1000, (int) BookingTest.<Integer>field(order, "other_charges"));
			// and above an upper limit of 3 km the technician is out of reach
			limits(1000, 3000);
			// A new customer and a new screen, so the answer under the new limits is read from the
			// start.
			customer("13800080007", 30.2810, 120.2000, false);
			ConfirmOrderActivity far = technicianItem("张敏", "中药泡脚+足底按摩");
			dialog(R.id.btn_layout).findViewById(R.id.btn_layout).performClick();
			assertEquals(-1, (int) BookingTest.<Integer>field(far, "other_charges"));
		} finally {
			limits(5000, 15000);
		}
	}

	@Test
	public void zeroDistanceLimitEndsTheLookup() {
		try {
			limits(0, 15000);
			customer("13800080008", 30.2810, 120.2000, false);
			ConfirmOrderActivity order = technicianItem("张敏", "中药泡脚+足底按摩");
			// mSearch being set on the step 1 fragment shows the lookup has begun; only then is
			// the zero limit's answer awaited.
			settle(() -> field(order.findFragmentByTag(ConfirmOrder1.class), "mSearch") != null);
			// Each settle adds 2.5 s of waiting, so answers still under way arrive before the
			// limits change.
			settle(() -> true);
			limits(3000, 15000);
			settle(() -> true);
			// the zero limit was answered once: no further lookup came to offer the fee
			assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.findViewById(R.id.btn_layout) != null));
		} finally {
			limits(5000, 15000);
		}
	}

	@Test
	public void eachDayKeepsItsSlotsAndCancelChoosesNoTime() {
		customer("13800080009", 30.2810, 120.2000, false);
		ConfirmOrderActivity order = technicianItem("张敏", "中药泡脚+足底按摩");
		// Waiting until the fee is known to be 0 keeps a late answer from interfering with the
		// time popup.
		settle(() -> BookingTest.<Integer>field(order, "other_charges") == 0);
		click(order, R.id.time_layout);
		// The time popup is the latest one the shadow application has seen.
		PopupWindow popup = shadowOf((Application) app()).getLatestPopupWindow();
		// day 2 asked for, then day 3 before day 2's slots came: day 2's grid still gets them
		popup.getContentView().findViewById(R.id.text3_layout).performClick();
		popup.getContentView().findViewById(R.id.text4_layout).performClick();
		// Grid fields are numbered from 1, so day page 2's grid is gridview3.
		AdapterView<?> day2 = field(popup, "gridview3");
		settle(() -> day2.getAdapter() != null);
		pickTime(order, 3, 4);
		// Reopening the popup and cancelling must clear the chosen time back to the prompt text.
		click(order, R.id.time_layout);
		shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.call_off_btn).performClick();
		assertEquals("选择服务时间", ((ConfirmOrder1) order.findFragmentByTag(ConfirmOrder1.class)).time_tx.getText().toString());
	}

	@Test
	public void couponReloadTurnsTheWalletOffForTheOrderToo() {
		customer("13800080010", 30.2800, 120.1590, true);
		redeem("ZZLNEW10");
		// With the wallet on and the screen reloaded, the pay popup total is 68 - 10 = 58. The
		// reload has turned the wallet off, so none of the total comes from the wallet.
		ConfirmOrderActivity order = toPayment("修脚护理", 1, 3, 6);
		click(order, R.id.sel_money_bk);
		reload(order);
		assertPays(order, "总价：58元");
	}

	@Test
	public void reloadWithoutCouponsTurnsTheWalletOff() {
		customer("13800080011", 30.2800, 120.1590, true);
		// Two of the 68 yuan item make 136. The wallet pays 100 and leaves 36. After the reload
		// the wallet share is 0.00 and all 136 remain.
		ConfirmOrderActivity order = toPayment("修脚护理", 2, 3, 8);
		click(order, R.id.sel_money_bk);
		View step3 = order.findViewById(R.id.body_layout3);
		assertTrue(texts(step3).toString(), texts(step3).containsAll(Arrays.asList("-100.00元", "36.00元")));
		reload(order);
		assertTrue(texts(step3).toString(), texts(step3).containsAll(Arrays.asList("-0.00元", "136.00元")));
		assertPays(order, "总价：136元");
	}

	@Test
	public void unpaidOnlineOrderFreesTheSlot() {
		// This address is far enough from the technician for the fee dialog to appear. Accepting
		// it adds 10 yuan travel to the order.
		customer("13800080002", 30.2810, 120.2430, true);
		redeem("ZZLNEW10");
		ConfirmOrderActivity order = technicianItem("张敏", "中药泡脚+足底按摩");
		dialog(R.id.btn_layout).findViewById(R.id.btn_layout).performClick();
		pickTime(order, 3, 4);
		click(order, R.id.confirm_btn);
		View step3 = order.findViewById(R.id.body_layout3);
		// The wallet balance and the 10 yuan coupon arrive in separate answers, and the wallet is
		// turned on only after both are shown.
		settle(() -> texts(step3).contains("钱包余额：100.00元") && texts(step3).contains("-10元"));
		click(order, R.id.sel_money_bk);
		// 138 including the 10 yuan travel fee, less the 10 yuan coupon and 100 from the wallet,
		// leaves 28.00 to pay online.
		assertTrue(texts(step3).toString(), texts(step3).containsAll(Arrays.asList("138元", "(含交通费用10元)", "-100.00元", "28.00元")));
		click(order, R.id.confirm_btn);
		PopupWindow pay = shadowOf((Application) app()).getLatestPopupWindow();
		assertEquals("总价：28元", ((TextView) pay.getContentView().findViewById(R.id.total_prices)).getText().toString());
		// Choosing wenxin_btn starts another screen. The slot at 39600 s (11:00) is held from then
		// until the payment fails.
		pay.getContentView().findViewById(R.id.wenxin_btn).performClick();
		waitUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
		assertTrue(slotTaken(1, 3, 39600));
		next(order, WXPayEntryActivity.class);
		// After the failure the server lists no orderstate 1 order (errcode 40001). The wallet is
		// back at 10000, the GET_MY first entry's status is 1, and the slot is free.
		waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(40001, call(Constants.GET_ORDER_LIST, "\"orderstate\":1").get("errcode").getAsInt());
		assertEquals(10000, call(Constants.GET_WALLET_BALANCE, "").getAsJsonObject("data").get("balance").getAsInt());
		assertEquals(1, call(Constants.GET_MY, "").getAsJsonArray("data").get(0).getAsJsonObject().get("status").getAsInt());
		assertFalse(slotTaken(1, 3, 39600));
	}

	@Test
	public void bookingWithoutTimeIsRefused() {
		customer("13800080003", 30.2800, 120.1590, false);
		// No time was picked, so confirming shows the toast and step 2 (ConfirmOrder2) is never
		// added.
		ConfirmOrderActivity order = bookItem("经典足疗", 1);
		click(order, R.id.confirm_btn);
		assertEquals("请完善填写内容", ShadowToast.getTextOfLatestToast());
		assertNull(order.findFragmentByTag(ConfirmOrder2.class));
	}

	@Test
	public void confirmWithoutOpenIdLeadsToLogin() {
		MainActivity main = startApp();
		click(main, R.id.precontract_layout);
		ReservationServiceFragment list = next(main, ReservationServiceFragment.class);
		AdapterView<?> items = field(list, "my_listview1");
		waitUntil(() -> items.getAdapter().getCount() > 0);
		rowView(items, row(items, "经典足疗")).findViewById(R.id.layout_listview_item).performClick();
		waitUntil(() -> list.findFragmentByTag(ProjectDetailsFragment.class) != null
				&& field(list.findFragmentByTag(ProjectDetailsFragment.class), "detailsResponse") != null);
		// no open id at all, as after a login whose answer had none
		AppConstValues.open_id = null;
		// With open_id null the confirm tap must lead to LoginActivity instead of the order
		// screen.
		list.findFragmentByTag(ProjectDetailsFragment.class).getView().findViewById(R.id.confirm_btn).performClick();
		next(list, LoginActivity.class);
	}

	// ---------------------------------------------------------------- helpers (also used by CouponTest)

	/** Logs in a new customer with a default address at lat/lng and, if asked, 100 yuan in the wallet. */
	static void customer(String phone, double lat, double lng, boolean wallet) {
		loggedIn(phone);
		// The address is saved as the default (addrdefault 1). Its coordinates decide how far the
		// customer is from the technicians, and so the travel fee.
		call(Constants.DO_SAVE_MYADDRESS, "\"name\":\"顾客\",\"mobile\":\"" + phone + "\",\"area_code\":\"浙江省杭州市西湖区\","
				+ "\"detaddress\":\"文三路8号\",\"addrdefault\":1,\"latitude\":" + lat + ",\"longitude\":" + lng);
		if (wallet) {
			// The wallet is charged through an online top-up order that the test server marks paid
			// by its order_id, with no payment screen involved.
			server.paid(call(Constants.CHARGE_WALLET_ONLINE, "\"card_rule_id\":1").getAsJsonObject("data").get("order_id").getAsInt());
		}
	}

	/**
	 * Exchanges a coupon code for the customer logged in last and returns the server's raw answer.
	 */
	static JsonObject redeem(String code) {
		return call(Constants.DO_EXCHANGE, "\"code\":\"" + code + "\"");
	}

	/** POSTs open_id plus the given fields and parses the answer. */
	static JsonObject call(String url, String fields) {
		// fields is a JSON fragment without braces, and an empty one adds no comma. open_id is
		// read at call time, so requests go out as the customer logged in last.
		return JsonParser.parseString(post(url, "{\"open_id\":\"" + AppConstValues.open_id + "\"" + (fields.isEmpty() ? "" : "," + fields) + "}"))
				.getAsJsonObject();
	}

	/** Whether the technician's slot (seconds since midnight) on the day page (0 today .. 3) is booked. */
	static boolean slotTaken(int technician, int day, int moment) {
		// Day page d is today plus d days, formatted without leading zeros in month and day, as
		// the server's serdate is matched here.
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, day);
		String serdate = new SimpleDateFormat("yyyy-M-d").format(date.getTime());
		// Slots are requested with a duration of 1800 and matched on moment. A moment missing from
		// the answer fails the test instead of returning false.
		for (JsonElement slot : call(Constants.GET_SER_TIME, "\"technician_id\":" + technician + ",\"serdate\":\"" + serdate
				+ "\",\"duration\":1800").getAsJsonArray("data")) {
			if (slot.getAsJsonObject().get("moment").getAsInt() == moment) {
				return slot.getAsJsonObject().get("isoccupy").getAsInt() == 1;
			}
		}
		throw new AssertionError("no slot " + moment);
	}

	/** From the app's start: 我要预约, the technician named, 立即预约. */
	static ConfirmOrderActivity bookTechnician(String name) {
		MainActivity main = startApp();
		click(main, R.id.precontract_layout);
		ReservationServiceFragment list = next(main, ReservationServiceFragment.class);
		click(list, R.id.engineer_btn);
		AdapterView<?> technicians = field(list, "xlistview");
		waitUntil(() -> technicians.getAdapter().getCount() > 0);
		rowView(technicians, row(technicians, name)).findViewById(R.id.layout_listview_item).performClick();
		// The details fragment is added before its answer arrives, so order_btn is tapped only
		// once technicianDetailsResponse is set.
		waitUntil(() -> list.findFragmentByTag(TechnicianInfoFilteringFragment.class) != null
				&& field(list.findFragmentByTag(TechnicianInfoFilteringFragment.class), "technicianDetailsResponse") != null);
		list.findFragmentByTag(TechnicianInfoFilteringFragment.class).getView().findViewById(R.id.order_btn).performClick();
		return next(list, ConfirmOrderActivity.class);
	}

	/** Books the item from the app's start up to the payment step: time slot on day page, nearest technician. */
	static ConfirmOrderActivity toPayment(String item, int quantity, int day, int slot) {
		// Each confirm moves one step: the first from the time step to the technician step, the
		// second from there to payment. The final wait makes sure the wallet answer is shown
		// before the caller taps on.
		ConfirmOrderActivity order = bookItem(item, quantity);
		pickTime(order, day, slot);
		click(order, R.id.confirm_btn);
		pickTechnician(order);
		click(order, R.id.confirm_btn);
		View step3 = order.findViewById(R.id.body_layout3);
		settle(() -> texts(step3).toString().contains("钱包余额："));
		return order;
	}

	/** From the app's start: 我要预约, the item named, quantity, 确认预约. */
	static ConfirmOrderActivity bookItem(String item, int quantity) {
		MainActivity main = startApp();
		click(main, R.id.precontract_layout);
		ReservationServiceFragment list = next(main, ReservationServiceFragment.class);
		AdapterView<?> items = field(list, "my_listview1");
		waitUntil(() -> items.getAdapter().getCount() > 0);
		rowView(items, row(items, item)).findViewById(R.id.layout_listview_item).performClick();
		waitUntil(() -> list.findFragmentByTag(ProjectDetailsFragment.class) != null
				&& field(list.findFragmentByTag(ProjectDetailsFragment.class), "detailsResponse") != null);
		View details = list.findFragmentByTag(ProjectDetailsFragment.class).getView();
		// add is tapped quantity - 1 times: once for 2, not at all for 1.
		for (int i = 1; i < quantity; i++) {
			details.findViewById(R.id.add).performClick();
		}
		details.findViewById(R.id.confirm_btn).performClick();
		ConfirmOrderActivity order = next(list, ConfirmOrderActivity.class);
		waitUntil(() -> AppConstValues.SEL_USER_NAME.length() > 0);
		return order;
	}

	/** Sets the distance limits (metres) that the server answers. */
	static void limits(int lower, int upper) {
		// The server's seed JSON is changed in place through reflection, so the new limits hold
		// for every later answer until set again.
		JsonObject distance = BookingTest.<JsonObject>field(server, "seed").getAsJsonObject("distance");
		distance.addProperty("distance_lower_limit", lower);
		distance.addProperty("distance_upper_limit", upper);
	}

	/** Books the technician named with the item named, up to the time and address step. */
	static ConfirmOrderActivity technicianItem(String technician, String item) {
		ConfirmOrderActivity order = bookTechnician(technician);
		// After a technician is chosen, step 2's list offers that technician's items. The item's
		// sel_layout is tapped, then confirm moves on.
		AdapterView<?> items = field(order.findFragmentByTag(ConfirmOrder2.class), "listview");
		waitUntil(() -> items.getAdapter() != null && items.getAdapter().getCount() > 0);
		rowView(items, row(items, item)).findViewById(R.id.sel_layout).performClick();
		click(order, R.id.confirm_btn);
		return order;
	}

	/** Pauses and resumes the screen, as coming back from another one does, and lets the coupons load again. */
	static void reload(Activity activity) {
		// Pause must come before resume, as in the activity lifecycle. The settle gives the
		// answers started on resume time to arrive.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
		settle(() -> true);
	}

	/** Taps 立即支付 and expects the pay popup with the total. */
	static void assertPays(Activity order, String total) {
		click(order, R.id.confirm_btn);
		PopupWindow pay = shadowOf((Application) app()).getLatestPopupWindow();
		// A missing popup or total view yields null, so the assertion reports the expected total
		// against null instead of throwing.
		View prices = pay == null ? null : pay.getContentView().findViewById(R.id.total_prices);
		assertEquals(total, prices == null ? null : ((TextView) prices).getText().toString());
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// idle() runs after every tap, before the next step looks at the screen.
		idle();
	}

	/** Opens the time popup and taps the slot at index on the day page (0 today .. 3). */
	static void pickTime(ConfirmOrderActivity order, int day, int slot) {
		click(order, R.id.time_layout);
		PopupWindow popup = shadowOf((Application) app()).getLatestPopupWindow();
		// day picks one of the four day tabs, so a day outside 0..3 throws
		// ArrayIndexOutOfBoundsException. The grid field uses the 1-based number: day 3 →
		// gridview4.
		popup.getContentView().findViewById(new int[] { R.id.text1_layout, R.id.text2_layout, R.id.text3_layout,
				R.id.text4_layout }[day]).performClick();
		AdapterView<?> grid = field(popup, "gridview" + (day + 1));
		// The grid must hold more than slot entries so that index slot exists when its view is
		// built.
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > slot);
		rowView(grid, slot).performClick();
		idle();
	}

	/** Taps the nearest technician offered on step 2. */
	static void pickTechnician(ConfirmOrderActivity order) {
		ConfirmOrder2 step2 = (ConfirmOrder2) order.findFragmentByTag(ConfirmOrder2.class);
		AdapterView<?> list = field(step2, "listview");
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// The first row is taken, and its sel_layout receives the click.
		rowView(list, 0).findViewById(R.id.sel_layout).performClick();
		idle();
	}

	/** Waits for cond, then 2.5 s more for the requests still under way (each answer takes over a second). */
	static void settle(BooleanSupplier cond) {
		waitUntil(cond);
		// The extra wait is wall-clock time: waitUntil keeps polling until 2.5 s have passed,
		// whatever the condition did.
		long end = System.currentTimeMillis() + 2500;
		waitUntil(() -> System.currentTimeMillis() > end);
	}

	/** The dialog shown last, once it has the view id. */
	static Dialog dialog(int id) {
		// All three must hold: a dialog exists, is showing and contains id. An earlier dialog
		// without that view is never returned.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** The row of a list that shows the text. */
	static int row(AdapterView<?> list, String text) {
		int row = 0;
		// Rows are searched from 0 upward and the loop has no bound, so the text must appear on
		// some row.
		while (!texts(rowView(list, row)).contains(text)) {
			row++;
		}
		return row;
	}

	static View rowView(AdapterView<?> list, int row) {
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// getView with no recycled view builds the row afresh. Rows off the screen can therefore
		// be read and clicked as well.
		return adapter.getView(row, null, list);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		try {
			// The search runs from the runtime class up through its superclasses, so a base
			// class's private fields are found. The most derived field with that name wins, an
			// absent name throws IllegalArgumentException, and the unchecked cast fails only where
			// the caller uses the value.
			for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getName().equals(name)) {
						f.setAccessible(true);
						return (T) f.get(owner);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		throw new IllegalArgumentException(name);
	}
}
