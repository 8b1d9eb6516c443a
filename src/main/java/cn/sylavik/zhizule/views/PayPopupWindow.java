/*
 * Bottom popup that builds an order from public fields the caller sets and posts it to the order
 * service when the WeChat button is tapped. On success it stores the new order id in
 * AppConstValues and starts a WeChat pay request. A progress indicator on the owning BaseActivity
 * brackets the network call. A tap above the pay panel closes the popup.
 */
package cn.sylavik.zhizule.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.common.Constants;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.utils.RequestParamUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlSaveNewOrderRequest;
import com.sylavik.contentle.interfaces.response.ZzlSaveNewOrderAlipayResponse;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;

/**
 * 在线支付弹窗
 * 
 * The caller fills the public order fields and sets the total text before showing it. The
 * WeChat button saves the order (payment_type 2) and then hands it to WeChat pay;
 * WXPayEntryActivity gets the outcome and reads AppConstValues.payment_type (1 = an order) and
 * AppConstValues.order_id set here.
 */
public class PayPopupWindow extends PopupWindow implements View.OnClickListener {

	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	private View mMenuView;
	/**
	 * mActivity supplies progress display, the login screen and the WeChat API context; mContext
	 * is used for inflation and toasts.
	 */
	private BaseActivity mActivity;
	private Context mContext;

	/** 订单信息，由调用者填写；金额单位都是分 */
	public int category;
	public long schedule_time;
	public int schedule_duration;
	/**
	 * total_fee is sent as the total price and other_charges as the traffic price.
	 */
	public int total_fee;
	public int technician_id;
	public String itemids;
	public int address_id;
	public String body;
	public int item_num;
	public int other_charges;
	/** 优惠券id，大于0才提交 */
	public int tickid;
	public String idCard;
	/** 钱包支付的部分，大于0才提交 */
	public int purse_take_out;

	/** 总价 */
	public TextView total_prices;

	public PayPopupWindow(BaseActivity activity, Context context) {
		super(context);
		this.mActivity = activity;
		this.mContext = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only wenxin_btn is wired to onClick.
		mMenuView = inflater.inflate(R.layout.my_popupwindow, null);
		total_prices = (TextView) mMenuView.findViewById(R.id.total_prices);
		mMenuView.findViewById(R.id.wenxin_btn).setOnClickListener(this);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 点在支付框上面的地方就关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The pay panel's top is its y inside the content view, which is the same
				// coordinate space as event.getY() here.
				int height = mMenuView.findViewById(R.id.pay).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch is consumed, and only an UP above the panel dismisses, so a press on
				// the dimmed area does nothing until it is released.
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wenxin_btn:
			DoSaveNewOrderTask();
			break;
		default:
			break;
		}
	}

	/**
	 * 下单，成功后发起微信支付
	 */
	private void DoSaveNewOrderTask() {
		// Both callbacks below hide this progress again, on success and on error.
		mActivity.showProgress();
		ZzlSaveNewOrderRequest saveNewOrderRequest = new ZzlSaveNewOrderRequest();
		saveNewOrderRequest.setOpen_id(AppConstValues.open_id);
		saveNewOrderRequest.setCategory(category);
		// 2 微信
		saveNewOrderRequest.setPayment_type(2);
		saveNewOrderRequest.setSchedule_time(schedule_time);
		// Optional values are set only when positive and are otherwise left unset. For example,
		// tickid 0 sends no ticket and purse_take_out 0 sends no wallet part.
		if (schedule_duration > 0) {
			saveNewOrderRequest.setSchedule_duration(schedule_duration);
		}
		saveNewOrderRequest.setTraffic_price(other_charges);
		saveNewOrderRequest.setTotal_price(total_fee);
		saveNewOrderRequest.setTechnician_id(technician_id);
		saveNewOrderRequest.setItemids(itemids);
		saveNewOrderRequest.setAddress_id(address_id);
		saveNewOrderRequest.setBody(body);
		saveNewOrderRequest.setIdentity_card_number(idCard);
		if (tickid > 0) {
			saveNewOrderRequest.setTicket_info_id(tickid);
		}
		saveNewOrderRequest.setO_num(item_num);
		if (purse_take_out > 0) {
			saveNewOrderRequest.setPurse_take_out(purse_take_out);
		}
		// The same JSON string feeds both the URL helper and the POST body.
		String reqStr = JSON.toJSONString(saveNewOrderRequest);
		String url = RequestParamUtils.GetRequestUrl(Constants.DO_SAVE_NEW_ORDER, reqStr);
		HttpGeneranCmd httpCmd = new HttpGeneranCmd(url);
		httpCmd.httpPost(reqStr, new IResponseListener() {
			@Override
			public void onSuccess(Response rspData) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlSaveNewOrderAlipayResponse>>() {}.getType();
				// The response payload text is parsed into a Result with typed data; TypeToken
				// keeps the generic type for Gson.
				Result<ZzlSaveNewOrderAlipayResponse> jsonResult = (new Gson()).fromJson(rspData.getData().toString(), type);
				if (jsonResult.getErrcode() == 0) {
					// WXPayEntryActivity按这两个值处理支付结果
					AppConstValues.payment_type = 1;
					// Set before dismiss and WXPay, because the pay outcome arrives later
					// elsewhere and is handled by reading these globals.
					AppConstValues.order_id = jsonResult.getData().getOrder_id();
					dismiss();
					WXPay();
				} else {
					// Either login error code also opens the login screen, and the server message
					// is shown in both cases.
					if (jsonResult.getErrcode() == AppConstValues.ERRCODE1 || jsonResult.getErrcode() == AppConstValues.ERRCODE2) {
						mActivity.GoLogin();
					}
					Toast.makeText(mContext, jsonResult.getErrmsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Response rspData) {
				mActivity.hideProgress();
				// A failure with no payload shows nothing beyond hiding the progress.
				if (rspData.getData() != null) {
					Toast.makeText(mContext, rspData.getData().toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 发起微信支付，结果回到WXPayEntryActivity
	 */
	private void WXPay() {
		// The API is built from the activity on each call with the app id, and the same id is
		// copied into the request.
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, WX_APP_ID);
		PayReq req = new PayReq();
		req.appId = WX_APP_ID;
		api.sendReq(req);
	}
}
