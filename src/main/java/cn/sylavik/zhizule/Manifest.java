/*
 * Holds the app's permission string under a nested permission class.
 */
package cn.sylavik.zhizule;

public final class Manifest { 
 	
 	public static final class permission {
		public static final String zhizule = "getui.permission.GetuiService.cn.tsou.zhizule";
	}
}
