/*
 * Shows a paged news list that can be pulled down to reload and pulled up to load the next page,
 * opens the detail screen for a tapped item, and shows a banner when a notice arrives from the
 * activity. onCreateView inflates the layout, sets up the banner listener and loads page 1. Every
 * load goes through getListDataTask, which posts the current pageIndex and pageSize and then
 * replaces or extends dataList. ItemAdapter reads dataList directly, so changes to the list are
 * followed by notifyDataSetChanged. pageIndex is shared by all requests and is stepped back when a
 * later page fails or comes back empty.
 */
package cn.sylavik.zhizule.fragments;

import android.content.Intent;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.activity.ADailyReadingDetailsActivity;
import cn.sylavik.zhizule.activity.OrderSucceedActivity;
import cn.sylavik.zhizule.base.BaseActivity.Order_BoradCastReceiver_Lister;
import cn.sylavik.zhizule.base.BaseFragment;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.utils.DateUtil;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.VibratorUtil;
import cn.sylavik.zhizule.views.ImageViewEx;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sylavik.contentle.interfaces.request.ZzlExhibitionNewsDetailsRequest;
import com.sylavik.contentle.interfaces.request.ZzlExhibitionNewsListRequest;
import com.sylavik.contentle.interfaces.response.ZzlExhibitionNewsDetailsResponse;
import com.sylavik.contentle.interfaces.response.ZzlExhibitionNewsListResponse;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ADailyReadingFragment extends BaseFragment implements OnClickListener,OnRefreshListener2<ListView>{

	private View view;
	private PullToRefreshListView mListView;
	/**
	 * This list backs the adapter. The response callbacks clear it and refill it for page 1, and
	 * append to it for later pages.
	 */
	private ArrayList<ZzlExhibitionNewsListResponse> dataList = new ArrayList<ZzlExhibitionNewsListResponse>();
	private SimpleDateFormat format1;
	private String newDate="";
	/**
	 * Public and changed by both refresh handlers; it always holds the page that the last request
	 * asked for.
	 */
	public int pageIndex = AppConstValues.page_index;
	public int pageSize = AppConstValues.page_size;
	protected LinearLayout message_layout;
	private ImageView close_btn;
	private TextView order_message_text1;
	/**
	 * Cid and Mytype keep the id and type of the last notice so that a tap on the banner knows
	 * what to open. Both start at -1, which matches no case in the tap handler.
	 */
	protected int Cid=-1;
	protected int Mytype=-1;
	private ImageView unknown_page;
	private ItemAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view =inflater.inflate(R.layout.a_daily_reading, container, false);
		
		findViews();
		
		format1 = new SimpleDateFormat("yyyy-MM-dd");
		// Keeps the text before the first space of the current date-time. getView compares it with
		// format1 output, so the two match only when both use the yyyy-MM-dd form.
		newDate = DateUtil.getNowDate().split(" ")[0];
		
		// Runs after the layout is inflated, because it looks up the banner views from view.
		addBroadcasereriviceOnLister();
		
		getListDataTask();
		
		return view;
	}

	private void findViews() {
		mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
		mListView.setOnRefreshListener(this);
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
		mListView.setMode(Mode.BOTH);
		unknown_page = (ImageView) view.findViewById(R.id.unknown_page);
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * Serializes the request with fastjson and uses the same JSON both to build the URL and as the
	 * POST body. The progress dialog shown here is hidden in each callback.
	 */
	private void getListDataTask() {
		mActivity.showProgress();
		ZzlExhibitionNewsListRequest listRequest = new ZzlExhibitionNewsListRequest();
		listRequest.setPage_index(pageIndex);
		listRequest.setPage_size(pageSize);
		String request_json = JSON.toJSONString(listRequest);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_INFORMATION_LIST,request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				// Ends the pull gesture even when the result turns out to be unusable.
				mListView.onRefreshComplete();
				// The anonymous TypeToken subclass keeps the full generic type, so Gson builds a
				// list of typed items and not untyped maps.
				Type type = new TypeToken<Result<ArrayList<ZzlExhibitionNewsListResponse>>>(){}.getType();  
		        Result<ArrayList<ZzlExhibitionNewsListResponse>> result = new Gson().fromJson(response.getData().toString(),type);
		        if((result.getErrcode() == 0) && (result.getData() != null)){
		        	mListView.setVisibility(View.VISIBLE);
		        	unknown_page.setVisibility(View.GONE);
		        	
		        	// Page 1 replaces the list. A later page with items is appended, for example
		        	// 20 rows plus 10 gives 30. An empty page 3 steps pageIndex back to 2.
		        	if(pageIndex == 1){
		        		dataList.clear();
		        		dataList.addAll(result.getData());
		        	}else{
		        		if(result.getData().size() >0){
		        			dataList.addAll(result.getData());
		        		}else{
		        			pageIndex--;
		        		}
		        	}
		        	
		        	if(adapter != null){
		        		// The adapter set at the first load is told of every later one, so the list
		        		// keeps its scroll position and also shows a reload that came back empty.
		        		adapter.notifyDataSetChanged();
		        	}else if(dataList != null && dataList.size() > 0){
		        		// The adapter is created only once there is data. If page 1 comes back
		        		// empty, the list gets no adapter until a later load fills dataList.
		        		adapter = new ItemAdapter();
		        		mListView.setAdapter(adapter);
		        	}
		        }else{
		        	// A failed or empty result on a later page leaves the current list visible and
		        	// steps the page number back, so the next pull-up asks for that page again;
		        	// only page 1 switches to the placeholder image.
		        	if(pageIndex == 1){
		        		mListView.setVisibility(View.GONE);
		        		unknown_page.setVisibility(View.VISIBLE);
		        	}else{
		        		pageIndex--;
		        	}
		        }
			}
			
			@Override
			public void onError(Response response) {
				mListView.onRefreshComplete();
				mActivity.hideProgress();
				// A later page that failed is asked for again by the next pull-up.
				if(pageIndex > 1){
					pageIndex--;
				}
				// When there is an error message, it is shown and the list is replaced by the
				// placeholder, whatever the page.
				if(response.getData() != null){
					showToast(response.getData().toString());
					mListView.setVisibility(View.GONE);
		        	unknown_page.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private class ItemAdapter extends BaseAdapter{

		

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
				// The id is the position, so it does not follow an item when the list is reloaded.
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ItemHolder itemHolder;
				// A new row inflates its views and stores them in an ItemHolder as its tag; a
				// recycled row reads them back from the tag.
				if (convertView == null) {
					itemHolder = new ItemHolder();
					convertView = LayoutInflater.from(mContext).inflate(R.layout.a_daily_reading_item, null);
					itemHolder.date_layout = (RelativeLayout) convertView.findViewById(R.id.date_layout);
					itemHolder.date_tx = (TextView) convertView.findViewById(R.id.date_tx);
					itemHolder.project_name = (TextView) convertView.findViewById(R.id.project_name);
					itemHolder.comment_tx = (TextView) convertView.findViewById(R.id.comment_tx);
					itemHolder.sales_tx = (TextView) convertView.findViewById(R.id.sales_tx);
					itemHolder.item_image = (ImageViewEx) convertView.findViewById(R.id.item_image);
					convertView.setTag(itemHolder);
				}else{
					itemHolder = (ItemHolder) convertView.getTag();
				}
				// create_time is passed to Date(long), so it is read as milliseconds since the
				// epoch. A row dated today gets today_bk and a fixed label; any other row shows
				// its own date on before_bk.
				String create_time = format1.format(new Date(dataList.get(position).getCreate_time()));
				if(newDate.equals(create_time)){
					itemHolder.date_layout.setBackgroundResource(R.drawable.today_bk);
					itemHolder.date_tx.setText("今日最新");
				}else{
					itemHolder.date_layout.setBackgroundResource(R.drawable.before_bk);
					itemHolder.date_tx.setText(create_time);
				}
				
				itemHolder.project_name.setText(dataList.get(position).getTitle());
				// The comment and collection counts are objects and are converted with toString,
				// so they must be non-null here.
				itemHolder.comment_tx.setText(dataList.get(position).getCommentnum().toString());
				itemHolder.sales_tx.setText(dataList.get(position).getCollecnum().toString());
				
				String iamgeUrl = dataList.get(position).getLogo_url();
				mActivity.disPlay(itemHolder.item_image, iamgeUrl, R.drawable.logo_bk);
				
				// The click listener is set again on every bind, so a recycled row opens the item
				// now at its position.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						getDetailsTask(dataList.get(position).getId());
					}
				});
				
				return convertView;
			}	
		}
	
	private class ItemHolder {
		RelativeLayout date_layout;
		TextView date_tx;
		TextView project_name;
		TextView comment_tx;
		TextView sales_tx;
		ImageViewEx item_image;
	}

	 /**
	  * Posts the item id with open_id. On success it starts the detail activity and passes the raw
	  * response JSON as the "dateJson" extra, not the parsed object. If errcode is not 0, it shows
	  * errmsg.
	  */
	 private void getDetailsTask(int id) {
		 	mActivity.showProgress();
			ZzlExhibitionNewsDetailsRequest detailsRequest = new ZzlExhibitionNewsDetailsRequest();
			detailsRequest.setInforma_id(id);
			detailsRequest.setOpen_id(AppConstValues.open_id);
			String request_json = JSON.toJSONString(detailsRequest);
			String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_INFORMATION_DETAILS,request_json);
			HttpGeneranCmd cmd = new HttpGeneranCmd(url);
			cmd.httpPost(request_json, new IResponseListener() {
				
				@Override
				public void onSuccess(Response response) {
					mActivity.hideProgress();
					// The result is parsed only to check errcode and data before leaving for the
					// detail screen.
					Type type = new TypeToken<Result<ZzlExhibitionNewsDetailsResponse>>(){}.getType();  
			        Result<ZzlExhibitionNewsDetailsResponse> result = new Gson().fromJson(response.getData().toString(),type);
			        if((result.getErrcode() == 0) && (result.getData() != null)){
			        	Intent intent = new Intent();
			    		intent.setClass(mActivity, ADailyReadingDetailsActivity.class);
			    		intent.putExtra("dateJson", response.getData().toString());
			    		mActivity.startActivity(intent);
			        }else{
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

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting both values first makes the reload go through the page 1 path, which clears
		// and replaces dataList.
		pageSize = AppConstValues.page_size;
		pageIndex = AppConstValues.page_index;
		getListDataTask();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number moves forward before the request; it is stepped back if that page comes
		// back empty or fails.
		pageIndex++;
		getListDataTask();
	}
	
	/**
	 * Sets up the notice banner: the close button hides it, a tap routes on Mytype, and the
	 * listener registered on the activity fills in and shows the banner for each notice.
	 */
	protected void addBroadcasereriviceOnLister() {
		message_layout = (LinearLayout) view.findViewById(R.id.message_layout);
		close_btn = (ImageView) view.findViewById(R.id.close_btn);
		order_message_text1 = (TextView) view.findViewById(R.id.order_message_text1);
		close_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				message_layout.setVisibility(View.GONE);
			}
		});
		/**
		 * 点击弹出框事件
		 */
		message_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Types 1 and 2 only close nothing and open nothing. Type 3 opens the order screen
				// with Cid as order_id, and type 4 opens the news details with Cid as informa_id.
				switch (Mytype) {
				case 1:
					break;
				case 2:
					break;
				case 3:
					// 订单详情
					Intent intent3 = new Intent(mActivity, OrderSucceedActivity.class);
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.putExtra("order_id", Cid);
					intent3.putExtra("classname", "Push");
					startActivity(intent3);
					break;
				case 4:
					// 资讯详情
					Intent intent = new Intent(mActivity, ADailyReadingDetailsActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("informa_id", Cid);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
		
		mActivity.setOrder_BoradCastReceiver_Lister(new Order_BoradCastReceiver_Lister() {
			@Override
			public void Onclick(int type, int id, int face_value) {
				// Type and id are stored before the switch, so a tap on the banner afterwards
				// opens what this notice refers to.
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
					try{
						// face_value is converted through its string form by
						// StringHelper.changeF2Y. If that throws, the stack trace is printed and
						// the banner keeps its previous text.
						order_message_text1.setText("恭喜您获得一张"+StringHelper.changeF2Y(face_value+"")+"元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
					}catch(Exception e){
						e.printStackTrace();
					}
				default:
					break;
				}
				// The banner is shown with the rotate-in animation for every type, including types
				// the switch does not name, and it is hidden again 5000 ms later.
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
