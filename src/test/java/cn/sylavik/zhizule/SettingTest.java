/*
 * Drives the settings screen and the version check against the shared test server. Each test
 * either opens settings from the home menu or starts the app, then clicks through and checks the
 * dialogs, toasts, started services and the installer intent. server is static and shared by every
 * test. So each test that changes the offered version puts back 1.0 at strategy 1 in a finally
 * block; otherwise later starts would meet a newer version. Tests that check the start-up version
 * check first set AppConstValues.IS_START to 0, and the test that starts twice leaves it alone for
 * the second start.
 */
package cn.sylavik.zhizule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cn.sylavik.zhizule.activity.AboutActivity;
import cn.sylavik.zhizule.activity.MainActivity;
import cn.sylavik.zhizule.activity.SettingActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.service.UpdateService;
import cn.sylavik.zhizule.views.Mp3Player;
import com.igexin.sdk.PushManager;

public class SettingTest extends AppTestCase {
	/**
	 * Built from the server's base address when the class loads. The update service must receive
	 * exactly this address, and assertInstallerOpens downloads it again to compare bytes with the
	 * saved file.
	 */
	private static final String APK_URL = server.url() + "/download/zhizule.apk";

	@Test
	public void settingsShowVersionAboutAndCleanTheCache() throws IOException {
		// A 2048-byte picture gives the cache a nonzero size, so memory_total must show something
		// other than 0.00B before the clear and exactly 0.00B after it.
		File cached = new File(AppConstValues.PIC_PATH, "a.png");
		Files.write(cached.toPath(), new byte[2048]);
		SettingActivity setting = openSettings();
		assertEquals("当前版本1.0", text(setting, R.id.version_number));
		assertTrue(!"0.00B".equals(text(setting, R.id.memory_total)));

		// layout1 opens the clear-cache dialog, and its btn2_layout confirms. The toast, the
		// zeroed size and the deleted a.png all follow from that click.
		setting.findViewById(R.id.layout1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn2_layout).performClick();
		assertEquals("清空缓存完成", ShadowToast.getTextOfLatestToast());
		assertEquals("0.00B", text(setting, R.id.memory_total));
		assertTrue(!cached.exists());

		// layout5 asks the server for its version. Both the server and the app are at 1.0, so the
		// only result is the up-to-date toast, and it comes after the reply, hence the wait.
		setting.findViewById(R.id.layout5).performClick();
		waitUntil(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

		setting.findViewById(R.id.layout3).performClick();
		next(setting, AboutActivity.class);
	}

	@Test
	public void newerVersionDownloadsThroughTheUpdateService() throws IOException {
		try {
			// Strategy 1 with version 1.1 gives the optional-update dialog. Its btn2_layout
			// accepts, and the activity starts UpdateService with APK_URL as the url extra.
			SettingActivity setting = checkVersion("1.1", 1);
			waitUntil(() -> dialogTitle().equals("发现新版本"));
			ShadowDialog.getLatestDialog().findViewById(R.id.btn2_layout).performClick();
			Intent update = shadowOf(setting).getNextStartedService();
			assertEquals(APK_URL, update.getStringExtra("url"));

			// Robolectric only records started services, so the recorded intent is run through a
			// service controller; startCommand(0, 1) passes no flags and start id 1.
			NotificationManager notes = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
			Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
			// One notification stands while the download runs. AppConstValues.IS_DOWNLOAD dropping
			// to 0 marks the end, and by then the notification must be gone.
			assertEquals(1, shadowOf(notes).getAllNotifications().size());
			waitUntil(() -> AppConstValues.IS_DOWNLOAD == 0);
			assertEquals(0, shadowOf(notes).getAllNotifications().size());
			// The settings path saves as 知足乐.apk, while the start-up path below saves as
			// ServiceApp(yonghuduan).apk.
			assertInstallerOpens(setting, "知足乐.apk");
		} finally {
			server.setVersion("1.0", 1);
		}
	}

	@Test
	public void forcedUpdateDownloadsInPlace() throws IOException {
		try {
			// Strategy 2 is forced: no button is clicked, and the download and the installer
			// follow by themselves.
			SettingActivity setting = checkVersion("2.0", 2);
			waitUntil(() -> shadowOf(setting).peekNextStartedActivity() != null);
			// The title is read from the dialog itself through its shadow, not from title_tx as
			// dialogTitle() does.
			assertEquals("强制更新", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
			assertInstallerOpens(setting, "知足乐.apk");
		} finally {
			server.setVersion("1.0", 1);
		}
	}

	@Test
	public void theStartsForcedUpdateDownloadsInPlace() throws IOException {
		try {
			server.setVersion("2.0", 2);
			AppConstValues.IS_START = 0;
			// With IS_START at 0 the start-up check runs, downloads the forced update itself and
			// hands the installer the start-up file name.
			assertInstallerOpens(startApp(), "ServiceApp(yonghuduan).apk");
		} finally {
			server.setVersion("1.0", 1);
		}
	}

	@Test
	public void aForcedUpdateThatCannotBeSavedClosesItsDialog() {
		// a folder stands where each download would be saved
		File fromStart = new File(app().getExternalFilesDir(null), "ServiceApp(yonghuduan).apk");
		File fromSettings = new File(app().getExternalFilesDir(null), "知足乐.apk");
		try {
			// mkdirs returns false for a folder that already exists, so leftovers from an earlier
			// run fail here. The finally block deletes both folders, which are empty.
			assertTrue(fromStart.mkdirs() && fromSettings.mkdirs());
			server.setVersion("2.0", 2);
			AppConstValues.IS_START = 0;
			startApp();
			// Saving onto a folder fails, so the start-up download must end in the failure toast
			// with its dialog closed.
			waitUntil(() -> "下载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
			assertTrue(!ShadowDialog.getLatestDialog().isShowing());

			// Clears the start-up failure toast, so the next wait cannot pass on the old one.
			ShadowToast.reset();
			checkVersion("2.0", 2);
			waitUntil(() -> "下载失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("强制更新", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
			assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		} finally {
			server.setVersion("1.0", 1);
			fromStart.delete();
			fromSettings.delete();
		}
	}

	@Test
	public void versionsAreComparedNumberByNumber() {
		try {
			// The installed version becomes 1.2.10 against the offered 1.2.9. Compared as whole
			// strings, 1.2.9 would win ("9" > "1"); compared part by part, 10 > 9 wins, so no
			// dialog may show.
			shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "1.2.10";
			SettingActivity setting = checkVersion("1.2.9", 1);
			waitUntil(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
			// An empty title means no dialog was shown, or the latest one has no title_tx.
			assertEquals("", dialogTitle());

			server.setVersion("1.2.10.1", 1);
			setting.findViewById(R.id.layout5).performClick();
			waitUntil(() -> dialogTitle().equals("发现新版本"));
			setting.finish();

			// Drops the settings dialog, so the wait below passes only on a dialog shown by the
			// start-up check.
			ShadowDialog.reset();
			AppConstValues.IS_START = 0;
			startApp();
			waitUntil(() -> dialogTitle().equals("发现新版本"));
		} finally {
			server.setVersion("1.0", 1);
		}
	}

	@Test
	public void theStartChecksTheVersionOnce() {
		try {
			server.setVersion("1.1", 1);
			AppConstValues.IS_START = 0;
			startApp();
			waitUntil(() -> dialogTitle().equals("发现新版本"));
			Dialog asked = ShadowDialog.getLatestDialog();
			// btn1_layout turns the update down and closes the dialog.
			asked.findViewById(R.id.btn1_layout).performClick();
			assertTrue(!asked.isShowing());
			// IS_START is left as the first start set it, so this second start must not ask again.
			// Waiting for the city gives its start-up work time to run before the dialogs are
			// counted.
			MainActivity again = startApp();
			waitUntil(() -> "杭州".equals(text(again, R.id.city_tx)));
			assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> "发现新版本".equals(title(d))).count());
		} finally {
			server.setVersion("1.0", 1);
		}
	}

	@Test
	public void anOrderMessageVibratesAndPlaysTheOrderTone() throws IOException {
		SettingActivity setting = openSettings();
		// A type-3 push is an order change; it is handed to the app as this JSON payload.
		PushManager.getInstance().sendPush(app(), "{\"type\":3,\"id\":12,\"face_value\":0}");
		idle();
		assertEquals("你有一笔订单发生了变化,请点击查看", text(setting, R.id.order_message_text1));
		assertTrue(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		// The sound is played by Mp3Player, started as a service with the tone chosen in the
		// intent.
		Intent play = shadowOf(setting).getNextStartedService();
		assertEquals(Mp3Player.class.getName(), play.getComponent().getClassName());

		// the asset is told by its place in the package
		List<DataSource> played = new ArrayList<>();
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
		// Records every source prepared and reports it as 500 ms long with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(500, 0);
		});
		Mp3Player player = Robolectric.buildService(Mp3Player.class, play).create().startCommand(0, 1).get();
		long order = app().getAssets().openFd("order.wav").getStartOffset();
		// The offsets must differ, or the list check below could not tell order.wav from
		// message.wav.
		assertTrue(order != app().getAssets().openFd("message.wav").getStartOffset());
		assertEquals(List.of(DataSource.toDataSource("asset@" + order)), played);
		// The player stops itself only on completion: not yet here, but after the main looper
		// advances by the 500 ms duration.
		assertTrue(!shadowOf(player).isStoppedBySelf());
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertTrue(shadowOf(player).isStoppedBySelf());
	}

	private static SettingActivity openSettings() {
		MainActivity main = startApp();
		// setting_layout in the home menu starts SettingActivity, and next returns that instance.
		main.findViewById(R.id.setting_layout).performClick();
		return next(main, SettingActivity.class);
	}

	/** The server offers version at strategy; settings → "检查新版本". */
	private static SettingActivity checkVersion(String version, int strategy) {
		server.setVersion(version, strategy);
		SettingActivity setting = openSettings();
		// Returns before the server answers, so callers wait for the toast or dialog the check
		// produces.
		setting.findViewById(R.id.layout5).performClick();
		return setting;
	}

	/** The update lies in the named file as the server serves it, and the installer is asked to open it. */
	private static void assertInstallerOpens(Activity from, String name) throws IOException {
		File apk = new File(app().getExternalFilesDir(null), name); // the app's own folder
		// The installer is started only after the download ends. peekNextStartedActivity leaves
		// the intent queued, so polling it is harmless before getNextStartedActivity takes it.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent install = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file must equal a fresh download from APK_URL byte for byte.
		try (var in = new URL(APK_URL).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
	}

	private static String dialogTitle() {
		return title(ShadowDialog.getLatestDialog());
	}

	private static String title(Dialog dialog) {
		// Gives "" when there is no dialog or no title_tx, so callers comparing with equals never
		// meet null.
		TextView title = dialog == null ? null : (TextView) dialog.findViewById(R.id.title_tx);
		return title == null ? "" : title.getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
