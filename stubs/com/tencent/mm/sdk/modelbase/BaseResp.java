// Stand-in for the WeChat SDK.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	/** 0 ok, -1 error, -2 cancelled by the user. */
	public int errCode;
	public String errStr;
	public String transaction;
}
