/*
 * Abstract download command that fixes the request type to DOWNLOADFILE and stores the URL at
 * construction.
 */
package cn.sylavik.zhizule.http;

import cn.sylavik.zhizule.http.FlagType.REQUESTTYPE;

public abstract class HttpDownloadCommand extends AbstractHttpCommand{

	public HttpDownloadCommand(String url){
		setRequestType(REQUESTTYPE.DOWNLOADFILE);
		setUrl(url);
	}
	
	
}
