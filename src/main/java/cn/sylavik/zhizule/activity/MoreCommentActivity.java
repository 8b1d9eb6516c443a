/*
 * Shows a paged list of comments for the news item whose id comes from the launching intent, and
 * lets the user post a new comment to it. onCreate binds the views, loads the first page and
 * installs a push-message banner. GetCommentListTask sends informa_id, pageIndex and pageSize as
 * JSON. On success it replaces or extends dataList and binds a fresh CommentAdapter. Refresh and
 * load-more only change pageIndex before calling it. CommentTask posts the edit text, and once the
 * server accepts it, clears the list and reloads from the first page.
 */
package cn.sylavik.zhizule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.utils.DateUtil;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.VibratorUtil;
import cn.sylavik.zhizule.views.KeyboardLayout;
import cn.sylavik.zhizule.views.XListView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlCustomerCommentOnNewsRequest;
import com.sylavik.contentle.interfaces.request.ZzlSaveCustomerCommentOnNewsRequest;
import com.sylavik.contentle.interfaces.response.ZzlCommonAccountLoginResponse;
import com.sylavik.contentle.interfaces.response.ZzlCustomerCommentOnNewsResponse;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MoreCommentActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
	private XListView listview;
	private SimpleDateFormat format1;
	private TextView title_tx;
	private EditText reply_tx;
	private RelativeLayout submit_btn;
	private KeyboardLayout keyboardLayout;
	private int informa_id;
	/**
	 * Kept in step with the reply text by the text watcher and the keyboard listener; onClick only
	 * submits while this is true.
	 */
	private boolean  CanOrNotSubmit = false;
	/**
	 * The page last requested. onLoadMore advances it before loading, and the callback steps it
	 * back when that page is empty or fails, so a retry asks for the same page.
	 */
	public int pageIndex = AppConstValues.page_index;
	public int pageSize = AppConstValues.page_size;
	private ArrayList<ZzlCustomerCommentOnNewsResponse> dataList = new ArrayList<ZzlCustomerCommentOnNewsResponse>();
	protected LinearLayout message_layout;
	private TextView order_message_text1;
	private ImageView close_btn;
	/**
	 * Cid and Mytype hold the id and type of the latest broadcast message and are read when the
	 * banner is tapped; both stay -1 until a message arrives.
	 */
	protected int Cid = -1;
	protected int Mytype = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_comment);
		// Used by the adapter to turn each comment's create_time into text.
		format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		findViews();
		// Becomes -1 when the extra is missing; the list request is still sent with that value.
		informa_id = this.getIntent().getIntExtra("informa_id", -1);
		// Must follow findViews, because the response callback writes to title_tx and listview.
		GetCommentListTask();
		addBroadcasereriviceOnLister();
	}

	private void findViews(){
		listview = (XListView) findViewById(R.id.listview);
		title_tx = (TextView) findViewById(R.id.title_tx);
		reply_tx = (EditText) findViewById(R.id.reply_tx);
		submit_btn = (RelativeLayout) findViewById(R.id.submit_btn);
		keyboardLayout = (KeyboardLayout) findViewById(R.id.keyboardLayout);
		findViewById(R.id.title_lift_layout).setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);   //可以加载更多
		listview.setPullRefreshEnable(true);   //可以刷新
		reply_tx.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {	
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text enables submit, including text that is only spaces, even
				// though CommentTask trims the content before sending.
				String reply_content = reply_tx.getText().toString();
				if(reply_content!=null){
					if(!"".equals(reply_content)){
						submit_btn.setBackgroundResource(R.drawable.reply_submit_bk2);
						CanOrNotSubmit = true;
					}else{
						submit_btn.setBackgroundResource(R.drawable.reply_submit_bk1);
						CanOrNotSubmit = false;
					}	
				}
							
			}
		});
		
		keyboardLayout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {

            public void onKeyBoardStateChange(int state) {
                switch (state) {
                case KeyboardLayout.KEYBOARD_STATE_SHOW:
                    // The button is only made visible here; the hide branch below recolours it but
                    // never hides it.
                    submit_btn.setVisibility(View.VISIBLE);
                    break;
                case KeyboardLayout.KEYBOARD_STATE_HIDE:
                    // The else branch leaves CanOrNotSubmit alone; the text watcher already
                    // cleared it when the text became empty.
                    String reply = reply_tx.getText().toString();
                    if ((reply != null) && (!"".equals(reply)) && (reply.length() > 0)) {
						submit_btn.setBackgroundResource(R.drawable.reply_submit_bk2);
						CanOrNotSubmit = true;
					}else{
						submit_btn.setBackgroundResource(R.drawable.reply_submit_bk1);
					}
                    break;
                }
            }
        });
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_lift_layout:
			finish();
			break;
		case R.id.submit_btn:
			if(CanOrNotSubmit){
				// An empty open_id is treated as not logged in, so the user is sent to login
				// instead of posting.
				if(!"".equals(AppConstValues.open_id)){
					CommentTask();
				}else{
					GoLogin();
				}	
			}
			break;
		default:
			break;
		}	
	}

	//获取评论列表
		private void GetCommentListTask(){
			// The progress indicator is hidden in both the success and the error callback.
			mActivity.showProgress();
			ZzlCustomerCommentOnNewsRequest  request = new ZzlCustomerCommentOnNewsRequest();
			request.setInforma_id(informa_id);
			request.setPage_index(pageIndex);
			request.setPage_size(pageSize);
			String request_json = JSON.toJSONString(request);
			// The request URL is built by RequestParamUtils from the same JSON that is posted as
			// the body.
			String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_COMMENT_LIST, request_json);
			HttpGeneranCmd cmd = new HttpGeneranCmd(url);
			cmd.httpPost(request_json, new IResponseListener() {
				@Override
				public void onSuccess(Response response) {
					mActivity.hideProgress();
					// The anonymous TypeToken subclass keeps the generic type, so Gson builds a
					// Result holding a list of comments rather than raw maps.
					Type type = new TypeToken<Result<ArrayList<ZzlCustomerCommentOnNewsResponse>>> () {}.getType();
		 			Result<ArrayList<ZzlCustomerCommentOnNewsResponse>> result = new Gson().fromJson(response.getData().toString(), type);
		 			if(result.getErrcode() == 0){
		 				// Page 1 replaces the list, so refresh and the reload after posting drop
		 				// the old rows; later pages append.
		 				if(pageIndex == 1){
		 					dataList.clear();
		 					dataList.addAll(result.getData());
		 				}else{
		 					if (result.getData().size() > 0) {
		 						dataList.addAll(result.getData());
							}else{
								// An empty later page means nothing more to show, so the index is
								// stepped back.
								pageIndex--;
							}
		 				}
		 				title_tx.setText("评论("+result.getTotal()+")");
		 				// Load-more stays on until the pages fetched cover the total. With a page
		 				// size of 10 and a total of 25, page 2 gives 20 < 25 and stays enabled,
		 				// while page 3 gives 30 >= 25 and disables it.
		 				if(result.getTotal() <= (pageIndex * pageSize)){
			 				listview.setPullLoadEnable(false);
		 				}else{
		 					listview.setPullLoadEnable(true); 
		 				}
		 				// The adapter reads dataList directly, so binding a new one is what makes
		 				// the list show the changed rows.
		 				if (dataList != null && dataList.size() > 0) {
		 					CommentAdapter commentAdapter = new CommentAdapter();
		 					listview.setAdapter(commentAdapter);
						}
		 			}else{
						// These two error codes also send the user to login; the error message is
						// still shown.
						if(result.getErrcode() == AppConstValues.ERRCODE1
							|| result.getErrcode() == AppConstValues.ERRCODE2){
							mActivity.GoLogin();
						}
		 				// Undoes the increment made by onLoadMore; page 1 is never decremented.
		 				if(pageIndex != 1){
		 					pageIndex--;
		 				}
		 				listview.setPullLoadEnable(false);
						showToast(result.getErrmsg());
					}
				}

				public void onError(Response response) {
					mActivity.hideProgress();
					// Only shows a message when the error response carries data.
					if(response.getData() != null){
						showToast(response.getData().toString());
					}
				}
			});
		}
		/**
		 * Holds one row's views and is stored as that row's tag, so recycled rows skip
		 * findViewById.
		 */
		private class ViewHolder {	
			TextView content_tx;
			TextView phone_tx;
			TextView time_tx;
		}
		private class CommentAdapter extends BaseAdapter{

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
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				// A convert view without a tag is inflated again rather than cast.
				if (convertView == null || convertView.getTag() == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item_layout, null);
					viewHolder.content_tx = (TextView) convertView.findViewById(R.id.content_tx);
					viewHolder.phone_tx = (TextView) convertView.findViewById(R.id.phone_tx);
					viewHolder.time_tx = (TextView) convertView.findViewById(R.id.time_tx);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
	
				viewHolder.content_tx.setText(dataList.get(position).getContent());
				String phoneNum = dataList.get(position).getCellphone();
				// Numbers of 11 or more characters keep the first three and characters 7 to 10,
				// e.g. "13812345678" becomes "138****5678"; anything past the eleventh is dropped,
				// and shorter or null values are shown unchanged.
				viewHolder.phone_tx.setText(phoneNum == null || phoneNum.length() < 11 ? phoneNum : phoneNum.substring(0,3)+"****"+phoneNum.substring(7,11));
				// create_time is taken as epoch milliseconds.
				String create_time = format1.format(new Date(dataList.get(position).getCreate_time()));
				viewHolder.time_tx.setText(create_time);
				return convertView;
			}
		}

	//提交评论
		private void CommentTask(){
			mActivity.showProgress();
			ZzlSaveCustomerCommentOnNewsRequest  request = new ZzlSaveCustomerCommentOnNewsRequest();
			request.setOpen_id(AppConstValues.open_id);
			request.setInforma_id(informa_id);
			request.setContent(reply_tx.getText().toString().trim());
			String request_json = JSON.toJSONString(request);
			String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DO_SAVE_COMMENT, request_json);
			HttpGeneranCmd cmd = new HttpGeneranCmd(url);
			cmd.httpPost(request_json, new IResponseListener() {
				@Override
				public void onSuccess(Response response) {
					mActivity.hideProgress();
					Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>> () {}.getType();
		 			Result<ZzlCommonAccountLoginResponse> result = new Gson().fromJson(response.getData().toString(), type);
		 			if(result.getErrcode() == 0){
		 				reply_tx.setText("");
		 				showToast("已成功提交评论");
		 				// peekDecorView returns null before the window's decor exists, so the
		 				// keyboard is only hidden when there is a window to take the token from.
		 				View view = getWindow().peekDecorView();
		 				if (view != null){
		 					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		 				}
		 				// The list is emptied and pageIndex reset before reloading, so the new
		 				// first page replaces the old rows and includes the comment just posted.
		 				dataList.clear();
		 				listview.setAdapter(new CommentAdapter());
		 				pageIndex = AppConstValues.page_index;
		 				GetCommentListTask();
		 			}else{
						if(result.getErrcode() == AppConstValues.ERRCODE1 
							|| result.getErrcode() == AppConstValues.ERRCODE2){
							mActivity.GoLogin();
						}
						showToast(result.getErrmsg());
					}
				}

				public void onError(Response response) {
					mActivity.hideProgress();
					if(response.getData() != null){
						showToast(response.getData().toString());
					}
				}
			});
		}

		@Override
		public void onRefresh() {
			// Refresh restores the default page size and index, so the result replaces the list.
			pageSize = AppConstValues.page_size;
			pageIndex = AppConstValues.page_index;
			GetCommentListTask();
			// onLoad runs as soon as GetCommentListTask returns, not when the response arrives.
			onLoad();
			
		}

		@Override
		public void onLoadMore() {
			// The callback rolls this back if the page is empty or the request fails.
			pageIndex = pageIndex + 1;
			GetCommentListTask();
			onLoad();
		}
		/**
		 * Ends both pull states and stamps the header with the current time.
		 */
		private void onLoad() {
			listview.stopRefresh();
			listview.stopLoadMore();
			listview.setRefreshTime(DateUtil.getNowDate());
		}

//消息通知
		protected void addBroadcasereriviceOnLister() {
			message_layout = (LinearLayout) findViewById(R.id.message_layout);
			close_btn = (ImageView) findViewById(R.id.close_btn);
			order_message_text1 = (TextView) findViewById(R.id.order_message_text1);
			close_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					message_layout.setVisibility(View.GONE);
				}
			});
			
			message_layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Tapping does nothing for types 1, 2 and 5. Type 3 opens the order page with
					// Cid as order_id, and type 4 opens the news page with Cid as informa_id.
					switch (Mytype) {
					case 1:
						break;
					case 2:
						break;
					case 3://订单详情
					{
							Intent intent3 = new Intent(mActivity,OrderSucceedActivity.class);
							intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent3.putExtra("order_id", Cid);
							intent3.putExtra("classname", "Push");
							startActivity(intent3);
					}
						break;
					case 4://资讯详情
					{
							Intent intent4 = new Intent(mActivity,ADailyReadingDetailsActivity.class);
							intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent4.putExtra("informa_id", Cid);
							startActivity(intent4);
					}
						break;
					default:
						break;
					}
				}
			});
			
			
			// Each broadcast stores its type and id for the banner tap, sets the banner text,
			// vibrates, then shows and animates the banner.
			mActivity.setOrder_BoradCastReceiver_Lister(new BaseActivity.Order_BoradCastReceiver_Lister() {
				public void Onclick(int type, int id,int face_value) {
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
					case 3://订单详情
						order_message_text1.setText("你有一笔订单发生了变化,请点击查看");
						VibratorUtil.orderVibrate(mActivity);
						break;
					case 4://资讯详情	
						order_message_text1.setText("你有一条新的资讯信息,请点击查看");
						VibratorUtil.msgVibrate(mActivity);
						break;
					case 5:
						try {
							// face_value is passed to changeF2Y as a string. If that throws, the
							// trace is printed and the banner still shows the previous text.
							order_message_text1.setText("恭喜您获得一张"+StringHelper.changeF2Y(face_value+"")+"元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					default:
						break;
					}
					// Shown for every type, so an unmatched type reuses the earlier text.
					message_layout.setVisibility(View.VISIBLE);
					//动画
					Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.message_rotate_in);
					message_layout.setAnimation(anim);
					
					// Each message schedules its own hide 5000 ms later, independent of the close
					// button.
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
