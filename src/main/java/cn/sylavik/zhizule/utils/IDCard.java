/*
 * Runs the checks in a fixed order and returns the first failing message, so a number is only
 * tested for area and check digit once its length, digits and birth date pass.
 */
package cn.sylavik.zhizule.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 身份证号码验证：15位或18位，出生日期，地区码（省级），18位的校验码（ISO 7064 MOD 11-2）
 */
public class IDCard {

	// 省级地区码
	private static final String[] AREA_CODES = { "11", "12", "13", "14", "15", "21", "22", "23",
			"31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51",
			"52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91" };
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 验证身份证号码，有效时返回 "YES"，否则返回错误信息
	 */
	public static String IDCardValidate(String IDStr) {
		// IDStr must be non-null; surrounding spaces are ignored.
		String id = IDStr.trim();
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		String body = id.length() == 18 ? id.substring(0, 17) : id;
		if (!body.matches("[0-9]+")) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
		}
		// 出生日期
		String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects impossible days such as a 30th of February instead of rolling
		// them over.
		format.setLenient(false);
		Date birthday;
		try {
			birthday = format.parse(birth);
		} catch (ParseException e) {
			return "身份证出生日期无效";
		}
		Calendar oldest = Calendar.getInstance();
		oldest.add(Calendar.YEAR, -150);
		if (birthday.after(new Date()) || birthday.before(oldest.getTime())) {
			return "身份证出生日期不在有效范围";
		}
		// 地区码
		boolean area = false;
		for (String code : AREA_CODES) {
			if (code.equals(id.substring(0, 2))) {
				area = true;
				break;
			}
		}
		if (!area) {
			return "身份证地区编码错误";
		}
		// 校验码
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			// The weighted sum of the first 17 digits mod 11 indexes CHECK_CODES, e.g. a sum of 35
			// gives 2 and so 'X'.
			char check = CHECK_CODES.charAt(sum % 11);
			// A lowercase x is accepted.
			if (Character.toUpperCase(id.charAt(17)) != check) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "YES";
	}
}
