/*
 * Lazily created singleton whose Handler binds to the Looper of the thread that first calls
 * getInstance.
 */
package cn.sylavik.zhizule.http;

import android.os.Handler;

public class HttpLoader {

	private static HttpLoader instance;

	private Handler handler = new Handler();

	public static HttpLoader getInstance() {
		return instance == null ? instance = new HttpLoader() : instance;
	}
	
	
}
