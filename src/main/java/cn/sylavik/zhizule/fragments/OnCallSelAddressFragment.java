/*
 * Builds the screen for placing a service call, where the user picks a consignee address and a
 * service item with a quantity, then opens SearchDevicesActivity with the item id and count. On
 * creation it fires two asynchronous HTTP POSTs: one loads the user's address list and writes the
 * chosen address into static AppConstValues fields, the other loads the service items into
 * itemDataList. Two layouts swap visibility: layout1 is the order form, and layout2 holds a wheel
 * for picking an item. The wheel listener and the click handler share SelItemPosition and
 * SelItemNum, and onResume shows whatever address the static fields hold when the fragment comes
 * back.
 */
package cn.sylavik.zhizule.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.activity.SearchDevicesActivity;
import cn.sylavik.zhizule.activity.SelAddressActivity;
import cn.sylavik.zhizule.base.BaseFragment;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.views.NumEditText;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlCustomerConsigeeListRequest;
import com.sylavik.contentle.interfaces.request.ZzlCustomerSaveConsigeeRequest;
import com.sylavik.contentle.interfaces.request.ZzlItemsListRequest;
import com.sylavik.contentle.interfaces.response.ZzlCommonAccountLoginResponse;
import com.sylavik.contentle.interfaces.response.ZzlCustomerConsigeeListResponse;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianAsItemsResponse;
import com.wheel.widget.adapters.AbstractWheelTextAdapter;
import com.wheel.widget.views.OnWheelChangedListener;
import com.wheel.widget.views.WheelView;

import java.lang.reflect.Type;
import java.util.ArrayList;

//叫单选择地址
public class OnCallSelAddressFragment extends BaseFragment  implements View.OnClickListener {
	private RelativeLayout address_layout; //选择用户收货地址布填
    private LinearLayout item_layout;     //选择服务项目布填
    private TextView item_info_tx;  //服务项目信息
    private TextView user_info_tx;//用户信息
    private LinearLayout   layout1;  //叫单主布填
    private RelativeLayout   layout2;        //选择服务项目主布填
    private Button on_call_btn;   //立即叫人
    private Button bk_btn;	  //返回按钮
    private NumEditText mNumEditText; 
    private WheelView sel_item; //选择服务项目
    private int maxTextSize = 14;
	private int minTextSize = 14;
	/**
	 * Index into both itemDataList and Strlist. The wheel listener updates it, and it is reused to
	 * put the wheel back on the same row when the picker reopens.
	 */
	private int SelItemPosition = 0;
    /**
     * Quantity sent as item_count. It is reset to the item's minimum on each wheel change and
     * recomputed from mNumEditText when ordering.
     */
    private int SelItemNum = 1;
	 private String currentSelStr = "";
	private TextView cancel_btn;   //取消按钮
	private TextView confirm_btn;  //确定按钮
	/**
	 * Display rows for the wheel, rebuilt from itemDataList each time the picker opens. The
	 * adapter constructor also assigns this field to the list it receives, which here is this same
	 * list.
	 */
	private ArrayList<String> Strlist = new ArrayList<String>(); 
	private ArrayList<ZzlTechnicianAsItemsResponse> itemDataList = new ArrayList<ZzlTechnicianAsItemsResponse>();   //结果集
	private SelTextAdapter mSelAdapter;
	/**
	 * Minimum order amount of the first loaded item, used as the starting quantity.
	 */
	private int min_item_num = 1;
	/**
	 * 0 until a consignee address is known, then 1. onResume or the address list load set it, and
	 * no code here sets it back to 0. It gates both opening the address screen and placing the
	 * order.
	 */
	private int Address_state = 0; 
	private View view;
	private ArrayList<ZzlCustomerConsigeeListResponse> dataList = new ArrayList<ZzlCustomerConsigeeListResponse>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view must be assigned before findViews, which looks up every child through it.
		view = inflater.inflate(R.layout.on_call_seladdress, container, false);
		findViews();
		// Both requests are asynchronous and each toggles the activity's progress indicator, so
		// their responses may arrive in either order.
		GetAddressListTask();
		GetProjectsTask();
		return view;
	}
	
	private void findViews() {
		address_layout = (RelativeLayout)view.findViewById(R.id.address_layout);
		item_layout = (LinearLayout)view.findViewById(R.id.item_layout);
		item_info_tx  = (TextView)view.findViewById(R.id.item_info_tx);
		user_info_tx = (TextView)view.findViewById(R.id.user_info_tx);    //用户地址信息
		layout1 = (LinearLayout)view.findViewById(R.id.layout1);   //主布局1
		layout2  = (RelativeLayout)view.findViewById(R.id.layout2); //选择服务选择主布局
		on_call_btn = (Button)view.findViewById(R.id.on_call_btn);    //立即叫人
		bk_btn  = (Button)view.findViewById(R.id.bk_btn);   //返回
		mNumEditText = (NumEditText)view.findViewById(R.id.num_edtext);
		sel_item = (WheelView)view.findViewById(R.id.sel_time);
		cancel_btn = (TextView)view.findViewById(R.id.cancel_btn);
		confirm_btn = (TextView)view.findViewById(R.id.confirm_btn);
		on_call_btn.setOnClickListener(this);
		address_layout.setOnClickListener(this);
		item_layout.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
		bk_btn.setOnClickListener(this);
		// Relies on the Strlist row at a given index describing the itemDataList entry at the same
		// index, because the wheel position is used directly as an itemDataList index.
		sel_item.addChangingListener(new OnWheelChangedListener() {
 			@Override
 			public void onChanged(WheelView wheel, int oldValue, int newValue) {
 				SelItemPosition = wheel.getCurrentItem();
 				String currentText = (String) mSelAdapter.getItemText(wheel.getCurrentItem());
 				setTextviewSize(currentText, mSelAdapter);
 				// Switching items resets both the edit field's minimum and the pending quantity to
 				// the new item's minimum order amount.
 				mNumEditText.setMinOrderNum(itemDataList.get(SelItemPosition).getMin_order_amount());
 				SelItemNum = itemDataList.get(SelItemPosition).getMin_order_amount();
 			}
 		});
	}

	 @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	            case R.id.address_layout:
	            	// The address screen opens only once an address is known; before that, taps
	            	// are ignored.
	            	if(Address_state == 1){
	            		Intent intent=new Intent();
	 		 		    intent.setClass(mActivity, SelAddressActivity.class);
	 		 		    startActivity(intent);			
	            	}
	                break;
	            case R.id.item_layout:
	            	layout1.setVisibility(View.GONE);//隐藏
	            	layout2.setVisibility(View.VISIBLE);//显示
	            	// Rows are rebuilt on every open. Duration is divided by 60 with integer
	            	// division, so 3600 shows as 60 and 90 shows as 1, and the price is passed as
	            	// a string through StringHelper.changeF2Y.
	            	Strlist.clear();
	            	for(int i=0 ; i < itemDataList.size();i++){
	            		// If building one row throws, the error is printed and that row is
	            		// skipped, which leaves Strlist shorter than itemDataList.
	            		try{
	            			Strlist.add(itemDataList.get(i).getName()+"(时间："+itemDataList.get(i).getDuration()/60+"分钟, 单价："+
	            					StringHelper.changeF2Y(itemDataList.get(i).getPrice()+"")+"元)");
	            		}catch(Exception e){
	            			e.printStackTrace();
	            		}
	            	}
	    			// A fresh adapter is created each time the picker opens, and setCurrentItem
	    			// restores the previously chosen row.
	    			mSelAdapter = new SelTextAdapter(mActivity, Strlist,SelItemPosition, maxTextSize, minTextSize);
	    			sel_item.setVisibleItems(5);
	    			sel_item.setViewAdapter(mSelAdapter);
	    			sel_item.setCurrentItem(SelItemPosition);
	                break;
	            case R.id.confirm_btn:
	            	layout1.setVisibility(View.VISIBLE);//显示
	            	layout2.setVisibility(View.GONE); //隐藏
	            	// The size check keeps a stale SelItemPosition from indexing past the end of
	            	// the list.
	            	if(itemDataList.size() > SelItemPosition){
	            		item_info_tx.setText(itemDataList.get(SelItemPosition).getName()+"(数量"+mNumEditText.getText()+")");
	            	}
	                break;
	            case R.id.bk_btn: 
	            	// The fragment removes itself by looking up its own class as the tag.
	            	removeFragment(findFragmentByTag(OnCallSelAddressFragment.class));
	                break; 
	            case R.id.on_call_btn: 
	            	//传递服务项目ID和数量
		 		    if(itemDataList!= null && itemDataList.size() >0 && Address_state == 1){
		 			   // For the first item, the quantity is raised to at least that item's
		 			   // minimum: with a minimum of 2 and field text "1", 2 is sent. Other items
		 			   // take the field text as is. Integer.valueOf throws NumberFormatException
		 			   // on empty or non-numeric text.
		 			   if(SelItemPosition ==0 && itemDataList!= null && itemDataList.size() >0){
		 				  SelItemNum = Math.max(itemDataList.get(0).getMin_order_amount(), Integer.valueOf(mNumEditText.getText()));
		 			  }else{
		 				 SelItemNum = Integer.valueOf(mNumEditText.getText());
		 			  }
		 		    	Intent intent=new Intent();
			 		    intent.setClass(mActivity, SearchDevicesActivity.class);
			 		    // The receiving activity reads these two extras by the keys item_id and
			 		    // item_count.
			 		    intent.putExtra("item_id", itemDataList.get(SelItemPosition).getId());
			 		    intent.putExtra("item_count", SelItemNum);
			 		    startActivity(intent);
		 		    }
	                 break;
	            case R.id.cancel_btn: 
	            	layout1.setVisibility(View.VISIBLE);//显示
	            	layout2.setVisibility(View.GONE); //隐藏
	                 break;
	            default:
	                break;
	        }
	    }
	
	 /**
	  * An empty SEL_USER_NAME means no consignee. Any other value, including null, since
	  * "".equals(null) is false, sets the flag and shows SEL_USER_ADDRESS.
	  */
	 @Override
		public void onResume() {
			super.onResume();
			//传递回来的地址
			if("".equals(AppConstValues.SEL_USER_NAME)){
				user_info_tx.setText("还没有收货人信息，请添加");
			}else{
				 Address_state = 1;
				 user_info_tx.setText(AppConstValues.SEL_USER_ADDRESS);
			}
		}
	    
	 /**
	  * Walks the adapter's created views and matches them by their text. Every view whose text
	  * equals the selected text gets maxTextSize, and the rest get minTextSize. Both sizes are 14
	  * here, so the result looks the same.
	  */
	 public void setTextviewSize(String curriteItemText,
				SelTextAdapter adapter) {
			ArrayList<View> arrayList = adapter.getTestViews();
			int size = arrayList.size();
			String currentText;
			for (int i = 0; i < size; i++) {
				TextView textvew = (TextView) arrayList.get(i);
				currentText = textvew.getText().toString();
				if (curriteItemText.equals(currentText)) {
					textvew.setTextSize(maxTextSize);
				} else {
					textvew.setTextSize(minTextSize);
				}
			}
		}
	 
	 /**
	  * Wheel adapter backed by the outer Strlist. Each row is inflated from on_call_sel_items, and
	  * its text goes into the tempValue view. The item count and each row's text are read live
	  * from Strlist on every call.
	  */
	 private class SelTextAdapter extends AbstractWheelTextAdapter {

				protected SelTextAdapter(Context context, ArrayList<String> list,
					int currentItem, int maxsize, int minsize) {
				super(context, R.layout.on_call_sel_items, 0, currentItem,
						maxsize, minsize);
				Strlist = list;
				setItemTextResource(R.id.tempValue);
			}

			@Override
			public View getItem(int index, View cachedView, ViewGroup parent) {
				return super.getItem(index, cachedView, parent);
			}

			@Override
			public int getItemsCount() {
				return Strlist.size();
			}

			@Override
			protected CharSequence getItemText(int index) {
				return Strlist.get(index) + "";
			}
		}
	 
	 
	//获取所有的可提供服务
		private void GetProjectsTask() {
			  // Requests page 1 with page size 100, so only that first page of items is asked for.
			  mActivity.showProgress();
			  ZzlItemsListRequest zzlSearchItemsRequest = new ZzlItemsListRequest();
			  zzlSearchItemsRequest.setPage_index(1);    //页码
			  zzlSearchItemsRequest.setParms(1);	   //固定值1
			  zzlSearchItemsRequest.setSort(1);
			  zzlSearchItemsRequest.setPage_size(100);//每页多少组
			  // fastjson serialises the request, and the same JSON string is used both to build
			  // the URL and as the POST body.
			  String request_json = JSON.toJSONString(zzlSearchItemsRequest);
	    	  String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_ITEMS_LIST,request_json);
			  HttpGeneranCmd cmd = new HttpGeneranCmd(url);
			  cmd.httpPost(request_json, new IResponseListener() {
				@Override
				public void onSuccess(Response response) {
					mActivity.hideProgress();
					 // The TypeToken keeps the nested generic type so Gson can build
					 // Result<ArrayList<...>> rather than raw maps.
					 Type type = new TypeToken<Result<ArrayList<ZzlTechnicianAsItemsResponse>>>() {}.getType();
					 Result<ArrayList<ZzlTechnicianAsItemsResponse>> result =new Gson().fromJson(response.getData().toString(), type);
					  // On success with data, the list is replaced and the first item is shown as
					  // the default with its minimum quantity. SelItemPosition is not reset here.
					  if(result.getErrcode() == 0 && result.getData() != null){
						  itemDataList.clear(); 
						  itemDataList.addAll(result.getData());
						  if(itemDataList!= null  && itemDataList.size() >0){
							   min_item_num = itemDataList.get(0).getMin_order_amount();
							   item_info_tx.setText(itemDataList.get(0).getName()+"(数量"+min_item_num+")");
							   SelItemNum = min_item_num;
						  }
					  }else{
						 // This branch also runs when errcode is 0 but data is null, and then it
						 // toasts errmsg.
						 showToast(result.getErrmsg());
					  }
				}

				@Override
				public void onError(Response response) {
					mActivity.hideProgress();
					// Error details are toasted only when the response carries data.
					if (response.getData() != null) {
						showToast(response.getData().toString());
					}
				}
			});
		}
		
		//用户收货地址列表
		private void GetAddressListTask() {
			mActivity.showProgress();
			ZzlCustomerConsigeeListRequest  zzlRequest = new ZzlCustomerConsigeeListRequest();
			// The list is fetched for the user identified by the static open_id, with page 1 and
			// size 100.
			zzlRequest.setOpen_id(AppConstValues.open_id);
			zzlRequest.setPage_index(1);
			zzlRequest.setPage_size(100);
			String request_json = JSON.toJSONString(zzlRequest);
	    	String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_ADDRESS_LIST,request_json);
			HttpGeneranCmd cmd = new HttpGeneranCmd(url);
			cmd.httpPost(request_json, new IResponseListener() {
				@Override
				public void onSuccess(Response response) {
					mActivity.hideProgress();
					Type type = new TypeToken<Result<ArrayList<ZzlCustomerConsigeeListResponse>>>() {
					}.getType();
					Result<ArrayList<ZzlCustomerConsigeeListResponse>> result = new Gson().fromJson(response.getData()
							.toString(), type);
					if (result!= null && result.getErrcode() == 0) {
						dataList.clear();
						dataList.addAll(result.getData());
						//先按照默认地址生成服务地址
						if(dataList!=null && dataList.size()>0){
							// The first entry marked addrdefault == 1 wins, and the loop stops
							// there. Its name, phone, id card, coordinates and address are copied
							// into the shared static fields that other screens and onResume read.
							for(int i = 0 ; i < dataList.size() ; i++){
								 if(dataList.get(i).getAddrdefault() == 1){
									 AppConstValues.SEL_USER_ADDRESS_ID = dataList.get(i).getUseradd_id();
									 AppConstValues.SEL_USER_NAME = dataList.get(i).getName();
									 AppConstValues.SEL_USER_PHONE = dataList.get(i).getMobile();
									 // The shown address is area_code, a space, then detaddress.
									 // For example, area code "A" and detail "B 12" give "A B 12".
									 AppConstValues.SEL_USER_ADDRESS = dataList.get(i).getArea_code()+" "+dataList.get(i).getDetaddress();
									 AppConstValues.ID_CARD = dataList.get(i).getIdentity_card_number();
									 Address_state = 1;
									 user_info_tx.setText(dataList.get(i).getArea_code()+" "+dataList.get(i).getDetaddress());
									 AppConstValues.SEL_LATITUDE = dataList.get(i).getLatitude();
									 AppConstValues.SEL_LONGITUDE = dataList.get(i).getLongitude();
									 break;
								 }
							}
						}
						//如果没有默认的，随便取一个为默认
						// The default loop above always overwrites the shared AppConstValues
						// fields. This fallback to entry 0 runs only while Address_state is still
						// 0. If onResume already found a name in AppConstValues and set the flag,
						// that address is kept.
						if(dataList != null && dataList.size()> 0 && Address_state ==0){
							Address_state = 1;
							 AppConstValues.SEL_USER_ADDRESS_ID = dataList.get(0).getUseradd_id();
							 AppConstValues.SEL_USER_NAME = dataList.get(0).getName();
							 AppConstValues.SEL_USER_PHONE = dataList.get(0).getMobile();
							 AppConstValues.SEL_USER_ADDRESS = dataList.get(0).getArea_code()+" "+dataList.get(0).getDetaddress();
							 AppConstValues.ID_CARD = dataList.get(0).getIdentity_card_number();
							 user_info_tx.setText(dataList.get(0).getArea_code()+" "+dataList.get(0).getDetaddress());
							 AppConstValues.SEL_LATITUDE = dataList.get(0).getLatitude();
							 AppConstValues.SEL_LONGITUDE = dataList.get(0).getLongitude();
						}
					}else{
						// Login-related error codes send the user to log in. NO_DATA instead
						// offers to create an address from the current location.
						if (result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2) {
							mActivity.GoLogin();
						}else if(result.getErrcode() == AppConstValues.NO_DATA){
							//询问是否用当前位置作为服务地址
							showDialog("温馨提示", "您还没有服务地址，是否用当前位置为服务地址？", "取消", "确定",
									new View.OnClickListener() {
							    		@Override
							    		public void onClick(View v) {
							    			hideDialog();
							    		}
							    	}, new View.OnClickListener() {
							    		@Override
							    		public void onClick(View v) {
							    	    	hideDialog();
							    	    	// Confirming saves the current location as an address.
							    	    	// The save's success callback then reloads this list.
							    	    	AddAddressTask();
							    		}
							    	});
							user_info_tx.setText("还没有收货人信息，请添加");
						}
						// The toast runs in every non-success case, including after the login
						// redirect and alongside the NO_DATA dialog.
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
		
		//添加收货地址
		private void AddAddressTask() {
			// Saves a consignee named "用户" built from the static phone number, current address and
			// coordinates. It is marked addrdefault 0, so on the reload it can be picked only
			// through the entry-0 fallback.
			mActivity.showProgress();
			ZzlCustomerSaveConsigeeRequest  zzlSaveConsigeeRequest = new ZzlCustomerSaveConsigeeRequest();
			zzlSaveConsigeeRequest.setOpen_id(AppConstValues.open_id);
			zzlSaveConsigeeRequest.setName("用户");
			zzlSaveConsigeeRequest.setMobile(AppConstValues.phonenum);
			zzlSaveConsigeeRequest.setArea_code(AppConstValues.NowAddress);
			zzlSaveConsigeeRequest.setDetaddress(AppConstValues.NowDetailAddress);
			zzlSaveConsigeeRequest.setLatitude(AppConstValues.LATITUDE);
			zzlSaveConsigeeRequest.setLongitude(AppConstValues.LONGITUDE);
			zzlSaveConsigeeRequest.setAddrdefault(0);
			String request_json = JSON.toJSONString(zzlSaveConsigeeRequest);
	    	String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DO_SAVE_MYADDRESS,request_json);
			HttpGeneranCmd cmd = new HttpGeneranCmd(url);
			cmd.httpPost(request_json, new IResponseListener() {
				@Override
				public void onSuccess(Response response) {
					mActivity.hideProgress();
					Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {
					}.getType();
					Result<ZzlCommonAccountLoginResponse> result = new Gson().fromJson(response.getData()
							.toString(), type);
					// Success reloads the address list. Login errors redirect, and any other error
					// code ends here without a message.
					if (result.getErrcode() == 0) {
						GetAddressListTask();
					}else if (result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2) {
						mActivity.GoLogin();
					}
				}

				@Override
				public void onError(Response response) {
					// As in the other requests, the progress indicator is hidden before any error
					// text is shown.
					mActivity.hideProgress();
					if (response.getData() != null) {
						showToast(response.getData().toString());
					}
				}
			});
		}
}
