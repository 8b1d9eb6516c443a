/*
 * Runs a three-step booking flow whose order depends on the "classname" intent extra. "technician"
 * goes from project choice to time and address. "project" goes from time, address and contact
 * details to technician choice. Both then reach an order summary and payment. The text in
 * confirm_btn_tx decides what the next confirm tap does, pagindex tracks the step for back
 * navigation, and IsGo1/IsGo2 gate moving forward. Fragment callbacks write the selections into
 * this activity's fields, which are later copied into the next fragment's arguments, the payment
 * popup or the save-order request. A separate banner shows pushed notifications received through
 * the base activity's listener.
 */
package cn.sylavik.zhizule.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.fragments.ConfirmOrder1;
import cn.sylavik.zhizule.fragments.ConfirmOrder1.AddressCallBackListener;
import cn.sylavik.zhizule.fragments.ConfirmOrder1.BtnCallBackListener;
import cn.sylavik.zhizule.fragments.ConfirmOrder2;
import cn.sylavik.zhizule.fragments.ConfirmOrder2.SelProjectCallBackListener;
import cn.sylavik.zhizule.fragments.ConfirmOrder2.SelTechnicianCallBackListener;
import cn.sylavik.zhizule.fragments.ConfirmOrder2.TechnicianDataCallBackListener;
import cn.sylavik.zhizule.fragments.ConfirmOrder3;
import cn.sylavik.zhizule.fragments.ConfirmOrder3.SelMoneyCallBackListener;
import cn.sylavik.zhizule.fragments.ConfirmOrder3.SelNumCallBackListener;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.utils.DateUtil;
import cn.sylavik.zhizule.utils.IDCard;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.VibratorUtil;
import cn.sylavik.zhizule.views.NumEditText;
import cn.sylavik.zhizule.views.PayPopupWindow;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlSaveNewOrderRequest;
import com.sylavik.contentle.interfaces.response.ZzlSaveNewOrderAlipayResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *  下单
 */
public class ConfirmOrderActivity extends BaseActivity implements OnClickListener{
	
	private ImageView back;
	/**
	 * Static, so it refers to the root layout of whichever instance last ran findViews.
	 */
	public static RelativeLayout main;
	private LinearLayout body_layout1,body_layout2;
	
	private RelativeLayout confirm_btn;
	private TextView confirm_btn_tx;
	private ImageView line;
	private ImageView current_2;
	private ImageView current_3;
	
	private RelativeLayout current_3_sel;
	private RelativeLayout current_2_sel;
	
	private TextView current_1_tx;
	private TextView current_2_tx1;
	private TextView current_2_tx2;
	private TextView current_3_tx1;
	private TextView current_3_tx2;
	
	/**
	 * IsGo1 allows leaving step 1 and IsGo2 allows leaving step 2. Fragment callbacks recompute
	 * them on every selection, so a later deselection clears them again.
	 */
	private boolean IsGo1 = false,IsGo2 = false;
	
	private String classname = "";
	private int items_id,technician_id;
	private String technician_name = "";
	private String portrait = "";
	private String SelTime = "";
	private int schedule_duration;//预计时长
	private int minOrderNum = 1;

	private String u_name = "";
	private String u_phone = "";
	private String u_address = "";
	private String u_id_card = "";
	
	private List<Integer> listSeleNum = new ArrayList<Integer>();
	/**
	 * Current step, 1 to 3. back() removes the fragment for this step and steps down, or finishes
	 * the activity when it is 1.
	 */
	private int pagindex = 1;
	
	private RelativeLayout num_edtext_layout;
	private NumEditText num_edtext;
	
	/**
	 * -1 means no usable travel charge yet, or an unreachable address. Otherwise it holds 0,
	 * AppConstValues.FIXED_PRICE or the chosen technician's charge.
	 */
	private int other_charges = -1;
	
	private double Latitude,Longitude;
	/**
	 * Coupon id from step 3. It stays -1 until a coupon is picked, and the request only carries it
	 * when it is positive.
	 */
	private int tickid = -1;
	/**
	 * purse_price, coupons_price and total_price are filled by step-3 callbacks. The amount to pay
	 * is always total_price - coupons_price - purse_price.
	 */
	private int purse_price;
	private int coupons_price;
	private ConfirmOrder3 confirmOrder3 = null;
	private int total_price;
	private PayPopupWindow payPopupWindow;
	/**
	 * Project price, taken from the intent or from the project callback. It is handed to step 3 as
	 * its "total_price" argument.
	 */
	private int price;
	private String project_name;
	private AlertDialog.Builder builder;
	private AlertDialog dialog = null;
	/**
	 * Quantity as text. Integer.valueOf parses it at payment and save time, so it must hold an
	 * integer string by then.
	 */
	private String item_num;
	
	//消息广播
	private int itemids;
	protected LinearLayout message_layout;
	private ImageView close_btn;
	/**
	 * Id and type of the last pushed message, kept so the banner tap handler can act on them
	 * later.
	 */
	protected int Cid = -1;
	protected int Mytype = -1;
	private TextView order_message_text1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_order);
		AppConstValues.selCouponItem = -1;// 新的预约，尚未选择优惠券
		// findViews also reads the intent and installs the first fragment, so it must run after
		// setContentView.
		findViews();
		addBroadcasereriviceOnLister();
	}

	/**
	 * Binds views, then sets up step 1 according to classname. Any other classname value installs
	 * no fragment and leaves the default labels.
	 */
	private void findViews() {
		back = (ImageView) findViewById(R.id.back) ;
		main = (RelativeLayout) findViewById(R.id.main) ;
		body_layout1 = (LinearLayout) findViewById(R.id.body_layout1) ;
		body_layout2 = (LinearLayout) findViewById(R.id.body_layout2) ;
		confirm_btn = (RelativeLayout) findViewById(R.id.confirm_btn) ;
		confirm_btn_tx = (TextView) findViewById(R.id.confirm_btn_tx) ;
		line = (ImageView) findViewById(R.id.line) ;
		current_2 = (ImageView) findViewById(R.id.current_2) ;
		current_3 = (ImageView) findViewById(R.id.current_3) ;
		current_2_sel = (RelativeLayout) findViewById(R.id.current_2_sel) ;
		current_3_sel = (RelativeLayout) findViewById(R.id.current_3_sel) ;
		current_1_tx = (TextView) findViewById(R.id.current_1_tx) ;
		current_2_tx1 = (TextView) findViewById(R.id.current_2_tx1) ;
		current_2_tx2 = (TextView) findViewById(R.id.current_2_tx2) ;
		current_3_tx1 = (TextView) findViewById(R.id.current_3_tx1) ;
		current_3_tx2 = (TextView) findViewById(R.id.current_3_tx2) ;
		
		num_edtext_layout = (RelativeLayout) findViewById(R.id.num_edtext_layout) ;
		num_edtext = (NumEditText) findViewById(R.id.num_edtext) ;
		
		
		back.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
		
		Intent intent = getIntent();
		classname = intent.getStringExtra("classname");
		items_id = intent.getIntExtra("items_id", -1);
		
		//技师进入该页的UI
		if("technician".equals(classname)){
			current_2_tx1.setText("选择时间/地址");
			current_2_tx2.setText("选择时间/地址");
			confirm_btn_tx.setText("选择时间/地址");
			current_1_tx.setText("选择项目");
			// On technician entry, the technician and its location arrive in the intent. Step 1
			// then only needs a project.
			technician_id =  intent.getIntExtra("technician_id", -1);
			Latitude = intent.getDoubleExtra("Latitude",-1);
			Longitude = intent.getDoubleExtra("Longitude",-1);
			portrait = intent.getStringExtra("portrait");
			technician_name = intent.getStringExtra("technician_name");
			// ConfirmOrder2 lists projects here because it receives a technician_id and no time.
			// It is placed in body_layout1, which holds step 1.
			ConfirmOrder2 confirmOrder2 = new ConfirmOrder2();
			Bundle args = new Bundle();
        	args.putString("classname", classname);
        	args.putInt("technician_id", technician_id);
        	confirmOrder2.setArguments(args);
			replaceFragment(R.id.body_layout1, confirmOrder2);
			confirmOrder2.setSelProjectCallBackListener(new SelProjectCallBackListener() {
				@Override
				public void onFinish(int seleNum,String name,int operatime,int p,int minNum) {
					// A seleNum of -1 means the project was deselected. Price, duration, id and
					// name are cleared, the quantity editor is hidden, and the button is greyed.
					if(seleNum == -1){
						IsGo1 = false;
						schedule_duration = -1;
						price = -1;
						project_name = "";
						items_id = -1;
						num_edtext.setMinOrderNum(minNum);//初始化最小购买数量
						num_edtext_layout.setVisibility(View.GONE);
						confirm_btn.setBackgroundResource(R.drawable.disable_btn_ico);
					}else{
						IsGo1 = true;
						items_id = seleNum;
						price = p;
						// The minimum order count is set before init_widget runs, for the newly
						// picked project.
						num_edtext.setMinOrderNum(minNum);//初始化最小购买数量
						project_name = name;
						schedule_duration = operatime;
						num_edtext.init_widget();
						num_edtext_layout.setVisibility(View.VISIBLE);
						confirm_btn.setBackgroundResource(R.drawable.btn_bk);
					}
				}
			});
		}
		//项目进入该页的UI
		else if("project".equals(classname)){
			// On project entry the quantity comes from the intent as item_num, so the quantity
			// editor is never shown.
			num_edtext_layout.setVisibility(View.GONE);
			current_2_tx1.setText("选择技师");
			current_2_tx2.setText("选择技师");
			confirm_btn_tx.setText("选择技师");
			itemids = intent.getIntExtra("itemids",-1);
			schedule_duration = intent.getIntExtra("schedule_duration",-1);
			// The "total_price" extra holds the project price and goes into price, not
			// total_price.
			price = intent.getIntExtra("total_price",-1);
			project_name = intent.getStringExtra("project_name");
			item_num = intent.getStringExtra("item_num");
			
			ConfirmOrder1 confirmOrder1 = new ConfirmOrder1();
			Bundle args = new Bundle();
        	args.putString("classname", classname);
        	args.putInt("items_id", items_id);
        	confirmOrder1.setArguments(args);
			replaceFragment(R.id.body_layout1, confirmOrder1);
			confirmOrder1.setBtnCallBackListener(new BtnCallBackListener() {
				@Override
				public void onFinish(String time, String name, String phone,
						String address,String id_card) {
					// The button is always made to look enabled here, so IsGo1 is the only real
					// gate for leaving step 1.
					IsGo1 = IsGo1(time,name,phone,address);
					SelTime = time;
					u_name = name;
					u_phone = phone;
					u_address = address;
					u_id_card = id_card;
					confirm_btn.setBackgroundResource(R.drawable.btn_bk);
				}
			});
		}
	}
	
	//判断是否可以购买的条件
	private boolean IsGo1(String time,String name,String phone,String address) {
		return (  !("选择服务时间".equals(time)) && !("".equals(time))  &&
				name != null && !("".equals(name)) &&
				phone != null && !("".equals(phone)) &&
				address != null && !("".equals(address)));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is skipped for the back key, so the default back handling never runs and back()
		// alone decides between stepping down and finishing.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 返回某一步事件
	 */
	private void back() {
		if(pagindex == 2){
				if("technician".equals(classname)){
					//选择地址
					num_edtext_layout.setVisibility(View.VISIBLE);
					confirm_btn.setVisibility(View.VISIBLE);
					confirm_btn.setBackgroundResource(R.drawable.btn_bk);
					line.setBackgroundResource(R.drawable.current_sel_line_ico_1);
					current_2_sel.setVisibility(View.GONE);
					current_2.setVisibility(View.VISIBLE);
					current_2_tx1.setVisibility(View.VISIBLE);
					current_2_tx2.setVisibility(View.GONE);
					if("technician".equals(classname)){
						confirm_btn_tx.setText("选择时间/地址");
					} else if("project".equals(classname)){
						confirm_btn_tx.setText("选择技师");
					}
					// Only the step-2 fragment, ConfirmOrder1 on this path, is removed. The step-1
					// fragment in body_layout1 stays, along with its selection.
					removeFragment(findFragmentByTag(ConfirmOrder1.class));
					
				} else if("project".equals(classname)){
					//选择技师
					num_edtext_layout.setVisibility(View.GONE);
					confirm_btn.setVisibility(View.VISIBLE);
					confirm_btn.setBackgroundResource(R.drawable.btn_bk);
					line.setBackgroundResource(R.drawable.current_sel_line_ico_1);
					current_2_sel.setVisibility(View.GONE);
					current_2.setVisibility(View.VISIBLE);
					current_2_tx1.setVisibility(View.VISIBLE);
					current_2_tx2.setVisibility(View.GONE);
					if("technician".equals(classname)){
						confirm_btn_tx.setText("选择时间/地址");
					} else if("project".equals(classname)){
						confirm_btn_tx.setText("选择技师");
					}
					// On the project path, step 2 is the technician list, so ConfirmOrder2 is the
					// fragment removed.
					removeFragment(findFragmentByTag(ConfirmOrder2.class));
				}
				pagindex = 1;
			} else if(pagindex == 3){
				confirm_btn.setVisibility(View.VISIBLE);
				confirm_btn.setBackgroundResource(R.drawable.btn_bk);
				line.setBackgroundResource(R.drawable.current_sel_line_ico_1);
				current_2_sel.setVisibility(View.VISIBLE);
				current_2.setVisibility(View.GONE);
				current_2_tx1.setVisibility(View.GONE);
				current_2_tx2.setVisibility(View.VISIBLE);
				line.setBackgroundResource(R.drawable.current_sel_line_ico_2);
				current_3_tx1.setVisibility(View.VISIBLE);
				current_3_tx2.setVisibility(View.GONE);
				current_3_sel.setVisibility(View.GONE);
				current_3.setVisibility(View.VISIBLE);
				// Putting back the "确认订单" label makes the next tap rebuild step 3 from the current
				// fields.
				confirm_btn_tx.setText("确认订单");
				removeFragment(findFragmentByTag(ConfirmOrder3.class));
				
				pagindex = 2;
				
			} else {
		     finish();
		}
	}

	@Override
	public void onClick(View view) {
		// The confirm branch is chosen by matching the label text exactly, so labels set anywhere
		// in this class must use these same strings.
		switch (view.getId()) {
		case R.id.back:
			back();
			break;
			
		case R.id.confirm_btn:
			// The quantity editor is hidden on every confirm tap before the label is checked,
			// including taps that fail validation.
			num_edtext_layout.setVisibility(View.GONE);
			String btnText = confirm_btn_tx.getText().toString();
			if("选择技师".equals(btnText)){
				//选择技师界面
				if(IsGo1){
					IsGo2 = false;
					line.setBackgroundResource(R.drawable.current_sel_line_ico_2);
					current_2_sel.setVisibility(View.VISIBLE);
					current_2.setVisibility(View.GONE);
					
					ConfirmOrder2 confirmOrder2 = new ConfirmOrder2();
					Bundle args = new Bundle();
	            	args.putString("classname", classname);
	            	args.putInt("items_id", items_id);
	            	args.putString("time",SelTime );
	            	args.putInt("duration",schedule_duration );
	            	confirmOrder2.setArguments(args);
					replaceFragment(R.id.body_layout2, confirmOrder2);
					confirmOrder2.setSelTechnicianCallBackListener(new SelTechnicianCallBackListener() {
						@Override
						public void onFinish(int seleNum,int othercharges,String name,String path) {
								// A seleNum of -1 means the technician was deselected.
								// technician_id becomes -1, which the step-3 check later rejects.
								if(seleNum == -1){
									IsGo2 = false;
									other_charges = -1;
									technician_id = seleNum;
									technician_name = "";
									portrait = "";
									confirm_btn.setBackgroundResource(R.drawable.disable_btn_ico);
								}else{
									IsGo2 = true;
									other_charges = othercharges;
									technician_id = seleNum;
									technician_name = name;
									portrait = path;
									confirm_btn.setBackgroundResource(R.drawable.btn_bk);
								}
						}
					});
					
					// Hides the confirm button when the technician list has no data, so the flow
					// cannot advance from an empty list.
					confirmOrder2.setTechnicianDataCallBackListener(new TechnicianDataCallBackListener() {
						@Override
						public void onFinish(boolean isData) {
							if(isData){
								confirm_btn.setVisibility(View.VISIBLE);
							}else{
								confirm_btn.setVisibility(View.GONE);
							}
						}
					});
					
					confirm_btn_tx.setText("确认订单");
					confirm_btn.setBackgroundResource(R.drawable.btn_bk);
					current_2_tx1.setVisibility(View.GONE);
					current_2_tx2.setVisibility(View.VISIBLE);
					
					// This last background call leaves the button greyed until a technician is
					// selected.
					confirm_btn.setBackgroundResource(R.drawable.disable_btn_ico);
					pagindex = 2;
				}else{
					showToast("请完善填写内容");
				}
				
			}
			else if("选择时间/地址".equals(btnText)){
				//选择地址界面
				if(IsGo1){
					
					// The quantity is read now because the editor is hidden from step 2 onward.
					item_num = num_edtext.getText().toString().trim();
					
					
					line.setBackgroundResource(R.drawable.current_sel_line_ico_2);
					current_2_sel.setVisibility(View.VISIBLE);
					current_2.setVisibility(View.GONE);
					
					// Technician path, step 1 to step 2. The address fragment gets the
					// technician's location and the service duration.
					ConfirmOrder1 confirmOrder1 = new ConfirmOrder1();
					Bundle args = new Bundle();
	            	args.putString("classname", classname);
	            	args.putInt("technician_id", technician_id);
	            	args.putInt("operatime", schedule_duration);
	            	args.putDouble("Latitude", Latitude);
	            	args.putDouble("Longitude", Longitude);
	            	confirmOrder1.setArguments(args);
					replaceFragment(R.id.body_layout2, confirmOrder1);
					
					confirm_btn_tx.setText("确认订单");
					confirm_btn.setBackgroundResource(R.drawable.btn_bk);
					current_2_tx1.setVisibility(View.GONE);
					current_2_tx2.setVisibility(View.VISIBLE);
					
					confirmOrder1.setAddressCallBackListener(new AddressCallBackListener() {
							@Override
							public void onFinish(int tag) {
								// Address callback tags: 0 means no extra charge, 1 means the
								// fixed charge, and 2 makes other_charges -1 and blocks step 3.
								// The confirm branch then reports that case as the technician
								// being too far away. Any other tag leaves both values unchanged.
								switch (tag) {
								case 0:
									other_charges = 0;
									break;
								case 1:
									other_charges = AppConstValues.FIXED_PRICE;
									break;
								case 2:
									IsGo2 = false;
									other_charges = -1;
									break;
								}
							}
						});
					
					confirmOrder1.setBtnCallBackListener(new BtnCallBackListener() {
						@Override
						public void onFinish(String time, String name, String phone,
								String address,String id_card) {
							// Contact details are ignored while other_charges is -1. An address
							// result of 0 or 1 must therefore arrive before IsGo2 can become true.
							if(other_charges != -1){
								IsGo2 = IsGo1(time,name,phone,address);
								SelTime = time;
								u_name = name;
								u_phone = phone;
								u_address = address;
								u_id_card = id_card;
								confirm_btn.setBackgroundResource(R.drawable.btn_bk);
							}
						}
					});
					
					
					confirm_btn.setBackgroundResource(R.drawable.disable_btn_ico);
					pagindex = 2;
				}else{
					showToast("请最少选择一个项目");
				}
				
			}
			else if("确认订单".equals(btnText)){
				//确认订单
				if(IsGo2){
					if(AppConstValues.SEL_USER_ADDRESS_ID > 0){
						if(technician_id != -1){
							pagindex = 3;
							current_3_tx1.setVisibility(View.GONE);
							current_3_tx2.setVisibility(View.VISIBLE);
							line.setBackgroundResource(R.drawable.current_sel_line_ico_3);
							current_3_sel.setVisibility(View.VISIBLE);
							current_3.setVisibility(View.GONE);
							
							confirm_btn_tx.setText("立即支付");
							
							// Kept in a field so the pay branch can read the ID number typed into
							// this fragment.
							confirmOrder3 = new ConfirmOrder3();
							Bundle args = new Bundle();
			            	args.putString("classname", classname);
			            	args.putInt("project_id", items_id);
			            	args.putString("project_name", project_name);
			            	args.putString("portrait", portrait);
			            	args.putString("technician_name",technician_name);
			            	args.putString("SelTime", SelTime);
			            	args.putString("item_num", item_num);
			            	args.putInt("total_price", price);
			            	args.putInt("other_charges", other_charges);
			            	args.putString("u_name", u_name);
			            	args.putString("u_phone", u_phone);
			            	args.putString("u_address", u_address);
			            	args.putString("u_id_card", u_id_card);
			            	confirmOrder3.setArguments(args);
							replaceFragment(R.id.body_layout3, confirmOrder3);
							// Both step-3 callbacks overwrite total_price, so the most recent
							// callback sets the total used for payment.
							confirmOrder3.setSelNumCallBackListener(new SelNumCallBackListener() {
								@Override
								public void onFinish(int price,int id,int price2) {
									coupons_price = price;
									tickid = id;
									total_price = price2;
								}
							});
							
							confirmOrder3.setSelMoneyCallBackListener(new SelMoneyCallBackListener() {
								@Override
								public void onFinish(int money,int price) {
									purse_price = money;
									total_price = price;
								}
							});
							
						}else{
							showToast("请选择服务的技师");
						}
					}else{
						showToast("请选择地址");
					}
				}else{
					if(other_charges == -1){
						showToast("技师距离您太远了，服务无法到达");
					}else{
						showToast("请完善填写内容");
					}
				}
			} else if("立即支付".equals(btnText)){
				//立即支付
				int differ_money = total_price - coupons_price - purse_price;
				//如果钱还没有抵过。
				if(differ_money > 0){
					
					//如果第三步布局还存在。
					if(confirmOrder3 != null){
						u_id_card = confirmOrder3.id_number_tx.getText().toString();
						if(!u_id_card.equals("")){
							// IDCardValidate returns "YES" for a valid number. Any other return
							// value is shown as the message and the ID number is cleared. An empty
							// field skips validation.
							String status = IDCard.IDCardValidate(u_id_card);
							if(!"YES".equals(status)){
								u_id_card = "";
								Toast.makeText(mActivity, status, Toast.LENGTH_SHORT).show();
							}else{
								ToPay();
							}
						}else{
							ToPay();
						}
					}
				}else{
					//如果是免支付。
					
					u_id_card = confirmOrder3.id_number_tx.getText().toString();
					if(!u_id_card.equals("")){
						String status = IDCard.IDCardValidate(u_id_card);
						if(!"YES".equals(status)){
							u_id_card = "";
							Toast.makeText(mActivity, status, Toast.LENGTH_SHORT).show();
						}else{
							DoSaveNewOrdeTask();
						}
					}else{
						DoSaveNewOrdeTask();
					}
				}
			}
			break;
		}
	}
	
	
	/**
	 * 支付
	 */
	private void ToPay() {
		//隐藏软键盘
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		payPopupWindow = new PayPopupWindow(this,mContext);
		payPopupWindow.category = 2;
		payPopupWindow.schedule_time = DateUtil.getLongFromString(SelTime);
		payPopupWindow.schedule_duration = schedule_duration;
		// Uses the same formula as differ_money, so this amount is always positive when it is
		// reached from the pay branch.
		payPopupWindow.total_fee = total_price - coupons_price - purse_price;
		payPopupWindow.technician_id = technician_id;
		payPopupWindow.itemids = items_id+"";
		payPopupWindow.address_id = AppConstValues.SEL_USER_ADDRESS_ID;
		payPopupWindow.body = project_name;
		// Throws NumberFormatException if item_num is not an integer string.
		payPopupWindow.item_num = Integer.valueOf(item_num);
		payPopupWindow.other_charges = other_charges;
		payPopupWindow.tickid = tickid;
		payPopupWindow.idCard = u_id_card;
		payPopupWindow.purse_take_out = purse_price;
		
		// The try only covers formatting the price label. When formatting fails, the popup is
		// still shown, with an error text.
		try {
			int num = total_price - coupons_price - purse_price;
			payPopupWindow.total_prices.setText("总价：" + StringHelper.changeF2Y(num + "") + "元");
        } catch (Exception e) {
        	payPopupWindow.total_prices.setText("数据错误,请关闭重试");
		}
		payPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	
	
	
	/**
	 * Saves an order whose total is 0, used when coupon and wallet amounts cover the whole price.
	 * The progress indicator is hidden in both the success and error callbacks.
	 */
	private void DoSaveNewOrdeTask() {
		showProgress();
		ZzlSaveNewOrderRequest saveNewOrderRequest = new ZzlSaveNewOrderRequest();
		saveNewOrderRequest.setOpen_id(AppConstValues.open_id);
		saveNewOrderRequest.setCategory(2);
		saveNewOrderRequest.setPayment_type(4);
		saveNewOrderRequest.setSchedule_time(DateUtil.getLongFromString(SelTime));
		saveNewOrderRequest.setSchedule_duration(schedule_duration);
		saveNewOrderRequest.setTraffic_price(other_charges);
		saveNewOrderRequest.setTotal_price(0);
		saveNewOrderRequest.setTechnician_id(technician_id);
		saveNewOrderRequest.setItemids(items_id+"");
		saveNewOrderRequest.setAddress_id(AppConstValues.SEL_USER_ADDRESS_ID);
		saveNewOrderRequest.setBody(project_name);
		saveNewOrderRequest.setIdentity_card_number(u_id_card);
		// Coupon and wallet fields are only set when positive. Otherwise they are left unset on
		// the request.
		if (tickid>0) {
			saveNewOrderRequest.setTicket_info_id(tickid);
		}
		saveNewOrderRequest.setO_num(Integer.valueOf(item_num));
		if (purse_price>0) {
			saveNewOrderRequest.setPurse_take_out(purse_price);
		}
		// The same JSON string is used to build the URL and as the POST body.
		String reqStr=JSON.toJSONString(saveNewOrderRequest);
		String url=RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DO_SAVE_NEW_ORDER, reqStr);
    	HttpGeneranCmd httpGetCmd = new HttpGeneranCmd(url);
    	httpGetCmd.httpPost(reqStr, new IResponseListener() {
			@Override
			public void onSuccess(Response rspData) {
				hideProgress();
				Type type = new TypeToken<Result<ZzlSaveNewOrderAlipayResponse>>() {}.getType();
				// The response data is parsed with Gson into
				// Result<ZzlSaveNewOrderAlipayResponse>. An errcode of 0 means the order was
				// created.
				Result<ZzlSaveNewOrderAlipayResponse> jsonResult=(new Gson()).fromJson(rspData.getData().toString(), type);
				if(jsonResult.getErrcode()==0){	
					ZzlSaveNewOrderAlipayResponse detailsResponse=jsonResult.getData();
					
					final int order_id = detailsResponse.getOrder_id();
					// Both dialog choices start another activity and finish this one, so the
					// booking state is dropped either way.
					showDialog("支付成功", "您的订单已预约成功！", "查看订单","继续购买", new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();
							intent.setClass(mActivity, OrderSucceedActivity.class);
							intent.putExtra("classname", "pay");
							intent.putExtra("order_id", order_id);
							mActivity.startActivity(intent);
							mActivity.finish();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent_reservation  = new Intent();
							intent_reservation.setClass(mActivity, ReservationServiceActivity.class);
							mActivity.startActivity(intent_reservation);
							mActivity.finish();
						}
					});
				}else{
					// ERRCODE1 and ERRCODE2 also send the user to login. The server message is
					// shown in every non-zero case.
					if(jsonResult.getErrcode() == AppConstValues.ERRCODE1||jsonResult.getErrcode() == AppConstValues.ERRCODE2){
						mActivity.GoLogin();
					}
					Toast.makeText(mActivity, jsonResult.getErrmsg(), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onError(Response rspData) {
				hideProgress();
				// Errors with null data close the progress indicator without showing any message.
				if(rspData.getData()!=null){
					Toast.makeText(mActivity, rspData.getData().toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	
	/**
	 * Builds a two-button dialog from dialog_view and stores the builder and dialog in fields. The
	 * click listeners are attached after show, and the buttons do not dismiss the dialog
	 * themselves.
	 */
	public void showDialog11(String titile,String content,String btn1tx,String btn2tx,OnClickListener listener1,OnClickListener listener2){
		builder = new AlertDialog.Builder(mActivity);
		View DialogView = mActivity.getLayoutInflater().inflate(R.layout.dialog_view, null);
		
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		
		AppConstValues.SEL_USER_ADDRESS = "";
		AppConstValues.SEL_TIME = "";
		AppConstValues.SEL_USER_NAME = "";
		AppConstValues.SEL_USER_PHONE = "";
	}
	
	//添加广播监听器
	protected void addBroadcasereriviceOnLister() {
		message_layout = (LinearLayout) findViewById(R.id.message_layout);
		close_btn = (ImageView) findViewById(R.id.close_btn);
		order_message_text1 = (TextView) findViewById(R.id.order_message_text1);
		close_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				message_layout.setVisibility(View.GONE);
			}
		});
		
		message_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				
				// Only types 3 and 4 navigate when the banner is tapped. Types 1, 2 and 5 do
				// nothing.
				switch (Mytype) {
				//广播消息
				case 1:
					break;
				//系统消息
				case 2:
					break;
				//立即订单跳转
				case 3:
					Intent intent3 = new Intent(mActivity,OrderSucceedActivity.class);
					// The new-task flag is added to both navigation intents.
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.putExtra("order_id", Cid);
					intent3.putExtra("classname", "Push");
					startActivity(intent3);
					break;
				//首页广播跳转
				case 4:
					Intent intent4 = new Intent(mActivity,ADailyReadingDetailsActivity.class);
					intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent4.putExtra("informa_id", Cid);
					startActivity(intent4);
					break;
				}
			}
		});
		mActivity.setOrder_BoradCastReceiver_Lister(new Order_BoradCastReceiver_Lister() {
			@Override
			public void Onclick(int type,int id,int face_value) {
				
				// Stored first so a later tap on the banner acts on this latest message.
				Mytype = type;
				Cid = id;
				
				switch (type) {
				//广播消息
				case 1:
					order_message_text1.setText("你有一个新的活动信息,请点击查看");
					VibratorUtil.msgVibrate(mActivity);
					break;
				//系统消息
				case 2:
					order_message_text1.setText("你有一新的系统公告,请点击查看");
					VibratorUtil.msgVibrate(mActivity);
					break;
				//立即订单跳转
				case 3:
					order_message_text1.setText("你有一笔订单发生了变化,请点击查看");
					VibratorUtil.orderVibrate(mActivity);
					break;
				//首页广播跳转
				case 4:
					order_message_text1.setText("你有一条新的资讯信息,请点击查看");
					VibratorUtil.msgVibrate(mActivity);
					break;
				//优惠券
				case 5:
					// A formatting failure leaves the previous banner text in place. Type 5 does
					// not vibrate.
					try {
						order_message_text1.setText("恭喜您获得一张"+StringHelper.changeF2Y(face_value+"")+"元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				}
				// The banner is shown for every type, including unknown ones, and is hidden again
				// after 5000 ms.
				message_layout.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(mContext,R.anim.message_rotate_in);
				message_layout.setAnimation(anim);
				message_layout.postDelayed(new Runnable() {
					@Override
					public void run() {
						message_layout.setVisibility(View.GONE);
					}
				}, 5000);
			}
		});
	}
	
	
}
