/*
 * Robolectric tests of the coupon screens: the coupon list reached from the menu, the coupon
 * picker opened from the order confirmation, and the help page. Each test first prepares a
 * customer, coupons and orders through helpers shared from BookingTest. It then drives the
 * activities by clicks and waits until the rendered rows or the latest toast match. exchange types
 * a code and taps the exchange button, and shown reads back the texts of the visible list rows, so
 * assertions compare only what the list really renders.
 */
package cn.sylavik.zhizule;

import static cn.sylavik.zhizule.BookingTest.call;
import static cn.sylavik.zhizule.BookingTest.click;
import static cn.sylavik.zhizule.BookingTest.customer;
import static cn.sylavik.zhizule.BookingTest.redeem;
import static cn.sylavik.zhizule.BookingTest.rowView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import cn.sylavik.zhizule.activity.ConfirmOrderActivity;
import cn.sylavik.zhizule.activity.CouponHelpActivity;
import cn.sylavik.zhizule.activity.DiscountCouponActivity;
import cn.sylavik.zhizule.activity.MainActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.common.Constants;

public class CouponTest extends AppTestCase {

	@Test
	public void myCouponsShowStatusAndRedeemedCode() {
		customer("13800130001", 30.2800, 120.1590, true);
		// The id of the redeemed coupon is kept so the order below can spend it; spending it is
		// what shows the coupon as 已使用 later.
		int coupon = redeem("XIUJIAO20").getAsJsonObject("data").get("id").getAsInt();
		int address = call(Constants.GET_ADDRESS_LIST, "").getAsJsonArray("data").get(0).getAsJsonObject().get("useradd_id").getAsInt();
		// The schedule time is the current time rounded down to a whole hour in milliseconds, plus
		// five days; for example 10:37 becomes 10:00 five days later. errcode 0 is the saved-order
		// answer the test requires.
		assertEquals(0, call(Constants.DO_SAVE_NEW_ORDER, "\"payment_type\":4,\"technician_id\":1,\"itemids\":\"3\",\"o_num\":1,"
				+ "\"schedule_time\":" + (System.currentTimeMillis() / 3600000 * 3600000 + 5 * 86400000L) + ",\"address_id\":" + address
				+ ",\"ticket_info_id\":" + coupon + ",\"purse_take_out\":4800").get("errcode").getAsInt());
		MainActivity main = startApp();
		// layout4 is the menu entry that MainMenuTest maps to DiscountCouponFragment, the page
		// whose list is read below.
		click(main, R.id.layout4);
		View page = main.findViewById(R.id.page_layout);
		// containsAll is used, not equals, so row order and other texts on the rows don't matter.
		waitUntil(() -> shown(page).containsAll(Arrays.asList("修脚专享券", "20", "（限修脚护理使用）", "已使用")));

		exchange(page, "ZZLNEW10");
		// After the exchange, the new coupon shows as 未使用 next to the spent one, so the list was
		// reloaded and not replaced.
		waitUntil(() -> shown(page).containsAll(Arrays.asList("新人代金券", "10", "未使用", "修脚专享券", "已使用")));
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownCodeIsRefusedWithTheServersMessage() {
		loggedIn("13800130002");
		MainActivity main = startApp();
		click(main, R.id.layout4);
		exchange(main.findViewById(R.id.page_layout), "NOSUCHCODE");
		waitUntil(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void bookingListsOnlyCouponsValidForItemAndQuantity() {
		customer("13800130003", 30.2800, 120.1590, false);
		redeem("XIUJIAO20");
		ConfirmOrderActivity order = BookingTest.toPayment("经典足疗", 1, 2, 6);
		View step3 = order.findViewById(R.id.body_layout3);
		// Before the picker opens, the order's coupon line reports none, although a coupon limited
		// to another item is held.
		assertTrue(texts(step3).contains("暂时没有优惠券"));
		// The one-piece order built above is the case where neither held coupon fits; the next
		// test builds a two-piece order, where the two-piece coupon does show.
		click(order, R.id.coupon_layout);
		DiscountCouponActivity coupons = next(order, DiscountCouponActivity.class);
		View screen = coupons.findViewById(android.R.id.content);

		exchange(screen, "FOOT2FOR30");
		waitUntil(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		// For this order the redeemed two-piece coupon leaves the list empty, and the test waits
		// for unknown_page_layout to show instead.
		BookingTest.settle(() -> coupons.findViewById(R.id.unknown_page_layout).getVisibility() == View.VISIBLE);
		exchange(screen, "ZZLNEW10");
		waitUntil(() -> shown(screen).contains("新人代金券"));
		// Only the general coupon is offered; the item-limited one and the two-piece one stay out
		// for this item and quantity.
		assertFalse(shown(screen).contains("修脚专享券") || shown(screen).contains("经典足疗两份立减"));

		AdapterView<?> list = coupons.findViewById(R.id.list);
		// Tapping the row finishes the picker. The order's coupon line is checked only after the
		// order is paused and resumed by hand, as returning to it would do.
		rowView(list, BookingTest.row(list, "新人代金券")).performClick();
		assertTrue(coupons.isFinishing());
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(order);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(order);
		waitUntil(() -> texts(step3).contains("新人代金券10元"));
	}

	@Test
	public void bookingForTwoListsTheTwoPieceCoupon() {
		customer("13800130005", 30.2800, 120.1590, false);
		redeem("FOOT2FOR30");
		ConfirmOrderActivity order = BookingTest.toPayment("经典足疗", 2, 2, 8);
		click(order, R.id.coupon_layout);
		DiscountCouponActivity coupons = next(order, DiscountCouponActivity.class);
		waitUntil(() -> shown(coupons.findViewById(android.R.id.content)).containsAll(Arrays.asList("经典足疗两份立减", "（限经典足疗使用）")));
	}

	@Test
	public void helpPageOpensFromMyCoupons() {
		loggedIn("13800130004");
		MainActivity main = startApp();
		click(main, R.id.layout4);
		click(main, R.id.help_layout);
		CouponHelpActivity help = next(main, CouponHelpActivity.class);
		assertEquals("http://www.app.example/module/promotion/ticket/help/index.html",
				shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
		click(help, R.id.title_lift_layout);
		assertTrue(help.isFinishing());
	}

	/** Types a code and taps 兑换. */
	private static void exchange(View screen, String code) {
		((EditText) screen.findViewById(R.id.code_ed)).setText(code);
		// idle runs the work the click queued, so callers can check results or wait right after.
		screen.findViewById(R.id.conversion_layout).performClick();
		idle();
	}

	/** Texts of the coupon rows the list shows. */
	private static List<String> shown(View screen) {
		// A hidden list gives an empty result rather than stale rows, so a "does not contain"
		// check can fail only on texts really on screen.
		AdapterView<?> list = screen.findViewById(R.id.list);
		List<String> out = new java.util.ArrayList<>();
		if (list.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// rowView may give null for a position; such rows add nothing.
				View row = rowView(list, i);
				if (row != null) {
					out.addAll(texts(row));
				}
			}
		}
		return out;
	}
}
