/*
 * Shows the user's promotion tickets in a list and lets them redeem a code for a new one.
 * onCreateView inflates the layout, wires the views in findViews, and calls getmyTask, which posts
 * the user's open_id and fills dataList; the fragment then shows either the list or
 * unknown_page_layout. Typing in the code field flips IsGetCode and the button color, and tapping
 * conversion_layout runs doExchangeTask, which reloads the list through getmyTask when it
 * succeeds. Both requests show progress first and hide it in either callback. ItemAdapter renders
 * straight from the shared dataList.
 */
package cn.sylavik.zhizule.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.activity.CouponHelpActivity;
import cn.sylavik.zhizule.base.BaseFragment;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.models.ZzlPromotionTicketInfo;
import cn.sylavik.zhizule.models.ZzlPromotionTicketRule;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.views.XListView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlTickRequest;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DiscountCouponFragment extends BaseFragment {

	/**
	 * Root of the inflated layout; findViews looks up every child inside it, so it must be
	 * assigned before findViews runs.
	 */
	private View view = null;

	private XListView xListView = null;
	private RelativeLayout unknown_page_layout;
	private RelativeLayout help_layout,conversion_layout;

	private EditText code_ed = null;

	/**
	 * Created before any row is drawn and used by getView to print expiry dates as year-month-day.
	 */
	private SimpleDateFormat format;
	private ItemAdapter adapter = null;
	/**
	 * Backing list shared with ItemAdapter; it is replaced only when a non-empty list arrives, so
	 * an empty or failed load hides the list but keeps the old entries.
	 */
	private ArrayList<ZzlPromotionTicketInfo> dataList = new ArrayList<ZzlPromotionTicketInfo>();
	/**
	 * Tracks whether the code field has any text; only the TextWatcher sets it, and the conversion
	 * click does nothing while it is false.
	 */
	private boolean IsGetCode = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.discount_coupon, container, false);

		findViews();

		format = new SimpleDateFormat("yyyy-MM-dd");

		adapter = new ItemAdapter();
		xListView.setAdapter(adapter);

		// Pull refresh and load-more are both off, so the list reloads only through getmyTask,
		// here and after a successful exchange.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		getmyTask();
		return view;
	}

	private void findViews() {
		xListView = (XListView) view.findViewById(R.id.list);
		unknown_page_layout = (RelativeLayout) view.findViewById(R.id.unknown_page_layout);
		help_layout = (RelativeLayout) view.findViewById(R.id.help_layout);

		code_ed = (EditText) view.findViewById(R.id.code_ed);
		conversion_layout = (RelativeLayout) view.findViewById(R.id.conversion_layout);

		code_ed.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@SuppressLint("ResourceAsColor")
			@Override
			public void afterTextChanged(Editable s) {

				// Length counts whitespace, so a field holding only spaces sets the flag; the
				// click handler trims and catches that case.
				String codeNum = code_ed.getText().toString();

				if(codeNum.length() > 0){
					IsGetCode = true;
					// The button background switches between two fixed colors to mirror the flag.
					conversion_layout.setBackgroundColor(0xFF2CAECD);
				}else{
					IsGetCode = false;
					conversion_layout.setBackgroundColor(0xFFD8D8D8);
				}
			}

		});

		help_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, CouponHelpActivity.class);
				startActivity(intent);
			}
		});

		conversion_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(IsGetCode) {

					String str = code_ed.getText().toString().trim();
					// Trimming lets whitespace-only input fall to the toast instead of being sent.
					if (str != null && str.length() > 0) {
						doExchangeTask(str);
					} else {
						showToast("请填写正确的兑换码再兑换");
					}
				}

			}
		});

	}

	/* 收起软键盘 */
	private void hideInput() {
		// peekDecorView gives null while the window has no decor yet, in which case the keyboard
		// is left alone.
		View view = mActivity.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Builds a rule holding the code and open_id, serializes it with fastjson, and uses the same
	 * JSON both to build the URL and as the POST body.
	 */
	private void doExchangeTask(String str) {

		mActivity.showProgress();

		ZzlPromotionTicketRule promotionTicketRule = new ZzlPromotionTicketRule();
		promotionTicketRule.setCode(str);
		promotionTicketRule.setOpen_id(AppConstValues.open_id);
		String request_json = JSON.toJSONString(promotionTicketRule);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DO_EXCHANGE,
				request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				// The TypeToken keeps the generic type so Gson can parse the reply; only errcode
				// and errmsg are read from it.
				Type type = new TypeToken<Result<ZzlPromotionTicketInfo>>() {
				}.getType();
				Result<ZzlPromotionTicketInfo> result = new Gson()
						.fromJson(response.getData().toString(), type);
				// On errcode 0 the field is cleared, the keyboard hidden and the ticket list
				// fetched again so the new ticket appears.
				if (result.getErrcode() == 0) {

					code_ed.setText("");
					showToast("兑换成功");
					hideInput();

					getmyTask();

				} else if (result.getErrcode() == AppConstValues.ERRCODE1
						|| result.getErrcode() == AppConstValues.ERRCODE2) {
					showToast(result.getErrmsg());
					mActivity.GoLogin();

				} else {
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				// Errors only show a toast when data is present; the list and field stay as they
				// were.
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}

	/**
	 * Posts the open_id to the GET_MY endpoint and parses the reply as a list of tickets in the
	 * same Result wrapper.
	 */
	private void getmyTask() {

		mActivity.showProgress();

		ZzlTickRequest request = new ZzlTickRequest();
		request.setOpen_id(AppConstValues.open_id);
		String request_json = JSON.toJSONString(request);

		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_MY,
				request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ArrayList<ZzlPromotionTicketInfo>>>() {
				}.getType();
				Result<ArrayList<ZzlPromotionTicketInfo>> result = new Gson()
						.fromJson(response.getData().toString(), type);
				// A non-empty list replaces dataList and shows the list; an empty list or any
				// error shows unknown_page_layout. Errcode 0 with null data falls through to the
				// last branch and toasts errmsg.
				if (result.getErrcode() == 0 && result.getData() != null) {
					if(result.getData().size() > 0) {
						// The list is cleared and refilled before notifyDataSetChanged so the
						// adapter count matches the new data.
						dataList.clear();
						dataList.addAll(result.getData());
						xListView.setVisibility(View.VISIBLE);
						unknown_page_layout.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}else{
						xListView.setVisibility(View.GONE);
						unknown_page_layout.setVisibility(View.VISIBLE);
					}
				} else if (result.getErrcode() == AppConstValues.ERRCODE1
						|| result.getErrcode() == AppConstValues.ERRCODE2) {
					showToast(result.getErrmsg());
					mActivity.GoLogin();
					xListView.setVisibility(View.GONE);
					unknown_page_layout.setVisibility(View.VISIBLE);

				}else{
					showToast(result.getErrmsg());
					xListView.setVisibility(View.GONE);
					unknown_page_layout.setVisibility(View.VISIBLE);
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
	 * Maps each position to dataList; the row id is the position itself.
	 */
	private class ItemAdapter extends BaseAdapter {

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
			return position;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ItemHolder itemHolder = null;
			// View-holder pattern: child views are looked up once per inflated row and cached in
			// the tag for recycled rows.
			if (convertView == null) {

				itemHolder = new ItemHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.coupons_item, null);

				itemHolder.coupons_layout = (RelativeLayout) convertView.findViewById(R.id.coupons_layout);
				itemHolder.money_tx = (TextView) convertView.findViewById(R.id.money_tx);
				itemHolder.name_tx = (TextView) convertView.findViewById(R.id.name_tx);
				itemHolder.time_tx = (TextView) convertView.findViewById(R.id.time_tx);
				itemHolder.unused_tx = (TextView) convertView.findViewById(R.id.unused_tx);
				itemHolder.condition_tx = (TextView) convertView.findViewById(R.id.condition_tx);

				convertView.setTag(itemHolder);
			} else {
				itemHolder = (DiscountCouponFragment.ItemHolder) convertView.getTag();
			}

			try {
				// The face value is turned into a string before changeF2Y; any exception is only
				// logged, so the rest of the row is still bound.
				itemHolder.money_tx.setText(StringHelper.changeF2Y(""+dataList.get(position).getFace_value()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			itemHolder.name_tx.setText(dataList.get(position).getTitle());
			// The upper limit is passed to Date as epoch milliseconds; for example 0 would print
			// as 1970-01-01 in a UTC zone.
			itemHolder.time_tx.setText("有效期至" + format.format(
					new Date(dataList.get(position).getValid_time_upper_limit())));

			// Strategies 2 and 3 show the same restriction text with the package name; 1 or null
			// hides the condition line.
			if(dataList.get(position).getUsing_strategy() != null) {
				switch (dataList.get(position).getUsing_strategy()) {
					case 1:
						itemHolder.condition_tx.setVisibility(View.GONE);
						break;
					case 2:
						itemHolder.condition_tx.setVisibility(View.VISIBLE);
						itemHolder.condition_tx.setText("（限" + dataList.get(position).getPedicurePackageBasicInfoName() + "使用）");
						break;
					case 3:
						itemHolder.condition_tx.setVisibility(View.VISIBLE);
						itemHolder.condition_tx.setText("（限" + dataList.get(position).getPedicurePackageBasicInfoName() + "使用）");
						break;
				}
			}else{
				itemHolder.condition_tx.setVisibility(View.GONE);
			}

			// Status 1 gets the first background with the label "未使用"; statuses 2 and 3 share the
			// second background and gray text, labeled "已使用" and "已过期".
			switch (dataList.get(position).getStatus()) {
				case 1:
					itemHolder.coupons_layout.setBackgroundResource(R.drawable.coupons_bk);
					itemHolder.name_tx.setTextColor(mContext.getResources().getColor(R.color.orange2));
					itemHolder.unused_tx.setTextColor(mContext.getResources().getColor(R.color.gray2));
					itemHolder.unused_tx.setText("未使用");
					break;
				case 2:
					itemHolder.coupons_layout.setBackgroundResource(R.drawable.coupons_bk2);
					itemHolder.name_tx.setTextColor(mContext.getResources().getColor(R.color.gray));
					itemHolder.unused_tx.setTextColor(mContext.getResources().getColor(R.color.gray));
					itemHolder.unused_tx.setText("已使用");
					break;
				case 3:
					itemHolder.coupons_layout.setBackgroundResource(R.drawable.coupons_bk2);
					itemHolder.name_tx.setTextColor(mContext.getResources().getColor(R.color.gray));
					itemHolder.unused_tx.setTextColor(mContext.getResources().getColor(R.color.gray));
					itemHolder.unused_tx.setText("已过期");
					break;
			}

			return convertView;
		}

	}

	/**
	 * Cached child views of one row, stored as that row's tag.
	 */
	private class ItemHolder {
		RelativeLayout coupons_layout;
		TextView money_tx;
		TextView name_tx;
		TextView time_tx;
		TextView unused_tx;
		TextView condition_tx;
	}


}
