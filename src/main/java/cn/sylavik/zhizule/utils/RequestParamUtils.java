/*
 * Builds signed request URLs. Each method joins the app key, a timestamp and, in the second
 * method, a method name with the URL-encoded request body and the secret key. It then hashes that
 * string with MD5 and adds the public parameters and the sign to the URL. The body and the secret
 * go into the hash only and never appear in the returned URL.
 */
package cn.sylavik.zhizule.utils;

/**
 * 获取签名工具类
 * 
 */
public class RequestParamUtils {
	/**
	 * 获取签名方法
	 * 
	 * @param url
	 * @param object
	 * @return
	 */
	public static String GetRequestUrl(String url, String object) {
		String app_key = "YOUR_APP_KEY";
		String secret_key = "YOUR_APP_SECRET";
		String timestamp = DateUtil.getNowDate();
		String resultUrl = "";
		String sign = "";

		// Any '+' the encoder produced becomes %20, so a space in the timestamp or body is signed
		// as %20; the parts after the timestamp are joined with no separators.
		String pattern1 = "app_key=" + StringHelper.getUrlencoded(app_key) + "&timestamp=" + StringHelper.getUrlencoded(timestamp).replace("+", "%20")
				+ StringHelper.getUrlencoded(object).replace("+", "%20") + StringHelper.getUrlencoded(secret_key);

		sign = StringHelper.MD5(url + pattern1);

		resultUrl = url + "?" + "app_key=" + StringHelper.getUrlencoded(app_key) + "&timestamp=" + StringHelper.getUrlencoded(timestamp).replace("+", "%20") + "&sign=" + sign;
		return resultUrl;
	}

	/**
	 * 获取签名方法
	 * 
	 * @param url
	 * @param object
	 * @param method
	 * @param token
	 * @return
	 */
	public static String GetRequestUrl2(String url, String object, String method, String token) {
		String app_key = "YOUR_APP_KEY";
		String secret_key = "YOUR_APP_SECRET";
		String timestamp = DateUtil.getNowDate();
		String resultUrl = "";
		String sign = "";

		// access_token is sent empty; the token argument is not used
		String pattern = url + "access_token=" + "&app_key=" + StringHelper.getUrlencoded(app_key) + "&method=" + StringHelper.getUrlencoded(method) + "&timestamp="
				+ StringHelper.getUrlencoded(timestamp).replace("+", "%20") + StringHelper.getUrlencoded(object).replace("+", "%20") + StringHelper.getUrlencoded(secret_key);

		sign = StringHelper.MD5(pattern);

		// Here method comes after timestamp, an order that differs from the signed string, and
		// only the sign is run through the encoder.
		resultUrl = url + "?" + "access_token=" + "&app_key=" + StringHelper.getUrlencoded(app_key) + "&timestamp=" + StringHelper.getUrlencoded(timestamp).replace("+", "%20") + "&method="
				+ StringHelper.getUrlencoded(method) + "&sign=" + StringHelper.getUrlencoded(sign);
		return resultUrl;
	}

}
