/*
 * Builds one tappable row per recharge rule, tracks the chosen row in selItem and an optional
 * invite-code discount, and places the order. An invite code is checked by the server, which
 * answers with its own rule and price; the row with that rule is then selected and the code's
 * price replaces the row's price. Choosing a different row drops the discount. selItem(...) must
 * run after each change to inviteCode so the shown price equals what the order sends.
 */
package cn.sylavik.zhizule.activity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import cn.sylavik.zhizule.models.ZzlOrderListResponse;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlUserWalletRechargeRequest;
import com.sylavik.contentle.interfaces.request.ZzlWalletRechargeOnlineRequest;
import com.sylavik.contentle.interfaces.response.ZzlChargeRulConfigResponse;
import com.sylavik.contentle.interfaces.response.ZzlInviteCodeResponse;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 在线充值：选择充值套餐，可用邀请码优惠，微信支付
 * 
 * The rules come as JSON under the extra "Str". The order is saved by chargeWalletOnline, then
 * WeChat pay starts; WXPayEntryActivity reads AppConstValues.payment_type 2 (a card recharge) and
 * order_id / order_num set here.
 */
public class RechargeMoneyActivty extends BaseActivity implements View.OnClickListener {

	/**
	 * The same value creates the API object and fills appId on the request.
	 */
	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	private RelativeLayout title_lift_layout;
	private LinearLayout view1_layout;
	private TextView referral_code;
	private TextView preferential_price;
	private RelativeLayout view2_layout;
	private EditText card_ed;

	/**
	 * Rules in server order; index i here matches row i in itemViews and view1_layout.
	 */
	private ArrayList<ZzlChargeRulConfigResponse> arrayList = new ArrayList<ZzlChargeRulConfigResponse>();
	private ArrayList<View> itemViews = new ArrayList<View>();
	/** 选中的套餐 */
	private int selItem = -1;
	/** 邀请码优惠，没有时为null */
	private ZzlInviteCodeResponse inviteCode;

	/**
	 * Invite-code dialog; assigned by showCodeDialog and dismissed by its close button or by an
	 * accepted code.
	 */
	private AlertDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_money);
		findViews();
		// A missing extra gives a null JSON string; Gson then returns null and initDate shows its
		// error toast.
		initDate(getIntent().getStringExtra("Str"));
	}

	private void findViews() {
		title_lift_layout = (RelativeLayout) findViewById(R.id.title_lift_layout);
		view1_layout = (LinearLayout) findViewById(R.id.view1_layout);
		referral_code = (TextView) findViewById(R.id.referral_code);
		preferential_price = (TextView) findViewById(R.id.preferential_price);
		view2_layout = (RelativeLayout) findViewById(R.id.view2_layout);
		title_lift_layout.setOnClickListener(this);
		referral_code.setOnClickListener(this);
		view2_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_lift_layout:
			finish();
			break;
		case R.id.referral_code:
			showCodeDialog();
			break;
		case R.id.view2_layout:
			// selItem stays -1 only when no rules were loaded, so paying is blocked then.
			if (selItem < 0) {
				showToast("请选择充值金额");
			} else {
				ChargeWalletOnlineTask();
			}
			break;
		}
	}

	/**
	 * Adds one row per rule with face value and selling price, then selects the first row; a null
	 * or empty list adds no rows, leaves selItem at -1 and only shows the error toast.
	 */
	private void initDate(String json) {
		Type type = new TypeToken<Result<ArrayList<ZzlChargeRulConfigResponse>>>() {
		}.getType();
		Result<ArrayList<ZzlChargeRulConfigResponse>> result = new Gson().fromJson(json, type);
		if (result != null && result.getData() != null && result.getData().size() > 0) {
			arrayList.addAll(result.getData());
			for (int i = 0; i < arrayList.size(); i++) {
				// Copy of i captured by the click listener, which runs later.
				final int index = i;
				View item = getLayoutInflater().inflate(R.layout.recharge_money_item_bk, view1_layout, false);
				TextView money_tx = (TextView) item.findViewById(R.id.money_tx);
				TextView price_tx = (TextView) item.findViewById(R.id.price_tx);
				// A formatting failure leaves that row's texts at their layout defaults but the
				// row is still added.
				try {
					money_tx.setText("充值" + StringHelper.changeF2Y("" + arrayList.get(i).getFace_value()) + "元");
					price_tx.setText("售价" + StringHelper.changeF2Y("" + arrayList.get(i).getSelling_price()) + "元");
				} catch (Exception e) {
					e.printStackTrace();
				}
				item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 换了套餐，邀请码优惠不再适用
						if (inviteCode != null && !arrayList.get(index).getRule_id().equals(inviteCode.getRule_id())) {
							// Example: a code tied to rule B stays while B is tapped; tapping A
							// clears it, and selItem then shows A's own selling price.
							inviteCode = null;
							referral_code.setText("使用邀请码");
						}
						selItem(index);
					}
				});
				view1_layout.addView(item);
				itemViews.add(item);
			}
			selItem(0);
		} else {
			showToast("数据异常，请关闭后重新打开！");
		}
	}

	/**
	 * Records the index, highlights only that row and shows getPrice() for it.
	 */
	private void selItem(int index) {
		selItem = index;
		for (int i = 0; i < itemViews.size(); i++) {
			itemViews.get(i).setBackgroundColor(Color.parseColor(i == index ? "#D5F0F6" : "#FFFFFF"));
		}
		try {
			// The same getPrice() value is what ChargeWalletOnlineTask sends as price.
			preferential_price.setText(StringHelper.changeF2Y("" + getPrice()) + "元");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 实付金额（分） */
	private int getPrice() {
		// A held code's price is used instead of the row's; e.g. a row selling at 1000 with a code
		// priced 800 gives 800.
		if (inviteCode != null) {
			return inviteCode.getSelling_price();
		}
		// Needs a valid selItem; without a code it is reached only after a row is chosen.
		return arrayList.get(selItem).getSelling_price();
	}

	private void showCodeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View DialogView = getLayoutInflater().inflate(R.layout.referral_code_dialog, null);
		// Kept in a field so the confirm listener reads the input of the dialog now shown.
		card_ed = (EditText) DialogView.findViewById(R.id.card_ed);
		DialogView.findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		DialogView.findViewById(R.id.affirm_btn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty or space-only input is rejected here without a request.
				String code = card_ed.getText().toString().trim();
				if (code.length() == 0) {
					showToast("请输入邀请码");
				} else {
					GetInviteCodeDiscountTask(code);
				}
			}
		});
		builder.setView(DialogView).create();
		// show() builds a new dialog on each call; the field keeps only the latest one for
		// dismissal.
		dialog = builder.show();
	}

	// 邀请码优惠
	private void GetInviteCodeDiscountTask(final String code) {
		// The progress dialog is hidden in both callbacks.
		mActivity.showProgress();
		ZzlUserWalletRechargeRequest request = new ZzlUserWalletRechargeRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setCard_code(code);
		String request_json = JSON.toJSONString(request);
		// The URL is built from the same JSON that is posted as the body.
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_INVITECODEDISCOUNT, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlInviteCodeResponse>>() {
				}.getType();
				// The body is JSON text in response.getData(); errcode 0 with data means the code
				// is accepted.
				Result<ZzlInviteCodeResponse> result = new Gson().fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0 && result.getData() != null) {
					dialog.dismiss();
					inviteCode = result.getData();
					referral_code.setText("邀请码：" + code);
					// 邀请码对应的套餐
					int index = selItem;
					// With no break, the last matching rule wins; with no match, the current row
					// stays selected.
					for (int i = 0; i < arrayList.size(); i++) {
						if (arrayList.get(i).getRule_id().equals(inviteCode.getRule_id())) {
							index = i;
						}
					}
					selItem(index);
				} else {
					// These two codes also open login, and the server message is shown in both
					// cases.
					if (result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2) {
						mActivity.GoLogin();
					}
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				// An error without data shows nothing.
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}

	// 在线充值下单，成功后发起微信支付
	private void ChargeWalletOnlineTask() {
		mActivity.showProgress();
		ZzlWalletRechargeOnlineRequest request = new ZzlWalletRechargeOnlineRequest();
		request.setOpen_id(AppConstValues.open_id);
		// The rule comes from the selected row and the amount from getPrice().
		request.setCard_rule_id(arrayList.get(selItem).getRule_id());
		if (inviteCode != null) {
			// Only the code's id is sent; its discounted amount travels in price.
			request.setInvite_code_id(inviteCode.getId());
		}
		// 2 微信
		request.setPay_type(2);
		request.setPrice(getPrice());
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.CHARGE_WALLET_ONLINE, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlOrderListResponse>>() {
				}.getType();
				Result<ZzlOrderListResponse> result = new Gson().fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0 && result.getData() != null) {
					// WXPayEntryActivity按这些值处理支付结果
					AppConstValues.payment_type = 2;
					AppConstValues.order_id = result.getData().getOrder_id();
					AppConstValues.order_num = result.getData().getOrder_num();
					WXPay();
				} else {
					if (result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2) {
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
	 * 发起微信支付，结果回到WXPayEntryActivity
	 */
	private void WXPay() {
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, WX_APP_ID);
		PayReq req = new PayReq();
		req.appId = WX_APP_ID;
		api.sendReq(req);
	}
}
