/*
 * Shows the signed-in user's bookings on a two-page pager. Page 0 lists orders queried with order
 * state 1 and page 1 lists orders queried with state 2, and each page has its own XListView, data
 * list and page counters. The field orderstart records which page is active. Pull-to-refresh,
 * load-more, tab taps and page swipes all change it or the matching counters and then call
 * GetOrderListTask, whose callback fills dataList1 or dataList2 and rebuilds that page's adapter.
 * Row taps and row buttons open the order screen or the evaluation screen, open the dialer, or
 * post a cancellation through updOrderStateTask, which reloads the list. Every request sends
 * AppConstValues.open_id, and when it is empty a login prompt is shown instead.
 */
package cn.sylavik.zhizule.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.activity.EvaluateActivity;
import cn.sylavik.zhizule.activity.LoginActivity;
import cn.sylavik.zhizule.activity.OrderSucceedActivity;
import cn.sylavik.zhizule.base.BaseFragment;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.models.ZzlOrderDetailsResponse;
import cn.sylavik.zhizule.models.ZzlOrderListResponse;
import cn.sylavik.zhizule.utils.DateUtil;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.views.ImageViewEx;
import cn.sylavik.zhizule.views.MyViewPager;
import cn.sylavik.zhizule.views.XListView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlOrderDetailsRequest;
import com.sylavik.contentle.interfaces.request.ZzlOrderListRequest;
import com.sylavik.contentle.interfaces.request.ZzlUpOrderStartRequest;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Both list views register this fragment as their XListView listener, so refresh and load-more
 * callbacks do not say which list fired; the active list is always taken from orderstart.
 */
public class MyOrderFragment extends BaseFragment implements XListView.IXListViewListener {

	/**
	 * Root view inflated in onCreateView; findViews reads its children, so it must be assigned
	 * before any lookup.
	 */
	private View view;

	private TextView title_tx;

	/**
	 * Placeholder image inside each page; the success path of GetOrderListTask hides the one for
	 * the page that answered.
	 */
	private ImageView unknown_page1, unknown_page2;

	private ImageView select_time_arrows;// 动画图片

	/**
	 * Index of the selected page, 0 or 1; onPageSelected uses the old value as the animation start
	 * before overwriting it.
	 */
	private int currIndex = 0;// 当前页卡编号

	/**
	 * Left margin that centres the indicator image within half the screen width, set in
	 * initImageView.
	 */
	private int offset;// 动画图片偏移量

	private MyViewPager viewPager;// 页卡内容

	private List<View> views;// Tab页面列表

	private View view1, view2;// 各个页卡

	private XListView listview1, listview2;
	/**
	 * Paging state for the first list: reset to AppConstValues.page_index on refresh, incremented
	 * on load-more, and stepped back when a later page brings nothing.
	 */
	public int pageIndex1 = AppConstValues.page_index;
	public int pageSize1 = AppConstValues.page_size;
	public int pageIndex2 = AppConstValues.page_index;
	public int pageSize2 = AppConstValues.page_size;
	/**
	 * 1 while page 0 is shown and 2 while page 1 is shown; it is sent as the orderstate of the
	 * list request and picks which counters, list view and data list are used. It starts at 1 to
	 * match the initial pager item 0.
	 */
	private int orderstart = 1;
	/**
	 * Rows read directly by OrderItemAdapter; cleared when page 1 arrives and appended to for
	 * later pages.
	 */
	private ArrayList<ZzlOrderListResponse> dataList1 = new ArrayList<ZzlOrderListResponse>();
	private ArrayList<ZzlOrderListResponse> dataList2 = new ArrayList<ZzlOrderListResponse>();

	private AlertDialog dialog = null;

	private AlertDialog.Builder builder;

	private TextView text_one, text_two;

	/**
	 * Indicator width from its layout params, used both for offset and for the per-page step in
	 * MyOnPageChangeListener.
	 */
	private int bmpW;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The order of the calls below matters: initImageView needs select_time_arrows from
		// findViews, and initViewPager needs viewPager and the offset that initImageView computed.
		view = inflater.inflate(R.layout.my_order, container, false);
		findViews();
		initImageView();
		initViewPager();
		// Only the first page is loaded here because orderstart starts at 1; the second page loads
		// when it is selected.
		if (!"".equals(AppConstValues.open_id)) {
			GetOrderListTask();
		} else {
			GoLogin();
		}

		return view;
	}

	/**
	 * Looks up the header views and binds the two tab labels to pager items 0 and 1, so a label
	 * tap moves the pager and, when the page changes, reaches onPageSelected and its reload.
	 */
	private void findViews() {

		select_time_arrows = (ImageView) view
				.findViewById(R.id.select_time_arrows);
		title_tx = (TextView) view.findViewById(R.id.title_tx);
		viewPager = (MyViewPager) view.findViewById(R.id.viewPager);
		text_one = (TextView) view.findViewById(R.id.text_one);
		text_two = (TextView) view.findViewById(R.id.text_two);
		title_tx.setText("我的预约");
		text_one.setOnClickListener(new MyOnClick(0));
		text_two.setOnClickListener(new MyOnClick(1));
	}

	/**
	 * Shows a two-button prompt through the host activity; the first listener only closes it, the
	 * second closes it and starts LoginActivity.
	 */
	public void GoLogin() {
		if (dialog == null || (!dialog.isShowing())) {
			mActivity.showDialog("温馨提示", "你还没有登录，请登录后再操作！", "取消", "确定",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mActivity.hideDialog();
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mActivity.hideDialog();
							Intent intent = new Intent();
							intent.setClass(mActivity, LoginActivity.class);
							startActivity(intent);
						}
					});
		}
	}

	/**
	 * 动画
	 */
	@SuppressLint("ResourceAsColor")
	public void initImageView() {
		// Layout params are read instead of the measured width because during onCreateView the
		// image has not been measured yet.
		bmpW = select_time_arrows.getLayoutParams().width;// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: a 1080 px wide screen with a 100 px image gives ((540 - 100) / 2) = 220, so the
		// image is centred under the first half.
		offset = ((screenW / 2) - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		// The starting position is applied through the image matrix; the later translate
		// animations move the whole view relative to it.
		matrix.postTranslate(offset, 0);
		select_time_arrows.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 初始化ViewPager上的两个列表页
	 */
	public void initViewPager() {
		// Both pages inflate the same listview layout, so each gets its own XListView and
		// unknown_page with identical ids, which is why they are looked up per page view below.
		views = new ArrayList<View>();
		LayoutInflater inflater = mActivity.getLayoutInflater();
		view1 = inflater.inflate(R.layout.listview, null);
		view2 = inflater.inflate(R.layout.listview, null);
		views.add(view1);
		views.add(view2);
		// The adapter only adds and removes these two prebuilt views; the page-change listener is
		// attached after the initial item is set.
		viewPager.setAdapter(new MyViewPageAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		listview1 = (XListView) view1.findViewById(R.id.listview);
		listview2 = (XListView) view2.findViewById(R.id.listview);

		unknown_page1 = (ImageView) view1.findViewById(R.id.unknown_page);
		unknown_page2 = (ImageView) view2.findViewById(R.id.unknown_page);

		// Load-more and refresh are enabled on both lists at first; the fetch callbacks later
		// switch load-more based on how many rows came back.
		listview1.setXListViewListener(this);
		listview1.setPullLoadEnable(true);// 是否支持加载
		listview1.setPullRefreshEnable(true);// 是否支持刷新

		listview2.setXListViewListener(this);
		listview2.setPullLoadEnable(true);// 是否支持加载
		listview2.setPullRefreshEnable(true);// 是否支持刷新

	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// 加载数据
		if (orderstart == 1) {
			// A refresh restarts the active list from the first page and turns load-more off until
			// the response shows whether a full page came back.
			pageSize1 = AppConstValues.page_size;
			pageIndex1 = AppConstValues.page_index;
			listview1.setPullLoadEnable(false);
		} else if (orderstart == 2) {
			pageSize2 = AppConstValues.page_size;
			pageIndex2 = AppConstValues.page_index;
			listview2.setPullLoadEnable(false);
		}
		// onLoad runs right after the request is sent, not when it answers, so the list header and
		// footer collapse at once while showProgress covers the wait.
		GetOrderListTask();
		onLoad();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {

		if (orderstart == 1) {
			// The counter moves forward before the request; if the page comes back empty, the
			// callback moves it back so the next load-more asks for the same page again.
			pageIndex1++;
		} else if (orderstart == 2) {
			pageIndex2++;
		}
		GetOrderListTask();
		onLoad();
	}

	/**
	 * Ends both the refresh and the load-more indicators on the active list only, and stamps the
	 * current time as its refresh time.
	 */
	private void onLoad() {

		if (orderstart == 1) {
			listview1.stopRefresh();
			listview1.stopLoadMore();
			listview1.setRefreshTime(DateUtil.getNowDate());
		} else if (orderstart == 2) {
			listview2.stopRefresh();
			listview2.stopLoadMore();
			listview2.setRefreshTime(DateUtil.getNowDate());
		}
	}

	/**
	 * 拨打电话
	 */
	private void toPhoneTechnician(String Mobile) {
		// ACTION_DIAL with a tel: URI opens the dialer with the number filled in and does not
		// place the call.
		String complaint_phone = "tel:" + Mobile;
		Uri uri1 = Uri.parse(complaint_phone);
		Intent intent_complaint_ = new Intent(Intent.ACTION_DIAL, uri1);
		startActivity(intent_complaint_);
	}

	/**
	 * 获取订单详情后打开详情页
	 */
	private void GetDetailsTask(int id) {
		// Fetches one order and, on errcode 0, starts OrderSucceedActivity with the order id, a
		// class-name tag and the raw response JSON as the "dateJson" extra; the id parameter is
		// captured by the callback.
		mActivity.showProgress();
		ZzlOrderDetailsRequest detailsRequest = new ZzlOrderDetailsRequest();
		detailsRequest.setOrder_id(id);
		detailsRequest.setOpen_id(AppConstValues.open_id);
		// The request is serialized once with fastjson and used both to build the URL and as the
		// POST body.
		String request_json = JSON.toJSONString(detailsRequest);
		String url = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.GET_DETAILS, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				// A TypeToken subclass keeps the generic argument of Result so Gson can build the
				// nested detail object.
				Type type = new TypeToken<Result<ZzlOrderDetailsResponse>>() {
				}.getType();
				Result<ZzlOrderDetailsResponse> result = new Gson().fromJson(
						response.getData().toString(), type);
				if (result.getErrcode() == 0) {
					Intent intent = new Intent();
					intent.setClass(mActivity, OrderSucceedActivity.class);
					intent.putExtra("order_id", id);
					intent.putExtra("classname", "MyOrderFragment");
					intent.putExtra("dateJson", response.getData().toString());
					startActivity(intent);
				} else {
					// These two error codes also send the user through the host activity's login
					// flow; the error message is shown either way.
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
				// Progress is hidden on every error; a toast appears only when the response
				// carries data.
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}

	private void GetOrderListTask() {
		// Posts the list query for the active page with that page's index and size, then merges
		// the result into dataList1 or dataList2.
		mActivity.showProgress();
		ZzlOrderListRequest request = new ZzlOrderListRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setOrderstate(orderstart);
		if (orderstart == 1) {
			request.setPage_index(pageIndex1);
			request.setPage_size(pageSize1);
		} else if (orderstart == 2) {
			request.setPage_index(pageIndex2);
			request.setPage_size(pageSize2);
		}
		// The state is copied at send time so the response is applied to the page it was requested
		// for, even if the user has swiped since.
		final int state = orderstart;
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.GET_ORDER_LIST, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ArrayList<ZzlOrderListResponse>>>() {
				}.getType();

				Result<ArrayList<ZzlOrderListResponse>> result = new Gson()
						.fromJson(response.getData().toString(), type);
				// Success needs errcode 0 and non-null data; an empty list still counts as
				// success.
				if (result.getErrcode() == 0 && result.getData() != null) {

					if (state == 1) {
						unknown_page1.setVisibility(View.GONE);
						// The first page replaces the rows. Later pages append and install a fresh
						// adapter, then scroll to the first new row: pageIndex1 3 with pageSize1
						// 10 selects position 20.
						if (pageIndex1 == 1) {
							dataList1.clear();
							dataList1.addAll(result.getData());
							OrderItemAdapter orderItemAdapter = new OrderItemAdapter();
							listview1.setAdapter(orderItemAdapter);
						} else if (dataList1 != null && dataList1.size() > 0) {
							dataList1.addAll(result.getData());
							OrderItemAdapter orderItemAdapter = new OrderItemAdapter();
							listview1.setAdapter(orderItemAdapter);
							if (pageIndex1 > 1) {
								listview1.setSelection((pageIndex1 - 1)
										* pageSize1);
							}
						} else {
							// A later page arrived while no rows are held, so the counter is
							// stepped back and not left pointing past the loaded data.
							pageIndex1 -= 1;
						}
						// A short page marks the end: with size 10, 7 rows turn load-more off.
						// Exactly 10 rows leave it on, and the next request then decides.
						if (result.getData().size() < pageSize1) {
							listview1.setPullLoadEnable(false);
						} else {
							listview1.setPullLoadEnable(true);
						}
					} else if (state == 2) {
						// The same merge for the second page, using dataList2, pageIndex2 and
						// CompletedAdapter.
						unknown_page2.setVisibility(View.GONE);
						if (pageIndex2 == 1) {
							dataList2.clear();
							dataList2.addAll(result.getData());
							CompletedAdapter completedAdapter = new CompletedAdapter();
							listview2.setAdapter(completedAdapter);
						} else if (dataList2 != null && dataList2.size() > 0) {
							dataList2.addAll(result.getData());
							CompletedAdapter completedAdapter = new CompletedAdapter();
							listview2.setAdapter(completedAdapter);
							if (pageIndex2 > 1) {
								listview2.setSelection((pageIndex2 - 1)
										* pageSize2);
							}
						} else {
							pageIndex2 -= 1;
						}
						if (result.getData().size() < pageSize2) {
							listview2.setPullLoadEnable(false);
						} else {
							listview2.setPullLoadEnable(true);
						}
					}
				} else {
					// On failure the two login error codes open the login flow before the counters
					// are handled.
					if (result.getErrcode() == AppConstValues.ERRCODE1
							|| result.getErrcode() == AppConstValues.ERRCODE2) {
						mActivity.GoLogin();
					}

					// The counter is stepped back unless it is already at page 1, and load-more is
					// turned off, so only a refresh retries after a failure.
					if (state == 1) {
						if (pageIndex1 != 1) {
							pageIndex1 -= 1;
						}
						listview1.setPullLoadEnable(false);
					} else if (state == 2) {
						if (pageIndex2 != 1) {
							pageIndex2 -= 1;
						}
						listview2.setPullLoadEnable(false);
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
	 * 更新订单状态（取消预约）
	 */
	private void updOrderStateTask(int order_id, int Ordertype) {
		// Posts an order state change with the given type; its only caller passes 1, after the
		// cancel confirmation.
		mActivity.showProgress();
		ZzlUpOrderStartRequest request = new ZzlUpOrderStartRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setOrder_id(order_id);
		request.setType(Ordertype);
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.UPD_ORDER_STATE, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlOrderDetailsResponse>>() {
				}.getType();
				Result<ZzlOrderDetailsResponse> result = new Gson().fromJson(
						response.getData().toString(), type);
				// On success the first list's counter is reset and GetOrderListTask reloads the
				// page that orderstart selects; the caller sits in a row of the first list.
				if (result.getErrcode() == 0 && result.getData() != null) {
					showToast("取消预约成功");
					pageIndex1 = AppConstValues.page_index;
					GetOrderListTask();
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

	/**
	 * Renders dataList1 using the order_item layout; GetOrderListTask builds a new instance after
	 * every successful fetch.
	 */
	private class OrderItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList1.size();

		}

		@Override
		public Object getItem(int position) {
			return dataList1.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder viewHolder = null;
			// A recycled row is reused only if its tag holds a ViewHolder; otherwise the layout is
			// inflated and its child lookups are cached in the tag.
			if (convertView != null && convertView.getTag() != null) {
				viewHolder = (ViewHolder) convertView.getTag();

			} else {

				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.order_item, null);

				viewHolder.state_tx = (TextView) convertView
						.findViewById(R.id.state_tx);
				viewHolder.btn_tx = (TextView) convertView
						.findViewById(R.id.btn_tx);

				viewHolder.project_ico = (ImageViewEx) convertView
						.findViewById(R.id.project_ico);
				viewHolder.order_number_tx = (TextView) convertView
						.findViewById(R.id.order_number_tx);
				viewHolder.project_name = (TextView) convertView
						.findViewById(R.id.project_name);
				viewHolder.technician_name = (TextView) convertView
						.findViewById(R.id.technician_name);
				viewHolder.time_tx = (TextView) convertView
						.findViewById(R.id.time_tx);
				viewHolder.totalprice_tx = (TextView) convertView
						.findViewById(R.id.totalprice_tx);
				viewHolder.btn_layout = (RelativeLayout) convertView
						.findViewById(R.id.btn_layout);

				convertView.setTag(viewHolder);
			}

			viewHolder.order_number_tx.setText(dataList1.get(position)
					.getOrder_num());

			// Item titles are joined with commas, so titles A, B and C give "A,B,C"; an empty item
			// list leaves the text empty.
			String itemNames = "";
			for (int i = 0; i < dataList1.get(position).getItems().size(); i++) {
				if (i == 0) {
					itemNames = dataList1.get(position).getItems().get(i)
							.getTitle();
				} else {
					itemNames += "," + dataList1.get(position).getItems().get(i)
							.getTitle();
				}
			}
			viewHolder.project_name.setText(itemNames);

			// schedule_time is read as epoch milliseconds through Date(long). psi_duration / 60 is
			// integer division, so 90 gives 1 and 150 gives 2, and the result is passed to
			// DateUtil.DateOperation with the formatted time.
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String Schedule_time = format1.format(new Date(dataList1.get(position).getSchedule_time()));
			viewHolder.time_tx.setText(DateUtil.DateOperation(Schedule_time,
					dataList1.get(position).getPsi_duration() / 60));
			// The price is passed to changeF2Y as a decimal string; an exception is only logged
			// and leaves the price view as it was.
			try {
				viewHolder.totalprice_tx.setText(StringHelper.changeF2Y(""
						+ dataList1.get(position).getTotalprice())
						+ "元");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 名字
			viewHolder.technician_name.setText(dataList1.get(position)
					.getName());
			// 图
			viewHolder.project_ico.display(dataList1.get(position).getItems()
					.get(0).getCover_url());
			// 状态与按钮
			switch (dataList1.get(position).getStatus()) {
			// Each listed status sets the label text, its colour and whether the button row shows.
			// Status 5 offers contacting the technician and 6 offers cancelling, while other
			// statuses leave the recycled row's values.
			case 17:
				viewHolder.state_tx.setText("等待受理");
				viewHolder.state_tx.setTextColor(0xFFF58123);
				viewHolder.btn_layout.setVisibility(View.GONE);
				break;
			case 5:
				viewHolder.state_tx.setTextColor(0xFFF58123);
				viewHolder.state_tx.setText("付款成功，技师接单中...");
				viewHolder.btn_tx.setText("联系技师");
				viewHolder.btn_layout.setVisibility(View.VISIBLE);
				break;
			case 6:
				viewHolder.state_tx.setText("预约成功");
				viewHolder.state_tx.setTextColor(0xFF6CC516);
				viewHolder.btn_tx.setText("取消预约");
				viewHolder.btn_layout.setVisibility(View.VISIBLE);
				break;
			case 12:// 退款中
				viewHolder.state_tx.setText("正在退款中...");
				viewHolder.state_tx.setTextColor(0xFFF58123);
				viewHolder.btn_layout.setVisibility(View.GONE);
				break;
			}

			// The button reads the row's status at click time. Status 6 opens a confirmation whose
			// first button dials the technician and whose second posts the cancellation with type
			// 1, while status 5 dials at once.
			viewHolder.btn_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dataList1.get(position).getStatus() == 6) {// 取消预约
						mActivity.showDialog("预约取消确认", "亲，确定取消预约后需要技师确定，平台将在技师确认后自动退款",
								"联系技师", "确定", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mActivity.hideDialog();
										toPhoneTechnician(dataList1.get(position).getMobile());
									}
								}, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mActivity.hideDialog();
										updOrderStateTask(dataList1.get(position).getOrder_id(), 1);
									}
								});
					} else if (dataList1.get(position).getStatus() == 5) {// 联系技师
						toPhoneTechnician(dataList1.get(position).getMobile());
					}
				}
			});

			// A row tap opens OrderSucceedActivity with the order id, the class tag and the status
			// as the "static" extra for 6, 11, 12 and 17; for 5, 18 and unlisted statuses nothing
			// starts.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mActivity, OrderSucceedActivity.class);
					intent.putExtra("order_id", dataList1.get(position)
							.getOrder_id());
					intent.putExtra("classname", "MyOrderFragment");
					switch (dataList1.get(position).getStatus()) {
					case 5:// 技师接单中
						break;
					case 6:// 预约成功
						intent.putExtra("static", 6);
						startActivity(intent);
						break;
					case 11:// 完成订单
						intent.putExtra("static", 11);
						startActivity(intent);
						break;
					case 12:// 退款中
						intent.putExtra("static", 12);
						startActivity(intent);
						break;
					case 17:// 等待受理
						intent.putExtra("static", 17);
						startActivity(intent);
						break;
					case 18:// 退款完成
						break;
					}
				}
			});
			return convertView;
		}

	}

	/**
	 * Cached child views of one order_item row, kept in the row's tag by OrderItemAdapter.
	 */
	private class ViewHolder {
		private TextView state_tx, order_number_tx, project_name,
				technician_name, time_tx, totalprice_tx, btn_tx;
		private ImageViewEx project_ico;
		private RelativeLayout btn_layout;
	}

	/**
	 * Renders dataList2 with the same order_item layout. Its button only leads to evaluation, and
	 * a row tap first fetches details through GetDetailsTask.
	 */
	private class CompletedAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList2.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			CompletedHolder viewHolder = null;
			if (convertView != null && convertView.getTag() != null) {
				viewHolder = (CompletedHolder) convertView.getTag();

			} else {

				viewHolder = new CompletedHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.order_item, null);

				viewHolder.state_tx = (TextView) convertView
						.findViewById(R.id.state_tx);
				viewHolder.btn_tx = (TextView) convertView
						.findViewById(R.id.btn_tx);
				viewHolder.project_ico = (ImageViewEx) convertView
						.findViewById(R.id.project_ico);
				viewHolder.btn_layout = (RelativeLayout) convertView
						.findViewById(R.id.btn_layout);

				viewHolder.order_number_tx = (TextView) convertView
						.findViewById(R.id.order_number_tx);
				viewHolder.project_name = (TextView) convertView
						.findViewById(R.id.project_name);
				viewHolder.technician_name = (TextView) convertView
						.findViewById(R.id.technician_name);
				viewHolder.time_tx = (TextView) convertView
						.findViewById(R.id.time_tx);
				viewHolder.totalprice_tx = (TextView) convertView
						.findViewById(R.id.totalprice_tx);
				convertView.setTag(viewHolder);
			}

			// Status 10 hides the state label and names the button; 11 depends on iscomment, where
			// 1 shows the button and 2 hides it; 18 shows the refund-complete label with no
			// button.
			switch (dataList2.get(position).getStatus()) {
			case 10:
				viewHolder.state_tx.setVisibility(View.GONE);
				viewHolder.btn_tx.setText("评价");
				break;
			case 11:
				switch (dataList2.get(position).getIscomment()) {
				case 1:
					viewHolder.state_tx.setTextColor(0xFF4EA2F2);
					viewHolder.state_tx.setText("服务完成");
					viewHolder.btn_tx.setText("评价");
					viewHolder.btn_layout.setVisibility(View.VISIBLE);
					break;
				case 2:
					viewHolder.state_tx.setText("服务完成");
					viewHolder.state_tx.setTextColor(0xFF4EA2F2);
					viewHolder.btn_layout.setVisibility(View.GONE);
					break;
				}
				break;
			case 18:// 退款完成
				viewHolder.state_tx.setTextColor(0xFF4EA2F2);
				viewHolder.state_tx.setText("退款完成");
				viewHolder.state_tx.setVisibility(View.VISIBLE);
				viewHolder.btn_layout.setVisibility(View.GONE);
				break;
			}
			viewHolder.order_number_tx.setText(dataList2.get(position)
					.getOrder_num());

			// The same comma join of item titles as in the first adapter.
			String itemNames = "";
			for (int i = 0; i < dataList2.get(position).getItems().size(); i++) {
				if (i == 0) {
					itemNames = dataList2.get(position).getItems().get(i)
							.getTitle();
				} else {
					itemNames += "," + dataList2.get(position).getItems()
							.get(i).getTitle();
				}
			}
			viewHolder.project_name.setText(itemNames);

			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String Schedule_time = format1.format(new Date(dataList2.get(position).getSchedule_time()));
			viewHolder.time_tx.setText(DateUtil.DateOperation(Schedule_time,
					dataList2.get(position).getPsi_duration() / 60));
			viewHolder.technician_name.setText(dataList2.get(position)
					.getName());
			try {
				viewHolder.totalprice_tx.setText(StringHelper
						.changeF2Y(""
								+ dataList2.get(position).getTotalprice())
						+ "元");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 图
			viewHolder.project_ico.display(dataList2.get(position).getItems()
					.get(0).getCover_url());

			// The button acts only for status 11 with iscomment 1, opening EvaluateActivity with
			// the order id and the technician id.
			viewHolder.btn_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dataList2.get(position).getStatus() == 11
							&& dataList2.get(position).getIscomment() == 1) {
						Intent intent = new Intent();
						intent.setClass(mActivity, EvaluateActivity.class);
						intent.putExtra("order_id", dataList2.get(position)
								.getOrder_id());
						intent.putExtra("technician_id", dataList2
								.get(position).getTechnician_id());
						startActivity(intent);
					}
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike the first list, a tap fetches the order first, and GetDetailsTask
					// starts OrderSucceedActivity only when errcode is 0.
					GetDetailsTask(dataList2.get(position).getOrder_id());
				}
			});

			return convertView;
		}

	}

	/**
	 * Cached child views for a CompletedAdapter row, kept in the row's tag.
	 */
	private class CompletedHolder {
		private TextView state_tx, order_number_tx, project_name,
				technician_name, time_tx, totalprice_tx, btn_tx;
		private ImageViewEx project_ico;
		private RelativeLayout btn_layout;
	}

	/**
	 * 动画
	 * 
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Field initializers run when initViewPager creates this listener, after initImageView has
		 * set offset and bmpW. The step between pages is 2 * offset + bmpW, so 220 and 100 give
		 * 540, half of a 1080 px screen.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = offset * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onPageSelected(int arg0) {
			// Translates from the old page's position to the new one, measured from the matrix
			// start: going from page 0 to page 1 moves the image from 0 to 540.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			// Updated only after the animation is built, because the old value is its start point.
			currIndex = arg0;
			// The view's layout position never changes, so each later animation starts from the
			// coordinate computed from currIndex, not from where the previous one ended.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			select_time_arrows.startAnimation(animation);
			// orderstart is set before the request so GetOrderListTask queries the right state;
			// the page counters are not reset here, so the list reloads with its current index.
			if (currIndex == 0) {
				orderstart = 1;
				text_one.setTextColor(0xFFF58123);
				text_two.setTextColor(0xFF000000);
				if (!"".equals(AppConstValues.open_id)) {
					GetOrderListTask();
				} else {
					GoLogin();
				}
			} else if (currIndex == 1) {
				orderstart = 2;
				text_one.setTextColor(0xFF000000);
				text_two.setTextColor(0xFFF58123);
				if (!"".equals(AppConstValues.open_id)) {
					GetOrderListTask();
				} else {
					GoLogin();
				}
			}
		}
	}

	/**
	 * 初始化ViewPager适配器类
	 * 
	 */
	private class MyViewPageAdapter extends PagerAdapter {
		/**
		 * The prebuilt page views, indexed directly by pager position.
		 */
		private List<View> listViews; // content

		MyViewPageAdapter(List<View> listViews) {
			this.listViews = listViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(listViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			// The page view itself is returned as the key object, which is why isViewFromObject
			// compares by identity.
			container.addView(listViews.get(position), 0);// 添加页卡
			return listViews.get(position);
		}

		@Override
		public int getCount() {
			return listViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Tab label click handler that moves the pager to a fixed page index.
	 */
	class MyOnClick implements View.OnClickListener {
		int index = 0;

		MyOnClick(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}
}
