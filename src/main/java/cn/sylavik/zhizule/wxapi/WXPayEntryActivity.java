/*
 * Receives WeChat payment results and acts on them according to the order kind in
 * AppConstValues.payment_type. onCreate and onNewIntent hand each launching intent to the IWXAPI,
 * which calls back onResp. On cancel or error, a type-1 order frees its booked technician time
 * through delTetimeTask and a type-2 order is cancelled through cancelCardOrder. On success, a
 * type-1 order gets a two-button dialog. Every request reads open_id, order_id and order_num from
 * AppConstValues, so these must be set before payment starts.
 */
package cn.sylavik.zhizule.wxapi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.activity.OrderSucceedActivity;
import cn.sylavik.zhizule.activity.ReservationServiceActivity;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.models.ZzlOrderDetailsResponse;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.views.CustomDialog;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.sylavik.contentle.interfaces.request.ZzlCancelCadOrderRequest;
import com.sylavik.contentle.interfaces.request.ZzlDelTechnicianTimeRequest;
import com.sylavik.contentle.interfaces.request.ZzlOrderDetailsRequest;
import com.sylavik.contentle.interfaces.response.ZzlSaveNewOrderAlipayResponse;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
    
	/**
	 * Created in onCreate; onNewIntent uses it, so it relies on onCreate having run first.
	 */
	private IWXAPI api;
	private CustomDialog mDialog;
	 private AlertDialog.Builder builder;
     /**
      * Assigned by showDialog from builder.show(); the success click listeners dismiss it, which
      * works because showDialog assigns it before attaching them.
      */
     private AlertDialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_layout);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		// Makes the SDK parse the intent and call back onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An instance that already exists gets the new result here instead of in onCreate, so the
		// stored intent is replaced and later getIntent calls see the latest one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// A null response is ignored and leaves the activity open.
		if(resp!=null){
		//-2  取消
		//-1    错误
		// 0  成功
		
			switch (resp.errCode) {
			   // Cancel (-2) and error (-1) run the same rollback. Type 1 frees the reserved
			   // technician time and type 2 cancels the card order; any other type leaves the
			   // activity open.
			   case -2:
				 
				   if(AppConstValues.payment_type==1){
					   this.delTetimeTask();
					   finish();
					  
				    }else if(AppConstValues.payment_type==2){
				    	this.cancelCardOrder();
				    	finish();
			  
				    }
		
			    	break; 
		
				 case -1:
					if(AppConstValues.payment_type==1){
						 this.delTetimeTask();
						 finish();
						
				    }else if(AppConstValues.payment_type==2){
				    	this.cancelCardOrder();
				    	finish();
				    }
			    break;

				  case 0:
					  if(AppConstValues.payment_type==1){
						  // The activity stays open until a button is pressed. The first button
						  // opens OrderSucceedActivity with order_id and the second returns to
						  // ReservationServiceActivity; both then close this screen.
						  showDialog("支付成功", "您的订单已预约成功！", "查看订单", "继续购买", new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									Intent intent = new Intent();
									intent.setClass(WXPayEntryActivity.this, OrderSucceedActivity.class);
									intent.putExtra("classname", "pay");
									intent.putExtra("order_id", AppConstValues.order_id);
									startActivity(intent);
									finish();
								}
							}, new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									Intent intent_reservation = new Intent();
									intent_reservation.setClass(WXPayEntryActivity.this, ReservationServiceActivity.class);
									startActivity(intent_reservation);
									finish();
								}
							});
					  
					  }else if(AppConstValues.payment_type==2){
						  finish();
					  }
					
					    // This toast appears for every successful payment, whatever the payment
					    // type.
					    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
					break;
				   
				default:
					break;
				}
		}
	}
	
    
    
    /***
	 * 连接提示框
	 * 
	 */
	@Override
	public void showProgress() {
		// The first call creates and shows the dialog; any later call dismisses the existing one
		// instead of showing it again.
		if (mDialog == null) {
			mDialog = new CustomDialog(this);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		} else {
			mDialog.dismiss();
		}
	}

	// 取消浮动的加载动画
	@Override
	public void hideProgress() {
		// The null and isShowing checks make this a no-op if progress was never created or is
		// already hidden.
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}
	
	
    /**
     * Posts an order-details lookup for the given id. When errcode is 0, it passes the raw
     * response JSON to OrderSucceedActivity as dateJson and closes.
     */
    private void GetDetailsTask(int id){
    	showProgress();
		  ZzlOrderDetailsRequest request = new ZzlOrderDetailsRequest();
		  request.setOrder_id(id);
		  request.setOpen_id(AppConstValues.open_id);
	      // The same JSON string is used both to build the URL and as the POST body.
	      String request_json = JSON.toJSONString(request);
	      String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_DETAILS, request_json);
	      HttpGeneranCmd cm = new HttpGeneranCmd(url);
	      cm.httpPost(request_json, new IResponseListener() {
			
			@Override
			public void onSuccess(Response response) {
				hideProgress();
				java.lang.reflect.Type type = new TypeToken<Result<ZzlOrderDetailsResponse>>() {}.getType();
	            Result<ZzlOrderDetailsResponse> result = new Gson().fromJson(response.getData().toString(), type);
	            // A nonzero errcode only hides the progress indicator: there is no navigation and
	            // no message.
	            if(result.getErrcode() == 0){
	            	 Intent intent = new Intent();
					 intent.setClass(WXPayEntryActivity.this, OrderSucceedActivity.class);
				     intent.putExtra("classname", "pay");
				     intent.putExtra("dateJson",response.getData().toString());
				     startActivity(intent);
				     finish();
				   
				}
		
			}
			
			@Override
			public void onError(Response response) {
				hideProgress();
				if(response.getData()!=null){
					Toast.makeText(WXPayEntryActivity.this, response.getData().toString(), Toast.LENGTH_SHORT).show();
				}
			
			}
		});
    }
    
    
    
    
    
   /**
    * Asks the server to release the technician time held for AppConstValues.order_id. A reply with
    * errcode 0 confirms the release and shows the user a payment-failed toast.
    */
   private void  delTetimeTask(){
	   showProgress();
	   ZzlDelTechnicianTimeRequest request = new ZzlDelTechnicianTimeRequest();
	   request.setOpen_id(AppConstValues.open_id);
	   request.setOrder_id(AppConstValues.order_id);
       String request_json = JSON.toJSONString(request);
       String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DEL_TE_TIME, request_json);
       HttpGeneranCmd cm = new HttpGeneranCmd(url);
       cm.httpPost(request_json, new IResponseListener() {
		
		@Override
		public void onSuccess(Response response) {
			hideProgress();
			java.lang.reflect.Type type = new TypeToken<Result<ZzlSaveNewOrderAlipayResponse>>() {}.getType();
            Result<ZzlSaveNewOrderAlipayResponse> result = new Gson().fromJson(response.getData().toString(), type);
            
            // Any other errcode hides the progress indicator without a message.
            if(result.getErrcode() == 0){
			
			    Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
			}
	
		}
		
		@Override
		public void onError(Response response) {
			hideProgress();
			// Server text is shown only when the error response carries data.
			if(response.getData()!=null){
				Toast.makeText(WXPayEntryActivity.this, response.getData().toString(), Toast.LENGTH_SHORT).show();
			}
		
		}
	});
   }
   
   
   /**
    * Cancels the card order identified by open_id, order_id and order_num. Unlike the other
    * requests, it shows no progress indicator.
    */
   private void cancelCardOrder(){
	   ZzlCancelCadOrderRequest request = new ZzlCancelCadOrderRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setOrder_id(AppConstValues.order_id);
		request.setOrder_num(AppConstValues.order_num);
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.CANCEL_CARDORDER, request_json);
		HttpGeneranCmd gcmd = new HttpGeneranCmd(url);
		gcmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {

			}

			@Override
			public void onError(Response response) {

			}
		});
	   
   }

   
   @SuppressLint("InflateParams") @SuppressWarnings("deprecation")
	@Override
	public void showDialog(String titile, String content,String btn1tx,String btn2tx,View.OnClickListener listener1,View.OnClickListener listener2) {
		builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater(); // 调用Activity的getLayoutInflater()
		View DialogView = inflater.inflate(R.layout.dialog_view, null);
		TextView title_tx = (TextView) DialogView.findViewById(R.id.title_tx);
		TextView content_tx = (TextView) DialogView.findViewById(R.id.content_tx);
		RelativeLayout btn1_layout = (RelativeLayout) DialogView.findViewById(R.id.btn1_layout);
		RelativeLayout btn2_layout = (RelativeLayout) DialogView.findViewById(R.id.btn2_layout);
		TextView btn1_tx = (TextView) DialogView.findViewById(R.id.btn1_tx);
		TextView btn2_tx = (TextView) DialogView.findViewById(R.id.btn2_tx);
		title_tx.setText(titile);
		content_tx.setText(content);
		btn1_tx.setText(btn1tx);
		btn2_tx.setText(btn2tx);
		builder.setView(DialogView).create();
		dialog = builder.show();
		btn1_layout.setOnClickListener(listener1);
		btn2_layout.setOnClickListener(listener2);
	}
   
}
