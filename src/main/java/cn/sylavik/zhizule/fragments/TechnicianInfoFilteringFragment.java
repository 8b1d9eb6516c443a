/*
 * Shows one technician's profile from a details JSON string handed in before the view is built,
 * with a two-tab bar that switches between the profile section and a paged comment list.
 * setDateJson and setClassname must run before onCreateView, because initDate parses dateJson
 * there and stores the technician id that the favourite and comment requests later send. A
 * floating copy of the tab bar is kept pinned by onScroll, which runs on every scroll and every
 * layout pass. The like button's tag holds the favourite state ("0" or "1"); onClick reads it to
 * choose a request, and the request callbacks rewrite it.
 */
package cn.sylavik.zhizule.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.activity.ADailyReadingDetailsActivity;
import cn.sylavik.zhizule.activity.ConfirmOrderActivity;
import cn.sylavik.zhizule.activity.OrderSucceedActivity;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.base.BaseFragment;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.utils.DateUtil;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.UMShareUtil;
import cn.sylavik.zhizule.utils.VibratorUtil;
import cn.sylavik.zhizule.views.MyListView;
import cn.sylavik.zhizule.views.MyScrollView;
import cn.sylavik.zhizule.views.MyViewPager;
import cn.sylavik.zhizule.views.XListView1;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlCommentEvaluaListRequest;
import com.sylavik.contentle.interfaces.request.ZzlCustomerDeleteFavoriteRequest;
import com.sylavik.contentle.interfaces.request.ZzlCustomerSaveFavoriteRequest;
import com.sylavik.contentle.interfaces.response.ZzlCommentEvaluaListResponse;
import com.sylavik.contentle.interfaces.response.ZzlCommonAccountLoginResponse;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianDetailsResponse;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fragment is its own click listener, scroll listener and list listener, so onClick, onScroll
 * and the XListView1 callbacks below are all driven by views registered in findViews.
 */
public class TechnicianInfoFilteringFragment extends BaseFragment implements
		View.OnClickListener,MyScrollView.OnScrollListener,XListView1.IXListViewListener {
	protected LinearLayout message_layout;
	private ImageView close_btn;
	private TextView order_message_text1;
	private ImageView back;
	private MyViewPager  viewPager;
	private List<View> views;
	/**
	 * Certification image URLs copied out of the parsed details; AddImage1Adapter reads this list
	 * directly, so it must be filled before that adapter is attached.
	 */
	private ArrayList<String> addList1 = new ArrayList<String>();
	
	/** 动画图片偏移量 */
	private int offset;
	private int currIndex = 0;
	/** 动画图片宽度 */  
	private int bmpW;
	private LinearLayout btn_layout;
	private TextView text_one,text_two,text_one_top,text_two_top, ser_address;
	private ImageView select_time_arrows, select_time_arrows1,select_time_arrows2,select_time_arrows_top, item_logo, share_ico,select_time_arrows1_top,select_time_arrows2_top;
	private LinearLayout technician_info_layout;
	private TextView technician_num, technician_name, technician_sex, technician_score;
	private ImageView technician_head;
	private RatingBar ratingbar;
	private Button order_btn ;
	private ImageView like;
	private RelativeLayout comment_more_layout;
	private View v;
	private LinearLayout comment_layout, viewpage_layout,viewpage_top_layout;
	private MyListView data_layout, service_layout;
	private TextView introduction_tx ;
	private XListView1 comment_listview;
	private MyScrollView scrollView;
	private CommentAdapter commentAdapter;
	private ArrayList<String> addList2 = new ArrayList<String>();
	/**
	 * Must be set before onCreateView runs, since initDate parses it at that point.
	 */
	private String dateJson = "";//技师详情Json数据
	/**
	 * Only the value "ConfirmOrder2" changes behaviour: it hides the booking buttons in initDate.
	 */
	private String classname = "";//执行的Activity名称
	/**
	 * Created in onCreateView and used only by CommentAdapter to render comment timestamps.
	 */
	private SimpleDateFormat format1 ;
	private ZzlTechnicianDetailsResponse technicianDetailsResponse;
	/**
	 * Stays -1 until initDate copies the technician id from the details; the favourite and comment
	 * requests all send this value.
	 */
	private  int id = -1 ;
	/**
	 * Page number sent with the comment request; the response handler treats page 1 as a fresh
	 * load and clears the list.
	 */
	public int pageIndex = AppConstValues.page_index;
	public int pageSize = AppConstValues.page_size;
	/**
	 * Accumulates comment pages for CommentAdapter; later pages are appended and a page-1 response
	 * clears it first.
	 */
	private ArrayList<ZzlCommentEvaluaListResponse> dataList = new ArrayList<ZzlCommentEvaluaListResponse>();

	/**
	 * 获取技师详情Json数据
	 * @param dateJson
	 */
	public void setDateJson(String dateJson) {
		this.dateJson = dateJson;
	}

	/**
	 * 获取执行的Activity名称
	 * @param classname
	 */
	public void setClassname(String classname) {
		this.classname = classname;
	}
	
	/**
	 * Views are looked up before initDate so it can fill them, and the scroll reset comes last,
	 * after the image lists have been populated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.technician_info_filtering,
				null);
		findViews();
		// Timestamp pattern for the comment rows, built once here rather than per row.
		format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		//解析数据
		initDate();
		// Returns the scroll view to its top so the header is showing after the content has been
		// filled in.
		scrollView.smoothScrollTo(0, 0);
		return v;
	}

	/**
	 * 找到View
	 */
	private void findViews() {
		ser_address = (TextView) v.findViewById(R.id.ser_address);
		back = (ImageView) v.findViewById(R.id.back);
		like = (ImageView) v.findViewById(R.id.like);
		share_ico = (ImageView) v.findViewById(R.id.share_ico);
		text_one = (TextView) v.findViewById(R.id.text_one);
		text_two = (TextView) v.findViewById(R.id.text_two);
		
		text_one_top = (TextView) v.findViewById(R.id.text_one);
		text_two_top = (TextView) v.findViewById(R.id.text_two);
		technician_num = (TextView) v.findViewById(R.id.technician_num);
		technician_name = (TextView) v.findViewById(R.id.technician_name);
		technician_sex = (TextView) v.findViewById(R.id.technician_sex);
		technician_score = (TextView) v.findViewById(R.id.technician_score);
		ratingbar = (RatingBar) v.findViewById(R.id.ratingbar);
		technician_head = (ImageView) v.findViewById(R.id.technician_head);
		item_logo = (ImageView) v.findViewById(R.id.item_logo);
		order_btn = (Button) v.findViewById(R.id.order_btn);
		btn_layout = (LinearLayout) v.findViewById(R.id.btn_layout);
		viewPager = (MyViewPager) v.findViewById(R.id.viewPager);
		select_time_arrows = (ImageView) v.findViewById(R.id.select_time_arrows);
		select_time_arrows_top = (ImageView) v.findViewById(R.id.select_time_arrows);
		select_time_arrows1 = (ImageView) v.findViewById(R.id.select_time_arrows1);
		select_time_arrows2 = (ImageView) v.findViewById(R.id.select_time_arrows2);
		// These two are looked up inside viewpage_top_layout so they resolve to the floating bar's
		// arrows rather than the first match in the whole tree.
		select_time_arrows1_top = (ImageView) v.findViewById(R.id.viewpage_top_layout).findViewById(R.id.select_time_arrows1);
		select_time_arrows2_top = (ImageView) v.findViewById(R.id.viewpage_top_layout).findViewById(R.id.select_time_arrows2);
		viewpage_layout = (LinearLayout) v.findViewById(R.id.viewpage_layout);
		viewpage_top_layout = (LinearLayout) v.findViewById(R.id.viewpage_top_layout);
		scrollView = (MyScrollView) v.findViewById(R.id.scrollView);
		technician_info_layout = (LinearLayout) v.findViewById(R.id.technician_info_layout);
		comment_layout = (LinearLayout) v.findViewById(R.id.comment_layout);
		data_layout = (MyListView) v.findViewById(R.id.data_layout);
		service_layout = (MyListView) v.findViewById(R.id.service_layout);
		introduction_tx = (TextView) v.findViewById(R.id.introduction_tx);
		comment_listview = (XListView1) v.findViewById(R.id.comment_listview);
		comment_more_layout = (RelativeLayout) v.findViewById(R.id.comment_more_layout);
		comment_more_layout.setOnClickListener(this);
		text_one.setOnClickListener(this);
		text_two.setOnClickListener(this);
		//技师页面的导航
		text_one_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	technician_info_layout.setVisibility(View.VISIBLE);
				comment_layout.setVisibility(View.GONE);
				select_time_arrows1.setVisibility(View.VISIBLE);
				select_time_arrows2.setVisibility(View.INVISIBLE);
				select_time_arrows1_top.setVisibility(View.VISIBLE);
				select_time_arrows2_top.setVisibility(View.INVISIBLE);
            }
        });
		// Comments tab: besides swapping sections and arrows, it resets paging so every switch to
		// this tab fetches the default page again.
		text_two_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	technician_info_layout.setVisibility(View.GONE);
				comment_layout.setVisibility(View.VISIBLE);
				select_time_arrows1.setVisibility(View.INVISIBLE);
				select_time_arrows2.setVisibility(View.VISIBLE);
				select_time_arrows1_top.setVisibility(View.INVISIBLE);
				select_time_arrows2_top.setVisibility(View.VISIBLE);
				//默认值
				pageIndex = AppConstValues.page_index;
				pageSize = AppConstValues.page_size;
				//获取评论
				GetCommentListTask();
            }
        });
		scrollView.setOnScrollListener(this);
		order_btn.setOnClickListener(this);
		back.setOnClickListener(this);
		like.setOnClickListener(this);
		share_ico.setOnClickListener(this);
		comment_listview.setXListViewListener(this);
		// The list's own load-more footer and pull-to-refresh are switched off; paging is driven
		// by taps on comment_more_layout instead.
		comment_listview.setPullLoadEnable(false);// 是否需要加载更多的
		comment_listview.setPullRefreshEnable(false);// 是否需要下拉刷新
		// Returning true from onTouch consumes the event, so while comment_listview.flag is true
		// the list does not handle touches itself.
		comment_listview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return comment_listview.flag;
			}
		});
		
		// 适配器
		commentAdapter = new CommentAdapter();
		comment_listview.setAdapter(commentAdapter);
		//布局变化时同步悬浮导航栏的位置
		v.findViewById(R.id.main).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				onScroll(scrollView.getScrollY());
			}
		});
	}
	/**
	 * Pins the floating tab bar: it sits at whichever is lower, the in-flow bar's top or the
	 * current scroll offset. With the in-flow bar at 600 and scrollY 200, max gives 600 and the
	 * copy covers the in-flow bar; at scrollY 900 it gives 900, so the copy stays at the top of
	 * the visible area. layout() moves the view directly without requesting a new layout.
	 */
	@Override
	public void onScroll(int scrollY) {
		
		int mBuyLayout2ParentTop = Math.max(scrollY, viewpage_layout.getTop());
		viewpage_top_layout.layout(0, mBuyLayout2ParentTop, viewpage_top_layout.getWidth(),mBuyLayout2ParentTop + viewpage_top_layout.getHeight());
	}
	/**
	 * 解析数据
	 */
	private void initDate(){
		if(classname != null && !"".equals(classname) ){
			if(classname.equals("ConfirmOrder2")){
				btn_layout.setVisibility(View.GONE);
				
			}
		}
		Type type = new TypeToken<Result<ZzlTechnicianDetailsResponse>>() {
		}.getType();
		// The JSON is a Result wrapper whose data field holds the technician details.
		Result<ZzlTechnicianDetailsResponse> result = new Gson().fromJson(dateJson, type);
		technicianDetailsResponse = result.getData();
		id = technicianDetailsResponse.getId();
		technician_num.setText(technicianDetailsResponse.getJob_number()+"号");
		technician_name.setText(technicianDetailsResponse.getName());
		// Any sex value other than 1 or 2 leaves the text view as inflated.
		if(technicianDetailsResponse.getSex() == 1){ //技师性别1:男2:女
			technician_sex.setText("男");
		}else if(technicianDetailsResponse.getSex() == 2){
			technician_sex.setText("女");
		}
		ser_address.setText(technicianDetailsResponse.getSer_address());
		// The avatar is made square, one fifth of the screen width; on a 1080 px wide screen that
		// is 216 by 216.
		this.technician_head.getLayoutParams().width = mActivity.mScreenWidth/5;
		this.technician_head.getLayoutParams().height = mActivity.mScreenWidth/5;
		mActivity.disPlay(technician_head, technicianDetailsResponse.getPortrait(), R.drawable.technician__head_ico);
		//评分
		ratingbar.setRating(StringHelper.changeString(technicianDetailsResponse.getGrade()));
		technician_score.setText(StringHelper.changeString(technicianDetailsResponse.getGrade()) + "分");
		//是否收藏
		if(technicianDetailsResponse.getIscollectio() == 0){
			like.setTag("0");
			like.setBackgroundResource(R.drawable.no_link_ico);
		}else{
			like.setTag("1");
			like.setBackgroundResource(R.drawable.like_ico);
		}
		// The banner logo's height is one third of the screen height, for example 640 px on a 1920
		// px tall screen.
		item_logo.getLayoutParams().height = this.mActivity.mScreenHeight / 3;
		mActivity.disPlay(item_logo, technicianDetailsResponse.getLogo(), R.drawable.logo_bk);
		
		// Only the first introduction entry is shown; an empty list shows placeholder text
		// instead.
		if(technicianDetailsResponse.getIntroduction().size()> 0){
			introduction_tx.setText(technicianDetailsResponse.getIntroduction().get(0).getText());
		}else{
			introduction_tx.setText("暂无数据");
		}
		//获取认证证书
		addList1.clear();
		for(int i=0;i<technicianDetailsResponse.getAuthentication_image().size();i++){
			addList1.add(technicianDetailsResponse.getAuthentication_image().get(i));
		}
		AddImage1Adapter adapter1 = new AddImage1Adapter();
		data_layout.setAdapter(adapter1);
		//获取技师风采
		addList2.clear();
		for(int i=0;i<technicianDetailsResponse.getService_scene_image().size();i++){
			addList2.add(technicianDetailsResponse.getService_scene_image().get(i));
		}
		AddImage2Adapter adapter2 = new AddImage2Adapter();
		service_layout.setAdapter(adapter2);
	}
	/**
	 * Handles clicks from every view registered with this in findViews, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Removes this fragment by looking itself up under its class tag.
			removeFragment(findFragmentByTag(TechnicianInfoFilteringFragment.class));
			break;
		case R.id.share_ico:
			UMShareUtil mUMShareUtil = new UMShareUtil(mActivity);
			mUMShareUtil.share(AppConstValues.share_content, AppConstValues.share_url);
			break;
		case R.id.like:  
			// An open_id that is null or empty counts as logged out and sends the user to login
			// instead of changing the favourite.
			if(AppConstValues.open_id == null || "".equals(AppConstValues.open_id)){
				mActivity.GoLogin();
			}else{
				String temp = like.getTag().toString();
				//判断是否收藏
				if("0".equals(temp)){
					SaveMycollecTask();
				}else{
					DetMycollec();
				}
			}
			break;
		case R.id.comment_more_layout:
			// The page number moves forward before the request; the response handler appends that
			// page and hides this control once the total is covered.
			pageIndex = pageIndex + 1;
			GetCommentListTask();
			break;
		case R.id.order_btn:  
			if(AppConstValues.open_id == null || "".equals(AppConstValues.open_id)){
				mActivity.GoLogin();
			}else{
				// Booking passes the technician's id, portrait, name and coordinates to
				// ConfirmOrderActivity, with classname "technician" naming the source.
				Intent intent = new Intent();
				intent.setClass(mContext, ConfirmOrderActivity.class);
				intent.putExtra("classname", "technician");
				intent.putExtra("technician_id", technicianDetailsResponse.getId() );
				intent.putExtra("portrait", technicianDetailsResponse.getPortrait());
				intent.putExtra("technician_name", technicianDetailsResponse.getName());
				intent.putExtra("Latitude",technicianDetailsResponse.getLatitude());
				intent.putExtra("Longitude",technicianDetailsResponse.getLongitude());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
	 /**
     * 请求执行取消收藏的方法
     */
    private void DetMycollec() {
        showProgress();
        ZzlCustomerDeleteFavoriteRequest mZzlCustomerDeleteFavoriteRequest=new ZzlCustomerDeleteFavoriteRequest();
        mZzlCustomerDeleteFavoriteRequest.setZid(id);
        mZzlCustomerDeleteFavoriteRequest.setOpen_id(AppConstValues.open_id);
        mZzlCustomerDeleteFavoriteRequest.setType(2);
        // The same JSON string is used both to build the request URL and as the POST body.
        String request_json = JSON.toJSONString(mZzlCustomerDeleteFavoriteRequest);
        String request_url = cn.sylavik.zhizule.common.Constants.DO_DET_MYCOLLEC;
        request_url = RequestParamUtils.GetRequestUrl(request_url, request_json);
        HttpGeneranCmd httpGeneranCmd = new HttpGeneranCmd(request_url);
        httpGeneranCmd.httpPost(request_json, new IResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // The progress indicator is hidden first so it closes on every outcome of this
                // callback.
                hideProgress();
                Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {
                }.getType();
                Result<ZzlCommonAccountLoginResponse> result = new Gson().fromJson(response.getData().toString(), type);
                if (result.getErrcode() == 0) {
                    if(result.getData() != null){
                        like.setTag("0");
                    	like.setBackgroundResource(R.drawable.no_link_ico);
                        showToast("已取消收藏");
                    }else{
                        showToast(result.getErrmsg());
                    }
                }else{
                    showToast(result.getErrmsg());
                }

            }

            @Override
            public void onError(Response response) {
                // On failure a toast appears only when the response carries data; otherwise the
                // failure passes silently.
                hideProgress();
                if (response.getData() != null) {
                    showToast(response.getData().toString());
                }
            }
        });
    }

	/**
	 * 请求收藏技师的方法
	 */
	private void SaveMycollecTask() {
		this.showProgress();

		ZzlCustomerSaveFavoriteRequest mZzlCustomerSaveFavoriteRequest = new ZzlCustomerSaveFavoriteRequest();
		mZzlCustomerSaveFavoriteRequest.setOpen_id(AppConstValues.open_id);
		mZzlCustomerSaveFavoriteRequest.setCtype(2); //2:技师
		mZzlCustomerSaveFavoriteRequest.setRelaid(id);

		String request_json = JSON.toJSONString(mZzlCustomerSaveFavoriteRequest);
		String request_url = cn.sylavik.zhizule.common.Constants.DO_SAVE_MYCOLLEC;
		request_url = RequestParamUtils.GetRequestUrl(request_url, request_json);
		HttpGeneranCmd httpGeneranCmd = new HttpGeneranCmd(request_url);
		httpGeneranCmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				hideProgress();
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {
				}.getType();
				Result<ZzlCommonAccountLoginResponse> result = new Gson().fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0) {
					like.setTag("1");
                	like.setBackgroundResource(R.drawable.like_ico);
					showToast("已添加收藏");
				}else{
					if(result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2) {
						mActivity.GoLogin();
					}
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				hideProgress();
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}

	/**
	 * 获取评论列表
	 */
	private void GetCommentListTask() {
		ZzlCommentEvaluaListRequest commentListRequest = new ZzlCommentEvaluaListRequest();
		commentListRequest.setTechnician_id(id);
		commentListRequest.setPage_index(pageIndex);
		commentListRequest.setPage_size(pageSize);
		
        String request_json = JSON.toJSONString(commentListRequest);
        String request_url = cn.sylavik.zhizule.common.Constants.GET_CONSUME_EVALUA_LIST;
        request_url = RequestParamUtils.GetRequestUrl(request_url, request_json);
        HttpGeneranCmd httpGeneranCmd = new HttpGeneranCmd(request_url);
        httpGeneranCmd.httpPost(request_json, new IResponseListener() {
            @Override
            public void onSuccess(Response response) {
                Type type = new TypeToken<Result<ArrayList<ZzlCommentEvaluaListResponse>>>() {
                }.getType();
                Result<ArrayList<ZzlCommentEvaluaListResponse>> result = new Gson().fromJson(response.getData().toString(), type);
                if (result.getErrcode() == 0) {
                    // A first-page response replaces the list instead of appending to it.
                    if(pageIndex == 1){
                    	dataList.clear();
                    }
                    // The "more" control hides once the pages requested cover the total. With a
                    // total of 25 and pageSize 10, page 2 gives 25 <= 20, which is false, so it
                    // stays visible; page 3 gives 25 <= 30, so it hides.
                    if(result.getTotal() <= pageIndex * pageSize){
                    	comment_more_layout.setVisibility(View.GONE);
                    }else{
                    	comment_more_layout.setVisibility(View.VISIBLE);
                    }
                    // The page is appended after the visibility decision, and the adapter is
                    // notified so the list redraws.
                    dataList.addAll(result.getData());
                    commentAdapter.notifyDataSetChanged();
                }else{
                	// Apart from the two login error codes, a non-zero errcode is ignored, with no
                	// message shown.
                	if(result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2) {
						mActivity.GoLogin();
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
	 * Type and id of the last pushed message, stored by the broadcast listener and read when the
	 * banner is tapped.
	 */
	protected int Cid = -1;
	protected int Mytype = -1;	
	/**
	 *接收消息
	 * 
	 */
	protected void addBroadcasereriviceOnLister() {
		message_layout = (LinearLayout) v.findViewById(R.id.message_layout);
		close_btn = (ImageView) v.findViewById(R.id.close_btn);
		order_message_text1 = (TextView) v.findViewById(R.id.order_message_text1);

		close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				message_layout.setVisibility(View.GONE);

			}
		});
		message_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Tapping the banner acts only for types 3 and 4, opening order details or reading
				// details with the stored id; types 1, 2 and 5 do nothing.
				switch (Mytype) {
				case 1:
					break;

				case 2:
					break;
				
				case 3:
					Intent intent3 = new Intent(mActivity, OrderSucceedActivity.class);
			        // FLAG_ACTIVITY_NEW_TASK starts the activity in a new task if needed rather
			        // than the current one.
			        intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        intent3.putExtra("order_id", Cid);
			        intent3.putExtra("classname", "Push");
			        startActivity(intent3);
			        
			        
			        break;
				case 4:
					Intent intent4 = new Intent(mActivity, ADailyReadingDetailsActivity.class);
			        intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        intent4.putExtra("informa_id", Cid);
			        startActivity(intent4);
			        
			        
			        break;
				}
				
			}
		});
		mActivity.setOrder_BoradCastReceiver_Lister(new BaseActivity.Order_BoradCastReceiver_Lister() {

			@Override
			public void Onclick(int type, int id, int facevalue) {
				// Type and id are stored before the text is set, so a later banner tap uses the
				// most recent message.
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
				case 5:
				
					try {
						// The coupon face value is converted by changeF2Y; if that throws, the
						// trace is printed and the banner keeps its previous text.
						order_message_text1.setText("恭喜您获得一张"+StringHelper.changeF2Y(facevalue+"")+"元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
			        
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}

				// Every message, whatever its type, shows the banner with the slide-in animation
				// and schedules it to hide 5000 ms later.
				message_layout.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(mContext,R.anim.message_rotate_in);
				message_layout.setAnimation(animation);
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
	 * Row holder shared by both image adapters; it caches the single ImageView of
	 * imageview_layout.
	 */
	private class ViewHolder{
		ImageView imageView;

	}
	/**
	 * Left empty because pull-to-refresh is disabled in findViews.
	 */
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
		pageIndex = pageIndex + 1;
		GetCommentListTask();
		onLoad();
	}
	/**
	 * Ends the list's refresh and load-more states and stamps the current time as the refresh
	 * time.
	 */
	private void onLoad() {  
		comment_listview.stopRefresh();
		comment_listview.stopLoadMore();
		comment_listview.setRefreshTime(DateUtil.getNowDate());
	}
	/**
	 * 认证证书图片适配器
	 */
	private class AddImage1Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return addList1.size();
		}

		@Override
		public Object getItem(int position) {
			return addList1.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row reuses its cached holder; only new rows are inflated and tagged.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.imageview_layout, null);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			mActivity.disPlay(viewHolder.imageView, addList1.get(position), R.drawable.scene_bk);
			return convertView;
		}
	}
	/**
	 * 技师风采图片适配器
	 */
	private class AddImage2Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return addList2.size();
		}

		@Override
		public Object getItem(int position) {
			return addList2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.imageview_layout, null);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			mActivity.disPlay(viewHolder.imageView, addList2.get(position), R.drawable.scene_bk);
			return convertView;
		}
	}
	//评论列表---------------------------------------------------
	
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
			CommentHolder holder = null;
			   // A row is also rebuilt when the recycled view has no holder tag, so getTag is
			   // never cast from null.
			   if (convertView == null || convertView.getTag() == null) {
	                holder = new CommentHolder();
	                convertView = LayoutInflater.from(mContext).inflate(
	                        R.layout.comment_item_layout, null);
	                holder.content_tx = (TextView) convertView.findViewById(R.id.content_tx);
	                holder.phone_tx = (TextView) convertView.findViewById(R.id.phone_tx);
	                holder.time_tx = (TextView) convertView.findViewById(R.id.time_tx);
	                convertView.setTag(holder);
	            } else {
	                holder = (CommentHolder) convertView.getTag();
	            }
	            holder.content_tx.setText(dataList.get(position).getComment());
	            String phone = dataList.get(position).getCellphone();
	            //手机号中间四位用*号隐藏
	            holder.phone_tx.setText(phone == null || phone.length() < 11 ? phone : phone.substring(0, 3) + "****"+ phone.substring(7, 11));
	            // create_time is passed to Date(long), so it is read as milliseconds since the
	            // epoch.
	            String text = format1.format(new Date(dataList.get(position).getCreate_time()));
	            holder.time_tx.setText(text);
			return convertView;
		}
	}
	
	 /**
	  * Caches the three text views of comment_item_layout so recycled rows skip findViewById.
	  */
	 private class CommentHolder {
	    	TextView content_tx;
			TextView phone_tx;
			TextView time_tx;
	    }
}
