/*
 * Shows a paged, pull-to-refresh list of the technicians serving one service station, and opens a
 * technician's detail screen when a row is tapped. onCreate reads the station id and title from
 * the Intent and fetches the first page. onRefresh resets paging and onLoadMore advances it, and
 * both then call the same fetch. Its callback merges rows into technicianDataList, turns load-more
 * on or off from the reported total, and attaches or refreshes the adapter. pageIndex is state
 * shared by the scroll callbacks and the response handlers, which roll it back when a later page
 * fails or comes back empty.
 */
package cn.sylavik.zhizule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import cn.sylavik.zhizule.utils.DateUtil;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.views.XListView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlTechnicianDetailsRequest;
import com.sylavik.contentle.interfaces.request.ZzlTechnicianListOfStationRequest;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianDetailsResponse;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianListResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DescriptionListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private XListView xlistView;
	private RelativeLayout close;
	/**
	 * Single backing list for TechnicianAdapter; the success handler replaces its contents for the
	 * first page and appends to it for later pages.
	 */
	private ArrayList<ZzlTechnicianListResponse> technicianDataList = new ArrayList<ZzlTechnicianListResponse>();
	private TechnicianAdapter technicianadapter;
	private LayoutInflater inflater;
	/**
	 * The success handler treats pageIndex == 1 as the first page, so the list is cleared and
	 * refilled instead of appended to.
	 */
	public int pageIndex = AppConstValues.page_index;
	public int pageSize = AppConstValues.page_size;
	private int station_id;
	private TextView title_name;// 标题
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.description);
		findViews();
		Intent intent = getIntent();
		// Defaults to 0 when the Intent carries no station_id extra.
		station_id = intent.getIntExtra("station_id", 0);
		// If the title_name extra is absent, getStringExtra yields null and string concatenation
		// shows the text "null" before the suffix.
		title_name.setText(intent.getStringExtra("title_name") + "服务点");
		inflater = getLayoutInflater();
		// The adapter is only created here; it is attached to the list on the first successful
		// response.
		technicianadapter = new TechnicianAdapter();
		getTechnicianListOfStation();
	}

	/**
	 * 初始化控件
	 */
	private void findViews() {
		xlistView = (XListView) findViewById(R.id.xlistview);
		title_name = (TextView) findViewById(R.id.title_name);
		close = (RelativeLayout) findViewById(R.id.close);
		close.setOnClickListener(this);
		xlistView.setXListViewListener(this);
		// Both pull directions start enabled; after each successful response, load-more is
		// re-decided from the total count.
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Resetting both values makes the next request ask for the first page, so the handler
		// replaces the list instead of appending duplicates.
		pageSize = AppConstValues.page_size;
		pageIndex = AppConstValues.page_index;
		getTechnicianListOfStation();// 重新请求数据
		// onLoad runs right after the request is sent, not in its callback, so the header and
		// footer animations close before the data arrives.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// Advanced before the request is sent; the handlers step it back if the page comes back
		// empty or the call fails.
		pageIndex++;
		getTechnicianListOfStation();// 重新请求数据
		onLoad();
	}

	/**
	 * 下拉刷新或者加载完成关闭动画及当前时间的方法
	 */
	private void onLoad() {
		xlistView.stopRefresh();
		xlistView.stopLoadMore();
		xlistView.setRefreshTime(DateUtil.getNowDate());
	}

	/**
	 * 根据服务点id查询其服务的技工
	 */
	private void getTechnicianListOfStation() {
		mActivity.showProgress();
		ZzlTechnicianListOfStationRequest zzlStationRequest = new ZzlTechnicianListOfStationRequest();
		zzlStationRequest.setLatitude(AppConstValues.LATITUDE);
		zzlStationRequest.setLongitude(AppConstValues.LONGITUDE);
		zzlStationRequest.setStation_id(station_id);
		zzlStationRequest.setPage_index(pageIndex);
		zzlStationRequest.setPage_size(pageSize);
		// The same fastjson body is used both to build the request URL and as the POST payload.
		String requestbody = JSON.toJSONString(zzlStationRequest);
		String requestUrl = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.GET_TECHNICIAN_LIST_OF_STATION, requestbody);
		HttpGeneranCmd httpcmd = new HttpGeneranCmd(requestUrl);
		httpcmd.httpPost(requestbody, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ArrayList<ZzlTechnicianListResponse>>>() {
				}.getType();
				// Gson parses the raw response into a Result wrapper whose data is the page of
				// technicians, read through a TypeToken so the generic list type is kept.
				Result<ArrayList<ZzlTechnicianListResponse>> ContList = new Gson().fromJson(response.getData().toString(), type);
				if (ContList.getErrcode() == 0 && ContList.getData() != null) {
					if (pageIndex == 1) {
						technicianDataList.clear();
						technicianDataList.addAll(ContList.getData());
					} else {
						if (ContList.getData().size() > 0) {
							technicianDataList.addAll(ContList.getData());
						} else {
							// An empty later page undoes the increment, so the next load-more asks
							// for the same index again.
							pageIndex--;
						}
					}
					// Example: with total 25 and pageSize 10, pageIndex 3 gives 30 >= 25 and
					// load-more is turned off; pageIndex 2 gives 20 < 25 and it stays on.
					if (ContList.getTotal() <= pageIndex * pageSize) {
						xlistView.setPullLoadEnable(false);
					} else {
						xlistView.setPullLoadEnable(true);
					}
					// The adapter is attached with the first answer; later answers only notify it, so
					// the list keeps its scroll position.
					if (xlistView.getAdapter() == null) {
						xlistView.setAdapter(technicianadapter);
					} else {
						technicianadapter.notifyDataSetChanged();
					}
				} else {
					// A non-zero errcode or a null data field also stops further paging, and the
					// server's errmsg is shown.
					xlistView.setPullLoadEnable(false);
					showToast(ContList.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				// A failed later page is asked for again by the next load-more.
				if (pageIndex != 1) {
					pageIndex--;
				}
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}

	/**
	 * 请求网络数据
	 */
	private void GetTeId(int technician_id) {
		showProgress();
		ZzlTechnicianDetailsRequest zzlTechnicianDetailsRequest = new ZzlTechnicianDetailsRequest();
		zzlTechnicianDetailsRequest.setTechnician_id(technician_id);
		zzlTechnicianDetailsRequest.setOpen_id(AppConstValues.open_id);
		String requestbody = JSON.toJSONString(zzlTechnicianDetailsRequest);
		String requestUrl = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.GET_TE_ID, requestbody);
		HttpGeneranCmd httpcmd = new HttpGeneranCmd(requestUrl);
		httpcmd.httpPost(requestbody, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				hideProgress();
				Type type = new TypeToken<Result<ZzlTechnicianDetailsResponse>>() {
				}.getType();
				// This parse only checks errcode and data; the detail screen receives the whole
				// unparsed response string instead.
				Result<ZzlTechnicianDetailsResponse> ContList = new Gson().fromJson(response.getData().toString(), type);
				if (ContList.getErrcode() == 0 && ContList.getData() != null) {
					Intent intent = new Intent();
					intent.setClass(mContext, TechnicianInfoFilteringActivity.class);
					intent.putExtra("dateJson", response.getData().toString());
					startActivity(intent);
				} else {
					showToast(ContList.getErrmsg());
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
	 * 技工列表适配器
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder2 holder = null;
			// A recycled view is reused only if it carries a holder tag; otherwise a fresh row is
			// inflated and its child views are looked up once.
			if (null != convertView && convertView.getTag() != null) {
				holder = (ViewHolder2) convertView.getTag();
			} else {
				holder = new ViewHolder2();
				convertView = inflater.inflate(R.layout.technician_item, null);
				holder.technician_num_tx = (TextView) convertView.findViewById(R.id.technician_num_tx);// 技工编号
				holder.technician_name_tx = (TextView) convertView.findViewById(R.id.technician_name_tx);// 技工名字
				holder.sex_tx = (TextView) convertView.findViewById(R.id.sex_tx);// 性别
				holder.distance_tx = (TextView) convertView.findViewById(R.id.distance_tx);// 距离量度
				holder.description_tx = (TextView) convertView.findViewById(R.id.description_tx);// 描述
				holder.image_ico = (ImageView) convertView.findViewById(R.id.image_ico);// 头像显示
				holder.layout_listview_item = (LinearLayout) convertView.findViewById(R.id.layout_listview_item);
				holder.project_count_tx = (TextView) convertView.findViewById(R.id.project_count_tx);
				holder.location = (TextView) convertView.findViewById(R.id.location);
				convertView.setTag(holder);

			}
			// Integer division truncates before Math.rint, so no rounding happens: a distance of
			// 2345 gives 23, then 2.3, shown as "2.3km", and 2399 also gives 2.3.
			holder.distance_tx.setText(Math.rint((technicianDataList.get(position).getDistance().intValue() / 100)) / 10.0 + "km");
			holder.project_count_tx.setText(technicianDataList.get(position).getSer_num() + "单");
			holder.location.setText(technicianDataList.get(position).getSer_site());
			holder.technician_num_tx.setText(technicianDataList.get(position).getId() + "号");
			holder.technician_name_tx.setText(technicianDataList.get(position).getName());
			holder.description_tx.setText(technicianDataList.get(position).getDescription());
			if (technicianDataList.get(position).getSex().intValue() == 1) {
				holder.sex_tx.setText("男");
			} else if (technicianDataList.get(position).getSex().intValue() == 2) {
				holder.sex_tx.setText("女");
			}

			// The avatar is forced square at a quarter of the screen width on every bind, because
			// recycled rows keep these layout params.
			holder.image_ico.getLayoutParams().width = mScreenWidth / 4;
			holder.image_ico.getLayoutParams().height = mScreenWidth / 4;
			disPlay(holder.image_ico, technicianDataList.get(position).getPortrait(), R.drawable.technician__head_ico);

			// The id is copied into a final local so the click listener requests this row's
			// technician, whatever later changes happen to position.
			final int currId = technicianDataList.get(position).getId();
			holder.layout_listview_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GetTeId(currId);
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches one row's child views; it is stored as the row view's tag so recycled rows skip
	 * findViewById.
	 */
	private class ViewHolder2 {
		TextView technician_num_tx;
		TextView technician_name_tx;
		TextView sex_tx;
		TextView distance_tx;
		TextView description_tx;
		ImageView image_ico;
		LinearLayout layout_listview_item;
		TextView project_count_tx;
		TextView location;
	}

}
