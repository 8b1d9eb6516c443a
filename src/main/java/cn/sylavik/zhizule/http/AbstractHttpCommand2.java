/*
 * Runs one HTTP request with the loopj async client and stores the outcome as a Response, in the
 * same way as AbstractHttpCommand but with a 20-second timeout and a one-second pause after every
 * handler message. onBeforeExecute creates the client. httpLoad picks a GET, a JSON POST, a binary
 * download or a multipart upload from the request type. The handlers then set the Response and
 * call onLoadResult. HttpGeneranCmd and HttpGeneranCmd2 build on it.
 */
package cn.sylavik.zhizule.http;

import android.os.Message;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.application.ZZLApplication;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.FlagType.REQUESTTYPE;
import cn.sylavik.zhizule.httpvalue.ConstStrings;
import cn.sylavik.zhizule.utils.StringHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public abstract class AbstractHttpCommand2 extends AbstractCommand{

    /**
     * Replaced in each onBeforeExecute; httpLoad without it throws a NullPointerException, which
     * the catch turns into an error Response.
     */
    private AsyncHttpClient client;
    private String url;
    @Override
    protected void prepare() {
    }

    @Override
    protected void onBeforeExecute() {
        client = new AsyncHttpClient();
        // The timeout is 20000 ms, four times the 5000 ms used by AbstractHttpCommand.
        client.setTimeout(20000);// 设置链接超时
    }


    @Override
    protected void onAfterExecute() {
        super.onAfterExecute();
    }

    // 进度更新事件
    protected void onRefreshProress(int count, int current) {
    }
    @Override
    protected void httpLoad() {
        try {
            switch (getRequestType()) {
                case GET:
                    // GET sends only the URL and the DEVICE-ID header; the wrapped request data is
                    // not read.
                    client.addHeader("DEVICE-ID", AppConstValues.DEVICE_ID);
                    client.get(url, getResponseHandler());
                    break;
                case POST:
                    Object object = getRequest().getData();
                    String jo=null;
                    // Strings go out as the body unchanged and other objects are converted to JSON
                    // by StringHelper; null data fails at getClass and lands in the catch.
                    if(object.getClass()==String.class){
                        jo=(String)getRequest().getData();
                    }else{
                        jo=StringHelper.getJsonStringByEntity(getRequest().getData());
                    }

                    StringEntity entity = new StringEntity(jo, "UTF-8");
                    entity.setContentEncoding(new BasicHeader("Content-Type",
                            "application/json"));
                    client.addHeader("DEVICE-ID", AppConstValues.DEVICE_ID);
                    client.post(null, url, entity, "application/json", getResponseHandler());
                    break;
                case DOWNLOADFILE:
                    // Downloads carry no DEVICE-ID header, and the binary handler fails responses
                    // whose content type is not in ConstStrings.allowedContentTypes.
                    client.get(url, getBinaryHttpResponseHandler());
                    break;
                case UPLOADFILE:
                    // 准备文件上传
                    RequestParams pp = (RequestParams) getRequest()
                            .getData();
                    // Upload data must already be RequestParams; another type throws
                    // ClassCastException and ends in the catch.
                    client.post(url, pp, getResponseHandler());
                    break;
            }
        } catch (Exception ex) {
            // This path stores an error Response with null data but does not call onLoadResult.
            ex.printStackTrace();
            Response xresponse = new Response();
            xresponse.setData(null);
            xresponse.setError(true);
            setResponse(xresponse);
        }
    }


    public String getUrl(){
        return url;
    }

    public void setUrl(String url){
        this.url=url;
    }
    private AsyncHttpResponseHandler getResponseHandler(){
        return new AsyncHttpResponseHandler() {

            @Override
            protected void sendMessage(Message msg) {
                // The base dispatch runs before the progress hook and before the pause below.
                super.sendMessage(msg);
                // For uploads, a progress message's msg.obj is an Object[] whose first two elements
                // are Integer counts; the other messages carry null or other elements.
                if (getRequestType() == REQUESTTYPE.UPLOADFILE && msg.what == PROGRESS_MESSAGE) {
                    Object[] response = (Object[]) msg.obj;
                    // 如果是上传 需要更新进度
                    Integer count = (Integer) response[0];
                    Integer current = (Integer) response[1];
                    // 更新下上传的百分比
                    onRefreshProress(count, current);
                }
                // Every message, not only progress, is followed by a one-second sleep on the
                // thread calling sendMessage, so a request producing four messages is held back
                // about four seconds. An interrupt only prints the stack trace and ends that pause
                // early.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int i, String s) {
                // Both branches store the same successful Response with the body text, so uploads
                // report their results like GET and POST.
                if (getRequestType() == REQUESTTYPE.GET
                        || getRequestType() == REQUESTTYPE.POST) {
                    Response xresponse = new Response();
                    xresponse.setData(s);
                    xresponse.setError(false);
                    setResponse(xresponse);
                    onLoadResult();
                } else {
                    Response xresponse = new Response();
                    xresponse.setData(s);
                    xresponse.setError(false);
                    setResponse(xresponse);
                    onLoadResult();
                }


            }

            @Override
            public void onFailure(Throwable throwable) {
                Response xresponse = new Response();
                // The failure message is picked by comparing the throwable's toString with the
                // known timeout and no-network strings, falling back to the generic loading error.
                if (throwable.toString().equals(
                        ConstStrings.SOCKET_TIMEOUT_STRING)) {
                    xresponse.setData(ZZLApplication.getInstance().getString(
                            R.string.loading_time_out));
                } else if (throwable.toString().equals(
                        ConstStrings.SOCKET_NO_NETWORKS_STRING)) {
                    xresponse.setData(ZZLApplication.getInstance().getString(
                            R.string.no_networks));
                } else {
                    xresponse.setData(ZZLApplication.getInstance().getString(R.string.loading_error));
                }
                // All failures are flagged as errors and reported through onLoadResult.
                xresponse.setError(true);
                setResponse(xresponse);
                onLoadResult();
            }

        };
    }
    /**
     * A subclass may override it; it forwards progress to onRefreshProress and stores the
     * downloaded bytes as the data of a successful Response.
     */
    protected BinaryHttpResponseHandler getBinaryHttpResponseHandler() {
        return new BinaryHttpResponseHandler(
                ConstStrings.allowedContentTypes) {

            @Override
            public void onProgress(int count, int current) {
                super.onProgress(count, current);
                onRefreshProress(count, current);
            }

            @Override
            public void onSuccess(byte[] bytes2) {
                // 成功加载文件
                Response xresponse = new Response();
                xresponse.setData(bytes2);
                xresponse.setError(false);
                setResponse(xresponse);
                onLoadResult();
            }

            @Override
            public void onFailure(Throwable throwable) {
                Response xresponse = new Response();
                if (throwable.toString().equals(
                        ConstStrings.SOCKET_TIMEOUT_STRING)) {
                    xresponse.setData(ZZLApplication.getInstance().getString(R.string.loading_time_out));
                } else if (throwable.toString().equals(
                        ConstStrings.SOCKET_NO_NETWORKS_STRING)) {
                    xresponse.setData(ZZLApplication.getInstance().getString(R.string.no_networks));
                } else {
                    xresponse.setData(ZZLApplication.getInstance().getString(R.string.loading_error));
                }
                xresponse.setError(true);
                setResponse(xresponse);
                onLoadResult();
            }

        };
    }
}
