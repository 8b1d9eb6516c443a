/*
 * Hosts the home screen: a sliding menu whose entries swap pages into page_layout, plus shortcuts
 * to settings and login. On a launch where the itcase preference isStartApp is not set, it opens
 * the guide screen and returns before any layout is built. Pages are looked up by class tag
 * through BaseActivity, so a page already in the container is reused instead of rebuilt. onResume
 * refreshes the name label from the login globals, and back must be pressed twice within two
 * seconds to finish.
 */
package cn.sylavik.zhizule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.fragments.ADailyReadingFragment;
import cn.sylavik.zhizule.fragments.DiscountCouponFragment;
import cn.sylavik.zhizule.fragments.IndexFragment;
import cn.sylavik.zhizule.fragments.MoneyFragment;
import cn.sylavik.zhizule.fragments.MyAddressFragment;
import cn.sylavik.zhizule.fragments.MyCollectFragment;
import cn.sylavik.zhizule.fragments.MyOrderFragment;
import cn.sylavik.zhizule.getui.PushManagers;
import cn.sylavik.zhizule.views.SlidingMenu;

/**
 * 首页：侧滑菜单和各个页面
 */
public class MainActivity extends BaseActivity implements OnClickListener {
	/**
	 * Public and static, so it can be reached without this activity instance; it stays null when
	 * onCreate redirects to the guide.
	 */
	public static TextView name_tx;
	private SlidingMenu id_menu;
	/**
	 * Time of the last back press that only showed the exit hint; 0 means none yet.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before the guide check, so it also runs on the launch that redirects.
		new PushManagers(this);
		if (!getSharedPreferences("itcase", Context.MODE_PRIVATE).getBoolean("isStartApp", false)) {
			startActivity(new Intent(this, GuideViewActivity.class));
			finish();
			// Returning here skips inflation, so the view fields stay unset for this finishing
			// instance.
			return;
		}
		setContentView(R.layout.activity_main);
		id_menu = (SlidingMenu) findViewById(R.id.id_menu);
		name_tx = (TextView) findViewById(R.id.name_tx);
		int[] ids = { R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6,
				R.id.layout7, R.id.setting_layout, R.id.name_tx };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		showPage(IndexFragment.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (name_tx != null) {
			// An empty open_id means logged out: the label shows the login prompt, otherwise the
			// saved phone number.
			name_tx.setText("".equals(AppConstValues.open_id) ? "登录" : AppConstValues.phonenum);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout1:
			showPage(IndexFragment.class);
			break;
		case R.id.layout2:
			showPage(MyOrderFragment.class);
			break;
		case R.id.layout3:
			showPage(MoneyFragment.class);
			break;
		case R.id.layout4:
			showPage(DiscountCouponFragment.class);
			break;
		case R.id.layout5:
			showPage(MyAddressFragment.class);
			break;
		case R.id.layout6:
			showPage(MyCollectFragment.class);
			break;
		case R.id.layout7:
			showPage(ADailyReadingFragment.class);
			break;
		case R.id.setting_layout:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.name_tx:
			// Tapping the name opens login only while logged out; when logged in it does nothing.
			if ("".equals(AppConstValues.open_id)) {
				GoLogin();
			}
			break;
		}
	}

	/**
	 * Gets the page by class tag, reusing one already added, applies page-specific setup, and
	 * replaces page_layout only when that page is not already added; the menu closes either way,
	 * so tapping the current page just hides the menu.
	 */
	private void showPage(Class<?> cls) {
		Fragment fragment = getFragmentByClass(cls);
		// Arguments are set only on a fragment without them, so a reused instance keeps its first
		// bundle.
		if (fragment instanceof MyAddressFragment && fragment.getArguments() == null) {
			Bundle bundle = new Bundle();
			bundle.putString("classname", "main");
			fragment.setArguments(bundle);
		}
		if (fragment instanceof IndexFragment) {
			// 地图被按住时侧滑菜单不拦截手势
			((IndexFragment) fragment).setBaiduMapCallBackListener(new IndexFragment.BaiduMapCallBackListener() {
				@Override
				public void onFinish(boolean feg) {
					id_menu.requestDisallowInterceptTouchEvent(feg);
				}
			});
		}
		// Re-selecting the page already shown keeps its state instead of rebuilding it.
		if (!fragment.isAdded()) {
			replaceFragment(R.id.page_layout, fragment);
		}
		id_menu.closeMenu();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: presses at t=0 and t=1500 ms finish the screen; at t=0 and t=2500 ms the
			// second press only shows the hint again and starts a new window.
			if (System.currentTimeMillis() - exitTime > 2000) {
				showToast(getString(R.string.warn_exit_msg));
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Back is consumed here in both branches, so the default back handling never runs.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
