package cn.sylavik.zhizule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.sylavik.zhizule.activity.MainActivity;
import cn.sylavik.zhizule.activity.SearchDevicesActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.common.Constants;
import cn.sylavik.zhizule.fragments.OnCallSelAddressFragment;
import cn.sylavik.zhizule.fragments.OnCallStudyOrderFragment;
import com.google.gson.JsonParser;
import com.wheel.widget.views.WheelView;

public class OnCallTest extends AppTestCase {
	private static final String PHONE = "13800000009", FAR_PHONE = "13800009009";

	/** Logs in as phone with one default address at the given position. */
	private static void loggedInAt(String phone, String area, double lat, double lng) {
		loggedIn(phone);
		post(Constants.DO_SAVE_MYADDRESS, "{\"open_id\":\"" + AppConstValues.open_id + "\",\"name\":\"顾客\",\"mobile\":\""
				+ phone + "\",\"area_code\":\"" + area + "\",\"detaddress\":\"1号\",\"latitude\":" + lat
				+ ",\"longitude\":" + lng + ",\"addrdefault\":1}");
	}

	/** From home: 我要叫号, item at wheel position pos, 立即呼叫; the search screen it opens. */
	private static SearchDevicesActivity callFromHome(int pos) {
		MainActivity main = startApp();
		main.findViewById(R.id.on_call_layout).performClick();
		idle();
		View sel = main.getSupportFragmentManager().findFragmentByTag(OnCallSelAddressFragment.class.getName()).getView();
		waitUntil(() -> !text(sel, R.id.item_info_tx).equals("请选择服务项目")
				&& text(sel, R.id.user_info_tx).endsWith("1号"));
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
		loggedInAt(PHONE, "浙江省杭州市西湖区", 30.2789, 120.139);
		int card = JsonParser.parseString(post(Constants.CHARGE_WALLET_ONLINE, "{\"open_id\":\"" + AppConstValues.open_id
				+ "\",\"card_rule_id\":1,\"pay_type\":1}")).getAsJsonObject().getAsJsonObject("data").get("order_id").getAsInt();
		assertTrue(server.paid(card));
		SearchDevicesActivity search = callFromHome(1);
		waitUntil(() -> {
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
		assertEquals("0.00元", text(v, R.id.residue_payment_tx));
		v.findViewById(R.id.confirm_btn).performClick();
		waitUntil(() -> dialogTexts().contains("您的订单已预约成功！"));
		String orders = post(Constants.GET_ORDER_LIST, "{\"open_id\":\"" + AppConstValues.open_id + "\",\"orderstate\":1}");
		assertTrue(orders, orders.contains("\"name\":\"李强\"") && orders.contains("\"wallet_payout_price\":9800"));
	}

	private static List<String> dialogTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? List.of() : texts(d.getWindow().getDecorView());
	}
}
