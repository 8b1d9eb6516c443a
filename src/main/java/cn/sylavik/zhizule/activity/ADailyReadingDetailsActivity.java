/*
 * Shows one news item with its comments, lets the user favorite it, share it and post a comment,
 * and shows a banner when an in-app push message arrives. onCreate reads the intent extras and
 * then takes one of two paths: it parses a passed JSON string locally, or it fetches the details
 * by id from the server. Both paths set informa_id, collec_type and the like icon's "0"/"1" tag,
 * which the favorite requests read later. onResume and a successful comment post both reload the
 * comment list and redraw its rows. CanOrNotSubmit follows the reply text and decides whether
 * tapping submit does anything.
 */
package cn.sylavik.zhizule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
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
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.UMShareUtil;
import cn.sylavik.zhizule.views.CustomDialog;
import cn.sylavik.zhizule.views.ImageViewEx;
import cn.sylavik.zhizule.views.KeyboardLayout;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlCustomerCommentOnNewsRequest;
import com.sylavik.contentle.interfaces.request.ZzlCustomerDeleteFavoriteRequest;
import com.sylavik.contentle.interfaces.request.ZzlCustomerSaveFavoriteRequest;
import com.sylavik.contentle.interfaces.request.ZzlExhibitionNewsDetailsRequest;
import com.sylavik.contentle.interfaces.request.ZzlSaveCustomerCommentOnNewsRequest;
import com.sylavik.contentle.interfaces.response.ZzlCommonAccountLoginResponse;
import com.sylavik.contentle.interfaces.response.ZzlCustomerCommentOnNewsResponse;
import com.sylavik.contentle.interfaces.response.ZzlExhibitionNewsDetailsResponse;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
 * 每日资讯详情
 */

public class ADailyReadingDetailsActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back,like_ico,share_ico,close_btn;
	private RelativeLayout more_layout,submit_btn;
	private EditText reply_tx;
	/**
	 * The text watcher sets this true for non-empty reply text and false for empty text; the
	 * submit click acts only when it is true.
	 */
	private boolean CanOrNotSubmit = false;
	private LinearLayout comment_item_layout,comment_layout;
	private KeyboardLayout keyboardLayout;
	private ImageViewEx item_logo;
	private TextView title_tx,time_tx,introduce_tx;
	private String dateJson;
    /**
     * Stays -1 until it is set from the intent extra or from the parsed details. It is sent in the
     * details, favorite, comment and comment-list requests.
     */
    private int informa_id = -1;
    /**
     * Taken from the details response's type. It is null until the details load, and it is passed
     * as type or ctype in the favorite requests.
     */
    private Integer collec_type;
    /**
     * Copied from AppConstValues.open_id once in onCreate and used only by the details request;
     * the favorite and comment tasks read AppConstValues.open_id directly.
     */
    private String open_id = "";
    private CustomDialog mDialog;
    /**
     * Holds the comment page last returned by the server; setData builds one row per entry.
     */
    private ArrayList<ZzlCustomerCommentOnNewsResponse> dataList = new ArrayList<ZzlCustomerCommentOnNewsResponse>();
    /**
     * pageIndex and pageSize keep their AppConstValues defaults, since nothing here changes them.
     */
    public int pageIndex = AppConstValues.page_index;
    public int pageSize = AppConstValues.page_size;
    protected LinearLayout message_layout;
    /**
     * Cid and Mytype keep the id and type of the last push message, so a later tap on the banner
     * can route on them.
     */
    protected int Cid = -1;
    protected int Mytype = -1;
    private TextView order_message_text1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_daily_reading_details);
		Intent intent = getIntent();
		dateJson = intent.getStringExtra("dateJson");
		informa_id = intent.getIntExtra("informa_id", -1);
		open_id = AppConstValues.open_id;
		findViews();
		// With no JSON extra, only informa_id is known, so the details must be fetched; otherwise
		// they are parsed from the extra without a request.
		if (dateJson == null) {
			getDetailsTask(); // opened from a pushed message with informa_id only
		} else {
			initDate();
		}
		addBroadcasereriviceOnLister();
	}
	@SuppressWarnings("unchecked")
	private void initDate() {
		Type type = new TypeToken<Result<ZzlExhibitionNewsDetailsResponse>>() {}.getType();
		Result<ZzlExhibitionNewsDetailsResponse> result = new Gson().fromJson(dateJson, type);
		ZzlExhibitionNewsDetailsResponse detailsResponse = result.getData();
		// Overwrites any informa_id extra with the id inside the JSON, so later requests use the
		// parsed id.
		informa_id = detailsResponse.getInforma_id();
		title_tx.setText(detailsResponse.getName());
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");  
		// create_time is treated as epoch milliseconds and shown as a date only, in the device's
		// default time zone.
		String create_time = sDateFormat.format(new Date(detailsResponse.getCreate_time()));
		time_tx.setText(create_time);
		// Only the first entry of the description list is shown; an empty list would throw here.
		introduce_tx.setText(detailsResponse.getDes().get(0).getText().toString());
		collec_type = detailsResponse.getType();
		if(detailsResponse.getLogo() != null){
    		// The logo height is set to a third of the screen height with integer division, e.g.
    		// 1920 becomes 640 px.
    		item_logo.getLayoutParams().height = mActivity.mScreenHeight/3;
			item_logo.display(detailsResponse.getLogo());
		}
		// The tag mirrors the favorite state, and onClick reads it to choose between adding and
		// removing the favorite.
		if(detailsResponse.getIscollectio() == 1){
			like_ico.setTag("1");
	    	like_ico.setBackgroundResource(R.drawable.like_ico);
		}else{
			like_ico.setTag("0");
	    	like_ico.setBackgroundResource(R.drawable.no_link_ico);
		} 
	}
	
	
	
	/**
	 * Wires the push banner: the close button hides it, and tapping it routes by Mytype. Type 3
	 * opens OrderSucceedActivity with the order id, type 4 opens another details screen, and other
	 * types do nothing.
	 */
	protected void addBroadcasereriviceOnLister() {
		message_layout = (LinearLayout)findViewById(R.id.message_layout);
		close_btn = (ImageView)findViewById(R.id.close_btn);
		order_message_text1 = (TextView)findViewById(R.id.order_message_text1);
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				message_layout.setVisibility(View.GONE);
			}
		});
		message_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(Mytype){
			    case 1:
			    	break;
			    case 2:
			    	break;
			    case 3:
			    	//跳转指订单详情 
					Intent intent3 = new Intent(mActivity,OrderSucceedActivity.class);
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.putExtra("order_id", Cid);
					intent3.putExtra("classname", "Push");
					startActivity(intent3);
			    	break;
			    case 4:
			    	  // Only informa_id is passed, so the new instance's onCreate finds dateJson
			    	  // null and fetches the details from the server.
			    	  Intent intent4 = new Intent(mActivity,ADailyReadingDetailsActivity.class);
					  intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					  intent4.putExtra("informa_id", Cid);
					  startActivity(intent4);
			    	break;
			    }
			}
		});
		// For each broadcast, stores its type and id, sets the banner text for that type, and
		// shows the banner with an animation. The banner hides again after 5000 ms.
		mActivity.setOrder_BoradCastReceiver_Lister(new BaseActivity.Order_BoradCastReceiver_Lister(){
			@Override
			public void Onclick(int type, int id,int face_value) {
				Mytype = type;
				Cid = id;
				switch(type){
			    case 1:
			    	order_message_text1.setText("你有一个新的活动信息,请点击查看");
			    	break;
			    case 2:
			    	order_message_text1.setText("你有一新的系统公告,请点击查看");
			    	break;
			    case 3:
			    	order_message_text1.setText("你有一笔订单发生了变化,请点击查看"); 
			    	break;
			    case 4:
			    	order_message_text1.setText("你有一条新的资讯信息,请点击查看");
			    	break;
			    case 5:
			    	// face_value is passed to StringHelper.changeF2Y as a string; if that throws,
			    	// the old text stays and the banner still shows.
			    	try {
				    	order_message_text1.setText("恭喜您获得一张"+  StringHelper.changeF2Y(""+face_value)+"元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
					} catch (Exception e) {
						e.printStackTrace();
					}
			    }
				message_layout.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.message_rotate_in);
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
	
	/**
	 * Binds the views and click listeners, renders the (still empty) comment list, and attaches
	 * the text and keyboard listeners that drive the submit button.
	 */
	private void findViews() {
		comment_item_layout = (LinearLayout)this.findViewById(R.id.comment_item_layout);
		comment_layout = (LinearLayout)this.findViewById(R.id.comment_layout);
		more_layout = (RelativeLayout)this.findViewById(R.id.more_layout);
		back = (ImageView)this.findViewById(R.id.back);
		like_ico = (ImageView)this.findViewById(R.id.like_ico);
		share_ico = (ImageView)this.findViewById(R.id.share_ico);
		submit_btn = (RelativeLayout)this.findViewById(R.id.submit_btn);
		reply_tx = (EditText)this.findViewById(R.id.reply_tx);
		keyboardLayout = (KeyboardLayout)this.findViewById(R.id.keyboardLayout);
		item_logo = (ImageViewEx)this.findViewById(R.id.item_logo);
		title_tx = (TextView)this.findViewById(R.id.title_tx);
		time_tx = (TextView)this.findViewById(R.id.time_tx);
		introduce_tx = (TextView)this.findViewById(R.id.introduce_tx);
		
		more_layout.setOnClickListener(this);
		back.setOnClickListener(this);
		like_ico.setOnClickListener(this);
		share_ico.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		// dataList is empty at this point, so this only hides more_layout and adds no rows; real
		// rows come after GetCommentListTask in onResume.
		setData();

		reply_tx.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-empty text enables submit, including whitespace only. For example, "  "
				// enables it, but CommentTask trims the text and sends an empty string.
				String reply_content = reply_tx.getText().toString();
				if (reply_content != null) {
					if (!"".equals(reply_content)) {
						submit_btn.setBackgroundResource(R.drawable.reply_submit_bk2);
						CanOrNotSubmit = true;
					} else {
						submit_btn.setBackgroundResource(R.drawable.reply_submit_bk1);
						CanOrNotSubmit = false;
					}
				}
			}
		});

		keyboardLayout
				.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {

					@Override
					public void onKeyBoardStateChange(int state) {
						// keyboard state codes reported by KeyboardLayout
						switch (state) {
						// When the keyboard shows, the submit button is made visible. When it hides, the button state is
						// checked again from the current text.
						case KeyboardLayout.KEYBOARD_STATE_SHOW:
							// The submit button becomes visible whenever the soft keyboard opens.
							submit_btn.setVisibility(View.VISIBLE);
							break;
						case KeyboardLayout.KEYBOARD_STATE_HIDE:
							// When the keyboard closes, the button look is checked again from the
							// text. Only the non-empty branch changes CanOrNotSubmit.
							String reply = reply_tx.getText().toString();
							if (reply != null && !"".equals(reply)
									&& reply.length() > 0) {
								submit_btn.setBackgroundResource(R.drawable.reply_submit_bk2);
								CanOrNotSubmit = true;
							} else {
								submit_btn.setBackgroundResource(R.drawable.reply_submit_bk1);
							}
							break;
						}

					}
				});
	}
	
	/**
	 * more_layout shows only when there are more than five comments: 5 hides it, 6 shows it. Rows
	 * are appended to the current ones, so callers clear comment_item_layout first.
	 */
	private void setData() {
		if(dataList.size() <= 5){
			more_layout.setVisibility(View.GONE);
		}else{
			more_layout.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < dataList.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.comment_item_layout, null);
			TextView content_tx = (TextView)view.findViewById(R.id.content_tx);
			TextView phone_tx = (TextView)view.findViewById(R.id.phone_tx);
			TextView time_tx = (TextView)view.findViewById(R.id.time_tx);
			 
			 content_tx.setText(dataList.get(i).getContent());
			 // Masks the phone number as its first three and last two characters around seven
			 // asterisks, e.g. 13812345678 becomes 138*******78. Fewer than three characters would
			 // throw an index error.
			 char[] phones = dataList.get(i).getCellphone().toCharArray();
			 phone_tx.setText(String.valueOf(phones[0])+String.valueOf(phones[1])+String.valueOf(phones[2])+"*******"+String.valueOf(phones[phones.length - 2])+String.valueOf(phones[phones.length - 1]));
			 SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
			 // Comment times are epoch milliseconds shown with seconds, unlike the date-only
			 // header.
			 String create_time = sDateFormat.format(new Date(dataList.get(i).getCreate_time()));
			 time_tx.setText(create_time);
			 comment_item_layout.addView(view);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			// A tap does nothing until there is reply text. Without a non-empty open_id, the user
			// is sent to log in instead of posting.
			if(CanOrNotSubmit){
				if(!"".equals(AppConstValues.open_id)){
		            CommentTask();
				}else{
					GoLogin();
				}
			}
			break;
		case R.id.like_ico:
			// Favoriting needs a logged-in open_id; without one, GoLogin is called.
			if(AppConstValues.open_id != null && !"".equals(AppConstValues.open_id)){
				String tag = like_ico.getTag().toString();
				// Tag "0" means not favorited, so it adds the favorite; any other tag removes it.
				if("0".equals(tag)){
					SaveMycollecTask();
				}else{
					DetMycollec();
				}
			}else{
				GoLogin();
			}
			break;
		case R.id.more_layout:
			// The full comment list screen gets only the item id.
			Intent intent = new Intent();
			intent.setClass(this,MoreCommentActivity.class);
			intent.putExtra("informa_id", informa_id);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.share_ico:
			// Shares the fixed AppConstValues content and URL, not data from this item.
			UMShareUtil mUMShareUtil = new UMShareUtil(this);
			mUMShareUtil.share(AppConstValues.share_content,AppConstValues.share_url);
			break;
		}
	}
	/*
	 * 展览新闻详情
	 * */
	private void getDetailsTask() {
		// The request is serialized with fastjson, and the same JSON both builds the URL and is
		// posted as the body. The reply is parsed with Gson into the same wrapper that initDate
		// uses.
		showProgress1();
		ZzlExhibitionNewsDetailsRequest detailsRequest = new ZzlExhibitionNewsDetailsRequest();
		detailsRequest.setInforma_id(informa_id);
		detailsRequest.setOpen_id(open_id);
		String request_json = JSON.toJSONString(detailsRequest);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_INFORMATION_DETAILS, request_json);

		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Response response) {
				hideProgress1();
				Type type = new TypeToken<Result<ZzlExhibitionNewsDetailsResponse>>() {}.getType();
				Result<ZzlExhibitionNewsDetailsResponse> result = new Gson() .fromJson(response.getData().toString(), type);
				// Errcode 0 with null data falls into the else branch, so the user sees errmsg.
				if (result.getErrcode() == 0 && result.getData() != null) {
					ZzlExhibitionNewsDetailsResponse detailsResponse = result.getData();
					title_tx.setText(detailsResponse.getName());
					SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");  
					String create_time = sDateFormat.format(new Date(detailsResponse.getCreate_time()));
					time_tx.setText(create_time);
					introduce_tx.setText(detailsResponse.getDes().get(0).getText().toString());
					collec_type = detailsResponse.getType();
					if(detailsResponse.getLogo() != null){
			    		item_logo.getLayoutParams().height = mActivity.mScreenHeight/3;
						item_logo.display(detailsResponse.getLogo());
					}
					if(detailsResponse.getIscollectio() == 1){
						like_ico.setTag("1");
				    	like_ico.setBackgroundResource(R.drawable.like_ico);
					}else{
						like_ico.setTag("0");
				    	like_ico.setBackgroundResource(R.drawable.no_link_ico);
					} 
				} else {
					// ERRCODE1 and ERRCODE2 send the user to login, and errmsg is shown as a toast
					// in every failure case.
					if(result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2){
						mActivity.GoLogin();
					}
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				hideProgress1();
				if (response.getData() != null)
					showToast(response.getData().toString());
			}

		});
	}
	
	/*
	 * 删除移动收藏
	 * */
	private void DetMycollec() {
		// Uses the activity's shared progress dialog, not mDialog. The removal request names its
		// fields zid and type, while the add request uses relaid and ctype for the same values.
		mActivity.showProgress();
		ZzlCustomerDeleteFavoriteRequest deleteFavoriteRequest = new ZzlCustomerDeleteFavoriteRequest();
		deleteFavoriteRequest.setZid(informa_id);
		deleteFavoriteRequest.setOpen_id(AppConstValues.open_id);
		deleteFavoriteRequest.setType(collec_type);
		String request_json = JSON.toJSONString(deleteFavoriteRequest);
		
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DO_DET_MYCOLLEC, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {}.getType();
				Result<ZzlCommonAccountLoginResponse> result = new Gson().fromJson(response.getData().toString(), type);
						// The icon and tag switch to "not favorited" only after the server
						// confirms, so a failed request leaves the old state.
						if (result.getErrcode() == 0) {
							like_ico.setTag("0");
							like_ico.setBackgroundResource(R.drawable.no_link_ico);
							showToast("已取消收藏");
						}else{
							if(result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2){
								mActivity.GoLogin();
							}
							showToast(result.getErrmsg());
						}
			}
			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				if (response.getData() != null)
					showToast(response.getData().toString());
		}
		});
	}
	
	/*
	 * 添加移动收藏
	 * */
    private void SaveMycollecTask() {
    	// Adds the favorite using collec_type from the loaded details; before the details arrive,
    	// collec_type is still null.
    	mActivity.showProgress();
		ZzlCustomerSaveFavoriteRequest request = new ZzlCustomerSaveFavoriteRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setCtype(collec_type);
		request.setRelaid(informa_id);
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DO_SAVE_MYCOLLEC, request_json);

		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {}.getType();
				Result<ZzlCommonAccountLoginResponse> result = new Gson().fromJson(response.getData().toString(), type);
				// The tag becomes "1" only on errcode 0, so the next tap on the icon sends a
				// removal.
				if (result.getErrcode() == 0) {
					like_ico.setTag("1");
					like_ico.setBackgroundResource(R.drawable.like_ico);
					showToast("已添加收藏");
				}else{
					if(result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2){
						mActivity.GoLogin();
					}
					showToast(result.getErrmsg());
				}
			}
			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				if (response.getData() != null)
					showToast(response.getData().toString());
		}
		});

	}    
    
    /**
     * Creates a single CustomDialog on first use and reuses it after that; touches outside the
     * dialog do not cancel it.
     */
    private void showProgress1() {
		if(mDialog == null){
	    	mDialog = new CustomDialog(this);
	    	mDialog.setCanceledOnTouchOutside(false);
	    	mDialog.show();
		}else{
			mDialog.show();
		}
	}
	/**
	 * Dismisses only when the dialog exists and is showing, so calling it twice or before
	 * showProgress1 does nothing.
	 */
	private void hideProgress1() {
		if((mDialog != null) && mDialog.isShowing()){
			mDialog.dismiss();
		}
	}
	
	/**
	 * Loads one page of comments without a progress dialog and without open_id. On success it
	 * replaces both dataList and the rendered rows.
	 */
	private void GetCommentListTask() {
			ZzlCustomerCommentOnNewsRequest request = new ZzlCustomerCommentOnNewsRequest();
			request.setInforma_id(informa_id);
			request.setPage_index(pageIndex);
			request.setPage_size(pageSize);
			String request_json = JSON.toJSONString(request);
			String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_COMMENT_LIST, request_json);

			HttpGeneranCmd cmd = new HttpGeneranCmd(url);
			cmd.httpPost(request_json, new IResponseListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(Response response) {
					Type type = new TypeToken<Result<ArrayList<ZzlCustomerCommentOnNewsResponse>>>() {}.getType();
					Result<ArrayList<ZzlCustomerCommentOnNewsResponse>> result = new Gson().fromJson(response.getData().toString(), type);
					if (result.getErrcode() == 0) {
						dataList.clear();
						comment_item_layout.removeAllViews();
						// Errcode 0 must come with a non-null data list, since addAll throws on
						// null.
						dataList.addAll(result.getData());
						// An empty page skips setData, so more_layout keeps whatever visibility it
						// had before.
						if (dataList != null && dataList.size() > 0) {
							setData();
						}
					} else {
						// Only the two login error codes produce a toast here; any other error is
						// silent.
						if(result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2){
							mActivity.GoLogin();
							showToast(result.getErrmsg());
						}
					}
				}

				@Override
				public void onError(Response response) {
					if (response.getData() != null) {
						showToast(response.getData().toString());
					}
				}
			});
		}

	    /**
	     * Posts the trimmed reply text under the current open_id, then on success reloads the
	     * comment list.
	     */
	    private void CommentTask() {
	    	showProgress1();
			ZzlSaveCustomerCommentOnNewsRequest request = new ZzlSaveCustomerCommentOnNewsRequest();
			request.setOpen_id(AppConstValues.open_id);
			request.setInforma_id(informa_id);
			request.setContent(reply_tx.getText().toString().trim());
			String request_json = JSON.toJSONString(request);
			String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DO_SAVE_COMMENT, request_json);

			HttpGeneranCmd cmd = new HttpGeneranCmd(url);
			cmd.httpPost(request_json, new IResponseListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess(Response response) {
					hideProgress1();
					Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {}.getType();
					Result<ZzlCommonAccountLoginResponse> result = new Gson().fromJson(response.getData().toString(), type);
					if (result.getErrcode() == 0) {
						// Clearing the text fires afterTextChanged, which turns the submit button
						// back to its disabled look and state.
						reply_tx.setText("");
						showToast("已成功提交评论");
						// peekDecorView returns null before the window's view exists, which is why
						// the keyboard is hidden only when a view is present.
						View view = getWindow().peekDecorView();
	                    if (view != null) {
	                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
	                    }
	                    // GetCommentListTask clears the list again on success, so this early clear
	                    // only empties it while the reload is in flight.
	                    dataList.clear();
	                    GetCommentListTask();
					}else{
						if(result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2){
							mActivity.GoLogin();
						}
						showToast(result.getErrmsg());
					}
				}
				@Override
				public void onError(Response response) {
					hideProgress1();
					if (response.getData() != null)
						showToast(response.getData().toString());
			}
			});
		}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first display and the return from the full comment
		// list, so the rows are always rebuilt from the server.
		GetCommentListTask();
	}
}
