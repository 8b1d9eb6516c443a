/*
 * Shows the signed-in user's orders in two swipeable tabs. A ViewPager holds two inflated list
 * pages: the first is for bookings (orderstart 1) and the second for finished orders (orderstart
 * 2), and each has its own XListView, adapter, data list and page counters. Selecting a tab,
 * pull-to-refresh, load-more and onResume all go through GetOrderListTask, which reads currIndex
 * and orderstart when it is called and captures orderstart so the async reply fills the list that
 * was asked for. Rows open order details through GetDetailsTask, can cancel a booking through
 * updOrderStateTask or start a review, and an indicator image is animated under the selected tab
 * title. onCreate must run findViews, then initImageView, then initViewPager, because each step
 * reads fields the previous one set.
 */
package cn.sylavik.zhizule.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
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
import cn.sylavik.zhizule.models.ZzlOrderDetailsResponse;
import cn.sylavik.zhizule.models.ZzlOrderListResponse;
import cn.sylavik.zhizule.utils.DateUtil;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.VibratorUtil;
import cn.sylavik.zhizule.views.ImageViewEx;
import cn.sylavik.zhizule.views.MyViewPager;
import cn.sylavik.zhizule.views.XListView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlOrderDetailsRequest;
import com.sylavik.contentle.interfaces.request.ZzlOrderListRequest;
import com.sylavik.contentle.interfaces.request.ZzlUpOrderStartRequest;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//我的订单
public class MyOrderActivity extends BaseActivity implements XListView.IXListViewListener{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView( R.layout.my_order_activity );
		
		// findViews must come first: it assigns viewPager and the two tab titles, which
		// initViewPager and the click listeners use.
		findViews() ;
		
		// format1 must exist before any row is drawn, because both adapters' getView format
		// schedule times with it.
		format1 = new SimpleDateFormat( "yyyy-MM-dd HH:mm" ) ;
		
		// initImageView runs before initViewPager because MyOnPageChangeListener copies offset and
		// bmpW into its own fields when it is constructed there; reversing the calls would leave
		// its travel distance at zero.
		initImageView();
		initViewPager();
	}

	private ImageView select_time_arrows ;
	private TextView title_tx ;
	
	private void findViews() 
	{
		
		select_time_arrows = (ImageView) findViewById( R.id.select_time_arrows );
		title_tx	= (TextView) findViewById( R.id.title_tx ) ;
		viewPager   = (MyViewPager) findViewById( R.id.viewPager );
		
		text_one	= (TextView) findViewById(R.id.text_one);
		text_two	= (TextView) findViewById(R.id.text_two);
		
		title_tx.setText( "我的预约" ) ;
		
		// Indexes 0 and 1 match the order in which the pages are added to the pager in
		// initViewPager.
		text_one.setOnClickListener(new MyOnClick( 0 ));
		text_two.setOnClickListener(new MyOnClick( 1 ));
		//返回
		findViewById( R.id.title_lift_layout ).setOnClickListener( new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish() ;
			}
		});
	}
	
	/**
	 * Selected tab: 0 for bookings, 1 for finished orders. It also chooses the page counters in
	 * GetOrderListTask and which list onRefresh, onLoadMore and onLoad act on.
	 */
	private int currIndex = 0;
	private int bmpW;//动画图片宽度
	private int offset;//动画图片偏移量
	
	/**
	 * Sizes the indicator to half of AppConstValues.ScreenWidth and derives offset as the gap that
	 * centres it within half of the real display width; with a 1080 px display and ScreenWidth
	 * 1080, bmpW is 540 and offset is (540 - 540) / 2 = 0.
	 */
	public void initImageView() 
	{
		//重置动画区域长度
		select_time_arrows.getLayoutParams().width = AppConstValues.ScreenWidth/2;
		
		bmpW = select_time_arrows.getLayoutParams().width;//获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;//获取分辨率宽度
		offset = (screenW / 2 - bmpW) / 2;//计算偏移量
		Matrix matrix = new Matrix();
		// The image matrix only affects drawing when the ImageView's scale type is MATRIX; the
		// movement between tabs comes from the TranslateAnimation in onPageSelected.
		matrix.postTranslate(bmpW, 0);
		select_time_arrows.setImageMatrix(matrix);// 设置动画初始位置
	}
		
	/**
	 * 头标点击监听
	 */
	class MyOnClick implements View.OnClickListener
	{
		int index = 0;
		MyOnClick(int i)
		{
			index = i ;
		}
		@Override
		public void onClick(View v)
		{
			viewPager.setCurrentItem(index);
		}
	}

	/**
	 * ViewPager
	 */
	private MyViewPager viewPager;// 页卡内容
	private List<View> views;// Tab页面列表
	private View view1,view2;
	private TextView text_one,text_two;
	
	/**
	 * Inflates the same listview layout twice, so each tab gets its own XListView and empty-state
	 * image. It then attaches the adapters and makes this activity the refresh and load-more
	 * listener for both lists.
	 */
	public void initViewPager()
	{
		views = new ArrayList<View>();
		LayoutInflater inflater = mActivity.getLayoutInflater();
		
		view1 = inflater.inflate(R.layout.listview,null);
		view2 = inflater.inflate(R.layout.listview,null);
		
		views.add(view1);
		views.add(view2);
		
		viewPager.setAdapter(new MyViewPageAdapter(views));
		// This runs before the page change listener is attached on the next line, so the first
		// tab's initial load comes from onResume and not from onPageSelected.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		listview1 = (XListView) view1.findViewById(R.id.listview);
		unknown_page1 = (ImageView) view1.findViewById(R.id.unknown_page);
		
		listview2 = (XListView) view2.findViewById(R.id.listview);
		unknown_page2 = (ImageView) view2.findViewById(R.id.unknown_page);
		
		orderItemAdapter = new OrderItemAdapter();
		listview1.setAdapter( orderItemAdapter);
		
		completedAdapter = new CompletedAdapter();
		listview2.setAdapter( completedAdapter );
		
		//设置监听器
		listview1.setXListViewListener( this );
		listview1.setPullLoadEnable( true );
		listview1.setPullRefreshEnable( true );
		
		listview2.setXListViewListener( this );
		listview2.setPullLoadEnable( true );
		listview2.setPullRefreshEnable( true );
	}
	
	/**
	 * Serves the pre-inflated pages directly: each page's key object is its own View, which is why
	 * isViewFromObject compares by identity.
	 */
	private class MyViewPageAdapter extends PagerAdapter
	{
		private List<View> listViews;
		MyViewPageAdapter(List<View> listViews) 
		{// 初始化View适配器
			this.listViews = listViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			// The removed view is the same instance that instantiateItem adds back later, so the
			// list and its adapter survive being paged out.
			container.removeView(listViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			container.addView(listViews.get(position), 0);
			return listViews.get(position);
		}

		@Override
		public int getCount() 
		{
			return listViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) 
		{
			return (arg0 == arg1);
		}
	}
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener 
	{
		/**
		 * Read once when the listener is built in initViewPager. With offset 0 and bmpW 540, one
		 * is 540 px, the distance from tab 0 to tab 1.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = offset * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) 
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int arg0) 
		{
			// The animation runs from the previous tab's x (one * currIndex) to the new tab's x,
			// so currIndex must be updated only after it is built; moving from tab 0 to tab 1 with
			// one = 540 animates from 0 to 540.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			// The duration is in milliseconds and equals half of AppConstValues.ScreenWidth, so a
			// width of 1080 gives 540 ms.
			animation.setDuration( AppConstValues.ScreenWidth/2 );
			select_time_arrows.startAnimation(animation);
			
			// orderstart is switched before GetOrderListTask runs, so the request carries this
			// tab's order state and the reply fills the matching list; the page counters go back
			// to the first page.
			if(currIndex==0){
				orderstart = 1;
				text_one.setTextColor( 0xfff58123 );
				text_two.setTextColor( 0xff000000 );
				// An empty open_id means nobody is signed in: the list is hidden and the login
				// screen opens instead of a request being sent.
				if( !"".equals( AppConstValues.open_id )){
					pageIndex1 = AppConstValues.page_index;
					pageSize1 = AppConstValues.page_size;
					GetOrderListTask();
				}else{
					listview1.setVisibility( View.GONE );
					GoLogin();
				}
			}else if(currIndex==1){
				orderstart = 2;
				text_one.setTextColor( 0xff000000 );
				text_two.setTextColor( 0xfff58123 );
				if( !"".equals( AppConstValues.open_id )){
					pageIndex2 = AppConstValues.page_index;
					pageSize2 = AppConstValues.page_size;
					GetOrderListTask();
				}else{
					listview2.setVisibility( View.GONE );
					GoLogin();
				}
			}
		}
	}
	
	private XListView listview1;
	private ImageView unknown_page1;
	private OrderItemAdapter orderItemAdapter;
	
	
	private XListView listview2;
	private ImageView unknown_page2;
	private CompletedAdapter completedAdapter;
	
	/**
	 * Per-tab paging state. onLoadMore increments the index, and tab selection, onRefresh,
	 * onResume and a successful cancel reset it; reply handling clears a list only when its index
	 * equals 1.
	 */
	private int pageIndex1 = AppConstValues.page_index ;
	private int pageSize1  = AppConstValues.page_size ;
	
	private int pageIndex2 = AppConstValues.page_index ;
	private int pageSize2  = AppConstValues.page_size ;
	
	/**
	 * Sent as the order state filter; it also decides which list a reply fills.
	 */
	private int orderstart = 1; //默认预约的   2已完成
	
	/**
	 * dataList1 backs OrderItemAdapter and dataList2 backs CompletedAdapter. Replies append to
	 * them, so row positions index into these lists.
	 */
	private ArrayList<ZzlOrderListResponse> dataList1 = new ArrayList<ZzlOrderListResponse>() ;
	private ArrayList<ZzlOrderListResponse> dataList2 = new ArrayList<ZzlOrderListResponse>() ;
	
	private SimpleDateFormat format1 ;
	
	/**
	 * 拨打技师电话
	 * @param Mobile
	 */
	private void toPhoneTechnician( String Mobile ){
		
		String complaint_phone = "tel:" + Mobile ;
		
		Uri uri1 = Uri.parse( complaint_phone );   
		Intent intent_complaint_ = new Intent( Intent.ACTION_DIAL	 , uri1 );    
		startActivity(intent_complaint_);
	}
	
	
	/**
	 *获取订单列表
	 */
	private void GetOrderListTask(){
		
		mActivity.showProgress();
		ZzlOrderListRequest request = new ZzlOrderListRequest();
		request.setOpen_id( AppConstValues.open_id );
		request.setOrderstate( orderstart );
		
		if( currIndex==0 ){
			request.setPage_index( pageIndex1 );
			request.setPage_size( pageSize1 );
		}else if( currIndex==1 ){
			request.setPage_index( pageIndex2 );
			request.setPage_size( pageSize2 );
		}
		
		// state is captured now because the user may switch tabs before the reply arrives. The
		// reply is routed by state rather than currIndex, but the page counters are read again
		// when it lands.
		final int state = orderstart ;
		String request_json = JSON.toJSONString( request ) ;
		
		// The URL is built from the endpoint constant and the same JSON that forms the body.
		String url = RequestParamUtils.GetRequestUrl( cn.sylavik.zhizule.common.Constants.GET_ORDER_LIST, request_json) ;
		
		HttpGeneranCmd cmd = new HttpGeneranCmd( url );
		cmd.httpPost( request_json, new IResponseListener() { 
			@Override
			public void onSuccess(Response response) {
				
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ArrayList<ZzlOrderListResponse>>>() {}.getType() ;
				Result<ArrayList<ZzlOrderListResponse>> result = new Gson().fromJson( response.getData().toString() , type );
				 
				if( result.getErrcode() == 0 ){
					
					if( state == 1 ){
						listview1.setVisibility( View.VISIBLE );
						unknown_page1.setVisibility( View.GONE );
						
						// Page index 1 means a fresh first page, so earlier rows are dropped
						// before appending; later pages add to the end.
						if( pageIndex1==1 ){
							dataList1.clear();
						}
						
						// A short page ends paging. With a page size of 10, a reply of 7 rows
						// turns load-more off, while a reply of exactly 10 keeps it on.
						if( result.getData().size() < pageSize1){
							listview1.setPullLoadEnable( false );
						}else{
							listview1.setPullLoadEnable( true );
						} 
						dataList1.addAll( result.getData() );
						
						orderItemAdapter.notifyDataSetChanged();
						
					}else if( state == 2 ){
						listview2.setVisibility( View.VISIBLE );
						unknown_page2.setVisibility( View.GONE );
						
						if( pageIndex2==1 ){
							dataList2.clear();
						}
						
						if( result.getData().size() < pageSize2){
							listview2.setPullLoadEnable( false );
						}else{
							listview2.setPullLoadEnable( true );
						} 
						
						dataList2.addAll( result.getData() );
						completedAdapter.notifyDataSetChanged();
						
					}
					
				}else{
					// The two errcodes in AppConstValues open the login screen; the list is still
					// cleared or its paging stopped below.
					if( result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2 ){
						mActivity.GoLogin() ;
					}
					if( state == 1 ){
						// On a failed first page the list is emptied and the empty-state image
						// shown. On a failed later page the existing rows stay and only load-more
						// is turned off.
						if( pageIndex1==1 ){
							dataList1.clear();
							orderItemAdapter.notifyDataSetChanged();
							listview1.setVisibility( View.GONE );
							unknown_page1.setVisibility( View.VISIBLE );
						}
						listview1.setPullLoadEnable( false );
					}else if( state == 2 ){
						
						if( pageIndex2==1 ){
							dataList2.clear();
							completedAdapter.notifyDataSetChanged();
							listview2.setVisibility( View.GONE );
							unknown_page2.setVisibility( View.VISIBLE );
						}
						listview2.setPullLoadEnable( false );
					}
					
				}
			}
			
			@Override
			public void onError(Response response) {
				
				mActivity.hideProgress();
				// An error without data only hides the progress indicator. With data, the message
				// is shown and, for a first page, the empty-state image replaces the list.
				if( response.getData() !=null ){
					showToast( response.getData().toString() );
					if( state == 1 && pageIndex1==1 ){
						listview1.setVisibility( View.GONE );
						unknown_page1.setVisibility( View.VISIBLE );
					}else if( state == 2 && pageIndex2==1 ){
						listview2.setVisibility( View.GONE );
						unknown_page2.setVisibility( View.VISIBLE );
					}
				}
			}
		});
	}
	
	
	/**
	 * 修改状态请求
	 * 
	 */
	private void updOrderStateTask( int order_id, int Ordertype ){
		
		mActivity.showProgress();
		ZzlUpOrderStartRequest request = new ZzlUpOrderStartRequest();
		request.setOpen_id( AppConstValues.open_id );
		request.setOrder_id( order_id );
		request.setType( Ordertype );
		
		String request_json = JSON.toJSONString( request ) ;
		
		String url = RequestParamUtils.GetRequestUrl( cn.sylavik.zhizule.common.Constants.UPD_ORDER_STATE, request_json) ;
		
		HttpGeneranCmd cmd = new HttpGeneranCmd( url );
		cmd.httpPost( request_json, new IResponseListener() { 
			@Override
			public void onSuccess(Response response) {
				
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlOrderDetailsResponse>>() {}.getType() ;
				Result<ZzlOrderDetailsResponse> result = new Gson().fromJson( response.getData().toString() , type );
				
				if( result.getErrcode() == 0 ){
					showToast( "取消预约成功" ) ;
					// Only pageIndex1 is reset, since cancel is offered only in booking rows; the
					// reload still uses currIndex and orderstart as they stand when the reply
					// arrives.
					pageIndex1 = AppConstValues.page_index;
					GetOrderListTask();
					
				}else{
					
					if( result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2 ){
						mActivity.GoLogin() ;
					}
					showToast( result.getErrmsg() ) ;
				}
			}
			
			@Override
			public void onError(Response response) {
				
				mActivity.hideProgress();
				if( response.getData() !=null ){
					showToast( response.getData().toString() );
				}
			}
		});
	}
	
	/**
	 * Fetches one order's details. On success it opens OrderSucceedActivity with the order id, a
	 * classname tag and the raw reply JSON under dateJson.
	 */
	private void GetDetailsTask( final int id ){
		
		mActivity.showProgress();
		ZzlOrderDetailsRequest  detailsRequest = new ZzlOrderDetailsRequest();
		detailsRequest.setOrder_id( id );
		detailsRequest.setOpen_id( AppConstValues.open_id );
		String request_json = JSON.toJSONString( detailsRequest ) ;
		
		String url = RequestParamUtils.GetRequestUrl( cn.sylavik.zhizule.common.Constants.GET_DETAILS, request_json);
		
		HttpGeneranCmd cmd = new HttpGeneranCmd( url );
		cmd.httpPost( request_json, new IResponseListener() { 
			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				Type type = new TypeToken<Result<ZzlOrderDetailsResponse>>() {}.getType() ;
				// The parsed result is used only for its errcode and message; the raw reply string
				// is what gets passed on.
				Result<ZzlOrderDetailsResponse> result = new Gson().fromJson(response.getData().toString(), type);
				
				
				if( result.getErrcode() == 0 ){
					Intent intent = new Intent() ;
					intent.setClass( mActivity , OrderSucceedActivity.class) ;
					intent.putExtra( "order_id"  , id );
					intent.putExtra( "classname" , "MyOrderFragment" );
					
					intent.putExtra( "dateJson" , response.getData().toString() );
					startActivity( intent );
				}else{
					if( result.getErrcode() == AppConstValues.ERRCODE1 || result.getErrcode() == AppConstValues.ERRCODE2 ){
						mActivity.GoLogin() ;
					}
					showToast( result.getErrmsg() ) ;
				}
			}
			
			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				if( response.getData() !=null ){
					showToast( response.getData().toString() );
				}
			}
		});
	}
	
	
	/**
	 * 我的预约
	 */
	private class OrderItemAdapter extends BaseAdapter
	{
		@Override
		public int getCount() 
		{
			return dataList1.size();
		}

		@Override
		public Object getItem(int position)
		{
			return dataList1.get( position );
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			ViewHolder viewHolder = null ;
			
			// A recycled view is reused only if it carries a holder; otherwise a new row is
			// inflated.
			if( convertView == null || convertView.getTag() == null ){
				viewHolder = new ViewHolder() ;
				
				convertView = LayoutInflater.from( mContext ).inflate( R.layout.order_item , null ) ;
				
				viewHolder.state_tx			=  (TextView) convertView.findViewById( R.id.state_tx ) ;
				viewHolder.btn_tx			=  (TextView) convertView.findViewById( R.id.btn_tx ) ;
				viewHolder.project_ico		=  (ImageViewEx) convertView.findViewById( R.id.project_ico ) ;
				viewHolder.order_number_tx	=  (TextView) convertView.findViewById( R.id.order_number_tx ) ;
				
				viewHolder.project_name		=  (TextView) convertView.findViewById( R.id.project_name ) ;
				viewHolder.technician_name	=  (TextView) convertView.findViewById( R.id.technician_name ) ;
				viewHolder.time_tx			=  (TextView) convertView.findViewById( R.id.time_tx ) ;
				viewHolder.totalprice_tx	=  (TextView) convertView.findViewById( R.id.totalprice_tx ) ;
				
				viewHolder.btn_layout		=  (RelativeLayout) convertView.findViewById( R.id.btn_layout ) ;
				convertView.setTag( viewHolder );
			}else{
				viewHolder = (ViewHolder) convertView.getTag() ;
			}
			
			viewHolder.order_number_tx.setText( dataList1.get( position ).getOrder_num() );
			
			//项目
			if( dataList1.get( position ).getItems()!=null && dataList1.get( position ).getItems().size() >0 ){
				viewHolder.project_name.setText( dataList1.get( position ).getItems().get(0).getTitle() );
			}
			
			// schedule_time is a millisecond timestamp formatted with format1. It is passed to
			// DateUtil.DateOperation with psi_duration divided by 60 using integer division, so
			// 150 becomes 2.
			String Schedule_time = format1.format( new Date ( dataList1.get( position ).getSchedule_time()) ) ;
			viewHolder.time_tx.setText( DateUtil.DateOperation( Schedule_time , dataList1.get( position ).getPsi_duration()/ 60 ));
			
			try {
				// The total goes through StringHelper.changeF2Y and gets the 元 suffix; if the
				// conversion throws, the text is left as it was.
				viewHolder.totalprice_tx.setText( StringHelper.changeF2Y( dataList1.get( position ).getTotalprice()+""  )+ "元" );
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			viewHolder.technician_name.setText( dataList1.get( position ).getName() );
			if( dataList1.get( position ).getItems()!=null && dataList1.get( position ).getItems().size()>0 ){
				// The icon is sized to a fifth of mActivity.Syswidth (216 px for 1080) and shows
				// the first item's cover URL, with R.drawable.project_item_head passed along.
				viewHolder.project_ico.getLayoutParams().width  = mActivity.Syswidth/5 ;
				viewHolder.project_ico.getLayoutParams().height = mActivity.Syswidth/5 ;
				viewHolder.project_ico.display( dataList1.get( position ).getItems().get(0).getCover_url(), R.drawable.project_item_head );
			}
			
			// Status 6 is the only status that shows the action button, which cancels the booking;
			// statuses 8, 12 and 17 hide it.
			switch ( dataList1.get( position ).getStatus() )
			{
				case 6:
					viewHolder.state_tx.setText( "预约成功" );
					viewHolder.state_tx.setTextColor( 0xff6cc516 );
					viewHolder.btn_layout.setVisibility( View.VISIBLE );
					break;
					
				case 8://"服务中"
					viewHolder.state_tx.setText( "服务中" );
					viewHolder.state_tx.setTextColor( 0xff6cc516 );
					viewHolder.btn_layout.setVisibility( View.GONE );
					break;
					
				case 12://"正在退款中"
					
					viewHolder.state_tx.setText( "正在退款中" );
					viewHolder.state_tx.setTextColor( 0xfff58123 );
					viewHolder.btn_layout.setVisibility( View.GONE );
					break;
					
				case 17://等待受理
					
					viewHolder.state_tx.setText( "等待受理" );
					viewHolder.state_tx.setTextColor( 0xfff58123 );
					
					viewHolder.btn_layout.setVisibility( View.GONE );
					break;
					
			}
			
			//点击事件
			viewHolder.btn_layout.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					if( dataList1.get( position ).getStatus()  == 6 ){ //取消预约
						
						// The dialog's first button dials the technician and the second confirms
						// the cancel with type 1; both close the dialog first.
						mActivity.showDialog("预约取消确认", 
											 "亲，确定取消预约后需要技师确定，平台将在技师确认后自动退款", 
											 "联系技师", "确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mActivity.hideDialog();
								toPhoneTechnician( dataList1.get( position ).getMobile() );
							}
						}, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mActivity.hideDialog();
								updOrderStateTask( dataList1.get( position ).getOrder_id() , 1 ) ;
							}
						});
					}else if( dataList1.get( position ).getStatus() == 8 ){ //服务中
						
					}
				}
			});
			
			// Tapping anywhere else on the row loads that order's details.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					GetDetailsTask( dataList1.get( position ).getOrder_id() );
					
				}
			});
			return convertView;
		}
	}


	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	private class ViewHolder
	{
		private TextView state_tx,order_number_tx;
		private ImageViewEx project_ico;
		private TextView project_name;
		private TextView totalprice_tx;
		private RelativeLayout btn_layout;
		private TextView btn_tx;
		private TextView time_tx;
		private TextView technician_name;
		
	}

	/**
     * 已完成订单
     */
	private class CompletedAdapter extends BaseAdapter
	{
		@Override
		public int getCount() 
		{
			return dataList2.size();
		}

		@Override
		public Object getItem(int position)
		{
			return dataList2.get( position );
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			CompletedHolder completedHolder = null;
			if (convertView == null || convertView.getTag() == null) 
			{
				completedHolder = new CompletedHolder() ;
				convertView = LayoutInflater.from( mContext ).inflate( R.layout.order_item , null ) ;
				
				completedHolder.state_tx			=  (TextView) convertView.findViewById( R.id.state_tx ) ;
				completedHolder.btn_tx				=  (TextView) convertView.findViewById( R.id.btn_tx ) ;
				completedHolder.project_ico			=  (ImageViewEx) convertView.findViewById( R.id.project_ico ) ;
				
				completedHolder.btn_layout			=  (RelativeLayout) convertView.findViewById( R.id.btn_layout ) ;
				completedHolder.order_number_tx		=  (TextView) convertView.findViewById( R.id.order_number_tx ) ;
				
				completedHolder.project_name		=  (TextView) convertView.findViewById( R.id.project_name ) ;
				completedHolder.technician_name	    =  (TextView) convertView.findViewById( R.id.technician_name ) ;
				completedHolder.time_tx				=  (TextView) convertView.findViewById( R.id.time_tx ) ;
				completedHolder.totalprice_tx				=  (TextView) convertView.findViewById( R.id.totalprice_tx ) ;
				
				convertView.setTag( completedHolder );
			}else{
				completedHolder = (CompletedHolder) convertView.getTag();
			}
			
			// Status 11 is split by iscomment: 1 shows a review button and 2 hides it. Status 18
			// marks a completed refund with no button.
			switch ( dataList2.get( position ).getStatus() )
			{
				case 11://已完成
					
					switch ( dataList2.get( position ).getIscomment() )
					{
						case 1://1=去评论
							
							completedHolder.state_tx.setTextColor( 0xff4ea2f2 );
							completedHolder.state_tx.setText( "服务完成" );
							completedHolder.btn_tx.setText( "评价" );
							completedHolder.btn_layout.setVisibility( View.VISIBLE );
							
							break;
							
						case 2:
							completedHolder.state_tx.setText( "服务完成" );
							completedHolder.state_tx.setTextColor( 0xff4ea2f2 );
							
							completedHolder.btn_layout.setVisibility( View.GONE );
							break;
					}
					
					break;
							
				case 18:
					completedHolder.state_tx.setTextColor( 0xff4ea2f2 );
					completedHolder.state_tx.setText( "退款完成" );
					
					completedHolder.btn_layout.setVisibility( View.GONE );
					
					break;
			}
			
			// The icon side is a fifth of Syswidth, as in the booking rows.
			completedHolder.project_ico.getLayoutParams().width   = mActivity.Syswidth/5 ;
			completedHolder.project_ico.getLayoutParams().height  = mActivity.Syswidth/5 ;
			
			if( dataList2.get( position ).getItems().size() > 0 ){
				completedHolder.project_ico.display( dataList2.get( position ).getItems().get(0).getCover_url() , R.drawable.project_item_head  );
			}
			completedHolder.order_number_tx.setText( dataList2.get( position ).getOrder_num() );
			
			if( dataList2.get( position ).getItems().size() > 0 ){
				completedHolder.project_name.setText( dataList2.get( position ).getItems().get(0).getTitle() );
			}
			
			String Schedule_time = format1.format( new Date ( dataList2.get( position ).getSchedule_time()) ) ;
			
			completedHolder.time_tx.setText( DateUtil.DateOperation( Schedule_time , dataList2.get( position ).getPsi_duration()/ 60 ));
			
			try {
				completedHolder.totalprice_tx.setText( StringHelper.changeF2Y( dataList2.get( position ).getTotalprice() +"" ) + "元" );
			} catch (Exception e) {
				e.printStackTrace();
			}
			//技师
			completedHolder.technician_name.setText( dataList2.get( position ).getName() );
			
			// The button acts only for status 11 with iscomment 1, opening EvaluateActivity with
			// the order and technician ids; every other case does nothing.
			completedHolder.btn_layout.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					switch ( dataList2.get( position ).getStatus() )
					{
						case 11:  //已完成
							
							switch ( dataList2.get( position ).getIscomment() )
							{
								case 1: //评价
									
									Intent intent = new Intent() ;
									intent.setClass( mActivity , EvaluateActivity.class ) ;
									intent.putExtra( "order_id"  , dataList2.get( position ).getOrder_id() );
									intent.putExtra( "technician_id"  , dataList2.get( position ).getTechnician_id() );
									startActivity( intent );
									
									break;
							}
							break;
					}
				}
			});
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					//订单详情
					GetDetailsTask( dataList2.get( position ).getOrder_id() );
				}
			});
			
			return convertView;
		}
	}


	/**
	 * Holds the same child views as ViewHolder and is filled by CompletedAdapter.
	 */
	private class CompletedHolder
	{
		private TextView state_tx,order_number_tx;
		private ImageViewEx project_ico;
		private TextView project_name;
		private TextView btn_tx;
		private RelativeLayout btn_layout;
		private TextView time_tx,totalprice_tx;
		private TextView technician_name;
	}

	
	/**
	 * Resets the selected tab to its first page and reloads it. onLoad then stops the list's
	 * refresh header right away, not when the reply arrives.
	 */
	@Override
	public void onRefresh() 
	{
		
		if( currIndex == 0 ){
			pageSize1 = AppConstValues.page_size ;
			pageIndex1 = AppConstValues.page_index;
			GetOrderListTask();
		}else if( currIndex == 1 ){
			pageSize2 = AppConstValues.page_size ;
			pageIndex2 = AppConstValues.page_index;
			GetOrderListTask();
		}
		onLoad();
	}

	/**
	 * Advances the selected tab's page index before requesting, so the reply appends after the
	 * existing rows; pageIndex1 going from 1 to 2 asks for the second page.
	 */
	@Override
	public void onLoadMore() 
	{
		if( currIndex==0 ){
			pageIndex1++ ;
			GetOrderListTask();
		}else if( currIndex==1 ){
			pageIndex2++ ;
			GetOrderListTask();
		}
		onLoad();
	}
	
	/**
	 * 停止刷新,显示更新时间
	 */
	private void onLoad() 
	{
		if( currIndex == 0 ){
			listview1.stopRefresh();
			listview1.stopLoadMore();
			listview1.setRefreshTime( DateUtil.getNowDate() );
			
		}else if( currIndex == 1 ){
			listview2.stopRefresh();
			listview2.stopLoadMore();
			listview2.setRefreshTime( DateUtil.getNowDate() );
		}
	}

	/**
	 * Resets both tabs' paging each time the screen returns, but sends only one request:
	 * GetOrderListTask uses currIndex and orderstart, so only the selected tab reloads.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		pageIndex1 = AppConstValues.page_index;
		pageSize1  = AppConstValues.page_size;
		pageIndex2 = AppConstValues.page_index;
		pageSize2  = AppConstValues.page_size;
		// When signed out, both lists are hidden and login opens.
		if( !"".equals( AppConstValues.open_id )){
			GetOrderListTask();
		}else{
			listview1.setVisibility( View.GONE );
			listview2.setVisibility( View.GONE );
			
			GoLogin();
		}
	}
	
	/**
	 * Type and id of the latest pushed message; the broadcast listener writes them and a tap on
	 * the banner reads them.
	 */
	protected int Cid = -1;
	protected int Mytype = -1;
	protected LinearLayout message_layout;
	private TextView order_message_text1;
	private ImageView close_btn;
	
	/**
	 * Binds the message banner and registers a listener with BaseActivity. Each incoming message
	 * sets the text, shows the banner with an animation and hides it again after 5000 ms.
	 */
	protected void addBroadcasereriviceOnLister() 
	{
		//通知消息
		message_layout  = (LinearLayout) findViewById(R.id.message_layout) ;
		close_btn       =   (ImageView) findViewById(R.id.close_btn);
		order_message_text1 = (TextView) findViewById(R.id.order_message_text1) ;
		
		close_btn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				message_layout.setVisibility(View.GONE);
			}
		});
		
		message_layout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Only types 3 and 4 navigate: type 3 opens the order screen with classname Push,
				// and type 4 opens ADailyReadingDetailsActivity with informa_id. Other types do
				// nothing on tap.
				switch ( Mytype )
				{
					case 1://1=活动 2=系统 3=订单变化 4=资讯 5=优惠券变化
						break;
						
					case 2://1=活动 2=系统 3=订单变化 4=资讯 5=优惠券变化
						break;
						
					case 3://1=活动 2=系统 3=订单变化 4=资讯 5=优惠券变化
						
						Intent intent3 = new Intent( mActivity , OrderSucceedActivity.class ) ;
						intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
						intent3.putExtra( "order_id" , Cid ) ;
						intent3.putExtra( "classname" , "Push" ) ;
						startActivity( intent3 );
						
						break;
					case 4://1=活动 2=系统 3=订单变化 4=资讯 5=优惠券变化
						
						Intent intent4 = new Intent( mActivity , ADailyReadingDetailsActivity.class ) ;
						intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) ;
						intent4.putExtra( "informa_id" , Cid ) ;
						startActivity( intent4 );
						
						break;
				}
			}
		});
		
		
		mActivity.setOrder_BoradCastReceiver_Lister( new BaseActivity.Order_BoradCastReceiver_Lister() {
			@Override
			public void Onclick( int type , int id , int face_value ){
				// Type and id are stored before the switch so that a later tap on the banner opens
				// the matching screen.
				Mytype = type ;
				Cid =id ;
				
				switch ( type )
				{
					case 1://1=活动 2=系统 3=订单变化 4=资讯 5=优惠券变化
						
						order_message_text1.setText( "你有一个新的活动信息,请点击查看" );
						VibratorUtil.msgVibrate( mActivity  );
						break;
						
					case 2://1=活动 2=系统 3=订单变化 4=资讯 5=优惠券变化
						
						order_message_text1.setText( "你有一新的系统公告,请点击查看" );
						
						VibratorUtil.msgVibrate( mActivity  ) ;
						break;
						
					case 3://1=活动 2=系统 3=订单变化 4=资讯 5=优惠券变化
						
						order_message_text1.setText( "你有一笔订单发生了变化,请点击查看" );
						VibratorUtil.orderVibrate( mActivity ) ;
						
						break;
						
					case 4://1=活动 2=系统 3=订单变化 4=资讯 5=优惠券变化
						
						order_message_text1.setText( "你有一条新的资讯信息,请点击查看" );
						VibratorUtil.msgVibrate( mActivity  );
						
						break;
						
					case 5://1=活动 2=系统 3=订单变化 4=资讯 5=优惠券变化
						
						try {
							// Type 5 builds the coupon text from face_value through changeF2Y and,
							// unlike the other types, does not vibrate.
							order_message_text1.setText( "恭喜您获得一张" +StringHelper.changeF2Y( face_value+""  )+ "元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。" );
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						break;
				}
				
				message_layout.setVisibility(View.VISIBLE);
				
				Animation anim = AnimationUtils.loadAnimation( mContext , R.anim.message_rotate_in );
				message_layout.setAnimation(anim);
				
				// Each message posts its own timer, which hides the banner 5000 ms after that
				// message arrived.
				message_layout.postDelayed( new Runnable() {
					@Override
					public void run() {
						message_layout.setVisibility(View.GONE);
					}
				} , 5000  );
				
			}
		});
	}
}
