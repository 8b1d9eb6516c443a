/*
 * Date text helpers that work in the device's default time zone.
 */
package cn.sylavik.zhizule.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	/**
	 * 当前时间 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String getNowDate() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date());
	}

	/**
	 * "yyyy-M-d HH:mm" 转毫秒，无法解析时为0
	 */
	public static long getLongFromString(String time) {
		// Parsing is lenient, so a single-digit month or day is accepted and a day past the
		// month's end rolls into the next month.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			return format.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * 开始时间 "yyyy-MM-dd HH:mm" 加上分钟数，得到 "yyyy-MM-dd HH:mm-HH:mm"
	 */
	public static String DateOperation(String start, int minutes) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(format.parse(start));
			c.add(Calendar.MINUTE, minutes);
			// Only the end's time of day is kept, e.g. a start at 23:30 plus 60 minutes ends with
			// "-00:30" while the start text is reused as given.
			return start + "-" + new SimpleDateFormat("HH:mm").format(c.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			return start;
		}
	}
}
