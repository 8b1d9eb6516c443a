package cn.sylavik.zhizule.httpvalue;

/**
 * The two texts are compared with throwable.toString() by exact match: the JDK's read timeout and
 * the socket error of a host with no network (loopj 1.4.4 passes both on unwrapped).
 */
public class ConstStrings {
	// 连接超时
	public static String SOCKET_TIMEOUT_STRING = "java.net.SocketTimeoutException: Read timed out";
	// 没有网络
	public static String SOCKET_NO_NETWORKS_STRING = "java.net.SocketException: Network is unreachable";
	// 允许下载的文件类型
	public static String[] allowedContentTypes = new String[] { "image/png", "image/jpeg",
			"application/octet-stream" };
}
