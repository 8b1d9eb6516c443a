/*
 * Shows the customer's consignee addresses as a paged pull-to-refresh list and lets the user pick
 * one. Picking an address writes its details into static fields of AppConstValues and closes the
 * screen. onResume and onRefresh reset paging, onLoadMore advances it, and each path calls
 * GetListTask, which posts the request and merges the parsed rows into dataList for
 * AddressAdapter. A banner at the top is filled and shown when the base activity's order broadcast
 * listener fires. The type and id it receives are kept for the banner's click handler.
 */
package cn.sylavik.zhizule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.base.BaseActivity.Order_BoradCastReceiver_Lister;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.utils.DateUtil;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.VibratorUtil;
import cn.sylavik.zhizule.views.XListView;
import cn.sylavik.zhizule.views.XListView.IXListViewListener;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlCustomerConsigeeListRequest;
import com.sylavik.contentle.interfaces.response.ZzlCustomerConsigeeListResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SelAddressActivity extends BaseActivity implements OnClickListener, IXListViewListener {

	private XListView listview;
	private RelativeLayout title_lift_layout;
	private RelativeLayout add_layout;
	private AddressAdapter addressAdapter;

	/**
	 * Rows from every page loaded so far; AddressAdapter reads this list directly, so it must
	 * change only on the UI callback path.
	 */
	private ArrayList<ZzlCustomerConsigeeListResponse> dataList = new ArrayList<ZzlCustomerConsigeeListResponse>();
	/**
	 * Sent as page_index; reset from AppConstValues on resume and refresh, incremented by
	 * onLoadMore.
	 */
	private int pageIndex = AppConstValues.page_index;
	private int pageSize = AppConstValues.page_size;
	protected LinearLayout message_layout;
	/**
	 * Cid and Mytype hold the last broadcast's id and type for the banner click; -1 until a
	 * broadcast arrives, which falls to the default case.
	 */
	protected int Cid = -1;
	protected int Mytype = -1;
	private TextView order_message_text1;
	private ImageView close_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be inflated before findViews and the banner setup look up their views.
		this.setContentView(R.layout.sel_address);
		findViews();
		addBroadcasereriviceOnLister();
	}

	private void findViews() {
		listview = (XListView) findViewById(R.id.listview);
		title_lift_layout = (RelativeLayout) findViewById(R.id.title_lift_layout);
		add_layout = (RelativeLayout) findViewById(R.id.add_layout);

		title_lift_layout.setOnClickListener(this);
		add_layout.setOnClickListener(this);

		listview.setXListViewListener(this);
		// Starts enabled; GetListTask turns it off once a page returns fewer rows than pageSize.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_lift_layout:
			finish();
			break;
		// The new address appears on return because onResume reloads the list.
		case R.id.add_layout:
			Intent intent = new Intent();
			intent.setClass(SelAddressActivity.this, AddAddressActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows progress, posts the current page request and, on success, merges the rows into
	 * dataList and rebinds the list; on failure it shows the server message.
	 */
	private void GetListTask()

	{
		mActivity.showProgress();

		ZzlCustomerConsigeeListRequest consigeeListRequest = new ZzlCustomerConsigeeListRequest();
		consigeeListRequest.setOpen_id(AppConstValues.open_id);
		consigeeListRequest.setPage_index(pageIndex);
		consigeeListRequest.setPage_size(pageSize);

		// The same JSON string feeds both the URL builder and the POST body.
		String requestStrJson = JSON.toJSONString(consigeeListRequest);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_ADDRESS_LIST, requestStrJson);
		HttpGeneranCmd listCmd = new HttpGeneranCmd(url);

		listCmd.httpPost(requestStrJson, new IResponseListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Response result_data) {
				mActivity.hideProgress();

				// The anonymous TypeToken subclass keeps the nested generic type at runtime so
				// Gson can build Result of a list of responses.
				Type type = new TypeToken<Result<ArrayList<ZzlCustomerConsigeeListResponse>>>() {
				}.getType();
				Result<ArrayList<ZzlCustomerConsigeeListResponse>> result = new Gson().fromJson(result_data.getData().toString(), type);
				if (result.getErrcode() == 0 && result.getData() != null) {
					// The first page replaces the list; any other page index appends to it.
					if (pageIndex == 1)
						dataList.clear();

					// With pageSize 10, a page of 7 rows disables further loading, while a full
					// page of 10 keeps it enabled.
					if (result.getData().size() < pageSize)

						listview.setPullLoadEnable(false);
					else
						listview.setPullLoadEnable(true);

					dataList.addAll(result.getData());

					if (dataList != null && dataList.size() > 0) {

						// A new adapter is set on every non-empty result. If the merged list is
						// empty, the adapter already in place is kept and told of the change.
						addressAdapter = new AddressAdapter();
						listview.setAdapter(addressAdapter);
					} else if (addressAdapter != null)
						addressAdapter.notifyDataSetChanged();
				} else

				{
					// Either of the two login error codes sends the user to log in, and the
					// server's message is shown in both cases.
					if (result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2)
						mActivity.GoLogin();
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response error) {
				mActivity.hideProgress();
				// Only a non-null error payload is shown.
				if (error.getData() != null)
					showToast(error.getData().toString());

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Paging is reset and the list reloaded every time the screen becomes visible. An empty
		// open_id redirects to login instead.
		pageSize = AppConstValues.page_size;
		pageIndex = AppConstValues.page_index;
		if (!("").equals(AppConstValues.open_id))

			GetListTask();
		else
			GoLogin();
	}

	@Override
	public void onRefresh() {
		pageSize = AppConstValues.page_size;
		pageIndex = AppConstValues.page_index;
		if (!("").equals(AppConstValues.open_id))

		{
			GetListTask();
			// onLoad runs right after the request starts, not when it finishes, so the pull header
			// closes before the data arrives.
			onLoad();
		} else
			GoLogin();
	}

	@Override
	public void onLoadMore() {
		// The index is advanced before the open_id check, so it stays advanced until the next
		// reset even when login is shown instead.
		pageIndex++;
		if (!("").equals(AppConstValues.open_id))

		{
			GetListTask();
			onLoad();
		} else
			GoLogin();

	}

	private void onLoad()

	{
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(DateUtil.getNowDate());
	}

	/**
	 * Binds the banner views and registers the broadcast listener on the base activity; the layout
	 * must already be set.
	 */
	protected void addBroadcasereriviceOnLister() {
		message_layout = (LinearLayout) findViewById(R.id.message_layout);
		close_btn = (ImageView) findViewById(R.id.close_btn);
		order_message_text1 = (TextView) findViewById(R.id.order_message_text1);
		close_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				message_layout.setVisibility(View.GONE);
			}
		});
		message_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Types 1, 2 and 5 do nothing on click. Type 3 opens the order screen with Cid as
				// order_id, and type 4 opens the reading details with Cid as informa_id.
				switch (Mytype) {
				case 1:
					break;
				case 2:
					break;
				case 3:
					Intent intentr1 = new Intent(mActivity, OrderSucceedActivity.class);
					intentr1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentr1.putExtra("order_id", Cid);
					intentr1.putExtra("classname", "Push");
					startActivity(intentr1);
					break;
				case 4:
					Intent intentr2 = new Intent(mActivity, ADailyReadingDetailsActivity.class);
					intentr2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intentr2.putExtra("informa_id", Cid);
					startActivity(intentr2);
					break;
				default:
					break;
				}

			}
		});

		mActivity.setOrder_BoradCastReceiver_Lister(new Order_BoradCastReceiver_Lister() {
			@Override
			public void Onclick(int type, int Ccid, int face_value) {
				// Stored before the switch so that the banner click later acts on this broadcast.
				Mytype = type;
				Cid = Ccid;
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
					// changeF2Y runs inside a try; if it throws, the text keeps its previous
					// content but the banner is still shown.
					try {

						order_message_text1.setText("恭喜您获得一张" + StringHelper.changeF2Y(face_value + "") + "元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}

				// Reached for every type, including unknown ones, which show whatever text was set
				// last.
				message_layout.setVisibility(View.VISIBLE);
				final Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.message_rotate_in);
				message_layout.setAnimation(anim);

				// hide the message banner again after five seconds
				message_layout.postDelayed(new Runnable() {
					@Override
					public void run() {
						message_layout.setVisibility(View.GONE);

					}
				}, 5000);

			}
		});
	}

	/**
	 * Binds each dataList entry to an address_item row and handles the selection click.
	 */
	private class AddressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The list position doubles as the row id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final AddressHolder holder;
			// A recycled view carries its holder in its tag; a view without a tag is treated as
			// new and inflated.
			if (convertView == null || convertView.getTag() == null) {
				holder = new AddressHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.address_item, null);
				holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
				holder.name_tx = (TextView) convertView.findViewById(R.id.name_tx);
				holder.phone_tx = (TextView) convertView.findViewById(R.id.phone_tx);
				holder.address_tx = (TextView) convertView.findViewById(R.id.address_tx);
				holder.sel_ico = (ImageView) convertView.findViewById(R.id.sel_ico);
				convertView.setTag(holder);
			} else
				holder = (AddressHolder) convertView.getTag();

			// A default address (addrdefault 1) gets the highlighted background, white text and a
			// visible tick. Both branches set every attribute so a recycled row keeps no earlier
			// styling.
			if (dataList.get(position).getAddrdefault() == 1) {
				holder.item_layout.setBackgroundResource(R.drawable.address_bk);
				holder.name_tx.setTextColor(Color.WHITE);
				holder.phone_tx.setTextColor(Color.WHITE);
				holder.address_tx.setTextColor(Color.WHITE);
				holder.sel_ico.setVisibility(View.VISIBLE);
			} else {
				holder.item_layout.setBackgroundResource(0);
				holder.name_tx.setTextColor(Color.BLACK);
				holder.phone_tx.setTextColor(Color.BLACK);
				holder.address_tx.setTextColor(Color.BLACK);
				holder.sel_ico.setVisibility(View.INVISIBLE);
			}
			holder.name_tx.setText(dataList.get(position).getName());
			holder.phone_tx.setText(dataList.get(position).getMobile());
			// The area code and the detailed address are joined with no separator.
			holder.address_tx.setText(dataList.get(position).getArea_code() + dataList.get(position).getDetaddress());

			holder.item_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The selection is handed back through static fields rather than a result
					// intent. Name, phone and address are copied from the row's displayed text.
					// Latitude and longitude are written to both the SEL_ fields and the plain
					// fields before the screen finishes.
					AppConstValues.judge_address = true;
					AppConstValues.SEL_USER_ADDRESS_ID = dataList.get(position).getUseradd_id();
					AppConstValues.SEL_USER_NAME = holder.name_tx.getText().toString();
					AppConstValues.SEL_USER_PHONE = holder.phone_tx.getText().toString();
					AppConstValues.SEL_USER_ADDRESS = holder.address_tx.getText().toString();
					AppConstValues.SEL_LATITUDE = dataList.get(position).getLatitude();
					AppConstValues.SEL_LONGITUDE = dataList.get(position).getLongitude();
					AppConstValues.LATITUDE = dataList.get(position).getLatitude();
					AppConstValues.LONGITUDE = dataList.get(position).getLongitude();
					AppConstValues.ID_CARD = dataList.get(position).getIdentity_card_number();
					addressAdapter.notifyDataSetChanged();
					finish();
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches the row's child views so getView skips repeated findViewById calls.
	 */
	private class AddressHolder {
		RelativeLayout item_layout;
		TextView name_tx;
		TextView phone_tx;
		TextView address_tx;
		ImageView sel_ico;
	}
}
