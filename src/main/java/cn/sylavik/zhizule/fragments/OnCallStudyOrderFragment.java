/*
 * Shows the preview of an at-home order for a technician's project and submits it. onCreateView
 * fills the layout from the fragment arguments and requests the wallet balance, while onResume
 * requests the usable coupons each time the page returns. The two responses can arrive in either
 * order, and both rewrite the shared fields dataList, selCouponItem, coupons_price and
 * purse_price, as well as the tag on sel_money_bk. On confirm, coupon and wallet deductions are
 * subtracted from total_price: a positive remainder opens PayPopupWindow, and otherwise the order
 * is saved directly through DoSaveNewOrdeTask.
 */
package cn.sylavik.zhizule.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.activity.DiscountCouponActivity;
import cn.sylavik.zhizule.activity.OrderSucceedActivity;
import cn.sylavik.zhizule.base.BaseFragment;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.models.ZzlPromotionTicketInfo;
import cn.sylavik.zhizule.utils.IDCard;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.views.ImageViewEx;
import cn.sylavik.zhizule.views.PayPopupWindow;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlSaveNewOrderRequest;
import com.sylavik.contentle.interfaces.request.ZzlTickRequest;
import com.sylavik.contentle.interfaces.request.ZzlUserWalletBalanceRequest;
import com.sylavik.contentle.interfaces.response.ZzlSaveNewOrderAlipayResponse;
import com.sylavik.contentle.interfaces.response.ZzlUserWalletBalanceResponse;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 上门学技术订单预览
 *
 */
public class OnCallStudyOrderFragment extends BaseFragment implements
		View.OnClickListener {

	private String technician_name, project_name;
	/**
	 * tickid holds the id of the applied coupon; setSelcoupon is the only place that writes it.
	 * While it stays 0, DoSaveNewOrdeTask sends no ticket id.
	 */
	private int technician_id, project_id, item_num, tickid;
	private long SelTime;
	private RelativeLayout title_lift_layout, coupon_layout;
	private RelativeLayout confirm_btn,residue_payment_layout;
	private ImageViewEx technician_head_img;
	private View view;
	private ImageView sel_money_bk,insurance_help;
	private SimpleDateFormat format1;
	private TextView project_name_tx, technician_name_tx, project_time,
			project_price, total_prices, u_name_tx, u_phone_tx, u_address_tx,
			discount_coupon_name, other_prices, payment_tx, minus_price,
			how_money_tx,num_tx,residue_payment_tx;
	private String u_name, u_phone, u_address, u_id_card, portrait;
	private int addressId;
	/**
	 * total_price already includes trafficPrice, since initView subtracts trafficPrice from it to
	 * get the unit price and shows it as part of the total.
	 */
	private int total_price;
	private int trafficPrice;
	/**
	 * coupons_price is the face value of the applied coupon. purse_price is the wallet amount to
	 * deduct; only judgePayMoney sets it to a non-zero value, when the toggle moves to state 2.
	 * residue_money is only used for display inside judgePayMoney.
	 */
	private int coupons_price, purse_price, residue_money;
	/**
	 * Holds the coupons from the last non-empty coupon response, and selCouponItem indexes into
	 * it; it is cleared only when a new non-empty list arrives.
	 */
	private ArrayList<ZzlPromotionTicketInfo> dataList = new ArrayList<ZzlPromotionTicketInfo>();
	/**
	 * Receives the coupon outcome from setSelcoupon and noCoupon. It must be set before the coupon
	 * response arrives, because both call it inside a try whose remaining statements are skipped
	 * if the call throws.
	 */
	private SelNumCallBackListener mSelNumDataCallBack;
	public EditText id_number_tx;
	private PayPopupWindow payPopupWindow;
	private AlertDialog dialog1 = null;
	/**
	 * Stays null until the wallet request succeeds; while it is null, judgePayMoney only shows a
	 * toast.
	 */
	private ZzlUserWalletBalanceResponse balanceResponse;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.on_call_order_activity, container,
				false);
		AppConstValues.selCouponItem = -1;// 新的下单页，尚未选择优惠券
		// findViews must run first because initView writes into the views it looks up, and format1
		// must exist before initView formats SelTime.
		findViews();
		format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		initView();
		// The wallet request runs once per view creation, whereas the coupon request runs in
		// onResume on every resume.
		GetWalletBalance();
		return view;
	}

	/**
	 * Only the coupon row, insurance help icon, wallet toggle, back button and confirm button
	 * react to clicks, and all of them are routed to onClick.
	 */
	private void findViews() {
		confirm_btn = (RelativeLayout) view.findViewById(R.id.confirm_btn);
		title_lift_layout = (RelativeLayout) view
				.findViewById(R.id.title_lift_layout);
		technician_head_img = (ImageViewEx) view
				.findViewById(R.id.technician_head_img);
		project_name_tx = (TextView) view.findViewById(R.id.project_name);
		technician_name_tx = (TextView) view.findViewById(R.id.technician_name);
		project_time = (TextView) view.findViewById(R.id.project_time);
		project_price = (TextView) view.findViewById(R.id.project_price);
		num_tx = (TextView) view.findViewById(R.id.num_tx);
		discount_coupon_name = (TextView) view
				.findViewById(R.id.discount_coupon_name);
		total_prices = (TextView) view.findViewById(R.id.total_prices);
		minus_price = (TextView) view.findViewById(R.id.minus_price);
		payment_tx = (TextView) view.findViewById(R.id.payment_tx);
		u_name_tx = (TextView) view.findViewById(R.id.u_name_tx);
		u_phone_tx = (TextView) view.findViewById(R.id.u_phone_tx);
		u_address_tx = (TextView) view.findViewById(R.id.u_address_tx);
		other_prices = (TextView) view.findViewById(R.id.other_prices);
		how_money_tx = (TextView) view.findViewById(R.id.how_money_tx);
		sel_money_bk = (ImageView) view.findViewById(R.id.sel_money_bk);
		residue_payment_layout = (RelativeLayout) view.findViewById(R.id.residue_payment_layout);
		residue_payment_tx = (TextView) view.findViewById(R.id.residue_payment_tx);
		coupon_layout = (RelativeLayout) view.findViewById(R.id.coupon_layout);
		insurance_help = (ImageView) view.findViewById(R.id.insurance_help);
		id_number_tx = (EditText) view.findViewById(R.id.id_number_tx);

		coupon_layout.setOnClickListener(this);
		insurance_help.setOnClickListener(this);
		sel_money_bk.setOnClickListener(this);
		title_lift_layout.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
	}

	private void initView() {
		// getArguments must be non-null, since every value the page shows and submits comes from
		// it; missing ints fall back to the given defaults, such as item_num 1 and SelTime 0.
		Bundle bundle = getArguments();
		project_id = bundle.getInt("project_id", -1);
		portrait = bundle.getString("portrait");
		project_name = bundle.getString("project_name");
		technician_name = bundle.getString("technician_name");
		technician_id = bundle.getInt("technicianId");
		item_num = bundle.getInt("item_num", 1);
		SelTime = bundle.getLong("SelTime", 0);
		u_name = bundle.getString("u_name");
		u_phone = bundle.getString("u_phone");
		u_address = bundle.getString("u_address");
		addressId = bundle.getInt("addressId", -1);
		total_price = bundle.getInt("total_price", 0);
		trafficPrice = bundle.getInt("trafficPrice", 0);

		// The ID number is prefilled from AppConstValues.ID_CARD but stays editable, so onClick
		// reads the field again on confirm.
		u_id_card = AppConstValues.ID_CARD;
		if (u_id_card != null && u_id_card.length() > 0) {
			id_number_tx.setText(u_id_card);
		}

		project_name_tx.setText(project_name);
		technician_name_tx.setText(technician_name);
		project_time.setText(format1.format(new Date(SelTime)));
		mActivity.disPlay(technician_head_img, portrait,
				R.drawable.technician__head_ico);
		// The unit price is the total without traffic divided by item_num using integer division:
		// total 10500, traffic 500 and 3 items give 10000 / 3 = 3333 before formatting. An
		// item_num of 0 throws, and the catch shows the error text instead.
		try {
			project_price.setText(StringHelper.changeF2Y(""
					+ (total_price - trafficPrice) / item_num) + "元");
		} catch (Exception e) {
			project_price.setText("数据错误");
		}

		num_tx.setText(item_num + "份");

		try {
			total_prices.setText(StringHelper.changeF2Y(""
					+ total_price)
					+ "元");
			// The traffic note appears only when trafficPrice is positive; otherwise it is hidden
			// entirely.
			if (trafficPrice > 0) {
				other_prices.setVisibility(View.VISIBLE);
				other_prices.setText("(含交通费用"
						+ StringHelper.changeF2Y(""
								+ trafficPrice) + "元)");
			} else {
				other_prices.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			total_prices.setText("数据错误");
		}

		u_name_tx.setText(u_name);
		u_phone_tx.setText(u_phone);
		u_address_tx.setText(u_address);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes the fragment and its activity without saving anything.
		case R.id.title_lift_layout:
			removeFragment(mFragment);
			mActivity.finish();
			break;
		case R.id.confirm_btn:
			// Computes the remainder after the coupon and wallet deductions. For example, total
			// 10000 with coupon 3000 and wallet 7000 gives 0, so the order is saved without
			// opening the payment popup.
			int differ_money = total_price - coupons_price - purse_price;
			if (differ_money > 0) {
				// An empty ID number is accepted. A non-empty one must validate to exactly "YES";
				// otherwise the returned message is shown, u_id_card is cleared and nothing is
				// submitted.
				u_id_card = id_number_tx.getText().toString();
				if (!u_id_card.equals("")) {
					String idCardMsg = IDCard.IDCardValidate(u_id_card);
					if ("YES".equals(idCardMsg)) {
						ToPay();
					} else {
						u_id_card = "";
						Toast.makeText(mActivity, idCardMsg, Toast.LENGTH_SHORT)
								.show();
						return;
					}
				} else {
					ToPay();
				}
			} else {
				// Applies the same ID rule as above, but an order that is fully covered goes
				// straight to DoSaveNewOrdeTask instead of the payment popup.
				u_id_card = id_number_tx.getText().toString();
				if (!u_id_card.equals("")) {
					String idCardMsg = IDCard.IDCardValidate(u_id_card);
					if ("YES".equals(idCardMsg)) {
						DoSaveNewOrdeTask();
					} else {
						u_id_card = "";
						Toast.makeText(mActivity, idCardMsg, Toast.LENGTH_SHORT)
								.show();
						return;
					}
				} else {
					DoSaveNewOrdeTask();
				}
			}
			break;
		case R.id.coupon_layout:
			// Opens the coupon list with the current index. When this fragment resumes, getmyTask
			// reloads the coupons and takes the index from AppConstValues.selCouponItem unless
			// that value is -1.
			Intent intent = new Intent();
			intent.setClass(mActivity, DiscountCouponActivity.class);
			intent.putExtra("project_id", project_id);
			intent.putExtra("project_name", project_name);
			intent.putExtra("classname", "ConfirmOrder3");
			intent.putExtra("selCouponItem", selCouponItem);
			intent.putExtra("item_num", item_num);
			startActivity(intent);
			break;
		case R.id.sel_money_bk:
			// Cycles the wallet toggle through the states described in judgePayMoney.
			judgePayMoney();
			break;
		case R.id.insurance_help:
			showDialog1(new View.OnClickListener() {
				public void onClick(View v) {
					hideDialog1();
				}
			});
			break;
		default:
			break;
		}
	}

	private void ToPay() {
		// Hides the soft keyboard, which the ID field may have opened, before the popup is shown
		// at the bottom of R.id.main.
		View view = mActivity.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) mActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		// The popup carries every order value. total_fee is the same remainder computed in
		// onClick, and the wallet part is passed separately as purse_take_out.
		payPopupWindow = new PayPopupWindow(mActivity, mContext);
		payPopupWindow.category = 2;
		payPopupWindow.schedule_time = SelTime;
		payPopupWindow.total_fee = total_price - coupons_price - purse_price;
		payPopupWindow.technician_id = technician_id;
		payPopupWindow.itemids = project_id + "";
		payPopupWindow.address_id = addressId;
		payPopupWindow.body = project_name;
		payPopupWindow.item_num = item_num;
		payPopupWindow.other_charges = trafficPrice;
		payPopupWindow.tickid = tickid;
		payPopupWindow.idCard = u_id_card;
		payPopupWindow.purse_take_out = purse_price;

		// If formatting fails, the popup still opens but shows an error text instead of the price.
		try {
			int num = total_price - coupons_price - purse_price;
			payPopupWindow.total_prices.setText("总价："
					+ StringHelper.changeF2Y(
							"" + num) + "元");
		} catch (Exception e) {
			payPopupWindow.total_prices.setText("数据错误,请关闭重试");
		}
		payPopupWindow.showAtLocation((View) mActivity.findViewById(R.id.main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Index into dataList of the applied coupon; it stays 0 until getmyTask picks one and is also
	 * passed to the coupon list.
	 */
	private int selCouponItem = 0;

	/**
	 * onFinish receives a coupon face value, a coupon id (or -1 when there is none) and a price;
	 * setSelcoupon passes total_price, while noCoupon passes total_price plus trafficPrice.
	 */
	public interface SelNumCallBackListener {
		public void onFinish(int selPrice, int selCouponItem, int price);
	}

	public void setSelNumCallBackListener(
			SelNumCallBackListener mSelNumCallBackListener) {
		this.mSelNumDataCallBack = mSelNumCallBackListener;
	}

	/**
	 * Toggles the wallet deduction using the tag on sel_money_bk: 1 means available but unused, 2
	 * means in use, and 3 means unavailable. It does nothing while the balance is 0.
	 */
	private void judgePayMoney() {
		int tag;
		int total_money = 0;
		if(balanceResponse!=null){
			if (balanceResponse.getBalance() > 0) {
				tag = (Integer) sel_money_bk.getTag();
				// The remainder after the selected coupon; with no coupons it is the whole total.
				if (dataList != null && dataList.size() > 0) {
					total_money = total_price
							- dataList.get(selCouponItem)
									.getFace_value();
				} else {
					total_money = total_price;
				}
				switch (tag) {
				// Turning the wallet on deducts the smaller of the balance and the remainder. A
				// remainder of 8000 with balance 5000 deducts 5000 and leaves 3000, while a
				// balance of 9000 deducts 8000 and leaves 0.
				case 1:
					sel_money_bk.setTag(2);
					sel_money_bk
							.setBackgroundResource(R.drawable.deduction_money_bk2);

					if (total_money > 0) {
						if (balanceResponse.getBalance() >= total_money) {
							try {
								payment_tx.setText("-"
										+ StringHelper.changeF2Y2(""
												+ total_money) + "元");
								residue_payment_tx.setText("0.00元");
								purse_price = total_money;
							}catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							try {
								residue_money = total_money
										- balanceResponse.getBalance();
								residue_payment_tx.setText(StringHelper.changeF2Y2(""
										+ residue_money) + "元");
								payment_tx.setText("-"
										+ StringHelper.changeF2Y2(""
												+ balanceResponse.getBalance()
														+ "") + "元");
								purse_price = balanceResponse.getBalance();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// A coupon that already covers the total leaves nothing for the wallet to
						// deduct.
						residue_payment_tx.setText("0.00元");
						purse_price = 0;
					}

					break;
				// Turning the wallet off restores the full remainder, which is shown as 0 when the
				// coupon exceeds the total.
				case 2:
					sel_money_bk.setTag(1);
					sel_money_bk
							.setBackgroundResource(R.drawable.deduction_money_bk1);
					payment_tx.setText("-0.00元");
					try {
						if (total_money >=0) {
							residue_payment_tx.setText(StringHelper.changeF2Y2(""
									+ total_money) + "元");
						} else {
							residue_payment_tx.setText("0.00元");
						}
					}  catch (Exception e) {
						e.printStackTrace();
					}
					purse_price = 0;
					break;
				default:
					// State 3 stays 3: the toggle is disabled and no wallet amount is used.
					sel_money_bk.setTag(3);
					sel_money_bk
							.setBackgroundResource(R.drawable.deduction_money_bk3);
					purse_price = 0;
					break;
				}
			}
		}else{
			Toast.makeText(mActivity, "获取数据异常，请关闭页面重新打开！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows the insurance help layout, with the given listener on its btn_layout. dialog1 keeps
	 * the shown dialog so that hideDialog1 can dismiss it.
	 */
	private void showDialog1(View.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		View DialogView = mActivity.getLayoutInflater().inflate(
				R.layout.insurance_help, null);
		DialogView.findViewById(R.id.btn_layout).setOnClickListener(listener);
		builder.setView(DialogView).create();
		dialog1 = builder.show();
	}

	private void hideDialog1() {
		if (dialog1 != null) {
			dialog1.dismiss();
		}
	}

	public void onResume() {
		// Coupons are reloaded every time the page comes back to the front, for example after
		// returning from the coupon list.
		super.onResume();
		getmyTask();
	}

	private void getmyTask() {
		// Requests the user's valid coupons for this project and quantity. A non-empty result
		// applies one through setSelcoupon; an empty result or an error code clears the coupon
		// display through noCoupon.
		mActivity.showProgress();
		ZzlTickRequest request = new ZzlTickRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setItems_id(project_id);
		request.setAmount(item_num);

		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils
				.GetRequestUrl(
						cn.sylavik.zhizule.common.Constants.GET_MY_VALID,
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

				if (result.getErrcode() == 0) {
					if (result.getData().size() > 0) {
						dataList.clear();
						dataList.addAll(result.getData());
						// Picks the coupon whose face value is closest to total_price. Face values
						// 1000 and 5000 against total 4000 give distances 3000 and 1000, so index
						// 1 wins. An explicit index in AppConstValues.selCouponItem takes
						// precedence over this choice.
						ArrayList<Integer> mins = new ArrayList<Integer>();
						int total = total_price;
						for (int i = 0; i < dataList.size(); i++) {
							mins.add(Math.abs(dataList.get(i)
									.getFace_value().intValue() - total));
						}
						if (AppConstValues.selCouponItem == -1) {
							selCouponItem = minNum(mins);
						} else {
							selCouponItem = AppConstValues.selCouponItem;
						}
						setSelcoupon();
					} else {
						noCoupon();
					}
				} else {
					// The two login error codes send the user to log in. Every error code then
					// resets the coupon display.
					if (result.getErrcode() == AppConstValues.ERRCODE1
							|| result.getErrcode() == AppConstValues.ERRCODE2) {
						mActivity.GoLogin();
						showToast(result.getErrmsg());
					}
					noCoupon();
				}

			}

			@Override
			public void onError(Response response) {
				// Network errors only hide the progress and show the message; the coupon display
				// stays as it was.
				mActivity.hideProgress();
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}

	/**
	 * 钱包余额
	 */
	private void GetWalletBalance() {
		// Loads the wallet balance and sets the toggle to 1 when there is money, or to 3
		// otherwise. It then shows the remainder after the current coupon, with no wallet
		// deduction.
		mActivity.showProgress();
		ZzlUserWalletBalanceRequest request = new ZzlUserWalletBalanceRequest();
		request.setOpen_id(AppConstValues.open_id);

		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils
				.GetRequestUrl(
						cn.sylavik.zhizule.common.Constants.GET_WALLET_BALANCE,
						request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();

				Type type = new TypeToken<Result<ZzlUserWalletBalanceResponse>>() {
				}.getType();
				Result<ZzlUserWalletBalanceResponse> result = new Gson()
						.fromJson(response.getData().toString(), type);

				if (result.getErrcode() == 0) {
					balanceResponse = result.getData();
					try {
						how_money_tx.setText("钱包余额：" + StringHelper.changeF2Y2(""
								+ balanceResponse.getBalance()) + "元");

					} catch (Exception e1) {
						e1.printStackTrace();
					}
					if (balanceResponse.getBalance() > 0) {
						sel_money_bk.setTag(1);
						sel_money_bk
								.setBackgroundResource(R.drawable.deduction_money_bk1);
					} else {
						sel_money_bk.setTag(3);
						sel_money_bk
								.setBackgroundResource(R.drawable.deduction_money_bk3);
					}
					// If the coupon response arrived first, the remainder already accounts for the
					// selected coupon. Otherwise the whole total is shown, and setSelcoupon
					// updates it later.
					if (dataList != null && dataList.size() > 0) {
						int total_money = total_price
								- dataList.get(selCouponItem)
										.getFace_value();
						payment_tx.setText("-0.00元");
						try {
							if (total_money >= 0) {
								residue_payment_tx.setText(StringHelper
										.changeF2Y2(""+total_money)+"元");
							} else {
								residue_payment_tx.setText("0.00元");
							}
						}  catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						int total_money = total_price;
						payment_tx.setText("-0.00元");
						try {
							residue_payment_tx.setText(StringHelper
									.changeF2Y2(""+total_money)+"元");
						}  catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Any wallet deduction chosen earlier is dropped when the balance is reloaded.
					purse_price = 0;
				} else {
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
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}

	private void noCoupon() {
		// Shows that there is no coupon and reports coupon id -1 with total_price plus
		// trafficPrice through the callback; the remainder shown is the whole total_price.
		try {
			discount_coupon_name.setText("暂时没有优惠券");
			minus_price.setText("0元");
			int price = total_price;
			int num = price + trafficPrice;

			int tag = (Integer) sel_money_bk.getTag();
			switch (tag) {
			case 1:
				payment_tx.setText("-0.00元");
				break;
			case 2:
				// 重新加载后同选中优惠券时一样，不使用钱包
				sel_money_bk.setTag(1);
				sel_money_bk.setBackgroundResource(R.drawable.deduction_money_bk1);
				payment_tx.setText("-0.00元");
				purse_price = 0;
				break;
			case 3:
				payment_tx.setText("-0.00元");
				break;
			default:
				break;
			}
			int total_money =total_price;
			residue_payment_tx.setText(StringHelper
					.changeF2Y2(""+total_money)+"元");
			mSelNumDataCallBack.onFinish(0, -1, num);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setSelcoupon() {
		// Applies dataList[selCouponItem]: it shows the coupon's title and value and notifies the
		// callback, then stores the id in tickid and the value in coupons_price for use by
		// onClick, ToPay and DoSaveNewOrdeTask.
		try {
			discount_coupon_name.setText(dataList.get(selCouponItem).getTitle()
					+ StringHelper.changeF2Y(dataList.get(selCouponItem)
							.getFace_value()
							+ "")
					+ "元");
			minus_price.setText("-"
					+ StringHelper.changeF2Y(dataList.get(selCouponItem)
							.getFace_value()
							+ "") + "元");
			// payment_tx first shows total minus coupon plus traffic, but a later step overwrites
			// it with -0.00.
			int price = total_price
					- dataList.get(selCouponItem).getFace_value();
			int num = trafficPrice + price;
			payment_tx.setText("-"
					+ StringHelper.changeF2Y(""
							+ num) + "元");
			mSelNumDataCallBack.onFinish(
					dataList.get(selCouponItem).getFace_value(), dataList.get(
							selCouponItem).getId(), total_price);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tickid = dataList.get(selCouponItem).getId();
		coupons_price = dataList.get(selCouponItem).getFace_value();

		int total_money = total_price - coupons_price;
		// Choosing a coupon always resets the wallet toggle to unused and drops any wallet
		// deduction.
		sel_money_bk.setTag(1);
		sel_money_bk.setBackgroundResource(R.drawable.deduction_money_bk1);
		purse_price = 0;
		// A coupon worth at least the total disables the wallet toggle. For example, total 3000
		// with coupon 5000 gives -2000, so the toggle moves to state 3 and the remainder shows 0.
		if (total_money <= 0) {
			sel_money_bk.setTag(3);
			sel_money_bk.setBackgroundResource(R.drawable.deduction_money_bk3);
		}
		payment_tx.setText("-0.00元");
		try {
			if (total_money >= 0) {
				residue_payment_tx.setText(StringHelper
						.changeF2Y2(""+total_money)+"元");
			} else {
				residue_payment_tx.setText("0.00元");
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 提交订单
	 */
	private void DoSaveNewOrdeTask() {
		// Saves an order that the coupon and wallet fully cover, so total_price is sent as 0 with
		// a fixed category and payment type.
		showProgress();
		ZzlSaveNewOrderRequest request = new ZzlSaveNewOrderRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setCategory(3);
		request.setPayment_type(4);
		request.setSchedule_time(SelTime);
		request.setTraffic_price(trafficPrice);
		request.setTotal_price(0);
		request.setTechnician_id(technician_id);
		request.setItemids(project_id + "");
		request.setAddress_id(addressId);
		request.setBody(project_name);
		request.setIdentity_card_number(u_id_card);
		// The ticket id and the wallet amount are added to the request only when they are
		// positive.
		if (tickid > 0) {
			request.setTicket_info_id(tickid);
		}
		request.setO_num(item_num);
		if (purse_price>0) {
			request.setPurse_take_out(purse_price);
		}
		
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils
				.GetRequestUrl(
						cn.sylavik.zhizule.common.Constants.DO_SAVE_NEW_ORDER,
						request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				hideProgress();
				Type type = new TypeToken<Result<ZzlSaveNewOrderAlipayResponse>>() {
				}.getType();
				Result<ZzlSaveNewOrderAlipayResponse> result = new Gson()
						.fromJson(response.getData().toString(), type);

				// A null parse result ends the flow silently, with the progress already hidden.
				if (result == null) {
					return;
				}

				if (result.getErrcode() == 0) {
					ZzlSaveNewOrderAlipayResponse detailsResponse = result
							.getData();
					final int order_id = detailsResponse.getOrder_id();

					// On success, the user either opens the order details for order_id or closes
					// the page; both choices finish the activity.
					mActivity.showDialog("支付成功", "您的订单已预约成功！", "查看订单",
							"继续购买", new View.OnClickListener() {
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(mActivity,
											OrderSucceedActivity.class);
									intent.putExtra("classname", "pay");
									intent.putExtra("order_id", order_id);
									mActivity.startActivity(intent);
									mActivity.finish();
								}
							}, new View.OnClickListener() {
								public void onClick(View v) {
									removeFragment(mFragment);
									mActivity.finish();
								}
							});

				} else {
					if (result.getErrcode() == AppConstValues.ERRCODE1
							|| result.getErrcode() == AppConstValues.ERRCODE2) {
						mActivity.GoLogin();
					}
					Toast.makeText(mActivity, result.getErrmsg(),
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onError(Response response) {
				hideProgress();
				if (response.getData() != null) {
					Toast.makeText(mActivity, response.getData().toString(),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private static int minNum(ArrayList<Integer> mins) {
		// Returns the index of the first smallest value, so [500, 200, 200] gives 1. An empty list
		// gives 0, which is why callers use it only when at least one coupon exists.
		int min = 0;
		for (int i = 1; i < mins.size(); i++)
			if (mins.get(i) < mins.get(min)) {
				min = i;
			}
		return min;
	}
}
