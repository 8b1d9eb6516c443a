/*
 * Shows one news item whose details arrive as a JSON string, together with its comment list, a
 * favourite toggle, sharing, comment posting and a push-notification banner. setDateJson must be
 * called before the view is created, because onCreateView runs findViews, then initDate, which
 * parses dateJson into the header views, then addBroadcasereriviceOnLister, which hooks the banner
 * to the host activity. onResume fetches the comment list, and CommentTask posts a comment and
 * fetches the list again. The favourite state lives in the like icon's tag ("1" or "0"), and a
 * non-empty AppConstValues.open_id is taken as being logged in.
 */
package cn.sylavik.zhizule.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import cn.sylavik.zhizule.activity.ADailyReadingDetailsActivity;
import cn.sylavik.zhizule.activity.MoreCommentActivity;
import cn.sylavik.zhizule.activity.OrderSucceedActivity;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.base.BaseFragment;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.UMShareUtil;
import cn.sylavik.zhizule.views.CustomDialog;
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

public class ADailyReadingDetailsFragment extends BaseFragment implements
		OnClickListener {
	private View view;
	private LinearLayout comment_item_layout;
	private LinearLayout comment_layout;
	private RelativeLayout more_layout;
	private ImageView back,like_ico,share_ico;
	private RelativeLayout submit_btn;
	/**
	 * True only while the reply box holds non-empty text; set by the text watcher and the keyboard
	 * listener, and checked before a comment is sent.
	 */
	private boolean CanOrNotSubmit =false;
	private EditText reply_tx;
	private KeyboardLayout keyboardLayout;
	/**
	 * Captured once when the fragment is constructed; the favourite and comment calls read
	 * AppConstValues.open_id at click time instead, so they see a login made after construction.
	 */
	private String open_id = AppConstValues.open_id;
	/**
	 * Comments from the latest successful fetch; cleared and refilled on each fetch so rows are
	 * not duplicated.
	 */
	private ArrayList<ZzlCustomerCommentOnNewsResponse>  dataList = new ArrayList<ZzlCustomerCommentOnNewsResponse>();
	/**
	 * Sent with the comment list request together with pageSize; nothing here changes either
	 * value, so the same page is always requested.
	 */
	public int pageIndex = AppConstValues.page_index;
	public int pageSize = AppConstValues.page_size; 
	/**
	 * Progress dialog created on first use by showProgress1 and reused afterwards.
	 */
	private CustomDialog mDialog;
	private ImageView item_logo;
	private TextView title_tx,time_tx,introduce_tx;
	private String logo_path = "";
	/**
	 * JSON of a Result wrapping ZzlExhibitionNewsDetailsResponse; initDate parses it, so it must
	 * be set before onCreateView.
	 */
	private String dateJson = "";
	/**
	 * Stays -1 until initDate reads the item id; it is then used as the key for comments,
	 * favourites and the more-comments screen.
	 */
	private int informa_id = -1;
	/**
	 * Item type from the details, sent as the favourite type in both the save and the delete
	 * requests.
	 */
	private Integer collec_type;
	/**
	 * Date-and-time pattern used for comment timestamps; assigned in onCreateView after findViews
	 * has already run.
	 */
	private SimpleDateFormat format1;
	/**
	 * Cid and Mytype hold the id and type of the last push message, so the banner tap handler
	 * knows where to go.
	 */
	protected int Cid = -1;
	protected int Mytype = -1;
	protected LinearLayout message_layout;
	private ImageView close_btn;
	private TextView order_message_text1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = inflater.inflate(R.layout.a_daily_reading_details, null);
		mActivity.getIntent();
		findViews();
		format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		initDate();
		addBroadcasereriviceOnLister();
		return view;
	}
	public void setDateJson(String dateJson) {
		this.dateJson = dateJson;
	}
	/**
	 * Uses a Gson TypeToken so the generic Result type survives deserialisation; assumes data is
	 * present and the description list has at least one entry.
	 */
	private void initDate() {
		Type type = new TypeToken<Result<ZzlExhibitionNewsDetailsResponse>>() {
		}.getType();
		Result<ZzlExhibitionNewsDetailsResponse> result = new Gson().fromJson(
				dateJson, type);
		ZzlExhibitionNewsDetailsResponse detailsResponse = result.getData();
		informa_id = detailsResponse.getInforma_id();
		title_tx.setText(detailsResponse.getName());
		// This local pattern shadows the field, so the header shows the date only while comments
		// show date and time.
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
		String create_time = format1.format(new Date(detailsResponse
				.getCreate_time()));
		time_tx.setText(create_time);
		introduce_tx.setText(detailsResponse.getDes().get(0).getText()
				.toString());
		collec_type = detailsResponse.getType();
		if(detailsResponse.getLogo()!=null){
			// The logo is given a third of the screen height, e.g. 1920 px gives 640 px, before
			// the image is loaded with logo_bk as its placeholder.
			item_logo.getLayoutParams().height = mActivity.mScreenHeight/3;
			mActivity.disPlay(item_logo, detailsResponse.getLogo(), R.drawable.logo_bk);
		}
		// The tag records the favourite state that onClick reads to pick between saving and
		// deleting; any value other than 1 counts as not collected.
		if(detailsResponse.getIscollectio()==1){
			like_ico.setTag("1");
			like_ico.setBackgroundResource(R.drawable.like_ico);
		}else{
			like_ico.setTag("0");
			like_ico.setBackgroundResource(R.drawable.no_link_ico);
		}
		
	}
	/**
	 * Binds the banner views, makes the close button hide the banner, routes banner taps by the
	 * last push type, and registers a push listener on the host activity.
	 */
	protected void addBroadcasereriviceOnLister() {
		message_layout = (LinearLayout) view.findViewById(R.id.message_layout);
		close_btn = (ImageView) view.findViewById(R.id.close_btn);
		order_message_text1 = (TextView)view.findViewById(R.id.order_message_text1);
		close_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				message_layout.setVisibility(View.GONE);
			}
		});
		message_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Types 1 and 2 do nothing on tap; type 3 opens the order screen with Cid as
				// order_id, and type 4 opens another news details screen with Cid as informa_id.
				switch (Mytype) {
				case 1:
					// 活动
				break;
				case 2:
					// 系统公告
					break;
				case 3:
					// 我的订单
					Intent intent3 = new Intent(mActivity,OrderSucceedActivity.class);
					// NEW_TASK is added to the intent before it is started from the fragment.
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.putExtra("order_id",Cid);
					intent3.putExtra("classname", "Push");
					startActivity(intent3);
					break;
				case 4:
					// 资讯
					Intent intent4 = new Intent(mActivity,ADailyReadingDetailsActivity.class);
					intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent4.putExtra("informa_id", Cid);
					startActivity(intent4);
					break;
				}
				
			}
		});
		// 推送消息监听
		mActivity.setOrder_BoradCastReceiver_Lister(new BaseActivity.Order_BoradCastReceiver_Lister() {
			// Called by the activity on each push; it records the type and id, sets the banner
			// text and shows the banner.
			@Override
			public void Onclick(int type,int id,int face_value) {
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
				// Type 5 puts the face value through StringHelper.changeF2Y; if that throws, the
				// stack trace is printed and the banner is still shown with its previous text.
				case 5:
					try {
						order_message_text1.setText("恭喜您获得一张"+StringHelper.changeF2Y(face_value+"")+"元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				
				// The banner slides in with message_rotate_in and is hidden 5000 ms later; each
				// push posts its own timer, so an earlier timer can hide a banner raised by a
				// later push.
				message_layout.setVisibility(View.VISIBLE);
				final Animation anim = AnimationUtils.loadAnimation(mContext,R.anim.message_rotate_in);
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
	 * Binds every view and sends all button clicks to onClick.
	 */
	private void findViews() {
		comment_item_layout = (LinearLayout) view.findViewById(R.id.comment_item_layout);
		comment_layout = (LinearLayout) view.findViewById(R.id.comment_layout);
		more_layout = (RelativeLayout) view.findViewById(R.id.more_layout);
		back = (ImageView) view.findViewById(R.id.back);
		like_ico = (ImageView) view.findViewById(R.id.like_ico);
		share_ico = (ImageView) view.findViewById(R.id.share_ico);
		submit_btn = (RelativeLayout) view.findViewById(R.id.submit_btn);
		reply_tx = (EditText) view.findViewById(R.id.reply_tx);
		keyboardLayout = (KeyboardLayout) view.findViewById(R.id.keyboardLayout);
		item_logo = (ImageView) view.findViewById(R.id.item_logo);
		title_tx = (TextView) view.findViewById(R.id.title_tx);
		time_tx = (TextView) view.findViewById(R.id.time_tx);
		introduce_tx = (TextView) view.findViewById(R.id.introduce_tx);
		more_layout.setOnClickListener(this);
		back.setOnClickListener(this);
		like_ico.setOnClickListener(this);
		share_ico.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		// Runs while dataList is still empty, so it only hides the "more" row; the loop that needs
		// format1 runs only after a fetch, when format1 is already set.
		setData();
		reply_tx.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The submit button's style and CanOrNotSubmit are updated after every edit,
				// including the programmatic clear after a successful post.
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
		// The submit button appears when the keyboard opens; when it closes, its style is set
		// again from the current text.
		keyboardLayout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
			
			@Override
			public void onKeyBoardStateChange(final int state) {
				switch (state) {
				case KeyboardLayout.KEYBOARD_STATE_SHOW:
					submit_btn.setVisibility(View.VISIBLE);
					break;
				case KeyboardLayout.KEYBOARD_STATE_HIDE:
					String reply = reply_tx.getText().toString();
					if(reply!=null && !"".equals(reply) && reply.length()>0){
						submit_btn.setBackgroundResource(R.drawable.reply_submit_bk2);
						CanOrNotSubmit = true;
					}else{
						submit_btn.setBackgroundResource(R.drawable.reply_submit_bk1);
					}
					break;

				default:
					break;
				}
				
			}
		});
	}

	/**
	 * Shows the "more" row only when there are more than five comments, and adds a row for every
	 * comment in dataList.
	 */
	private void setData() {
		if(dataList.size()<=5){
			more_layout.setVisibility(View.GONE);
		}else{
			 more_layout.setVisibility(View.VISIBLE);
		}
		for(int i = 0;i<dataList.size();i++){
			// This local view shadows the fragment's root view field and holds one inflated
			// comment row.
			View view = mActivity.getLayoutInflater().inflate(R.layout.comment_item_layout, null);
			TextView content_tx = (TextView) view.findViewById(R.id.content_tx);
			TextView phone_tx = (TextView) view.findViewById(R.id.phone_tx);
			TextView time_tx = (TextView) view.findViewById(R.id.time_tx);
			content_tx.setText(dataList.get(i).getContent());
		    char [] phones = dataList.get(i).getCellphone().toCharArray();
		    // Keeps the first three and last two characters around seven asterisks, e.g.
		    // 13812345678 becomes 138*******78; the number needs at least three characters or the
		    // array access throws.
		    phone_tx.setText(String.valueOf(phones[0]) + phones[1] + phones[2] + "*******" + phones[phones.length -2] + phones[phones.length -1]);
			// create_time is taken as epoch milliseconds and formatted with the date-and-time
			// field pattern.
			String create_time = format1.format(new Date(dataList.get(i).getCreate_time()));
			time_tx.setText(create_time);
			comment_item_layout.addView(view);
		}
		
	}
	@Override
	public void onClick(View v) {
		// Submit does nothing until the text watcher allows it; with an empty open_id the user is
		// sent to login instead of posting.
		switch (v.getId()) {
		case R.id.submit_btn:
			if(CanOrNotSubmit){
				if(!"".equals(AppConstValues.open_id)){
					CommentTask();
				}else{
					mActivity.GoLogin();
				}
			}
			break;
		case R.id.like_ico:
			if(AppConstValues.open_id!=null && !"".equals(AppConstValues.open_id)){
				// Tag "0" means not yet collected, so a save is sent; any other tag sends a
				// delete.
				String tag = like_ico.getTag().toString();
				if("0".equals(tag)){
					SaveMycollecTask();
				}else{
					DetMycollec();
				}
			}else{
				mActivity.GoLogin();
			}
			
		    break;
		case R.id.more_layout:
			Intent intent = new Intent();
		    intent.setClass(mActivity,MoreCommentActivity.class);
		    intent.putExtra("informa_id", informa_id);
		    startActivity(intent);
		    break;
		case R.id.back:
			// Back removes this fragment, looked up by its class tag, rather than finishing the
			// activity.
			removeFragment(findFragmentByTag(ADailyReadingDetailsFragment.class));
		    break;
		case R.id.share_ico:
			// Shares the app-wide content and URL from AppConstValues, not this item's title or
			// link.
			UMShareUtil mUMShareUtil = new UMShareUtil(mActivity);
			mUMShareUtil.share(AppConstValues.share_content, AppConstValues.share_url);
			break;
		}
		
	}
	private void getDetailsTask() {
		showProgress1();
		ZzlExhibitionNewsDetailsRequest detailsRequest = new ZzlExhibitionNewsDetailsRequest();
		detailsRequest.setInforma_id(informa_id);
		detailsRequest.setOpen_id(open_id);
		String request_json = JSON.toJSONString(detailsRequest);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_INFORMATION_DETAILS, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				hideProgress1();
				Type type = new TypeToken<Result<ZzlExhibitionNewsDetailsResponse>>(){}.getType();
				Result<ZzlExhibitionNewsDetailsResponse> result = new Gson().fromJson(response.getData().toString(), type);
				if(result.getErrcode() == 0 && result.getData() != null){
					 ZzlExhibitionNewsDetailsResponse detailsResponse = result.getData();
					 title_tx.setText(detailsResponse.getName());
					 SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
					 String create_time = format1.format(new Date(detailsResponse.getCreate_time()));
					 time_tx.setText(create_time);
					 introduce_tx.setText(detailsResponse.getDes().get(0).getText().toString());
					 collec_type = detailsResponse.getType();
					 if(detailsResponse.getLogo()!=null){
						 item_logo.getLayoutParams().height = mActivity.mScreenHeight/3;
						 mActivity.getmImageLoad().displayImage(detailsResponse.getLogo(), item_logo);
					 }
					 if(detailsResponse.getIscollectio()==1){
						 like_ico.setTag("1");
						 like_ico.setBackgroundResource(R.drawable.like_ico);
					 }else{
						 like_ico.setTag("0");
						 like_ico.setBackgroundResource(R.drawable.no_link_ico);
					 }
				}else{
					showToast(result.getErrmsg());
				}
			}
			@Override
			public void onError(Response response) {
				hideProgress1();
				if(response.getData()!=null){
					showToast(response.getData().toString());
				}
			}
		});
		
	}
	/**
	 * Posts a delete-favourite request keyed by informa_id and collec_type; on errcode 0 the icon
	 * and tag are set back to not collected.
	 */
	private void DetMycollec() {
		mActivity.showProgress();
		ZzlCustomerDeleteFavoriteRequest deleteFavoriteRequest = new ZzlCustomerDeleteFavoriteRequest();
		deleteFavoriteRequest.setZid(informa_id);
		deleteFavoriteRequest.setOpen_id(AppConstValues.open_id);
		deleteFavoriteRequest.setType(collec_type);
		String request_json = JSON.toJSONString(deleteFavoriteRequest);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DO_DET_MYCOLLEC, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>(){}.getType();
				Result<ZzlCommonAccountLoginResponse> result = new Gson().fromJson(response.getData().toString(), type);
				if(result.getErrcode() == 0){
					like_ico.setTag("0");
					like_ico.setBackgroundResource(R.drawable.no_link_ico);
					showToast("已取消收藏");
				}else{
					// ERRCODE1 and ERRCODE2 send the user to login, and the server message is
					// shown as a toast in every error case.
					if(result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2){
						mActivity.GoLogin();
					}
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
	 * Posts a save-favourite request; unlike the delete request, the item id goes in relaid and
	 * the type in ctype.
	 */
	private void SaveMycollecTask() {
		mActivity.showProgress();
		ZzlCustomerSaveFavoriteRequest request = new ZzlCustomerSaveFavoriteRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setCtype(collec_type);
		request.setRelaid(informa_id);
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DO_SAVE_MYCOLLEC, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>(){}.getType();
				Result<ZzlCommonAccountLoginResponse> result = new Gson().fromJson(response.getData().toString(), type);
				// Only on success does the tag become "1", so a failed request leaves the next tap
				// trying to save again.
				if(result.getErrcode() == 0){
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
				if(response.getData()!=null){
					showToast(response.getData().toString());
				}
			}
		});
		
	}
	/**
	 * Creates the dialog once, with outside taps unable to close it, and shows it again on later
	 * calls.
	 */
	private void showProgress1() {
		if (mDialog == null) {
			mDialog = new CustomDialog(mActivity);
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();
		} else {
			mDialog.show();
		}
	}

	private void hideProgress1() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
	/**
	 * Fetches comments without a progress dialog; a non-zero errcode is ignored silently and the
	 * current list and rows stay as they are.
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
			@Override
			public void onSuccess(Response response) {
				Type type = new TypeToken<Result<ArrayList<ZzlCustomerCommentOnNewsResponse>>>(){}.getType();
				Result<ArrayList<ZzlCustomerCommentOnNewsResponse>> result = new Gson().fromJson(response.getData().toString(), type);
				if(result.getErrcode() == 0 && result.getData() != null){
					// The list and the row views are both cleared before refilling, because this
					// runs on every resume and after every posted comment.
					dataList.clear();
					comment_item_layout.removeAllViews();
					dataList.addAll(result.getData());
					// With an empty result the rows are removed but setData is not called, so the
					// "more" row keeps whatever visibility it had before.
					if(dataList != null && dataList.size()>0){
						setData();
					}
					
				}
			}
			@Override
			public void onError(Response response) {
				if(response.getData()!=null){
					showToast(response.getData().toString());
				}
			}
		});
		
	}
	/**
	 * Sends the trimmed reply text, with informa_id and open_id, to be saved as a comment.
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
			@Override
			public void onSuccess(Response response) {
				hideProgress1();
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>(){}.getType();
				Result<ZzlCommonAccountLoginResponse> result = new Gson().fromJson(response.getData().toString(), type);
				if(result.getErrcode() == 0){
					// Clearing the box fires the text watcher, which sets CanOrNotSubmit to false
					// and stops the same text being sent twice.
					reply_tx.setText("");
					showToast("已成功提交评论");
					// The keyboard is hidden through the decor view's window token; when there is
					// no decor view yet, this step is skipped.
					View view = mActivity.getWindow().peekDecorView();
					if (view != null) {
						InputMethodManager inputmanger = (InputMethodManager) mActivity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(view
								.getWindowToken(), 0);
					}
					// The list is cleared here, and the fetch that follows clears it again on
					// success before adding the new rows.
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
				if(response.getData()!=null){
					showToast(response.getData().toString());
				}
			}
		});
		
	}
	/**
	 * Reloads the comments each time the fragment resumes, for example after returning from the
	 * more-comments or login screens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		GetCommentListTask();
	}
	
	

}
