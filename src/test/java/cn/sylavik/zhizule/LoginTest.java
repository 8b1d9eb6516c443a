/*
 * Robolectric tests of logging in by SMS code, logging out, and the checks on the login form.
 * start marks the app as launched before and builds MainActivity as a controller, so a test can
 * pause and resume it. openLogin walks from the menu through settings to LoginActivity. A login is
 * checked in four places: the ZZLData preferences, AppConstValues.open_id, the push alias and the
 * menu head name_tx. restart then rebuilds the application to show that the saved state is read
 * back. sms builds the broadcast a phone gets for an incoming text, so the code field can be
 * filled from a message.
 */
package cn.sylavik.zhizule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sylavik.zhizule.activity.LoginActivity;
import cn.sylavik.zhizule.activity.MainActivity;
import cn.sylavik.zhizule.activity.SettingActivity;
import cn.sylavik.zhizule.activity.StipulateActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.getui.GeTuiInit;
import com.igexin.sdk.PushManager;

public class LoginTest extends AppTestCase {
	private static final String PHONE = "13800000005";

	@Test
	public void logInWithTheSmsCodeKeepsTheLoginAfterRestart() {
		ActivityController<MainActivity> main = start();
		LoginActivity login = openLogin(main);
		((EditText) login.findViewById(R.id.phone_tx)).setText(PHONE);
		login.findViewById(R.id.verify_code_layout).performClick();
		waitForToast("验证码发送成功，请注意查收！");
		// the code SMS fills the field
		app().sendBroadcast(sms("【知足乐】您的验证码是：" + server.lastCode(PHONE)));
		idle();
		// The login screen fills the code field from the received broadcast.
		assertEquals(server.lastCode(PHONE), text(login, R.id.verify_code_tx));

		login.findViewById(R.id.stipulate_tx).performClick();
		StipulateActivity terms = next(login, StipulateActivity.class);
		assertEquals("file:///android_asset/service.html",
				shadowOf((WebView) terms.findViewById(R.id.stipulate_webview)).getLastLoadedUrl());

		login.findViewById(R.id.login_btn).performClick();
		// The login screen finishes once the server accepts the code.
		waitUntil(login::isFinishing);
		SharedPreferences prefs = app().getSharedPreferences("ZZLData", Context.MODE_PRIVATE);
		assertEquals(PHONE, prefs.getString("phonenum", ""));
		assertEquals(AppConstValues.open_id, prefs.getString("open_id", ""));
		assertEquals(AppConstValues.open_id, PushManager.getInstance().alias);
		main.resume();
		assertEquals(PHONE, MainActivity.name_tx.getText().toString());
		MainActivity.name_tx.performClick();
		// Logged in, tapping the name starts nothing; logged out, the same tap opens the login, as
		// MainMenuTest checks.
		assertNull(shadowOf(main.get()).getNextStartedActivity());

		// a restart reads the saved login
		restart();
		assertEquals(PHONE, MainActivity.name_tx.getText().toString());
	}

	@Test
	public void logOutClearsTheLogin() {
		loggedIn(PHONE);
		// Sets the push alias as a login would, so the logout can be seen clearing it.
		new GeTuiInit(app()).setAlias(AppConstValues.open_id);
		ActivityController<MainActivity> main = start();
		assertEquals(PHONE, MainActivity.name_tx.getText().toString());
		main.get().findViewById(R.id.setting_layout).performClick();
		// main is paused before settings is shown, as leaving it would; the later resume then
		// refreshes the menu head.
		main.pause();
		SettingActivity setting = next(main.get(), SettingActivity.class);
		assertEquals("退出当前账号", text(setting, R.id.back_btn));
		setting.findViewById(R.id.back_btn).performClick();
		// btn2_layout on the confirmation dialog is the button that logs out.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2_layout).performClick();
		idle();
		assertEquals("已成功注销登录", ShadowToast.getTextOfLatestToast());
		assertEquals("登录", text(setting, R.id.back_btn));
		// The default "x" tells a stored empty open_id apart from a missing key.
		assertEquals("", app().getSharedPreferences("ZZLData", Context.MODE_PRIVATE).getString("open_id", "x"));
		assertNull(PushManager.getInstance().alias);
		main.resume();
		assertEquals("登录", MainActivity.name_tx.getText().toString());

		restart();
		assertEquals("登录", MainActivity.name_tx.getText().toString());
	}

	@Test
	public void refusesWhatTheCodeChecks() {
		LoginActivity login = openLogin(start());
		// With an empty phone field, the code request is refused first; seven digits are then
		// refused as a wrong number.
		login.findViewById(R.id.to_phone_tx).performClick();
		assertEquals("请填写手机号再获取验证码！", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.phone_tx)).setText("1380000");
		login.findViewById(R.id.to_phone_tx).performClick();
		assertEquals("填写的手机号有误，请检查后再试！", ShadowToast.getTextOfLatestToast());
		// no code asked and no login tried without an 11-digit phone
		((EditText) login.findViewById(R.id.verify_code_tx)).setText("123456");
		login.findViewById(R.id.verify_code_layout).performClick();
		// Neither tap gets past the phone check: the same toast stays the latest, and no
		// send-success toast replaces it.
		login.findViewById(R.id.login_btn).performClick();
		idle();
		assertEquals("填写的手机号有误，请检查后再试！", ShadowToast.getTextOfLatestToast());

		// a wrong code: the server's message
		((EditText) login.findViewById(R.id.phone_tx)).setText(PHONE);
		login.findViewById(R.id.verify_code_layout).performClick();
		waitForToast("验证码发送成功，请注意查收！");
		// Chooses a code that surely differs from the one sent: 000000, unless that was the code
		// sent.
		String wrong = server.lastCode(PHONE).equals("000000") ? "111111" : "000000";
		((EditText) login.findViewById(R.id.verify_code_tx)).setText(wrong);
		login.findViewById(R.id.login_btn).performClick();
		waitForToast("验证码错误");
		assertFalse(login.isFinishing());
		// A refused login leaves open_id empty.
		assertEquals("", AppConstValues.open_id);
	}

	/** The launcher as a returning user, kept as a controller to resume it. */
	private static ActivityController<MainActivity> start() {
		// commit writes synchronously, so the flag is stored before the activity reads it during
		// setup.
		app().getSharedPreferences("itcase", Context.MODE_PRIVATE).edit().putBoolean("isStartApp", true).commit();
		// setup drives the activity through create, start, resume and visible.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return main;
	}

	/** A new process: the app's start state, then the application and the launcher. */
	private void restart() {
		// The app's start state is restored first, so onCreate and the launcher read only what was
		// persisted.
		resetApp();
		RuntimeEnvironment.getApplication().onCreate();
		startApp();
	}

	/** Menu → settings → "登录". */
	private static LoginActivity openLogin(ActivityController<MainActivity> main) {
		main.get().findViewById(R.id.setting_layout).performClick();
		// main is paused before settings is shown, as leaving it would; tests later resume it
		// through the controller.
		main.pause();
		SettingActivity setting = next(main.get(), SettingActivity.class);
		assertEquals("登录", text(setting, R.id.back_btn));
		setting.findViewById(R.id.back_btn).performClick();
		return next(setting, LoginActivity.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The SMS_RECEIVED broadcast of one message from 10690000, as a 3GPP SMS-DELIVER PDU in UCS-2. */
	private static Intent sms(String body) {
		// UTF-16BE gives two bytes per character for this text, the UCS-2 form named above.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		// The header bytes are fixed except the last, which holds the body's length in bytes; for
		// example, a 20-character body gives 40.
		byte[] head = { 0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08, 0x42, 0x10, 0x10,
				0x00, 0x00, 0x00, 0x00, (byte) text.length };
		byte[] pdu = new byte[head.length + text.length];
		System.arraycopy(head, 0, pdu, 0, head.length);
		System.arraycopy(text, 0, pdu, head.length, text.length);
		// pdus holds one byte array per message part, and format tells the receiver how to parse
		// them.
		return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu })
				.putExtra("format", "3gpp");
	}
}
