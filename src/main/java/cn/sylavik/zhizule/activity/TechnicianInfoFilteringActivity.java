/*
 * Builds a technician detail screen from a JSON payload handed over in the launching Intent, and
 * lets the user save or remove the technician as a favourite, share, start an order, and page
 * through comments. onCreate binds the views, parses that payload into technicianDetailsResponse
 * in initDate, and takes the technician id that every later request sends. Opening the comment tab
 * resets the paging fields and calls GetCommentListTask, which fills dataList for CommentAdapter.
 * The like view's tag holds the favourite state between clicks and server replies. A second copy
 * of the tab bar is repositioned on every scroll and layout pass, and a broadcast listener on the
 * base activity drives a timed notification banner.
 */
package cn.sylavik.zhizule.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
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
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.base.BaseActivity.Order_BoradCastReceiver_Lister;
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
import cn.sylavik.zhizule.views.XListView1.IXListViewListener;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlCommentEvaluaListRequest;
import com.sylavik.contentle.interfaces.request.ZzlCustomerDeleteFavoriteRequest;
import com.sylavik.contentle.interfaces.request.ZzlCustomerSaveFavoriteRequest;
import com.sylavik.contentle.interfaces.request.ZzlTechnicianDetailsRequest;
import com.sylavik.contentle.interfaces.response.ZzlCommentEvaluaListResponse;
import com.sylavik.contentle.interfaces.response.ZzlCommonAccountLoginResponse;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianDetailsResponse;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 技师详情
 */
public class TechnicianInfoFilteringActivity extends BaseActivity implements
		OnClickListener, MyScrollView.OnScrollListener,
		IXListViewListener {
	/**
	 * Each arrow comes in two copies: the plain one inside viewpage_layout and the _top one inside
	 * viewpage_top_layout. The click handlers set both copies together so the two tab bars always
	 * look the same.
	 */
	private ImageView back ,like,select_time_arrows,share_ico
 ,select_time_arrows1,select_time_arrows2,select_time_arrows_top,
 select_time_arrows1_top,select_time_arrows2_top;
	/**
	 * viewpage_layout is the tab bar inside the scrolled content. viewpage_top_layout is a
	 * duplicate that onScroll moves so it stays at the top after the original scrolls out of view.
	 */
	private LinearLayout viewpage_layout,viewpage_top_layout;
	private RatingBar ratingbar;
	private TextView text_one, text_two, technician_num, technician_name, technician_sex,
			technician_score,text_one_top,text_two_top;
	private ImageView technician_head, item_logo;
	private TextView introduction_tx;
	private MyScrollView scrollView;
	private MyListView data_layout, service_layout;
	private MyViewPager viewPager;
	/**
	 * Start position, in tab units, of the next arrow animation in MyOnPageChangeListener. It is
	 * updated after each page change.
	 */
	private int currIndex = 0;// 当前页卡编号
	private List<View> views;// Tab页面列表
	/**
	 * Both are set by initImageView. MyOnPageChangeListener copies them into its own fields when
	 * it is constructed.
	 */
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	private Button order_btn;
	private LinearLayout btn_layout ,technician_info_layout,comment_layout;
	/**
	 * Raw JSON of a Result wrapper from the launching Intent. initDate needs it to be non-null and
	 * to parse with a non-null data object.
	 */
	private String dateJson = "";
	/**
	 * Stays -1 until initDate copies the technician id. Every detail, favourite and comment
	 * request then sends this value.
	 */
	private int id = -1;
	private ZzlTechnicianDetailsResponse technicianDetailsResponse;
	private XListView1 comment_listview;
	/**
	 * Comment paging state. Opening the comment tab resets it to the AppConstValues defaults, and
	 * "more" or load-more increments pageIndex.
	 */
	public int pageIndex = AppConstValues.page_index;
	public int pageSize = AppConstValues.page_size;
	/**
	 * Holds every comment page loaded so far. GetCommentListTask clears it only when the reply is
	 * for page 1, and appends to it otherwise.
	 */
	private ArrayList<ZzlCommentEvaluaListResponse> dataList = new ArrayList<ZzlCommentEvaluaListResponse>();
	private CommentAdapter commentAdapter;
	/**
	 * Formats comment creation times in CommentAdapter. It is created in onCreate before any
	 * comment can load.
	 */
	private SimpleDateFormat format1;
	private RelativeLayout comment_more_layout;
	/**
	 * Name of the calling screen, taken from the Intent. The value "ConfirmOrder2" hides the order
	 * button bar.
	 */
	private String classname="";
	/**
	 * Plain string copies of the image URL lists, read by AddImage1Adapter and AddImage2Adapter.
	 */
	private ArrayList<String> addList1 = new ArrayList<String>();// 执照图片
	private ArrayList<String> addList2 = new ArrayList<String>();// 服务场景图片
	protected LinearLayout message_layout;
	private ImageView close_btn;
	private TextView order_message_text1;
	/**
	 * Id and type from the last broadcast. The banner click handler reads them to choose where to
	 * navigate, and -1 matches no case.
	 */
	protected int Cid = -1;
	protected int Mytype = -1;


	/**
	 * Order matters here: findViews must run before initDate because initDate writes into the
	 * views, and format1 must exist before any comment row is drawn.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.technician_info_filtering);
		findViews();
		format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Intent intent = getIntent();
		dateJson = intent.getStringExtra("dateJson");
		classname = intent.getStringExtra("classname");
		initDate();
		// A missing extra leaves classname null, so the null check has to run before equals is
		// called.
		if(classname!=null&&!"".equals(classname)&&classname.equals("ConfirmOrder2")){
			btn_layout.setVisibility(View.GONE);
		}
		scrollView.smoothScrollTo(0, 0);
		// Wires the notification banner and registers for broadcasts from the base activity.
		addBroadcasereriviceOnLister();
	};

	/**
	 * Looks up every view and attaches the click, scroll, touch and layout listeners. The plain
	 * tab labels are routed to onClick, and the top-copy labels get their own inline handlers.
	 */
	private void findViews() {
		back = (ImageView) findViewById(R.id.back);
		like = (ImageView) findViewById(R.id.like);
		share_ico = (ImageView) findViewById(R.id.share_ico);
		text_one = (TextView) findViewById(R.id.text_one);
		text_two = (TextView) findViewById(R.id.text_two);
		text_one_top = (TextView) findViewById(R.id.viewpage_layout).findViewById(R.id.text_one);
		text_two_top = (TextView) findViewById(R.id.viewpage_top_layout).findViewById(R.id.text_two);
		technician_num = (TextView) findViewById(R.id.technician_num);
		technician_name = (TextView) findViewById(R.id.technician_name);
		technician_sex = (TextView) findViewById(R.id.technician_sex);
		technician_score = (TextView) findViewById(R.id.technician_score);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		technician_head = (ImageView) findViewById(R.id.technician_head);
		item_logo = (ImageView) findViewById(R.id.item_logo);
		order_btn = (Button) findViewById(R.id.order_btn);
		btn_layout = (LinearLayout) findViewById(R.id.btn_layout);
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		// Searching inside each tab-bar container makes the same id resolve to that container's
		// own copy of the arrow.
		select_time_arrows = (ImageView) findViewById(R.id.viewpage_layout).findViewById(R.id.select_time_arrows);
		select_time_arrows_top =(ImageView) findViewById(R.id.viewpage_top_layout).findViewById(R.id.select_time_arrows);
		select_time_arrows1 = (ImageView) findViewById(R.id.select_time_arrows1);
		select_time_arrows2 = (ImageView) findViewById(R.id.select_time_arrows2);
		select_time_arrows1_top = (ImageView) findViewById(R.id.viewpage_top_layout).findViewById(R.id.select_time_arrows1);
		select_time_arrows2_top = (ImageView) findViewById(R.id.viewpage_top_layout).findViewById(R.id.select_time_arrows2);
		viewpage_layout = (LinearLayout) findViewById(R.id.viewpage_layout);
		viewpage_top_layout = (LinearLayout) findViewById(R.id.viewpage_top_layout);
		scrollView = (MyScrollView) findViewById(R.id.scrollView);
		technician_info_layout =  (LinearLayout) findViewById(R.id.technician_info_layout);
		comment_layout =  (LinearLayout) findViewById(R.id.comment_layout);
		data_layout = (MyListView) findViewById(R.id.data_layout);
		service_layout = (MyListView) findViewById(R.id.service_layout);
		introduction_tx = (TextView) findViewById(R.id.introduction_tx);
		comment_listview = (XListView1) findViewById(R.id.comment_listview);
		comment_more_layout = (RelativeLayout) findViewById(R.id.comment_more_layout);
		comment_more_layout.setOnClickListener(this);
		text_one.setOnClickListener(this);
		text_two.setOnClickListener(this);
		// Does the same as the text_one case in onClick: it shows the info section and moves both
		// arrow pairs to the first tab.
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
		// Matches the text_two case in onClick except that it leaves the scroll position alone. It
		// resets to the first page so the reply replaces dataList instead of appending to it.
		text_two_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				technician_info_layout.setVisibility(View.GONE);
				comment_layout.setVisibility(View.VISIBLE);
				select_time_arrows1.setVisibility(View.INVISIBLE);
				select_time_arrows2.setVisibility(View.VISIBLE);
				select_time_arrows1_top.setVisibility(View.INVISIBLE);
				select_time_arrows2_top.setVisibility(View.VISIBLE);
				pageIndex = AppConstValues.page_index;
				pageSize = AppConstValues.page_size;
				GetCommentListTask();
			}
		});
		scrollView.setOnScrollListener(this);
		order_btn.setOnClickListener(this);
		back.setOnClickListener(this);
		like.setOnClickListener(this);
		share_ico.setOnClickListener(this);
		comment_listview.setXListViewListener(this);
		// Both pull gestures are turned off. Further pages load through comment_more_layout clicks
		// instead.
		comment_listview.setPullLoadEnable(false);
		comment_listview.setPullRefreshEnable(false);
		// Returning true from onTouch consumes the event, so the list skips its own touch handling
		// whenever comment_listview.flag is true.
		comment_listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return comment_listview.flag;
			}
		});
		commentAdapter = new CommentAdapter();
		comment_listview.setAdapter(commentAdapter);
		// Runs after every layout pass and reapplies onScroll for the current scroll offset. This
		// keeps the floating tab bar where onScroll put it rather than where the layout pass last
		// placed it.
		findViewById(R.id.main).getViewTreeObserver()
				.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						onScroll(scrollView.getScrollY());
					}
				});
	};

	/**
	 * 初始化数据
	 */
	private void initDate() {
		// The anonymous TypeToken subclass keeps the full generic type
		// Result<ZzlTechnicianDetailsResponse>, which Gson needs because of type erasure. The data
		// object and its introduction, authentication_image and service_scene_image lists must be
		// non-null, or the calls below throw.
		Type type = new TypeToken<Result<ZzlTechnicianDetailsResponse>>() {
		}.getType();
		Result<ZzlTechnicianDetailsResponse> result = new Gson().fromJson(dateJson, type);
		technicianDetailsResponse = result.getData();
		id = technicianDetailsResponse.getId();
		technician_num.setText(technicianDetailsResponse.getJob_number() + "号");
		technician_name.setText(technicianDetailsResponse.getName());
		// Sex code 1 shows 男 and 2 shows 女. Any other value leaves the text as the layout set it.
		if (technicianDetailsResponse.getSex() == 1) {
			technician_sex.setText("男");
		} else if (technicianDetailsResponse.getSex() == 2) {
			technician_sex.setText("女");
		}
		// Makes the portrait square at one fifth of Syswidth; for example, 1080 gives 216 by 216
		// pixels.
		technician_head.getLayoutParams().width = Syswidth /5;
		technician_head.getLayoutParams().height = Syswidth /5;
		getmImageLoad().displayImage(
				technicianDetailsResponse.getPortrait(), technician_head);
		// The grade is converted with StringHelper.changeString once for the stars and once for
		// the "分" label.
		ratingbar.setRating(StringHelper.changeString(technicianDetailsResponse
				.getGrade()));
		technician_score.setText(StringHelper
				.changeString(technicianDetailsResponse.getGrade())
				+ "分");
		// The tag "0" means not a favourite and "1" means favourite. onClick reads this tag to
		// decide whether to save or delete.
		if (technicianDetailsResponse.getIscollectio() == 0) {
			like.setTag("0");
			like.setBackgroundResource(R.drawable.no_link_ico);
		} else {
			like.setTag("1");
			like.setBackgroundResource(R.drawable.like_ico);
		}
		// The logo is one third of mScreenHeight tall; for example, 1920 gives 640 pixels.
		item_logo.getLayoutParams().height = mScreenHeight / 3;
		getmImageLoad()
				.displayImage(technicianDetailsResponse.getLogo(), item_logo);
		// Only the first introduction entry is shown. An empty list shows the "no data" text
		// instead.
		if (technicianDetailsResponse.getIntroduction().size() > 0) {
			introduction_tx.setText(technicianDetailsResponse.getIntroduction()
					.get(0).getText());
		} else {
			introduction_tx.setText("暂无数据");
		}
		// Clearing before copying lets a repeated call rebuild the list without duplicates. A new
		// adapter is then set on the list view.
		addList1.clear();
		for (int i=0;i<technicianDetailsResponse.getAuthentication_image().size();i++){
			addList1.add(technicianDetailsResponse.getAuthentication_image().get(i));
		}
		AddImage1Adapter adapter = new AddImage1Adapter();
		data_layout.setAdapter(adapter);



		addList2.clear();
		for (int i=0;i<technicianDetailsResponse.getService_scene_image().size();i++){
			addList2.add(technicianDetailsResponse.getService_scene_image().get(i));
		}
		AddImage2Adapter adapter2 = new AddImage2Adapter();
		service_layout.setAdapter(adapter2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
			//分享
		case R.id.share_ico:
			UMShareUtil mUMShareUtil = new UMShareUtil(this);
			mUMShareUtil.share(AppConstValues.share_content, AppConstValues.share_url);
			break;
		case R.id.text_one:
			technician_info_layout.setVisibility(View.VISIBLE);
			comment_layout.setVisibility(View.GONE);
			select_time_arrows1.setVisibility(View.VISIBLE);
			select_time_arrows2.setVisibility(View.INVISIBLE);
			select_time_arrows1_top.setVisibility(View.VISIBLE);
			select_time_arrows2_top.setVisibility(View.INVISIBLE);
			break;
		// Resets paging so the reply replaces the comment list, then scrolls the page back to the
		// top.
		case R.id.text_two:
			technician_info_layout.setVisibility(View.GONE);
			comment_layout.setVisibility(View.VISIBLE);
			select_time_arrows1.setVisibility(View.INVISIBLE);
			select_time_arrows2.setVisibility(View.VISIBLE);
			select_time_arrows1_top.setVisibility(View.INVISIBLE);
			select_time_arrows2_top.setVisibility(View.VISIBLE);
			pageIndex = AppConstValues.page_index;
			pageSize = AppConstValues.page_size;
			GetCommentListTask();
			scrollView.smoothScrollTo(0, 0);
			break;
		// Favouriting needs a login. A null or empty open_id opens the login flow and returns
		// without sending any request.
		case R.id.like:
			if (AppConstValues.open_id==null||"".equals(AppConstValues.open_id)) {
				GoLogin();
				return;
			}
			// The tag changes only inside the success callbacks, so the icon tracks what the
			// server has confirmed.
			String tag = like.getTag().toString();
			if ("0".equals(tag)) {
				SaveMycollecTask();
			} else {
				DetMycollec();
			}
			break;
		// Asks for the next page. Because pageIndex is no longer 1, the reply is appended to
		// dataList.
		case R.id.comment_more_layout:// 加载更多评论
			pageIndex++;
			GetCommentListTask();
			break;
		// Ordering also needs a login. The technician's id, portrait, name and coordinates go to
		// ConfirmOrderActivity, tagged with the caller name "technician".
		case R.id.order_btn:
			if (AppConstValues.open_id==null||"".equals(AppConstValues.open_id)) {
				GoLogin();
				return;
			}
			Intent intent = new Intent();
			intent.setClass(mContext,ConfirmOrderActivity.class);
			intent.putExtra("classname", "technician");
			intent.putExtra("technician_id", technicianDetailsResponse.getId());
			intent.putExtra("portrait", technicianDetailsResponse.getPortrait());
			intent.putExtra("technician_name", technicianDetailsResponse.getName());
			intent.putExtra("Latitude", technicianDetailsResponse.getLatitude());
			intent.putExtra("Longitude", technicianDetailsResponse.getLongitude());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Centres the arrow inside half the screen width and applies the same shift to both copies.
	 * For example, a screen width of 1080 and bmpW of 40 give offset ((540 - 40) / 2) = 250. bmpW
	 * ends up as select_time_arrows' layout width.
	 */
	public void initImageView() {
		bmpW = select_time_arrows_top.getLayoutParams().width;
		bmpW = select_time_arrows.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = ((screenW / 2) - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		select_time_arrows.setImageMatrix(matrix);
		select_time_arrows_top.setImageMatrix(matrix);
	}

	/** 把执照图片和服务场景图片加入列表 */
	private void setImageView() {
		for (int i = 0; i < technicianDetailsResponse.getAuthentication_image()
				.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.imageview_layout,
					null);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
			getmImageLoad().displayImage(
					technicianDetailsResponse.getAuthentication_image().get(i),
					imageView);
			data_layout.addView(view);
		}

		for (int i = 0; i < technicianDetailsResponse.getService_scene_image()
				.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.imageview_layout,
					null);
			ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
			getmImageLoad().displayImage(
					technicianDetailsResponse.getService_scene_image().get(i),
					imageView);
			service_layout.addView(view);
		}
	}

	/** 请求-获取技师信息 */
	private void GetTeId() {
		showProgress();
		ZzlTechnicianDetailsRequest request = new ZzlTechnicianDetailsRequest();
		request.setTechnician_id(id);
		request.setOpen_id(AppConstValues.open_id);
		// The fastjson string is used twice: RequestParamUtils.GetRequestUrl builds the URL from
		// it, and it is also sent as the POST body.
		final String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_TE_ID,
				request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				// Both callbacks call hideProgress, so the dialog shown at the start closes on
				// success and on failure.
				hideProgress();
				Type type = new TypeToken<Result<ZzlTechnicianDetailsResponse>>() {
				}.getType();
				Result<ZzlTechnicianDetailsResponse> result = new Gson()
						.fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0) {
					technicianDetailsResponse = result.getData();
					technician_num.setText(technicianDetailsResponse
							.getJob_number()
							+ "号");
				technician_name.setText(technicianDetailsResponse.getName());
				if (technicianDetailsResponse.getSex() == 1) {
					technician_sex.setText("男");
				} else if (technicianDetailsResponse.getSex() == 2) {
					technician_sex.setText("女");
				}
					technician_head.getLayoutParams().width = Syswidth /5;
					technician_head.getLayoutParams().height = Syswidth /5;
				getmImageLoad().displayImage(
						technicianDetailsResponse.getPortrait(),
						technician_head);
				ratingbar.setRating(StringHelper
						.changeString(technicianDetailsResponse.getGrade()));
				technician_score.setText(StringHelper
						.changeString(technicianDetailsResponse.getGrade())
						+ "分");
				if (technicianDetailsResponse.getIscollectio() == 0) {
					like.setTag("0");
					like.setBackgroundResource(R.drawable.no_link_ico);
				} else {
					like.setTag("1");
					like.setBackgroundResource(R.drawable.like_ico);
				}
				item_logo.getLayoutParams().height = mScreenHeight/3;
				getmImageLoad().displayImage(
						technicianDetailsResponse.getLogo(), item_logo);
				if (technicianDetailsResponse.getIntroduction().size() > 0) {
					introduction_tx
							.setText(technicianDetailsResponse
									.getIntroduction().get(0).getText());
				} else {
					introduction_tx.setText("暂无数据");
				}
					addList1.clear();
					for (int i=0;i<technicianDetailsResponse.getAuthentication_image().size();i++){
						addList1.add(technicianDetailsResponse.getAuthentication_image().get(i));
					}
					AddImage1Adapter adapter = new AddImage1Adapter();
					data_layout.setAdapter(adapter);



					addList2.clear();
					for (int i=0;i<technicianDetailsResponse.getService_scene_image().size();i++){
						addList2.add(technicianDetailsResponse.getService_scene_image().get(i));
					}
					AddImage2Adapter adapter2 = new AddImage2Adapter();
					service_layout.setAdapter(adapter2);
				} else {
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				hideProgress();
				// A failure without a payload shows nothing.
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}
			}
		});
	}

	/** 请求-----取消收藏 */
	private void DetMycollec() {
		showProgress();
		ZzlCustomerDeleteFavoriteRequest deleteFavoriteRequest = new ZzlCustomerDeleteFavoriteRequest();
		deleteFavoriteRequest.setZid(id);
		deleteFavoriteRequest.setOpen_id(AppConstValues.open_id);
		deleteFavoriteRequest.setType(2);
		final String request_json = JSON.toJSONString(deleteFavoriteRequest);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DO_DET_MYCOLLEC,
				request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				hideProgress();
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {
				}.getType();
				Result<ZzlCommonAccountLoginResponse> result = new Gson()
						.fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0) {
					like.setTag("0");
					like.setBackgroundResource(R.drawable.no_link_ico);
					showToast("已取消收藏");
				} else if (result.getErrcode() == AppConstValues.ERRCODE1||result.getErrcode()==AppConstValues.ERRCODE2) {  
					mActivity.GoLogin();
					showToast(result.getErrmsg());
				}else{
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

	/** 请求----保存收藏 */
	private void SaveMycollecTask() {
		showProgress();
		ZzlCustomerSaveFavoriteRequest request = new ZzlCustomerSaveFavoriteRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setCtype(2);
		request.setRelaid(id);
		final String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DO_SAVE_MYCOLLEC,
				request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				hideProgress();
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {
				}.getType();
				Result<ZzlCommonAccountLoginResponse> result = new Gson()
						.fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0) {
					like.setTag("1");
					like.setBackgroundResource(R.drawable.like_ico);
					showToast("已添加收藏");
				} else if (result.getErrcode() == AppConstValues.ERRCODE1||result.getErrcode()==AppConstValues.ERRCODE2) {  
					mActivity.GoLogin();
					showToast(result.getErrmsg());
				}else{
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

	/** 获取技师评论 */
	private void GetCommentListTask() {
		ZzlCommentEvaluaListRequest request = new ZzlCommentEvaluaListRequest();
		request.setTechnician_id(id);
		request.setPage_index(pageIndex);
		request.setPage_size(pageSize);
		final String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.GET_CONSUME_EVALUA_LIST, request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response) {
				Type type = new TypeToken<Result<ArrayList<ZzlCommentEvaluaListResponse>>>() {
				}.getType();
				Result<ArrayList<ZzlCommentEvaluaListResponse>> result = new Gson()
						.fromJson(response.getData().toString(), type);
				// A reply with a null data list is handled as an error and shows errmsg.
				if (result.getErrcode() == 0 && result.getData() != null) {
					if (pageIndex == 1) {
						dataList.clear();
					}
					// Hides "more" once the pages requested so far cover the total. For example,
					// with total 23 and pageSize 10, page 1 gives 23 > 10 so it stays visible, and
					// page 3 gives 23 <= 30 so it is hidden.
					if (result.getTotal() <= pageIndex * pageSize) {
						comment_more_layout.setVisibility(View.GONE);
					} else {
						comment_more_layout.setVisibility(View.VISIBLE);
					}
					dataList.addAll(result.getData());
					commentAdapter.notifyDataSetChanged();
				} else {
					showToast(result.getErrmsg());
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

	@Override
	public void onScroll(int scrollY) {
		int mBuyLayout2ParentTop = Math.max(scrollY,
				viewpage_layout.getTop());
		viewpage_top_layout.layout(0, mBuyLayout2ParentTop,
				viewpage_top_layout.getWidth(), mBuyLayout2ParentTop
						+ viewpage_top_layout.getHeight());
	}

	/** 适配器 */
	private class MyViewPageAdapter extends PagerAdapter {

		private List<View> listViews;// content

		MyViewPageAdapter(List<View> views) {
			this.listViews = views;// 构造方法，参数是页卡
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(listViews.get(position));// 删除页卡
		}

		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(listViews.get(position), 0);// 添加页卡
			return listViews.get(position);
		}

		public int getCount() {
			return listViews.size();// 返回页卡的数量
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}
	}

	/**
	 * Switches viewPager to the fixed page index given when the listener was created.
	 */
	class MyOnClick implements OnClickListener {
		int index = 0;

		MyOnClick(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	/** 标签页滑动页卡监听器 */
	private class MyOnPageChangeListener implements OnPageChangeListener {
		int one = offset * 2 + bmpW;
		int two = offset * 2;

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int arg0) {

			// The animation is built before currIndex is updated so that it starts from the old
			// tab. setFillAfter keeps the arrow at the end position afterwards.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);// 滑动结束后，停留在最后
			animation.setDuration(300);// 300ms
			select_time_arrows.startAnimation(animation);
			select_time_arrows_top.startAnimation(animation);
			// Selecting page 1 (the comment page) reloads comments from the first page and scrolls
			// to the top.
			if (arg0 == 1) {
				pageIndex = AppConstValues.page_index;
				pageSize = AppConstValues.page_size;
				GetCommentListTask();
				scrollView.smoothScrollTo(0, 0);
			}
		}
	}

	/**
	 * Reads dataList directly. Whoever changes the list must call notifyDataSetChanged afterwards.
	 */
	private class CommentAdapter extends BaseAdapter {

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
			CommentHolder commentHolder = null;
			// A recycled view without a holder tag is treated like a missing one, and a fresh row
			// is inflated.
			if (convertView == null || convertView.getTag() == null) {
				commentHolder = new CommentHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.comment_item_layout, null);
				commentHolder.content_tx = (TextView) convertView
						.findViewById(R.id.content_tx);
				commentHolder.phone_tx = (TextView) convertView
						.findViewById(R.id.phone_tx);
				commentHolder.time_tx = (TextView) convertView
						.findViewById(R.id.time_tx);
				convertView.setTag(commentHolder);
			} else {
				commentHolder = (CommentHolder) convertView.getTag();
			}
			commentHolder.content_tx.setText(dataList.get(position).getComment());
			commentHolder.phone_tx.setText(dataList.get(position).getCellphone());
			// create_time is read as epoch milliseconds and printed as "yyyy-MM-dd HH:mm:ss" in
			// the device time zone.
			String create_time = format1.format(new Date(dataList.get(position).getCreate_time()));
			commentHolder.time_tx.setText(create_time);
			return convertView;
		}
	}

	private class CommentHolder {
		TextView content_tx, phone_tx, time_tx;
	}

	@Override
	public void onLoadMore() {
		pageIndex++;
		GetCommentListTask();
		onLoad();
	}

	@Override
	public void onRefresh() {
	}

	private void onLoad() {
		comment_listview.stopRefresh();
		comment_listview.stopLoadMore();
		String nowDate = DateUtil.getNowDate();
		comment_listview.setRefreshTime(nowDate);
	}
	/**
	 * Binds the notification banner. The broadcast callback saves the type and id, sets the text,
	 * vibrates, and shows the banner with an animation, hiding it after 5000 ms. Tapping the
	 * banner opens the screen that matches the saved type, and the close button hides it.
	 */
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
			public void onClick(View v) {
				// Only types 3 and 4 navigate: type 3 opens order details with order_id and type 4
				// opens article details with informa_id. Types 1, 2 and 5 do nothing on tap.
				switch (Mytype) {
				case 1:
					//活动信息
					break;
					case 2:
					//系统公告
					break;
					case 3:
					//跳转到订单详情
					Intent intent3 = new Intent(mContext, OrderSucceedActivity.class);
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.putExtra("order_id", Cid);
					intent3.putExtra("classname", "Push");
					startActivity(intent3);
					break;
					case 4:
					//跳转到资讯详情
					Intent intent4 = new Intent(mContext, ADailyReadingDetailsActivity.class);
					intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent4.putExtra("informa_id", Cid);
					startActivity(intent4);
					break;
				default:
					break;
				}
			}
		});
		// Registers through the base activity. Each callback provides a type, an id and a face
		// value, and the face value is used only for type 5.
		mActivity.setOrder_BoradCastReceiver_Lister(new Order_BoradCastReceiver_Lister() {
			
			@Override
			public void Onclick(int type, int id,int face_value) {
				Mytype = type;
				Cid = id;
				switch (type) {
				case 1:
					//活动信息
					order_message_text1.setText("你有一个新的活动信息,请点击查看");
					VibratorUtil.msgVibrate(mContext);
					break;
					case 2:
					//系统公告
					order_message_text1.setText("你有一新的系统公告,请点击查看");
					VibratorUtil.msgVibrate(mContext);
					break;
					case 3:
					//订单变化
					order_message_text1.setText("你有一笔订单发生了变化,请点击查看");
					VibratorUtil.orderVibrate(mContext);
					break;
					case 4:
					//资讯信息
					order_message_text1.setText("你有一条新的资讯信息,请点击查看");
					VibratorUtil.msgVibrate(mContext);
					break;
					// For type 5, the face value is converted by StringHelper.changeF2Y inside a
					// try block. If that throws, the banner still appears with the previous text
					// and without vibration.
					case 5:
					//优惠劵(金额)
				try {
					order_message_text1.setText("恭喜您获得一张"+StringHelper.changeF2Y(face_value+"")
							+ "元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
				} catch (Exception e) {
					e.printStackTrace();
				}
					break;
				default:
					break;
				}
				// This runs for every type, including unknown ones, which show whatever text the
				// banner last held.
				message_layout.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(mContext,
						R.anim.message_rotate_in);
				message_layout.setAnimation(anim);
				// Hides the banner 5000 ms after it is shown.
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
	 * Holder for one image row, shared by both image adapters.
	 */
	private class ViewHolder {
		ImageView imageView;
	}
	/**
	 * Supplies one row per URL in addList1 and loads each image into the row's ImageView through
	 * the shared image loader.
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
			ViewHolder viewHolder = null;
			// A reused row is assumed to carry a ViewHolder tag, because every row this adapter
			// inflates sets one.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.imageview_layout, null);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			getmImageLoad().displayImage(addList1.get(position),
					viewHolder.imageView);
			return convertView;
		}
	}

	/**
	 * Works the same way as AddImage1Adapter, but reads from addList2.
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
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.imageview_layout, null);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			getmImageLoad().displayImage(addList2.get(position),
					viewHolder.imageView);
			return convertView;
		}
	}
}
