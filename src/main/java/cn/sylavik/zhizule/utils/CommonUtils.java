/*
 * Empties the cache folder tree by deleting files while leaving every folder, the top one
 * included, in place.
 */
package cn.sylavik.zhizule.utils;

import android.content.Context;

import cn.sylavik.zhizule.common.AppConstValues;

import java.io.File;

public class CommonUtils {

	/**
	 * 清空缓存：删除 AppConstValues.TEMP_PATH 下的所有文件，文件夹保留
	 */
	public static boolean cleanCache(Context context) {
		return deleteFiles(new File(AppConstValues.TEMP_PATH));
	}

	private static boolean deleteFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return false;
		}
		boolean ok = true;
		for (File f : files) {
			if (f.isDirectory()) {
				// Recursing first means a failure never skips a subfolder; && ok keeps any earlier
				// false.
				ok = deleteFiles(f) && ok;
			} else {
				ok = f.delete() && ok;
			}
		}
		return ok;
	}
}
