/*
 * Alerts the user to new messages or orders. Each public method vibrates the device for 2000 ms,
 * then starts the Mp3Player service with a "Tage" extra: 1 for messages, 0 for orders. This needs
 * the VIBRATE permission.
 */
package cn.sylavik.zhizule.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import cn.sylavik.zhizule.views.Mp3Player;

/**
 * android振动的包
 * 
 * @权限：VIBRATE
 * 
 */
public class VibratorUtil {
	/**
	 * 有短信时使其震动或有新订单时使其震动
	 */
	public static void msgVibrate(Context mContext) {
		Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		// vibrate returns at once, so the service starts while the device is still vibrating.
		vibrator.vibrate(2000);
		
		Intent intent =new Intent("musicService");
		 intent.putExtra("Tage", 1);
		 
		 intent.setClass(mContext, Mp3Player.class); 
		 mContext.startService(intent);  
	}
	
	public static void orderVibrate(Context mContext){
		Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(2000);
		
		Intent intent =new Intent("musicService");
		 intent.putExtra("Tage", 0);
		 
		 intent.setClass(mContext, Mp3Player.class); 
		 mContext.startService(intent);  
		
	}

	// 播放assets目录下录音
	private void play(Context mContext, String name) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		AssetManager am = mContext.getAssets();
		try {
			// openFd works only on assets stored uncompressed; the offset and length pick out the
			// file's bytes inside the package.
			AssetFileDescriptor afd = am.openFd(name);
			// 注意，此处用mediaPlayer对象的setDataSource方法的作用是一样的//只是多加了偏移量和所要读取fd的长度
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
