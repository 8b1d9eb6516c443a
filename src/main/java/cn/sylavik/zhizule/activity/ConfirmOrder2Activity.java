/*
 * Screen for picking one service item of a technician before paying. On creation it reads the
 * technician id from the launching intent, binds the views, requests that technician's item list
 * and shows it through an inner adapter. Tapping a row keeps at most one position in listSeleNum
 * and updates the selected count and the cost area. The confirm button opens a payment popup. It
 * also hands mActivity a callback that shows a timed, animated banner for pushed messages and
 * remembers the message type and id, so a tap on the banner can open the matching screen.
 */
package cn.sylavik.zhizule.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import cn.sylavik.zhizule.utils.UMShareUtil;
import cn.sylavik.zhizule.utils.VibratorUtil;
import cn.sylavik.zhizule.views.ImageViewEx;
import cn.sylavik.zhizule.views.PayPopupWindow;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlTechnicianAsItemsRequest;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianAsItemsResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ConfirmOrder2Activity extends BaseActivity implements OnClickListener {

	private ImageView back;
	private ImageView call_phone;
	private ImageView share_ico;
	private Button confirm_btn;
	private PayPopupWindow payPopupWindow;

	/**
	 * Paging values start from AppConstValues and are sent with every item request; a pageIndex of
	 * 1 makes the response replace the list instead of appending to it.
	 */
	public int pageIndex = AppConstValues.page_index;
	public int pageSize = AppConstValues.page_size;

	/**
	 * Backing list that listAdapter reads directly by position; it is filled in the request
	 * callback.
	 */
	private ArrayList<ZzlTechnicianAsItemsResponse> projectDataList = new ArrayList<ZzlTechnicianAsItemsResponse>();
	private listAdapter adapter;
	private ListView listview;
	private TextView project_num;
	/**
	 * Stays -1 when the intent carries no "technician_id" extra, and that value is still sent in
	 * the request.
	 */
	private int technician_id = -1;
	/**
	 * Positions of the selected rows; the row click handler clears it before adding, so it holds
	 * zero or one entry.
	 */
	private List<Integer> listSeleNum = new ArrayList<Integer>();

	protected LinearLayout message_layout;
	private ImageView close_btn;
	private TextView order_message_text1;
	/**
	 * Id and type of the last pushed message, both -1 until the first one arrives; the banner's
	 * click handler reads them to choose and fill the target screen.
	 */
	protected int Cid = -1;
	protected int Mytype = -1;
	private RelativeLayout project_cost_layout;
	private ImageView line_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_order2);

		technician_id = getIntent().getIntExtra("technician_id", -1);

		// Views must be bound before GetAsItems, since its callback sets the adapter on listview.
		findviews();
		GetAsItems();
		// 广播处理
		addBroadcasereriviceOnLister();
	}

	private void findviews() {
		back = (ImageView) findViewById(R.id.back);
		share_ico = (ImageView) findViewById(R.id.share_ico);
		call_phone = (ImageView) findViewById(R.id.call_phone);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		project_num = (TextView) findViewById(R.id.project_num);
		listview = (ListView) findViewById(R.id.listview);
		project_cost_layout = (RelativeLayout) findViewById(R.id.project_cost_layout);
		line_layout = (ImageView) findViewById(R.id.line_layout);

		back.setOnClickListener(this);
		share_ico.setOnClickListener(this);
		call_phone.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share_ico:
			// 友盟调用代码
			UMShareUtil mUMShareUtil = new UMShareUtil(this);
			mUMShareUtil.share(AppConstValues.share_content, AppConstValues.share_url);
			break;
		case R.id.confirm_btn:

			// A new popup is built on each tap and anchored to the root view R.id.main, at the
			// bottom centre.
			payPopupWindow = new PayPopupWindow(this, mContext);
			payPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		case R.id.call_phone:

			Uri uri = Uri.parse("tel:" + "123456789");
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent intent_call = new Intent(Intent.ACTION_DIAL, uri);
			startActivity(intent_call);

			break;

		default:
			break;
		}
	}

	// 获取技师项目列表数据
	private void GetAsItems() {
		ZzlTechnicianAsItemsRequest req = new ZzlTechnicianAsItemsRequest();
		req.setTechnician_id(technician_id);
		req.setPage_size(pageSize);
		req.setPage_index(pageIndex);
		// The same JSON string is used both to build the URL and as the POST body.
		String request_json = JSON.toJSONString(req);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_AS_ITEMS,
				request_json);

		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {

				// The anonymous TypeToken subclass keeps the nested generic type, so Gson builds a
				// Result holding an ArrayList of item responses rather than plain maps.
				Type jsonType = new TypeToken<Result<ArrayList<ZzlTechnicianAsItemsResponse>>>() {
				}.getType();
				Result<ArrayList<ZzlTechnicianAsItemsResponse>> result = new Gson().fromJson(response.getData().toString(),
						jsonType);

				// Only errcode 0 with non-null data counts as success; otherwise the server's
				// errmsg is shown.
				if (result.getErrcode() == 0 && result.getData() != null) {
					if (pageIndex == 1) {
						projectDataList.clear();
					}

					projectDataList.addAll(result.getData());

					if (projectDataList != null && projectDataList.size() > 0) {
						// A new adapter is attached after each successful non-empty load; it reads
						// projectDataList directly.
						adapter = new listAdapter();
						listview.setAdapter(adapter);
					}

				} else {
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {

				// An error without data shows nothing.
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}

	private class listAdapter extends BaseAdapter {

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
			final ViewHolder viewHolder;
			// A recycled row is reused only when it carries a ViewHolder tag; otherwise
			// project_item_layout is inflated and its child views are cached in a new holder.
			if (convertView != null && convertView.getTag() != null) {
				viewHolder = (ViewHolder) convertView.getTag();

			} else {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.project_item_layout, null);
				viewHolder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
				viewHolder.project_ico = (ImageViewEx) convertView.findViewById(R.id.project_ico);
				viewHolder.project_name = (TextView) convertView.findViewById(R.id.project_name);
				viewHolder.money = (TextView) convertView.findViewById(R.id.money);
				viewHolder.time_tx = (TextView) convertView.findViewById(R.id.time_tx);
				viewHolder.sales = (TextView) convertView.findViewById(R.id.sales);
				viewHolder.sel_ico = (ImageView) convertView.findViewById(R.id.sel_ico);
				convertView.setTag(viewHolder);
			}

			viewHolder.project_name.setText(projectDataList.get(position).getName());
			// Price is divided by 100 and duration by 60 before the unit text is appended.
			viewHolder.money.setText(projectDataList.get(position).getPrice() / 100 + "元");
			viewHolder.time_tx.setText(projectDataList.get(position).getDuration() / 60 + "分钟");
			viewHolder.sales.setText("月销" + projectDataList.get(position).getTotal_order_amount() + "单");

			// A placeholder is set before display is given the cover URL, so a recycled row first
			// drops the previous item's picture.
			viewHolder.project_ico.setTag(projectDataList.get(position).getCover_url());
			viewHolder.project_ico.setImageResource(R.drawable.empty_photo);
			viewHolder.project_ico.display(projectDataList.get(position).getCover_url());
			final int num = position;

			// Recycled rows may carry another row's state, so the tag and icon are reset to
			// unselected and set to "1" only if this position is in listSeleNum. The click handler
			// reads this tag to decide whether a tap selects or deselects.
			viewHolder.sel_ico.setTag("0");
			viewHolder.sel_ico.setBackgroundResource(R.drawable.sel_false_ico);

			if (listSeleNum != null && listSeleNum.size() > 0 && listSeleNum.get(0) == num) {
				viewHolder.sel_ico.setTag("1");
				viewHolder.sel_ico.setBackgroundResource(R.drawable.sel_true_ico);
			}

			// 多选
			for (int i = 0; i < listSeleNum.size(); i++) {
				if (num == listSeleNum.get(i)) {
					viewHolder.sel_ico.setTag("1");
					viewHolder.sel_ico.setBackgroundResource(R.drawable.sel_true_ico);
					break;
				}
			}

			final ViewHolder holder = viewHolder;

			viewHolder.item_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Example: row 0 is selected and row 2 is tapped. Row 2's tag is "0", so the
					// list becomes [2], the count shows 1, the cost area and line appear, and the
					// redraw turns row 0's icon off. Tapping row 2 again finds "1", empties the
					// list and hides both views.
					String tag = holder.sel_ico.getTag().toString();

					// 单选
					if ("0".equals(tag)) {
						listSeleNum.clear();
						listSeleNum.add(num);
						holder.sel_ico.setTag("1");
					} else {
						listSeleNum.clear();
						holder.sel_ico.setTag("0");
					}

					if (listSeleNum.size() == 0) {
						project_cost_layout.setVisibility(View.GONE);
						line_layout.setVisibility(View.GONE);
					} else {
						project_cost_layout.setVisibility(View.VISIBLE);
						line_layout.setVisibility(View.VISIBLE);
					}
					project_num.setText(String.valueOf(listSeleNum.size()));
					// Rebuilds the visible rows so every icon matches listSeleNum.
					adapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}

	}

	private class ViewHolder {
		private LinearLayout item_layout;
		private ImageViewEx project_ico;
		private TextView project_name;
		private TextView money;
		private TextView time_tx;
		private TextView sales;
		private ImageView sel_ico;
	}

	// 订单变化消息提示
	protected void addBroadcasereriviceOnLister() {

		// Looks up the banner views itself, so it must run after setContentView.
		message_layout = (LinearLayout) findViewById(R.id.message_layout);
		close_btn = (ImageView) findViewById(R.id.close_btn);
		order_message_text1 = (TextView) findViewById(R.id.order_message_text1);

		close_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				message_layout.setVisibility(View.GONE);
			}
		});

		message_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Types 1 and 2 do nothing on tap; type 3 opens OrderSucceedActivity with Cid as
				// order_id, and type 4 opens ADailyReadingDetailsActivity with Cid as informa_id.
				switch (Mytype) {
				case 1:

					break;
				case 2:

					break;
				case 3:

					Intent intent3 = new Intent(mActivity, OrderSucceedActivity.class);
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.putExtra("order_id", Cid);
					intent3.putExtra("classname", "Push");
					startActivity(intent3);

					break;
				case 4:

					Intent intent4 = new Intent(mActivity, ADailyReadingDetailsActivity.class);
					intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent4.putExtra("informa_id", Cid);
					startActivity(intent4);

					break;

				default:
					break;
				}
			}
		});

		mActivity.setOrder_BoradCastReceiver_Lister(new Order_BoradCastReceiver_Lister() {

			@Override
			public void Onclick(int type, int orderId, int face_value) {

				// Type and id are stored before the text is chosen, so a later banner tap uses the
				// latest message.
				Mytype = type;
				Cid = orderId;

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

					try {
						// face_value is converted to text by StringHelper.changeF2Y. Any exception
						// is only printed, which leaves the previous banner text; this type does
						// not vibrate.
						order_message_text1.setText("恭喜您获得一张" + StringHelper.changeF2Y(face_value + "") + "元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				default:
					break;
				}

				// The banner is shown for every type, and an unknown type keeps the earlier text.
				message_layout.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.message_rotate_in);
				message_layout.setAnimation(anim);

				// 消息显示5秒后消失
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
