/*
 * Namespace for two empty nested classes used as API response types.
 */
package cn.sylavik.zhizule.models;

public class Beans {

	/**
	 * 查询接口返回模板
	 */
	public static class QueryApiResponseTemplate<T> {
	}

	/**
	 * 系统消息
	 */
	public static class SystemAppMessageApiEntity {
	}
}
