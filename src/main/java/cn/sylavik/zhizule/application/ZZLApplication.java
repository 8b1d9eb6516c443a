/*
 * Runs once per process before any screen and fills the static AppConstValues fields that the rest
 * of the app reads, taking stored values from the ZZLData preferences. The image loader is
 * initialised here, so BaseActivity.disPlay works from any screen.
 */
package cn.sylavik.zhizule.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import cn.sylavik.zhizule.common.AppConstValues;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.UUID;

/**
 * Sets the start-up state: image loader, device id, cache folders, screen size and the saved login.
 */
public class ZZLApplication extends Application {

	/**
	 * Assigned in onCreate; null before the application object is created.
	 */
	private static ZZLApplication instance;

	public static ZZLApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		SharedPreferences ZZLsharedata = getSharedPreferences("ZZLData", MODE_PRIVATE);
		// 设备号：首次启动生成后保存
		String deviceId = ZZLsharedata.getString("device_id", "");
		// The generated UUID is saved with commit, so later launches reuse it until app data is
		// cleared.
		if ("".equals(deviceId)) {
			deviceId = UUID.randomUUID().toString();
			ZZLsharedata.edit().putString("device_id", deviceId).commit();
		}
		AppConstValues.DEVICE_ID = deviceId;

		// 缓存目录：TEMP_PATH 为整个应用缓存，图片在其下的 pic/
		AppConstValues.TEMP_PATH = getCacheDir().getAbsolutePath() + "/";
		AppConstValues.PIC_PATH = AppConstValues.TEMP_PATH + "pic/";
		// mkdirs also creates any missing parent folders.
		new File(AppConstValues.PIC_PATH).mkdirs();

		DisplayMetrics dm = getResources().getDisplayMetrics();
		AppConstValues.ScreenWidth = dm.widthPixels;
		AppConstValues.ScreenHeight = dm.heightPixels;

		// 已保存的登录信息（退出登录只清空 open_id）
		AppConstValues.open_id = ZZLsharedata.getString("open_id", "");
		// phonenum and user_id are loaded only with a non-empty open_id; otherwise they keep their
		// AppConstValues values, and a missing user_id reads as -1.
		if (!"".equals(AppConstValues.open_id)) {
			AppConstValues.phonenum = ZZLsharedata.getString("phonenum", "");
			AppConstValues.user_id = ZZLsharedata.getInt("user_id", -1);
		}
	}
}
