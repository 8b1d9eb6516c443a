/*
 * Lists the user's usable promotion coupons for one project, redeems typed exchange codes for new
 * coupons, and records which coupon the user taps. onCreate reads the project id, name, ticket
 * count, earlier selection and caller name from the Intent, wires the views, then calls getmyTask,
 * which posts a request and fills dataList for ItemAdapter to draw. A successful redemption in
 * doExchangeTask clears the code field, hides the keyboard and calls getmyTask again so the list
 * reloads. Tapping a row writes its position to selCouponItem and the static
 * AppConstValues.selCouponItem, then finishes, so the choice outlives this screen in that shared
 * field.
 */
package cn.sylavik.zhizule.activity;

import android.annotation.SuppressLint;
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

public class DiscountCouponActivity extends BaseActivity {
	private ImageView menu_ico, back_ico;

	private RelativeLayout left_layout, help_layout, conversion_layout,
			unknown_page_layout;
	private LinearLayout code_layout;
	private EditText code_ed;
	private XListView xListView;
	private SimpleDateFormat format;

	private int project_id;// 项目id
	private ArrayList<ZzlPromotionTicketInfo> dataList = new ArrayList<ZzlPromotionTicketInfo>();// 优惠券列表
	private ItemAdapter adapter = null;
	/**
	 * Row position, not a coupon id; with no "selCouponItem" extra it stays 0, so the first row is
	 * drawn as selected.
	 */
	private int selCouponItem = 0;// 选择的优惠券
	private String project_name = "";// 游乐项目名字
	private int item_num = 0;// 购买游乐项目的票数
	/**
	 * Follows whether code_ed holds any characters, spaces included; it gates the conversion
	 * button's click.
	 */
	private boolean IsGetCode=false;//是否有兑换码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_coupon);
		findViews();
		// Used in getView to print each coupon's expiry date as year-month-day.
		format = new SimpleDateFormat("yyyy-MM-dd");

		Intent intent = this.getIntent();
		project_id = intent.getIntExtra("project_id", 0);
		project_name = intent.getStringExtra("project_name");
		String classname = intent.getStringExtra("classname");
		selCouponItem = intent.getIntExtra("selCouponItem", 0);
		item_num = intent.getIntExtra("item_num", 0);

		// Only a caller passing classname "ConfirmOrder3" swaps the menu icon for the back icon;
		// any other or missing value keeps the layout's defaults.
		if ("ConfirmOrder3".equals(classname)) {
			menu_ico.setVisibility(View.GONE);
			back_ico.setVisibility(View.VISIBLE);
		}

		adapter = new ItemAdapter();
		xListView.setAdapter(adapter);
		// Pull-to-refresh and load-more are off, so the list changes only when getmyTask returns.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		getmyTask();
	}

	private void findViews() {
		menu_ico = (ImageView) findViewById(R.id.menu_ico);
		back_ico = (ImageView) findViewById(R.id.back_ico);
		code_layout = (LinearLayout) findViewById(R.id.code_layout);
		xListView = (XListView) findViewById(R.id.list);

		unknown_page_layout = (RelativeLayout) findViewById(R.id.unknown_page_layout);
		help_layout = (RelativeLayout) findViewById(R.id.help_layout);
		left_layout = (RelativeLayout) findViewById(R.id.left_layout);
		code_ed=(EditText)findViewById(R.id.code_ed);
		conversion_layout=(RelativeLayout)findViewById(R.id.conversion_layout);
		
		// The conversion button turns blue as soon as the field has text and grey when it is
		// empty, keeping IsGetCode in step with the color.
		code_ed.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@SuppressLint("ResourceAsColor") 
			@Override
			public void afterTextChanged(Editable s) {
				String codeNum=code_ed.getText().toString();
				if(codeNum.length()>0){
					IsGetCode=true;
					conversion_layout.setBackgroundColor(0xff2caecd);
				}else{
					IsGetCode=false;
					conversion_layout.setBackgroundColor(0xffd8d8d8);
				}
			}});
		// While IsGetCode is false a tap does nothing. When it is true the text is trimmed and
		// checked again, so a field holding only "   " shows the toast instead of sending a
		// request.
		conversion_layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(IsGetCode){
					String str = code_ed.getText().toString().trim();
					if(str!=null&&str.length()>0){
						doExchangeTask(str);
					}else{
						showToast("请填写正确的兑换码再兑换");
					}
				}
			}});
		// Closes the screen without touching selCouponItem or AppConstValues.selCouponItem.
		left_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		help_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mActivity, CouponHelpActivity.class);
				startActivity(intent);
			}
		});
	}
	/**兑换优惠券*/
	private void doExchangeTask(String str) {
		// The progress shown here is hidden at the top of both callbacks below.
		mActivity.showProgress();
		ZzlPromotionTicketRule zzlPromotionTicketRule=new ZzlPromotionTicketRule();
		zzlPromotionTicketRule.setCode(str);
		zzlPromotionTicketRule.setOpen_id(AppConstValues.open_id);
		// The same JSON string goes into GetRequestUrl and is sent as the POST body.
		String request_json = JSON.toJSONString(zzlPromotionTicketRule);
		String url = RequestParamUtils
				.GetRequestUrl(
						cn.sylavik.zhizule.common.Constants.DO_EXCHANGE,
						request_json);
		HttpGeneranCmd httpGeneranCmd = new HttpGeneranCmd(url);
		httpGeneranCmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type userType = new TypeToken<Result<ZzlPromotionTicketInfo>>() {
				}.getType();

				Result<ZzlPromotionTicketInfo> data2 = new Gson().fromJson(
						response.getData().toString(), userType);

				// Errcode 0 is success. Clearing the field fires afterTextChanged, which resets
				// IsGetCode to false and greys the button before the list is fetched again.
				if (data2.getErrcode() == 0) {
					code_ed.setText("");
					showToast("兑换成功");
					hideInput();
					getmyTask();
				} else {
					// 需要登录
					if (data2.getErrcode() == AppConstValues.ERRCODE1
							|| data2.getErrcode() == AppConstValues.ERRCODE2) {
						mActivity.GoLogin();
					}
					showToast(data2.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				// The error payload is shown only when it is non-null; otherwise the failure
				// passes silently.
				if (response.getData() != null)
					showToast(response.getData().toString());

			}
		});
	}
	private void hideInput(){
		 // peekDecorView returns null while the window has no decor view yet, and then nothing is
		 // hidden.
		 View view = mActivity.getWindow().peekDecorView();
			if (view != null) {//如果当前的View已被添加到Window当中
			InputMethodManager i = 
			(InputMethodManager)   mActivity.getSystemService(INPUT_METHOD_SERVICE);
			i.hideSoftInputFromWindow(view.getWindowToken(),0);
			}
	}

	/**
	 * 获取可用优惠券
	 */
	private void getmyTask() {
		// The request carries open_id, project_id and item_num, the same values read from the
		// Intent in onCreate.
		mActivity.showProgress();
		ZzlTickRequest zzlTickRequest = new ZzlTickRequest();
		zzlTickRequest.setOpen_id(AppConstValues.open_id);
		zzlTickRequest.setItems_id(project_id);
		zzlTickRequest.setAmount(item_num);
		String request_json = JSON.toJSONString(zzlTickRequest);
		String url = RequestParamUtils
				.GetRequestUrl(
						cn.sylavik.zhizule.common.Constants.GET_MY_VALID,
						request_json);
		HttpGeneranCmd httpGeneranCmd = new HttpGeneranCmd(url);
		httpGeneranCmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type userType = new TypeToken<Result<ArrayList<ZzlPromotionTicketInfo>>>() {
				}.getType();

				Result<ArrayList<ZzlPromotionTicketInfo>> data2 = new Gson()
						.fromJson(response.getData().toString(), userType);

				if (data2.getErrcode() == 0) {
					// A non-empty result replaces dataList completely. An empty one leaves
					// dataList as it was but hides the list and shows unknown_page_layout.
					if (data2.getData().size() > 0) {// 有优惠券
						dataList.clear();
						dataList.addAll(data2.getData());
						xListView.setVisibility(View.VISIBLE);
						unknown_page_layout.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					} else {
						xListView.setVisibility(View.GONE);
						unknown_page_layout.setVisibility(View.VISIBLE);
					}
				} else {
					// 需要登录
					if (data2.getErrcode() == AppConstValues.ERRCODE1
							|| data2.getErrcode() == AppConstValues.ERRCODE2) {
						mActivity.GoLogin();
					}
					// Any non-zero errcode, login-related or not, hides the list and shows the
					// empty page.
					xListView.setVisibility(View.GONE);
					unknown_page_layout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				if (response.getData() != null)
					showToast(response.getData().toString());

			}

		});

	}

	/**
	 * Holds one row's child views in its tag so a recycled row skips the findViewById lookups.
	 */
	private class ItemHolder {
		RelativeLayout coupons_layout;// 主布局
		TextView money_tx;// 金额
		TextView name_tx;// 名称
		TextView time_tx;// 有效期
		TextView unused_tx;// 未使用
		ImageView sel_ico;// 选择
		TextView condition_tx;// 使用条件
		LinearLayout view_layout;
	}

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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemHolder itemHolder;
			// A row is inflated only when the list has no recycled view to hand back.
			if (convertView == null) {
				itemHolder = new ItemHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.coupons_item, null);
				itemHolder.coupons_layout = (RelativeLayout) convertView
						.findViewById(R.id.coupons_layout);
				itemHolder.money_tx = (TextView) convertView
						.findViewById(R.id.money_tx);
				itemHolder.name_tx = (TextView) convertView
						.findViewById(R.id.name_tx);
				itemHolder.time_tx = (TextView) convertView
						.findViewById(R.id.time_tx);
				itemHolder.unused_tx = (TextView) convertView
						.findViewById(R.id.unused_tx);
				itemHolder.sel_ico = (ImageView) convertView
						.findViewById(R.id.sel_ico);
				itemHolder.condition_tx = (TextView) convertView
						.findViewById(R.id.condition_tx);
				itemHolder.view_layout = (LinearLayout) convertView
						.findViewById(R.id.view_layout);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}
			// face_value is turned into a string and passed to changeF2Y. Any exception is printed
			// and the row still draws, so money_tx keeps whatever text it already had.
			try {
				itemHolder.money_tx.setText(StringHelper
						.changeF2Y(""
								+ dataList.get(position)
										.getFace_value()));// 面值
			} catch (Exception e) {
				e.printStackTrace();
			}

			itemHolder.name_tx.setText(dataList.get(position).getTitle());// 优惠券名字
			// valid_time_upper_limit is read as epoch milliseconds and printed through format,
			// giving "有效期至" plus the date.
			itemHolder.time_tx.setText("有效期至"
					+ format.format(new Date(dataList.get(position)
							.getValid_time_upper_limit())));// 有效期范围
			// Every row is first reset to the unselected look, because recycled views may carry
			// the selected state from another position.
			itemHolder.sel_ico.setVisibility(View.GONE);
			itemHolder.unused_tx.setVisibility(View.VISIBLE);
			// 使用条件，1不限制，2金额(小单位)，3指定游乐项目
			if (dataList.get(position).getUsing_strategy() != null) {
				switch (dataList.get(position).getUsing_strategy()) {
				case 1:
					itemHolder.condition_tx.setVisibility(View.GONE);
					break;
				case 2:
					itemHolder.condition_tx.setVisibility(View.VISIBLE);
					itemHolder.condition_tx.setText("（限" + project_name + "使用）");
					break;
				case 3:
					itemHolder.condition_tx.setVisibility(View.VISIBLE);
					itemHolder.condition_tx.setText("（限" + project_name + "使用）");
					break;
				}
			} else {
				itemHolder.condition_tx.setVisibility(View.GONE);
			}

			// For example, with selCouponItem 2 only the third row shows sel_ico and hides its
			// unused label.
			if (selCouponItem == position) {
				itemHolder.sel_ico.setVisibility(View.VISIBLE);
				itemHolder.unused_tx.setVisibility(View.GONE);
			}
			// The listener is set again on each bind so it captures this row's position. A tap
			// stores the position in both fields and finishes the activity.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					selCouponItem = position;
					AppConstValues.selCouponItem = selCouponItem;
					adapter.notifyDataSetChanged();
					finish();
				}
			});
			return convertView;
		}
	}
}
