/*
 * Shows the third order-confirmation step. It first fills the order summary from the fragment
 * arguments. It then fetches the user's valid coupons and wallet balance over HTTP and recomputes
 * the coupon deduction, wallet deduction and remaining amount shown on screen. Both requests run
 * asynchronously after the views are bound, and each success handler updates shared fields
 * (dataList, selCouponItem, balanceResponse and the sel_money_bk tag) that the other handler and
 * the wallet toggle read. Every recalculation is reported to the host through two listener
 * interfaces, and coupon choice goes through DiscountCouponActivity and comes back on resume.
 */
package cn.sylavik.zhizule.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.activity.DiscountCouponActivity;
import cn.sylavik.zhizule.base.BaseFragment;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.models.ZzlPromotionTicketInfo;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.views.ImageViewEx;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlTickRequest;
import com.sylavik.contentle.interfaces.request.ZzlUserWalletBalanceRequest;
import com.sylavik.contentle.interfaces.response.ZzlUserWalletBalanceResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ConfirmOrder3 extends BaseFragment implements View.OnClickListener{

	private View view;
	private ImageViewEx technician_head_img;
	private TextView project_name_tx,technician_name_tx,project_time,other_prices,project_price,num_tx,
	total_prices,discount_coupon_name,minus_price,payment_tx,u_name_tx,u_phone_tx,u_address_tx,how_money_tx,
	residue_payment_tx;
	private RelativeLayout coupon_layout,residue_payment_layout;
	private ImageView insurance_help,sel_money_bk;
	public EditText id_number_tx;//身份证号码
	/**
	 * Set only by a successful wallet-balance reply; judgePayMoney refuses to act while it is
	 * null.
	 */
	private ZzlUserWalletBalanceResponse balanceResponse;
	private String u_name,u_phone,u_address,u_id_card,classname,portrait,project_name,technician_name,item_num,SelTime;
	/**
	 * total_price is the per-item price and other_charges a one-off extra; the order total used
	 * throughout is total_price * item_num + other_charges.
	 */
	private int total_price,other_charges,project_id;
	/**
	 * Valid coupons from the last non-empty coupon reply; selCouponItem indexes into this list, so
	 * it must stay below dataList.size() whenever the list has entries.
	 */
	private ArrayList<ZzlPromotionTicketInfo> dataList = new ArrayList<ZzlPromotionTicketInfo>();
	/**
	 * Kept so hideDialog1 can dismiss the insurance help dialog from its button listener.
	 */
	private AlertDialog dialog1 = null;
	private int selCouponItem = 0;//默认选择优惠券，取最小的一个
	private int residue_money;//剩余需付款
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching to the container; findViews and initView both read this view,
		// so they must run after it.
		view = inflater.inflate(R.layout.confirm_order_3, container,false);
		findViews();
        initView();
        // The coupon and wallet requests run concurrently, and both write payment_tx and
        // residue_payment_tx, so the reply that arrives last decides what those fields finally
        // show.
        getmyTask();
        GetWalletBalance();
        return view;
	}
	
	private void findViews() {
		technician_head_img = (ImageViewEx) view.findViewById(R.id.technician_head_img);
		
		project_name_tx = (TextView) view.findViewById(R.id.project_name);
		technician_name_tx = (TextView) view.findViewById(R.id.technician_name);
		project_time = (TextView) view.findViewById(R.id.project_time);
		project_price = (TextView) view.findViewById(R.id.project_price);
		num_tx = (TextView) view.findViewById(R.id.num_tx);
		
		discount_coupon_name = (TextView) view.findViewById(R.id.discount_coupon_name);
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
		
		// Only these three views react to taps; onClick dispatches on their ids.
		coupon_layout.setOnClickListener(this);
		insurance_help.setOnClickListener(this);
		sel_money_bk.setOnClickListener(this);
	}
	
	private void initView() {
        // Arguments are required, since a null bundle would throw here; item_num arrives as a
        // string and is parsed with Integer.valueOf wherever a total is computed.
        Bundle bundle = this.getArguments();
        classname = bundle.getString("classname");
        project_id = bundle.getInt("project_id");
        portrait = bundle.getString("portrait");
        project_name = bundle.getString("project_name");
        technician_name = bundle.getString("technician_name");
        item_num = bundle.getString("item_num");
        SelTime = bundle.getString("SelTime");
        u_name = bundle.getString("u_name");
        u_phone = bundle.getString("u_phone");
        u_address = bundle.getString("u_address");
        total_price = bundle.getInt("total_price");
        other_charges = bundle.getInt("other_charges");
        // The ID card field is prefilled from the app-wide value only when that value is
        // non-empty.
        u_id_card = AppConstValues.ID_CARD;
        if(u_id_card != null && u_id_card.length() > 0){
        	id_number_tx.setText(u_id_card);
        }
        
        project_name_tx.setText(project_name);
        technician_name_tx.setText(technician_name);
        project_time.setText(SelTime);
        mActivity.disPlay(technician_head_img,portrait,
                R.drawable.technician__head_ico);
        try {
        	project_price.setText(StringHelper.changeF2Y(total_price+"")+"元");
		} catch (Exception e) {
			project_price.setText("数据错误");
		}
        
        num_tx.setText(item_num+"份");
        try {
        	// Example: total_price 5000, item_num "2" and other_charges 1000 give 11000 passed to
        	// changeF2Y; a non-numeric item_num throws and shows the error text below instead.
        	total_prices.setText(StringHelper.changeF2Y((total_price*Integer.valueOf(item_num) + other_charges) +"")+"元");
        	// The transport note appears only when there are extra charges, so a zero charge hides
        	// the line entirely.
        	if(other_charges > 0){
        		other_prices.setVisibility(View.VISIBLE);
        		other_prices.setText("(含交通费用"+StringHelper.changeF2Y(other_charges+"")+"元)");
        	}else {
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
	        case R.id.coupon_layout:
	        	// Sends the current selection index and quantity with the project; the index
	        	// chosen there comes back through AppConstValues.selCouponItem, which getmyTask
	        	// reads when this fragment resumes.
	        	Intent intent = new Intent();
	        	intent.setClass(mActivity ,DiscountCouponActivity.class);
				intent.putExtra("project_id", project_id);
				intent.putExtra("project_name", project_name);
				intent.putExtra("classname", "ConfirmOrder3");
				intent.putExtra("selCouponItem", selCouponItem);
				intent.putExtra("item_num", Integer.valueOf(item_num));
				startActivity(intent);
	            break;
	        // Tapping the wallet button toggles wallet deduction on or off.
	        case R.id.sel_money_bk:
	        	judgePayMoney();
	            break;
	        case R.id.insurance_help:
	        	// The listener passed in only closes the dialog, so the help dialog has no other
	        	// action.
	        	showDialog1( new View.OnClickListener() {
		    		@Override
		    		public void onClick(View v) {
		    			hideDialog1();
		    		}
		    	});
	            break;
	        default:
	            break;
	        }
	}
	
	//判断红包抵扣方式
	private void judgePayMoney(){
		// Nothing happens until the wallet reply has arrived, because both the balance and the
		// initial tag come from it.
		if(balanceResponse != null){
			if(balanceResponse.getBalance() > 0){
				// The tag holds the wallet state: 1 means balance available but unused, 2 means
				// deduction applied, 3 means no balance. GetWalletBalance sets it in the same
				// reply that sets balanceResponse.
				int num = (Integer)sel_money_bk.getTag();
				int total_money = 0;
				// Order total minus the selected coupon, or the full total when no coupons were
				// loaded; example: 11000 with a 3000 coupon gives 8000.
				if(dataList != null && dataList.size()>0){
					total_money = total_price * Integer.valueOf(item_num) + other_charges - dataList.get(selCouponItem).getFace_value();
				}else {
					total_money = total_price * Integer.valueOf(item_num) + other_charges;
				}
		    	switch (num) {
		    	// Turning deduction on: the wallet covers the whole remainder when the balance is
		    	// enough, otherwise the entire balance is used.
		    	case 1:
		    		sel_money_bk.setTag(2);
		    		sel_money_bk.setBackgroundResource(R.drawable.deduction_money_bk2);
		    		if(total_money > 0){
		    			// Example: balance 10000 against a remainder of 8000 deducts 8000 and
		    			// leaves 0.00.
		    			if(balanceResponse.getBalance()>= total_money){
		    				try {
		    					payment_tx.setText("-"+StringHelper.changeF2Y2(total_money+"")+"元");
		    					residue_payment_tx.setText("0.00元");
		    					mSelMoneyDataCallBack.onFinish(total_money, (total_price * Integer.valueOf(item_num)+other_charges));
		    				} catch (Exception e) {
		    					e.printStackTrace();
		    				}
		    			}else {
	    					try {
	    						// Example: balance 5000 against a remainder of 8000 leaves
	    						// residue_money 3000 and deducts the full 5000.
	    						residue_money = total_money - balanceResponse.getBalance();
	    						residue_payment_tx.setText(StringHelper.changeF2Y2(residue_money+"")+"元");
	    						payment_tx.setText("-"+StringHelper.changeF2Y2(balanceResponse.getBalance()+"")+"元");
	    						mSelMoneyDataCallBack.onFinish(balanceResponse.getBalance(), (total_price * Integer.valueOf(item_num)+other_charges));
	    					} catch (Exception e) {
	    						e.printStackTrace();
	    					}
						}
		    		}else {
		    			// A coupon worth at least the order total leaves nothing for the wallet to
		    			// pay, so the reported deduction is 0.
		    			residue_payment_tx.setText("0.00元");
						mSelMoneyDataCallBack.onFinish(0, (total_price * Integer.valueOf(item_num)+other_charges));
					}
	                break;
	            // Turning deduction off restores the coupon-only remainder, clamped at zero when
	            // the coupon exceeds the total.
	            case 2:
	            	sel_money_bk.setTag(1);
		    		sel_money_bk.setBackgroundResource(R.drawable.deduction_money_bk1);
		    		payment_tx.setText("-0.00元");
		    		try {
			    		if(total_money >= 0){
			    			residue_payment_tx.setText(StringHelper.changeF2Y2(total_money+"")+"元");
			    		}else {
							residue_payment_tx.setText("0.00元");
						}
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
		    		// The second argument is always the full order total before any coupon or
		    		// wallet deduction.
		    		mSelMoneyDataCallBack.onFinish(0, (total_price * Integer.valueOf(item_num)+other_charges));
	                break;
	            default:
	            	// Any tag other than 1 or 2 falls back to the no-balance look and reports no
	            	// deduction.
	            	sel_money_bk.setTag(3);
	        		sel_money_bk.setBackgroundResource(R.drawable.deduction_money_bk3);
	        		mSelMoneyDataCallBack.onFinish(0, (total_price * Integer.valueOf(item_num)+other_charges));
	                break;
	        }
	    }
		}else {
				Toast.makeText(mActivity, "获取数据异常，请关闭页面重新打开！", Toast.LENGTH_SHORT).show();
			}
	}
	
	
	/**
	 * The caller's listener is attached to btn_layout inside the inflated help layout, and the
	 * shown dialog is kept in dialog1.
	 */
	private void showDialog1(android.view.View.OnClickListener confirmlistener){    
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        final View DialogView = layoutInflater.inflate(R.layout.insurance_help, null);
        DialogView.findViewById(R.id.btn_layout).setOnClickListener(confirmlistener);
        builder.setView(DialogView).create();   
        dialog1 = builder.show();
    }
	/**
	 * The null check covers a dismiss request before any dialog has been shown.
	 */
	private void hideDialog1(){
        if(dialog1 != null){
        	dialog1.dismiss();
        }
	}
	
	/**
	 * Reports the coupon choice: face value, coupon id (noCoupon passes -1) and the order total
	 * before deductions.
	 */
	public interface SelNumCallBackListener {
  		public void onFinish(int selCouponPrice, int selCouponNum,int total_price);//selCouponPrice 最优优惠券价格
    }
	
	public interface SelMoneyCallBackListener {
  		public void onFinish(int deductMoney, int total_price);//deductMoney 最优钱包价格
    }
	
	/**
	 * Both listeners are called without null checks from the response handlers, so the host must
	 * set them before either request returns.
	 */
	private SelNumCallBackListener mSelNumDataCallBack;
    private SelMoneyCallBackListener mSelMoneyDataCallBack;
    

    public void setSelNumCallBackListener(SelNumCallBackListener mSelNumCallBackListener) {
    	mSelNumDataCallBack = mSelNumCallBackListener;
    }
	
    public void setSelMoneyCallBackListener(SelMoneyCallBackListener mSelMoneyCallBackListener) {
    	mSelMoneyDataCallBack = mSelMoneyCallBackListener;
    }
	
	/**
	 * Re-runs the coupon request on every resume, which is how a choice made in
	 * DiscountCouponActivity takes effect here.
	 */
	@Override
	public void onResume() {
		super.onResume();  //默认选择最小的代金券
		getmyTask();
	}
	/**
	 * Fetches the user's valid coupons for this project and quantity, picks one, and refreshes the
	 * coupon and payment views.
	 */
	private void getmyTask() {
		mActivity.showProgress();
		ZzlTickRequest zzlTickRequest = new ZzlTickRequest();
		zzlTickRequest.setOpen_id(AppConstValues.open_id);
		zzlTickRequest.setItems_id(project_id);
		zzlTickRequest.setAmount(Integer.valueOf(item_num));
    	

    	// The fastjson body feeds both the URL built by GetRequestUrl and the POST payload, so the
    	// two always carry the same content.
    	String content = JSON.toJSONString(zzlTickRequest);
    	String getRequestUrl = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_MY_VALID, content);
    	HttpGeneranCmd mHttpCmd = new HttpGeneranCmd(getRequestUrl);
    	mHttpCmd.httpPost(content,new IResponseListener() {

            @Override
            public void onSuccess(final Response response) {
           	mActivity.hideProgress();
              	// Gson needs the full generic type through TypeToken so the list elements
              	// deserialize as ZzlPromotionTicketInfo rather than maps.
              	Type listType = new TypeToken<Result<ArrayList<ZzlPromotionTicketInfo>>>() {}.getType(); 
		        Gson gson = new Gson();  
        		Result<ArrayList<ZzlPromotionTicketInfo>> result = gson.fromJson(response.getData().toString(), listType);  
        		if(result.getErrcode() == 0){
        			// The list is replaced only when the reply has entries; an empty reply goes to
        			// noCoupon.
        			if(result.getData().size()>0){
        				dataList.clear();
        				dataList.addAll(result.getData());
        				
        				// Each entry is the distance between a coupon's face value and the order
        				// total. Example: a total of 11000 with coupons of 2000 and 12000 gives
        				// 9000 and 1000, so minNum picks index 1.
        				ArrayList<Integer> mins = new ArrayList<Integer>();
        				int total = total_price * Integer.valueOf(item_num) + other_charges;
        				for(int i=0;i<dataList.size();i++){
        					mins.add(Math.abs(dataList.get(i).getFace_value() - total));
        				}
        				// -1 means no choice was made on the coupon screen; any other value is
        				// used as the index as it stands.
        				if(AppConstValues.selCouponItem == -1){
        					selCouponItem = minNum(mins);//默认选择最小的
        				}else{//如果刚从选择优惠券页面跳回来
        					selCouponItem = AppConstValues.selCouponItem;
        				}
        				setSelcoupon();
        			}else {
        				noCoupon();
        			}
        		}else{
        			// These two codes send the user to login and show the server message; every
        			// error code ends in the no-coupon display.
        			if(result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2){
         				mActivity.GoLogin();
         				showToast(result.getErrmsg());
         			}
        			noCoupon();
        		}	
            }

            @Override
            public void onError(Response response) {
            	mActivity.hideProgress();
	        	// Failures show the response data as a toast only when there is some.
	        	if(response.getData() != null){
	        		showToast(response.getData().toString());
	        	}
            }
        });
	}
	
	//获取钱包余额
	private void GetWalletBalance() {
		mActivity.showProgress();
		// Only the open id is sent; the balance is not tied to this project.
		ZzlUserWalletBalanceRequest zzlUserWalletBalanceRequest = new ZzlUserWalletBalanceRequest();
		zzlUserWalletBalanceRequest.setOpen_id(AppConstValues.open_id);

    	String content = JSON.toJSONString(zzlUserWalletBalanceRequest);
    	String getRequestUrl = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_WALLET_BALANCE, content);
    	HttpGeneranCmd mHttpCmd = new HttpGeneranCmd(getRequestUrl);
    	mHttpCmd.httpPost(content,new IResponseListener() {

            @Override
            public void onSuccess(final Response response) {
           	mActivity.hideProgress();
        		Type listType = new TypeToken<Result<ZzlUserWalletBalanceResponse>>() {}.getType(); 
		        Gson gson = new Gson();  
        		Result<ZzlUserWalletBalanceResponse> result = gson.fromJson(response.getData().toString(), listType);  
        		if(result.getErrcode() == 0){
        			// Storing the reply is what enables the wallet toggle in judgePayMoney.
        			balanceResponse = result.getData();
        			try {
						how_money_tx.setText("钱包余额："+StringHelper.changeF2Y2(balanceResponse.getBalance()+"")+"元");
					} catch (Exception e) {
						e.printStackTrace();
					}
        			// The initial tag is 1 (available, off) with a positive balance, otherwise 3
        			// (nothing to deduct).
        			if(balanceResponse.getBalance() >  0){
        				sel_money_bk.setTag(1);
		        		sel_money_bk.setBackgroundResource(R.drawable.deduction_money_bk1);
        			}else {
        				sel_money_bk.setTag(3);
		        		sel_money_bk.setBackgroundResource(R.drawable.deduction_money_bk3);
        			}
        			// Uses the coupon list only if the coupon reply has already filled it;
        			// otherwise the remainder is the full total.
        			if(dataList != null && dataList.size()>0){
        				int tp = total_price * Integer.valueOf(item_num);
        				int total_money = tp + other_charges - dataList.get(selCouponItem).getFace_value();
        				payment_tx.setText("-0.00元");
        				try {
							if(total_money >= 0){
								residue_payment_tx.setText(StringHelper.changeF2Y2(total_money+"")+"元");
							}else {
								residue_payment_tx.setText("0.00元");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
        			}else {
        				int total_money = total_price * Integer.valueOf(item_num) + other_charges;
        				//红包默认抵扣方式：不使用钱包
        				payment_tx.setText("-0.00元");
        				try {
		    				residue_payment_tx.setText(StringHelper.changeF2Y2(total_money+"")+"元");
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    			}
					}
        			
        			//默认抵扣方式：不使用钱包
        			mSelMoneyDataCallBack.onFinish(0, (total_price * Integer.valueOf(item_num)+other_charges));
        		}else{
        			// Unlike the coupon reply, the server message is shown for every error code,
        			// not only the login ones.
        			if(result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2){
         				mActivity.GoLogin();
         			}
        			showToast(result.getErrmsg());
        		}	
            }

            @Override
            public void onError(Response response) {
            	mActivity.hideProgress();
	        	if(response.getData() != null){
	        		showToast(response.getData().toString());
	        	}
            }
        });
	}
	
	private void noCoupon() {
		// Shows the no-coupon state, switches off any applied wallet deduction, and reports face
		// value 0 with id -1 plus the full total.
		try {
			discount_coupon_name.setText("暂时没有优惠券");
			minus_price.setText("0元");
			int price = total_price * Integer.valueOf(item_num);
			int num = price + other_charges;
			int coupon_num = (Integer)sel_money_bk.getTag();
			switch (coupon_num) {
			case 1:
				payment_tx.setText("-0.00元");
				break;
			// A wallet deduction that was computed against a coupon total no longer fits once the
			// coupon is gone, so it is switched off and reported as 0.
			case 2:
				//重新加载后同选中优惠券时一样，不使用钱包
				sel_money_bk.setTag(1);
				sel_money_bk.setBackgroundResource(R.drawable.deduction_money_bk1);
				payment_tx.setText("-0.00元");
				mSelMoneyDataCallBack.onFinish(0, num);
				break;
			case 3:
				payment_tx.setText("-0.00元");
				break;
			default:
				break;
			}
			int total_money = total_price * Integer.valueOf(item_num)+other_charges;
			// With no coupon, the remainder is the full order total.
			residue_payment_tx.setText(StringHelper.changeF2Y2(total_money+"")+"元");
			
			//返回总红包额，红包id，实得金额
			mSelNumDataCallBack.onFinish(0, -1, num);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the coupon at selCouponItem and reports it through the coupon listener. It then forces
	 * wallet deduction off and shows the remainder after the coupon, clamped at zero.
	 */
	private void setSelcoupon(){
		try {
			discount_coupon_name.setText(dataList.get(selCouponItem).getTitle()+StringHelper.changeF2Y(dataList.get(selCouponItem).getFace_value()+"")+"元");
			minus_price.setText("-"+StringHelper.changeF2Y(dataList.get(selCouponItem).getFace_value()+"")+"元");
			int price = total_price*Integer.valueOf(item_num)-dataList.get(selCouponItem).getFace_value();
			int num1 = price + other_charges;
			payment_tx.setText("-"+StringHelper.changeF2Y(num1+"")+"元");
			
			//返回总红包额，红包id，实得金额
			mSelNumDataCallBack.onFinish(dataList.get(selCouponItem).getFace_value(), dataList.get(selCouponItem).getId(),(total_price * Integer.valueOf(item_num)+other_charges));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: an 11000 total with a 3000 coupon leaves 8000; a 12000 coupon gives -1000,
		// shown as 0.00.
		int total_money = total_price * Integer.valueOf(item_num) + other_charges - dataList.get(selCouponItem).getFace_value();
		//默认选择最小的，则红包默认抵扣方式：不使用钱包
		sel_money_bk.setTag(1);
		sel_money_bk.setBackgroundResource(R.drawable.deduction_money_bk1);
		payment_tx.setText("-0.00元");
		mSelMoneyDataCallBack.onFinish(0, (total_price * Integer.valueOf(item_num)+other_charges));
		try {
			if(total_money >= 0){
				residue_payment_tx.setText(StringHelper.changeF2Y2(total_money+"")+"元");
			}else {
				residue_payment_tx.setText("0.00元");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the index of the first smallest value; ties keep the earlier index because the
	 * comparison is strict, and an empty list yields 0.
	 */
	private static int minNum(ArrayList<Integer> mins){
        int size = mins.size();
        int min = 0;
        for(int i=1;i<size;i++){
            if(mins.get(i) < mins.get(min)){
                min = i;
            }   
        }
        return min;
    }
	
}
