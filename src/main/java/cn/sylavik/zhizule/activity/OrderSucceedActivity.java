/*
 * Shows one service order's details and progress, choosing the page title, a three-step progress
 * strip, the texts and the bottom button from the order's status code. onCreate reads order_id,
 * classname and dateJson from the Intent. If the user has an open_id, it either parses dateJson
 * locally or fetches the order with GetDetailsTask; both paths store the order in detailsResponse
 * and then call initDate to fill the views. The click handlers rely on detailsResponse and
 * Ordertype: the bottom button either cancels a booked order through two dialogs and
 * updOrderStateTask, or opens EvaluateActivity. Other taps dial a number or load technician
 * details into a fragment, and addBroadcasereriviceOnLister shows a short-lived banner for pushed
 * messages.
 */
package cn.sylavik.zhizule.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.fragments.TechnicianInfoFilteringFragment;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.models.ZzlOrderDetailsResponse;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.VibratorUtil;
import cn.sylavik.zhizule.views.ImageViewEx;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlOrderDetailsRequest;
import com.sylavik.contentle.interfaces.request.ZzlTechnicianDetailsRequest;
import com.sylavik.contentle.interfaces.request.ZzlUpOrderStartRequest;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianDetailsResponse;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the click listener for its own views, so every registered view is handled by the single
 * onClick switch on view id.
 */
public class OrderSucceedActivity extends BaseActivity implements OnClickListener {

	/**
	 * View references filled once by findViews; initDate and the step methods write into them, so
	 * findViews must run before either.
	 */
	private TextView title_tx, state_info_tx, hint_tx,current_1_tx,current_2_tx,current_3_tx,commitment_tx,
	job_number_tx,technician_name_tx,technician_sex_tx,technician_grade_tx,items_tx,usname_tx,usmobile_tx,address_tx,schedule_time_tx,bank_name,total_sum,totalprice,
	other_charges,coupon_price,payment_tx;
	
	private RatingBar ratingbar;
	
	private Button call_off_btn;
	
	/**
	 * Pattern "yyyy-MM-dd HH:mm", used to render the order's schedule_time, which is passed to new
	 * Date as epoch milliseconds; it is created in onCreate before initDate can run, since
	 * initDate formats with it.
	 */
	private SimpleDateFormat format1; 
	
	private ImageView line1,line2,current_1_ico,current_2_ico,current_3_ico,close_btn;
	
	private RelativeLayout state_info_layout,current_1_bk,current_2_bk,current_3_bk,commitment_layout,
	hint_layout,refund_info_layout,bottom_layout,complaint_layout,order_call_layout,technician_info_layout,insurance_layout;

	private LinearLayout project_layout,order_info_layout;

	protected LinearLayout message_layout;
	
	private ImageViewEx technician_head_img;
	
	
	/**
	 * Order loaded from dateJson or from the server; every display and click path reads from it,
	 * and it stays null until one of those loads succeeds.
	 */
	private ZzlOrderDetailsResponse detailsResponse;
	
	/**
	 * order_id is -1 when the Intent carries no "order_id" extra; Ordertype stays -1 unless
	 * initDate sees status 6 and sets it to 1, which both selects the cancel path in onClick and
	 * is sent as the request type in updOrderStateTask.
	 */
	private int order_id,Ordertype = -1;
	
	/**
	 * classname tells onClick where the back button should lead; dateJson, when present, is a
	 * ready Result JSON that saves a network call.
	 */
	private String classname = "",dateJson = "";
	
	/**
	 * Kept so the inner listener of showDialog1 can dismiss the first dialog before the
	 * confirmation dialog opens.
	 */
	private AlertDialog dialog1 = null;
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_succeed);
		// Views must be bound before initDate, which can run synchronously a few lines below when
		// dateJson is supplied.
		findViews();
		
		format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Intent intent = this.getIntent();
		order_id = intent.getIntExtra("order_id", -1);
		classname = intent.getStringExtra("classname");
		dateJson = intent.getStringExtra("dateJson");
		
		// An empty open_id is treated as logged out, and the user is sent to login instead of
		// loading anything.
		if(!"".equals(AppConstValues.open_id)){
			// Comparing with "".equals first avoids a NullPointerException when the extra is
			// absent; both null and empty fall through to the network fetch.
			if(!"".equals(dateJson) && dateJson !=null){
				// TypeToken keeps the generic parameter, so Gson builds ZzlOrderDetailsResponse
				// objects for data instead of generic maps, which erasure would otherwise produce.
				Type type = new TypeToken<Result<ZzlOrderDetailsResponse>>(){}.getType();
				Result<ZzlOrderDetailsResponse> result = new Gson().fromJson(dateJson, type);
				detailsResponse = result.getData();
				initDate();
			}else{
				GetDetailsTask();
			}
		}else{
			GoLogin();
		}
	}
	
	/**
	 * Binds every view from order_succeed and registers this activity as click listener for the
	 * back area, technician card, complaint and call rows, and the bottom button.
	 */
	private void findViews() {
		coupon_price = (TextView) findViewById(R.id.coupon_price);
		totalprice = (TextView) findViewById(R.id.totalprice);
		other_charges = (TextView) findViewById(R.id.other_charges);
		
		project_layout = (LinearLayout) findViewById(R.id.project_layout);
		technician_info_layout = (RelativeLayout) findViewById(R.id.technician_info_layout);
		title_tx = (TextView) findViewById(R.id.title_tx);
		state_info_tx = (TextView) findViewById(R.id.state_info_tx);
		state_info_layout = (RelativeLayout) findViewById(R.id.state_info_layout);
		hint_tx = (TextView) findViewById(R.id.hint_tx);
		current_1_tx = (TextView) findViewById(R.id.current_1_tx);
		current_1_bk = (RelativeLayout) findViewById(R.id.current_1_bk);
		current_1_ico = (ImageView) findViewById(R.id.current_1_ico);
		line1 = (ImageView) findViewById(R.id.line1);
		current_2_tx = (TextView) findViewById(R.id.current_2_tx);
		current_2_bk = (RelativeLayout) findViewById(R.id.current_2_bk);
		current_2_ico = (ImageView) findViewById(R.id.current_2_ico);
		line2 = (ImageView) findViewById(R.id.line2);
		current_3_tx = (TextView) findViewById(R.id.current_3_tx);
		current_3_bk = (RelativeLayout) findViewById(R.id.current_3_bk);
		current_3_ico = (ImageView) findViewById(R.id.current_3_ico);
		order_info_layout = (LinearLayout) findViewById(R.id.order_info_layout);
		refund_info_layout = (RelativeLayout) findViewById(R.id.refund_info_layout);
		bank_name = (TextView) findViewById(R.id.bank_name);
		total_sum = (TextView) findViewById(R.id.total_sum);
		commitment_layout = (RelativeLayout) findViewById(R.id.commitment_layout);
		hint_layout = (RelativeLayout) findViewById(R.id.hint_layout);
		commitment_tx = (TextView) findViewById(R.id.commitment_tx);
		bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
		call_off_btn = (Button) findViewById(R.id.call_off_btn);
		complaint_layout = (RelativeLayout) findViewById(R.id.complaint_layout);
		order_call_layout = (RelativeLayout) findViewById(R.id.order_call_layout);

		technician_head_img = (ImageViewEx) findViewById(R.id.technician_head_img);
		job_number_tx = (TextView) findViewById(R.id.job_number_tx);
		technician_name_tx = (TextView) findViewById(R.id.technician_name_tx);
		technician_sex_tx = (TextView) findViewById(R.id.technician_sex_tx);
		technician_grade_tx = (TextView) findViewById(R.id.technician_grade_tx);
		items_tx = (TextView) findViewById(R.id.items_tx);
		usname_tx = (TextView) findViewById(R.id.usname_tx);
		usmobile_tx = (TextView) findViewById(R.id.usmobile_tx);
		address_tx = (TextView) findViewById(R.id.address_tx);
		schedule_time_tx = (TextView) findViewById(R.id.schedule_time_tx);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		payment_tx = (TextView) findViewById(R.id.payment_tx);
		
		insurance_layout = (RelativeLayout) findViewById(R.id.insurance_layout);

		complaint_layout.setOnClickListener(this);
		order_call_layout.setOnClickListener(this);
		findViewById(R.id.title_lift_layout).setOnClickListener(this);
		technician_info_layout.setOnClickListener(this);
		call_off_btn.setOnClickListener(this);
		
	}
	
	/**
	 * Copies detailsResponse into the views. Later assignments deliberately override earlier ones:
	 * for status 11 with iscomment 1, state_info_tx is set at the status check near the top,
	 * replaced inside OderSucceed3, and replaced again in the switch's iscomment branch, so the
	 * last text wins.
	 */
	private void initDate(){

		// The avatar is sized to a fifth of Syswidth in both dimensions, so a width of 1080 gives
		// a 216 by 216 square.
		technician_head_img.getLayoutParams().width = mActivity.Syswidth / 5;
		technician_head_img.getLayoutParams().height = mActivity.Syswidth / 5;
		technician_head_img.display(detailsResponse.getPortrait());
		
		// Status 6 shows the formatted schedule time inside the waiting message; other statuses
		// keep the layout text or get theirs in the switch below.
		if(detailsResponse.getStatus() == 6){
			state_info_tx.setText("预约技师将于"+format1.format(new Date(detailsResponse.getSchedule_time()))+"上门服务，请耐心等待");
		}else if(detailsResponse.getStatus() == 11 && detailsResponse.getIscomment() == 1){
			state_info_tx.setText("您已确认服务，请评价！");
		}
		
		// Refund statuses 12, 17 and 18 fill the refund panel's payment method and amount; a
		// payment_type other than 1 or 2 leaves bank_name as the layout had it.
		if(detailsResponse.getStatus() == 12 || detailsResponse.getStatus() == 17  || detailsResponse.getStatus() == 18  ){
			if(detailsResponse.getPayment_type()==1){
				bank_name.setText("支付宝");
			}else if(detailsResponse.getPayment_type()==2){
				bank_name.setText("微信");
			}
			// A conversion failure is only logged, leaving total_sum unchanged rather than
			// stopping the rest of the page from filling.
			try {
				total_sum.setText(StringHelper.changeF2Y(""+detailsResponse.getTotalprice()) + "元" );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		job_number_tx.setText(detailsResponse.getJob_number() + "号");
		
		technician_name_tx.setText(detailsResponse.getName());
		
		// A missing traffic_price is shown as zero instead of being handed to changeF2Y as the
		// text "null".
		if(detailsResponse.getTraffic_price()==null){
			other_charges.setText("0元");
		}else{
			try {
				other_charges.setText(StringHelper.changeF2Y(""+detailsResponse.getTraffic_price()) + "元");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			totalprice.setText(StringHelper.changeF2Y(""+detailsResponse.getTotalprice()) + "元");
			// The wallet part of the payment is shown negated, as a deduction, and uses changeF2Y2
			// instead of changeF2Y.
			payment_tx.setText("-"+StringHelper.changeF2Y2(""+detailsResponse.getWallet_payout_price()) + "元");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// Sex 1 and 2 get their labels; any other value leaves technician_sex_tx as the layout
		// defines it.
		switch (detailsResponse.getSex()) {
		case 1:
			technician_sex_tx.setText("男");
			break;
		case 2:
			technician_sex_tx.setText("女");
			break;
		default:
			break;
		}
		
		// Only a non-null, positive face value is shown as a negative coupon amount; null, zero or
		// negative values all display "0元".
		if(detailsResponse.getZzlPromotionTicketInfo().getFace_value()!=null && detailsResponse.getZzlPromotionTicketInfo().getFace_value() > 0){
			try {
				coupon_price.setText("-" + StringHelper.changeF2Y(""+detailsResponse.getZzlPromotionTicketInfo().getFace_value()) + "元");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			coupon_price.setText("0元");
		}

		// The label is read back from the RatingBar after setRating, so it shows the value as the
		// bar stored it rather than the raw grade.
		ratingbar.setRating(StringHelper.changeString(detailsResponse.getGrade()));
		technician_grade_tx.setText(ratingbar.getRating()+"分");
		
		
		// The project list is rebuilt only when there is at least one item; with none,
		// project_layout keeps whatever it had.
		if(detailsResponse.getItems().size() >0){
			setProjectItem();
		}
		
		// Chooses the progress strip and the bottom bar per status; statuses not listed leave the
		// strip and the button as the layout defined them.
		switch (detailsResponse.getStatus()) {
		//进行中
			//预约
		case 6:
			OderSucceed1();
			call_off_btn.setText("取消预约");
			// Setting Ordertype to 1 here is what makes the bottom button start the cancel flow
			// instead of the evaluation check.
			Ordertype = 1;
			bottom_layout.setVisibility(View.VISIBLE);
			break;
			//服务中
		case 8:
			OderSucceed2();
			bottom_layout.setVisibility(View.GONE);
			break;
			//完成服务 或 已评论
		case 11:
			OderSucceed3();
			// iscomment 1 turns the bottom button into a white-text evaluate button; any other
			// value hides the bar and shows the already-evaluated text.
			if(detailsResponse.getIscomment()==1){
				title_tx.setText("服务完成");
				state_info_tx.setText("技师已完成服务，请评价");
				call_off_btn.setText("评价");
				call_off_btn.setTextColor(0xFFFFFFFF);
				call_off_btn.setBackgroundResource(R.drawable.btn_bk);
				bottom_layout.setVisibility(View.VISIBLE);
			}else{
				state_info_tx.setText("技师已完成服务，已评价");
				bottom_layout.setVisibility(View.GONE);
			}
			
			break;
			//退款中
		case 12:
			refund2();
			hint_layout.setVisibility(View.GONE);
			bottom_layout.setVisibility(View.GONE);
			break;
			//等待受理
		case 17:
			refund1();
			bottom_layout.setVisibility(View.GONE);
			hint_layout.setVisibility(View.GONE);
			break;
			//退款成功
		case 18:
			refund3();
			bottom_layout.setVisibility(View.GONE);
			hint_layout.setVisibility(View.GONE);
			break;
			
		default:
			
			break;
		}
		
		try {
			totalprice.setText(StringHelper.changeF2Y(""+detailsResponse.getTotalprice()) + "元");
		} catch (Exception e) {
			e.printStackTrace();
		}
		usname_tx.setText(detailsResponse.getUsname());
		usmobile_tx.setText(detailsResponse.getUsmobile());
		// Area code and address are joined with no separator.
		address_tx.setText(detailsResponse.getArea_code()+detailsResponse.getAddress());
		
		String Schedule_time = format1.format(new Date(detailsResponse.getSchedule_time()));
		schedule_time_tx.setText(Schedule_time);
		
		// The insurance row is shown only when the order carries a policy info id.
		if(detailsResponse.getConsigee_insurance_policy_info_id() != null ){
			insurance_layout.setVisibility(View.VISIBLE);
		}else{
			insurance_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; the anonymous listeners further down handle their own views and
		// never reach this switch.
		switch (v.getId()) {
		case R.id.title_lift_layout:
			// When opened from the order list the page just closes; from anywhere else, including
			// classname "Push" from the message banner, it opens MainActivity first so going back
			// does not leave the app.
			if("MyOrderFragment".equals(classname)){
				finish();
			}else{
				Intent intent = new Intent();
				intent.setClass(OrderSucceedActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.call_off_btn:
			// Ordertype 1 means a booked order: the first dialog shows cancellation terms, its
			// button closes it and opens a confirmation whose second button hides the dialog and
			// sends the cancel request.
			if(Ordertype == 1){
				showDialog1(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(dialog1 != null){
							dialog1.dismiss();
						}
						showDialog("取消提示", "您确定取消订单吗？" , "取消", "确定", new OnClickListener() {
									@Override
									public void onClick(View v) {
										hideDialog();
									}
							
						}, new OnClickListener() {
									@Override
									public void onClick(View v) {
										hideDialog();
										updOrderStateTask();
									}
							
						});
					}
				});
			}else{
				// Otherwise the button only acts for a finished order awaiting evaluation, passing
				// technician_id and order_id to EvaluateActivity.
				if(detailsResponse.getStatus() == 11 && detailsResponse.getIscomment() == 1){
					if(detailsResponse != null ){
						Intent intent = new Intent();
						intent.setClass(OrderSucceedActivity.this, EvaluateActivity.class);
						intent.putExtra("technician_id", detailsResponse.getTechnician_id());
						intent.putExtra("order_id", order_id);
						startActivity(intent);
					}else{
						showToast("数据异常,请关闭后重新打开");
					}
				}
			}
			break;
		case R.id.technician_info_layout:
			// The technician card and call row do nothing until an order has loaded.
			if(detailsResponse != null){
				GetTeId(detailsResponse.getTechnician_id());
			}
			break;
		case R.id.complaint_layout:
			// ACTION_DIAL opens the dialer with the number filled in, without placing the call, so
			// no call permission is needed.
			String complaint_phone = "tel:"+AppConstValues.complaint_phone;
			Uri uri1 = Uri.parse(complaint_phone);  
			Intent intent_complaint_ = new Intent(Intent.ACTION_DIAL,uri1);  
			startActivity(intent_complaint_);
			break;
		case R.id.order_call_layout:
			if(detailsResponse != null){
				toPhoneTechnician();
			}
			break;
			
		default:
			
			break;
		}
	}
	
	//项目
	private void setProjectItem(){
		// Clearing first keeps repeated calls from stacking duplicate rows; each item inflates one
		// order_project_item row with title, amount suffixed with "份" and converted price.
		project_layout.removeAllViews();
		for (int i = 0; i < detailsResponse.getItems().size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.order_project_item, null);
			TextView item_name_tx = (TextView) view.findViewById(R.id.item_name_tx);
			TextView item_price_tx = (TextView) view.findViewById(R.id.item_price_tx);
			TextView item_num = (TextView) view.findViewById(R.id.item_num);
			item_name_tx.setText(detailsResponse.getItems().get(i).getTitle());
			item_num.setText(detailsResponse.getItems().get(i).getAmount()+"份");
			try {
				// A price conversion failure is only logged, so the row is still added with its
				// layout's default price text.
				item_price_tx.setText(StringHelper.changeF2Y(detailsResponse.getItems().get(i).getPrice()+"")+"元");
			} catch (Exception e) {
				e.printStackTrace();
			}
			project_layout.addView(view);
		}
	}
	
	private void toPhoneTechnician(){
		// Dials the technician's mobile from the loaded order using the same prefilled-dialer
		// intent as the complaint line.
		String complaint_phone = "tel:"+detailsResponse.getMobile();
		Uri uri1 = Uri.parse(complaint_phone);  
		Intent intent_complaint_ = new Intent(Intent.ACTION_DIAL,uri1);  
		startActivity(intent_complaint_);
	}
	
	/**
	 * Builds the cancellation-terms dialog from cancel_stipulate, wires only its btn_layout to the
	 * given listener, and keeps the shown dialog in dialog1 so that listener can dismiss it.
	 */
	private void showDialog1(OnClickListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(OrderSucceedActivity.this);
		View DialogView = getLayoutInflater().inflate(R.layout.cancel_stipulate, null);
		RelativeLayout btn_layout = (RelativeLayout) DialogView.findViewById(R.id.btn_layout);
		btn_layout.setOnClickListener(listener);
		builder.setView(DialogView).create();
		dialog1 = builder.show();
	}
	
	//取消中
	private void cancel1(){
		state_info_layout.setVisibility(View.GONE);
		hint_tx.setText("如果技师拒绝取消，可以向平台提出申诉");
		title_tx.setText("正在取消");
		current_1_tx.setText("提交成功");
		current_1_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_1_ico.setBackgroundResource(R.drawable.order_flow3);
		current_1_tx.setTextColor(getResources().getColor(R.color.black));
		line1.setBackgroundResource(R.drawable.order_sel_line2_ico);
		current_2_tx.setText("技师确认");
		current_2_bk.setBackgroundResource(R.drawable.order_sel2_ico);
		current_2_ico.setBackgroundResource(R.drawable.order_flow3);
		current_2_tx.setTextColor(getResources().getColor(R.color.gray));
		line2.setBackgroundResource(R.drawable.order_sel_line2_ico);
		current_3_tx.setText("取消成功");
		current_3_bk.setBackgroundResource(R.drawable.order_sel2_ico);
		current_3_ico.setBackgroundResource(R.drawable.order_flow3);
		current_3_tx.setTextColor(getResources().getColor(R.color.gray));
	}
	//技师已确认取消
	private void cancel2(){
		state_info_layout.setVisibility(View.GONE);
		hint_tx.setText("技师确认取消后，平台将自动退款给你，请耐心等待");
		title_tx.setText("正在取消");
		current_1_tx.setText("提交成功");
		current_1_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_1_ico.setBackgroundResource(R.drawable.order_flow3);
		current_1_tx.setTextColor(getResources().getColor(R.color.black));
		line1.setBackgroundResource(R.drawable.order_sel_line_ico);
		current_2_tx.setText("技师确认");
		current_2_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_2_ico.setBackgroundResource(R.drawable.order_flow3);
		current_2_tx.setTextColor(getResources().getColor(R.color.black));
		line2.setBackgroundResource(R.drawable.order_sel_line2_ico);
		current_3_tx.setText("取消成功");
		current_3_bk.setBackgroundResource(R.drawable.order_sel2_ico);
		current_3_ico.setBackgroundResource(R.drawable.order_flow3);
		current_3_tx.setTextColor(getResources().getColor(R.color.gray));
	}
	//取消成功
	private void cancel3(){
		order_info_layout.setVisibility(View.GONE);
		state_info_layout.setVisibility(View.GONE);
		refund_info_layout.setVisibility(View.VISIBLE);
		title_tx.setText("正在取消");
		current_1_tx.setText("提交成功");
		current_1_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_1_ico.setBackgroundResource(R.drawable.order_flow3);
		current_1_tx.setTextColor(getResources().getColor(R.color.black));
		line1.setBackgroundResource(R.drawable.order_sel_line_ico);
		current_2_tx.setText("技师确认");
		current_2_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_2_ico.setBackgroundResource(R.drawable.order_flow3);
		current_2_tx.setTextColor(getResources().getColor(R.color.black));
		line2.setBackgroundResource(R.drawable.order_sel_line_ico);
		current_3_tx.setText("取消成功");
		current_3_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_3_ico.setBackgroundResource(R.drawable.order_flow3);
		current_3_tx.setTextColor(getResources().getColor(R.color.black));
	}
	//等待受理
	private void refund1(){
		order_info_layout.setVisibility(View.GONE);
		state_info_layout.setVisibility(View.GONE);
		refund_info_layout.setVisibility(View.VISIBLE);
		title_tx.setText("等待受理");
		current_1_tx.setText("等待受理");
		current_1_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_1_ico.setBackgroundResource(R.drawable.order_flow3);
		line1.setBackgroundResource(R.drawable.order_sel_line2_ico);
		current_2_tx.setText("退款中");
		current_2_bk.setBackgroundResource(R.drawable.order_sel2_ico);
		current_2_ico.setBackgroundResource(R.drawable.order_flow3);
		current_2_tx.setTextColor(getResources().getColor(R.color.gray));
		line2.setBackgroundResource(R.drawable.order_sel_line2_ico);
		current_3_tx.setText("退款成功");
		current_3_bk.setBackgroundResource(R.drawable.order_sel2_ico);
		current_3_ico.setBackgroundResource(R.drawable.order_flow3);
		current_3_tx.setTextColor(getResources().getColor(R.color.gray));
	}
	//退款中
	private void refund2(){
		order_info_layout.setVisibility(View.GONE);
		state_info_layout.setVisibility(View.GONE);
		refund_info_layout.setVisibility(View.VISIBLE);
		title_tx.setText("正在退款中");
		current_1_tx.setText("等待受理");
		current_1_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_1_ico.setBackgroundResource(R.drawable.order_flow3);
		line1.setBackgroundResource(R.drawable.order_sel_line_ico);
		current_2_tx.setText("退款中");
		current_2_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_2_ico.setBackgroundResource(R.drawable.order_flow3);
		current_2_tx.setTextColor(getResources().getColor(R.color.black));
		line2.setBackgroundResource(R.drawable.order_sel_line2_ico);
		current_3_tx.setText("退款成功");
		current_3_bk.setBackgroundResource(R.drawable.order_sel2_ico);
		current_3_ico.setBackgroundResource(R.drawable.order_flow3);
		current_3_tx.setTextColor(getResources().getColor(R.color.gray));
	}
	//退款完成
	private void refund3(){
		order_info_layout.setVisibility(View.GONE);
		state_info_layout.setVisibility(View.GONE);
		refund_info_layout.setVisibility(View.VISIBLE);
		title_tx.setText("退款完成");
		current_1_tx.setText("等待受理");
		current_1_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_1_ico.setBackgroundResource(R.drawable.order_flow3);
		current_1_tx.setTextColor(getResources().getColor(R.color.black));
		line1.setBackgroundResource(R.drawable.order_sel_line_ico);
		current_2_tx.setText("退款中");
		current_2_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_2_ico.setBackgroundResource(R.drawable.order_flow3);
		current_2_tx.setTextColor(getResources().getColor(R.color.black));
		line2.setBackgroundResource(R.drawable.order_sel_line_ico);
		current_3_tx.setText("退款成功");
		current_3_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_3_ico.setBackgroundResource(R.drawable.order_flow3);
		current_3_tx.setTextColor(getResources().getColor(R.color.black));
	}
	
	//取消失败
	private void refuse(){
		order_info_layout.setVisibility(View.VISIBLE);
		state_info_layout.setVisibility(View.GONE);
		refund_info_layout.setVisibility(View.GONE);
		hint_tx.setText("如果技师拒绝取消，可以向平台提出申诉");
		title_tx.setText("取消失败");
		current_1_tx.setText("提交成功");
		current_1_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_1_ico.setBackgroundResource(R.drawable.order_flow3);
		current_1_tx.setTextColor(getResources().getColor(R.color.gray));
		line1.setBackgroundResource(R.drawable.order_sel_line_ico);
		current_2_tx.setText("技师拒绝");
		current_2_bk.setBackgroundResource(R.drawable.refund_ico);
		current_2_ico.setBackgroundResource(R.drawable.refund_error_close);
		current_2_tx.setTextColor(getResources().getColor(R.color.gray));
		line2.setBackgroundResource(R.drawable.refund_error_line);
		current_3_tx.setText("取消失败");
		current_3_bk.setBackgroundResource(R.drawable.refund_ico);
		current_3_ico.setBackgroundResource(R.drawable.refund_error_close);
		current_3_tx.setTextColor(getResources().getColor(R.color.gray));
	}
	//申诉中
	private void appeal1(){
		state_info_layout.setVisibility(View.GONE);
		commitment_layout.setVisibility(View.VISIBLE);
		order_info_layout.setVisibility(View.GONE);
		hint_layout.setVisibility(View.GONE);
		refund_info_layout.setVisibility(View.GONE);
		
		commitment_tx.setText("平台会在3小时之内对您提出的申诉进行处理，请耐心等待！");
		title_tx.setText("申诉中");
		current_1_tx.setText("提交申诉");
		current_1_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_1_ico.setBackgroundResource(R.drawable.order_flow3);
		current_1_tx.setTextColor(getResources().getColor(R.color.black));
		line1.setBackgroundResource(R.drawable.order_sel_line2_ico);
		current_2_tx.setText("申诉中");
		current_2_bk.setBackgroundResource(R.drawable.order_sel2_ico);
		current_2_ico.setBackgroundResource(R.drawable.order_flow3);
		current_2_tx.setTextColor(getResources().getColor(R.color.gray));
		line2.setBackgroundResource(R.drawable.order_sel_line2_ico);
		current_3_tx.setText("申诉成功");
		current_3_bk.setBackgroundResource(R.drawable.order_sel2_ico);
		current_3_ico.setBackgroundResource(R.drawable.order_flow3);
		current_3_tx.setTextColor(getResources().getColor(R.color.gray));
	}
	//预约成功
	private void OderSucceed1(){
		order_info_layout.setVisibility(View.VISIBLE);
		state_info_layout.setVisibility(View.VISIBLE);
		hint_layout.setVisibility(View.GONE);
		
		title_tx.setText("预约成功");
		current_1_tx.setText("预约成功");
		current_1_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_1_ico.setBackgroundResource(R.drawable.order_flow3);
		line1.setBackgroundResource(R.drawable.order_sel_line2_ico);
		current_2_tx.setText("服务中");
		current_2_bk.setBackgroundResource(R.drawable.order_sel2_ico);
		current_2_ico.setBackgroundResource(R.drawable.order_flow3);
		current_2_tx.setTextColor(getResources().getColor(R.color.black));
		line2.setBackgroundResource(R.drawable.order_sel_line2_ico);
		current_3_tx.setText("服务完成");
		current_3_bk.setBackgroundResource(R.drawable.order_sel2_ico);
		current_3_ico.setBackgroundResource(R.drawable.order_flow3);
		current_3_tx.setTextColor(getResources().getColor(R.color.gray));
	}
	//服务中
	private void OderSucceed2(){
		order_info_layout.setVisibility(View.VISIBLE);
		state_info_layout.setVisibility(View.GONE);
		hint_layout.setVisibility(View.GONE);
		
		title_tx.setText("服务中");
		current_1_tx.setText("预约成功");
		current_1_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_1_ico.setBackgroundResource(R.drawable.order_flow3);
		line1.setBackgroundResource(R.drawable.order_sel_line_ico);
		current_2_tx.setText("服务中");
		current_2_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_2_ico.setBackgroundResource(R.drawable.order_flow3);
		current_2_tx.setTextColor(getResources().getColor(R.color.black));
		line2.setBackgroundResource(R.drawable.order_sel_line2_ico);
		current_3_tx.setText("服务完成");
		current_3_bk.setBackgroundResource(R.drawable.order_sel2_ico);
		current_3_ico.setBackgroundResource(R.drawable.order_flow3);
		current_3_tx.setTextColor(getResources().getColor(R.color.gray));
	}
	//服务完成
	private void OderSucceed3(){
		order_info_layout.setVisibility(View.VISIBLE);
		state_info_tx.setText("技师已完成服务，请评价");
		state_info_layout.setVisibility(View.VISIBLE);
		hint_layout.setVisibility(View.GONE);
		
		title_tx.setText("服务完成");
		current_1_tx.setText("预约成功");
		current_1_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_1_ico.setBackgroundResource(R.drawable.order_flow3);
		line1.setBackgroundResource(R.drawable.order_sel_line_ico);
		current_2_tx.setText("服务中");
		current_2_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_2_ico.setBackgroundResource(R.drawable.order_flow3);
		current_2_tx.setTextColor(getResources().getColor(R.color.black));
		line2.setBackgroundResource(R.drawable.order_sel_line_ico);
		current_3_tx.setText("服务完成");
		current_3_bk.setBackgroundResource(R.drawable.order_sel_ico);
		current_3_ico.setBackgroundResource(R.drawable.order_flow3);
		current_3_tx.setTextColor(getResources().getColor(R.color.black));
	}


	/**
	 * Fetches the order by order_id and open_id. The request object is serialized with fastjson,
	 * both as POST body and as input to GetRequestUrl, and the reply is parsed with Gson; on
	 * errcode 0 it stores the data and calls initDate, otherwise it toasts errmsg.
	 */
	private void GetDetailsTask() {
		mActivity.showProgress();
		
		final ZzlOrderDetailsRequest detailsRequest = new ZzlOrderDetailsRequest();
		detailsRequest.setOrder_id(order_id);
		detailsRequest.setOpen_id(AppConstValues.open_id);
		
		String request_json = JSON.toJSONString(detailsRequest);
		
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_DETAILS, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		// The progress indicator is shown before posting, and both callbacks hide it first, so it
		// is cleared whether the request succeeds or fails.
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlOrderDetailsResponse>>(){}.getType();
		        Result<ZzlOrderDetailsResponse> result =new Gson().fromJson(response.getData().toString(), type);
		        if (result.getErrcode() == 0) {
		        	detailsResponse = new ZzlOrderDetailsResponse();
		        	detailsResponse = result.getData();
		        	initDate();
				}else{
					showToast(result.getErrmsg());
				}
			}
			
			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				if(response.getData()!=null)
					showToast(response.getData().toString());
			}
		});
	}

	/**
	 * Sends Ordertype with the order id. On success with type 1 the page toasts and closes;
	 * errcodes equal to ERRCODE1 or ERRCODE2 send the user to login, and every error code still
	 * shows errmsg.
	 */
	private void updOrderStateTask() {
		mActivity.showProgress();
		
		ZzlUpOrderStartRequest request = new ZzlUpOrderStartRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setOrder_id(order_id);
		request.setType(Ordertype);
		
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.UPD_ORDER_STATE, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlOrderDetailsResponse>>(){}.getType();
		        Result<ZzlOrderDetailsResponse> result =new Gson().fromJson(response.getData().toString(), type);
		        if (result.getErrcode() == 0) {
		        	if(Ordertype == 1){
		        		showToast("取消预约成功");
		        		finish();
		        	}
				}else{
					// The login redirect happens before the toast, so the message is shown even as
					// the login screen opens.
					if(result.getErrcode()==AppConstValues.ERRCODE1 || result.getErrcode()==AppConstValues.ERRCODE2 ){
						mActivity.GoLogin();
					}
					showToast(result.getErrmsg());
				}
			}
			
			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				if(response.getData()!=null)
					showToast(response.getData().toString());
			}
		});
	}

	/**
	 * Loads a technician's details and, on errcode 0 with non-null data, shows them in a
	 * TechnicianInfoFilteringFragment.
	 */
	private void GetTeId(int id) {
		mActivity.showProgress();
		ZzlTechnicianDetailsRequest request = new ZzlTechnicianDetailsRequest();
		request.setTechnician_id(id);
		request.setOpen_id(AppConstValues.open_id);
		
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_TE_ID, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlTechnicianDetailsResponse>>(){}.getType();
		        Result<ZzlTechnicianDetailsResponse> result =new Gson().fromJson(response.getData().toString(), type);
		        if (result.getErrcode() == 0 && result.getData() != null) {
		        	// The fragment is looked up by class, added into add_fragment, and then handed
		        	// the raw response JSON along with the classname "ConfirmOrder2".
		        	TechnicianInfoFilteringFragment fra = (TechnicianInfoFilteringFragment) getFragmentByClass(TechnicianInfoFilteringFragment.class);
					addFragment(R.id.add_fragment, fra);
					fra.setDateJson(response.getData().toString());
					fra.setClassname("ConfirmOrder2");
				}else{
					if(result.getErrcode()==AppConstValues.ERRCODE1 || result.getErrcode()==AppConstValues.ERRCODE2 ){
						mActivity.GoLogin();
					}
					showToast(result.getErrmsg());
				}
			}
			
			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				if(response.getData()!=null)
					showToast(response.getData().toString());
			}
		});
	}

	protected void onResume() {
		super.onResume();
		
	}
	
	
	/**
	 * Banner state shared between the broadcast listener and the banner's click handler: Mytype
	 * and Cid hold the last pushed message's type and id, and a tap before any message arrives
	 * hits the default case.
	 */
	private TextView order_message_text1;
	protected int Mytype = -1,Cid = -1;
	/**
	 * Binds the in-page message banner and registers a listener on mActivity. Each pushed message
	 * records its type and id, sets the banner text, vibrates, animates the banner in and hides it
	 * 5000 ms later; tapping the banner then acts on the stored type.
	 */
	protected void addBroadcasereriviceOnLister(){
		message_layout = (LinearLayout) findViewById(R.id.message_layout);
		close_btn = (ImageView) findViewById(R.id.close_btn);
		order_message_text1 = (TextView) findViewById(R.id.order_message_text1);
		
		// The close button hides the banner immediately, ahead of the five-second timer.
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				message_layout.setVisibility(View.GONE);
			}
		});
		
		message_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only types 3 and 4 lead anywhere: 3 opens another instance of this page for
				// order Cid, marked "Push", and 4 opens the reading details with informa_id Cid.
				// Types 1, 2 and 5 do nothing on tap.
				switch (Mytype) {
				case 1:
					break;
				case 2:
					break;
				case 3:
					Intent intent3 = new Intent(mActivity,OrderSucceedActivity.class);
					// FLAG_ACTIVITY_NEW_TASK is added because the intent is built from mActivity
					// rather than directly from this listener's activity.
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.putExtra("order_id", Cid);
					intent3.putExtra("classname", "Push");
					startActivity(intent3);
					break;
				case 4:
					Intent intent4 = new Intent(mActivity,ADailyReadingDetailsActivity.class);
					intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent4.putExtra("informa_id", Cid);
					startActivity(intent4);
					break;
				default:
					break;
				}
			}
		});
		
		mActivity.setOrder_BoradCastReceiver_Lister(new cn.sylavik.zhizule.base.BaseActivity.Order_BoradCastReceiver_Lister() {
			
			@Override
			public void Onclick(int type, int id , int face_value) {
				Mytype = type;
				Cid = id;
				// Types 1, 2 and 4 use the message vibration and type 3 the order vibration. Type
				// 5 puts the converted face value into the coupon text and does not vibrate; if
				// the conversion fails, the banner keeps its previous text.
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
						order_message_text1.setText("恭喜您获得一张"+StringHelper.changeF2Y(face_value+"")+"元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					break;
				default:
					break;
				}
				// The banner is shown for every type, even one outside 1 to 5, in which case it
				// keeps its previous text.
				message_layout.setVisibility(View.VISIBLE);
				//开启一个动画
				Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.message_rotate_in);
				message_layout.setAnimation(anim);
				// 1000*5 is 5000 ms. Each message posts its own hide, so an earlier timer can hide
				// a banner that a newer message has just shown.
				message_layout.postDelayed(new Runnable() {
					@Override
					public void run() {
						message_layout.setVisibility(View.GONE);
					}
				}, 1000*5);
			}
		});
	}
	
}
