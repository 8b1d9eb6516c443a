/*
 * Runs a call-a-technician screen on a Baidu map. onCreate resolves a fixed city and keyword
 * through a POI search, marks the first hit as `point` and sets IsNextStep. onResume, given an
 * open_id and saved coordinates in AppConstValues, fills the user panel and loads nearby
 * technicians, whose markers and ids land in points and Technician_idsList. The call button
 * toggles between calling (type 1) and cancelling (type 2), each sending GetCall with those ids.
 * While calling, `runnable` ticks a timer in an info window at `point` every second, sharing
 * layout, IsRun, recLen and mInfoWindow with onClick.
 */
package cn.sylavik.zhizule.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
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

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlTechnicianCallRequest;
import com.sylavik.contentle.interfaces.request.ZzlTechnicianNearRequest;
import com.sylavik.contentle.interfaces.response.ZzlCommonAccountLoginResponse;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianOneResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.UUID;

public class OnCallActivity extends BaseActivity implements OnClickListener{
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView address_tx,username_tx,phonenum_tx;
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	boolean isFirstLoc = true;
	private ImageView close;
	private InfoWindow mInfoWindow;
	/**
	 * -1 marks that no coordinate has been resolved yet; the POI callback or the first location
	 * fix overwrites both.
	 */
	private double latitude = -1,longitude = -1;
	/**
	 * A non-null builder tells onReceiveLocation that a dialog was already built, so the GPS
	 * prompt is not stacked on top of it; only the dialog_confirm_layout branch clears it again.
	 */
	private Builder builder;
	private AlertDialog dialog = null;
	private Button call_btn,confirm_btn;
	private RelativeLayout Call_phone_layout;
	private ArrayList<LatLng> points = new ArrayList<LatLng>();// 存放 点
	/**
	 * Seconds elapsed since the current call started, advanced by `runnable` and reset to 0 on
	 * cancel or at the fifth tick.
	 */
	private int recLen = 0;
	private Handler handler = new Handler();
	private TextView time_tx;
	private FrameLayout check_layout;
	private LatLng point;
	/**
	 * Non-null exactly while a call is in progress; onClick uses it together with the button text
	 * to choose between starting and cancelling.
	 */
	private LinearLayout layout = null;
	/**
	 * Gates `runnable`: when false, a queued tick does nothing and does not post itself again,
	 * which ends the loop.
	 */
	private boolean IsRun = false;
	private OnInfoWindowClickListener listener = null;
	private View DialogView = null;
	private LinearLayout user_layout;
	/**
	 * Set once a position is known, from the POI callback or a location fix; until then the call
	 * button only shows a wait message.
	 */
	private boolean IsNextStep = false;
	private PoiSearch mPoiSearch = null;
	private ArrayList<ZzlTechnicianOneResponse> dataList = new ArrayList<ZzlTechnicianOneResponse>();
	/**
	 * Temporary order id sent with every GetCall; it is regenerated on each new call, and a cancel
	 * reuses it so both requests refer to the same call.
	 */
	private String uuid = ""; 
	/**
	 * 1 for a call and 2 for a cancel, written just before GetCall reads it.
	 */
	private int type = -1;
	private ArrayList<Integer> Technician_idsList = new ArrayList<Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK must be initialized before setContentView inflates the layout containing the
		// MapView.
		SDKInitializer.initialize(getApplication());
		setContentView(R.layout.call_activity);
		findViews();
		GetCoordinate("杭州市", "示例路1号");
	}

	private void findViews() {
		close = (ImageView) findViewById(R.id.close);
		mMapView = (MapView) findViewById(R.id.bmapView);
		username_tx = (TextView) findViewById(R.id.username_tx);
		phonenum_tx = (TextView) findViewById(R.id.phonenum_tx);
		address_tx = (TextView)findViewById(R.id.address_tx);
		user_layout = (LinearLayout) findViewById(R.id.user_layout);
		call_btn = (Button) findViewById(R.id.call_btn);
		check_layout = (FrameLayout) findViewById(R.id.check_layout);
		findViewById(R.id.user_info_layout).setOnClickListener(this);
		findViewById(R.id.check_close).setOnClickListener(this);
		mBaiduMap = mMapView.getMap();
		mMapView.setVisibility(View.GONE);
		mMapView.showZoomControls(false);
		mMapView.setVisibility(View.VISIBLE);
		close.setOnClickListener(this);
		call_btn.setOnClickListener(this);
		check_layout.setOnClickListener(this);
		// Both fields keep their layout text when the stored value is empty.
		if(!"".equals(AppConstValues.username)){
			username_tx.setText(AppConstValues.username);
		}
		if(!"".equals(AppConstValues.phonenum)){
			phonenum_tx.setText(AppConstValues.phonenum);
		}
	}
	
	/**
	 * Starts continuous location updates with GPS, bd09ll coordinates, a 1000 ms interval and
	 * address lookup, delivering each fix to myListener.
	 */
	private void setBaiduMap(){
		mBaiduMap.setMyLocationEnabled(false);
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.close:
			finish();
			break;
		case R.id.user_info_layout:
			Intent intent1 = new Intent();
			intent1.setClass(mActivity, SelAddressActivity.class);
			startActivity(intent1);
			break;
		case R.id.call_btn:
			if(IsNextStep){
				String btn_tx = call_btn.getText().toString();
				
				// Both the button text and `layout` must agree, so a press whose text and state
				// disagree falls through and does nothing.
				if("呼叫技师".equals(btn_tx) && layout == null){
					uuid = UUID.randomUUID().toString();
					type = 1;
					call_btn.setText("取消呼叫");
					layout = new LinearLayout(getApplicationContext());
					layout.setBackgroundResource(R.drawable.poi_bk);
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
					View poiview = inflater.inflate(R.layout.poi_layout, null);
					time_tx = (TextView)poiview.findViewById(R.id.time_tx);
					listener = new OnInfoWindowClickListener(){

						@Override
						public void onInfoWindowClick() {
						}
						
					};
					layout.addView(poiview);
					// The window is reused only when none exists; once `runnable` ticks it
					// rebuilds mInfoWindow every second.
					if(mInfoWindow == null){
						mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(layout),point,0,listener);
					}
					time_tx.setText("00:00");
					mBaiduMap.showInfoWindow(mInfoWindow);
					// The first tick is one second out, so the window shows 00:00 until then.
					handler.postDelayed(runnable, 1000);
					IsRun = true;
					GetCall();
				}else if("取消呼叫".equals(btn_tx) && layout != null){
					type = 2;
					call_btn.setText("呼叫技师");
					mBaiduMap.hideInfoWindow();
					layout.removeAllViews();
					layout = null;
					IsRun = false;
					recLen = 0;
					// time_tx still points into the poi view that was just detached, so this only
					// resets the stale label for the next call.
					time_tx.setText("00:00");
					check_layout.setVisibility(View.GONE);
					GetCall();
				}
			}else{
				showToast("正在获取当前位置，请稍等");
			}
			break;
		case R.id.check_layout:
			ShowOrder();
			break;
		case R.id.check_close:
			check_layout.setVisibility(View.GONE);
			break;
		case R.id.confirm_btn:
			Intent intent = new Intent();
			intent.setClass(OnCallActivity.this, ConfirmOrder2Activity.class);
			startActivity(intent);
			break;
		// Registered only on the no-GPS dialog built by setGPS; clearing builder lets
		// onReceiveLocation prompt again later.
		case R.id.dialog_confirm_layout:
			dialog.dismiss();
			dialog = null;
			builder = null;
			Intent intent_gps = new Intent();
			intent_gps.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			intent_gps.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent_gps);
			} catch (ActivityNotFoundException ex) {
				// Devices without a location-settings screen fall back to the general settings
				// screen, and a second failure is swallowed.
				intent_gps.setAction(Settings.ACTION_SETTINGS);
				try {
					startActivity(intent_gps);
				} catch (Exception e) {
				}
			}
			break;
		// Registered on the order dialog from ShowOrder and opens the dialer with the number
		// prefilled rather than placing the call.
		case R.id.Call_phone_layout:
			Uri uri = Uri.parse("tel:"+"123456789");
            Intent intent_call = new Intent(Intent.ACTION_DIAL,uri);
            startActivity(intent_call);
			break;
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A fix without a city, or one arriving after onDestroy nulled mMapView, is treated as
			// no position: the address panel is cleared and a GPS dialog is offered when GPS is
			// off and no dialog is pending.
			if(location.getCity() == null || mMapView == null){
				if(!getGPS() && builder == null){
					setGPS();
				}
				user_layout.setVisibility(View.GONE);
				address_tx.setText("还没有地址，请添加地址");
				return;
			}
			IsNextStep = true;
		    String city_cn = location.getCity();
		    address_tx.setText(location.getAddrStr());
			// Only the first good fix centres the map at zoom 15 and drops the marker; the client
			// is then stopped, so later fixes mostly only refresh the address text.
			if (isFirstLoc) {
				isFirstLoc = false;
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				point = new LatLng(latitude, longitude);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, 15);
				mBaiduMap.animateMapStatus(u);
	    		LayoutInflater inflater = getLayoutInflater();  
	    		View view2 = inflater.inflate(R.layout.aaa, null);
				mBaiduMap.addOverlay(new MarkerOptions().anchor(0.5f, 0.5f)
						.perspective(true).position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.current_position_ico)));
				mLocClient.stop();
				mBaiduMap.setMyLocationEnabled(false);
				mMapView.setVisibility(View.VISIBLE);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Adds a technician marker and recentres the map on it, so when called in a loop the last
	 * point ends up in view.
	 */
	private void showPoint(BaiduMap mBaiduMap,LatLng point,int zoom){
		mBaiduMap.addOverlay(new MarkerOptions().anchor(0.5f, 0.5f)
				.perspective(true).position(point).icon(
						BitmapDescriptorFactory.fromResource(R.drawable.map_technician_ico)));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newLatLngZoom(point, zoom));
	}
	/**
	 * Timer loop: each run re-posts itself before the checks, so it keeps going until IsRun turns
	 * false or recLen reaches 3600, the 60:00 cap.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (IsRun) {
				if (recLen < 3600) {
					recLen++;
					// For example recLen 75 gives 75 / 60 = 1 and 75 % 60 = 15, shown as "01:15".
					int curminute = recLen / 60;
					int cursecond = recLen % 60;
					String curTimeString = String.format("%02d:%02d", curminute,
							cursecond);
					time_tx.setText(curTimeString);
					handler.postDelayed(this, 1000);
					// fromView draws the layout into a bitmap once, so the updated timer text only
					// appears in a freshly built InfoWindow.
					mInfoWindow = null;
					mInfoWindow = new InfoWindow(
							BitmapDescriptorFactory.fromView(layout), point, 0,
							listener);
					if (mBaiduMap != null && mInfoWindow != null) {
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
					// At the fifth tick the call ends as if cancelled but without a GetCall,
					// check_layout is shown and the order dialog opens; recLen drops to 0 and
					// IsRun to false, so the already-posted next tick does nothing.
					if(recLen == 5){
						call_btn.setText("呼叫技师");
						check_layout.setVisibility(View.VISIBLE);
						mBaiduMap.hideInfoWindow();
						layout.removeAllViews();
						layout = null;
						IsRun = false;
						recLen = 0;
						ShowOrder();
					}
					// The 120-second prompt offers to keep calling, which only hides the dialog,
					// or to switch to ReservationServiceActivity.
					if(recLen == 120){
						showDialog("还没有技师抢单吗？", "快试试预约上门，更多技师和项目等着", "继续呼叫", "预约上门", new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								hideDialog();
							}
						}, new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent_reservation = new Intent();
								intent_reservation.setClass(mActivity,ReservationServiceActivity.class);
								startActivity(intent_reservation);
								hideDialog();
							}
						});
					}
				}

			} 

		}
	};
	
	/**
	 * Builds the order dialog and routes its dial and confirm views through onClick; the dialog
	 * kept in `dialog` is the one returned by show().
	 */
	private void ShowOrder(){
		builder = new AlertDialog.Builder(this);
		View view = getLayoutInflater().inflate(R.layout.order, null);
		builder.setView(view).create();
		Call_phone_layout = (RelativeLayout)view.findViewById(R.id.Call_phone_layout);
		confirm_btn = (Button)view.findViewById(R.id.confirm_btn);
		Call_phone_layout.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
		dialog = builder.show();
	}

	/**
	 * The dialog's only listener is dialog_confirm_layout, handled in onClick, which dismisses it
	 * and opens location settings.
	 */
	private void setGPS() {
		builder = new AlertDialog.Builder(this);
		DialogView = getLayoutInflater().inflate(R.layout.no_gps_layout, null);
		DialogView.findViewById(R.id.dialog_confirm_layout)
				.setOnClickListener(this);
		builder.setView(DialogView).create();
		dialog = builder.show();
	}

	/**
	 * Reports only whether the GPS provider is enabled; network location is not considered.
	 */
	private boolean getGPS() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gpsEnabled = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gpsEnabled;
	}

	/**
	 * Resolves an address by city POI search and takes the first result as the current position;
	 * an empty or null result only shows a toast and leaves point and IsNextStep unchanged.
	 */
	private void GetCoordinate(String city,String address) {
		mPoiSearch = PoiSearch.newInstance();
		OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
			public void onGetPoiResult(PoiResult result) {
				if (result.getAllPoi() == null
						|| result.getAllPoi().size() <= 0) {
					showToast("地址不够详细，请检查");
					return;
				}else{
					latitude = result.getAllPoi().get(0).location.latitude;
					longitude = result.getAllPoi().get(0).location.longitude;
					point = new LatLng(latitude, longitude);
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(point, 15);
					mBaiduMap.animateMapStatus(u);
		    		LayoutInflater inflater = getLayoutInflater();  
		    		View view2 = inflater.inflate(R.layout.aaa, null);
					mBaiduMap.addOverlay(new MarkerOptions().anchor(0.5f, 0.5f)
							.perspective(true).position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.current_position_ico)));
					IsNextStep = true;
				}
			}

			public void onGetPoiDetailResult(PoiDetailResult result) {
			}
		};
		mPoiSearch.searchInCity((new PoiCitySearchOption().city(city).keyword(address).pageNum(0)));
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
	}

	//根据经纬度查找附近技师
	private void GetTechnicianNearTask() {
		mActivity.showProgress();
		ZzlTechnicianNearRequest request = new ZzlTechnicianNearRequest();
		request.setLongitude(AppConstValues.LONGITUDE);
		request.setLatitude(AppConstValues.LATITUDE);
		
		String request_json = JSON.toJSONString(request);
        String url = RequestParamUtils
                .GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_TECHNICIAN_NEAR, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				// The body is decoded with Gson into Result wrapping a list of technicians, though
				// the request was encoded with fastjson.
				Type type = new TypeToken<Result<ArrayList<ZzlTechnicianOneResponse>>>() {}.getType();
				Result<ArrayList<ZzlTechnicianOneResponse>> result = new Gson()
						.fromJson(response.getData().toString(), type);
				// Technician_idsList is rebuilt in the same order as points. GetCall sends
				// these ids to the server, so an address with no technicians near leaves it empty.
				Technician_idsList.clear();
				points.clear();
				// A non-zero errcode or null data leaves points and the id list empty and dataList
				// holding the previous response.
				if (result.getErrcode() == 0 && result.getData() != null) {
					dataList.clear();
					dataList.addAll(result.getData());
					if(dataList == null || dataList.size() <= 0){
						showToast("附近没有技师，请重新选择地址");
						return;
					}
					for(int i = 0;i < dataList.size();i++){
						points.add(new LatLng(dataList.get(i).getLatitude(),dataList.get(i).getLongitude()));
						// Zoom 19 is applied per marker, so the map finishes centred on the last
						// technician in the response.
						showPoint(mBaiduMap,points.get(i),19);
						Technician_idsList.add(dataList.get(i).getId());
					}
				} else {
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}

		});
	}

	//呼叫技师
	private void GetCall() {
		// Sends the current uuid, type and technician ids; a successful response is only checked
		// for a non-zero errcode, which is shown as a toast.
		showProgress();
		ZzlTechnicianCallRequest request = new ZzlTechnicianCallRequest();
		request.setAddress_id(AppConstValues.SEL_USER_ADDRESS_ID);
		request.setOpen_id(AppConstValues.open_id);
		
		request.setTemp_orderid(uuid);
		request.setType(type);
		String Technician_ids = "";
		// Joins the ids with commas, for example [3, 7, 9] gives "3,7,9"; an empty list sends the
		// initial empty string.
		for(int i = 0;i < Technician_idsList.size();i++){
			if(i == 0){
				Technician_ids = String.valueOf(Technician_idsList.get(0));
			}else{
				Technician_ids += ","+String.valueOf(Technician_idsList.get(i));
			}
		}
		request.setTechnician_ids(Technician_ids);
		String request_json = JSON.toJSONString(request);
        String url = RequestParamUtils
                .GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_CALL, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {}.getType();
				Result<ZzlCommonAccountLoginResponse> result = new Gson()
						.fromJson(response.getData().toString(), type);
				if (result.getErrcode() != 0) {
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}

		});
	}
	
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		// Re-enables ticking for a timer loop that is still posted, but posts nothing itself, so
		// an ended loop stays ended.
		IsRun = true;
		// No open_id means no selected address, so the panel is hidden and no technician lookup is
		// made.
		if("".equals(AppConstValues.open_id)){
			user_layout.setVisibility(View.GONE);
			address_tx.setText("还没有地址，请添加地址");
		}else{
			// Positive coordinates count as a saved address, which is re-fetched on every resume
			// so returning from SelAddressActivity reloads technicians.
			if(AppConstValues.LATITUDE > 0 && AppConstValues.LONGITUDE > 0){
				user_layout.setVisibility(View.VISIBLE);
				username_tx.setText(AppConstValues.SEL_USER_NAME);
				phonenum_tx.setText(AppConstValues.SEL_USER_PHONE);
				address_tx.setText(AppConstValues.SEL_USER_ADDRESS);
				GetTechnicianNearTask();
			}else{
				user_layout.setVisibility(View.GONE);
				address_tx.setText("还没有地址，请添加地址");
			}
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if(mPoiSearch != null){
			mPoiSearch.destroy();
		}
		mMapView.onDestroy();
		// Nulling the view makes a location fix arriving after destruction take the early-return
		// branch in onReceiveLocation.
		mMapView = null;
		// Stops any queued timer tick from updating views after the activity is gone.
		IsRun = false;
		super.onDestroy();
	}

}
