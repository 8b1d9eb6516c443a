/*
 * Shows the user's favourites as one paged, swipeable list that mixes three kinds of entry: news
 * (type 1), technicians (type 2) and service items (type 3). GetCollectListTask posts a page
 * request, appends each kind to its own accumulating list, and flattens all three into listData,
 * which CollectItemAdapter renders. A swipe-revealed right area calls DetMycollecTask to delete an
 * entry, and tapping a row fetches that entry's details and opens the matching activity with the
 * raw JSON. onResume and onRefresh reset paging to the configured first page, onLoadMore advances
 * it, and the list requests and their callbacks share the page and list fields. A banner at the
 * top shows notifications passed in through the host activity's broadcast listener.
 */
package cn.sylavik.zhizule.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.activity.ADailyReadingDetailsActivity;
import cn.sylavik.zhizule.activity.OrderSucceedActivity;
import cn.sylavik.zhizule.activity.ProjectDetailsActivity;
import cn.sylavik.zhizule.activity.TechnicianInfoFilteringActivity;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.base.BaseFragment;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.CollectData;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.models.ZzlItemsDetailsresponse;
import cn.sylavik.zhizule.utils.DateUtil;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.VibratorUtil;
import cn.sylavik.zhizule.views.ImageViewEx;
import cn.sylavik.zhizule.views.XDelListView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlCustomerDeleteFavoriteRequest;
import com.sylavik.contentle.interfaces.request.ZzlCustomerFavoriteListRequest;
import com.sylavik.contentle.interfaces.request.ZzlExhibitionNewsDetailsRequest;
import com.sylavik.contentle.interfaces.request.ZzlItemsDetailsRequest;
import com.sylavik.contentle.interfaces.request.ZzlTechnicianDetailsRequest;
import com.sylavik.contentle.interfaces.response.ZzlCommonAccountLoginResponse;
import com.sylavik.contentle.interfaces.response.ZzlExhibitionNewsDetailsResponse;
import com.sylavik.contentle.interfaces.response.ZzlExhibitionNewsResponse;
import com.sylavik.contentle.interfaces.response.ZzlPsiMainInfoResponse;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianDetailsResponse;
import com.sylavik.contentle.interfaces.response.ZzlTechnicianPersonalInfoResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Implements the list's pull callbacks; pull-to-refresh is turned off in onCreateView, and in the
 * code here onRefresh is called from DetMycollecTask after a deletion.
 */
public class MyCollectFragment extends BaseFragment implements XDelListView.IXListViewListener{
	private View view;
	private XDelListView listview;
	private CollectItemAdapter collectItemAdapter;
	/**
	 * Flattened rows that the adapter reads; rebuilt in full after each successful page load, in
	 * the order news, technicians, items.
	 */
	private ArrayList<CollectData> listData = new ArrayList<CollectData>();
	/**
	 * Page to request next; reset to AppConstValues.page_index on resume and refresh, and
	 * incremented by onLoadMore before each further fetch.
	 */
	public int pageIndex = AppConstValues.page_index;
	public int pageSize = AppConstValues.page_size;
	private ImageView unknown_page;
	/**
	 * Favourite id and row position picked by a row's delete area, kept here for DetMycollecTask
	 * and its callback; -1 means nothing is picked.
	 */
	private int mycollec_id = -1;
	private int index =-1;
	private TextView title_tx; 
	/**
	 * Width of the list's swipe-revealed right view, read once in onCreateView and applied to each
	 * row's delete area in getView.
	 */
	private int mRightWidth = 0;
	/**
	 * Per-kind results accumulated across loaded pages; cleared only when page 1 loads,
	 * successfully or not, and used to rebuild listData.
	 */
	ArrayList<ZzlTechnicianPersonalInfoResponse> techincians = new ArrayList<ZzlTechnicianPersonalInfoResponse>();
	ArrayList<ZzlPsiMainInfoResponse> items = new ArrayList<ZzlPsiMainInfoResponse>();
	ArrayList<ZzlExhibitionNewsResponse>  informas =  new ArrayList<ZzlExhibitionNewsResponse>();
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// findViews must run before the listener and width setup because those use the views it
		// looks up; pull refresh is off and loading more is on until a page shows the end was
		// reached.
		view = inflater.inflate(R.layout.my_collect,container,false);
		findViews();
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(false);
		mRightWidth = listview.getRightViewWidth();
		// Hooks up the notification banner, which lives in the same layout.
		addBroadcasereriviceOnLister();
		return view;
	}
	
	private void findViews(){
		listview = (XDelListView) view.findViewById(R.id.listview);
		unknown_page = (ImageView) view.findViewById(R.id.unknown_page);
		title_tx =  (TextView)view.findViewById(R.id.title_tx);
		title_tx.setText("我的收藏");
	}
	/**
	 * Gson target for the data part of the list response; field names must match the JSON keys
	 * because Gson maps by field name, and an absent key leaves its list empty since Gson runs the
	 * no-arg constructor and these initialisers.
	 */
	private static class CollectPayload {
		ArrayList<ZzlTechnicianPersonalInfoResponse> techincians = new ArrayList<ZzlTechnicianPersonalInfoResponse>();
		ArrayList<ZzlPsiMainInfoResponse> items = new ArrayList<ZzlPsiMainInfoResponse>();
		ArrayList<ZzlExhibitionNewsResponse> informas = new ArrayList<ZzlExhibitionNewsResponse>();
	}
	/**
	 * Loads one page of favourites for AppConstValues.open_id, shows the progress dialog until a
	 * reply, and updates the list, the placeholder image and the load-more footer from the result.
	 */
	private void GetCollectListTask(){
		mActivity.showProgress();
		ZzlCustomerFavoriteListRequest listRequest = new ZzlCustomerFavoriteListRequest();
		listRequest.setOpen_id(AppConstValues.open_id);
		listRequest.setPage_index(pageIndex);
		listRequest.setPage_size(pageSize);
		// Captured so the callback knows which page this reply answers, even if onLoadMore has
		// changed pageIndex in the meantime.
		final int page = pageIndex;
		String request_json = JSON.toJSONString(listRequest);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_COLLEC_LIST,request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener(){
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Gson gson = new Gson();
				// Only errcode, total and data of the parsed Result are used below.
				Result<CollectPayload> result = gson.fromJson(response.getData().toString(),new TypeToken<Result<CollectPayload>>(){}.getType());
				if(result.getErrcode() == 0){
					// Resets two XDelListView flags, one of them static and so shared by every
					// instance, before the rows change.
					listview.mIsHorizontal = false;
					XDelListView.mIsShown = false;
					listview.setVisibility(View.VISIBLE);
					unknown_page.setVisibility(View.GONE);
					// Page 1 means a fresh load, so earlier pages are dropped before appending;
					// any other page adds to what is held.
					if(page == 1)
					{
						listData.clear();
						techincians.clear();  
						items.clear();
						informas.clear();
					}
					techincians.addAll(result.getData().techincians);
					items.addAll(result.getData().items);
					informas.addAll(result.getData().informas);
					// Loading more stays on only while the server total exceeds the rows covered
					// so far; e.g. total 25 with pageSize 10 keeps it on after page 2 (25 > 20)
					// and turns it off after page 3 (25 <= 30).
					if(result.getTotal() <= (page*pageSize)){
						listview.setPullLoadEnable(false);
					}else{
						listview.setPullLoadEnable(true);
					}
					// the list is rebuilt from all pages loaded so far
					listData.clear();
					// News rows come first, then technicians, then items, whatever order the
					// server used; type 1 rows carry a logo and comment and collect counts.
					if(informas.size()>0){
						for(int i=0;i<informas.size();i++){
							CollectData collectData = new CollectData();
							collectData.setType(1);
							collectData.setMycollec_id(informas.get(i).getMycollec_id());
							collectData.setInforma_id(informas.get(i).getInforma_id());
							collectData.setName(informas.get(i).getName());
							collectData.setLogo(informas.get(i).getLogo());
							collectData.setCollecnum(informas.get(i).getCollecnum());
							collectData.setCommentnum(informas.get(i).getCommentnum());
							listData.add(collectData);
						}
					}
					// Type 2 rows carry sex, head image and grade for the technician layout.
					if(techincians.size()>0){
						for(int i=0;i<techincians.size();i++){
							CollectData collectData = new CollectData();
							collectData.setType(2);
							collectData.setMycollec_id(techincians.get(i).getMycollec_id());
							collectData.setTechnician_id(techincians.get(i).getTechnician_id());
							collectData.setName(techincians.get(i).getName());
							collectData.setSex(techincians.get(i).getSex());
							collectData.setHead(techincians.get(i).getHead());
							collectData.setGrade(techincians.get(i).getGrade());
							listData.add(collectData);
						}
					}
					// Type 3 rows carry operating time and order count for the sales layout.
					if(items.size()>0){
						for(int i=0;i<items.size();i++){
							CollectData collectData = new CollectData();
							collectData.setType(3);
							collectData.setMycollec_id(items.get(i).getMycollec_id());
							collectData.setItems_id(items.get(i).getItems_id());
							collectData.setName(items.get(i).getName());
							collectData.setLogo(items.get(i).getLogo());
							collectData.setOperatime(items.get(i).getOperatime());
							collectData.setOrdernum(items.get(i).getOrdernum());
							listData.add(collectData);
						}
					}
					// A fresh adapter is set whenever there are rows, which makes the list redraw
					// from the rebuilt data; with no rows the previous adapter stays attached.
					if(listData.size()>0){
						collectItemAdapter = new CollectItemAdapter();
						listview.setAdapter(collectItemAdapter);
					}
				}else{
					// These two codes send the user to log in; the rest of this branch still runs.
					if(result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2){
						mActivity.GoLogin();
					}
					// Only a failure on page 1 empties the data and shows the placeholder image; a
					// failed later page keeps what is already shown.
					if(page == 1){
						listData.clear();
						techincians.clear();  
						items.clear();
						informas.clear();
						listview.setVisibility(View.GONE);
						unknown_page.setVisibility(View.VISIBLE);
					}
					if(collectItemAdapter!=null)
					collectItemAdapter.notifyDataSetChanged();
					// Loading more stays off after any failure until a later success sets it from
					// the total again.
					listview.setPullLoadEnable(false);
				}	
			}
			
			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				// The body is toasted and the list swapped for the placeholder only when the error
				// carries data; with none the screen is left as it was.
				if(response.getData() != null){
					showToast(response.getData().toString());
					listview.setVisibility(View.GONE);
					unknown_page.setVisibility(View.VISIBLE);
				}
				
			}
			
		});
	}
	
	@Override
	public void onResume() {
		 super.onResume();
		 if(!"".equals(AppConstValues.open_id))
		 {
			 pageSize = AppConstValues.page_size;
			 pageIndex = AppConstValues.page_index;
			 GetCollectListTask();
		 }else{
			 mActivity.GoLogin();
		 }
	}
	
	@Override
	public void onRefresh() {
		pageSize = AppConstValues.page_size;
		pageIndex = AppConstValues.page_index;
		if(!"".equals(AppConstValues.open_id))
		 {
			 GetCollectListTask();
		 }else{
			 mActivity.GoLogin();
		 }
		onLoad();
	}
	@Override
	public void onLoadMore() {
		pageIndex++;
		GetCollectListTask();
		onLoad();
	}
	
	/**
	 * Stops both the header and footer indicators and stamps the list with the current date from
	 * DateUtil.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(DateUtil.getNowDate());
	}
	/**
	 * Reads listData directly, so every change to it must be followed by notifyDataSetChanged or a
	 * new adapter; item ids are simply positions.
	 */
	private class CollectItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			ItemHolder itemHolder = null;
			// Rows are inflated once and their views cached in an ItemHolder stored as the tag;
			// recycled rows reuse that holder.
			if(convertView == null){
				itemHolder = new ItemHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.collect_item,null);
				itemHolder.praise_layout = (LinearLayout) convertView.findViewById(R.id.praise_layout);
				itemHolder.sales_volume_layout = (LinearLayout) convertView.findViewById(R.id.sales_volume_layout);
				itemHolder.technician_layout = (LinearLayout) convertView.findViewById(R.id.technician_layout);
				itemHolder.item_right = (RelativeLayout)convertView.findViewById(R.id.item_right);
				itemHolder.item_right_txt = (TextView)convertView.findViewById(R.id.item_right_txt);
				
				itemHolder.project_name = (TextView)convertView.findViewById(R.id.project_name);
				itemHolder.image_ico = (ImageViewEx)convertView.findViewById(R.id.image_ico);
				
				itemHolder.informas_name = (TextView)convertView.findViewById(R.id.informas_name);
				itemHolder.informas_comment_tx = (TextView)convertView.findViewById(R.id.informas_comment_tx);
				itemHolder.informas_collect_tx = (TextView)convertView.findViewById(R.id.informas_collect_tx);
				
				itemHolder.project_name = (TextView)convertView.findViewById(R.id.project_name);
				itemHolder.project_time_tx = (TextView)convertView.findViewById(R.id.project_time_tx);
				itemHolder.project_count_tx = (TextView)convertView.findViewById(R.id.project_count_tx);

				itemHolder.technician_num_tx = (TextView)convertView.findViewById(R.id.technician_num_tx);
				itemHolder.technician_name_tx = (TextView)convertView.findViewById(R.id.technician_name_tx);
				itemHolder.technician_score = (TextView)convertView.findViewById(R.id.technician_score);
				itemHolder.technician_ratingbar = (RatingBar)convertView.findViewById(R.id.technician_ratingbar);
				convertView.setTag(itemHolder);
			}else{
				itemHolder = (ItemHolder) convertView.getTag();
			}
			// Set on every call so the delete area always matches the width the list reveals when
			// a row is swiped.
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			itemHolder.item_right.setLayoutParams(lp2);
			
			// The icon is square, a quarter of the activity's Syswidth; e.g. 1080 gives 270 by
			// 270.
			itemHolder.image_ico.getLayoutParams().width = mActivity.Syswidth/4;
			itemHolder.image_ico.getLayoutParams().height = mActivity.Syswidth/4;
			// Each case sets the visibility of all three sub-layouts because a recycled row may
			// still show another type's layout.
			switch(listData.get(position).getType()){
				case 1://资讯
					itemHolder.praise_layout.setVisibility(View.VISIBLE);
					itemHolder.sales_volume_layout.setVisibility(View.GONE);
					itemHolder.technician_layout.setVisibility(View.GONE);
					itemHolder.informas_name.setText(listData.get(position).getName());
					itemHolder.informas_comment_tx.setText(listData.get(position).getCommentnum()+"");
					itemHolder.informas_collect_tx.setText(listData.get(position).getCollecnum()+"");
					// An empty logo string uses the placeholder drawable as background instead of
					// loading an image.
					if(!"".equals(listData.get(position).getLogo())){
						itemHolder.image_ico.display(listData.get(position).getLogo(),R.drawable.project_item_head);
					}else{
						itemHolder.image_ico.setBackgroundResource(R.drawable.project_item_head);
					}
					break;
				case 2://技师
					itemHolder.praise_layout.setVisibility(View.GONE);
					itemHolder.sales_volume_layout.setVisibility(View.GONE);
					itemHolder.technician_layout.setVisibility(View.VISIBLE);
					itemHolder.technician_num_tx.setText(listData.get(position).getTechnician_id()+"号");
					itemHolder.technician_name_tx.setText(listData.get(position).getName());
					// The grade is converted by StringHelper.changeString, and the score text is
					// read back from the bar, so it shows the rating the bar holds rather than the
					// raw grade.
					itemHolder.technician_ratingbar.setRating(StringHelper.changeString(listData.get(position).getGrade()));
					itemHolder.technician_score.setText(itemHolder.technician_ratingbar.getRating()+"分");
					itemHolder.image_ico.display(listData.get(position).getHead(),R.drawable.project_item_head);
					break;
				case 3://项目
					itemHolder.praise_layout.setVisibility(View.GONE);
					itemHolder.sales_volume_layout.setVisibility(View.VISIBLE);
					itemHolder.technician_layout.setVisibility(View.GONE);
					itemHolder.project_name.setText(listData.get(position).getName());
					// Operating time is divided by 60 to show minutes, e.g. 5400 gives 90.
					itemHolder.project_time_tx.setText(listData.get(position).getOperatime()/60+"分钟");
					itemHolder.project_count_tx.setText(listData.get(position).getOrdernum()+"单");
					itemHolder.image_ico.display(listData.get(position).getLogo(),R.drawable.project_item_head);
					break;
			}
			
			// Listeners are set on every call because position is captured per call and a recycled
			// row must point at its new position; the delete stores the favourite id and row index
			// in fields read later by DetMycollecTask's callback.
			itemHolder.item_right.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					if(listview != null && listData.size() > 0){
						mycollec_id = listData.get(position).getMycollec_id();
						index = position;
						DetMycollecTask();
					}
				}
			});
			// Tapping a row fetches fresh details by the id matching its type; each task opens its
			// activity only when errcode is zero.
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if(listData.get(position).getType() == 1){
						
						getDetailsTask(listData.get(position).getInforma_id());
						
					}else if(listData.get(position).getType() == 2){
						
						GetTeId(listData.get(position).getTechnician_id());
					}else if(listData.get(position).getType() == 3){
						
						getProjectDetailsTask(listData.get(position).getItems_id());
					}
				}
			});
			// Handed to the list on every bind, recycled rows included.
			listview.hiddenView(convertView);
			return convertView;
		}
	}
	
	/**
	 * On success listData loses the row at once, and page 1 is fetched again so that techincians,
	 * items and informas lose it too and the next page starts where the server's list now does.
	 */
	private void DetMycollecTask(){
		mActivity.showProgress();
		ZzlCustomerDeleteFavoriteRequest  request = new ZzlCustomerDeleteFavoriteRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setMycollec_id(mycollec_id);
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.DO_DET_MYCOLLEC,request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener(){
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>(){}.getType();
				Gson gson = new Gson();
				Result<ZzlCommonAccountLoginResponse> result = gson.fromJson(response.getData().toString(),type);
				if(result.getErrcode() == 0){
					// Depends on index still pointing at the tapped row; setting it to -1
					// afterwards marks that no delete is pending.
					listData.remove(index);
					collectItemAdapter.notifyDataSetChanged();
					index = -1;
					// If that was the last row, the placeholder replaces the list straight away
					// rather than waiting for the refresh.
					if(listData.size() == 0){
						listview.setVisibility(View.GONE);
						unknown_page.setVisibility(View.VISIBLE);
					}
					showToast("已取消收藏");
					onRefresh();
				}else{
					
					if(result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2){
						mActivity.GoLogin();
					}
					// Apart from the login redirect, any non-zero errcode just shows the server's
					// errmsg and leaves the list unchanged.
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
	
	/**
	 * Fetches an item's details; the Result is parsed only to test errcode, and the unparsed JSON
	 * string goes to ProjectDetailsActivity as dateJson for that activity to read.
	 */
	private void getProjectDetailsTask(int id){
		mActivity.showProgress();
		ZzlItemsDetailsRequest request = new ZzlItemsDetailsRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setItems_id(id);
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_ITEMS_DETAILS,request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener(){
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlItemsDetailsresponse>>(){}.getType();
				Gson gson = new Gson();
				Result<ZzlItemsDetailsresponse> result = gson.fromJson(response.getData().toString(),type);
				if(result.getErrcode() == 0){
					Intent intent = new Intent();
					intent.setClass(mActivity, ProjectDetailsActivity.class);
					intent.putExtra("dateJson",response.getData().toString());
					startActivity(intent);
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
				if(response.getData() != null){
					showToast(response.getData().toString());
				}
			}
		});
	}
	
	
	
	/**
	 * Same pattern for a technician, opening TechnicianInfoFilteringActivity with the response
	 * JSON as dateJson.
	 */
	private void GetTeId(int id){
		mActivity.showProgress();
		ZzlTechnicianDetailsRequest request = new ZzlTechnicianDetailsRequest();
		request.setTechnician_id(id);
		request.setOpen_id(AppConstValues.open_id);
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_TE_ID,request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener(){

			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlTechnicianDetailsResponse>>(){}.getType();
				Gson gson = new Gson();
				Result<ZzlTechnicianDetailsResponse> result = gson.fromJson(response.getData().toString(),type);
				if(result.getErrcode() == 0){
					Intent intent = new Intent();
					intent.setClass(mActivity, TechnicianInfoFilteringActivity.class);
					intent.putExtra("dateJson",response.getData().toString());
					startActivity(intent);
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
				if(response.getData() != null){
					showToast(response.getData().toString());
				}
			}
		});
	}
	
	
	/**
	 * Same pattern for a news entry; this one starts ADailyReadingDetailsActivity through
	 * mActivity rather than the fragment.
	 */
	private void getDetailsTask(int id){
		
		mActivity.showProgress();
		ZzlExhibitionNewsDetailsRequest detailsRequest = new ZzlExhibitionNewsDetailsRequest();
		detailsRequest.setInforma_id(id);
		detailsRequest.setOpen_id(AppConstValues.open_id);
		String request_json = JSON.toJSONString(detailsRequest);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_INFORMATION_DETAILS,request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener(){
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlExhibitionNewsDetailsResponse>>(){}.getType();
				Gson gson = new Gson();
				Result<ZzlExhibitionNewsDetailsResponse> result = gson.fromJson(response.getData().toString(),type);
				if(result.getErrcode() == 0){
					Intent intent = new Intent();
					intent.setClass(mActivity, ADailyReadingDetailsActivity.class);
					intent.putExtra("dateJson",response.getData().toString());
					mActivity.startActivity(intent);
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
				if(response.getData() != null){
					showToast(response.getData().toString());
				}
			}
		});
	}
	/**
	 * View cache kept in each row's tag; holds the views of all three layouts because one row view
	 * can be bound to any type.
	 */
	private class ItemHolder{
		LinearLayout praise_layout;
		LinearLayout sales_volume_layout;
		LinearLayout technician_layout;
		RelativeLayout item_right;
		TextView item_right_txt;
		TextView project_name;
		 ImageViewEx image_ico;
		TextView informas_name;
		TextView informas_comment_tx;
		TextView informas_collect_tx;
		TextView project_time_tx;
		TextView project_count_tx;
		TextView technician_num_tx;
		TextView technician_name_tx;
		TextView  technician_score;
		RatingBar technician_ratingbar;
	}
	
	
	
	/**
	 * Banner fields: Mytype and Cid hold the most recent notification's type and id, -1 until one
	 * arrives, so a tap on the banner acts on the latest one.
	 */
	private ImageView close_btn;
	private TextView  order_message_text1;
	protected LinearLayout message_layout;
	protected int Cid = -1;
	protected int Mytype = -1;
	/**
	 * Wires the banner's close and tap handlers and registers this fragment as the host activity's
	 * order broadcast listener.
	 */
	protected void addBroadcasereriviceOnLister() {
		message_layout = (LinearLayout)view.findViewById(R.id.message_layout);
		close_btn = (ImageView)view.findViewById(R.id.close_btn);
		order_message_text1 = (TextView)view.findViewById(R.id.order_message_text1);
		close_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				message_layout.setVisibility(View.GONE);
			}
		});
		// Types 1 and 2 do nothing on tap, 3 opens the order with Cid as order_id, 4 opens the
		// news entry with Cid as informa_id; type 5 has no case, so tapping it does nothing.
		message_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				switch(Mytype){
				case 1://新的活动
					break;
				case 2://新的系统公告
					break;
				case 3:
				    Intent intent3 = new Intent(mActivity,OrderSucceedActivity.class);
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.putExtra("order_id", Cid);
					intent3.putExtra("classname", "Push");
					startActivity(intent3);
					break;
				case 4:
					Intent intent = new Intent(mActivity,ADailyReadingDetailsActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("informa_id", Cid);
					startActivity(intent);
					break;
					}
				}
			});
		// Called through the host activity when a notification arrives; type and cid are stored
		// first so a later tap on the banner uses them.
		mActivity.setOrder_BoradCastReceiver_Lister(new BaseActivity.Order_BoradCastReceiver_Lister(){

			@Override
			public void Onclick(int type,int cid, int face_value) {
				Mytype	= type;
				Cid = cid;
				switch(type)
				{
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
					// face_value is converted by StringHelper.changeF2Y inside the try; any
					// exception is printed and the banner keeps its previous text. This type
					// triggers no vibration.
					try {
						order_message_text1.setText("恭喜您获得一张"+StringHelper.changeF2Y(face_value+"")+"元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
				}
				// For every type, including ones with no case, the banner is shown with the
				// message_rotate_in animation and hidden again 5000 ms later.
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
