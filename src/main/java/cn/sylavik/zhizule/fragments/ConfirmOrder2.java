/*
 * Runs one step of order confirmation and lists either the service items a given technician offers
 * or the technicians who can serve a given item at a chosen time, depending on the "classname"
 * argument. onCreateView picks the mode and starts one POST request, and its JSON result fills the
 * list through ProjectlistAdapter or TechnicianAdapter. Tapping a row's selection area reports the
 * choice to the parent through the callback interfaces, which must be registered before the user
 * taps. In technician mode that report first waits for a Baidu walking route search and then for
 * judgeDistance, which checks the distance against server limits cached in AppConstValues and may
 * ask the user to accept a travel fee.
 */
package cn.sylavik.zhizule.fragments;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.base.BaseFragment;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.models.ZzlItemsDetailsresponse;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.views.ImageViewEx;
import cn.sylavik.zhizule.views.MyListView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlItemsAsTechnicianRequest;
import com.sylavik.contentle.interfaces.request.ZzlItemsDetailsRequest;
import com.sylavik.contentle.interfaces.request.ZzlTechnicianAsItemsRequest;
import com.sylavik.contentle.interfaces.request.ZzlTechnicianDetailsRequest;
import com.sylavik.contentle.interfaces.response.ZzlItemsAsTechnicianResponse;
import com.sylavik.contentle.interfaces.response.ZzlOrderDistanceResponse;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianAsItemsResponse;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianDetailsResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Implements OnGetRoutePlanResultListener so that routeplanToNavi can register this fragment as
 * the receiver of route results; only the walking callback has any logic.
 */
public class ConfirmOrder2 extends BaseFragment implements OnGetRoutePlanResultListener{
	private MyListView listview;
	private ScrollView list_layout;
	private RelativeLayout no_data_layout;
	/**
	 * Mode selector read from the arguments: "technician" or "project"; any other value starts no
	 * request and leaves the list empty.
	 */
	private String fromclass;
	private int items_id;
	private int technician_id;
	/**
	 * Holds the argument "time" as "<date> <HH:mm>"; SelData and SelSecond are its two halves,
	 * split on the first space.
	 */
	private String SelTime="";
	private String SelData="";
	private String SelSecond="";
	/**
	 * Sent as the page number by GetAsItems, starting from AppConstValues.page_index.
	 */
	public int pageIndex=AppConstValues.page_index;
	public int pageSize=AppConstValues.page_size;
	/**
	 * Filled by GetAsTechnician; positions in this list are what listSeleNum indexes when the
	 * route result and the distance check look up the selected technician.
	 */
	private ArrayList<ZzlItemsAsTechnicianResponse> technicianDataList=new ArrayList<ZzlItemsAsTechnicianResponse>();
	/**
	 * Replaced wholesale on each successful GetAsItems response.
	 */
	private ArrayList<ZzlTechnicianAsItemsResponse> projectDataList=new ArrayList<ZzlTechnicianAsItemsResponse>();
	private ProjectlistAdapter projectlistAdapter;
	private TechnicianAdapter technicianAdapter;
	private SelTechnicianCallBackListener mSelTechnicianCallBack;
	private SelProjectCallBackListener mSelProjectCallBack;
	private TechnicianDataCallBackListener mTechnicianDataCallBack;
	/**
	 * Stays -1 until project mode reads it from the arguments; GetAsTechnician sends it unchanged.
	 */
	private int duration=-1;
	/**
	 * Index of the selected row in whichever adapter is attached, or -1 for none; both adapters
	 * share it, but each mode attaches only one of them.
	 */
	private int listSeleNum=-1;
	/**
	 * Replaced by a fresh instance on every route request.
	 */
	private RoutePlanSearch  mSearch = null; 
	/**
	 * Holds the most recently shown dialog so that hideDialog1 and hideDialog2 can dismiss it;
	 * stays null until the first show.
	 */
	private AlertDialog dialog1 = null;
	private AlertDialog dialog2 = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.confirm_order_2, container, false);
		listview=(MyListView)view.findViewById(R.id.list);
		list_layout=(ScrollView)view.findViewById(R.id.list_layout);
		no_data_layout=(RelativeLayout)view.findViewById(R.id.no_data_layout);
		// The fragment needs arguments; getArguments returns null when none were set, and the next
		// line would then throw.
		Bundle bundle=getArguments();
		fromclass=bundle.getString("classname");
		items_id=bundle.getInt("items_id",-1);
		// Technician mode: loads the items this technician offers.
		if("technician".equals(fromclass)){
			technician_id=bundle.getInt("technician_id",-1);
			// An empty open_id means no logged-in user, so the login screen is requested instead
			// of loading.
			if(!"".equals(AppConstValues.open_id)){
				GetAsItems();
			}else{
				mActivity.GoLogin();
			}
			
		}else if("project".equals(fromclass)){
			// In project mode "time" must contain a space, e.g. "<date> 09:30"; without one the
			// index [1] throws ArrayIndexOutOfBoundsException.
			SelTime=bundle.getString("time");
			SelData=SelTime.split(" ")[0];
			SelSecond=SelTime.split(" ")[1];
			// Bundle.getInt without a default returns 0 when the key is missing.
			duration=bundle.getInt("duration");
			if(!"".equals(AppConstValues.open_id)){
				GetAsTechnician();
			}else{
				mActivity.GoLogin();
			}
		}
		return view;
	}
	
	/**
	 * 步行路线规划
	 */
	private void routeplanToNavi(double endLat,double endLon) {
		// The result arrives asynchronously in onGetWalkingRouteResult, which hides the progress
		// shown at the end of this method.
		mSearch=RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		// Starts from the user position cached in AppConstValues and ends at the coordinates of
		// the technician in the selected row.
		PlanNode stNode = PlanNode.withLocation(new LatLng(AppConstValues.LATITUDE,AppConstValues.LONGITUDE));
		PlanNode enNode = PlanNode.withLocation(new LatLng(
				endLat,endLon));
	        //步行路线规划
		mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
		showProgress();
	}
	/**
	 * Required by the listener interface; only walking searches are issued, so this and the
	 * transit callback stay empty.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
		
	}
	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
		
	}
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		hideProgress();
		// Uses the length of the first walking route when it is positive; if there is no route or
		// its length is 0, it falls back to the distance the server reported for the selected
		// technician.
		if(result.getRouteLines()!= null&& result.getRouteLines().size() > 0) {
			if(result.getRouteLines().get(0).getDistance()>0){
				judgeDistance(result.getRouteLines().get(0).getDistance());
			}else{
				// listSeleNum must still point at the row that started the search when this result
				// arrives.
				judgeDistance(technicianDataList.get(listSeleNum).getDistance());
			}
		}else{
			judgeDistance(technicianDataList.get(listSeleNum).getDistance());
		}
	}
	/**
	 * Sorts the distance into three bands around the cached limits. Example with lower 3000 and
	 * upper 5000: 4000 shows the fee dialog, 6000 clears the selection and shows the out-of-range
	 * notice, and 2000 confirms at once with fee 0.
	 */
	private void judgeDistance(final double distance){
		// A limit of 0 means the limits are not loaded yet, so they are fetched first; GetDistance
		// calls back into this method only after both limits come back nonzero.
		if(AppConstValues.DISTANCE_LOWER_LIMIT == 0 || AppConstValues.DISTANCE_UPPER_LIMIT == 0){
			GetDistance(distance);
			return;
		}
		if(AppConstValues.DISTANCE_LOWER_LIMIT<=distance&&distance<=AppConstValues.DISTANCE_UPPER_LIMIT){
			// Inside the band the choice is reported only when the user taps the dialog button,
			// and FIXED_PRICE is read at that moment.
			showDialog1(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					int fixed_price=AppConstValues.FIXED_PRICE;
					mSelTechnicianCallBack.onFinish(technicianDataList.get(listSeleNum).getId(), fixed_price,technicianDataList.get(listSeleNum).getName(),technicianDataList.get(listSeleNum).getPortrait());
					hideDialog1();
				}
			});
		}else if(distance> AppConstValues.DISTANCE_UPPER_LIMIT){
			// Above the upper limit the parent is told nothing is selected (id -1, price -1)
			// before the notice appears.
			mSelTechnicianCallBack.onFinish(-1,-1,"","");
			showDialog2(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					hideDialog2();
				}
			});
		}else{
			// Below the lower limit no travel fee applies, so the technician is reported at once
			// with price 0.
			mSelTechnicianCallBack.onFinish(technicianDataList.get(listSeleNum).getId(), 0,technicianDataList.get(listSeleNum).getName(),technicianDataList.get(listSeleNum).getPortrait());
		}
	}

	/**
	 * Posts an empty body and stores the returned limits and fixed price in AppConstValues, so
	 * later checks skip this request until a limit is 0 again.
	 */
	private void GetDistance(final double distance) {
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DISTANCE, "");
		HttpGeneranCmd mHttpGeneranCmd = new HttpGeneranCmd(url);
		mHttpGeneranCmd.httpPost("", new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				Type type = new TypeToken<Result<ZzlOrderDistanceResponse>>() {
				}.getType();
				Result<ZzlOrderDistanceResponse> result = new Gson()
						.fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0 && result.getData() != null) {
					ZzlOrderDistanceResponse distanceResponse = result.getData();
					AppConstValues.DISTANCE_LOWER_LIMIT = distanceResponse.getDistance_lower_limit();
					AppConstValues.DISTANCE_UPPER_LIMIT = distanceResponse.getDistance_upper_limit();
					AppConstValues.FIXED_PRICE = distanceResponse.getFixed_price();
					if (AppConstValues.DISTANCE_LOWER_LIMIT != 0 && AppConstValues.DISTANCE_UPPER_LIMIT != 0) {
						judgeDistance(distance);// 限值为0时不再重新获取，以免循环请求
					}
				}else{
					// On an error code the pending selection is not reported; the user sees only
					// the message.
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				// Network errors show a toast only when the response carries data.
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}
	/**
	 * Builds the fee dialog; the passed listener is attached to the layout's button area, which
	 * both confirms and dismisses.
	 */
	private void showDialog1(OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View DialogView = mActivity.getLayoutInflater().inflate(
				R.layout.prompt_order, null);
		RelativeLayout btn_layout=(RelativeLayout)DialogView.findViewById(R.id.btn_layout);
		TextView content_tx=(TextView)DialogView.findViewById(R.id.content_tx);
		btn_layout.setOnClickListener(listener);
		// If StringHelper.changeF2Y throws, the exception is caught and content_tx keeps the text
		// from the layout.
		try{
			String fixed_price=StringHelper.changeF2Y(""+AppConstValues.FIXED_PRICE);
			String str="您的上门服务地址超出了技师的服务范围，如选择该技师上门服务，需要收取交通服务费用"+fixed_price+"元";
			// Colours red the first occurrence of the price text in the message; fstart and fend
			// mark that run of characters.
			int fstart = str.indexOf(fixed_price);
			int fend = fstart+fixed_price.length();
			SpannableStringBuilder style = new SpannableStringBuilder(str);
			style.setSpan(new ForegroundColorSpan(Color.RED),
					fstart, fend, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			content_tx.setText(style);
		}catch(Exception e){
			e.printStackTrace();
		}
		builder.setView(DialogView).create();
		// builder.show() builds and shows the dialog; the returned instance is stored for
		// hideDialog1.
		dialog1=builder.show();
	}
	public void hideDialog1() {
		if(dialog1!=null){
			dialog1.dismiss();
		}
	}
	/**
	 * Out-of-range notice; its button only dismisses it, because the parent was already told the
	 * selection was cleared.
	 */
	private void showDialog2(OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View DialogView = mActivity.getLayoutInflater().inflate(
						R.layout.prompt2_order, null);
		RelativeLayout btn_layout=(RelativeLayout)DialogView.findViewById(R.id.btn_layout);
		btn_layout.setOnClickListener(listener);
		builder.setView(DialogView).create();
		dialog2=builder.show();
	}
	public void hideDialog2() {
		if(dialog2!=null){
			dialog2.dismiss();
		}
	}
	/**
	 * 获取服务详情
	 */
	private void getProjectDetailsTask(int id) {
		// Progress is shown on the activity and hidden on both the success path and the error
		// path.
		mActivity.showProgress();
		ZzlItemsDetailsRequest request=new ZzlItemsDetailsRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setItems_id(id);
		String request_json=JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.GET_ITEMS_DETAILS, request_json);
		HttpGeneranCmd cmd=new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlItemsDetailsresponse>>(){}.getType();
				Result<ZzlItemsDetailsresponse> result=new Gson().fromJson(
						response.getData().toString(),type);
				    if (result.getErrcode()==0) {
				    	// Adds the detail fragment to the add_fragment container, then hands it
				    	// the raw response JSON and the origin tag "ConfirmOrder2".
				    	ProjectDetailsFragment pf=(ProjectDetailsFragment) getFragmentByClass(ProjectDetailsFragment.class);
				    	addFragment(R.id.add_fragment, pf);
				    	pf.setdateJson(response.getData().toString());
				    	pf.setClassName("ConfirmOrder2");
					}else{
						// ERRCODE1 and ERRCODE2 send the user to login, and the server message is
						// still shown afterwards.
						if(result.getErrcode()==AppConstValues.ERRCODE1||result.getErrcode()==AppConstValues.ERRCODE2){
							mActivity.GoLogin();
						}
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
	 * The selection click handlers check for null, so without a registered callback a tap changes
	 * no selection.
	 */
	public void setSelTechnicianCallBackListener(SelTechnicianCallBackListener mSelTechnicianCallBack){
		this.mSelTechnicianCallBack=mSelTechnicianCallBack;
	}
	public void setSelProjectCallBackListener(SelProjectCallBackListener mSelProjectCallBack){
		this.mSelProjectCallBack=mSelProjectCallBack;
	}
	/**
	 * 获取该技师提供的项目列表
	 */
	private void GetAsItems() {
		mActivity.showProgress();
		ZzlTechnicianAsItemsRequest request=new ZzlTechnicianAsItemsRequest();
		request.setTechnician_id(technician_id);
		// Asks for up to 100 rows in one page; the pageSize field is not used in this request.
		request.setPage_size(100);
		request.setPage_index(pageIndex);
		String request_json=JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.GET_AS_ITEMS, request_json);
		HttpGeneranCmd cmd=new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ArrayList<ZzlTechnicianAsItemsResponse>>>(){}.getType();
				Result<ArrayList<ZzlTechnicianAsItemsResponse>> result=new Gson().fromJson(
						response.getData().toString(),type);
				    if (result.getErrcode()==0&&result.getData()!=null) {
				    	// Replaces the old rows; an adapter is created only when the result is
				    	// non-empty, so an empty list attaches no new adapter.
				    	projectDataList.clear();
						projectDataList.addAll(result.getData());
						if(projectDataList!=null&&projectDataList.size()>0){
							projectlistAdapter=new ProjectlistAdapter();
							listview.setAdapter(projectlistAdapter);
						}
					}else{
						if(result.getErrcode()==AppConstValues.ERRCODE1||result.getErrcode()==AppConstValues.ERRCODE2){
							mActivity.GoLogin();
						}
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
	public void setTechnicianDataCallBackListener(TechnicianDataCallBackListener mTechnicianDataCallBack){
		this.mTechnicianDataCallBack=mTechnicianDataCallBack;
	}
	/**
	 * 获取提供该项目的技师列表
	 */
	private void GetAsTechnician() {
		mActivity.showProgress();
		ZzlItemsAsTechnicianRequest request=new ZzlItemsAsTechnicianRequest();
		request.setItems_id(items_id);
		request.setSerdate(SelData);
		request.setLatitude(AppConstValues.LATITUDE);
		request.setLongitude(AppConstValues.LONGITUDE);
		// Turns "HH:mm" into seconds since midnight: "09:30" gives 9*3600 + 30*60 = 34200.
		// SelSecond must contain a colon with digits on both sides, or parseInt throws.
		int h=Integer.parseInt(SelSecond.substring(0, SelSecond.indexOf(":")))*3600;
		int m=Integer.parseInt(SelSecond.substring(SelSecond.indexOf(":")+1))*60;
		int s=h+m;
		request.setTimeslot(s);
		request.setDuration(duration);
		String request_json=JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.GET_AS_TECHNICIAN, request_json);
		HttpGeneranCmd cmd=new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ArrayList<ZzlItemsAsTechnicianResponse>>>(){}.getType();
				Result<ArrayList<ZzlItemsAsTechnicianResponse>> result=new Gson().fromJson(
						response.getData().toString(),type);
				    if (result.getErrcode()==0&&result.getData()!=null) {
				    	// A total of 0 and the NO_DATA error code both lead to the same result:
				    	// the no-data layout is shown and hasData=false is reported.
				    	if(result.getTotal()==0){
				    		list_layout.setVisibility(View.GONE);
				    		no_data_layout.setVisibility(View.VISIBLE);
				    		if(mTechnicianDataCallBack!=null){
				    			mTechnicianDataCallBack.onFinish(false);
				    		}
				    	}else{
				    		list_layout.setVisibility(View.VISIBLE);
				    		no_data_layout.setVisibility(View.GONE);
				    		// New rows are appended to the rows already in technicianDataList, and
				    		// a new adapter is attached over the combined list.
				    		technicianDataList.addAll(result.getData());
							if(technicianDataList!=null&&technicianDataList.size()>0){
								technicianAdapter=new TechnicianAdapter();
								listview.setAdapter(technicianAdapter);
							}
							// Reports hasData=true once the list is shown.
							if(mTechnicianDataCallBack!=null){
				    			mTechnicianDataCallBack.onFinish(true);
				    		}
				    	}
				    }else if (result.getErrcode()==AppConstValues.NO_DATA) {
				    	list_layout.setVisibility(View.GONE);
			    		no_data_layout.setVisibility(View.VISIBLE);
			    		if(mTechnicianDataCallBack!=null){
			    			mTechnicianDataCallBack.onFinish(false);
			    		}
					}else{
						if(result.getErrcode()==AppConstValues.ERRCODE1||result.getErrcode()==AppConstValues.ERRCODE2){
							mActivity.GoLogin();
						}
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
	 * 获取技师详情
	 */
	private void GetTeId(int id) {
		// Loads one technician's details and opens them in TechnicianInfoFilteringFragment with
		// the raw JSON and the origin tag.
		mActivity.showProgress();
		ZzlTechnicianDetailsRequest request=new ZzlTechnicianDetailsRequest();
		request.setTechnician_id(id);
		request.setOpen_id(AppConstValues.open_id);
		String request_json=JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.GET_TE_ID, request_json);
		HttpGeneranCmd cmd=new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlTechnicianDetailsResponse>>(){}.getType();
				Result<ZzlTechnicianDetailsResponse> result=new Gson().fromJson(
						response.getData().toString(),type);
				    if (result.getErrcode()==0) {
				    	TechnicianInfoFilteringFragment fra=(TechnicianInfoFilteringFragment) getFragmentByClass(TechnicianInfoFilteringFragment.class);
				    	addFragment(R.id.add_fragment, fra);
						fra.setDateJson(response.getData().toString());
						fra.setClassname("ConfirmOrder2");
					}else{
						if(result.getErrcode()==AppConstValues.ERRCODE1||result.getErrcode()==AppConstValues.ERRCODE2){
							mActivity.GoLogin();
						}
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
	 * Lists projectDataList; which row is selected comes only from listSeleNum, so any change to
	 * it takes effect at notifyDataSetChanged.
	 */
	private class ProjectlistAdapter extends BaseAdapter{
		/**
		 * Holds the holder for the getView call in progress only; each call overwrites it.
		 */
		ProjectHolder projectHolder = null;
		@Override
		public int getCount() {
			return projectDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return projectDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row only if it carries a holder tag; otherwise it inflates a new
			// row and tags it.
			if (convertView != null && convertView.getTag() != null) {
				projectHolder = (ProjectHolder) convertView.getTag();
			} else {
				projectHolder = new ProjectHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.project_item2_layout, null);
				projectHolder.item_layout=(RelativeLayout)convertView.findViewById(R.id.item_layout);
				projectHolder.project_ico=(ImageViewEx)convertView.findViewById(R.id.project_ico);
				projectHolder.project_name=(TextView)convertView.findViewById(R.id.project_name);
				projectHolder.money=(TextView)convertView.findViewById(R.id.money);
				projectHolder.time_tx=(TextView)convertView.findViewById(R.id.time_tx);
				projectHolder.sales=(TextView)convertView.findViewById(R.id.sales);
				projectHolder.sel_ico=(ImageView)convertView.findViewById(R.id.sel_ico);
				projectHolder.sel_layout=(RelativeLayout)convertView.findViewById(R.id.sel_layout);
				convertView.setTag(projectHolder);
			}
			projectHolder.project_name.setText(projectDataList.get(position).getName());
			try{
				// The price is formatted with StringHelper.changeF2Y plus "元"; if that throws, the
				// view keeps whatever text it had.
				projectHolder.money.setText(StringHelper.changeF2Y(projectDataList.get(position).getPrice()+"")+"元");
			}catch(Exception e){
				e.printStackTrace();
			}
			// Integer division by 60 for the minutes label: 5400 shows "90分钟", and 90 shows "1分钟".
			projectHolder.time_tx.setText(projectDataList.get(position).getDuration()/60+"分钟");
			projectHolder.sales.setText("月销"+projectDataList.get(position).getTotal_order_amount()+"单");
			// Sizes the cover square at a quarter of the screen width before loading the image.
			projectHolder.project_ico.getLayoutParams().width=mActivity.mScreenWidth/4;
			projectHolder.project_ico.getLayoutParams().height=mActivity.mScreenWidth/4;
			mActivity.disPlay(projectHolder.project_ico, projectDataList.get(position).getCover_url(), R.drawable.project_item_head);
			if(listSeleNum==position){
				projectHolder.sel_ico.setBackgroundResource(R.drawable.sel_true_ico);
			}else{
				projectHolder.sel_ico.setBackgroundResource(R.drawable.sel_false_ico);
			}
			// Tapping the selected row again clears it and sends (-1, "", -1, -1, 1); tapping any
			// other row selects it and sends its id, name, duration, price and min_order_amount.
			projectHolder.sel_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mSelProjectCallBack!=null){
						if(listSeleNum!=position){
							listSeleNum=position;
							mSelProjectCallBack.onFinish(projectDataList.get(listSeleNum).getId(),projectDataList.get(position).getName(),projectDataList.get(position).getDuration(),projectDataList.get(position).getPrice(),projectDataList.get(position).getMin_order_amount());
						}else{
							listSeleNum=-1;
							mSelProjectCallBack.onFinish(-1,"",-1,-1,1);
						}
					}
					projectlistAdapter.notifyDataSetChanged();
				}
			});
			// Tapping the row body opens the item's details, but only for a logged-in user.
			projectHolder.item_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!"".equals(AppConstValues.open_id)){
						getProjectDetailsTask(projectDataList.get(position).getId());
					}else{
						mActivity.GoLogin();
					}
				}
			});
			return convertView;
		}
	}
	private class ProjectHolder{
		private RelativeLayout item_layout;
		private ImageViewEx project_ico;
		private TextView project_name;
		private TextView money;
		private TextView time_tx;
		private TextView sales;
		private RelativeLayout sel_layout;
		private ImageView sel_ico;
	}
	/**
	 * Lists technicianDataList; the selection icon follows listSeleNum, as in ProjectlistAdapter.
	 */
	private class TechnicianAdapter extends BaseAdapter{
		ViewHolder viewHolder = null;
		@Override
		public int getCount() {
			return technicianDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return technicianDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView != null && convertView.getTag() != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.technician_item_layout, null);
				viewHolder.sel_ico=(ImageView)convertView.findViewById(R.id.sel_ico);
				// item_layout is bound to R.id.info_layout, so taps on the info area open the
				// technician details.
				viewHolder.item_layout=(RelativeLayout)convertView.findViewById(R.id.info_layout);
				viewHolder.sel_layout=(RelativeLayout)convertView.findViewById(R.id.sel_layout);
				viewHolder.location=(TextView)convertView.findViewById(R.id.location);
				viewHolder.num_tx=(TextView)convertView.findViewById(R.id.num_tx);
				viewHolder.name_tx=(TextView)convertView.findViewById(R.id.name_tx);
				viewHolder.distance_tx=(TextView)convertView.findViewById(R.id.distance_tx);
				viewHolder.project_count_tx=(TextView)convertView.findViewById(R.id.project_count_tx);
				viewHolder.project_ico=(ImageViewEx)convertView.findViewById(R.id.project_ico);
				convertView.setTag(viewHolder);
			}
			viewHolder.num_tx.setText(technicianDataList.get(position).getJob_number()+"号");
			viewHolder.name_tx.setText(technicianDataList.get(position).getName());
			// Divides by 100, rounds with Math.rint and divides by 10 to get one decimal in km:
			// 1234 gives 12.34, then 12, then 1.2; 1250 gives 12.5, which rint rounds half to
			// even, so 12, then 1.2.
			double distance=Math.rint(technicianDataList.get(position).getDistance()/100)/10;
			viewHolder.distance_tx.setText(distance+"km");
			viewHolder.project_count_tx.setText(technicianDataList.get(position).getSer_num()+"单");
			viewHolder.location.setText(technicianDataList.get(position).getSer_site());
			viewHolder.project_ico.getLayoutParams().width=mActivity.mScreenWidth/4;
			viewHolder.project_ico.getLayoutParams().height=mActivity.mScreenWidth/4;
			mActivity.disPlay(viewHolder.project_ico, technicianDataList.get(position).getPortrait(), R.drawable.technician__head_ico);
			if(listSeleNum==position){
				viewHolder.sel_ico.setBackgroundResource(R.drawable.sel_true_ico);
			}else{
				viewHolder.sel_ico.setBackgroundResource(R.drawable.sel_false_ico);
			}
			viewHolder.item_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					GetTeId(technicianDataList.get(position).getId());
				}
			});
			// A new selection sets listSeleNum before the route search, because the route result
			// and judgeDistance read the technician from that index; the parent hears about it
			// only after the distance check.
			viewHolder.sel_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mSelTechnicianCallBack!=null){
						if(listSeleNum!=position){
							listSeleNum=position;
							routeplanToNavi(technicianDataList.get(position).getTechnician_latitude(),technicianDataList.get(position).getTechnician_longitude());
						}else{
							listSeleNum=-1;
							mSelTechnicianCallBack.onFinish(-1,-1,"","");
						}
					}
					technicianAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}
	private class ViewHolder{
		private RelativeLayout item_layout;
		private RelativeLayout sel_layout;
		private ImageView sel_ico;
		private TextView location;
		private TextView num_tx;
		private TextView name_tx;
		private TextView distance_tx;
		private TextView project_count_tx;
		private ImageViewEx project_ico;
	}
	/**
	 * id -1 with an empty name and -1 duration and price means the item selection was cleared.
	 */
	public interface SelProjectCallBackListener {
        public void onFinish(int id,String name,int duration,int price,int min_order_amount);
    }
	/**
	 * hasData is false when the technician query returned total 0 or the NO_DATA error code.
	 */
	public interface TechnicianDataCallBackListener {
        public void onFinish(boolean hasData);
    }
	/**
	 * id -1 with price -1 means cleared or out of range; fixed_price is 0 below the lower limit
	 * and AppConstValues.FIXED_PRICE inside the band.
	 */
	public interface SelTechnicianCallBackListener {
        public void onFinish(int id,int fixed_price,String name,String portrait);
    }
}
