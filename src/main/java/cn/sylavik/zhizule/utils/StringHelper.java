/*
 * Money, text, JSON, URL and MD5 helpers; amounts travel as whole fen in strings and are converted
 * with exact BigDecimal arithmetic.
 */
package cn.sylavik.zhizule.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;

import com.alibaba.fastjson.JSON;

public class StringHelper {

	/**
	 * 分转元：整数分，如 "550" → "5.5"，"500" → "5"
	 */
	public static String changeF2Y(String amount) throws Exception {
		// "1000" strips to 1E+1, and toPlainString turns it back into "10".
		return toYuan(amount).stripTrailingZeros().toPlainString();
	}

	/**
	 * 分转元，保留两位小数：如 "550" → "5.50"
	 */
	public static String changeF2Y2(String amount) throws Exception {
		// The value already has scale 2, so setScale never rounds; "5" gives "0.05".
		return toYuan(amount).setScale(2).toPlainString();
	}

	// Throws on text that is not a whole number of fen, e.g. "null".
	private static BigDecimal toYuan(String amount) throws Exception {
		if (amount == null || !amount.matches("-?[0-9]+")) {
			throw new Exception("金额格式有误: " + amount);
		}
		// e.g. "-250" becomes -2.50 exactly.
		return new BigDecimal(amount).movePointLeft(2);
	}

	/**
	 * 评分文字转为数值，空或无法识别时为0
	 */
	public static float changeString(String grade) {
		try {
			// Null or unparsable text throws, and the catch turns it into 0.
			return Float.parseFloat(grade);
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getJsonStringByEntity(Object object) {
		return JSON.toJSONString(object);
	}

	/**
	 * UTF-8 URL编码，空格编码为 "+"
	 */
	public static String getUrlencoded(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}

	/**
	 * 32位小写MD5
	 */
	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff gives 0 to 255 and %02x pads to two digits, so 16 bytes give 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
