/*
 * Shows the signed-in user's delivery addresses in a swipe-to-delete list, and lets the user open
 * an address for details, add a new one or delete one. Every onResume, pull-up load-more and
 * refresh calls GetListTask, which posts a paged request and merges the JSON result into dataList,
 * the single list that AddressAdapter renders. A row's right-hand panel sets selNum and index and
 * then calls DeleteAddress, which removes that entry from dataList when the server confirms. A
 * broadcast listener set up at view creation fills a slide-in message banner, records the message
 * type and id, and hides the banner after five seconds.
 */
package cn.sylavik.zhizule.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.activity.ADailyReadingDetailsActivity;
import cn.sylavik.zhizule.activity.AddAddressActivity;
import cn.sylavik.zhizule.activity.MyAddressDetailsActivity;
import cn.sylavik.zhizule.activity.OrderSucceedActivity;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.base.BaseFragment;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.utils.DateUtil;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.VibratorUtil;
import cn.sylavik.zhizule.views.XDelListView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlCustomerConsigeeListRequest;
import com.sylavik.contentle.interfaces.request.ZzlCustomerDeleteConsigeeRequest;
import com.sylavik.contentle.interfaces.response.ZzlCommonAccountLoginResponse;
import com.sylavik.contentle.interfaces.response.ZzlCustomerConsigeeListResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 地址管理界面
 */
public class MyAddressFragment extends BaseFragment implements XDelListView.IXListViewListener,OnClickListener{
	/**
	 * Root of the inflated layout; findViews and the banner setup both look up children through
	 * it, so it must be assigned before they run.
	 */
	private View view;
	private XDelListView mXListView;
	private AddressAdapter addressAdapter;
	private ImageView  unknown_page,menu_btn,back_btn;
	/**
	 * Position of the row last tapped or swiped; DeleteAddress reads the address id from this
	 * position.
	 */
	private int selNum=0;
	/**
	 * Set from the "classname" argument; the value "main" shows the menu button and hides the back
	 * button.
	 */
	private String classname="";
	
	/**
	 * Backing list for AddressAdapter; later pages are appended to it and it is cleared when page
	 * 1 comes back.
	 */
	private ArrayList<ZzlCustomerConsigeeListResponse> dataList = new ArrayList<ZzlCustomerConsigeeListResponse>();
	private int pageIndex=AppConstValues.page_index,pageSize=AppConstValues.page_size;
	/**
	 * Position removed from dataList after a delete succeeds; it is -1 whenever no delete is
	 * pending.
	 */
	private int index=-1;
	
	/**
	 * Width given to each row's delete panel, read from the list once the adapter is attached.
	 */
	private int mRightWidth = 0;
	/**
	 * Id carried by the latest broadcast message, sent as an extra when the banner is tapped.
	 */
	protected int Cid=-1;
	protected int Mytype=-1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.my_address, container,
				false);
		
		findViews();

		addressAdapter = new AddressAdapter();
		mXListView.setAdapter(addressAdapter);
		
		// getArguments() must not be null here, so this fragment needs to be created with an
		// arguments bundle.
		classname =getArguments().getString("classname");
		if(classname !=null && classname.length()>0 && "main".equals(classname)){
			back_btn.setVisibility(View.GONE);
			menu_btn.setVisibility(View.VISIBLE);
		}else{
			back_btn.setVisibility(View.VISIBLE);
			menu_btn.setVisibility(View.GONE);
		}
		
		// The width is read after the adapter is set and before any row is bound, so getView can
		// size every delete panel the same.
		mRightWidth = mXListView.getRightViewWidth();
		
		mXListView.setXListViewListener(this);
		
		mXListView.setPullLoadEnable(true);
		// Only pull-up load-more is enabled; the list reloads from page one in onResume instead of
		// by pull-to-refresh.
		mXListView.setPullRefreshEnable(false);
		addBroadcasereriviceOnLister();
		return view;
	}
	
	
	private void findViews(){
		mXListView = (XDelListView)view.findViewById(R.id.listview);
		unknown_page = (ImageView) view.findViewById(R.id.unknown_page);
		menu_btn = (ImageView) view.findViewById(R.id.menu_btn);
		back_btn = (ImageView) view.findViewById(R.id.back_btn);
		
		view.findViewById(R.id.title_lift_layout).setOnClickListener(this);
		view.findViewById(R.id.add_layout).setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_lift_layout:
			// The header tap closes the fragment only when the back button is showing, that is,
			// when classname is not "main".
			if(back_btn.isShown())
				removeFragment(mFragment);
			break;
		case R.id.add_layout:
			// An empty open_id counts as signed out; adding, loading and deleting all send the
			// user to GoLogin in that case.
			if(!"".equals(AppConstValues.open_id)){
				Intent intent = new Intent();
				intent.setClass(mActivity, AddAddressActivity.class);
				startActivity(intent);
			}else{
				mActivity.GoLogin();
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onRefresh() {
		// Page size and index go back to their starting values, so the next response clears
		// dataList before it is added to.
		pageSize=AppConstValues.page_size;
		pageIndex=AppConstValues.page_index;
		if(!"".equals(AppConstValues.open_id)){
			GetListTask();	
		}else{
			mActivity.GoLogin();
		}
		// The list's refresh and load-more indicators stop as soon as the request is sent, not
		// when the response arrives.
		onLoad();
	}
	
	@Override
	public void onLoadMore() {
		// The page number moves forward before the request is sent; it stays moved forward even if
		// the request fails.
		pageIndex++;
		if(!"".equals(AppConstValues.open_id)){
			GetListTask();	
		}else{
			mActivity.GoLogin();
		}
		onLoad();
	}
	
	private void onLoad() {
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		mXListView.setRefreshTime(DateUtil.getNowDate());
	}
	
	/**
	 * Posts open_id, pageIndex and pageSize as JSON to the address-list endpoint and updates
	 * dataList, the adapter and the empty-page image from the response.
	 */
	private void GetListTask() {
		mActivity.showProgress();
		ZzlCustomerConsigeeListRequest consigeeListRequest = new ZzlCustomerConsigeeListRequest();
		consigeeListRequest.setOpen_id(AppConstValues.open_id);
		consigeeListRequest.setPage_index(pageIndex);
		consigeeListRequest.setPage_size(pageSize);
		final String request_json = JSON.toJSONString(consigeeListRequest);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_ADDRESS_LIST, request_json);
		HttpGeneranCmd httpCmd = new HttpGeneranCmd(url);
		httpCmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ArrayList<ZzlCustomerConsigeeListResponse>>>() {
				}.getType();
				// Parses response.getData() as Result<ArrayList<ZzlCustomerConsigeeListResponse>>;
				// the TypeToken keeps the generic element type that Gson needs.
				Result<ArrayList<ZzlCustomerConsigeeListResponse>> result = new Gson().fromJson(response.getData().toString(),type);
				if(result != null && result.getErrcode()==0){
					mXListView.mIsHorizontal = false;
					mXListView.mIsShown=false;
					mXListView.setVisibility(View.VISIBLE);
					unknown_page.setVisibility(View.GONE);
					// Only page 1 replaces the list; any other page is appended after the rows
					// already held.
					if(pageIndex == 1)dataList.clear();
					// A short page means there is no more data. For example, with a pageSize of 10
					// and 7 rows returned, load-more turns off; with 10 returned it stays on.
					if(result.getData().size() < pageSize){
						mXListView.setPullLoadEnable(false);
					}else{
						mXListView.setPullLoadEnable(true);
					}
					dataList.addAll(result.getData());
					
					// When the list has rows, a new adapter is attached in place of notifying the
					// old one; an empty list shows the unknown_page image.
					if(dataList !=null && dataList.size()>0){
						addressAdapter = new AddressAdapter();
						mXListView.setAdapter(addressAdapter);
					}else{
						addressAdapter.notifyDataSetChanged();
						mXListView.setVisibility(View.GONE);
						unknown_page.setVisibility(View.VISIBLE);
					}
				}
				else{
					// These two error codes send the user to sign in; the branch below still runs
					// after that.
					if(result != null && (result.getErrcode()==AppConstValues.ERRCODE1 || result.getErrcode()==AppConstValues.ERRCODE2)){
						mActivity.GoLogin();
					}
					// A failure on the first page leaves nothing to show; a failure on a later
					// page keeps the rows already loaded and only turns off load-more.
					if(pageIndex == 1){
						dataList.clear();
						mXListView.setVisibility(View.GONE);
						unknown_page.setVisibility(View.VISIBLE);
					}
					if(addressAdapter!=null)
					addressAdapter.notifyDataSetChanged();
					mXListView.setPullLoadEnable(false);
				}
			}

			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				// Transport errors show a toast and the empty page only when the response has
				// data; otherwise the list is left as it was.
				if(response.getData()!=null){
					showToast(response.getData().toString());
					mXListView.setVisibility(View.GONE);
					unknown_page.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	
	
	/**
	 * Sends a delete request for the address at selNum; on success it removes the entry at index,
	 * so both fields must point to the same row, as the row's delete panel sets them.
	 */
	private void DeleteAddress() {
		mActivity.showProgress();
		ZzlCustomerDeleteConsigeeRequest customerDeleteConsigeeRequest =new ZzlCustomerDeleteConsigeeRequest();
		customerDeleteConsigeeRequest.setOpen_id(AppConstValues.open_id);
		customerDeleteConsigeeRequest.setUseradd_id(dataList.get(selNum).getUseradd_id());
		final String request_json = JSON.toJSONString(customerDeleteConsigeeRequest);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DO_DET_MYADDRESS, request_json);
		HttpGeneranCmd httpCmd = new HttpGeneranCmd(url);
		httpCmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {
				}.getType();
				Result<ZzlCommonAccountLoginResponse> result = new Gson().fromJson(response.getData().toString(),type);
				if(result != null && result.getErrcode()==0){
					showToast("删除成功");
					// index is used here, not selNum; both are reset right after the removal so
					// that a stale position is not reused.
					dataList.remove(index);
					addressAdapter.notifyDataSetChanged();
					selNum=0;
					index=-1;
					// Deleting the last address switches the view to the empty-page image.
					if(dataList.size()==0){
						mXListView.setVisibility(View.GONE);
						unknown_page.setVisibility(View.VISIBLE);
					}
				}else if(result != null && (result.getErrcode()==AppConstValues.ERRCODE1 || result.getErrcode()==AppConstValues.ERRCODE2)){
					showToast(result.getErrmsg());
					mActivity.GoLogin();
				}else if(result != null){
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
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Every time the fragment resumes, it reloads from the first page, so addresses added or
		// edited in other activities appear on return.
		pageSize=AppConstValues.page_size;
		pageIndex=AppConstValues.page_index;
		if(!"".equals(AppConstValues.open_id)){
			GetListTask();	
		}else{
			mXListView.setVisibility(View.GONE);
			mActivity.GoLogin();
		}
	}

	
	/**
	 * Binds dataList rows; it reads the outer fragment's fields and is rebuilt whenever
	 * GetListTask gets a non-empty list.
	 */
	private class AddressAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final AddressHolder addressHolder;
			// A recycled view with no AddressHolder tag is inflated again, so a row is never bound
			// without its child views.
			if (convertView == null || convertView.getTag() == null) {
				addressHolder = new AddressHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.address_item, null);
				
				addressHolder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
				addressHolder.name_tx = (TextView) convertView.findViewById(R.id.name_tx);
				addressHolder.phone_tx = (TextView) convertView.findViewById(R.id.phone_tx);
				addressHolder.address_tx = (TextView) convertView.findViewById(R.id.address_tx);
				addressHolder.sel_ico = (ImageView) convertView.findViewById(R.id.sel_ico);
				addressHolder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
				
				convertView.setTag(addressHolder);		
			}else{
				addressHolder = (AddressHolder) convertView.getTag();
			}
			
			// The delete panel's width is set again on every bind, because recycled rows may have
			// held another layout.
			LayoutParams rightParams = new LayoutParams(mRightWidth,LayoutParams.MATCH_PARENT);
			addressHolder.item_right.setLayoutParams(rightParams);
			
			// An addrdefault value of 1 marks the default address, shown with the highlighted
			// background, white text and the selection icon; other rows get black text and a
			// hidden icon.
			if(dataList.get(position).getAddrdefault() ==1){
				addressHolder.item_layout.setBackgroundResource(R.drawable.address_bk);
				addressHolder.name_tx.setTextColor(Color.WHITE);
				addressHolder.phone_tx.setTextColor(Color.WHITE);
				addressHolder.address_tx.setTextColor(Color.WHITE);
				addressHolder.sel_ico.setVisibility(View.VISIBLE);
			}else{
				addressHolder.item_layout.setBackgroundResource(0);
				addressHolder.name_tx.setTextColor(Color.BLACK);
				addressHolder.phone_tx.setTextColor(Color.BLACK);
				addressHolder.address_tx.setTextColor(Color.BLACK);
				addressHolder.sel_ico.setVisibility(View.INVISIBLE);
			}
			
			addressHolder.name_tx.setText(dataList.get(position).getName());
			addressHolder.phone_tx.setText(dataList.get(position).getMobile());
			// The address line is the area code and the detailed address joined by one space; the
			// same text is stored in SEL_USER_ADDRESS on tap.
			addressHolder.address_tx.setText(dataList.get(position).getArea_code()+" "+dataList.get(position).getDetaddress());
			
			addressHolder.item_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a row stores its text in the global SEL_USER_* fields and opens the
					// details screen with the row's fields as extras.
					selNum=position;
					AppConstValues.SEL_USER_NAME=addressHolder.name_tx.getText().toString();
					AppConstValues.SEL_USER_PHONE=addressHolder.phone_tx.getText().toString();
					AppConstValues.SEL_USER_ADDRESS=addressHolder.address_tx.getText().toString();
					addressAdapter.notifyDataSetChanged();
					
					Intent intent = new Intent();
					intent.setClass(mActivity, MyAddressDetailsActivity.class);
					
					intent.putExtra("username", addressHolder.name_tx.getText().toString());
					intent.putExtra("phone_number", addressHolder.phone_tx.getText().toString());
					intent.putExtra("area_code",dataList.get(selNum).getArea_code().toString());
					intent.putExtra("detaddress",dataList.get(selNum).getDetaddress().toString());
					intent.putExtra("username", addressHolder.name_tx.getText().toString());
					intent.putExtra("latitude", dataList.get(selNum).getLatitude());
					intent.putExtra("longitude", dataList.get(selNum).getLongitude());
					intent.putExtra("useradd_id", dataList.get(selNum).getUseradd_id());
					intent.putExtra("addrdefault", dataList.get(position).getAddrdefault());
					startActivity(intent);
				}
			});
			
			addressHolder.item_right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selNum=position;
					if (mXListView != null){
						// Both positions are set before DeleteAddress runs: selNum picks the id to
						// send and index picks the entry to remove when the request succeeds.
						index=position;
						if(!"".equals(AppConstValues.open_id)){
							DeleteAddress();
						}else{
							mActivity.GoLogin();
						}
					}
				}
			});
			
			// Every bound row is passed to mXListView.hiddenView before it is returned.
			mXListView.hiddenView(convertView);
			
			return convertView;
		}
		
	}

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip the findViewById calls.
	 */
	private class AddressHolder {
		RelativeLayout item_layout;
		TextView name_tx,phone_tx,address_tx;
		ImageView sel_ico;
		RelativeLayout item_right;
	}
	
	
	
	/**
	 * Banner views used by addBroadcasereriviceOnLister; they are looked up through view, so the
	 * method runs only after inflation.
	 */
	protected LinearLayout message_layout;
	private ImageView close_btn;
	private TextView order_message_text1;
	// 信息栏
		protected void addBroadcasereriviceOnLister() {
			// Wires the close button and a tap action for the banner, and registers a callback on
			// the host activity that fills the banner when a broadcast arrives.
			message_layout = (LinearLayout) view.findViewById(R.id.message_layout);
			close_btn = (ImageView) view.findViewById(R.id.close_btn);
			order_message_text1 = (TextView) view.findViewById(R.id.order_message_text1);
			close_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					message_layout.setVisibility(View.GONE);

				}
			});
			// 跳转 调用者可实现
			message_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tap action depends on the type stored by the last broadcast: types 3 and
					// 4 open the order or reading screen with Cid, and the other types do nothing.
					switch (Mytype) {
					case 1://在此处填写 活动详情界面
						break;
					case 2://在此处填写 系统公告界面
						break;
					case 3:// 订单界面
					{
						Intent orderIntent = new Intent(mActivity,OrderSucceedActivity.class);
						orderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						orderIntent.putExtra("order_id", Cid);
						orderIntent.putExtra("classname", "Push");
						startActivity(orderIntent);
					}
						break;
					case 4:// 资讯详情界面(每日阅读)
					{
						Intent dailyIntent = new Intent(mActivity,ADailyReadingDetailsActivity.class);
						dailyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						dailyIntent.putExtra("informa_id", Cid);
						startActivity(dailyIntent);
					}
						break;
					default:
						break;
					}

				}
			});
			// Registering this callback on mActivity means the banner updates only while this
			// fragment's callback is the one set there.
			mActivity.setOrder_BoradCastReceiver_Lister(new BaseActivity.Order_BoradCastReceiver_Lister() {
				@Override
				public void Onclick(int type, int id, int face_value) {
					
					// Type and id are stored before the text is chosen, so a later banner tap acts
					// on the most recent message.
					Mytype = type;
					Cid = id;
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
					// Type 5 shows a coupon message using face_value passed through
					// StringHelper.changeF2Y; if that throws, the trace is printed and the
					// previous text stays.
					case 5:
						try {
							order_message_text1.setText("恭喜您获得一张"
									+ StringHelper.changeF2Y("" + face_value)
									+ "元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}

					// The banner is shown with the message_rotate_in animation whatever the type,
					// and a runnable posted for 5000 ms hides it again.
					message_layout.setVisibility(View.VISIBLE);
					Animation anim = AnimationUtils.loadAnimation(mContext,
							R.anim.message_rotate_in);
					message_layout.setAnimation(anim);
					// 5秒隐藏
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
