/*
 * Shows a Baidu map centred on the device's location, marks the service stations that the server
 * returns for the located city plus "planned" stations read from a JSON text file, and shows info
 * windows when the location icon or a marker is tapped. onResume sets up the map, the location
 * client and the listeners, starts a background download of the planned-station file, and on the
 * first start checks the server's latest app version. The location listener writes the city,
 * coordinates and address into the shared AppConstValues fields, and GetTechnicianStationList then
 * sends those values to the server. The station lists and the Marker_index fields are shared by
 * the marker-click and map-status listeners. Worker threads report back through MyHandler, and a
 * push-message banner is driven by a callback registered on the hosting activity.
 */
package cn.sylavik.zhizule.fragments;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.activity.ADailyReadingDetailsActivity;
import cn.sylavik.zhizule.activity.DescriptionListActivity;
import cn.sylavik.zhizule.activity.MyOrderActivity;
import cn.sylavik.zhizule.activity.OrderSucceedActivity;
import cn.sylavik.zhizule.activity.SelectCityActivity;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.base.BaseFragment;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.http.HttpGeneranCmd2;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.models.VersionResponse;
import cn.sylavik.zhizule.service.UpdateService;
import cn.sylavik.zhizule.utils.IsNetworkAvailable;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.VibratorUtil;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMyLocationClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlTechnicianStationRequest;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianStationResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class IndexFragment extends BaseFragment implements OnClickListener{
	/**
	 * Located city with the "市" suffix cut off; passed to SelectCityActivity and
	 * DescriptionListActivity.
	 */
	private String city="";
	private TextureMapView mMapView;
	private BaiduMap mBaiduMap;
	private UiSettings mUiSettings;
	private RelativeLayout precontract_layout,on_call_layout,overlay_layout;
	private LinearLayout city_layout,test_layout;
	private TextView city_tx,current_position_tx;
	private RelativeLayout switchover_layout,switchover_btn_layout;
	private TextView switchover_title;
	
	/**
	 * 0 means the station list has not been requested since the last pause. onPause resets it to
	 * 0, and each path that calls GetTechnicianStationList sets it to 1 first, so one resume
	 * triggers at most one request.
	 */
	private int initPost=0;//是否是第一次进入
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	boolean isFirstLoc = true;// 是否首次定位
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private int zoom=14;//地图的缩放等级
	/**
	 * Stations from the server in server order; element 0 is shown as the nearest station in the
	 * location-icon window.
	 */
	private ArrayList<ZzlTechnicianStationResponse> dataList=new ArrayList<ZzlTechnicianStationResponse>();//服务点列表
	
	private TextView name_tx,distance_tx,technician_num_tx,text_tx;//infowindow中的信息
	private View overlayView,overlayView2,view;
	private InfoWindow infowindow_park,infowindow_park2;
	/**
	 * Record which info window is open so onMapStatusChangeStart can rebuild it. Marker_index
	 * indexes dataList, Marker_index2 indexes dataTxtList, Marker_index3 is set to 0 for the
	 * location window, and -1 means none. offset is the vertical pixel offset used for windows
	 * anchored on station markers.
	 */
	private int Marker_index=-1,Marker_index2=-1,Marker_index3=0,offset=-110;
	/**
	 * station_id and siteName are set when a station marker is tapped or its window is rebuilt,
	 * and toDescriptionListActivity reads them.
	 */
	private int station_id;//当前服务点的id
	private String siteName;//当前服务点的名称
	
	/**
	 * The text file holds a JSON array of planned stations, which MyHandler parses on DOWN_TXT.
	 */
	private String TXT_URL=cn.sylavik.zhizule.common.Constants.BASE_URL + "/technician_station.txt";
	/**
	 * Written by the downTxtFile worker thread and read in MyHandler after the DOWN_TXT message
	 * hands it over.
	 */
	private String TXT_STR;//获取正在筹划中的站点信息 
	/**
	 * Kept apart from the download codes 1 to 3 because all of them share mHandler.
	 */
	private static final int DOWN_TXT=10001;
	private ArrayList<ZzlTechnicianStationResponse> dataTxtList=new ArrayList<ZzlTechnicianStationResponse>();//正在筹划中站点列表
	
	/**
	 * The default Handler constructor binds to the looper of the thread that builds this fragment,
	 * so handleMessage runs there and not on the download threads.
	 */
	private MyHandler mHandler=new MyHandler(mActivity);
	/**
	 * Told whether test_layout is being touched; set from outside through
	 * setBaiduMapCallBackListener.
	 */
	private BaiduMapCallBackListener mBaiduMapCallBack;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The Baidu SDK has to be initialised before the layout containing the TextureMapView is
		// inflated. Map and location setup waits until onResume.
		SDKInitializer.initialize(mActivity.getApplication());
		view=inflater.inflate(R.layout.index_fragment, container, false);
		findViews();
		test_layout=(LinearLayout) view.findViewById(R.id.test_layout);
		
		addBroadcasereriviceOnLister();
		return view;
	}
	/**
	 * Only these four views get this fragment as their click listener, and onClick dispatches on
	 * their ids.
	 */
	private void findViews() {
		city_layout=(LinearLayout) view.findViewById(R.id.city_layout);
		precontract_layout=(RelativeLayout) view.findViewById(R.id.precontract_layout);
		on_call_layout=(RelativeLayout) view.findViewById(R.id.on_call_layout);
		city_tx=(TextView) view.findViewById(R.id.city_tx);
		current_position_tx=(TextView) view.findViewById(R.id.current_position_tx);
		mMapView = (TextureMapView) view.findViewById(R.id.bmapView);
		switchover_layout=(RelativeLayout) view.findViewById(R.id.switchover_layout);
		switchover_btn_layout=(RelativeLayout) view.findViewById(R.id.switchover_btn_layout);
		switchover_title=(TextView) view.findViewById(R.id.switchover_title);
		
		city_layout.setOnClickListener(this);
		precontract_layout.setOnClickListener(this);
		on_call_layout.setOnClickListener(this);
		switchover_btn_layout.setOnClickListener(this);
	}
	/**
	 * Each case opens the screen for the tapped control. The city picker gets the current located
	 * city as the "city" extra.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_btn:
			Intent intent_Orde=new Intent();
			intent_Orde.setClass(mActivity, MyOrderActivity.class);
			startActivity(intent_Orde);
			break;
		case R.id.city_layout://切换城市
			Intent intent=new Intent();
			intent.setClass(mActivity, SelectCityActivity.class);
			intent.putExtra("city", city);
			startActivity(intent);
			break;
		case R.id.switchover_btn_layout://切换城市
			Intent intent_switchover=new Intent();
			intent_switchover.setClass(mActivity, SelectCityActivity.class);
			intent_switchover.putExtra("city", city);
			startActivity(intent_switchover);
			break;
		case R.id.precontract_layout://我要预约
			Intent intent_reservation=new Intent();
			intent_reservation.setClass(mActivity, ReservationServiceFragment.class);
			startActivity(intent_reservation);
			break;
		case R.id.on_call_layout://我要叫号
			// On-call swaps the R.id.add_fragment container to the fragment that
			// getFragmentByClass returns for OnCallSelAddressFragment.
			replaceFragment(R.id.add_fragment,getFragmentByClass(OnCallSelAddressFragment.class));
			break;
		}
	}
	
	/**
	 * Replaces any earlier listener. A null value just turns off the touch reports in
	 * setBaiduMapListener.
	 */
	public void setBaiduMapCallBackListener(BaiduMapCallBackListener mBaiduMapCallBack){
		this.mBaiduMapCallBack=mBaiduMapCallBack;
	}
	
	/**
	 * Runs on every resume while the network is available. It locks rotation, turns on the
	 * my-location layer in NORMAL mode with the direction arrow and the default icon, sets zoom
	 * 14, and then starts a fresh location client.
	 */
	private void setBaiduMap() {
		mBaiduMap = mMapView.getMap();
		mUiSettings = mBaiduMap.getUiSettings();
		//不允许旋转
		mUiSettings.setRotateGesturesEnabled(false);
		//开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		//普通定位模式
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
        //地图缩放等级
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build()));
		
		// The application context is used so the client does not hold the activity. myListener
		// receives every fix.
		mLocClient = new LocationClient(mActivity.getApplicationContext());
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);//打开gps
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		// bd09ll is the Baidu coordinate system the map uses, so a fix can be drawn as is and
		// compared directly with marker positions.
		option.setCoorType("bd09ll");
		// Asks for a fix every 5000 ms, but the listener stops the client after the first fix it
		// handles.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// Asks for a fix right away instead of waiting for the first scan interval.
		mLocClient.requestLocation();
		
		//隐藏地图自带的缩放控件
		int childCount = mMapView.getChildCount();
		 // Looks through the map view's direct children for the built-in ZoomControls and hides
		 // the first one found.
		 View zoom = null;
		 for (int i = 0; i < childCount; i++) {
		     View child = mMapView.getChildAt(i);
		     if (child instanceof ZoomControls) {
		           zoom = child;
		           break;
		        }
		  }
		 zoom.setVisibility(View.GONE);
	}
	
	private void setBaiduMapListener() {
		LayoutInflater inflater1 = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Two detached views are reused for all windows. overlayView shows station details and is
		// turned into a bitmap so its window can take clicks. overlayView2 holds one line of text
		// for the location and planned-station windows.
		overlayView = inflater1.inflate(R.layout.overlay_layout, null);
		
		name_tx=(TextView) overlayView.findViewById(R.id.name_tx);
		distance_tx=(TextView) overlayView.findViewById(R.id.distance_tx);
		technician_num_tx=(TextView) overlayView.findViewById(R.id.technician_num_tx);
		overlay_layout=(RelativeLayout) overlayView.findViewById(R.id.overlay_layout);
		
		overlayView2 = inflater1.inflate(R.layout.overlay_layout2, null);
		text_tx=(TextView) overlayView2.findViewById(R.id.text_tx);
		
		overlay_layout.setOnClickListener(this);
		// Gives the detached views wrap-content layout params before the map measures them for
		// info windows.
		overlayView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		overlayView2.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		// Reports true for every action except ACTION_UP (including cancel) and false on
		// ACTION_UP. It returns false so the touch still reaches the views beneath.
		test_layout.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()== MotionEvent.ACTION_UP){  
	                 if(mBaiduMapCallBack!=null){
	                	 mBaiduMapCallBack.onFinish(false);
	                 }
                }else{
                	 if(mBaiduMapCallBack!=null){
	                	 mBaiduMapCallBack.onFinish(true);
	                 }
                }				
				return false;
			}
		});
		
		// Tapping the location icon clears the station indices and shows the nearest-station text
		// anchored at the stored coordinates. It does nothing until dataList has entries.
		mBaiduMap.setOnMyLocationClickListener(new OnMyLocationClickListener() {
			@Override
			public boolean onMyLocationClick() {
				if(dataList!=null&&dataList.size()>0){//点击定位图标
					Marker_index=-1;Marker_index2=-1;Marker_index3=0;
					// Turns the distance into km with one decimal. For example, 2345 becomes
					// 2345/100, rounds to 23, then 23/10.0 gives 2.3 km.
					text_tx.setText("附近距离您最近"+Math.rint(dataList.get(0).getDistance()/100)/10.0+"km的站点："+dataList.get(0).getName()+"服务点");
					// The -20 y offset lifts the window a little above the location icon.
					infowindow_park2 = new InfoWindow(overlayView2,new LatLng(AppConstValues.LATITUDE,AppConstValues.LONGITUDE), -20);
					mBaiduMap.showInfoWindow(infowindow_park2);
				}
				return false;
			}
		});
		
		// No Marker objects are stored, so the tapped marker is identified by exact coordinate
		// equality: first with the stored location, then with each server station, then with each
		// planned station. Within each list, the first station with equal coordinates wins.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				
				if(marker.getPosition().latitude==AppConstValues.LATITUDE&&
   					 marker.getPosition().longitude==AppConstValues.LONGITUDE){//点击定位图标
					
					Marker_index=-1;Marker_index2=-1;Marker_index3=0;
					text_tx.setText("附近距离您最近"+Math.rint(dataList.get(0).getDistance()/100)/10.0+"km的站点："+dataList.get(0).getName()+"服务点");
					infowindow_park2 = new InfoWindow(overlayView2,new LatLng(AppConstValues.LATITUDE,AppConstValues.LONGITUDE), -20);
					mBaiduMap.showInfoWindow(infowindow_park2);
   				 }
				
				for(int i=0;i<dataList.size();i++){//点击服务点图标
					if(marker.getPosition().latitude==dataList.get(i).getStation_latitude()&&
						marker.getPosition().longitude==dataList.get(i).getStation_longitude()){

					 	// The bitmap form of InfoWindow accepts a click listener, and tapping the
					 	// window opens the description list for this station.
					 	BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(overlayView);
						infowindow_park = new InfoWindow(bitmap, marker.getPosition(), offset,new OnInfoWindowClickListener() {
							@Override
							public void onInfoWindowClick() {
								toDescriptionListActivity();
							}
						});
						// Records the station's dataList index so a later map move can rebuild
						// this same window.
						Marker_index=i;Marker_index2=-1;Marker_index3=-1;
						name_tx.setText(dataList.get(i).getName()+"服务点");
						distance_tx.setText(Math.rint(dataList.get(i).getDistance()/100)/10.0+"km");
						// Colours only the count digits orange. For 3 technicians the text is
						// "3位技师可约", indexOf gives 0, and the span covers 0 to 1.
						String num=dataList.get(i).getTechnician_size()+"";
						String technician_num=num+"位技师可约";
						int fstart = technician_num.indexOf(num);
						int fend = fstart + num.length();
						SpannableStringBuilder style = new SpannableStringBuilder(technician_num);
						style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), fstart, fend,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						technician_num_tx.setText(style);
						// Kept for toDescriptionListActivity when the window is tapped.
						station_id=dataList.get(i).getId();
						siteName=dataList.get(i).getName();
						mBaiduMap.showInfoWindow(infowindow_park);
						break;
					}
				}
				
				// Planned stations have no details, so they only get the fixed "planned" text in
				// the plain window.
				for(int i=0;i<dataTxtList.size();i++){//点击正在筹划中服务点图标
					if(marker.getPosition().latitude==dataTxtList.get(i).getStation_latitude()&&
						marker.getPosition().longitude==dataTxtList.get(i).getStation_longitude()){
						Marker_index=-1;Marker_index2=i;Marker_index3=-1;
						text_tx.setText("该服务点正在筹划中，敬请期待");
						infowindow_park2 = new InfoWindow(overlayView2,marker.getPosition(), offset);
						mBaiduMap.showInfoWindow(infowindow_park2);
						break;
					}
				}
				return false;
			}
		});
		
		// When a pan or zoom starts, the window recorded by the index fields is rebuilt and shown
		// again from the stored list entry.
		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
				// A station window is rebuilt at the station's own coordinates, and its name,
				// distance, technician count, id and name fields are filled again from dataList.
				if(Marker_index>=0){
					infowindow_park = null;
					BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(overlayView);
					infowindow_park = new InfoWindow(bitmap,new LatLng(dataList.get(Marker_index).getStation_latitude(),dataList.get(Marker_index).getStation_longitude()), offset,new OnInfoWindowClickListener() {
						@Override
						public void onInfoWindowClick() {
							toDescriptionListActivity();
						}
					});
					if(mBaiduMap!=null){
						mBaiduMap.showInfoWindow(infowindow_park);
					}
					name_tx.setText(dataList.get(Marker_index).getName()+"服务点");
					distance_tx.setText(Math.rint(dataList.get(Marker_index).getDistance()/100)/10.0+"km");
					String num=dataList.get(Marker_index).getTechnician_size()+"";
					String technician_num=num+"位技师可约";
					int fstart = technician_num.indexOf(num);
					int fend = fstart + num.length();
					SpannableStringBuilder style = new SpannableStringBuilder(technician_num);
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), fstart, fend,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					technician_num_tx.setText(style);
					station_id=dataList.get(Marker_index).getId();
					siteName=dataList.get(Marker_index).getName();
				}else if(Marker_index2>0){//正在筹划中的服务点
					text_tx.setText("该服务点正在筹划中，敬请期待");
					infowindow_park2 = new InfoWindow(overlayView2,new LatLng(dataTxtList.get(Marker_index2).getStation_latitude(),dataTxtList.get(Marker_index2).getStation_longitude()), offset);
					mBaiduMap.showInfoWindow(infowindow_park2);
				}else if(Marker_index3>0){//定位图标
					text_tx.setText("附近距离您最近"+Math.rint(dataList.get(0).getDistance()/100)/10.0+"km的站点："+dataList.get(0).getName()+"服务点");
					infowindow_park2 = new InfoWindow(overlayView2,new LatLng(AppConstValues.LATITUDE,AppConstValues.LONGITUDE), -20);
					mBaiduMap.showInfoWindow(infowindow_park2);
				}
			}
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
				
			}
		});
				
		// A tap on empty map clears Marker_index and hides the window. Marker_index2 and
		// Marker_index3 keep their values.
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
			@Override
			public void onMapClick(LatLng point) {
				// Without this reset, the next map move would bring back the station window the
				// user just dismissed.
				Marker_index=-1;
				mBaiduMap.hideInfoWindow();
			}
		});
		
	}
	/*
	 * 去服务列表
	 */
	private void toDescriptionListActivity(){
		// Uses the city and the station id and name from the last tapped or rebuilt station
		// window.
		Intent intent_description=new Intent();
		intent_description.setClass(mActivity, DescriptionListActivity.class);
		intent_description.putExtra("city", city);
		intent_description.putExtra("station_id", station_id);
		intent_description.putExtra("title_name", siteName);
		startActivity(intent_description);
	}
	
	/**
	 * 显示静态覆盖物1
	 * @param point
	 */
	private void showPoint1(LatLng point) {
		// Adds a marker with the location_1 icon at the point. It is used for server stations, and
		// the marker is not stored.
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.location_1);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions()
														 .position(point)
														 .icon(bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
	}
	/**
	 * 显示静态覆盖物2
	 * @param point
	 */
	private void showPoint2(LatLng point) {
		// Same as showPoint1 but with the location_2 icon, which is used for planned stations.
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.location_2);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions()
														 .position(point)
														 .icon(bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
	}
	/**
	 * Resets initPost so the next resume may request the station list again, then hides the map
	 * and pauses its rendering along with the fragment.
	 */
	@Override
	public void onPause() {
		if(mMapView!=null){
			initPost=0;
			mMapView.setVisibility(View.INVISIBLE);
			mMapView.onPause();
		}
		super.onPause();
	}
	@Override
	public void onResume() {
		if(mMapView!=null){
			// The map stays hidden for 500 ms after resuming and is then shown again by a runnable
			// on the plain handler.
			mMapView.setVisibility(View.INVISIBLE);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mMapView.setVisibility(View.VISIBLE);
				}
			}, 500);			
			mMapView.onResume();
		}
		//判断网络是否可用
		if(IsNetworkAvailable.isNetworkAvailable(mActivity)){
			// Map, location client and listeners are built again on each resume with network
			// access.
			setBaiduMap();
			setBaiduMapListener();
			/*============获取正在筹划中的站点信息===========*/
			Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						downTxtFile(TXT_URL);
					}
			});
			thread.start();
			/*============是否更新===========*/
			if(AppConstValues.IS_START==0){
				AppConstValues.IS_START=1;
				getVersionTask();
			}
		}else{
			// With no network, "否" closes the dialog and "是" opens the wireless settings. No map,
			// location client or listeners are set up on this resume.
			mActivity.showDialog("网络异常提示", "当前网络不可用，是否立即开始连接网络?", "否", "是",new OnClickListener() {
				@Override
				public void onClick(View view) {
					mActivity.hideDialog();	
				}
			}, new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent mIntent = null;
					// Above SDK 10 the public settings action is used. Older versions name the
					// settings component directly.
					if (Build.VERSION.SDK_INT > 10) {
						mIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
					} else {
						mIntent = new Intent();
						ComponentName comp = new ComponentName(
								"com.android.settings",
								"com.android.settings.WirelessSettings");
						mIntent.setComponent(comp);
					}
					startActivity(mIntent);
				}
		});		
			
		}
		
		/*============是否可以预约===========*/
		city_tx.setText(AppConstValues.current_gps_city);
		// Only "杭州" is served. It hides the switch-city banner and requests stations if none are
		// loaded and no request has been made since the last pause.
		if("杭州".equals(AppConstValues.current_gps_city)){
			switchover_layout.setVisibility(View.GONE);
			if(initPost==0){
				initPost=1;
				if(dataList==null||dataList.size()==0){
					GetTechnicianStationList();
				}
			}

		}
		/*============是否可以预约===========*/
		super.onResume();
	}

	/**
	 * Stops location, turns off the location layer and destroys the map. mMapView is then nulled,
	 * which the location listener checks so it can drop late fixes.
	 */
	@Override
	public void onDestroy() {
		if(mLocClient!=null){
			mLocClient.stop();//关闭mlocclient定位
		}
		// 关闭定位图层
		if(mBaiduMap!=null){
			mBaiduMap.setMyLocationEnabled(false);
		}
		if(mMapView!=null){
			mMapView.setVisibility(View.INVISIBLE);
			mMapView.onDestroy();
			mMapView=null;
		}
		super.onDestroy();
		/*=====释放handler所有message====*/
		mHandler.removeCallbacksAndMessages(null);
		// Clearing both handlers stops queued download messages and the delayed visibility
		// runnable from onResume from running after mMapView is null.
		handler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Handles one fix per client start, because it calls stop at the end. It updates the address
	 * text, the map position, the shared location values and the switch-city banner.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null){
				// With no fix, or after the map is destroyed, the city falls back to "杭州" and the
				// address shows a failure message.
				AppConstValues.current_gps_city="杭州";
				city_tx.setText("杭州");
				current_position_tx.setText("获取当前位置失败");
				return;
			}
			if(location.getAddrStr()!=null){
				current_position_tx.setText(location.getAddrStr().toString());
			}else{
				current_position_tx.setText("获取当前位置失败");
			}
			
			// The fix's accuracy radius sets the size of the accuracy circle around the location
			// icon.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			isFirstLoc = false;
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);//将地图定位到当前位置
			// With a city in the fix, the city, coordinates, address and location description are
			// stored in AppConstValues, which the station request and the location window read.
			if(location.getCity()!=null&&location.getCity().length()>0){
				String cityname = location.getCity();
				// Cuts the city name at "市". For example, "杭州市" becomes "杭州". A name without "市"
				// stays whole.
				city=cityname.split("市")[0];
				city_tx.setText(city);
				AppConstValues.current_gps_city=city;
				// The stored coordinates are also what the marker-click listener compares against
				// to spot a tap on the location icon.
				AppConstValues.LONGITUDE=location.getLongitude();
				AppConstValues.LATITUDE=location.getLatitude();
				AppConstValues.NowAddress=location.getAddrStr();
				AppConstValues.NowDetailAddress=location.getLocationDescribe();
				/*============是否可以预约===========*/
				if(!"杭州".equals(city)){
					// A city other than "杭州" gets a centred long toast built from the extralimital
					// layout showing that city name, and no station request is made.
					Toast toast=new Toast(mActivity.getApplicationContext());
					toast.setGravity(Gravity.CENTER, 0, 0);
					View poiview=mActivity.getLayoutInflater().inflate(R.layout.extralimital,null);
					TextView city_name=(TextView) poiview.findViewById(R.id.city_name);
					city_name.setText(city);
					toast.setView(poiview);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();					
				}else if(initPost==0){
					// In "杭州", stations are requested once per resume cycle, and the request uses
					// the coordinates stored just above.
					initPost=1;
					GetTechnicianStationList();
				}
				/*============是否可以预约===========*/				
			}else{
				// With no city in the fix, "杭州" is assumed and stations are requested. The stored
				// coordinates are not updated in this branch.
				AppConstValues.current_gps_city="杭州";
				city_tx.setText("杭州");
				if(initPost==0){
					initPost=1;
					GetTechnicianStationList();
				}
			}
			//是否可以预约
			if("杭州".equals(AppConstValues.current_gps_city)){
				// The switch-city banner appears for any city other than "杭州" and names that city.
				switchover_layout.setVisibility(View.GONE);
			}else{
				switchover_title.setText(AppConstValues.current_gps_city+"地区还未开通服务，请切换");
				switchover_layout.setVisibility(View.VISIBLE);
			}
			// Stopping here means only one fix is handled each time setBaiduMap starts the client.
			mLocClient.stop();
		}
		public void onReceivePoi(BDLocation location) {}
	}
	
	/**
	 * 获取并标记全部服务点
	 */
	private void GetTechnicianStationList(){
		// The progress indicator shown here is hidden in both the success and error callbacks.
		mActivity.showProgress();
		ZzlTechnicianStationRequest reqRequest=new ZzlTechnicianStationRequest();
		reqRequest.setCityName(AppConstValues.current_gps_city);
		reqRequest.setLatitude(AppConstValues.LATITUDE);
		reqRequest.setLongitude(AppConstValues.LONGITUDE);
		// The request body is the fastjson form of the request object, carrying the city and the
		// stored coordinates, and it is also passed into the URL builder.
		String request_json = JSON.toJSONString(reqRequest);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_TECHNICIAN_STATIONLIST, request_json);
		HttpGeneranCmd cmd=new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				// Gson needs the TypeToken to keep the nested generic type
				// Result<ArrayList<ZzlTechnicianStationResponse>>.
				Type type = new TypeToken<Result<ArrayList<ZzlTechnicianStationResponse>>>(){}.getType();  
				Result<ArrayList<ZzlTechnicianStationResponse>> result = new Gson().fromJson(response.getData().toString(), type);
				// On errcode 0, dataList is replaced by the server list, a marker is added for
				// each station, and the nearest-station window is opened at the user's position.
				// Otherwise the server's errmsg is toasted.
				if(result.getErrcode()==0&&result.getData()!=null){
					dataList.clear();
					dataList.addAll(result.getData());
					for(int i=0;i<result.getData().size();i++){//地图上标记服务点的位置
						showPoint1(new LatLng(result.getData().get(i).getStation_latitude(), result.getData().get(i).getStation_longitude()));
					}
					if(dataList!=null&&dataList.size()>0){
						text_tx.setText("附近距离您最近"+Math.rint(dataList.get(0).getDistance()/100)/10.0+"km的站点："+dataList.get(0).getName()+"服务点");
						infowindow_park2 = new InfoWindow(overlayView2,new LatLng(AppConstValues.LATITUDE,AppConstValues.LONGITUDE), -20);
						mBaiduMap.showInfoWindow(infowindow_park2);
					}
				}else{
					showToast(result.getErrmsg());
				}
				
			}
			
			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				if(response.getData()!=null){
					showToast(response.getData().toString());
				}
			}
		});
	}

	/**
	 * Banner views. Mytype and Cid hold the type and id of the last pushed message, and the
	 * banner's click handler reads them.
	 */
	protected LinearLayout message_layout1;
	private ImageView close_btn;
	private TextView order_message_text1;
	protected int Cid=-1,Mytype=-1;
	/**
	 * 检测到消息都会执行的
	 */
	protected void addBroadcasereriviceOnLister() {
		/*消息通知*/
		message_layout1=(LinearLayout) view.findViewById(R.id.message_layout);
		// Wires the banner's close button and click handler, then registers the callback through
		// which the activity delivers pushed messages.
		close_btn= (ImageView) view.findViewById(R.id.close_btn);
		order_message_text1=(TextView) view.findViewById(R.id.order_message_text1);
		close_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				message_layout1.setVisibility(View.GONE);
			}
		});
		// Only types 3 (order) and 4 (news) open a screen, each with the stored id. Types 1, 2 and
		// 5 do nothing on tap.
		message_layout1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (Mytype) {
				case 1://来自活动
                    break;
				case 2://系统公告
                    break;
				case 3://来自订单
					Intent intent3 = new Intent(mActivity,OrderSucceedActivity.class);
          			intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          			intent3.putExtra("order_id", Cid);
          			intent3.putExtra("classname","Push");
          			startActivity(intent3);
				    break;
				case 4://来自新闻资讯
					Intent intent4 = new Intent(mActivity, ADailyReadingDetailsActivity.class);
		            intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            intent4.putExtra("informa_id", Cid);
		            startActivity(intent4);
                    break;
				}
			}
		});
		// Each message stores its type and id, sets the banner text for the type, vibrates (type 5
		// does not), and shows the banner with an animation.
		mActivity.setOrder_BoradCastReceiver_Lister(new BaseActivity.Order_BoradCastReceiver_Lister() {
			@Override
			public void Onclick(int type, int id,int face_value) {
				Mytype=type;
				Cid=id;
				switch (type) {
				case 1://来自活动
						order_message_text1.setText("你有一个新的活动信息,请点击查看");
						VibratorUtil.msgVibrate(mActivity);
                    break;
				case 2://系统公告
					    order_message_text1.setText("你有一新的系统公告,请点击查看");
					    VibratorUtil.msgVibrate(mActivity);
                    break;
				case 3://来自订单
					order_message_text1.setText("你有一笔订单发生了变化,请点击查看");
					VibratorUtil.orderVibrate(mActivity);
				    break;
				case 4://来自新闻资讯
					order_message_text1.setText("你有一条新的资讯信息,请点击查看");
					VibratorUtil.msgVibrate(mActivity);
                    break;
                case 5://来自优惠劵
                	// If the face-value conversion throws, the exception is printed and the banner
                	// is shown with whatever text it already had.
                	try {
						order_message_text1.setText("恭喜您获得一张"+StringHelper.changeF2Y(face_value+"")+"元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
					} catch (Exception e) {
						e.printStackTrace();
					}
                    break;	
				}
				// Every message posts its own hide runnable, which hides the banner 5000 ms after
				// that message.
				message_layout1.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.message_rotate_in);
				message_layout1.setAnimation(anim);
				//消息显示5s后消失
				message_layout1.postDelayed(new Runnable() {	
					@Override
					public void run() {
						message_layout1.setVisibility(View.GONE);
					}
				}, 5000);
			}
		});
		
	}
	
	/**
	 * Sends an empty JSON object to the version endpoint with "queryLatest" and the stored
	 * open_id. Error responses are toasted.
	 */
	private void getVersionTask(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		String request_json = JSON.toJSONString(params);
		String url = RequestParamUtils.GetRequestUrl2(cn.sylavik.zhizule.common.Constants.APP_VERSION_LIST, 
				request_json,"queryLatest",AppConstValues.open_id);
		HttpGeneranCmd2 cmd = new HttpGeneranCmd2(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				Type type = new TypeToken<VersionResponse>(){}.getType();
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
				versionResponse=gson.fromJson(response.getData().toString(),type);
				// Only a code of 0 with data present leads to a comparison. The result is kept in
				// versionResponse for updateAPK.
				if(versionResponse.getCode()==0&&versionResponse.getData()!=null){
					String currentVersion=mActivity.getVersion();
					String latestVersion=versionResponse.getData().getVersion();
					// Splits at the first dot only, into a major part and the rest. For example,
					// "1.2.10" becomes "1" and "2.10".
					String[] currentVersionArr=currentVersion.split("\\.", 2);
					String[] latestVersionArr=latestVersion.split("\\.", 2);
					// A higher latest major always updates. With equal majors, the rest is
					// compared segment by segment. For example, current "1.2.9" against latest
					// "1.2.10" gives 9 minus 10, which is negative, so it updates. A lower latest
					// major never updates.
					if(Integer.parseInt(latestVersionArr[0])>Integer.parseInt(currentVersionArr[0])){
						updateAPK(versionResponse.getData().getDownload_url());
					}else{
						if(Integer.valueOf(latestVersionArr[0]).equals(Integer.valueOf(currentVersionArr[0]))){//主版本号相同
							if(compareVersion(currentVersionArr[1],latestVersionArr[1])>=0){//当前版本大于等于最新版本时不更新
							}else{
								updateAPK(versionResponse.getData().getDownload_url());
							}
						}
					}
				}
			}
			@Override
			public void onError(Response response) {
				if(response.getData()!=null){
					showToast(response.getData().toString());
				}
			}
		});
	}
	/**
	 * Must be set by getVersionTask before updateAPK runs, because updateAPK reads the upgrade
	 * strategy and URL from it.
	 */
	private VersionResponse versionResponse;

	// 逐段按整数比较版本号，如 "2.10" 大于 "2.9"，缺少的段按0算
	private static int compareVersion(String x, String y){
		// Returns the difference of the first unequal segment, so only its sign matters. A segment
		// that is not a number throws NumberFormatException.
		String[] xs=x.split("\\."), ys=y.split("\\.");
		for(int i=0;i<Math.max(xs.length, ys.length);i++){
			int d=(i<xs.length?Integer.parseInt(xs[i]):0)-(i<ys.length?Integer.parseInt(ys[i]):0);
			if(d!=0){
				return d;
			}
		}
		return 0;
	}
	
	/**
	 * Strategy 1 offers an optional update through a dialog. Strategy 2 starts a forced download
	 * behind a non-cancellable progress dialog. Any other value does nothing.
	 */
	private void updateAPK(final String download_url) {
		switch (versionResponse.getData().getUpgrade_strategy()) {
		case 1:
			mActivity.showDialog("发现新版本","预约更便捷！体验更优！还不快来更新！", "取消", "确定",
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							mActivity.hideDialog();
						}
					},
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							// IS_DOWNLOAD is a process-wide flag, so a second confirm while it is
							// 1 only shows a "downloading" toast instead of starting UpdateService
							// again.
							if(AppConstValues.IS_DOWNLOAD==0){
								AppConstValues.IS_DOWNLOAD=1;
								Intent updateIntent = new Intent(mActivity, UpdateService.class);  
								updateIntent.putExtra("titleId",R.string.app_name); 
								updateIntent.putExtra("formClass","MainActivity");
								updateIntent.putExtra("url", download_url);
								mActivity.startService(updateIntent);  
							}else{
								showToast("正在下载最新的版本，请稍等！");
							}
							mActivity.hideDialog();
						}
					});
			break;
		case 2:
			// The dialog cannot be cancelled and shows horizontal progress. It is closed by down()
			// on success or by DOWN_FAIL.
			pBar = new ProgressDialog(mActivity);
			pBar.setTitle("强制更新");
			pBar.setMessage("检测到您当前的版本需要强制更新才能使用我们的服务！");
			pBar.setCancelable(false);
			pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			downFile(versionResponse.getData().getDownload_url());
			break;
		default:
			break;
		}		
	}
	/** 
	 * 判断指定的服务是否处于运行状态 
	 * */  
	public static boolean isServiceRunning(Context mContext,String className) {  
		// Looks through at most 30 running services and compares each one's class name with
		// className exactly.
		boolean isRunning = false;  
		ActivityManager activityManager = (ActivityManager) mContext  
		        .getSystemService(Context.ACTIVITY_SERVICE);  
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager  
		        .getRunningServices(30);  
		
		if (serviceList.size()<=0) {  
		    return false;  
		}  
		for (int i = 0; i < serviceList.size(); i++) {  
		    if (serviceList.get(i).service.getClassName().equals(className) == true) {  
		        isRunning = true;  
		        break;  
		    }
		}  
		return isRunning;  
	}
	

	/**
	 * Plain handler for main-thread posts: the delayed map visibility and down().
	 */
	private Handler handler= new Handler();
	private ProgressDialog pBar;
	/**
	 * Message codes the download thread sends to mHandler. They share that handler with DOWN_TXT.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	/**
	 * The download loop keeps reading while this is false.
	 */
	private boolean interceptFlag = false;
	/**
	 * downFile writes this file in the app-specific external files directory, and update() opens
	 * the same path.
	 */
	private String apkName="ServiceApp(yonghuduan).apk";

	/**
	 * Shows the progress dialog, then downloads on a new thread with the Apache HttpClient and
	 * reports progress, completion or failure through mHandler.
	 */
	protected void downFile(final String url) {
		pBar.show();
		new Thread() {
			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						// Writes into getExternalFilesDir(null) under apkName, so update() can
						// find the file at the same place.
						File file = new File(mActivity.getExternalFilesDir(null),
								apkName);

						fileOutputStream = new FileOutputStream(file);

						// Reads in 1024-byte chunks and sends a progress message after each read.
						byte[] buf = new byte[1024];
						int ch = -1;
						int count = 0;
						do {
							int numread = is.read(buf);
							count += numread;
							// Percentage of the content length read so far. For example, 51200 of
							// 102400 bytes gives 50.
							int value=(int) ((float)count / length * 100);
							Message msg=Message.obtain();
							msg.what=DOWN_UPDATE;
							msg.obj=value;
							mHandler.sendMessage(msg);
							// 读到流末尾时通知下载完成
							if (numread == ch) {
								Message msg2=Message.obtain();
								msg2.what=DOWN_OVER;
								mHandler.sendMessage(msg2);
								break;
							}
							// Runs only after the end-of-stream check, so the -1 returned at the
							// end is never used as a write length.
							fileOutputStream.write(buf, 0, numread);
						} while (!interceptFlag);

					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					is.close();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					// Protocol and I/O errors both cancel the dialog and show a failure toast
					// through DOWN_FAIL.
					mHandler.sendEmptyMessage(DOWN_FAIL);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(DOWN_FAIL);
				}

			}
		}.start();
	}
	
	/**
	 * Runs the download results on the fragment's thread: progress updates, install on completion,
	 * a failure toast, and parsing and marking of the planned stations.
	 */
	private class MyHandler extends Handler{

		private WeakReference<Context> reference; 
		public MyHandler(Context context){
			reference = new WeakReference<Context>(context); 
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				// The progress value travels as a boxed Integer in msg.obj and is read back
				// through its string form.
				pBar.setProgress(Integer.valueOf(msg.obj.toString()));
				break;
			case DOWN_OVER:
				down();
				break;
			case DOWN_FAIL:
				pBar.cancel();
				showToast("下载失败，请稍后再试");
				break;
			// Parses TXT_STR as a JSON array of stations. Bad JSON is printed and leaves the
			// previous planned list as it was.
			case DOWN_TXT:
				Type type = new TypeToken<ArrayList<ZzlTechnicianStationResponse>>(){}.getType();  
				ArrayList<ZzlTechnicianStationResponse> result;
				try{
					result =new Gson().fromJson(TXT_STR, type);
				}catch(JsonSyntaxException e){//站点文件格式有误
					e.printStackTrace();
					break;
				}
				// A good parse replaces the planned list, and each entry gets a location_2 marker.
				// Earlier markers are not removed.
				dataTxtList.clear();
				if(result!=null){
					dataTxtList.addAll(result);
				}
				if(dataTxtList!=null&&dataTxtList.size()>0){//显示正在筹划中的
					for(int i=0;i<dataTxtList.size();i++){
						showPoint2(new LatLng(dataTxtList.get(i).getStation_latitude(), dataTxtList.get(i).getStation_longitude()));
					}
				}
				break;
			}
			
		}
		
	}
	/**
	 * Closes the progress dialog and then opens the installer, both from a runnable on the plain
	 * handler.
	 */
	protected void down() {
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}

	protected void update() {
		// Asks the system to open the downloaded file as an Android package, which starts the
		// package installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(mActivity.getExternalFilesDir(null), apkName)),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	 /**
	  * Opens a GET with a 20 s connect timeout. It returns the body stream only on HTTP 200, and
	  * returns null for any other code or if reading the code throws. Errors from building the URL
	  * or opening the connection propagate as IOException.
	  */
	 public InputStream getInputStream(String url_path) throws IOException{  
         URL url;  
         InputStream is=null;  
         url=new URL(url_path);  
         if(url!=null){  
             /** 
              * 通过HTTP请求得到返回流 
              */  
             HttpURLConnection httpURLConn=(HttpURLConnection)url.openConnection();   
             // 设置URL请求超时时间为 20秒 
             httpURLConn.setConnectTimeout(20 * 1000);   
             // 设置提交方式为 GET  
             httpURLConn.setRequestMethod("GET");   
             //得到输入流 
             httpURLConn.setDoInput(true);  
             try{  
                 //得到返回码  
                 if(httpURLConn.getResponseCode()==HttpURLConnection.HTTP_OK){   
                     is=httpURLConn.getInputStream();   
                 }  
             }catch(Exception e){  }  
         }  
         return is;  
     }
	 
	 /**
	  * Runs on the worker thread that onResume starts. It reads the whole file into TXT_STR and
	  * signals DOWN_TXT only if the text is not empty. Errors are printed and nothing is sent, so
	  * the planned markers stay as they are.
	  */
	 private void downTxtFile(String txt_url) {  
		 InputStream in;  
		 try {  
			 URL url = new URL(txt_url);  
			 HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
			 in = conn.getInputStream();  
			 BufferedReader sb = new BufferedReader(new InputStreamReader(in));  
			 String str;  
			 StringBuffer stringBuffer = new StringBuffer();  
			 // Lines are joined without separators, which leaves a JSON array's meaning unchanged.
			 while ((str = sb.readLine()) != null) {  
				 stringBuffer.append(str);  
			 }  
			 TXT_STR = stringBuffer.toString();  
			 if(TXT_STR!=null&&TXT_STR.length()>0){
				 /*通知显示正在筹划中的站点*/
				 Message msg=Message.obtain();
				 msg.what=DOWN_TXT;
				 mHandler.sendMessage(msg);
			 }
		 } catch (MalformedURLException e) {  
			 e.printStackTrace();  
		 } catch (IOException e) {  
			 e.printStackTrace();  
		 }  
	 } 
	 /**
	  * onFinish(true) while test_layout is being touched, and onFinish(false) when the touch is
	  * released.
	  */
	 public interface BaiduMapCallBackListener{
		 void onFinish(boolean feg);
	 }
}
