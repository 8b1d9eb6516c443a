/*
 * Loads one order's details by its order_id extra, fills a technician and order summary, and lets
 * the user open a pay window for it. GetDetailsTask builds a request from the order id and
 * open_id, serializes it with fastjson, posts it through HttpGeneranCmd, and parses the reply with
 * Gson. A successful reply is stored in detailsResponse, which the button later reads to prefill a
 * PayPopupWindow with the schedule, total fee, technician and first item. Failures show a toast,
 * and two error codes also send the user to login.
 */
package cn.sylavik.zhizule.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.models.ZzlOrderDetailsResponse;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.views.ImageViewEx;
import cn.sylavik.zhizule.views.PayPopupWindow;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlOrderDetailsRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ArrearageActivity extends BaseActivity{
	private ImageViewEx image_ico;
	private TextView technician_num_tx;
	private TextView technician_name_tx;
	private TextView sex_tx;
	private RatingBar technician_ratingbar;
	private TextView technician_score;
	private TextView project_name;
	private TextView price_tx;
	private TextView time_tx;
	private TextView address_tx;
	private Button call_off_btn;
	/**
	 * Set to -1 when the intent lacks the extra; the request is still sent with that value.
	 */
	private int order_id;
	private ZzlOrderDetailsResponse  detailsResponse;
	private PayPopupWindow payPopupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arrearage_activity);
		findViews();
		order_id = getIntent().getIntExtra("order_id", -1);
		// The pay window is filled from detailsResponse, so a tap does nothing until GetDetailsTask
		// has succeeded. getItems() must also be non-empty for get(0).
		call_off_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (detailsResponse == null) {
					return;
				}
				// 支付窗口
				payPopupWindow = new PayPopupWindow(ArrearageActivity.this,ArrearageActivity.this.mContext);
				payPopupWindow.category = 2;
				payPopupWindow.schedule_time = detailsResponse.getSchedule_time();
				payPopupWindow.schedule_duration = detailsResponse.getPsi_duration();
				payPopupWindow.total_fee = detailsResponse.getTotalprice();
				payPopupWindow.technician_id = detailsResponse.getTechnician_id();
				payPopupWindow.itemids = detailsResponse.getItems().get(0).getItems_id()+"";
				// The address comes from the globally selected address in AppConstValues, not from
				// the order's own address field.
				payPopupWindow.address_id =AppConstValues.SEL_USER_ADDRESS_ID ;
				payPopupWindow.body = detailsResponse.getItems().get(0).getTitle();
				// Anchored to the view with id main, at the bottom and centred horizontally.
				payPopupWindow.showAtLocation((View) ArrearageActivity.this.findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
			}
		});
		GetDetailsTask();
	}
	
	private void findViews() {
		image_ico = (ImageViewEx) findViewById(R.id.image_ico);
		technician_num_tx = (TextView) findViewById(R.id.technician_num_tx);
		technician_name_tx = (TextView) findViewById(R.id.technician_name_tx);
		sex_tx = (TextView) findViewById(R.id.sex_tx);
		technician_ratingbar = (RatingBar) findViewById(R.id.technician_ratingbar);
		technician_score = (TextView) findViewById(R.id.technician_score);
		project_name = (TextView) findViewById(R.id.project_name);
		price_tx = (TextView) findViewById(R.id.price_tx);
		time_tx = (TextView) findViewById(R.id.time_tx);
		address_tx = (TextView) findViewById(R.id.address_tx);
		call_off_btn = (Button) findViewById(R.id.call_off_btn);
	}
	
	private void GetDetailsTask() {
		// Progress is hidden again in both onSuccess and onError.
		mActivity.showProgress();
		String  url=cn.sylavik.zhizule.common.Constants.GET_DETAILS;
		ZzlOrderDetailsRequest	 ZzlOrderDetailsRequest =new ZzlOrderDetailsRequest ();
		ZzlOrderDetailsRequest.setOrder_id(order_id);
		ZzlOrderDetailsRequest.setOpen_id(AppConstValues.open_id);
		String  request_json=JSON.toJSONString(ZzlOrderDetailsRequest);
		// The same JSON goes into GetRequestUrl to build the URL and is also sent as the POST
		// body.
		String  donURl=RequestParamUtils.GetRequestUrl(url, request_json);
		HttpGeneranCmd	httpGeneranCmd=new HttpGeneranCmd(donURl);
		httpGeneranCmd.httpPost(request_json, new IResponseListener() {
			
			@Override
			public void onSuccess(Response  response) {
				mActivity.hideProgress();
				// The TypeToken keeps the generic type, so Gson builds a ZzlOrderDetailsResponse
				// for the data field rather than a map.
				java.lang.reflect.Type  type = new  TypeToken<Result<ZzlOrderDetailsResponse>>() {}.getType();  
				Result  result=new Gson().fromJson(response.getData().toString(), type);
				
				if(result.getErrcode()==0&&result.getData()!=null){
					detailsResponse=(ZzlOrderDetailsResponse) result.getData();
					image_ico.display(detailsResponse.getPortrait());
					technician_num_tx.setText(detailsResponse.getJob_number()+"号");
					technician_name_tx.setText(detailsResponse.getName());
					// Sex 1 and 2 map to male and female; any other value leaves sex_tx with the
					// layout's text.
					switch (detailsResponse.getSex()) {
					case 1:
						sex_tx.setText("男");
						break;
					case 2:
						sex_tx.setText("女");
						break;
					}
					
					// The grade string is converted by StringHelper.changeString, and the score
					// label reads the rating back from the bar, so it shows the value the bar
					// accepted.
					technician_ratingbar.setRating(StringHelper.changeString(detailsResponse.getGrade()));
					technician_score.setText(technician_ratingbar.getRating()+"分");
					// Title and price are set only when there is at least one item; if price
					// conversion throws, price_tx stays unset.
					if(detailsResponse.getItems().size()>0){
						project_name.setText(detailsResponse.getItems().get(0).getTitle());
						try {
							price_tx.setText(StringHelper.changeF2Y(detailsResponse.getTotalprice()+"")+"元");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					// new Date treats schedule_time as epoch milliseconds, and SimpleDateFormat
					// renders it in the device's default time zone.
					String Schedule_time = format1.format(new Date(detailsResponse.getSchedule_time()));
					time_tx.setText(Schedule_time);
					// Area code and address are joined with no separator.
					address_tx.setText(detailsResponse.getArea_code()+detailsResponse.getAddress());
				}else{
					// ERRCODE1 and ERRCODE2 both call GoLogin, and the errmsg toast is shown for
					// every failed reply.
					if(result.getErrcode()==AppConstValues.ERRCODE1||result.getErrcode()==AppConstValues.ERRCODE2){
						mActivity.GoLogin();
					}
					showToast(result.getErrmsg());
				}
				
			}
			
			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				// A toast appears only when the error response carries data.
				if(response.getData()!=null){
					showToast(response.getData().toString());
				}
			}
		});
	}
}
