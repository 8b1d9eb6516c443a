/*
 * Shows a popup for picking a time slot on one of four days, today and the next three, through a
 * ViewPager of four grids under four tab headers with a sliding arrow. With CLASS_TAG 0 it loads
 * one list of working times and shows it on every day. With CLASS_TAG 1 it loads a technician's
 * slots for a single day each time a page is opened. Slot times are seconds since midnight, shown
 * as HH:mm, and on today's page past slots are shown as booked. Tapping a free slot stores its
 * HH:mm in AppConstValues.SEL_TIME, reports it with the page index through TimeCallBackListener
 * and closes the popup. currIndex decides the arrow position, which grid a response fills and
 * whether the past-slot rule applies.
 */
package cn.sylavik.zhizule.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.utils.RequestParamUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlItemsSerTimeRequest;
import com.sylavik.contentle.interfaces.request.ZzlSystemWorkingTimeRequest;
import com.sylavik.contentle.interfaces.response.ZzlSerTimeResponse;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Handles only the cancel button through its own onClick; the tabs, the slots and the outside area
 * each use a separate listener.
 */
public class SelectTimePopup extends PopupWindow implements View.OnClickListener
{
	private View mMenuView;
	private Button call_off_btn;
	private GridView gridview1, gridview2, gridview3, gridview4;
	private List<View> views;
	private View view1, view2, view3, view4;
	/**
	 * offset is the arrow's left gap inside one tab and bmpW is the arrow's width, both in pixels;
	 * the page listener reads them when it is created.
	 */
	private int offset, bmpW;
	private ViewPager viewPager;
	/**
	 * Index of the selected page, 0 to 3, which is also the number of days after today.
	 */
	private int currIndex = 0;
	/**
	 * ImageView 箭头标签
	 */
	private ImageView select_time_arrows;
	/**
	 * ViewPager 的容器
	 */
	private LinearLayout viewPager_layout;
	/**
	 * ImageView img1 ~ img4 背景
	 */
	private ImageView img1, img2, img3, img4;
	/**
	 * TextView text_one ~ text_four 标题
	 */
	private TextView text_one, text_two, text_three, text_four;
	/**
	 * RelativeLayout 按钮
	 */
	private RelativeLayout text1_layout, text2_layout, text3_layout, text4_layout;
	
	/**
	 * 0 selects the shared working-time list and 1 selects per-technician slots; any other value
	 * loads nothing.
	 */
	public int CLASS_TAG = -1;
	/**
	 * -1 means no technician, and then the today page also blocks slots less than an hour ahead.
	 */
	public int technician_id = -1;
	/**
	 * Sent as the duration of the per-technician request.
	 */
	public int operatime = -1;

	private Activity activity;

	private CustomDialog mDialog;

	/**
	 * The order matters: loadWidget fills the fields the later steps use, and initImageView must
	 * run before initViewPager because MyOnPageChangeListener computes its step sizes from offset
	 * and bmpW when it is constructed.
	 */
	public SelectTimePopup(Activity context ,int _CLASS_TAG ,int _technician_id , int _operatime ){
		super(context);
		this.activity = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.select_time_layout, null);
		CLASS_TAG = _CLASS_TAG;
		technician_id = _technician_id;
		operatime = _operatime;
		// SEL_TIME is static and shared, so it is cleared here to keep a value from an earlier
		// popup from reaching the cancel callback.
		AppConstValues.SEL_TIME = "";// 本次弹窗尚未选择时间
		
		/** 加载控件 */
		loadWidget();
		
		/** 初始化ImageView*/
		initImageView();
		/** 初始化ViewPager高度*/
		initViewPagerHeight();
		
		/** 初始化ViewPager信息 */
		initViewPager();
		// Runs after every layout pass and puts the arrow under the middle of the first tab: with
		// ScreenWidth 1080 and an arrow 60 wide, 1080/8 - 60/3 = 135 - 20 = 115.
		mMenuView.findViewById(R.id.main).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) select_time_arrows.getLayoutParams();
						int leftMargin = AppConstValues.ScreenWidth / 8 - select_time_arrows.getMeasuredWidth() / 3;
						// New layout params start another layout pass, so they are set only when
						// the margin changes, and the listener does not keep triggering itself.
						if (lp.leftMargin != leftMargin) {
							lp.leftMargin = leftMargin;
							select_time_arrows.setLayoutParams(lp);
						}
					}
				});

		call_off_btn.setOnClickListener(this);
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event){
				
				// y is measured from the top of mMenuView, so a touch released above select_layout
				// falls on the dimmed area and closes the popup.
				int height = mMenuView.findViewById(R.id.select_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height)
					{
						dismiss();
					}
				}
				// Returning true consumes every touch on the root view, including the ones that do
				// not dismiss.
				return true;
			}
		});
		
		text1_layout.setOnClickListener(new MyOnClick(0));
		text2_layout.setOnClickListener(new MyOnClick(1));
		text3_layout.setOnClickListener(new MyOnClick(2));
		text4_layout.setOnClickListener(new MyOnClick(3));

		// adapter0 has to exist before the working-time response arrives, because that response
		// only attaches it. For CLASS_TAG 1 this first call fetches page 0, and later pages are
		// fetched in onPageSelected.
		if(CLASS_TAG==0)
		{
			adapter0 = new SelTime0Adapter();
			getSystemWorkingTimeTask();
		}
		else  if(CLASS_TAG==1)
		{
			getSerTimeTask();
		}
	}
	
	/**  加载控件 */
	private void loadWidget(){
		select_time_arrows = (ImageView) mMenuView.findViewById(R.id.select_time_arrows);
		viewPager = (ViewPager) mMenuView.findViewById(R.id.viewPager);
		viewPager_layout = (LinearLayout) mMenuView.findViewById(R.id.viewPager_layout);
		call_off_btn = (Button) mMenuView.findViewById(R.id.call_off_btn);
		img1 = (ImageView) mMenuView.findViewById(R.id.img1);
		img2 = (ImageView) mMenuView.findViewById(R.id.img2);
		img3 = (ImageView) mMenuView.findViewById(R.id.img3);
		img4 = (ImageView) mMenuView.findViewById(R.id.img4);
		text_one = (TextView) mMenuView.findViewById(R.id.text_one);
		text_two = (TextView) mMenuView.findViewById(R.id.text_two);
		text_three = (TextView) mMenuView.findViewById(R.id.text_three);
		text_four = (TextView) mMenuView.findViewById(R.id.text_four);
		
		text1_layout = (RelativeLayout) mMenuView.findViewById(R.id.text1_layout);
		text2_layout = (RelativeLayout) mMenuView.findViewById(R.id.text2_layout);
		text3_layout = (RelativeLayout) mMenuView.findViewById(R.id.text3_layout);
		text4_layout = (RelativeLayout) mMenuView.findViewById(R.id.text4_layout);
	
	}
	 
	public void initImageView()
	{
		// Reads the width given in the layout params, not a measured width, because nothing has
		// been laid out yet.
		bmpW = select_time_arrows.getLayoutParams().width;
		
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the arrow inside a quarter of the screen: a 1080 px width and a 60 px arrow give
		// (270 - 60) / 2 = 105.
		offset = (screenW / 4 - bmpW) / 2;// 计算左边缩移量
		
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		select_time_arrows.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	/** 初始化ViewPager高度*/
	private void initViewPagerHeight()
	{
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager_layout.getLayoutParams();
		// Integer division happens first, so a height of 1920 gives 1920 / 5 * 3 = 384 * 3 = 1152.
		params.height = dm.heightPixels / 5 * 3;
		params.width=dm.widthPixels;
		viewPager_layout.setLayoutParams(params);
	}
	
	/** 初始化ViewPager信息 */
	public void initViewPager() {
		views = new ArrayList<View>();
		LayoutInflater inflater =  activity.getLayoutInflater();

		// All four pages use the same layout; each one gets its own GridView, which a later
		// response fills.
		view1 = inflater.inflate(R.layout.select_time_detailed, null);
		view2 = inflater.inflate(R.layout.select_time_detailed, null);
		view3 = inflater.inflate(R.layout.select_time_detailed, null);
		view4 = inflater.inflate(R.layout.select_time_detailed, null);

		gridview1 = (GridView) view1.findViewById(R.id.gridview);
		gridview2 = (GridView) view2.findViewById(R.id.gridview);
		gridview3 = (GridView) view3.findViewById(R.id.gridview);
		gridview4 = (GridView) view4.findViewById(R.id.gridview);
	
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);


		viewPager.setAdapter(new MyViewPageAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_off_btn:
			if(mTimeCallBack!=null)
			{
				// Sends whatever SEL_TIME already holds: "" unless a free slot of this popup was
				// tapped.
				mTimeCallBack.onFinish(currIndex, AppConstValues.SEL_TIME);
			}
			dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * Selecting a page through the tab triggers onPageSelected, which then restyles the tabs and
	 * reloads the data.
	 */
	class MyOnClick implements android.view.View.OnClickListener {
		int index = 0;

		MyOnClick(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * One step is offset + bmpW + offset, about a quarter of the screen: with offset 105 and
		 * bmpW 60 it is 270.
		 */
		int one = offset * 2 + bmpW;
		int two = offset * 2;
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Moves from the old step to the new one, for example from 0 to 540 when going from
			// page 0 to page 2. currIndex is updated right after, so the later code sees the new
			// page.
			Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);// ture:图片停在动画结束位置
			animation.setDuration(300);
			select_time_arrows.startAnimation(animation);

			// Every tab is reset to the unselected look first, so only the selected tab gets the
			// highlighted look.
			img1.setBackgroundResource(R.drawable.select_time_btn1_ico);
			img2.setBackgroundResource(R.drawable.select_time_btn1_ico);
			img3.setBackgroundResource(R.drawable.select_time_btn1_ico);
			img4.setBackgroundResource(R.drawable.select_time_btn1_ico);
			text_one.setTextColor(0xFF000000);
			text_two.setTextColor(0xFF000000);
			text_three.setTextColor(0xFF000000);
			text_four.setTextColor(0xFF000000);

			switch (currIndex)
			{
				case 0:
					img1.setBackgroundResource(R.drawable.select_time_btn_ico);
					text_one.setTextColor(0xffffffff);
					break;
				case 1:
					img2.setBackgroundResource(R.drawable.select_time_btn_ico);
					text_two.setTextColor(0xffffffff);
					break;
				case 2:
					img3.setBackgroundResource(R.drawable.select_time_btn_ico);
					text_three.setTextColor(0xffffffff);
					break;
				case 3:
					img4.setBackgroundResource(R.drawable.select_time_btn_ico);
					text_four.setTextColor(0xffffffff);
					break;
			}
			// Clears the map that links positions to TextViews, because those views belonged to
			// the page that was just left.
			timeTextMap.clear();
			if(CLASS_TAG == 1)
			{
				getSerTimeTask();
			}
			else if(CLASS_TAG == 0)
			{
				// Until the working-time response arrives SystemWorkingTime is null, so a page
				// change before then redraws nothing.
				if (SystemWorkingTime == null || SystemWorkingTime.length <= 0) {
					return;
				}
				// Each case redraws the one shared adapter; this is needed because its past-slot
				// rule depends on currIndex and only applies on page 0.
				switch (currIndex)
				{
					case 0:
						adapter0.notifyDataSetChanged();
						break;
					case 1:
						adapter0.notifyDataSetChanged();
						break;
					case 2:
						adapter0.notifyDataSetChanged();
						break;
					case 3:
						adapter0.notifyDataSetChanged();
						break;
				}
			}
		}
	}
	
	/**
	 * Shows the four views that were inflated earlier; pages are added and removed, never created
	 * anew.
	 */
	private class MyViewPageAdapter extends PagerAdapter {

		private List<View> listViews;// content

		MyViewPageAdapter(List<View> listViews) {
			this.listViews = listViews;// 构造方法，参数是页卡
		}

		public void destroyItem(ViewGroup container, int position, Object object) // 删除页卡
		{
			container.removeView(listViews.get(position));// 删除页卡
		}

		public Object instantiateItem(ViewGroup container, int position) // 这个方法用来实例化页卡
		{
			container.addView(listViews.get(position), 0);// 添加页卡
			return listViews.get(position);
		}

		@Override
		public int getCount() {
			return listViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Works by identity, because instantiateItem returns the page view itself as the key.
			return arg0 == arg1;
		}
	}
	
	/**
	 * A TreeMap keyed by grid position, holding the TextView most recently bound there; the tags
	 * of those views decide whether a tap books the slot.
	 */
	private Map<Integer, TextView> timeTextMap = new TreeMap<Integer, TextView>();
	private ArrayList<ZzlSerTimeResponse> timeResponseList = new ArrayList<ZzlSerTimeResponse>();
	private int[] SystemWorkingTime;
	/**
	 * Milliseconds from the server, passed to new Date; currentTime is the same moment as seconds
	 * since midnight.
	 */
	private long System_time = -1;
	private int currentTime = -1;

	private class HoldView
	{
		private TextView time_tx ,text_tx;
		private ImageView time_bk;
	}
	private SelTime0Adapter  adapter0;

	/**
	 * Fills all four grids from SystemWorkingTime, so every day shows the same slots and only page
	 * 0 blocks past times.
	 */
	private class SelTime0Adapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return SystemWorkingTime.length ;
		}

		@Override
		public Object getItem(int position)
		{
			return SystemWorkingTime[position];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			HoldView holdview = null;
			if (convertView == null)
			{
				holdview = new HoldView();
				convertView = activity.getLayoutInflater().inflate(R.layout.time_layout,null);
				holdview.time_tx = (TextView) convertView.findViewById(R.id.time_tx);
				holdview.text_tx = (TextView) convertView.findViewById(R.id.text_tx);
				holdview.time_bk = (ImageView) convertView.findViewById(R.id.time_bk);
				convertView.setTag(holdview);
			} else
			{
				holdview = (HoldView) convertView.getTag();
			}

			// Seconds since midnight become HH:mm: 34200 gives 34200/3600 = 9 and 34200%3600/60 =
			// 30, which prints as "09:30".
			holdview.time_tx.setText(String.format("%02d:%02d",SystemWorkingTime[position]/3600,
					SystemWorkingTime[position]%3600/60));

			// Tag "1" marks a free slot and "0" a blocked one; each bind starts as free and the
			// rules below can change it.
			holdview.time_tx.setTag("1");
			holdview.time_bk.setBackgroundResource(R.drawable.select_time_edit_bk);
			holdview.text_tx.setText("空闲");
			if(currIndex == 0){
				if(SystemWorkingTime[position] <= currentTime)
				{
					holdview.time_tx.setTag("0");
					holdview.time_bk.setBackgroundResource(R.drawable.select_time_noedit_bk);
					holdview.text_tx.setText("已预约");
				}
			}

			 if(technician_id == -1){
				if(currIndex == 0){
					// Without a technician the cutoff moves one hour ahead: at currentTime 50700
					// (14:05) the 15:00 slot (54000) is at most 54300 and so is blocked.
					if(SystemWorkingTime[position] <= currentTime + 3600)
					{
						holdview.time_tx.setTag("0");
						holdview.time_bk.setBackgroundResource(R.drawable.select_time_noedit_bk);
						holdview.text_tx.setText("已预约");
					}
				}
			}
			timeTextMap.put(position, holdview.time_tx);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// Looks the tag up by position in timeTextMap instead of on the tapped view,
					// so the result is whatever was last bound at that position.
					String tag = timeTextMap.get(position).getTag().toString();
					if ("1".equals(tag) )
					{

						AppConstValues.SEL_TIME = String.format("%02d:%02d", SystemWorkingTime[position]/3600,
								SystemWorkingTime[position]%3600/60);
						if(mTimeCallBack!=null)
						{
							mTimeCallBack.onFinish(currIndex, AppConstValues.SEL_TIME);
						}
						dismiss();
					}
				}
			});
			return convertView;
		}
	}

	private class SelTime1Adapter extends BaseAdapter
	{
		// 每天的表格各自保留加载时的列表
		private ArrayList<ZzlSerTimeResponse> timeResponseList = new ArrayList<ZzlSerTimeResponse>(SelectTimePopup.this.timeResponseList);
		/**
		 * The holder is kept in a field shared by every call, and each getView sets it again
		 * before using it.
		 */
		HoldView holdview = null;
		@Override
		public int getCount()
		{
			return timeResponseList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return timeResponseList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				holdview = new HoldView();
				convertView = activity.getLayoutInflater().inflate(R.layout.time_layout,null);
				holdview.time_tx = (TextView) convertView.findViewById(R.id.time_tx);
				holdview.text_tx = (TextView) convertView.findViewById(R.id.text_tx);
				holdview.time_bk = (ImageView) convertView.findViewById(R.id.time_bk);
				convertView.setTag(holdview);
			} else
			{
				holdview = (HoldView) convertView.getTag();
			}

			// Each getMoment value is seconds since midnight and is formatted the same way as in
			// SelTime0Adapter.
			holdview.time_tx.setText(String.format("%02d:%02d",timeResponseList.get(position).getMoment()/3600,
					timeResponseList.get(position).getMoment()%3600/60));

			if(CLASS_TAG == 0)
			{
				holdview.time_tx.setTag("1");
				holdview.time_bk.setBackgroundResource(R.drawable.select_time_edit_bk);
				holdview.text_tx.setText("空闲");
			}
			else if(CLASS_TAG == 1)
			{
				if(timeResponseList.size()>0){
					holdview.time_tx.setTag("1");
					holdview.time_bk.setBackgroundResource(R.drawable.select_time_edit_bk);
					holdview.text_tx.setText("空闲");

					for(int i=0;i<timeResponseList.size();i++)
					{
						// Isoccupy 0 keeps the slot free and 1 marks it booked; any other value
						// keeps the free defaults set just above.
						switch (timeResponseList.get(position).getIsoccupy())
						{
							case 0:
								holdview.time_tx.setTag("1");
								holdview.time_bk.setBackgroundResource(R.drawable.select_time_edit_bk);
								holdview.text_tx.setText("空闲");
								break;
							case 1:
								holdview.time_tx.setTag("0");
								holdview.time_bk.setBackgroundResource(R.drawable.select_time_noedit_bk);
								holdview.text_tx.setText("已预约");
								break;
						}
					}
				}else{
					holdview.time_tx.setTag("1");
					holdview.time_bk.setBackgroundResource(R.drawable.select_time_edit_bk);
					holdview.text_tx.setText("空闲");
				}
			}

			// Only today's page blocks slots at or before currentTime; unlike SelTime0Adapter
			// there is no extra hour here.
			if(currIndex == 0){
				if(timeResponseList.get(position).getMoment() <= currentTime)
				{
					holdview.time_tx.setTag("0");
					holdview.time_bk.setBackgroundResource(R.drawable.select_time_noedit_bk);
					holdview.text_tx.setText("已预约");
				}
			}

			timeTextMap.put(position, holdview.time_tx);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					String tag = timeTextMap.get(position).getTag().toString();
					if ("1".equals(tag) )
					{
						AppConstValues.SEL_TIME = String.format("%02d:%02d", timeResponseList.get(position).getMoment()/3600,timeResponseList.get(position).getMoment()%3600/60);
						if(mTimeCallBack!=null)
						{
							mTimeCallBack.onFinish(currIndex, AppConstValues.SEL_TIME);
						}
						dismiss();
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Returns today plus index days in yyyy-M-d form, with no leading zeros on month or day; an
	 * index outside 0 to 3 returns an empty string.
	 */
	private String indexToString(int index)
	{
		String s = "";
		Calendar c = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");

		if(index == 0){
			s = format.format(c.getTime());
		}  else if(index == 1){
			c.add(Calendar.DAY_OF_MONTH, 1);
			s = format.format(c.getTime());
		}else if(index == 2){
			c.add(Calendar.DAY_OF_MONTH, 2);
			s = format.format(c.getTime());
		}else if(index == 3){
			c.add(Calendar.DAY_OF_MONTH, 3);
			s = format.format(c.getTime());
		}

		return s;
	}

	/**
	 * Creates the dialog once and shows it; if it is already showing, the call closes it instead.
	 */
	private void showProgress1(){
		if(mDialog==null)
		{
			mDialog = new CustomDialog(activity);
		}
		if (!mDialog.isShowing()) {
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.show();

		} else {
			mDialog.dismiss();
		}
	}

	private void hideProgress1(){
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
	}

	private void getSerTimeTask()
	{
		showProgress1();
		// The page is captured when the request starts, so the response fills that page's grid
		// even if the user has swiped away since.
		final int index = currIndex;
		ZzlItemsSerTimeRequest request = new ZzlItemsSerTimeRequest();
		request.setSerdate(indexToString(index));
		request.setTechnician_id(technician_id);
		request.setDuration(operatime);
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_SER_TIME,request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response)
			{
				hideProgress1();
				// The TypeToken keeps the generic element type so that Gson builds
				// ZzlSerTimeResponse objects instead of plain maps.
				Type type = new TypeToken<Result<ArrayList<ZzlSerTimeResponse>>>(){}.getType();
				Result<ArrayList<ZzlSerTimeResponse>> result = new Gson().fromJson(
						response.getData().toString(), type);
				if (result.getErrcode() == 0)
				{
					timeResponseList.clear();
					timeResponseList.addAll(result.getData());

					// A fresh adapter is attached only to the grid of the page that was asked
					// for.
					SelTime1Adapter  adapter = new SelTime1Adapter();
					switch (index)
					{
						case 0:
							gridview1.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							break;
						case 1:
							gridview2.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							break;
						case 2:
							gridview3.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							break;
						case 3:
							gridview4.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							break;
					}
				}
				else if(result.getErrcode() == AppConstValues.NO_DATA){
					timeResponseList.clear();
					SelTime1Adapter  adapter = new SelTime1Adapter();
					switch (index)
					{
						case 0:
							gridview1.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							break;
						case 1:
							gridview2.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							break;
						case 2:
							gridview3.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							break;
						case 3:
							gridview4.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							break;
					}
				}
			}

			@Override
			public void onError(Response response)
			{
				hideProgress1();
				if (response.getData() != null)
				{
					Toast.makeText(activity,response.getData().toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	//获取空闲时间
	private void getSystemWorkingTimeTask()
	{
		showProgress1();
		ZzlSystemWorkingTimeRequest request = new ZzlSystemWorkingTimeRequest();
		request.setVersion(AppConstValues.version);
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(cn.sylavik.zhizule.common.Constants.GET_SYSTEM_WORKING_TIME,request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {
			@Override
			public void onSuccess(Response response)
			{
				hideProgress1();
				Type type = new TypeToken<Result<int[]>>(){}.getType();
				Result<int[]> result = new Gson().fromJson(
						response.getData().toString(), type);

				// The response is only used when errcode is 0 and it has at least two slots;
				// otherwise its errmsg is shown as a toast.
				if (result.getErrcode() == 0 && result.getData().length > 1)
				{
					System_time = result.getSystem_time();
					SimpleDateFormat df = new SimpleDateFormat("HH:mm");
					String[] times = df.format(new Date(System_time)).split(":");
					// The server time is formatted as HH:mm in the device's default time zone and
					// turned into seconds since midnight: "14:05" gives 14*3600 + 5*60 = 50700.
					currentTime = Integer.valueOf(times[0]) * 3600 + Integer.valueOf(times[1]) * 60;
					SystemWorkingTime = result.getData();
					// The one adapter backs all four grids, so a single notify redraws every day.
					gridview1.setAdapter(adapter0);
					gridview2.setAdapter(adapter0);
					gridview3.setAdapter(adapter0);
					gridview4.setAdapter(adapter0);
					adapter0.notifyDataSetChanged();
					gridview1.invalidate();
				}
				else {
					Toast.makeText(activity,result.getErrmsg(),Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Response response)
			{
				hideProgress1();
				if (response.getData() != null)
				{
					Toast.makeText(activity,response.getData().toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private TimeCallBackListener mTimeCallBack;
	/**
	 * id is the page index, that is, the number of days after today; time is "HH:mm", or "" when
	 * cancel is pressed before any free slot is tapped.
	 */
	public interface TimeCallBackListener
	{
		public void onFinish(int id,String time);
	}
	/**
	 * With no listener set, taps and cancel still close the popup but report nothing.
	 */
	public void setTimeCallBackListener(TimeCallBackListener callback)
	{
		mTimeCallBack = callback;
	}

}
