/*
 * Plays one short asset sound per start; a new start releases the player in progress first, so
 * sounds cut each other off instead of overlapping.
 */
package cn.sylavik.zhizule.views;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * 播放提示音的服务
 * 
 * Started by VibratorUtil with extra "Tage": 1 plays assets/message.wav (new message), 0 plays
 * assets/order.wav (new order). The service stops itself when the sound ends.
 */
public class Mp3Player extends Service {

	private MediaPlayer mediaPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Any value other than 0, or a missing extra, plays message.wav.
		play(intent.getIntExtra("Tage", 1) == 0 ? "order.wav" : "message.wav");
		return START_NOT_STICKY;
	}

	// 播放assets目录下录音
	private void play(String name) {
		release();
		mediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor afd = getAssets().openFd(name);
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// MediaPlayer allows closing the descriptor once setDataSource returns.
			afd.close();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Stopping leads to onDestroy, which releases the player.
					stopSelf();
				}
			});
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the service ends at once, releasing the half-set-up player in
			// onDestroy.
			stopSelf();
		}
	}

	private void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onDestroy() {
		release();
		super.onDestroy();
	}
}
