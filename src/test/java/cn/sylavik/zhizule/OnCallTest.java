/*
 * Robolectric tests of calling a technician right away. One path goes from the home on-call page
 * through SearchDevicesActivity to the order fragment and its payment; the other uses
 * OnCallActivity with its map, address choice, call and cancel. loggedInAt logs in and saves one
 * default address through the server, returning its useradd_id. callFromHome or call then pick an
 * item on the wheel and press 立即呼叫. Tests wait by polling, often advancing the main looper by
 * fixed spans so timed dispatch steps get to run. dialogTexts reads only a dialog still showing.
 */
package cn.sylavik.zhizule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import cn.sylavik.zhizule.activity.ConfirmOrder2Activity;
import cn.sylavik.zhizule.activity.MainActivity;
import cn.sylavik.zhizule.activity.OnCallActivity;
import cn.sylavik.zhizule.activity.SelAddressActivity;
import cn.sylavik.zhizule.activity.SearchDevicesActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.common.Constants;
import cn.sylavik.zhizule.fragments.OnCallSelAddressFragment;
import cn.sylavik.zhizule.fragments.OnCallStudyOrderFragment;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wheel.widget.views.WheelView;

public class OnCallTest extends AppTestCase {
	private static final String PHONE = "13800000009", FAR_PHONE = "13800009009",
			CALL_PHONE = "13800019009", ORDER_PHONE = "13800029009", HERE_PHONE = "13800039009",
			COUNT_PHONE = "13800049009", COUPON_PHONE = "13800059009";

	/** Logs in as phone with one default address at the given position; its id. */
	private static int loggedInAt(String phone, String area, double lat, double lng) {
		loggedIn(phone);
		// addrdefault 1 makes this the default address; call waits until the page has selected
		// exactly this id.
		return data(post(Constants.DO_SAVE_MYADDRESS, "{\"open_id\":\"" + AppConstValues.open_id + "\",\"name\":\"顾客\",\"mobile\":\""
				+ phone + "\",\"area_code\":\"" + area + "\",\"detaddress\":\"1号\",\"latitude\":" + lat
				+ ",\"longitude\":" + lng + ",\"addrdefault\":1}"), "useradd_id");
	}

	private static int data(String answer, String key) {
		// Reads data.key from the server answer as an int; a missing data object or key makes the
		// test fail there.
		return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get(key).getAsInt();
	}

	/** From home: 我要叫号, item at wheel position pos, 立即呼叫; the search screen it opens. */
	private static SearchDevicesActivity callFromHome(int address, int pos) {
		MainActivity main = startApp();
		main.findViewById(R.id.on_call_layout).performClick();
		idle();
		return call(main, address, pos);
	}

	/** On the on-call page shown: once the address is chosen, item at wheel position pos, 立即呼叫. */
	private static SearchDevicesActivity call(MainActivity main, int address, int pos) {
		View sel = main.getSupportFragmentManager().findFragmentByTag(OnCallSelAddressFragment.class.getName()).getView();
		// The page is ready only once an item name has replaced the placeholder and the saved
		// address is the selected one.
		waitUntil(() -> !text(sel, R.id.item_info_tx).equals("请选择服务项目")
				&& AppConstValues.SEL_USER_ADDRESS_ID == address);
		sel.findViewById(R.id.item_layout).performClick();
		((WheelView) sel.findViewById(R.id.sel_time)).setCurrentItem(pos);
		sel.findViewById(R.id.confirm_btn).performClick();
		sel.findViewById(R.id.on_call_btn).performClick();
		return next(main, SearchDevicesActivity.class);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void freeTechnicianIsSentAndOrderPaidFromWallet() {
		int address = loggedInAt(PHONE, "浙江省杭州市西湖区", 30.2789, 120.139);
		// The wallet is charged and marked paid first, which gives the 100.00元 balance checked
		// below.
		assertTrue(server.paid(data(post(Constants.CHARGE_WALLET_ONLINE, "{\"open_id\":\"" + AppConstValues.open_id
				+ "\",\"card_rule_id\":1,\"pay_type\":1}"), "order_id")));
		SearchDevicesActivity search = callFromHome(address, 1);
		waitUntil(() -> {
			// Each poll advances the main looper by 500 ms, so timed dispatch steps run before the
			// fragment is looked for.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return search.getSupportFragmentManager().findFragmentById(R.id.add_fragment) != null;
		});
		Fragment order = search.getSupportFragmentManager().findFragmentById(R.id.add_fragment);
		assertTrue(order instanceof OnCallStudyOrderFragment);
		View v = order.getView();
		waitUntil(() -> text(v, R.id.how_money_tx).equals("钱包余额：100.00元")
				&& text(v, R.id.discount_coupon_name).equals("暂时没有优惠券"));
		assertTrue(texts(v).containsAll(List.of("李强", "经典足疗", "98元", "1份", "顾客", "浙江省杭州市西湖区1号")));
		v.findViewById(R.id.sel_money_bk).performClick();
		// With the wallet chosen, 0.00元 is left to pay, as the 100.00元 balance covers the 98元
		// item.
		assertEquals("0.00元", text(v, R.id.residue_payment_tx));
		v.findViewById(R.id.confirm_btn).performClick();
		waitUntil(() -> dialogTexts().contains("您的订单已预约成功！"));
		String orders = post(Constants.GET_ORDER_LIST, "{\"open_id\":\"" + AppConstValues.open_id + "\",\"orderstate\":1}");
		// 9800 is the 98元 price in hundredths, all paid from the wallet.
		assertTrue(orders, orders.contains("\"name\":\"李强\"") && orders.contains("\"wallet_payout_price\":9800"));
	}

	@Test
	public void couponReloadTurnsTheWalletOffForTheCallOrder() {
		int address = loggedInAt(COUPON_PHONE, "浙江省杭州市西湖区", 30.2789, 120.139);
		server.paid(data(post(Constants.CHARGE_WALLET_ONLINE, "{\"open_id\":\"" + AppConstValues.open_id
				+ "\",\"card_rule_id\":1,\"pay_type\":1}"), "order_id"));
		BookingTest.redeem("ZZLNEW10");
		SearchDevicesActivity search = callFromHome(address, 1);
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return search.getSupportFragmentManager().findFragmentById(R.id.add_fragment) != null;
		});
		View v = search.getSupportFragmentManager().findFragmentById(R.id.add_fragment).getView();
		// Unlike the first test, the redeemed 10元 coupon is preselected on the order.
		waitUntil(() -> text(v, R.id.how_money_tx).equals("钱包余额：100.00元") && text(v, R.id.discount_coupon_name).equals("新人代金券10元"));
		v.findViewById(R.id.sel_money_bk).performClick();
		// After the wallet is chosen and the screen reloads, the total is 88元: 98元 less the 10元
		// coupon.
		BookingTest.reload(search);
		BookingTest.assertPays(search, "总价：88元");
	}

	@Test
	public void firstItemIsCalledForTheCountTyped() {
		loggedInAt(COUNT_PHONE, "浙江省杭州市西湖区", 30.2789, 120.139);
		MainActivity main = startApp();
		main.findViewById(R.id.on_call_layout).performClick();
		idle();
		View sel = main.getSupportFragmentManager().findFragmentByTag(OnCallSelAddressFragment.class.getName()).getView();
		// the picker confirmed before the items came
		sel.findViewById(R.id.item_layout).performClick();
		sel.findViewById(R.id.confirm_btn).performClick();
		waitUntil(() -> !text(sel, R.id.item_info_tx).equals("请选择服务项目") && AppConstValues.SEL_USER_NAME.length() > 0);
		// Two taps on add raise the count from 1 to 3, which the started intent carries as
		// item_count.
		sel.findViewById(R.id.num_edtext).findViewById(R.id.add).performClick();
		sel.findViewById(R.id.num_edtext).findViewById(R.id.add).performClick();
		sel.findViewById(R.id.on_call_btn).performClick();
		assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("item_count", 0));
	}

	@Test
	public void orderScreenListsTheTechniciansItems() {
		// The order screen gets only technician_id, and its item list must still fill.
		ConfirmOrder2Activity order = Robolectric.buildActivity(ConfirmOrder2Activity.class,
				new Intent(app(), ConfirmOrder2Activity.class).putExtra("technician_id", 1)).setup().get();
		ListView list = order.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
	}

	@Test
	public void currentPositionServesAsAddressAndCancelAfterTheDispatchIsQuiet() {
		loggedIn(HERE_PHONE);
		MainActivity main = startApp();
		// The location must be known before the on-call tap, as the dialog offers it as the
		// address.
		waitUntil(() -> AppConstValues.NowAddress.length() > 0);
		main.findViewById(R.id.on_call_layout).performClick();
		waitUntil(() -> dialogTexts().contains("您还没有服务地址，是否用当前位置为服务地址？"));
		// btn2_layout accepts using the current position as the service address.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2_layout).performClick();
		String[] saved = new String[1];
		// Polled until a saved address appears; saved keeps the last answer so it can be parsed
		// below.
		waitUntil(() -> (saved[0] = post(Constants.GET_ADDRESS_LIST, "{\"open_id\":\"" + AppConstValues.open_id + "\"}")).contains("useradd_id"));
		JsonObject address = JsonParser.parseString(saved[0]).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
		// The saved position must match AppConstValues within 1e-6 degrees.
		assertEquals(AppConstValues.LATITUDE, address.get("latitude").getAsDouble(), 1e-6);
		assertEquals(AppConstValues.LONGITUDE, address.get("longitude").getAsDouble(), 1e-6);

		SearchDevicesActivity search = call(main, address.get("useradd_id").getAsInt(), 2);
		// The dispatch answer must be stored, and its queued work run, before the cancel.
		waitUntil(() -> BookingTest.field(search, "dispatTechnicianResponse") != null);
		idle();
		// The cancel is a long click, and it finishes the search screen at once.
		search.findViewById(R.id.cancel_btn).performLongClick();
		assertTrue(search.isFinishing());
		// Pause and destroy are driven by hand; then four seconds of looper time run any timed
		// step still pending after destroy.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(search);
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(search);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
	}

	@Test
	public void withNoTechnicianInReachTheBusyDialogShows() {
		SearchDevicesActivity search = callFromHome(loggedInAt(FAR_PHONE, "北京市东城区", 39.91, 116.40), 0);
		waitUntil(() -> dialogTexts().contains("该时段技师都已在服务中，您可以预约其他时间，快去预约吧！"));
		// No order fragment is added when no technician is in reach.
		assertEquals(null, search.getSupportFragmentManager().findFragmentById(R.id.add_fragment));
		// btn1_layout closes the dialog and finishes the search screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn1_layout).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void onCallScreenShowsNearbyTechniciansAndCallsAndCancels() {
		OnCallActivity call = onCallScreen(CALL_PHONE);
		call.findViewById(R.id.call_btn).performClick();
		waitUntil(() -> server.lastCall(CALL_PHONE) != null);
		// The call is sent with status 1; the second tap sends status 2 and puts back the 呼叫技师
		// label.
		assertEquals(1, server.lastCall(CALL_PHONE).get("status").getAsInt());
		call.findViewById(R.id.call_btn).performClick();
		waitUntil(() -> server.lastCall(CALL_PHONE).get("status").getAsInt() == 2);
		assertEquals("呼叫技师", ((TextView) call.findViewById(R.id.call_btn)).getText().toString());
	}

	@Test
	public void orderDialogAfterTheCallOpensTheOrderScreenThatDialsTheTechnician() {
		OnCallActivity call = onCallScreen(ORDER_PHONE);
		call.findViewById(R.id.call_btn).performClick();
		waitUntil(() -> server.lastCall(ORDER_PHONE) != null);
		// Five seconds of looper time let the order dialog appear after the call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		ConfirmOrder2Activity order = next(call, ConfirmOrder2Activity.class);
		order.findViewById(R.id.call_phone).performClick();
		Intent dial = shadowOf(order).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// Only the action and the tel scheme are checked, not the number.
		assertEquals("tel", dial.getData().getScheme());
	}

	/** OnCallActivity started by intent, the address chosen on its SelAddressActivity, the technicians near shown. */
	private static OnCallActivity onCallScreen(String phone) {
		int address = loggedInAt(phone, "浙江省杭州市西湖区", 30.2789, 120.139);
		MainActivity main = startApp();
		OnCallActivity call = Robolectric.buildActivity(OnCallActivity.class, new Intent(main, OnCallActivity.class)).setup().get();
		BaiduMap map = ((MapView) call.findViewById(R.id.bmapView)).getMap();
		// Waits for four markers that use the technician icon; other markers on the map don't
		// count.
		waitUntil(() -> map.markers.stream().filter(m -> m.getIcon().resourceId == R.drawable.map_technician_ico).count() == 4);
		call.findViewById(R.id.user_info_layout).performClick();
		SelAddressActivity sel = next(call, SelAddressActivity.class);
		// The address row exists only once the list has loaded; tapping it selects the address and
		// closes the chooser.
		waitUntil(() -> sel.findViewById(R.id.listview).findViewById(R.id.item_layout) != null);
		sel.findViewById(R.id.listview).findViewById(R.id.item_layout).performClick();
		assertTrue(sel.isFinishing() && AppConstValues.SEL_USER_ADDRESS_ID == address);
		return call;
	}

	private static List<String> dialogTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		// No dialog, or one already dismissed, gives an empty list, so texts of a closed dialog
		// don't satisfy a wait.
		return d == null || !d.isShowing() ? List.of() : texts(d.getWindow().getDecorView());
	}
}
