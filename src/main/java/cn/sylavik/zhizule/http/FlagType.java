package cn.sylavik.zhizule.http;

public class FlagType {
	public enum EXCER {
		NEW, NOTCHECKED, CHECKED
	}

	public enum UPDATENUM {
		ADD, SUB
	}

	/**
	 * 请求类型
	 * Selects the branch in httpLoad and which response handler is used.
	 */
	public enum REQUESTTYPE {
		GET, POST, DOWNLOADFILE, UPLOADFILE
	}

	/**
	 * 表头
	 */
	public enum HEADTYPE {
		BACK, SUBMIT
	}

}
