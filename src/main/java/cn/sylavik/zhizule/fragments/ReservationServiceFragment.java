/*
 * Shows a screen with two swipeable lists, service projects and technicians, switched by two tab
 * buttons or by swiping, and opens a detail fragment when a row is tapped. onCreate builds the
 * pager and adapters, then requests the project list, the distance limits and fixed price, and the
 * technician list, the last only once coordinates are known; otherwise Baidu location is started
 * and MyLocationListenner stores the fix in AppConstValues and requests technicians. Each request
 * serializes a request object with fastjson, posts it through HttpGeneranCmd and parses the Result
 * reply with Gson. Reply callbacks refill itemDataList and technicianDataList, which the two
 * adapters read directly, and the static AppConstValues coordinates decide whether location must
 * be found first.
 */
package cn.sylavik.zhizule.fragments;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.models.ZzlItemsDetailsresponse;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.views.MyListView;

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
import java.util.List;

/**
 * Hosts both pages and all network calls; as a View.OnClickListener it handles the close button
 * and both tab buttons registered in initView.
 */
public class ReservationServiceFragment extends BaseActivity implements
		View.OnClickListener {
	private ImageView close;
	private Button project_btn, engineer_btn;
	private ViewPager viewpage;
	/**
	 * Page views in pager order: index 0 is the project list, index 1 the technician list; onClick
	 * and onPageSelected both rely on this order.
	 */
	private List<View> viewList = new ArrayList<View>();
	private MyListView my_listview1;
	private MyListView xlistview;
	private int pageIndex = AppConstValues.page_index;
	private int pageSize = AppConstValues.page_size;
	private ProjectAdapter projectadapter;
	private TechnicianAdapter technicianadapter;
	/**
	 * Backing list for ProjectAdapter; replies clear and refill this same instance, which the
	 * adapter reads on each getCount and getView call.
	 */
	private ArrayList<ZzlTechnicianAsItemsResponse> itemDataList = new ArrayList<ZzlTechnicianAsItemsResponse>();
	/**
	 * Backing list for TechnicianAdapter, refilled in place the same way; onClick treats an empty
	 * list as not loaded yet and requests it again.
	 */
	private ArrayList<ZzlTechnicianListResponse> technicianDataList = new ArrayList<ZzlTechnicianListResponse>();
	/**
	 * Set in onCreate before initView runs; both initView and the adapters' getView inflate
	 * through it.
	 */
	private LayoutInflater inflater;

	/**
	 * Null until setBaiduMap runs; onDestroy and setBaiduMap stop it only when it is non-null.
	 */
	public LocationClient mLocationClient = null;
	/**
	 * One listener instance, registered on each client that setBaiduMap creates.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Layout, inflater and views must exist before the requests start, since their callbacks
	 * notify the adapters built in initView. Projects and the distance settings are requested on
	 * each create; technicians need coordinates, so when AppConstValues still holds -1 for either,
	 * location is started and the listener makes the technician request once a fix arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservationserviceactivity2);
		inflater = getLayoutInflater();
		initView();
		GetProjectsTask();
		GetDistance();
		if (AppConstValues.LATITUDE != -1 && AppConstValues.LONGITUDE != -1) {
			GetTechnicianTask();
		} else {
			setBaiduMap();
		}
	}

	/**
	 * The project tab refetches only while its list is empty, so a loaded list is not requested
	 * again; the engineer tab does the same, but first checks the -1 coordinate sentinel to choose
	 * between requesting now and starting location. Both tabs restyle the two buttons and move the
	 * pager to their page index.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.project_btn:// 项目
			if (itemDataList != null && itemDataList.size() == 0) {
				GetProjectsTask();
			}
			project_btn.setBackgroundResource(R.drawable.left_2);
			project_btn.setTextColor(0xff40b9d6);
			engineer_btn.setBackgroundResource(R.drawable.right_1);
			engineer_btn.setTextColor(0xffffffff);
			viewpage.setCurrentItem(0);
			break;
		case R.id.engineer_btn:// 工程师
			project_btn.setBackgroundResource(R.drawable.left_1);
			project_btn.setTextColor(0xffffffff);
			engineer_btn.setBackgroundResource(R.drawable.right_2);
			engineer_btn.setTextColor(0xff40b9d6);
			viewpage.setCurrentItem(1);
			if (technicianDataList != null && technicianDataList.size() == 0) {
				if (AppConstValues.LATITUDE != -1
						&& AppConstValues.LONGITUDE != -1) {
					GetTechnicianTask();
				} else {
					setBaiduMap();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates the same layout twice so each pager page gets its own MyListView, then wires the
	 * adapters, the pager and the click listeners.
	 */
	private void initView() {

		close = (ImageView) findViewById(R.id.close);
		View view = inflater.inflate(R.layout.reservationview, null);
		View view1 = inflater.inflate(R.layout.reservationview, null);
		viewpage = (ViewPager) findViewById(R.id.viewpage_id);
		my_listview1 = (MyListView) view.findViewById(R.id.my_listview);
		xlistview = (MyListView) view1.findViewById(R.id.my_listview);
		projectadapter = new ProjectAdapter();
		technicianadapter = new TechnicianAdapter();
		my_listview1.setAdapter(projectadapter);
		xlistview.setAdapter(technicianadapter);
		viewList.add(view);
		viewList.add(view1);

		viewpage.setAdapter(new MyPagerAdapter(viewList));
		project_btn = (Button) findViewById(R.id.project_btn);
		engineer_btn = (Button) findViewById(R.id.engineer_btn);
		project_btn.setOnClickListener(this);
		engineer_btn.setOnClickListener(this);
		close.setOnClickListener(this);
		// Swiping changes the page without going through onClick, so this listener repeats the
		// same button styling for page 0 and page 1; it does not trigger any loading.
		viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0:
					project_btn.setBackgroundResource(R.drawable.left_2);
					project_btn.setTextColor(0xff40b9d6);
					engineer_btn.setBackgroundResource(R.drawable.right_1);
					engineer_btn.setTextColor(0xffffffff);
					break;
				case 1:
					project_btn.setBackgroundResource(R.drawable.left_1);
					project_btn.setTextColor(0xffffffff);
					engineer_btn.setBackgroundResource(R.drawable.right_2);
					engineer_btn.setTextColor(0xff40b9d6);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Adapter over technicianDataList; count and items come straight from the list, and the row
	 * position is used as the id.
	 */
	private class TechnicianAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return technicianDataList.size();
		}

		@Override
		public Object getItem(int i) {
			return technicianDataList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * Recycled rows whose tag holds a ViewHolder2 skip inflation and view lookups; fresh rows
		 * are inflated and tagged.
		 */
		@Override
		public View getView(final int listviewPostion, View view,
				ViewGroup viewGroup) {

			ViewHolder2 viewHolder = null;
			if (view != null && view.getTag() != null) {
				viewHolder = (ViewHolder2) view.getTag();
			} else {
				viewHolder = new ViewHolder2();
				view = inflater.inflate(R.layout.technician_item, null);
				viewHolder.technician_num_tx = (TextView) view
						.findViewById(R.id.technician_num_tx);
				viewHolder.technician_name_tx = (TextView) view
						.findViewById(R.id.technician_name_tx);
				viewHolder.sex_tx = (TextView) view.findViewById(R.id.sex_tx);
				viewHolder.distance_tx = (TextView) view
						.findViewById(R.id.distance_tx);
				viewHolder.description_tx = (TextView) view
						.findViewById(R.id.description_tx);
				viewHolder.image_ico = (ImageView) view
						.findViewById(R.id.image_ico);
				viewHolder.layout_listview_item = (LinearLayout) view
						.findViewById(R.id.layout_listview_item);
				viewHolder.project_count_tx = (TextView) view
						.findViewById(R.id.project_count_tx);
				viewHolder.location = (TextView) view
						.findViewById(R.id.location);
				view.setTag(viewHolder);
			}

			// Distance is cut to whole hundreds by integer division before dividing by 10.0, so
			// one decimal is shown without rounding up: 2375 gives 23, then 2.3, shown as "2.3km",
			// and 2399 also gives "2.3km".
			viewHolder.distance_tx.setText(Math.rint(technicianDataList.get(
					listviewPostion).getDistance().intValue() / 100) / 10.0 + "km");
			viewHolder.project_count_tx.setText((technicianDataList.get(
					listviewPostion).getSer_num() + "单"));
			viewHolder.location.setText(technicianDataList.get(listviewPostion)
					.getSer_site());
			viewHolder.technician_num_tx.setText(technicianDataList.get(
					listviewPostion).getId()
					+ "号");
			viewHolder.technician_name_tx.setText(technicianDataList.get(
					listviewPostion).getName());
			viewHolder.description_tx.setText(technicianDataList.get(
					listviewPostion).getDescription());
			// Only sex codes 1 and 2 set text; any other code leaves sex_tx unchanged.
			if (technicianDataList.get(listviewPostion).getSex() == 1) {
				viewHolder.sex_tx.setText("男");
			} else if (technicianDataList.get(listviewPostion).getSex() == 2) {
				viewHolder.sex_tx.setText("女");
			}
			// The portrait is sized to a square a quarter of mScreenWidth wide, e.g. 270 by 270
			// when mScreenWidth is 1080.
			viewHolder.image_ico.getLayoutParams().width = mScreenWidth / 4;
			viewHolder.image_ico.getLayoutParams().height = mScreenWidth / 4;
			disPlay(viewHolder.image_ico, technicianDataList.get(listviewPostion).getPortrait(), R.drawable.technician__head_ico);
			// The id is read once at bind time and captured by the listener; tapping the row
			// requests that technician's details through GetTeId.
			final int currId = technicianDataList.get(listviewPostion).getId();
			viewHolder.layout_listview_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GetTeId(currId);
				}
			});
			return view;
		}

	}

	/**
	 * Adapter over itemDataList, built the same way as TechnicianAdapter but with ViewHolder1 and
	 * project_item rows.
	 */
	private class ProjectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemDataList.size();
		}

		@Override
		public Object getItem(int i) {
			return itemDataList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int listviewPostion, View view,
				ViewGroup viewGroup) {
			ViewHolder1 viewHolder = null;
			if (view != null && view.getTag() != null) {
				viewHolder = (ViewHolder1) view.getTag();
			} else {
				viewHolder = new ViewHolder1();
				view = inflater.inflate(R.layout.project_item, null);
				viewHolder.old_price_tx = (TextView) view
						.findViewById(R.id.old_price_tx);
				viewHolder.price_tx = (TextView) view
						.findViewById(R.id.price_tx);
				viewHolder.project_name = (TextView) view
						.findViewById(R.id.project_name);
				viewHolder.project_time_tx = (TextView) view
						.findViewById(R.id.project_time_tx);
				viewHolder.image_ico = (ImageView) view
						.findViewById(R.id.image_ico);
				viewHolder.layout_listview_item = (LinearLayout) view
						.findViewById(R.id.layout_listview_item);
				view.setTag(viewHolder);
			}
			// setFlags replaces the paint's flags with strike-through plus anti-alias. Each price
			// is turned into a string, passed to StringHelper.changeF2Y and suffixed with "元"; any
			// exception there is caught and printed so the rest of the row still binds.
			try {
				// 中画线
				viewHolder.old_price_tx.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				viewHolder.old_price_tx.setText(StringHelper.changeF2Y(itemDataList
						.get(listviewPostion).getOriginal_price() + "")
						+ "元");
				viewHolder.price_tx.setText(StringHelper.changeF2Y(itemDataList
						.get(listviewPostion).getPrice() + "")
						+ "元");
			} catch (Exception e) {
				e.printStackTrace();
			}

			viewHolder.project_name.setText(itemDataList.get(listviewPostion)
					.getName());
			// Duration is divided by 60 in integer arithmetic: 5400 gives "90分钟", and 59 gives
			// "0分钟".
			viewHolder.project_time_tx
					.setText(itemDataList.get(listviewPostion).getDuration().intValue()
							/ 60 + "分钟");
			viewHolder.image_ico.getLayoutParams().width = mScreenWidth / 4;
			viewHolder.image_ico.getLayoutParams().height = mScreenWidth / 4;

			disPlay(viewHolder.image_ico, itemDataList
					.get(listviewPostion).getCover_url(), R.drawable.project_item_head);
			// Unlike the technician row, this listener looks up itemDataList by position only when
			// tapped, so it uses the list's contents at click time.
			viewHolder.layout_listview_item
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							getDetailsTask(itemDataList
									.get(listviewPostion).getId());
						}
					});

			return view;
		}
	}

	/**
	 * View lookups cached on a project row's tag.
	 */
	private class ViewHolder1 {
		TextView old_price_tx, price_tx, project_name, project_time_tx;
		ImageView image_ico;
		LinearLayout layout_listview_item;
	}

	/**
	 * View lookups cached on a technician row's tag.
	 */
	private class ViewHolder2 {
		TextView technician_num_tx, description_tx, technician_name_tx, sex_tx,
				distance_tx, project_count_tx, location;
		ImageView image_ico;
		LinearLayout layout_listview_item;
	}

	/**
	 * Pager adapter over a fixed list of prebuilt views; each view serves as its own page key.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Removes the view for that position from the pager; the view stays in mListViews and is
		 * added again by instantiateItem.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * Adds the page view at child index 0 and returns the same view as the key, which
		 * isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * No pager state is saved, so restoreState has nothing to restore.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	/**
	 * The fastjson request body is used both to build the URL and as the POST body. The reply is
	 * parsed with Gson through a TypeToken because Result is generic and its type argument is
	 * otherwise lost at runtime. On errcode 0 with data, ProjectDetailsFragment is added to
	 * add_fragment and then handed the raw reply JSON; otherwise errmsg is toasted. Both callbacks
	 * hide the progress shown at the start.
	 */
	private void getDetailsTask(int id) {
		showProgress();
		ZzlItemsDetailsRequest request = new ZzlItemsDetailsRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setItems_id(id);
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_ITEMS_DETAILS,
				request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				hideProgress();
				Type type = new TypeToken<Result<ZzlItemsDetailsresponse>>() {
				}.getType();
				Result<ZzlItemsDetailsresponse> result = new Gson().fromJson(
						response.getData().toString(), type);
				if (result.getErrcode() == 0 && result.getData() != null) {
					ProjectDetailsFragment pf = (ProjectDetailsFragment) getFragmentByClass(ProjectDetailsFragment.class);
					addFragment(R.id.add_fragment, pf);
					pf.setdateJson(response.getData().toString());
				} else {
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				hideProgress();
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});

	}

	/**
	 * Posts an empty JSON object and copies the lower and upper distance limits and the fixed
	 * price into static AppConstValues fields for other code to read; no progress is shown, and
	 * failures only toast.
	 */
	private void GetDistance() {
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DISTANCE, "{}");
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost("{}", new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				Type type = new TypeToken<Result<ZzlOrderDistanceResponse>>() {
				}.getType();
				Result<ZzlOrderDistanceResponse> result = new Gson().fromJson(
						response.getData().toString(), type);
				if (result.getErrcode() == 0 && result.getData() != null) {
					ZzlOrderDistanceResponse distanceResponse = result
							.getData();
					AppConstValues.DISTANCE_LOWER_LIMIT = distanceResponse
							.getDistance_lower_limit();
					AppConstValues.DISTANCE_UPPER_LIMIT = distanceResponse
							.getDistance_upper_limit();
					AppConstValues.FIXED_PRICE = distanceResponse
							.getFixed_price();
				} else {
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

	/**
	 * 技师详情
	 */
	private void GetTeId(int id) {
		// Same request and reply path as getDetailsTask, but keyed by a technician id, and success
		// opens TechnicianInfoFilteringFragment with the raw reply JSON.
		showProgress();
		ZzlTechnicianDetailsRequest request = new ZzlTechnicianDetailsRequest();
		request.setTechnician_id(id);
		request.setOpen_id(AppConstValues.open_id);
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_TE_ID,
				request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				hideProgress();
				Type type = new TypeToken<Result<ZzlTechnicianDetailsResponse>>() {
				}.getType();
				Result<ZzlTechnicianDetailsResponse> result = new Gson()
						.fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0 && result.getData() != null) {
					TechnicianInfoFilteringFragment fra = (TechnicianInfoFilteringFragment) getFragmentByClass(TechnicianInfoFilteringFragment.class);
					addFragment(R.id.add_fragment, fra);
					fra.setDateJson(response.getData().toString());
				} else {
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				hideProgress();
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}

	/**
	 * Asks for page 1 with 40 items, parms 1 and sort 1 on each call. The reply replaces
	 * itemDataList's contents, and the adapter is notified only when at least one item arrived.
	 */
	private void GetProjectsTask() {
		showProgress();
		ZzlItemsListRequest request = new ZzlItemsListRequest();
		request.setPage_index(1);
		request.setParms(1);
		request.setSort(1);
		request.setPage_size(40);
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_ITEMS_LIST,
				request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				hideProgress();
				Type type = new TypeToken<Result<ArrayList<ZzlTechnicianAsItemsResponse>>>() {
				}.getType();
				Result<ArrayList<ZzlTechnicianAsItemsResponse>> result = new Gson()
						.fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0 && result.getData() != null) {
					itemDataList.clear();
					itemDataList.addAll(result.getData());
					if (itemDataList != null && itemDataList.size() > 0) {
						projectadapter.notifyDataSetChanged();
					}
				} else {
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				hideProgress();
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}

	// 获取技师
	private void GetTechnicianTask() {
		// Sends the stored coordinates with parms 3 and sort 1, so callers must make sure LATITUDE
		// and LONGITUDE hold a fix; onCreate, onClick and the location listener check or set them
		// first. No progress is shown; success replaces technicianDataList and notifies the
		// adapter.
		ZzlTechnicianListRequest request = new ZzlTechnicianListRequest();
		request.setLatitude(AppConstValues.LATITUDE);
		request.setLongitude(AppConstValues.LONGITUDE);
		request.setParms(3);
		request.setSort(1);
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_TECHNICIAN_LIST,
				request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				Type type = new TypeToken<Result<ArrayList<ZzlTechnicianListResponse>>>() {
				}.getType();
				Result<ArrayList<ZzlTechnicianListResponse>> result = new Gson()
						.fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0 && result.getData() != null) {
					technicianDataList.clear();
					technicianDataList.addAll(result.getData());
					technicianadapter.notifyDataSetChanged();
				} else {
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

	// 百度地图开启定位
	private void setBaiduMap() {
		// Creates a new client on every call. mLocationClient stays null until this runs. An earlier
		// client still waiting for its fix is stopped first.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		// High-accuracy mode with GPS, bd09ll coordinates and address lookup; the 1000 ms scan
		// span asks for repeated fixes, but the listener stops the client on its first callback,
		// so only one result is used.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// Asks for a fix right away after starting the client.
		mLocationClient.requestLocation();
	}

	/**
	 * Stops any running location client so its listener no longer calls back once the activity is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	/**
	 * Listener shared by every client that setBaiduMap creates.
	 */
	public class MyLocationListenner implements BDLocationListener {
		/**
		 * Stops the client on every callback, even a null one, so a null result leaves the
		 * coordinates at -1 and no technician request is made until location is started again from
		 * the engineer tab or a new onCreate. A non-null fix is stored in the static fields, which
		 * lets later checks skip location and request technicians directly.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			mLocationClient.stop();

			if (location != null) {
				AppConstValues.LONGITUDE = location.getLongitude();
				AppConstValues.LATITUDE = location.getLatitude();
				GetTechnicianTask();// 定位成功再去获取技师
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

}
