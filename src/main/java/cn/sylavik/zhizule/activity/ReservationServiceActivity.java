/*
 * Presents two switchable lists for booking a service: service items, which are sortable and
 * paged, and nearby technicians, which are sortable and fetched from the current location.
 * onCreate builds the views, loads the first item page, stores distance and price limits in
 * AppConstValues, and wires an in-page banner for pushed messages. The technician tab starts a
 * location request. Its listener writes coordinates into AppConstValues and then loads the
 * technician list. The sort codes parms1 and parms2, pageIndex1 and current_page are shared by the
 * click handlers, the pull-to-refresh callbacks and the network callbacks. Tapping a row fetches
 * its details and passes the raw JSON to a detail screen.
 */
package cn.sylavik.zhizule.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.models.ZzlItemsDetailsresponse;
import cn.sylavik.zhizule.utils.DateUtil;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.VibratorUtil;
import cn.sylavik.zhizule.views.XListView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlItemsDetailsRequest;
import com.sylavik.contentle.interfaces.request.ZzlItemsListRequest;
import com.sylavik.contentle.interfaces.request.ZzlTechnicianDetailsRequest;
import com.sylavik.contentle.interfaces.request.ZzlTechnicianListRequest;
import com.sylavik.contentle.interfaces.response.ZzlOrderDistanceResponse;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianAsItemsResponse;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianDetailsResponse;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianListResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 预约服务
 * 
 */
public class ReservationServiceActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private ImageView close;
	private Button project_btn, engineer_btn;
	private XListView listview1, listview2;
	private LinearLayout project_layout, technician_layout;
	private RelativeLayout price_layout1, sales_layout2, time_layout3, evaluate_layout4, woman_layout5, distance_layout6;
	private ImageView price_ico, sales_ico, time_ico, evaluate_ico, woman_ico, distance_ico;
	/**
	 * Page number for the item list. It is reset to AppConstValues.page_index on a tab switch, a
	 * sort change or a refresh, and raised by one in onLoadMore. The success handler clears
	 * itemDataList only when this is exactly 1; for any other value it appends the new results.
	 */
	public int pageIndex1 = AppConstValues.page_index;
	public int pageSize1 = AppConstValues.page_size;
	/**
	 * Backing list for ProjectAdapter. It grows page by page and is emptied only when a page-1
	 * response arrives.
	 */
	private ArrayList<ZzlTechnicianAsItemsResponse> itemDataList = new ArrayList<ZzlTechnicianAsItemsResponse>();
	/**
	 * Backing list for TechnicianAdapter. Every successful technician response replaces it
	 * completely, because that request has no paging.
	 */
	private ArrayList<ZzlTechnicianListResponse> technicianDataList = new ArrayList<ZzlTechnicianListResponse>();

	/**
	 * 项目排序方式，默认值1。 1 价格, 2 销量, 3 时长
	 */
	private int parms1 = 1;
	/**
	 * 技师排序方式，默认值1，取值1-3对应三个筛选按钮
	 */
	private int parms2 = 1;
	/** 1.项目 2.技师 */
	private int current_page = 1;
	/**
	 * Created lazily on the first successful item response, while the technician adapter is
	 * created eagerly in findviews.
	 */
	private ProjectAdapter projectAdapter;
	private TechnicianAdapter mTechnicianAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_server);
		// Views must be bound before GetProjectsTask runs, because its callback uses listview1 and
		// itemDataList's adapter.
		findviews();
		GetProjectsTask();
		GetDistance();
		// Runs after setContentView, because it looks up the banner views in the same layout.
		addBroadcasereriviceOnLister();
	}

	private void findviews() {
		close = (ImageView) findViewById(R.id.close);
		project_btn = (Button) findViewById(R.id.project_btn);
		engineer_btn = (Button) findViewById(R.id.engineer_btn);
		listview1 = (XListView) findViewById(R.id.listview1);
		listview2 = (XListView) findViewById(R.id.listview2);
		project_layout = (LinearLayout) findViewById(R.id.project_layout);
		technician_layout = (LinearLayout) findViewById(R.id.technician_layout);
		price_layout1 = (RelativeLayout) findViewById(R.id.price_layout1);
		sales_layout2 = (RelativeLayout) findViewById(R.id.sales_layout2);
		time_layout3 = (RelativeLayout) findViewById(R.id.time_layout3);
		evaluate_layout4 = (RelativeLayout) findViewById(R.id.evaluate_layout4);
		woman_layout5 = (RelativeLayout) findViewById(R.id.woman_layout5);
		distance_layout6 = (RelativeLayout) findViewById(R.id.distance_layout6);
		price_ico = (ImageView) findViewById(R.id.price_ico);
		sales_ico = (ImageView) findViewById(R.id.sales_ico);
		time_ico = (ImageView) findViewById(R.id.time_ico);
		evaluate_ico = (ImageView) findViewById(R.id.evaluate_ico);
		woman_ico = (ImageView) findViewById(R.id.woman_ico);
		distance_ico = (ImageView) findViewById(R.id.distance_ico);

		// 事件监听
		close.setOnClickListener(this);
		project_btn.setOnClickListener(this);
		engineer_btn.setOnClickListener(this);
		price_layout1.setOnClickListener(this);
		sales_layout2.setOnClickListener(this);
		time_layout3.setOnClickListener(this);
		evaluate_layout4.setOnClickListener(this);
		woman_layout5.setOnClickListener(this);
		distance_layout6.setOnClickListener(this);

		// Attached up front so that GetTechnicianTask can call notifyDataSetChanged on a non-null
		// adapter even before the first response.
		mTechnicianAdapter = new TechnicianAdapter();
		listview2.setAdapter(mTechnicianAdapter);
		// The item tab is visible at start, which matches the initial current_page of 1.
		project_layout.setVisibility(View.VISIBLE);
		technician_layout.setVisibility(View.GONE);
		// 底部加载更多回调监听
		listview1.setXListViewListener(this);
		listview1.setPullLoadEnable(true);
		listview1.setPullRefreshEnable(true);
		// 底部加载更多回调监听
		listview2.setXListViewListener(this);
		// The technician list is not paged, so load-more stays off and only pull-to-refresh is
		// offered.
		listview2.setPullLoadEnable(false);
		listview2.setPullRefreshEnable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		// Returning to the item tab restarts at the first page and reloads with the current parms1
		// sort, so the list is rebuilt instead of appended to.
		case R.id.project_btn:
			current_page = 1;
			project_btn.setBackgroundResource(R.drawable.left_2);
			project_btn.setTextColor(0xFF40BCE6);
			engineer_btn.setBackgroundResource(R.drawable.right_1);
			engineer_btn.setTextColor(0XFFFFFFFF);
			project_layout.setVisibility(View.VISIBLE);
			technician_layout.setVisibility(View.GONE);
			pageIndex1 = AppConstValues.page_index;
			GetProjectsTask();
			break;
		case R.id.engineer_btn:
			current_page = 2;
			// A fresh location request starts on every switch to this tab. If coordinates from an
			// earlier fix are already stored, the list is fetched at once. The listener fetches it
			// again when the new fix arrives, so the list can load twice.
			setBaiduMap();
			if (AppConstValues.LATITUDE != -1 && AppConstValues.LONGITUDE != -1) {
				GetTechnicianTask();
			}
			project_btn.setBackgroundResource(R.drawable.left_1);
			project_btn.setTextColor(0xFFFFFFFF);
			engineer_btn.setBackgroundResource(R.drawable.right_2);
			engineer_btn.setTextColor(0XFF40BCE6);
			project_layout.setVisibility(View.GONE);
			technician_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.price_layout1:
			// Each item sort button resets the page, so the response falls into the page-1 branch
			// and replaces the list instead of appending.
			parms1 = 1;
			pageIndex1 = AppConstValues.page_index;
			GetProjectsTask();
			setFilteringBackground1(price_ico);
			break;
		case R.id.sales_layout2:
			parms1 = 2;
			pageIndex1 = AppConstValues.page_index;
			GetProjectsTask();
			setFilteringBackground1(sales_ico);
			break;
		case R.id.time_layout3:
			parms1 = 3;
			pageIndex1 = AppConstValues.page_index;
			GetProjectsTask();
			setFilteringBackground1(time_ico);
			break;
		case R.id.evaluate_layout4:
			// The technician sort buttons send the coordinates currently stored in AppConstValues
			// without the -1 check the tab button makes. They need no page reset because that list
			// is always replaced.
			parms2 = 1;
			setFilteringBackground2(evaluate_ico);
			GetTechnicianTask();
			break;
		case R.id.woman_layout5:
			parms2 = 2;
			setFilteringBackground2(woman_ico);
			GetTechnicianTask();
			break;
		case R.id.distance_layout6:
			parms2 = 3;
			setFilteringBackground2(distance_ico);
			GetTechnicianTask();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置选中图片
	 * 
	 * @param imageView
	 */
	private void setFilteringBackground1(final ImageView imageView) {
		// A tag of "1" marks the highlighted icon. Tapping the highlighted icon clears all three.
		// Tapping any other icon clears all three and then highlights it. Example: price is "1"
		// and sales is tapped, so price resets and sales becomes "1"; tapping sales again leaves
		// none highlighted. parms1 keeps its value either way. Every icon needs a tag before the
		// first tap, because getTag().toString() is called unconditionally.
		String str = imageView.getTag().toString();
		if ("1".equals(str)) {
			price_ico.setTag("0");
			price_ico.setBackgroundResource(R.drawable.filtering_ico);
			sales_ico.setTag("0");
			sales_ico.setBackgroundResource(R.drawable.filtering_ico);
			time_ico.setTag("0");
			time_ico.setBackgroundResource(R.drawable.filtering_ico);
		} else {
			price_ico.setTag("0");
			price_ico.setBackgroundResource(R.drawable.filtering_ico);
			sales_ico.setTag("0");
			sales_ico.setBackgroundResource(R.drawable.filtering_ico);
			time_ico.setTag("0");
			time_ico.setBackgroundResource(R.drawable.filtering_ico);
			imageView.setTag("1");
			imageView.setBackgroundResource(R.drawable.filtering_ico2);
		}

	}

	/**
	 * 设置选中图片
	 * 
	 * @param imageView
	 */
	private void setFilteringBackground2(final ImageView imageView) {
		// Same toggle rule as setFilteringBackground1, applied to the three technician sort icons
		// that go with parms2.
		String str = imageView.getTag().toString();
		if ("1".equals(str)) {
			evaluate_ico.setTag("0");
			evaluate_ico.setBackgroundResource(R.drawable.filtering_ico);
			woman_ico.setTag("0");
			woman_ico.setBackgroundResource(R.drawable.filtering_ico);
			distance_ico.setTag("0");
			distance_ico.setBackgroundResource(R.drawable.filtering_ico);
		} else {
			evaluate_ico.setTag("0");
			evaluate_ico.setBackgroundResource(R.drawable.filtering_ico);
			woman_ico.setTag("0");
			woman_ico.setBackgroundResource(R.drawable.filtering_ico);
			distance_ico.setTag("0");
			distance_ico.setBackgroundResource(R.drawable.filtering_ico);
			imageView.setTag("1");
			imageView.setBackgroundResource(R.drawable.filtering_ico2);
		}

	}

	/**
	 * 定位工具
	 * **/
	public LocationClient mLocationClient = null;
	/**
	 * One listener instance is registered on each new LocationClient that setBaiduMap creates.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * 启动定位
	 */
	private void setBaiduMap() {
		if (mLocationClient != null) {
			// Stops the client from an earlier tab switch before it is replaced, so an older
			// request can no longer report into the shared listener.
			mLocationClient.stop(); // 停止上一次尚未定位完成的客户端
		}
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
		option.setOpenGps(true); // 打开GPS
		option.setCoorType("bd09ll"); // 设置坐标类型
		// A 1000 ms scan span asks for repeated fixes. onReceiveLocation stops the client on its
		// first callback, so each tab switch uses one fix.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);

		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopped even when location is null. In that case no technician fetch follows until
			// the tab, a sort button or a refresh triggers one.
			mLocationClient.stop();
			if (location != null) {
				// Stored in the global AppConstValues, where GetTechnicianTask reads them and
				// where onClick checks them against -1.
				AppConstValues.LONGITUDE = location.getLongitude();
				AppConstValues.LATITUDE = location.getLatitude();
				GetTechnicianTask();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the location client so the listener does not start a fetch after the activity is
		// gone.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * 获取项目列表任务
	 */
	private void GetProjectsTask() {

		// Sends the page, the page size, the parms1 sort code and a fixed sort of 1. The same
		// fastjson string builds the URL and forms the POST body. Gson then parses the reply as
		// Result of a list of items.
		showProgress();// 显示ProcessDialog
		ZzlItemsListRequest request = new ZzlItemsListRequest();
		request.setPage_index(pageIndex1);
		request.setPage_size(pageSize1);
		request.setParms(parms1);
		request.setSort(1);
		String request_json = JSON.toJSONString(request);

		String request_url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_ITEMS_LIST, request_json);
		HttpGeneranCmd command = new HttpGeneranCmd(request_url);
		command.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				hideProgress();
				Type type = new TypeToken<Result<ArrayList<ZzlTechnicianAsItemsResponse>>>() {
				}.getType();
				Result<ArrayList<ZzlTechnicianAsItemsResponse>> result = new Gson().fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0 && result.getData() != null) {
					// Only a page-1 response empties the list first, so a refresh or sort change
					// replaces it and onLoadMore appends to it.
					if (ReservationServiceActivity.this.pageIndex1 == 1) {
						itemDataList.clear();
					}
					// A short page means no more pages. With pageSize1 at 10, a reply of 7 items
					// turns load-more off, and a reply of 10 items keeps it on.
					if (result.getData().size() < pageSize1) {
						listview1.setPullLoadEnable(false);
					} else {
						listview1.setPullLoadEnable(true);
					}
					itemDataList.addAll(result.getData());
					if (projectAdapter == null) {
						projectAdapter = new ProjectAdapter();
						listview1.setAdapter(projectAdapter);
					}
					projectAdapter.notifyDataSetChanged();
				} else {
					// On any server error code or null data, load-more is switched off until a
					// later successful full page turns it back on.
					listview1.setPullLoadEnable(false);
					// 显示提示信息
					showToast(result.getErrmsg());
				}

			}

			@Override
			public void onError(Response response) {
				hideProgress();
				// Transport errors show the payload as a toast only if one is present, and the
				// progress dialog is always hidden first.
				if (response.getData() != null)
					showToast(response.getData().toString());
			}
		});

	}

	/**
	 * 获取配送距离
	 */
	private void GetDistance() {
		// Posts an empty body and shows no progress dialog. On success it stores the lower and
		// upper distance limits and the fixed price in AppConstValues for use by later screens.
		String request_url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DISTANCE, "");
		HttpGeneranCmd command = new HttpGeneranCmd(request_url);
		command.httpPost("", new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				Type type = new TypeToken<Result<ZzlOrderDistanceResponse>>() {
				}.getType();
				Result<ZzlOrderDistanceResponse> result = new Gson().fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0 && result.getData() != null) {
					ZzlOrderDistanceResponse bean = result.getData();
					AppConstValues.DISTANCE_LOWER_LIMIT = bean.getDistance_lower_limit();
					AppConstValues.DISTANCE_UPPER_LIMIT = bean.getDistance_upper_limit();
					AppConstValues.FIXED_PRICE = bean.getFixed_price();
				} else {
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				if (response.getData() != null)
					showToast(response.getData().toString());
			}
		});
	}

	/**
	 * 获取技师列表任务
	 */
	private void GetTechnicianTask() {
		// The request carries the stored coordinates and the parms2 sort code, with no page
		// fields.
		showProgress();// 显示ProcessDialog
		ZzlTechnicianListRequest request = new ZzlTechnicianListRequest();
		request.setLatitude(AppConstValues.LATITUDE);
		request.setLongitude(AppConstValues.LONGITUDE);
		request.setParms(parms2);
		request.setSort(1);
		String request_json = JSON.toJSONString(request);
		String request_url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_TECHNICIAN_LIST, request_json);
		HttpGeneranCmd command = new HttpGeneranCmd(request_url);
		command.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				hideProgress();
				Type type = new TypeToken<Result<ArrayList<ZzlTechnicianListResponse>>>() {
				}.getType();
				Result<ArrayList<ZzlTechnicianListResponse>> result = new Gson().fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0 && result.getData() != null) {
					// The list is cleared before the new data is added, so the whole list is
					// replaced and stale rows never remain.
					technicianDataList.clear();
					technicianDataList.addAll(result.getData());
					mTechnicianAdapter.notifyDataSetChanged();
				} else {
					// 显示提示信息
					showToast(result.getErrmsg());
				}

			}

			@Override
			public void onError(Response response) {
				hideProgress();
				if (response.getData() != null)
					showToast(response.getData().toString());
			}
		});

	}

	/**
	 * 获取项目详情信息
	 * 
	 * @param id
	 */
	private void getDetailsTask(int id) {
		// Parsing here only checks errcode and data. On success the whole raw response string, not
		// the parsed object, goes to ProjectDetailsActivity as the "dateJson" extra.
		showProgress();// 显示ProcessDialog
		ZzlItemsDetailsRequest parms = new ZzlItemsDetailsRequest();
		parms.setOpen_id(AppConstValues.open_id);
		parms.setItems_id(id);
		String request_json = JSON.toJSONString(parms);
		String request_url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_ITEMS_DETAILS, request_json);
		HttpGeneranCmd command = new HttpGeneranCmd(request_url);
		command.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				hideProgress();
				Type type = new TypeToken<Result<ZzlItemsDetailsresponse>>() {
				}.getType();
				Result<ZzlItemsDetailsresponse> result = new Gson().fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0 && result.getData() != null) {
					Intent intent = new Intent();
					intent.setClass(mContext, ProjectDetailsActivity.class);
					intent.putExtra("dateJson", response.getData().toString());
					startActivity(intent);
				}else{
					showToast(result.getErrmsg());
				}
			}
			@Override
			public void onError(Response response) {
				hideProgress();
				if (response.getData() != null)
					showToast(response.getData().toString());
			}
		});
	}

	/**
	 * 获取技师ID并且获取技师详情
	 * 
	 * @param id
	 *            技师ID
	 */
	private void GetTeId(int id) {
		showProgress();// 显示ProcessDialog
		ZzlTechnicianDetailsRequest request = new ZzlTechnicianDetailsRequest();
		request.setTechnician_id(id);
		request.setOpen_id(AppConstValues.open_id);
		String request_json = JSON.toJSONString(request);
		String request_url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_TE_ID, request_json);
		HttpGeneranCmd command = new HttpGeneranCmd(request_url);
		command.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				hideProgress();
				Type type = new TypeToken<Result<ZzlTechnicianDetailsResponse>>() {
				}.getType();
				Result<ZzlTechnicianDetailsResponse> result = new Gson().fromJson(response.getData().toString(), type);
				// On success the raw response string is passed on as "dateJson", as in
				// getDetailsTask.
				if (result.getErrcode() == 0 && result.getData() != null) {
					Intent intent = new Intent();
					intent.setClass(mContext, TechnicianInfoFilteringActivity.class);
					intent.putExtra("dateJson", response.getData().toString());
					startActivity(intent);
				} else {
					// ERRCODE1 and ERRCODE2 also send the user to login, and the error toast is
					// still shown afterwards.
					if (result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2) {
						mActivity.GoLogin();
					}
					showToast(result.getErrmsg());
				}
			}
			@Override
			public void onError(Response response) {
				hideProgress();
				if (response.getData() != null)
					showToast(response.getData().toString());
			}
		});
	}

	/**
	 * 适配器 ， 项目列表
	 * 
	 * 
	 */
	private class ProjectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the item id. Callers needing the server id read it from
			// itemDataList.
			return position;
		}

		@Override
		public View getView(final int position, View converView, ViewGroup parent) {
			final ViewHolder1 holder;
			// A recycled view is reused only if it carries a holder in its tag; otherwise the row
			// is inflated again.
			if ((converView == null) || (converView.getTag() == null)) {
				holder = new ViewHolder1();
				converView = LayoutInflater.from(mContext).inflate(R.layout.project_item, null);
				holder.old_price_tx = (TextView) converView.findViewById(R.id.old_price_tx);
				holder.price_tx = (TextView) converView.findViewById(R.id.price_tx);
				holder.project_name = (TextView) converView.findViewById(R.id.project_name);
				holder.project_time_tx = (TextView) converView.findViewById(R.id.project_time_tx);
				holder.image_ico = (ImageView) converView.findViewById(R.id.image_ico);
				holder.layout_listview_item = (LinearLayout) converView.findViewById(R.id.layout_listview_item);
				converView.setTag(holder);
			} else {
				holder = (ViewHolder1) converView.getTag();
			}
			try {
				// Strike-through marks the original price. The conversions sit in a try block, so
				// if changeF2Y throws, the exception is logged and both price fields keep whatever
				// text the recycled row held.
				holder.old_price_tx.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.old_price_tx.setText(StringHelper.changeF2Y(itemDataList.get(position).getOriginal_price() + "") + "元");
				holder.price_tx.setText(StringHelper.changeF2Y(itemDataList.get(position).getPrice() + "") + "元");
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.project_name.setText(itemDataList.get(position).getName());
			// Integer division truncates. A duration of 5400 shows "90分钟", and 119 shows "1分钟".
			holder.project_time_tx.setText(itemDataList.get(position).getDuration().intValue() / 60 + "分钟");
			// The thumbnail is forced to a square a quarter of the screen width wide, in every
			// row.
			holder.image_ico.getLayoutParams().width = mScreenWidth / 4;
			holder.image_ico.getLayoutParams().height = mScreenWidth / 4;
			getmImageLoad().displayImage(itemDataList.get(position).getCover_url(), holder.image_ico);
			// The position is copied into a final local so the click listener can look up the item
			// id when tapped.
			final int num = position;
			holder.layout_listview_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getDetailsTask(itemDataList.get(num).getId());
				}
			});
			return converView;
		}
	}

	private class ViewHolder1 {
		private TextView old_price_tx, price_tx, project_name, project_time_tx;
		private LinearLayout layout_listview_item;
		private ImageView image_ico;
	}

	/**
	 * 适配器，技师列表
	 * 
	 * 
	 */
	private class TechnicianAdapter extends BaseAdapter {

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
		public View getView(final int position, View converView, ViewGroup parent) {
			final ViewHolder2 holder;
			if ((converView == null) || (converView.getTag() == null)) {
				holder = new ViewHolder2();
				converView = LayoutInflater.from(mContext).inflate(R.layout.technician_item, null);
				holder.technician_num_tx = (TextView) converView.findViewById(R.id.technician_num_tx);
				holder.technician_name_tx = (TextView) converView.findViewById(R.id.technician_name_tx);
				holder.sex_tx = (TextView) converView.findViewById(R.id.sex_tx);
				holder.distance_tx = (TextView) converView.findViewById(R.id.distance_tx);
				holder.technician_score = (TextView) converView.findViewById(R.id.technician_score);
				holder.description_tx = (TextView) converView.findViewById(R.id.description_tx);
				holder.technician_ratingbar = (RatingBar) converView.findViewById(R.id.technician_ratingbar);
				holder.image_ico = (ImageView) converView.findViewById(R.id.image_ico);
				holder.layout_listview_item = (LinearLayout) converView.findViewById(R.id.layout_listview_item);
				converView.setTag(holder);
			} else {
				holder = (ViewHolder2) converView.getTag();
			}
			// intValue()/100 is integer division, so the value is already whole before Math.rint.
			// Dividing by 10.0 then gives one decimal place. For example, 2345 gives 23, which
			// shows as "2.3km", and 2399 also shows as "2.3km".
			holder.distance_tx.setText(Math.rint(technicianDataList.get(position).getDistance().intValue() / 100) / 10.0 + "km");
			holder.technician_num_tx.setText(technicianDataList.get(position).getId() + "号");
			holder.technician_name_tx.setText(technicianDataList.get(position).getName());
			holder.description_tx.setText(technicianDataList.get(position).getDescription());
			// Only 1 and 2 set the text. Any other value leaves the recycled row's previous text
			// in place.
			if (technicianDataList.get(position).getSex() == 1) {
				holder.sex_tx.setText("男");
			} else if (technicianDataList.get(position).getSex() == 2) {
				holder.sex_tx.setText("女");
			}
			// The same changeString result feeds both the rating bar and the score label.
			holder.technician_ratingbar.setRating(StringHelper.changeString(technicianDataList.get(position).getGrade()));
			holder.technician_score.setText(StringHelper.changeString(technicianDataList.get(position).getGrade()) + "分");
			holder.image_ico.getLayoutParams().width = mScreenWidth / 4;
			holder.image_ico.getLayoutParams().height = mScreenWidth / 4;
			getmImageLoad().displayImage(technicianDataList.get(position).getPortrait(), holder.image_ico);
			// The technician's server id is captured, not the position, and passed to GetTeId.
			final int currId = technicianDataList.get(position).getId();
			holder.layout_listview_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GetTeId(currId);

				}
			});
			return converView;
		}
	}

	private class ViewHolder2 {
		private TextView technician_num_tx, technician_name_tx, sex_tx, distance_tx, technician_score, description_tx;
		private LinearLayout layout_listview_item;
		public ImageView image_ico;
		public RatingBar technician_ratingbar;
	}

	@Override
	public void onRefresh() {
		if (current_page == 1) {
			pageSize1 = AppConstValues.page_size;
			pageIndex1 = AppConstValues.page_index;
			GetProjectsTask();
		} else if (current_page == 2) {
			GetTechnicianTask();
		}
		// Called right after the request starts, not in its callback, so the refresh and load-more
		// indicators stop before the data arrives.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		if (current_page == 1) {
			pageIndex1++;
			GetProjectsTask();
		}
		onLoad();
	}

	/**
	 * Stops the indicators of the visible list and stamps the refresh time. listview2 needs no
	 * stopLoadMore because it never loads more.
	 */
	private void onLoad() {
		if (current_page == 1) {
			listview1.stopRefresh();
			listview1.stopLoadMore();
			listview1.setRefreshTime(DateUtil.getNowDate());
		} else if (current_page == 2) {
			listview2.stopRefresh();
			listview2.setRefreshTime(DateUtil.getNowDate());
		}
	}

	/**
	 * Banner state shared between the push listener and the banner's click handler. Mytype and Cid
	 * keep the last pushed type and id, and their -1 defaults make a tap do nothing.
	 */
	protected LinearLayout message_layout;
	private ImageView close_btn;
	private TextView order_message_text1;
	 protected int Cid = -1;
	protected int Mytype = -1;

	/**
	 * Binds the message banner and registers a push listener with mActivity. Each push fills the
	 * banner, shows it and hides it again after five seconds. Tapping the banner opens a screen
	 * chosen by the stored type.
	 */
	protected void addBroadcasereriviceOnLister() {
		message_layout = (LinearLayout) findViewById(R.id.message_layout);
		close_btn = (ImageView) findViewById(R.id.close_btn);
		order_message_text1 = (TextView) findViewById(R.id.order_message_text1);
		close_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				message_layout.setVisibility(View.GONE);
			}
		});
		message_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2;
				// Only type 3 (order) and type 4 (information) open a screen on tap. Types 1, 2
				// and 5, and unknown types, do nothing.
				switch (Mytype) {
				case 1:// 活动信息
					break;
				case 2:// 系统公告
					break;
				case 3:// 订单信息
					intent2 = new Intent(mActivity, OrderSucceedActivity.class);
					// NEW_TASK is added to both intents, which are started with Cid as "order_id"
					// or "informa_id".
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent2.putExtra("order_id", Cid);
					intent2.putExtra("classname", "Push");
					startActivity(intent2);
					break;
				case 4:// 资讯信息
					intent2 = new Intent(mActivity, ADailyReadingDetailsActivity.class);
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent2.putExtra("informa_id", Cid);
					startActivity(intent2);
					break;
				default:
					break;

				}
			}
		});

		mActivity.setOrder_BoradCastReceiver_Lister(new BaseActivity.Order_BoradCastReceiver_Lister() {

			@Override
			public void Onclick(int type, int id, int Face_value_min) {
				// Stored before the switch so that a later tap on the banner knows what to open,
				// even for types that show no text.
				Mytype = type;
				Cid = id;
				switch (type) {
				case 1:// 活动信息
					order_message_text1.setText("你有一个新的活动信息,请点击查看");
					VibratorUtil.msgVibrate(mActivity);
					break;
				case 2:// 系统公告
					order_message_text1.setText("你有一新的系统公告,请点击查看");
					VibratorUtil.msgVibrate(mActivity);
					break;
				case 3:// 订单信息
					order_message_text1.setText("你有一笔订单发生了变化,请点击查看");
					VibratorUtil.orderVibrate(mActivity);
					break;
				case 4:// 资讯信息
					order_message_text1.setText("你有一条新的资讯信息,请点击查看");
					VibratorUtil.msgVibrate(mActivity);
					break;
				case 5:// 优惠卡
					// The coupon value goes through changeF2Y inside a try block. If it throws,
					// the banner keeps its earlier text. This type triggers no vibration.
					try {
						order_message_text1.setText("恭喜您获得一张" + StringHelper.changeF2Y(Face_value_min + "") + "元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				// The banner is shown for every type, including unknown ones, which keep the
				// previous message text.
				message_layout.setVisibility(View.VISIBLE);
				Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.message_rotate_in);
				message_layout.setAnimation(rotate);
				// Hides the banner after 5000 ms, whatever the user does. Each push posts its own
				// delayed hide.
				message_layout.postDelayed(new Runnable() {

					@Override
					public void run() {
						message_layout.setVisibility(View.GONE);
					}
				}, 1000 * 5);
			}
		});
	}
}
