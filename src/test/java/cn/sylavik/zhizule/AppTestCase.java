/*
 * Serves as the base for the app's Robolectric tests. It starts the BackendServer once per JVM in
 * a static field, publishes its URL in the zhizule.server system property when the class loads,
 * and resets the app's static session values before each test. The helpers log in through the same
 * HTTP endpoints the app uses, post raw JSON, build each activity that another one started, and
 * poll the main looper while network threads answer.
 */
package cn.sylavik.zhizule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.sylavik.zhizule.activity.MainActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.common.Constants;
import com.google.gson.JsonParser;
import server.BackendServer;

/** Starts the backend stand-in once, points the app at it, and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected static final BackendServer server = BackendServer.start();
	static {
		// The property is set in the static initializer, so it exists before any test method or
		// activity runs.
		System.setProperty("zhizule.server", server.url());
	}

	@Before
	public void resetApp() {
		// AppConstValues is static and outlives each test; without this reset, one test's login,
		// city or distance limits would carry into the next.
		AppConstValues.open_id = "";
		AppConstValues.phonenum = "";
		AppConstValues.user_id = -1;
		AppConstValues.current_gps_city = "";
		AppConstValues.IS_START = 1;
		AppConstValues.DISTANCE_LOWER_LIMIT = 0;
		AppConstValues.DISTANCE_UPPER_LIMIT = 0;
		AppConstValues.SEL_USER_NAME = "";
	}

	/** Idles the main looper until cond holds, letting the HTTP threads answer. */
	protected static void waitUntil(BooleanSupplier cond) {
		// Polls up to 300 times with 20 ms sleeps, about six seconds in all, and runs queued
		// main-thread work each round so that callbacks from HTTP threads can land.
		for (int i = 0; i < 300 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Checks the condition once more after the loop, so a condition met on the final round
		// still passes.
		assertTrue("timed out", cond.getAsBoolean());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher as a returning user (the guide already seen). */
	protected static MainActivity startApp() {
		app().getSharedPreferences("itcase", Context.MODE_PRIVATE).edit().putBoolean("isStartApp", true).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/** Logs in as phone through the server, and saves it as LoginActivity does, before the app starts. */
	protected static void loggedIn(String phone) {
		// Requests a login code, reads that code back from the server, and logs in with it, taking
		// data.open_id from the answer.
		post(Constants.GET_LOGIN_CODE, "{\"mobile\":\"" + phone + "\",\"type\":1}");
		String openId = JsonParser.parseString(post(Constants.SERVER_LOGIN_URL, "{\"mobile\":\"" + phone
				+ "\",\"vcode\":\"" + server.lastCode(phone) + "\"}")).getAsJsonObject().getAsJsonObject("data")
				.get("open_id").getAsString();
		// Writes the open_id and phone into the ZZLData preferences and into the statics, so the
		// app sees a logged-in user through either one.
		app().getSharedPreferences("ZZLData", Context.MODE_PRIVATE).edit().putString("open_id", openId)
				.putString("phonenum", phone).commit();
		AppConstValues.open_id = openId;
		AppConstValues.phonenum = phone;
	}

	/** POSTs a JSON body to the backend as the app does, and returns the answer. */
	protected static String post(String url, String json) {
		try {
			// Opens a new connection on every call; with setDoOutput and a written body,
			// HttpURLConnection sends a POST with the JSON encoded as UTF-8.
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
			// getInputStream throws IOException on an HTTP error status, and that exception is
			// rethrown unchecked, which fails the test.
			return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the activity that the given one asked for last. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes the next started intent from the shadow, which also removes it, so each call
		// consumes one start; a missing intent or a different target fails the test with the
		// expected class name.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no " + cls.getSimpleName() + " started", intent != null
				&& cls.getName().equals(intent.getComponent().getClassName()));
		// Builds the activity from that exact intent, so its extras arrive as the app sent them.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** All visible texts under a view. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		// A hidden subtree contributes nothing, empty TextViews are skipped, and children are
		// walked depth first, so the texts come back in layout order.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}
}
