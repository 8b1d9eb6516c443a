/*
 * Gives every screen shared helpers: screen size, one reused progress dialog, a two-button dialog,
 * image loading and fragment transactions. httpLoad passes a command class to CommandExecutor with
 * this activity as listener, and the default onSuccess and onError only hide the progress dialog.
 * The push receiver is registered in onResume and unregistered in onPause, so each registration is
 * paired.
 */
package cn.sylavik.zhizule.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.Request;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.activity.LoginActivity;
import cn.sylavik.zhizule.http.CommandExecutor;
import cn.sylavik.zhizule.http.ICommand;
import cn.sylavik.zhizule.views.CustomDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of every screen. Fragments are added with their class name as tag. While the screen is in
 * front it listens for the "Order_Message" broadcast (push text in extra "context", JSON such as
 * {"type":3,"id":12,"face_value":500}) and passes type, id and face_value to the lister last set;
 * a text that is not such JSON is ignored.
 */
public class BaseActivity extends FragmentActivity implements IViewActivity {

	/**
	 * Lets anonymous listeners in subclasses reach the activity without Outer.this.
	 */
	protected BaseActivity mActivity = this;
	protected Context mContext = this;
	// 屏幕宽高(px)，Syswidth 与 mScreenWidth 相同
	public int mScreenWidth;
	public int mScreenHeight;
	public int Syswidth;

	/**
	 * Created on the first showProgress and reused afterwards, so repeated calls keep one dialog.
	 */
	private CustomDialog mDialog;
	private AlertDialog.Builder builder;
	/**
	 * Holds only the latest dialog from showDialog; an earlier one still open can no longer be
	 * closed by hideDialog.
	 */
	private AlertDialog dialog = null;
	/**
	 * Only one lister is kept; setting another replaces it, and null makes the receiver drop every
	 * message.
	 */
	private Order_BoradCastReceiver_Lister mLister;

	/**
	 * 推送消息回调：type 1活动 2系统 3订单变化 4资讯 5优惠券
	 */
	public interface Order_BoradCastReceiver_Lister {
		void Onclick(int type, int id, int face_value);
	}

	private BroadcastReceiver orderReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Without a lister the broadcast is dropped before parsing.
			if (mLister == null) {
				return;
			}
			JSONObject json;
			try {
				json = JSON.parseObject(intent.getStringExtra("context"));
			} catch (Exception e) {
				return;
			}
			if (json == null) {
				return;
			}
			// Missing keys read as 0 through getIntValue; e.g. {"type":3} calls Onclick(3, 0, 0).
			mLister.Onclick(json.getIntValue("type"), json.getIntValue("id"),
					json.getIntValue("face_value"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		Syswidth = mScreenWidth;
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter("Order_Message");
		// On API 33 and above the receiver is registered not exported, so only this app and the
		// system can deliver to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(orderReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(orderReceiver, filter);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; unregistering a receiver that was not
		// registered throws IllegalArgumentException.
		unregisterReceiver(orderReceiver);
	}

	public void setOrder_BoradCastReceiver_Lister(Order_BoradCastReceiver_Lister lister) {
		mLister = lister;
	}

	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/***
	 * 连接提示框
	 */
	@Override
	public void showProgress() {
		// Touches outside the dialog do not close it, and a call while it is showing does nothing.
		if (mDialog == null) {
			mDialog = new CustomDialog(this);
			mDialog.setCanceledOnTouchOutside(false);
		}
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	// 取消浮动的加载动画
	@Override
	public void hideProgress() {
		// Does nothing before the first showProgress or when the dialog is already hidden.
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}

	// 去登录
	public void GoLogin() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}

	public void showDialog(String titile, String content, String btn1tx, String btn2tx,
			View.OnClickListener clickListener1, View.OnClickListener clickListener2) {
		// The buttons do not close the dialog themselves; the passed listeners have to call
		// hideDialog.
		builder = new AlertDialog.Builder(this);
		View DialogView = getLayoutInflater().inflate(R.layout.dialog_view, null);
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
		dialog = builder.show();
		btn1_layout.setOnClickListener(clickListener1);
		btn2_layout.setOnClickListener(clickListener2);
	}

	public void hideDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 当前版本名，如 "1.0"
	 */
	public String getVersion() {
		try {
			// A lookup failure returns an empty string instead of throwing.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public ImageLoader getmImageLoad() {
		return ImageLoader.getInstance();
	}

	/**
	 * 加载网络图片，加载中、失败和地址为空时显示 resId
	 */
	public void disPlay(ImageView view, String url, int resId) {
		// One resId serves loading, failure and an empty URL; images are cached in memory and on
		// disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(resId)
				.showImageOnFail(resId).showImageForEmptyUri(resId).cacheInMemory(true)
				.cacheOnDisk(true).build();
		getmImageLoad().displayImage(url, view, options);
	}

	/**
	 * 添加Fragment
	 */
	public void addFragment(int addId, Fragment fragment) {
		// The class-name tag is what findFragmentByTag and getFragmentByClass look up; commit runs
		// later, so the tag is found only after the transaction has executed.
		getSupportFragmentManager().beginTransaction()
				.add(addId, fragment, fragment.getClass().getName()).commit();
	}

	/**
	 * 添加顶层Fragment，返回键退回
	 */
	public void addBackFragment(int addId, Fragment fragment) {
		// The back-stack entry uses the same tag, so back pops this fragment off.
		String tag = fragment.getClass().getName();
		getSupportFragmentManager().beginTransaction().add(addId, fragment, tag)
				.addToBackStack(tag).commit();
	}

	public void attachFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().attach(fragment).commit();
	}

	public void detachFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().detach(fragment).commit();
	}

	public void removeFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().remove(fragment).commit();
	}

	public void replaceFragment(int addId, Fragment fragment) {
		// Uses the class-name tag too, so the page can be found again by class while it stays
		// added.
		getSupportFragmentManager().beginTransaction()
				.replace(addId, fragment, fragment.getClass().getName()).commit();
	}

	public void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().show(fragment).commit();
	}

	public void hideFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().hide(fragment).commit();
	}

	/**
	 * 按类名找Fragment，没有时新建一个
	 */
	public Fragment getFragmentByClass(Class<?> clss) {
		// Reuses an added fragment with this class tag, else creates one with the no-argument
		// constructor; if creation fails it returns null.
		Fragment fragment = findFragmentByTag(clss);
		if (fragment == null) {
			try {
				fragment = (Fragment) clss.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return fragment;
	}

	public Fragment findFragmentByTag(Class<?> clss) {
		FragmentManager manager = getSupportFragmentManager();
		return manager.findFragmentByTag(clss.getName());
	}

	@Override
	public void httpLoad(Class<? extends ICommand> iCommand) {
		// No request object and no progress dialog.
		httpLoad(iCommand, null, false);
	}

	@Override
	public void httpLoad(Class<? extends ICommand> iCommand, boolean isshowProgress) {
		httpLoad(iCommand, null, isshowProgress);
	}

	@Override
	public void httpLoad(Class<? extends ICommand> iCommand, Request req, boolean isshowProgress) {
		if (isshowProgress) {
			showProgress();
		}
		// The executor reports back to this activity's onSuccess or onError.
		CommandExecutor.getInstance().executeCommand(iCommand, req, this);
	}

	@Override
	public void onSuccess(Response response) {
		// Base handling only hides progress; reading the response is left to subclasses.
		hideProgress();
	}

	@Override
	public void onError(Response response) {
		hideProgress();
	}
}
