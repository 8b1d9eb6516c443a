/*
 * Contract that BaseFragment implements: progress control plus three httpLoad overloads that add
 * an optional request and progress flag, with results arriving through the IResponseListener
 * callbacks.
 */
package cn.sylavik.zhizule.base;

import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Request;
import cn.sylavik.zhizule.http.ICommand;

public interface IViewActivity extends IResponseListener {
    void showProgress();


    void hideProgress();

    void httpLoad(Class<? extends ICommand> iCommand);

    void httpLoad(Class<? extends ICommand> iCommand, boolean isshowProgress);

    void httpLoad(Class<? extends ICommand> iCommand, Request req, boolean isshowProgress);

}
