/*
 * Runs the user's wallet screen. It shows a balance that is fetched again from the server every
 * time the fragment resumes, and three entries that fetch charge rules, balance details or
 * recharge history and pass the raw reply to another screen. Tapping the balance opens a dialog
 * with six entry fields whose focus moves forward on input and back on delete; confirming joins
 * them into a six-character card code and posts it for redemption. Every request takes the same
 * path: show progress, serialize a request holding AppConstValues.open_id with fastjson, build the
 * URL, post it through HttpGeneranCmd, then hide progress and parse the reply with Gson into a
 * Result. In that Result, errcode 0 means success and ERRCODE1 or ERRCODE2 sends the user to
 * login.
 */
package cn.sylavik.zhizule.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.activity.BalanceStatementActivity;
import cn.sylavik.zhizule.activity.RechargeHistoryActivity;
import cn.sylavik.zhizule.activity.RechargeMoneyActivty;
import cn.sylavik.zhizule.base.BaseFragment;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.models.ZzlWalletHistoryRechargeResponse;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlChargeRulConfigRequest;
import com.sylavik.contentle.interfaces.request.ZzlOpen_IdRequest;
import com.sylavik.contentle.interfaces.request.ZzlUserWalletBalanceRequest;
import com.sylavik.contentle.interfaces.request.ZzlUserWalletRechargeRequest;
import com.sylavik.contentle.interfaces.response.ZzlChargeRulConfigResponse;
import com.sylavik.contentle.interfaces.response.ZzlUserWalletBalanceResponse;
import com.sylavik.contentle.interfaces.response.ZzlWalletDetailResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 *	我的钱包
 */

public class MoneyFragment extends BaseFragment {
	/**
	 * Root view inflated once in onCreateView; all the screen's widgets are looked up from it.
	 */
	private View view;
	private RelativeLayout recharge_layout;
	private RelativeLayout subscribe_layout;
	private RelativeLayout detail_layout;
	private TextView look_detail_layout;
	/**
	 * Shows the formatted balance from the balance and recharge replies, and also opens the card
	 * dialog when tapped.
	 */
	private TextView balance;
	private AlertDialog.Builder builder;
	private RelativeLayout close_layout;
	/**
	 * The six card-code fields are reassigned on every showDialog call, so GetText and the focus
	 * listeners always act on the newest dialog.
	 */
	private EditText num1_tx;
	private EditText num2_tx;
	private EditText num3_tx;
	private EditText num4_tx;
	private EditText num5_tx;
	private EditText num6_tx;
	private RelativeLayout money_confirm_layout;
	
	/**
	 * The dialog most recently shown by showDialog; it stays null until the first one, which is
	 * why hideDialog checks it.
	 */
	private AlertDialog dialog = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to container
		// itself.
		view = inflater.inflate(R.layout.my_money, container, false);
		recharge_layout = (RelativeLayout)view.findViewById(R.id.recharge_layout);
		subscribe_layout = (RelativeLayout)view.findViewById(R.id.subscribe_layout);
		balance = (TextView)view.findViewById(R.id.balance);
		look_detail_layout = (TextView)view.findViewById(R.id.look_detail_layout);
		detail_layout = (RelativeLayout)view.findViewById(R.id.detail_layout);
		// setFlags replaces the whole paint flag set with underline alone, which is why
		// anti-aliasing has to be switched on again on the next line.
		look_detail_layout.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		look_detail_layout.getPaint().setAntiAlias(true);//抗锯齿 
		// None of these handlers navigates directly; each starts a request, and any screen change
		// happens only in that request's success callback.
		look_detail_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GetWalletDetailTask();
			}
		});
		recharge_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GetRecharRuleConfigTask();
			}
		});
		subscribe_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//订阅服务
				Intent intent_reservation = new Intent();
				intent_reservation.setClass(mActivity, ReservationServiceFragment.class);
				startActivity(intent_reservation);
			}
		});
		detail_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//查看充值记录
				GetRechargeHistoryTask();
			}
		});
		balance.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//充值卡充值
				showDialog();
			}
		});
		
		return view;
	}
	
	private void showDialog(){
		builder = new AlertDialog.Builder(mActivity);
		// Inflated with a null parent because the view is handed to the dialog builder and has no
		// container yet.
		View DialogView = mActivity.getLayoutInflater().inflate(R.layout.money_dialog_view, null);
		num1_tx = (EditText)DialogView.findViewById(R.id.num1_tx);
		num2_tx = (EditText)DialogView.findViewById(R.id.num2_tx);
		num3_tx = (EditText)DialogView.findViewById(R.id.num3_tx);
		num4_tx = (EditText)DialogView.findViewById(R.id.num4_tx);
		num5_tx = (EditText)DialogView.findViewById(R.id.num5_tx);
		num6_tx = (EditText)DialogView.findViewById(R.id.num6_tx);
		close_layout = (RelativeLayout)DialogView.findViewById(R.id.close_layout);
		money_confirm_layout = (RelativeLayout)DialogView.findViewById(R.id.money_confirm_layout);
		
		close_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideDialog();
			}
		});
		money_confirm_layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GetText();
			}
		});
		// Both listener sets must be attached after the six fields are looked up above, or they
		// would bind to the previous dialog's fields or to null.
		setBackChanged();//监听删除焦点捆绑
		setTextChanged();//监听输入焦点捆绑
		
		builder.setView(DialogView).create();
		// show() builds and displays the dialog; keeping its return value is what lets hideDialog
		// dismiss this exact instance.
		dialog = builder.show();
	}
	
	@Override
	public void hideDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Fetching on every resume means the balance is current again after the user returns from
		// the recharge or history screens.
		GetWalletBalance();
	}
	
	/**
	 * Joins the six trimmed fields in order and checks only the total length. For example
	 * "1","2","3","4","5","6" becomes "123456" and is posted, while one empty field gives length 5
	 * and shows the toast instead.
	 */
	private void GetText(){
		String part1 = num1_tx.getText().toString().trim();
		String part2 = num2_tx.getText().toString().trim();
		String part3 = num3_tx.getText().toString().trim();
		String part4 = num4_tx.getText().toString().trim();
		String part5 = num5_tx.getText().toString().trim();
		String part6 = num6_tx.getText().toString().trim();
		String card_code = part1+part2+part3+part4+part5+part6;
		if (card_code!=null&&card_code.length()==6) {
			RechargeWallet(card_code);
		} else {
			Toast.makeText(mActivity, "请完整填写充值卡卡号", Toast.LENGTH_SHORT).show();
		}
	}
	//编辑监听
	private void setTextChanged(){
		// Forward focus chain: each of num1_tx to num5_tx hands focus to the next field once it
		// holds exactly one character; num6_tx has no watcher, so focus stays there for
		// confirming.
		num1_tx.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Testing for exactly 1 means deleting back to empty never moves focus forward,
				// and a field that ends up with two characters after one edit does not move it
				// either.
				if (s.length()==1) {
					num2_tx.requestFocus();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		num2_tx.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length()==1) {
					num3_tx.requestFocus();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		num3_tx.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length()==1) {
					num4_tx.requestFocus();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		num4_tx.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length()==1) {
					num5_tx.requestFocus();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		num5_tx.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length()==1) {
					num6_tx.requestFocus();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	//删除焦点监听
	private void setBackChanged(){
		// Backward focus chain for delete; num1_tx has no listener because no field comes before
		// it.
		num2_tx.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Focus moves back only when the field is already empty at the moment the delete
				// key event arrives, so a field that still has a character is not skipped.
				if(keyCode == KeyEvent.KEYCODE_DEL) {
					if(num2_tx.getText().length() == 0){
						num1_tx.requestFocus();
					}
				}
				// Returning false leaves the event unconsumed, so the EditText still performs its
				// own deletion.
				return false;
			}
		});
		num3_tx.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_DEL) {
					if(num3_tx.getText().length() == 0){
						num2_tx.requestFocus();
					}
				}
				return false;
			}
		});
		num4_tx.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_DEL) {
					if(num4_tx.getText().length() == 0){
						num3_tx.requestFocus();
					}
				}
				return false;
			}
		});
		num5_tx.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_DEL) {
					if(num5_tx.getText().length() == 0){
						num4_tx.requestFocus();
					}
				}
				return false;
			}
		});
		num6_tx.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_DEL) {
					if(num6_tx.getText().length() == 0){
						num5_tx.requestFocus();
					}
				}
				return false;
			}
		});
	}
	
	//获取钱包余额
	private void GetWalletBalance(){
		// Progress is shown before posting and hidden first thing in both callbacks, so every
		// reply path clears it.
		mActivity.showProgress();
		ZzlUserWalletBalanceRequest request = new ZzlUserWalletBalanceRequest();
		request.setOpen_id(AppConstValues.open_id);
		String request_json = JSON.toJSONString(request);
		// The URL is built from the endpoint constant together with the same JSON that is posted
		// as the body.
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_WALLET_BALANCE, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				// An anonymous TypeToken subclass keeps the generic Result type at runtime so Gson
				// can fill the nested data field.
				Type type = new TypeToken<Result<ZzlUserWalletBalanceResponse>>() {
				}.getType();
				Gson gson = new Gson();
				Result<ZzlUserWalletBalanceResponse> result = gson.fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0) {
					//获取钱包余额成功
					ZzlUserWalletBalanceResponse balanceResponse = result.getData();
					try {
						// The balance goes through StringHelper.changeF2Y2; any exception is only
						// printed, so the previous text stays on screen.
						balance.setText(StringHelper.changeF2Y2(""+balanceResponse.getBalance()));
					}catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// For ERRCODE1 or ERRCODE2 the server message is shown and then the login flow
					// is started; any other code only shows the message.
					if (result.getErrcode()==AppConstValues.ERRCODE1||result.getErrcode()==AppConstValues.ERRCODE2) {
						showToast(result.getErrmsg());
						mActivity.GoLogin();
					} else {
						showToast(result.getErrmsg());
					}
				}
					
			}

			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				// With no data in the error reply, progress is hidden and nothing is shown to the
				// user.
				if (response.getData()!=null) {
					showToast(response.getData().toString());
				}
			}
		});
	}
	//充值卡充值，成功后显示返回的余额
	private void RechargeWallet(final String card_code){
		// Card redemption takes the same request path as the balance fetch, with the six-character
		// code added to the request.
		mActivity.showProgress();
		ZzlUserWalletRechargeRequest request = new ZzlUserWalletRechargeRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setCard_code(card_code);
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.RECHARGE_WALLET, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlUserWalletBalanceResponse>>() {
				}.getType();
				Gson gson = new Gson();
				Result<ZzlUserWalletBalanceResponse> result = gson.fromJson(response.getData().toString(), type);
				// Success needs both errcode 0 and a data object; the dialog is dismissed only
				// then, so after a failure the user can correct the code in place.
				if (result.getErrcode() == 0&&result.getData()!=null) {
					showToast("充值卡兑换成功");
					hideDialog();
					ZzlUserWalletBalanceResponse balanceResponse = result.getData();
					try {
						// The balance returned with the recharge reply is formatted here with
						// StringHelper.changeF2Y.
						balance.setText(StringHelper.changeF2Y(""+balanceResponse.getBalance()));
					}catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showToast(result.getErrmsg());
				}
					
			}

			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				if (response.getData()!=null) {
					showToast(response.getData().toString());
				}
			}
		});
	}
	
	//获取充值配置表
	private void GetRecharRuleConfigTask(){
		mActivity.showProgress();
		ZzlChargeRulConfigRequest request = new ZzlChargeRulConfigRequest();
		// The category is fixed at 2 for this charge-rule request.
		request.setCategory(2);
		request.setOpen_id(AppConstValues.open_id);
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_RECHARRULECONFIG, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ArrayList<ZzlChargeRulConfigResponse>>>() {
				}.getType();
				Gson gson = new Gson();
				Result<ArrayList<ZzlChargeRulConfigResponse>> result = gson.fromJson(response.getData().toString(), type);
				// The parsed Result is used only to check the status; the next screen receives the
				// raw response text under the extra key "Str".
				if (result!=null&&result.getErrcode() == 0&&result.getData()!=null) {
					Intent intent = new Intent();
					intent.setClass(mActivity, RechargeMoneyActivty.class);
					intent.putExtra("Str", response.getData().toString());
					startActivity(intent);
				} else {
					// In this method the login flow starts before the toast; a null result falls
					// through to the generic retry message.
					if (result!=null&&(result.getErrcode()==AppConstValues.ERRCODE1||result.getErrcode()==AppConstValues.ERRCODE2)) {
						mActivity.GoLogin();
						showToast(result.getErrmsg());
					} else {
						showToast("未获取到相关数据，请稍后再试！");
					}
				}
					
			}

			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				if (response.getData()!=null) {
					showToast(response.getData().toString());
				}
			}
		});
	}
	//获取余额收支明细
	private void GetWalletDetailTask(){
		mActivity.showProgress();
		ZzlOpen_IdRequest request = new ZzlOpen_IdRequest();
		request.setOpen_id(AppConstValues.open_id);
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_WALLET_DETAIL, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ArrayList<ZzlWalletDetailResponse>>>() {
				}.getType();
				Gson gson = new Gson();
				Result<ArrayList<ZzlWalletDetailResponse>> result = gson.fromJson(response.getData().toString(), type);
				// Same status check as the charge-rule request, with an extra test on the list
				// size before opening the statement screen.
				if (result!=null&&result.getErrcode() == 0&&result.getData()!=null) {
					if (result.getData().size()>0) {
						Intent intent = new Intent();
						intent.setClass(mActivity, BalanceStatementActivity.class);
						intent.putExtra("Str", response.getData().toString());
						startActivity(intent);
					} else {
						// An empty detail list shows this toast instead of opening a screen with
						// nothing in it.
						showToast("您的余额为0元！");
					}
					
				} else {
					if (result!=null&&(result.getErrcode()==AppConstValues.ERRCODE1||result.getErrcode()==AppConstValues.ERRCODE2)) {
						mActivity.GoLogin();
						showToast(result.getErrmsg());
					} else {
						showToast("未获取到相关数据，请稍后再试！");
					}
				}
					
			}

			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				if (response.getData()!=null) {
					showToast(response.getData().toString());
				}
			}
		});
	}
	/**
	 * Sends the same open_id-only request body as the detail fetch, but to the recharge-history
	 * endpoint.
	 */
	private void GetRechargeHistoryTask() {
		mActivity.showProgress();
		ZzlOpen_IdRequest open_IdRequest = new ZzlOpen_IdRequest();
		open_IdRequest.setOpen_id(AppConstValues.open_id);
		String request_json = JSON.toJSONString(open_IdRequest);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_RECHARGEHISTORY, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ArrayList<ZzlWalletHistoryRechargeResponse>>>() {
				}.getType();
				Gson gson = new Gson();
				Result<ArrayList<ZzlWalletHistoryRechargeResponse>> result = gson.fromJson(response.getData().toString(), type);
				// A non-empty list opens RechargeHistoryActivity, which receives the raw reply
				// text under "Str".
				if (result!=null&&result.getErrcode() == 0&&result.getData()!=null) {
					if (result.getData().size()>0) {
					Intent intent_recharge_history = new Intent();
					intent_recharge_history.setClass(mActivity, RechargeHistoryActivity.class);
					intent_recharge_history.putExtra("Str", response.getData().toString());
					startActivity(intent_recharge_history);
					} else {
						showToast("您获取的充值记录为空！");
					}
					
				} else {
					if (result!=null&&(result.getErrcode()==AppConstValues.ERRCODE1||result.getErrcode()==AppConstValues.ERRCODE2)) {
						mActivity.GoLogin();
						showToast(result.getErrmsg());
					} else {
						// Any non-login failure, including a null result, shows the same toast as
						// an empty history list.
						showToast("您获取的充值记录为空！");
					}
				}
					
			}

			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				if (response.getData()!=null) {
					// As in the other requests, the raw error data is shown as text, and only when
					// it is present.
					showToast(response.getData().toString());
				}
			}
		});
		
	}
}
