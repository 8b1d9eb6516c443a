/*
 * Drives the first order-confirmation step: it lets the user pick a service time and a contact
 * address, checks how far that address is from a starting point, and reports the results to the
 * host. On creation it reads its arguments, clears the shared selection in AppConstValues and
 * loads the user's address list. It then picks the single or default entry. For the "technician"
 * flow it measures a straight-line distance, asks the map SDK for a walking route, and classifies
 * the route length against server-supplied limits, fetching the limits first if they are still
 * zero. Time and address changes feed setBtnBackGround, which notifies the two registered
 * callbacks.
 */
package cn.sylavik.zhizule.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.activity.AddAddressActivity;
import cn.sylavik.zhizule.activity.SelAddressActivity;
import cn.sylavik.zhizule.base.BaseFragment;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.utils.Distance;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.views.SelectTimePopup;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlCustomerConsigeeListRequest;
import com.sylavik.contentle.interfaces.response.ZzlCustomerConsigeeListResponse;
import com.sylavik.contentle.interfaces.response.ZzlOrderDistanceResponse;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Is both the click handler for its own rows and the route-plan listener for the walking searches
 * it starts.
 */
public class ConfirmOrder1 extends BaseFragment implements
		OnClickListener, OnGetRoutePlanResultListener {
	/**
	 * Holds either the placeholder text "选择服务时间" or a date string plus the chosen time;
	 * setBtnBackGround compares against that exact placeholder.
	 */
	public TextView time_tx;
	private TextView username_tx;
	private TextView phonenum_tx;
	private TextView address_tx;
	private RelativeLayout time_layout;
	private SelectTimePopup selectTimePopup;
	private RelativeLayout user_info_layout;
	private RelativeLayout user_layout;
	private AddressCallBackListener mAddress; // 距离范围回调
	private BtnCallBackListener mBtnCallBack;
	/**
	 * Starts as the straight-line meters from Distance.getDistanceOfMeter and is overwritten by
	 * judgeDistance with the walking-route length when one is returned.
	 */
	private double distance; // 目标与原始的距离（步行路线判断后为路线距离）
	/**
	 * Together with Longitude, comes from the fragment arguments and is the start node of every
	 * walking search and straight-line measurement.
	 */
	private double Latitude; // 原始纬度
	private double Longitude; // 原始经度
	/**
	 * Stays at -1 unless the arguments supply a value; it is passed to SelectTimePopup only in the
	 * "technician" flow.
	 */
	private int technician_id = -1;
	private int operatime = -1;
	private String id_card = "";
	private int pageIndex = AppConstValues.page_index;
	private int pageSize = AppConstValues.page_size;
	/**
	 * Holds the address entries from the latest load; its emptiness decides whether tapping the
	 * address row opens the add screen or the select screen.
	 */
	private ArrayList<ZzlCustomerConsigeeListResponse> dataList = new ArrayList<ZzlCustomerConsigeeListResponse>();
	private RoutePlanSearch mSearch = null; // 路线搜索
	private AlertDialog dialog1 = null;
	private AlertDialog dialog2 = null;
	/**
	 * Holds the "classname" argument; "project" and "technician" are the values the code branches
	 * on, and only "technician" triggers distance checks.
	 */
	private String fromclass;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {// fragment的onCreateView用来绑定fragment 的界面显示
		View view = inflater.inflate(R.layout.confirm_order_1, container, false);
		time_layout = (RelativeLayout) view.findViewById(R.id.time_layout);
		user_info_layout = (RelativeLayout) view
				.findViewById(R.id.user_info_layout);
		user_layout = (RelativeLayout) view.findViewById(R.id.user_layout);
		time_tx = (TextView) view.findViewById(R.id.time_tx);
		username_tx = (TextView) view.findViewById(R.id.username_tx);
		phonenum_tx = (TextView) view.findViewById(R.id.phonenum_tx);
		address_tx = (TextView) view.findViewById(R.id.address_tx);
		time_layout.setOnClickListener(this);
		user_info_layout.setOnClickListener(this);
		// The arguments bundle must be present, since its values are read without a check; missing
		// int keys yield 0 and missing double keys yield 0.0.
		Bundle bundle = getArguments();
		fromclass = bundle.getString("classname");
		technician_id = bundle.getInt("technician_id");
		operatime = bundle.getInt("operatime");
		Latitude = bundle.getDouble("Latitude");
		Longitude = bundle.getDouble("Longitude");
		// Clears the shared selection so onResume only shows an address after the list load or an
		// address screen sets these fields again.
		AppConstValues.SEL_USER_NAME = "";
		AppConstValues.SEL_USER_PHONE = "";
		AppConstValues.SEL_USER_ADDRESS = "";
		AppConstValues.ID_CARD = "";
		if (!("").equals(AppConstValues.username)) {
			username_tx.setText(AppConstValues.username);
		}
		if (!("").equals(AppConstValues.phonenum)) {
			phonenum_tx.setText(AppConstValues.phonenum);
		}
		if (!("").equals(AppConstValues.address)) {
			address_tx.setText(AppConstValues.address);
		}
		// An empty open_id means no logged-in user, so the address list is not requested and the
		// login flow is opened instead.
		if (!("").equals(AppConstValues.open_id)) {
			GetAddressListTask();
		} else {
			mActivity.GoLogin();
		}
		// Resets the flag that onResume checks, so an address change from a previous session does
		// not trigger a distance check here.
		AppConstValues.judge_address = false;
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_layout:
		    // Without a known origin class, no popup mode can be chosen, so the tap is ignored.
		    if(fromclass==null||"".equals(fromclass)){
		    	break;
		    }
		    if("project".equals(fromclass)){
		    	// Mode 0 is used with no technician constraints, while mode 1 passes the
		    	// technician id and operatime for a technician-specific time choice.
		    	selectTimePopup = new SelectTimePopup(getActivity(),0,-1,-1);
		    }else if("technician".equals(fromclass)){
		    	selectTimePopup = new SelectTimePopup(getActivity(),1,technician_id,operatime);
		    }
			selectTimePopup.showAtLocation((View) getActivity().findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			selectTimePopup
					.setTimeCallBackListener(new SelectTimePopup.TimeCallBackListener() {
						@Override
						public void onFinish(int index, String time) {
							if (time == null || ("").equals(time)) {
								time_tx.setText("选择服务时间");
							} else {
								time_tx.setText(indexToString(index) + " "
										+ time);
							}
							setBtnBackGround();
						}
					});
			break;
		case R.id.user_info_layout:
			// With no saved addresses, the user is sent to create one and is tagged with this
			// class name; otherwise the user picks from the existing list.
			if (dataList != null && dataList.size() == 0) {
				Intent intent = new Intent();
				intent.setClass(mActivity, AddAddressActivity.class);
				intent.putExtra("classname", "ConfirmOrder1");
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(mActivity, SelAddressActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * 联系人地址列表
	 */
	private void GetAddressListTask() {
		mActivity.showProgress();
		ZzlCustomerConsigeeListRequest payload = new ZzlCustomerConsigeeListRequest();
		payload.setOpen_id(AppConstValues.open_id);
		payload.setPage_index(pageIndex);
		payload.setPage_size(pageSize);
		// The same JSON string is used to build the request URL and as the POST body.
		String content = JSON.toJSONString(payload);
		String url = RequestParamUtils
				.GetRequestUrl(
						cn.sylavik.zhizule.common.Constants.GET_ADDRESS_LIST,
						content);
		HttpGeneranCmd mHttpGeneranCmd = new HttpGeneranCmd(url);
		mHttpGeneranCmd.httpPost(content, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ArrayList<ZzlCustomerConsigeeListResponse>>>() {
				}.getType();
				Result<ArrayList<ZzlCustomerConsigeeListResponse>> result = new Gson()
						.fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0) {
					// Only the first page replaces the list; later pages would be appended to it.
					if (pageIndex == 1) {
						dataList.clear();
					}
					dataList.addAll(result.getData());
					// A single saved address is used as the selection even if it is not flagged as
					// default.
					if (dataList.size() == 1) {
						user_layout.setVisibility(View.VISIBLE);
						AppConstValues.SEL_USER_ADDRESS_ID = dataList.get(0)
								.getUseradd_id();
						AppConstValues.SEL_USER_NAME = dataList.get(0)
								.getName();
						AppConstValues.SEL_USER_PHONE = dataList.get(0)
								.getMobile();
						AppConstValues.SEL_USER_ADDRESS = dataList.get(0)
								.getArea_code()
								+ " "
								+ dataList.get(0).getDetaddress();
						AppConstValues.ID_CARD = dataList.get(0)
								.getIdentity_card_number();
						username_tx.setText(dataList.get(0).getName());
						phonenum_tx.setText(dataList.get(0).getMobile());
						address_tx.setText(dataList.get(0).getArea_code() + " "
								+ dataList.get(0).getDetaddress());
						AppConstValues.LATITUDE = dataList.get(0).getLatitude();
						AppConstValues.LONGITUDE = dataList.get(0)
								.getLongitude();
						// The -1 coordinates mark an address without a location, so no distance is
						// measured for it.
						if ("technician".equals(fromclass) && AppConstValues.LATITUDE != -1 && AppConstValues.LONGITUDE != -1) {
							distance = Distance.getDistanceOfMeter(
									Latitude, Longitude,
									AppConstValues.LATITUDE,
									AppConstValues.LONGITUDE);
							routeplanToNavi(dataList.get(0).getLatitude(),
									dataList.get(0).getLongitude());
						} 
					} else {
						// With several addresses, only the first one with addrdefault == 1 is
						// chosen; if none is flagged, nothing is selected and the views keep their
						// earlier text.
						for (int i = 0; i < dataList.size(); i++) {
							if (dataList.get(i).getAddrdefault() == 1) {
								user_layout.setVisibility(View.VISIBLE);
								AppConstValues.SEL_USER_ADDRESS_ID = dataList
										.get(i).getUseradd_id();
								AppConstValues.SEL_USER_NAME = dataList.get(i)
										.getName();
								AppConstValues.SEL_USER_PHONE = dataList.get(i)
										.getMobile();
								AppConstValues.SEL_USER_ADDRESS = dataList
										.get(i).getArea_code()
										+ " "
										+ dataList.get(i).getDetaddress();
								AppConstValues.ID_CARD = dataList.get(i)
										.getIdentity_card_number();
								username_tx.setText(dataList.get(i).getName());
								phonenum_tx.setText(dataList.get(i).getMobile());
								address_tx.setText(dataList.get(i)
										.getArea_code()
										+ " "
										+ dataList.get(i).getDetaddress());
								AppConstValues.LATITUDE = dataList.get(i)
										.getLatitude();
								AppConstValues.LONGITUDE = dataList.get(i)
										.getLongitude();
								if ("technician".equals(fromclass) && AppConstValues.LATITUDE != -1 && AppConstValues.LONGITUDE != -1) {
									distance = Distance.getDistanceOfMeter(
											Latitude, Longitude,
											AppConstValues.LATITUDE,
											AppConstValues.LONGITUDE);
									routeplanToNavi(dataList.get(i)
											.getLatitude(), dataList.get(i)
											.getLongitude());
								} 
								break;
							}
						}
					}
				} else {
					// These two error codes send the user to log in; the server message is shown
					// as a toast in every error case.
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
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}

	/**
	 * 通知距离范围与预约信息回调
	 */
	private void setBtnBackGround() {
		String sel_time = time_tx.getText().toString();
		String username = username_tx.getText().toString();
		String phone = phonenum_tx.getText().toString();
		String address = address_tx.getText().toString();
		if(mAddress != null){
			if(AppConstValues.DISTANCE_LOWER_LIMIT <= distance && distance <= AppConstValues.DISTANCE_UPPER_LIMIT){
				mAddress.onFinish(1);
			}else if(distance > AppConstValues.DISTANCE_UPPER_LIMIT){
				mAddress.onFinish(2);
			}else{
				mAddress.onFinish(0);
			}
		}
		if (!("选择服务时间").equals(sel_time) && username != null
				&& !("").equals(username) && phone != null
				&& !("").equals(phone) && address != null
				&& !("").equals(address)) {
			if(mBtnCallBack!= null){
				// The id card is taken from the shared selection at notification time, so it
				// matches whichever address was selected last.
				id_card = AppConstValues.ID_CARD;
				mBtnCallBack.onFinish(sel_time, username, phone, address, id_card);
			}
		}
	}

	/**
	 * 选择时间类型转化
	 */
	private String indexToString(int index) {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		String str = "";
		if (index == 0) {
			str = format.format(calendar.getTime());
		} else if (index == 1) {
			calendar.add(Calendar.DAY_OF_MONTH, +1);
			str = format.format(calendar.getTime());
		} else if (index == 2) {
			calendar.add(Calendar.DAY_OF_MONTH, +2);
			str = format.format(calendar.getTime());
		} else if (index == 3) {
			calendar.add(Calendar.DAY_OF_MONTH, +3);
			str = format.format(calendar.getTime());
		}
		return str;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A non-empty name means the list load or an address screen has set a selection, which is
		// shown here when returning to this fragment.
		if (!("").equals(AppConstValues.SEL_USER_NAME)) {
			user_layout.setVisibility(View.VISIBLE);
			username_tx.setText(AppConstValues.SEL_USER_NAME);
			phonenum_tx.setText(AppConstValues.SEL_USER_PHONE);
			address_tx.setText(AppConstValues.SEL_USER_ADDRESS);
			// judge_address is expected to be raised elsewhere when a new address is chosen. The
			// check runs once and the flag is cleared so later resumes do not repeat the route
			// search.
			if ("technician".equals(fromclass) && AppConstValues.judge_address) {
				distance = Distance.getDistanceOfMeter(Latitude,
						Longitude, AppConstValues.LATITUDE,
						AppConstValues.LONGITUDE);
				routeplanToNavi(AppConstValues.LATITUDE,
						AppConstValues.LONGITUDE);
				AppConstValues.judge_address = false;
			} 
		} else {
			user_layout.setVisibility(View.GONE);
			address_tx.setText("还没有地址，请添加地址");
		}
		// Runs on every resume, so the callbacks always reflect the current distance and fields,
		// even before any route result arrives.
		setBtnBackGround();
	}
	/**
	 * 规划到目标点的步行路线
	 * @param end_lat
	 * @param end_lon
	 */
	private void routeplanToNavi(double end_lat,double end_lon){
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		PlanNode stNode = PlanNode.withLocation(new LatLng(Latitude, Longitude));
		PlanNode enNode = PlanNode.withLocation(new LatLng(end_lat, end_lon));
		mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode)); 
		showProgress();
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		hideProgress();
		// Uses the first route's length only when it is positive; otherwise it falls back to the
		// straight-line distance already stored in the field.
		if (result.getRouteLines() != null && result.getRouteLines().size() > 0 && result.getRouteLines().get(0).getDistance() > 0) {
			judgeDistance(result.getRouteLines().get(0).getDistance());
		} else {
			judgeDistance(distance);
		}
	}


	/**
	 * 判断与原始点距离
	 */
	private void judgeDistance(double distance) {
		this.distance = distance;
		if(AppConstValues.DISTANCE_LOWER_LIMIT == 0 || AppConstValues.DISTANCE_UPPER_LIMIT == 0){
			GetDistance();
		}else{
			if ((AppConstValues.DISTANCE_LOWER_LIMIT <= distance) && (distance <= AppConstValues.DISTANCE_UPPER_LIMIT) ) {
				showDialog1(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideDialog1();
						mAddress.onFinish(1);
					}
				});
			} else if(distance > AppConstValues.DISTANCE_UPPER_LIMIT){
				showDialog2(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideDialog2();
						mAddress.onFinish(2);
					}
				});
			} else{
				mAddress.onFinish(0);
			}
		}
	}

	/**
	 * Shows the prompt for an address within the fee range, inserting the fixed price converted by
	 * StringHelper.changeF2Y.
	 */
	private void showDialog1(OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View DialogView = mActivity.getLayoutInflater().inflate(
				R.layout.prompt_order, null);
		RelativeLayout btn_layout = (RelativeLayout) DialogView
				.findViewById(R.id.btn_layout);
		TextView content_tx = (TextView) DialogView
				.findViewById(R.id.content_tx);
		btn_layout.setOnClickListener(onClickListener);
		try{
			String fixed_price = StringHelper.changeF2Y(AppConstValues.FIXED_PRICE + "");
			String content = "您的上门服务地址超出了技师的服务范围，如选择该技师上门服务，需要收取交通服务费用" + fixed_price + "元";
			// Locates the price text inside the message so that span can be colored red; if any
			// step throws, the dialog keeps the layout's own text.
			int fstart = content.indexOf(fixed_price);
			int fend = fstart + fixed_price.length();  
			SpannableStringBuilder style=new SpannableStringBuilder(content);    
			style.setSpan(new ForegroundColorSpan(Color.RED),fstart ,fend,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);   
			content_tx.setText(style); 
        }catch(Exception e){
            e.printStackTrace();
        }
		builder.setView(DialogView).create();
		dialog1 = builder.show();
	}

	public void hideDialog1() {
		if (dialog1 != null) {
			dialog1.dismiss();
		}
	}

	/**
	 * Shows the prompt for an address beyond the upper limit; its content comes entirely from the
	 * prompt2_order layout.
	 */
	private void showDialog2(OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View DialogView = mActivity.getLayoutInflater().inflate(
				R.layout.prompt2_order, null);
		RelativeLayout btn_layout = (RelativeLayout) DialogView
				.findViewById(R.id.btn_layout);
		btn_layout.setOnClickListener(onClickListener);
		builder.setView(DialogView).create();
		dialog2 = builder.show();
	}

	public void hideDialog2() {
		if (dialog2 != null) {
			dialog2.dismiss();
		}
	}

	public void setAddressCallBackListener(AddressCallBackListener addressCallBackListener) {
		this.mAddress = addressCallBackListener;
	}

	public void setBtnCallBackListener(BtnCallBackListener mBtnCallBack) {
		this.mBtnCallBack = mBtnCallBack;
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
		
	}
	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
		
	}

	/**
	 * Receives the distance class computed by setBtnBackGround or judgeDistance: 0 below the lower
	 * limit, 1 within the limits, 2 above the upper limit.
	 */
	public interface AddressCallBackListener {
		void onFinish(int distance);
	}
	
	/**
	 * Called only when a time is chosen and name, phone and address are all non-empty.
	 */
	public interface BtnCallBackListener {
		void onFinish(String time, String username, String phone, String address,
				String id_card);
	}

	/**
	 * Posts an empty request for the distance limits and the fixed price, and stores them in
	 * AppConstValues for every later check.
	 */
	private void GetDistance() {
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DISTANCE, "");
		HttpGeneranCmd mHttpGeneranCmd = new HttpGeneranCmd(url);
		mHttpGeneranCmd.httpPost("", new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				Type type = new TypeToken<Result<ZzlOrderDistanceResponse>>() {
				}.getType();
				Result<ZzlOrderDistanceResponse> result = new Gson()
						.fromJson(response.getData().toString(), type);
				// On failure the limits stay at their previous values, so the next judgeDistance
				// call will request them again.
				if (result.getErrcode() == 0 && result.getData() != null) {
					ZzlOrderDistanceResponse distanceResponse = result.getData();
					AppConstValues.DISTANCE_LOWER_LIMIT = distanceResponse.getDistance_lower_limit();
					AppConstValues.DISTANCE_UPPER_LIMIT = distanceResponse.getDistance_upper_limit();
					AppConstValues.FIXED_PRICE = distanceResponse.getFixed_price();
					if (AppConstValues.DISTANCE_LOWER_LIMIT != 0 && AppConstValues.DISTANCE_UPPER_LIMIT != 0) {
						judgeDistance(distance);// 限值为0时不再重新获取，以免循环请求
					}
				}else{
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}
}
