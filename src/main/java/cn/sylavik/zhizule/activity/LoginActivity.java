/*
 * Phone-number login screen: the user enters an 11-character mobile number, asks for a code by SMS
 * (type 1) or by voice call (type 2), types or receives the code and posts mobile plus code to the
 * login endpoint. Text watchers on both fields call setLoginBtnBackGround, which keeps the shared
 * phoneNum field and the IsLogin flag current and switches which panels are visible. Two
 * CountDownTimers block repeat requests through the IsGetVerifyCode and IsGetPhoneVerifyCode
 * flags. An SMS receiver registered in onCreate and unregistered in onDestroy fills the code
 * field. A successful login stores the user in AppConstValues and the "ZZLData" preferences, sets
 * the push alias and closes the screen.
 */
package cn.sylavik.zhizule.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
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
import cn.sylavik.zhizule.getui.GeTuiInit;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.views.SMSBroadcastReceiver;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ContentleUserCodeRequest;
import com.sylavik.contentle.interfaces.request.ZzlCommonAccountLoginRequest;
import com.sylavik.contentle.interfaces.response.ZzlCommonAccountLoginResponse;

import java.lang.reflect.Type;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout verify_code_layout,login_btn,stipulate_layout;
	private EditText phone_tx,verify_code_tx;
	private TextView get_verify_code_tx;
	/**
	 * IsLogin is set only by setLoginBtnBackGround, GoSmsverifyCode only by the phone watcher, and
	 * IsGetVerifyCode is true while the SMS countdown is running.
	 */
	private boolean IsLogin=false,GoSmsverifyCode=false,IsGetVerifyCode=false;
	private MyCount myCount;
	private MyPhoneCount myPhoneCount;
	/**
	 * phoneNum holds the text from the last setLoginBtnBackGround call; the voice-code click
	 * branch reads this field rather than the EditText.
	 */
	private String phoneNum="",verifyCode="";
	private SharedPreferences ZZLsharedata;
	private LinearLayout phone_layout,loding_phone_layout;
	private TextView loding_timer_tx,to_phone_tx;
	private boolean IsGetPhoneVerifyCode=false;
	/**
	 * GetGodeType is read by GetLoginCodeTask when it builds the request, so each click handler
	 * sets it just before calling the task.
	 */
	private int GetGodeType=1;
	private SMSBroadcastReceiver mSMSBroadcastReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// The same preferences file receives the open_id, mobile and user_id after a login that
		// returns an open_id.
		ZZLsharedata=getSharedPreferences("ZZLData",MODE_PRIVATE);
		findViews();
		setSMSOnClickListener();
	}
	
	/**
	 * The receiver is registered at maximum priority here and must be unregistered in onDestroy,
	 * or the registration outlives the activity.
	 */
	private void setSMSOnClickListener() {
		mSMSBroadcastReceiver=new SMSBroadcastReceiver();
	    IntentFilter filter = new IntentFilter(ACTION);  
        filter.setPriority(Integer.MAX_VALUE);  
        this.registerReceiver(mSMSBroadcastReceiver, filter);
	      
	    mSMSBroadcastReceiver.setOnReceivedMessageListener(new SMSBroadcastReceiver.MessageListener() {  
            
            @Override  
            public void onReceived(String message) {  
                // The message is split on the full-width colon and the piece after the first colon
                // becomes the code, so "验证码：1234" fills "1234".
                String[] CodeNum=message.split("：");
                verify_code_tx.setText(CodeNum[1]);
            }
        }); 
	}
	   private static final String ACTION = "android.provider.Telephony.SMS_RECEIVED"; 
	
	private void findViews() {
		verify_code_layout=(RelativeLayout) findViewById(R.id.verify_code_layout);
		phone_tx=(EditText) findViewById(R.id.phone_tx);
		verify_code_tx=(EditText) findViewById(R.id.verify_code_tx);
		login_btn=(RelativeLayout) findViewById(R.id.login_btn);
		get_verify_code_tx=(TextView) findViewById(R.id.get_verify_code_tx);
		stipulate_layout=(RelativeLayout) findViewById(R.id.stipulate_layout);
		phone_layout=(LinearLayout) findViewById(R.id.phone_layout);
		loding_phone_layout=(LinearLayout) findViewById(R.id.loding_phone_layout);
		loding_timer_tx=(TextView) findViewById(R.id.loding_timer_tx);
		to_phone_tx=(TextView) findViewById(R.id.to_phone_tx);
		
		findViewById(R.id.left_layout).setOnClickListener(this);
		findViewById(R.id.stipulate_tx).setOnClickListener(this);
		verify_code_layout.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		to_phone_tx.setOnClickListener(this);
		 
		 phone_tx.addTextChangedListener(new TextWatcher() {  
	            @Override  
	            public void onTextChanged(CharSequence s, int start, int before, int count) {  
	                
	            }  
	            @Override  
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
	                
	            }  
	            @Override  
	            public void afterTextChanged(Editable s) {  
	            	// This local shadows the phoneNum field; only the character count is checked,
	            	// and exactly 11 enables the SMS code button.
	            	String phoneNum=phone_tx.getText().toString();
	            	if(phoneNum.length()==11){
	            		GoSmsverifyCode=true;
	            		verify_code_layout.setBackgroundResource(R.drawable.verify_code_bk1);
	            	}else{
	            		GoSmsverifyCode=false;
	            		verify_code_layout.setBackgroundResource(R.drawable.verify_code_bk2);
	            	}
	            	// Both watchers end here, so the login button state always follows the latest
	            	// contents of either field.
	            	setLoginBtnBackGround();
	            }  
	        });  
		 verify_code_tx.addTextChangedListener(new TextWatcher() {  
	            @Override  
	            public void onTextChanged(CharSequence s, int start, int before, int count) {  
	                
	            }  
	            @Override  
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
	                
	            }  
	            @Override  
	            public void afterTextChanged(Editable s) {  
	                setLoginBtnBackGround();
	            }  
	        });   
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.left_layout:
			finish();
			break;
		case R.id.verify_code_layout:
			// The SMS code is requested only when no voice countdown is running, the number has 11
			// characters and no SMS countdown is running.
			if(!IsGetPhoneVerifyCode){
				if(GoSmsverifyCode){
					if(!IsGetVerifyCode){
						GetGodeType=1;
						GetLoginCodeTask();
					}
				}
			}else{
				showToast("已发送电话验证码请稍等，如1分钟后未收到，请换短信验证码！");
			}
			break;
		case R.id.stipulate_tx:
			Intent it=new Intent(this,StipulateActivity.class);
			startActivity(it);
			break;
		case R.id.to_phone_tx:
			
			// Empty, wrong-length and busy cases each get their own toast; the voice request goes
			// out only when both countdowns are idle.
			if(phoneNum.length()!=0){
				if(phoneNum.length()==11){
					if(!IsGetVerifyCode){
						if(!IsGetPhoneVerifyCode){
							// The number and terms panels give way to the voice countdown panel
							// until MyPhoneCount finishes.
							phone_layout.setVisibility(View.GONE);
							stipulate_layout.setVisibility(View.GONE);
							loding_phone_layout.setVisibility(View.VISIBLE);
							GetGodeType=2;
							GetLoginCodeTask();
							// Unlike the SMS countdown, this timer and its toast start right away,
							// before the server answers.
							myPhoneCount = new MyPhoneCount(60000, 1000);
							myPhoneCount.start();
							showToast("语音短信验证码已发送成功，请注意接听！");
						}
					}else{
						showToast("已发送电话验证码请稍等，如1分钟后未收到，请换电话验证码！");
					}
				}else{
					showToast("填写的手机号有误，请检查后再试！");
				}
			}else{
				showToast("请填写手机号再获取验证码！");
			}
			break;
		case R.id.login_btn:
			// IsLogin is true only when setLoginBtnBackGround last saw an 11-character number and
			// a non-empty code; otherwise the click does nothing.
			if(IsLogin){
				LoginTask();
			}
			break;
		}
	}
	
	
	 /**
	  * For "13800000000" with code "1234" the button is enabled, the terms panel is shown and both
	  * voice panels are hidden. With the same number and an empty code the button is disabled and
	  * the voice-code link reappears. A 10-character number only disables the button and leaves
	  * the panels as they were.
	  */
	 private void setLoginBtnBackGround() {
         phoneNum=phone_tx.getText().toString();
		 String verifyCode=verify_code_tx.getText().toString();
            if(phoneNum!=null && !"".equals(phoneNum) && phoneNum.length()==11){
                if(verifyCode!=null && !"".equals(verifyCode) && verifyCode.length()!=0){
                    login_btn.setBackgroundResource(R.drawable.btn_bk);
                    stipulate_layout.setVisibility(View.VISIBLE);
                    loding_phone_layout.setVisibility(View.GONE);
            		phone_layout.setVisibility(View.GONE);
                    IsLogin=true;
                }else{
                	 login_btn.setBackgroundResource(R.drawable.disable_btn_ico);
                	 stipulate_layout.setVisibility(View.GONE);
                	 loding_phone_layout.setVisibility(View.GONE);
             		 phone_layout.setVisibility(View.VISIBLE);
             		 IsLogin=false;
                }
            }else{
            	 login_btn.setBackgroundResource(R.drawable.disable_btn_ico);
            	 IsLogin=false;
            }
        }
	 
	 /**
	  * Trimmed mobile and code are serialized once; the same JSON becomes the POST body and is
	  * also passed to GetRequestUrl to build the URL.
	  */
	 private void LoginTask(){
		 mActivity.showProgress();
			ZzlCommonAccountLoginRequest loginParam=new ZzlCommonAccountLoginRequest();
			loginParam.setMobile(phone_tx.getText().toString().trim());
			loginParam.setVcode(verify_code_tx.getText().toString().trim());
			String request_json=JSON.toJSONString(loginParam);
			String url=RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.SERVER_LOGIN_URL, request_json);
			HttpGeneranCmd cmd = new HttpGeneranCmd(url);
			cmd.httpPost(request_json, new IResponseListener() {
				@Override
				public void onSuccess(Response response) {
					mActivity.hideProgress();
					Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {
					}.getType();
					// The response payload is taken as a JSON string and parsed into the generic
					// Result wrapper through the TypeToken.
					Result<ZzlCommonAccountLoginResponse> result = new Gson().fromJson(response.getData().toString(), type);
					// Success needs errcode 0 and a non-null data object; errcode 0 with null data
					// falls through to the errmsg toast.
					if (result.getErrcode() == 0 && result.getData()!=null) {
						ZzlCommonAccountLoginResponse UserData= result.getData();
						// AppConstValues is filled even when the returned open_id is empty.
						AppConstValues.phonenum=UserData.getMobile();
						AppConstValues.user_id=UserData.getUser_id();
						AppConstValues.headImagePath=UserData.getLogo();
						AppConstValues.open_id=UserData.getOpen_id();
						String open_id=UserData.getOpen_id();
						// Preferences are written only for a non-empty open_id, so an empty one
						// leaves earlier stored values in place.
						if(open_id!=null && open_id.length()>0){
							SharedPreferences.Editor ed=ZZLsharedata.edit();
							ed.putString("open_id", open_id);
							ed.putString("phonenum", UserData.getMobile());
							ed.putInt("user_id", UserData.getUser_id());
							ed.commit();
						}
						// The push alias is set from open_id whether or not it was stored.
						GeTuiInit mGeTui=new GeTuiInit(mActivity);
						mGeTui.setAlias(UserData.getOpen_id());
						showToast("已成功登录");
						finish();
					} else {
						showToast(result.getErrmsg());
					}
				}
				@Override
				public void onError(Response response) {
					mActivity.hideProgress();
					// On error the progress indicator is always hidden, but a toast appears only
					// when the error carries data.
					if(response.getData()!=null){
						showToast(response.getData().toString()); 
					}
				}
			});
	 }
	 
	 /**
	  * The same endpoint serves both code types. A zero errcode starts the 60-second SMS countdown
	  * for either type, so a successful voice request also locks the SMS button.
	  */
	 private void GetLoginCodeTask(){
		 mActivity.showProgress();
			ContentleUserCodeRequest codeRequest=new ContentleUserCodeRequest();
			codeRequest.setMobile(phone_tx.getText().toString().trim());
			codeRequest.setType(GetGodeType);            //1短信验证码 2.电话验证码
			String request_json=JSON.toJSONString(codeRequest);
			String url=RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_LOGIN_CODE, request_json);
			HttpGeneranCmd cmd = new HttpGeneranCmd(url);
			cmd.httpPost(request_json, new IResponseListener() {
				@Override
				public void onSuccess(Response response) {
					mActivity.hideProgress();
					Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {
					}.getType();
					// The login response type is reused here; only errcode and errmsg are read.
					Result<ZzlCommonAccountLoginResponse> result = new Gson().fromJson(response.getData().toString(), type);
					if (result.getErrcode() == 0) {
						myCount = new MyCount(60000, 1000);
						myCount.start();
						showToast("验证码发送成功，请注意查收！");
					} else {
						showToast(result.getErrmsg());
					}
				}
				@Override
				public void onError(Response response) {
					mActivity.hideProgress();
					if(response.getData()!=null){
						showToast(response.getData().toString()); 
					}
				}
			});
	 }
	
	 /**
	  * Built with 60000 ms and 1000 ms ticks. Each tick reports whole seconds left, so 59500 ms
	  * shows "59秒后重新获取". It holds IsGetVerifyCode true and the button greyed until onFinish
	  * restores both.
	  */
	 private class MyCount extends CountDownTimer {
			 
		 public MyCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
		@Override
		public void onFinish() {
			// Resetting the flag here is what lets a verify_code_layout click request a new SMS
			// code.
			IsGetVerifyCode=false;
			get_verify_code_tx.setText("获取验证码");
			verify_code_layout.setBackgroundResource(R.drawable.verify_code_bk1);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			 IsGetVerifyCode=true;
			 verify_code_layout.setBackgroundResource(R.drawable.verify_code_bk2);
			 get_verify_code_tx.setText(millisUntilFinished / 1000+"秒后重新获取");
		}
		}
	 
	 /**
	  * Runs for 60 seconds after a voice request and shows the remaining whole seconds in
	  * loding_timer_tx. IsGetPhoneVerifyCode stays true until onFinish.
	  */
	 private class MyPhoneCount extends CountDownTimer {
		 
		 public MyPhoneCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
		@Override
		public void onFinish() {
			// Clearing the flag re-enables both code buttons, and the voice-code link returns in
			// place of the countdown panel.
			IsGetPhoneVerifyCode=false;
			phone_layout.setVisibility(View.VISIBLE);
     		loding_phone_layout.setVisibility(View.GONE);
			stipulate_layout.setVisibility(View.GONE);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			 IsGetPhoneVerifyCode=true;
			 loding_timer_tx.setText(millisUntilFinished / 1000+"");
		}
		}
	 
	 /**
	  * The dialog is inflated from the new_versions layout, the caller's listener is bound to its
	  * btn_layout, and the shown dialog is kept in the dialog field.
	  */
	 private void showDialogNum(View.OnClickListener onClickListener){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);  
		View DialogView=getLayoutInflater().inflate(R.layout.new_versions, null);
		RelativeLayout btn_layout=(RelativeLayout) DialogView.findViewById(R.id.btn_layout);
		btn_layout.setOnClickListener(onClickListener);
		builder.setView(DialogView).create();
		dialog=builder.show();
	 }
	 
	 private AlertDialog dialog=null;
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in setSMSOnClickListener, which onCreate always performs.
		unregisterReceiver(mSMSBroadcastReceiver);  
	}
}
