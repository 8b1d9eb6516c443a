/*
 * A base fragment that hands navigation, toasts, progress display and HTTP loading to its host
 * activity, which must be a BaseActivity. onCreate captures the host and reads the optional "from"
 * argument. Every method that hands work to the host depends on onCreate having run, because
 * mActivity stays null until then. The IViewActivity response callbacks are left empty for
 * subclasses to override. showDialog and hideDialog manage one custom two-button dialog through
 * the dialog field.
 */
package cn.sylavik.zhizule.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.Request;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.http.ICommand;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public abstract class BaseFragment extends Fragment implements IViewActivity {

    /**
     * Set in onCreate by casting getActivity(), so a host that is not a BaseActivity fails there
     * with ClassCastException.
     */
    protected BaseActivity mActivity;
    protected FragmentManager mManager;
    protected FragmentTransaction mTransaction;
    protected Context mContext;
    /**
     * Points back at this same instance and is assigned in onCreate.
     */
    public Fragment mFragment;
    /**
     * Each fragment instance builds its own params object and async client when it is constructed.
     */
    public RequestParams httpParams = new RequestParams();
    public AsyncHttpClient httpClient = new AsyncHttpClient(); // 异步请求客户端
    private AlertDialog.Builder builder;
    /**
     * Holds only the most recently shown dialog, and hideDialog acts on this one; an earlier
     * dialog left open by a second showDialog call can no longer be reached from here.
     */
    private AlertDialog dialog = null;
    /**
     * Value of the "from" argument, or null when the fragment has no arguments or the key is
     * absent.
     */
    public String from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mFragment = this;
        // getActivity() is non-null during onCreate because the fragment is already attached by
        // then.
        mActivity = (BaseActivity) getActivity();
        mContext = getActivity();
        getBundleData();
    }

    @SuppressLint("NewApi")
    private void getBundleData() {
        Bundle argus = getArguments();
        if (argus != null){
            from = argus.getString("from");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Empty in this class; subclasses override both overloads to handle header buttons.
     */
    public void defaultHeaderClickEvent(int leftBtnId, String title) {

    }

    public void defaultHeaderClickEvent(int leftBtnId, String title, int rightBtnId) {

    }

    /**
     * 添加Fragment
     *
     * @param addId
     * @param fragment
     */
    protected void addFragment(int addId, Fragment fragment) {
        mActivity.addFragment(addId, fragment);

    }

    /**
     * 添加顶层Fragment
     *
     * @param addId
     * @param fragment
     */
    protected void addBackFragment(int addId, Fragment fragment) {
        mActivity.addBackFragment(addId, fragment);
    }

    /**
     * 添加顶层Fragment
     *
     * @param addId
     * @param fragment
     */
    protected void addBackFragment(int addId, Fragment fragment, Intent intent) {
        mActivity.addBackFragment(addId, fragment);
    }

    /**
     * 加载Fragment
     *
     * @param fragment
     */
    public void attachFragment(Fragment fragment) {
        mActivity.attachFragment(fragment);
    }

    /**
     * 卸载Fragment
     *
     * @param fragment
     */
    public void detachFragment(Fragment fragment) {
        mActivity.detachFragment(fragment);

    }

    /**
     * 移除片段
     *
     * @param fragment
     */
    public void removeFragment(Fragment fragment) {
        mActivity.removeFragment(fragment);
    }

    /**
     * No-op defaults, so subclasses override only the callbacks they need.
     */
    @Override
    public void onSuccess(Response response) {

    }

    @Override
    public void onError(Response response) {

    }

    /**
     * 替换Fragment
     *
     */
    public void replaceFragment(int addId, Fragment fragment) {
        mActivity.replaceFragment(addId, fragment);

    }

    public void showFragment(Fragment fragment) {
        mActivity.showFragment(fragment);
    }


    public void hideFragment(Fragment fragment) {
        mActivity.hideFragment(fragment);
    }


    public Fragment getFragmentByClass(Class<?> clss) {
        return mActivity.getFragmentByClass(clss);
    }

    public Fragment findFragmentByTag(Class<?> clss) {
        return mActivity.findFragmentByTag(clss);
    }

    public void showToast(String str){
        mActivity.showToast(str);
    }

    /**
     * Same as toNext(cls, null): it starts the activity with no extras.
     */
    public void toNext(Class<?> cls){
        toNext(cls, null);
    }

    public void toNext(Class<?> cls, Bundle data){
        // Built from the host context captured in onCreate; a null bundle leaves the intent
        // without extras.
        Intent intent = new Intent(mContext, cls);
        if(data != null){
            intent.putExtras(data);
        }
        startActivity(intent);
    }

    @Override
    public void showProgress() {
        mActivity.showProgress();
    }

    @Override
    public void hideProgress() {
        mActivity.hideProgress();
    }

    @Override
    public void httpLoad(Class<? extends ICommand> iCommand) {
        mActivity.httpLoad(iCommand);
    }

    @Override
    public void httpLoad(Class<? extends ICommand> iCommand, boolean isshowProgress) {
        // The flag is passed through unchanged, so BaseActivity decides whether a spinner appears.
        mActivity.httpLoad(iCommand, isshowProgress);
    }

    @Override
    public void httpLoad(Class<? extends ICommand> iCommand, Request req, boolean isshowProgress) {
        mActivity.httpLoad(iCommand,req,isshowProgress);
    }

    public void showDialog(String titile, String content, String btn1tx, String btn2tx, View.OnClickListener clickListener1, View.OnClickListener clickListener2) {
        // A fresh builder and view are inflated on every call, so texts and listeners from an
        // earlier call do not carry over.
        builder = new AlertDialog.Builder(mActivity);
        View DialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_view, null);
        TextView title_tx = (TextView) DialogView.findViewById(R.id.title_tx);
        TextView content_tx = (TextView) DialogView.findViewById(R.id.content_tx);
        RelativeLayout btn1_layout = (RelativeLayout) DialogView.findViewById(R.id.btn1_layout);
        RelativeLayout btn2_layout = (RelativeLayout) DialogView.findViewById(R.id.btn2_layout);
        TextView btn1_tx = (TextView) DialogView.findViewById(R.id.btn1_tx);
        TextView btn2_tx = (TextView) DialogView.findViewById(R.id.btn2_tx);
        title_tx.setText(titile);
        content_tx.setText(content);
        btn1_tx.setText(btn1tx);
        btn2_tx.setText(btn2tx);
        builder.setView(DialogView).create();
        // show() builds and displays a dialog, and its result is kept in dialog for hideDialog.
        dialog = builder.show();
        // Listeners go on the button layouts rather than the text views, so the whole button area
        // responds. Nothing here dismisses the dialog on a tap, so a listener must call hideDialog
        // to close it.
        btn1_layout.setOnClickListener(clickListener1);
        btn2_layout.setOnClickListener(clickListener2);
    }

    public void hideDialog() {
        // Covers the case where showDialog was never called.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
