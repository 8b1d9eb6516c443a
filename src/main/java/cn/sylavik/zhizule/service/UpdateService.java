/*
 * onStartCommand sets up a RemoteViews progress notification and hands the download to a worker
 * thread. download writes the body to a fixed file and posts each new whole percent through
 * mHandler, then the thread posts finishDownload with the outcome. updateProgress and
 * finishDownload therefore run on the main looper, so after setup the notification fields are
 * touched only there. Each start resets those fields and targets the same file.
 */
package cn.sylavik.zhizule.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.common.AppConstValues;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本APK：通知栏显示进度，完成后打开安装界面。
 * extras: "titleId" 通知标题, "formClass" 点击通知回到的界面, "url" APK地址。
 * 结束或失败时 AppConstValues.IS_DOWNLOAD 置回0。
 */
public class UpdateService extends Service {

	/**
	 * One fixed id, so progress updates replace the same notification and finishDownload cancels
	 * it.
	 */
	private static final int NOTIFICATION_ID = 0x7f0a;
	private static final String CHANNEL_ID = "update";
	/**
	 * Fixed file name, so each download overwrites the previous APK.
	 */
	private String apkName = "知足乐.apk";

	private NotificationManager mNotificationManager;
	private Notification.Builder mBuilder;
	private RemoteViews mViews;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without an intent there is no url, so the flag is reset and the service stops at once.
		if (intent == null) {
			AppConstValues.IS_DOWNLOAD = 0;
			stopSelf();
			return START_NOT_STICKY;
		}
		int titleId = intent.getIntExtra("titleId", R.string.app_name);
		String formClass = intent.getStringExtra("formClass");
		final String url = intent.getStringExtra("url");
		final File file = new File(getExternalFilesDir(null), apkName);

		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		mViews = new RemoteViews(getPackageName(), R.layout.notification_item);
		mViews.setTextViewText(R.id.notificationPercent, "0%");
		mViews.setProgressBar(R.id.notificationProgress, 100, 0, false);

		// 点击通知回到发起下载的界面
		Intent back = new Intent();
		back.setClassName(this, "cn.sylavik.zhizule.activity." + formClass);
		// FLAG_IMMUTABLE is required on Android 12 and later for a PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, back,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// Channels exist from Android 8.0; IMPORTANCE_LOW keeps repeated progress updates silent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					getString(titleId), NotificationManager.IMPORTANCE_LOW));
			mBuilder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			mBuilder = new Notification.Builder(this);
		}
		mBuilder.setSmallIcon(R.drawable.notification_ico).setTicker(getString(titleId))
				.setContent(mViews).setContentIntent(pendingIntent).setOngoing(true);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

		// Network I/O must leave the main thread, where Android throws
		// NetworkOnMainThreadException; the result returns through mHandler.
		new Thread() {
			@Override
			public void run() {
				final boolean ok = download(url, file);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						finishDownload(ok, file);
					}
				});
			}
		}.start();
		return START_NOT_STICKY;
	}

	private boolean download(String url, File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != 200) {
				return false;
			}
			// -1 when the server sends no length; then no progress is posted and the bar stays at
			// 0% until done.
			long length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			long count = 0;
			int lastPercent = 0;
			int numread;
			while ((numread = is.read(buf)) != -1) {
				fos.write(buf, 0, numread);
				count += numread;
				if (length > 0) {
					// Long arithmetic avoids overflow, e.g. 2,500,000 of 10,000,000 bytes gives
					// 25; only a rise posts, so at most 100 updates.
					final int percent = (int) (count * 100 / length);
					if (percent > lastPercent) {
						lastPercent = percent;
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								updateProgress(percent);
							}
						});
					}
				}
			}
			fos.close();
			is.close();
			conn.disconnect();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 更新通知栏进度
	private void updateProgress(int percent) {
		mViews.setTextViewText(R.id.notificationPercent, percent + "%");
		mViews.setProgressBar(R.id.notificationProgress, 100, percent, false);
		// The builder's content is mViews, so rebuilding picks up the new percent.
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	private void finishDownload(boolean ok, File file) {
		// The notification is cancelled and the flag reset on both outcomes, before the installer
		// opens.
		mNotificationManager.cancel(NOTIFICATION_ID);
		AppConstValues.IS_DOWNLOAD = 0;
		if (ok) {
			// 安装
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		stopSelf();
	}
}
