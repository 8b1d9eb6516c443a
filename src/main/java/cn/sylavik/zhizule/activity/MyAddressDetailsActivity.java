/*
 * Shows one saved delivery address handed over in the launching Intent, and lets the user go back,
 * open the edit screen with the same values, or make this address the default through an HTTP
 * request. findViews fills the labels from Intent extras and decides whether the set-default bar
 * is shown. onClick routes the taps, and setEditAddressTask posts the request and closes the
 * screen when the server answers with errcode 0. A second part wires a push-message banner: the
 * callback stores the message type and id in Mytype and Cid and shows the banner for five seconds,
 * and a tap on the banner reads those two fields to pick a screen to open.
 */
package cn.sylavik.zhizule.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.VibratorUtil;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlCustomerEditConsigeeRequest;
import com.sylavik.contentle.interfaces.response.ZzlCommonAccountLoginResponse;

import java.lang.reflect.Type;

public class MyAddressDetailsActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout left_layout;
	private RelativeLayout right_layout;
	private TextView detailed_address;//详细地址
	private TextView area_tx;
	private TextView name_tx;
	private TextView phone_tx;
	private RelativeLayout bottom_layout;
	/**
	 * -1 is kept when the Intent carries no coordinate, and is forwarded unchanged to the edit
	 * screen.
	 */
	private double latitude=-1;//纬度
	private double longitude=-1;//经度
	private SQLiteDatabase db;
	/**
	 * Sent as the address id both to the edit screen and in the set-default request; it stays -1
	 * if the extra is missing.
	 */
	private int useradd_id=-1;//地址ID
	/**
	 * 1 marks the current default address; any other value, including the -1 fallback, keeps the
	 * set-default bar visible.
	 */
	private int addrdefault=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addresss_details);
		// Both calls look views up in the layout, so they must follow setContentView.
		findViews();
		addBroadcasereriviceOnLister();
	}

	private void findViews() {
		left_layout = (RelativeLayout) findViewById(R.id.left_layout);
		right_layout= (RelativeLayout) findViewById(R.id.right_layout);
		detailed_address=(TextView) findViewById(R.id.detailed_address);
		area_tx=(TextView) findViewById(R.id.area_tx);
		name_tx=(TextView) findViewById(R.id.name_tx);
		phone_tx=(TextView) findViewById(R.id.phone_tx);
		bottom_layout=(RelativeLayout) findViewById(R.id.bottom_layout);
		
		left_layout.setOnClickListener(this);
		right_layout.setOnClickListener(this);
		// area_layout has no case in onClick, so a tap on it reaches default and does nothing.
		findViewById(R.id.area_layout).setOnClickListener(this);
		bottom_layout.setOnClickListener(this);
		
		// A missing string extra gives the label null text, and a missing numeric extra gives -1.
		Intent intent=getIntent();
		name_tx.setText(intent.getStringExtra("username"));
		phone_tx.setText(intent.getStringExtra("phone_number"));
		area_tx.setText(intent.getStringExtra("area_code"));
		detailed_address.setText(intent.getStringExtra("detaddress"));
		latitude=intent.getDoubleExtra("latitude", -1);//纬度
		longitude=intent.getDoubleExtra("longitude", -1);//经度
		useradd_id=intent.getIntExtra("useradd_id", -1);
		addrdefault=intent.getIntExtra("addrdefault", -1);
		// With the bar GONE it cannot be tapped, so setEditAddressTask is only reachable for an
		// address that is not already the default.
		if(addrdefault==1){//默认地址
			bottom_layout.setVisibility(RelativeLayout.GONE);
		}else{
			bottom_layout.setVisibility(RelativeLayout.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			//左上角返回按钮
			MyAddressDetailsActivity.this.finish();
			break;
		case R.id.right_layout:
			//右上角编辑按钮
			Intent intent=new Intent();
			intent.setClass(MyAddressDetailsActivity.this, AddAddressActivity.class);
			intent.putExtra("useradd_id", useradd_id);
			intent.putExtra("name", name_tx.getText().toString());//联系人
			intent.putExtra("phonenum", phone_tx.getText().toString());//联系电话
			intent.putExtra("area", area_tx.getText().toString());
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			intent.putExtra("area_code", area_tx.getText().toString());
			intent.putExtra("detailed_address", detailed_address.getText().toString());//详细地址
			intent.putExtra("addrdefault", addrdefault);//1是默认地址
			MyAddressDetailsActivity.this.startActivity(intent);
			// Finishing here means that leaving the edit screen returns to the screen below this
			// one, not to this details view.
			MyAddressDetailsActivity.this.finish();
			break;
		case R.id.bottom_layout:
			// An empty open_id counts as not logged in, so the user is sent to login and no
			// request is made.
			if(!"".equals(AppConstValues.open_id)){
				setEditAddressTask();
			}else{
				GoLogin();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 修改默认收货地址请求接口
	 */
	private void setEditAddressTask() {
		// Both callbacks hide the progress indicator, so every outcome of the request closes it.
		mActivity.showProgress();
		ZzlCustomerEditConsigeeRequest request = new ZzlCustomerEditConsigeeRequest();
		request.setUseradd_id(useradd_id);
		request.setOpen_id(AppConstValues.open_id);
		// Only the id, the open_id and this flag are set; this screen only ever sends 1.
		request.setAddrdefault(1);//设为默认地址
		String request_json = JSON.toJSONString(request);
		// The same JSON string builds the URL and is also sent as the POST body.
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.EDIT_MYADDRESS,request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				// The anonymous TypeToken subclass keeps the generic argument so Gson can build
				// the nested Result type; only errcode and errmsg are read from it.
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {}.getType();
				Result<ZzlCommonAccountLoginResponse> result = new Gson().fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0) {
					showToast("修改成功");
					MyAddressDetailsActivity.this.finish();
				} else {
					// Either session error code opens login, and the server message is still shown
					// afterwards.
					if (result.getErrcode() == AppConstValues.ERRCODE1
							|| result.getErrcode() == AppConstValues.ERRCODE2) {
						mActivity.GoLogin();
					}
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				// An error with no data only hides the progress, with no message.
				if(response.getData()!=null){
					showToast(response.getData().toString());
				}
			}
		});
	}

	
	/**
	 * Banner state: the broadcast callback writes Cid and Mytype and the banner click reads them;
	 * -1 before any message matches no case.
	 */
	protected LinearLayout message_layout;// 消息提示框
	private ImageView close_btn;
	private TextView order_message_text1;
	protected int Cid = -1;
	protected int Mytype = -1;

	/**
	 * 消息提示框
	 */
	protected void addBroadcasereriviceOnLister() {
		message_layout = (LinearLayout) findViewById(R.id.message_layout);
		close_btn = (ImageView) findViewById(R.id.close_btn);
		order_message_text1 = (TextView) findViewById(R.id.order_message_text1);
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				message_layout.setVisibility(View.GONE);
			}
		});

		message_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only type 3 (an order, with Cid as order_id) and type 4 (an information item,
				// with Cid as informa_id) open a screen; types 1, 2 and 5 do nothing on tap.
				switch (Mytype) {
				case 1:
					break;
				case 2:
					break;
				case 3:
					Intent orderSucceedIntent = new Intent(mActivity,
							OrderSucceedActivity.class);
					orderSucceedIntent
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					orderSucceedIntent.putExtra("order_id", Cid);
					orderSucceedIntent.putExtra("classname", "Push");
					startActivity(orderSucceedIntent);
					break;
				case 4:
					Intent informaintent = new Intent(mActivity,
							ADailyReadingDetailsActivity.class);
					informaintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					informaintent.putExtra("informa_id", Cid);
					startActivity(informaintent);
					break;
				default:
					break;
				}
			}
		});
		// The listener is registered on mActivity, so each new message overwrites the stored type
		// and id before any tap on the banner.
		mActivity.setOrder_BoradCastReceiver_Lister(new Order_BoradCastReceiver_Lister() {
			@Override
			public void Onclick(int type, int id, int face_value) {
				Mytype = type;
				Cid = id;
				switch (type) {
				case 1:
					order_message_text1.setText("你有一个新的活动信息,请点击查看");
					VibratorUtil.msgVibrate(mActivity);
					break;
				case 2:
					order_message_text1.setText("你有一新的系统公告,请点击查看");
					VibratorUtil.msgVibrate(mActivity);
					break;
				case 3:
					order_message_text1.setText("你有一笔订单发生了变化,请点击查看");
					VibratorUtil.orderVibrate(mActivity);
					break;
				case 4:
					order_message_text1.setText("你有一条新的资讯信息,请点击查看");
					VibratorUtil.msgVibrate(mActivity);
					break;
				case 5:
					// The amount is built before setText runs, so if changeF2Y throws, the banner
					// keeps its earlier text; this case has no vibration.
					try {
						order_message_text1
								.setText("恭喜您获得一张"
										+ StringHelper.changeF2Y(face_value
												+ "")
										+ "元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				// Shown for every type, so an unknown type shows whatever text was last set.
				message_layout.setVisibility(View.VISIBLE);
				Animation mAnimation = AnimationUtils.loadAnimation(
						MyAddressDetailsActivity.this.mContext,
						R.anim.message_rotate_in);
				message_layout.setAnimation(mAnimation);
				// Each message schedules its own hide after 5000 ms and earlier pending hides are
				// not cancelled, so a second message within five seconds can be hidden early.
				message_layout.postDelayed(new Runnable() {
					@Override
					public void run() {
						message_layout.setVisibility(View.GONE);
					}
				}, 5000);
			}
		});
	}
}
