/*
 * Tests the wallet page reached from the side menu against the test server. Each test logs in with
 * its own phone number, so balances and used cards never carry over between tests. It can redeem
 * cards on the server before the app starts, then opens MoneyFragment and waits for the balance to
 * load. The controller stored in main lets helpers click wallet entries and read which activity
 * was started, so wallet() must run before open().
 */
package cn.sylavik.zhizule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sylavik.zhizule.activity.BalanceStatementActivity;
import cn.sylavik.zhizule.activity.MainActivity;
import cn.sylavik.zhizule.activity.RechargeHistoryActivity;
import cn.sylavik.zhizule.activity.RechargeMoneyActivty;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.common.Constants;
import cn.sylavik.zhizule.fragments.MoneyFragment;
import cn.sylavik.zhizule.fragments.ReservationServiceFragment;
import cn.sylavik.zhizule.wxapi.WXPayEntryActivity;

/** The wallet (MoneyFragment) from the side menu. Phones 138001200NN. */
public class WalletTest extends AppTestCase {
	/**
	 * One EditText per digit, in order. enterCard fills as many boxes as the code has characters,
	 * so a five-character code leaves the sixth box empty and a code longer than six throws.
	 */
	private static final int[] BOXES = { R.id.num1_tx, R.id.num2_tx, R.id.num3_tx, R.id.num4_tx, R.id.num5_tx,
			R.id.num6_tx };
	/**
	 * Set by wallet() and null until then.
	 */
	private ActivityController<MainActivity> main;

	/** Logs in, tops up with the cards, starts the app and opens the wallet from the menu; waits for the balance. */
	private MoneyFragment wallet(String phone, String shown, String... cards) {
		loggedIn(phone);
		for (String card : cards) {
			// Redeems on the server before the app starts, so the first load already shows the
			// total. The JSON is built by hand, so a card code must not contain quotes.
			post(Constants.RECHARGE_WALLET, "{\"open_id\":\"" + AppConstValues.open_id + "\",\"card_code\":\"" + card + "\"}");
		}
		// Marks the guide as seen, so setup() lands on the home screen.
		app().getSharedPreferences("itcase", Context.MODE_PRIVATE).edit().putBoolean("isStartApp", true).commit();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		// layout3 in the side menu puts MoneyFragment into page_layout. The balance comes in later
		// from the server, hence the wait.
		main.get().findViewById(R.id.layout3).performClick();
		idle();
		MoneyFragment f = (MoneyFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.page_layout);
		waitUntil(() -> shown.equals(balance(f)));
		return f;
	}

	private static String balance(MoneyFragment f) {
		return ((TextView) f.getView().findViewById(R.id.balance)).getText().toString();
	}

	/** Opens the card dialog from the balance, types a code into its six boxes and confirms. */
	private static void enterCard(MoneyFragment f, String code) throws Exception {
		f.getView().findViewById(R.id.balance).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		for (int i = 0; i < code.length(); i++) {
			((EditText) d.findViewById(BOXES[i])).setText(code.substring(i, i + 1));
		}
		// Clears old toasts so the caller's wait cannot match a toast from the previous card.
		ShadowToast.reset();
		d.findViewById(R.id.money_confirm_layout).performClick();
	}

	private static void waitToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Clicks an entry of the wallet and opens the screen it starts. */
	private <T extends Activity> T open(int entry, Class<T> cls) {
		main.get().findViewById(entry).performClick();
		// Polls with peek, which leaves the intent queued for next to take.
		waitUntil(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
		return next(main.get(), cls);
	}

	private static List<String> rows(Activity a) {
		ListView list = a.findViewById(R.id.listview);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is the texts of a freshly built item view joined by single spaces, for
			// example "50.00 充值卡金额".
			out.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
		}
		return out;
	}

	@Test
	public void balanceShowsInYuan() {
		// The one card, redeemed before the start, shows as 200 with two decimals.
		assertEquals("200.00", balance(wallet("13800120001", "200.00", "6001000030003000")));
	}

	@Test
	public void cardCodesTopUpAndShowInStatementAndHistory() throws Exception {
		MoneyFragment f = wallet("13800120002", "0.00");
		// 612001 adds 100 and 612002 adds 50. After a redemption the balance shows without
		// decimals (100, then 150), unlike the 0.00 loaded at start.
		enterCard(f, "612001");
		waitToast("充值卡兑换成功");
		assertEquals("100", balance(f));
		enterCard(f, "612002");
		waitToast("充值卡兑换成功");
		assertEquals("150", balance(f));

		BalanceStatementActivity statement = open(R.id.look_detail_layout, BalanceStatementActivity.class);
		// Newest first: the 50 card redeemed second is listed ahead of the 100 card.
		assertEquals(Arrays.asList("50.00 充值卡金额", "100.00 充值卡金额"), rows(statement));
		List<String> history = rows(open(R.id.detail_layout, RechargeHistoryActivity.class));
		assertEquals(2, history.size());
		// The time is two non-space tokens, so only the layout and the amount are pinned.
		assertTrue(history.get(0), history.get(0).matches("充值方式：充值卡 充值时间：\\S+ \\S+ 50.00"));
		assertTrue(history.get(1), history.get(1).matches("充值方式：充值卡 充值时间：\\S+ \\S+ 100.00"));
	}

	@Test
	public void usedUnknownOrShortCodeIsRefused() throws Exception {
		MoneyFragment f = wallet("13800120003", "200.00", "612003");
		// 612003 was redeemed before the start and is refused as used; 999999 is unknown to the
		// server.
		enterCard(f, "612003");
		waitToast("充值卡已被使用");
		enterCard(f, "999999");
		waitToast("充值卡不存在");
		enterCard(f, "61200");
		// Five characters are rejected before any request, so the toast is checked at once without
		// waiting.
		assertEquals("请完整填写充值卡卡号", ShadowToast.getTextOfLatestToast());
		assertEquals("200.00", balance(f));
	}

	@Test
	public void emptyStatementAndHistoryShowTheirToasts() {
		wallet("13800120004", "0.00");
		ShadowToast.reset();
		// With no records, each entry only toasts; the null below proves neither screen opened.
		main.get().findViewById(R.id.look_detail_layout).performClick();
		waitToast("未获取到相关数据，请稍后再试！");
		main.get().findViewById(R.id.detail_layout).performClick();
		waitToast("您获取的充值记录为空！");
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}

	@Test
	public void onlineTopUpWithInviteCodeEndsUnpaid() {
		MoneyFragment f = wallet("13800120005", "0.00");
		RechargeMoneyActivty recharge = open(R.id.recharge_layout, RechargeMoneyActivty.class);
		// Three tiers, each a top-up amount and its price; the first tier is selected, so 90元
		// shows.
		assertEquals(Arrays.asList("充值100元", "售价90元", "充值300元", "售价250元", "充值500元", "售价400元"),
				texts(recharge.findViewById(R.id.view1_layout)));
		TextView price = recharge.findViewById(R.id.preferential_price);
		assertEquals("90元", price.getText().toString());
		recharge.findViewById(R.id.referral_code).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.card_ed)).setText("INVITE8");
		d.findViewById(R.id.affirm_btn).performClick();
		// INVITE8 lowers the selected price from 90 to 80 once the server answers.
		waitUntil(() -> "80元".equals(price.getText().toString()));
		assertEquals("邀请码：INVITE8", ((TextView) recharge.findViewById(R.id.referral_code)).getText().toString());

		// view2_layout pays online with payment_type 2. It creates a card order on the server at
		// status 1 and starts WXPayEntryActivity, which finishes at once and leaves the order at
		// 0.
		recharge.findViewById(R.id.view2_layout).performClick();
		waitUntil(() -> shadowOf(recharge).peekNextStartedActivity() != null);
		assertEquals(2, AppConstValues.payment_type);
		int order = AppConstValues.order_id;
		assertTrue(AppConstValues.order_num.length() > 0);
		assertEquals(Integer.valueOf(1), server.cardOrderStatus(order));
		WXPayEntryActivity pay = next(recharge, WXPayEntryActivity.class);
		assertTrue(pay.isFinishing());
		waitUntil(() -> Integer.valueOf(0).equals(server.cardOrderStatus(order)));

		// Blanking the balance makes the wait below pass only when the resume reloads it; 0.00
		// shows the unpaid order added nothing.
		recharge.finish();
		((TextView) f.getView().findViewById(R.id.balance)).setText("");
		main.pause().resume();
		waitUntil(() -> "0.00".equals(balance(f)));
	}

	@Test
	public void bookOpensReservationServiceAsTheCodeDoes() {
		wallet("13800120006", "0.00");
		// The started component is the class ReservationServiceFragment itself.
		main.get().findViewById(R.id.subscribe_layout).performClick();
		assertEquals(ReservationServiceFragment.class.getName(),
				shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
