/*
 * Holds one shared timeout value: 1*60*1000 = 60000 milliseconds, one minute.
 */
package cn.sylavik.zhizule.httpvalue;

public class ServerURL {
	public static final int TIME_OUT = 1*60*1000;
}
