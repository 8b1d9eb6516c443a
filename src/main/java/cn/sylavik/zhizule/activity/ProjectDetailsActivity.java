/*
 * Shows one project's details, built from a JSON string handed in through the launching Intent and
 * parsed into a result wrapper whose data fills text fields, two images and a list of description
 * images. onCreate binds the views, may hide the booking bar, fills the screen through initDate,
 * then wires a notification banner that slides in and hides itself. Clicks toggle the favorite
 * state through two network calls that flip the like icon's "0"/"1" tag, share, or open the order
 * confirmation screen. getDetailsTask can fetch the same details from the server and repaint the
 * same views. initDate and getDetailsTask share detailsResponse, items_id and addList1.
 */
package cn.sylavik.zhizule.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.Re.IResponseListener;
import cn.sylavik.zhizule.Re.Response;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.common.AppConstValues;
import cn.sylavik.zhizule.http.HttpGeneranCmd;
import cn.sylavik.zhizule.models.Result;
import cn.sylavik.zhizule.models.ZzlItemsDetailsresponse;
import cn.sylavik.zhizule.utils.RequestParamUtils;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.UMShareUtil;
import cn.sylavik.zhizule.utils.VibratorUtil;
import cn.sylavik.zhizule.views.MyListView;
import cn.sylavik.zhizule.views.NumEditText;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlCustomerDeleteFavoriteRequest;
import com.sylavik.contentle.interfaces.request.ZzlCustomerSaveFavoriteRequest;
import com.sylavik.contentle.interfaces.request.ZzlItemsDetailsRequest;
import com.sylavik.contentle.interfaces.response.ZzlCommonAccountLoginResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

//项目详情界面
public class ProjectDetailsActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * like_ico's tag, not its drawable, holds the favorite state that onClick reads: "0" means not
	 * saved and "1" means saved.
	 */
	private ImageView back, like_ico, share_ico; // 返回
	private Button confirm_btn; // 确认预约
	private LinearLayout confirm_layout; // 确认预约按钮layout
	private MyListView description_layout; // 项目描述图片
	private ImageView project_head; // 头像
	private TextView project_name_tx; // 项目名字
	private TextView old_price_tx; // 原价
	private TextView price_tx; // 优惠价
	private TextView time_tx; // 时长
	private TextView effect_tx; // 功效
	private TextView forcrowd_tx; // 适合人群
	private ImageView item_logo; // 项目封面logo
	private ScrollView scrollView;
	/**
	 * Stays -1 until initDate reads the id from the parsed details. It is then sent by the
	 * favorite requests, the detail request and the order Intent.
	 */
	private int items_id = -1;
	/**
	 * Null until initDate runs. The confirm click reads the name, duration and price from it.
	 */
	private ZzlItemsDetailsresponse detailsResponse = null;
	private TextView medicinal_materials_tx, flow_tx; // 草药材料
	private LinearLayout medicinal_materials_layout;// 草药材料layout
	private LinearLayout flow_layout;// 操作流程layout
	private NumEditText num_edtext;
	/**
	 * Raw JSON from the "dateJson" extra. initDate needs it to hold a Result with non-null data,
	 * or the parsing chain there throws.
	 */
	private String dateJson;
	/**
	 * Defaults to 1 and is replaced by the server's minimum, which is then pushed into num_edtext
	 * as its lower bound.
	 */
	private int min_order_amount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_details);
		findviews();
		Intent intent = getIntent();
		// Only the exact string "true" hides the booking bar. A missing extra or any other value
		// leaves it visible.
		String isGongBtn = intent.getStringExtra("isGoneBtn");
		dateJson = intent.getStringExtra("dateJson");
		if (isGongBtn != null && "true".equals(isGongBtn)) {
			confirm_layout.setVisibility(View.GONE);
		}

		// Must run after findviews, because it writes straight into the bound views.
		initDate();
		// 消息通知
		addBroadcasereriviceOnLister();

	}

	private void findviews() {
		back = (ImageView) findViewById(R.id.back);
		like_ico = (ImageView) findViewById(R.id.like_ico);
		share_ico = (ImageView) findViewById(R.id.share_ico);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		confirm_layout = (LinearLayout) findViewById(R.id.confirm_layout);
		description_layout = (MyListView) findViewById(R.id.description_layout);
		project_head = (ImageView) findViewById(R.id.project_head);
		project_name_tx = (TextView) findViewById(R.id.project_name_tx);
		old_price_tx = (TextView) findViewById(R.id.old_price_tx);
		price_tx = (TextView) findViewById(R.id.price_tx);
		time_tx = (TextView) findViewById(R.id.time_tx);
		effect_tx = (TextView) findViewById(R.id.effect_tx);
		forcrowd_tx = (TextView) findViewById(R.id.forcrowd_tx);
		item_logo = (ImageView) findViewById(R.id.item_logo);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		medicinal_materials_tx = (TextView) findViewById(R.id.medicinal_materials_tx);
		flow_tx = (TextView) findViewById(R.id.flow_tx);
		medicinal_materials_layout = (LinearLayout) findViewById(R.id.medicinal_materials_layout);
		flow_layout = (LinearLayout) findViewById(R.id.flow_layout);
		num_edtext = (NumEditText) findViewById(R.id.num_edtext);
		back.setOnClickListener(this);
		like_ico.setOnClickListener(this);
		share_ico.setOnClickListener(this);
		confirm_btn.setOnClickListener(this);
		// Starts the page at the top, so the first thing shown is the header and not content
		// further down the scroll.
		scrollView.smoothScrollTo(0, 0);

	}

	/**
	 * Fills every view from dateJson without any network call. getDetailsTask repeats the same
	 * steps with fetched data.
	 */
	private void initDate() {
		// The anonymous TypeToken subclass keeps the generic type, so Gson builds a
		// ZzlItemsDetailsresponse inside Result instead of a plain map.
		Type type = new TypeToken<Result<ZzlItemsDetailsresponse>>() {
		}.getType();
		Result<ZzlItemsDetailsresponse> result = new Gson().fromJson(dateJson,
				type);
		detailsResponse = result.getData();
		items_id = detailsResponse.getItems_id();
		project_name_tx.setText(detailsResponse.getName());
		try {
			// setFlags replaces all of the paint's flags with strike-through and anti-alias, which
			// crosses out the original price.
			old_price_tx.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			// Both prices go to StringHelper.changeF2Y as strings, with 元 added after. If it
			// throws, the catch lets the rest of the screen still fill.
			old_price_tx.setText(StringHelper.changeF2Y(detailsResponse
					.getOriginal_price()
					+ "")
					+ "元");
			price_tx.setText(StringHelper.changeF2Y(detailsResponse.getPrice()
					+ "")
					+ "元");
		} catch (Exception e) {
			e.printStackTrace();
		}
		min_order_amount = detailsResponse.getMin_order_amount();
		num_edtext.setMinOrderNum(min_order_amount);

		// The materials block shows only when the text is non-null and not all whitespace.
		// Otherwise the whole layout is hidden, not just left empty.
		if (detailsResponse.getMaterial() != null
				&& detailsResponse.getMaterial().trim().length() > 0) {
			medicinal_materials_layout.setVisibility(View.VISIBLE);
			medicinal_materials_tx.setText(detailsResponse.getMaterial());

		} else {
			medicinal_materials_layout.setVisibility(View.GONE);
		}
		if (detailsResponse.getSteps() != null
				&& detailsResponse.getSteps().trim().length() > 0) {
			flow_layout.setVisibility(View.VISIBLE);
			flow_tx.setText(detailsResponse.getSteps());
		} else {
			flow_layout.setVisibility(View.GONE);
		}
		// Builds the duration breakdown by dividing each part's duration by 60. With integer
		// values, an operatime of 5400 and parts of 3600 named A and 1800 named B give
		// "90分钟=60分钟(A)+30分钟(B)". The empty-string check decides whether a "+" separator is
		// needed.
		String times = "";
		if (detailsResponse.getSercontent() != null
				&& detailsResponse.getSercontent().size() > 0) {
			for (int i = 0; i < detailsResponse.getSercontent().size(); i++) {
				if ("".equals(times)) {
					times = detailsResponse.getSercontent().get(i)
							.getPedicure_item_duration()
							/ 60
							+ "分钟"
							+ "("
							+ detailsResponse.getSercontent().get(i)
									.getPedicure_item_name() + ")";

				} else {
					times = times
							+ "+"
							+ detailsResponse.getSercontent().get(i)
									.getPedicure_item_duration()
							/ 60
							+ "分钟"
							+ "("
							+ detailsResponse.getSercontent().get(i)
									.getPedicure_item_name() + ")";
				}
			}
			// The total comes first, followed by "=" and the joined parts.
			time_tx.setText(detailsResponse.getOperatime() / 60 + "分钟" + "="
					+ times);
		} else {

			// With no service parts, only the total duration in minutes is shown.
			time_tx.setText(detailsResponse.getOperatime() / 60 + "分钟");
		}

		effect_tx.setText(detailsResponse.getEfficacy());
		forcrowd_tx.setText(detailsResponse.getForcrowd());
		// The logo height is set to one third of the screen height before the image loads, so the
		// box does not resize when the image arrives.
		item_logo.getLayoutParams().height = mScreenHeight / 3;
		disPlay(item_logo, detailsResponse.getLogo(), R.drawable.scene_bk);
		// Clearing first stops a repeated fill from adding duplicate images. A new adapter is
		// attached only when there is at least one description image.
		addList1.clear();
		if (detailsResponse.getDescription() != null
				&& detailsResponse.getDescription().size() > 0) {
			for (int i = 0; i < detailsResponse.getDescription().size(); i++) {
				addList1.add(detailsResponse.getDescription().get(i).getImage());
			}
			AddImage1Adapter adapter = new AddImage1Adapter();
			description_layout.setAdapter(adapter);
		}
		// 收藏按钮
		if (detailsResponse.getIscollectio() == 0) {
			// The tag mirrors the server's collection flag. Any nonzero value counts as saved.
			like_ico.setTag("0");
			like_ico.setBackgroundResource(R.drawable.no_link_ico);
		} else {
			like_ico.setTag("1");
			like_ico.setBackgroundResource(R.drawable.like_ico);
		}
		// 项目头像
		project_head.getLayoutParams().width = Syswidth / 5;
		// The head image is a square one fifth of Syswidth; a width of 1080 gives 216 by 216.
		project_head.getLayoutParams().height = Syswidth / 5;
		disPlay(project_head, detailsResponse.getCover_url(),
				R.drawable.project_item_head);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.like_ico: // 收藏项目
			// Favorites need a non-null, non-empty open_id. Otherwise the user is sent to login.
			if (AppConstValues.open_id != null
					&& !"".equals(AppConstValues.open_id)) {
				// The tag picks save or delete. The tag itself flips only in those requests'
				// success callbacks, so a failed call leaves the icon as it was.
				String tag = like_ico.getTag().toString();
				if ("0".equals(tag)) {
					SaveMycollecTask();
				} else {
					DetMycollec();
				}

			} else {
				GoLogin();
			}

			break;
		case R.id.back: // 返回
			finish();
			break;
		case R.id.share_ico: // 分享给好朋友
			UMShareUtil mUMShareUtil = new UMShareUtil(this);
			mUMShareUtil.share(AppConstValues.share_content,
					AppConstValues.share_url);
			break;
		case R.id.confirm_btn: // 确认预约
			// An empty open_id sends the user to login instead of to the order screen.
			if (!"".equals(AppConstValues.open_id)) {
				Intent intent = new Intent();
				intent.setClass(this, ConfirmOrderActivity.class);
				intent.putExtra("classname", "project");
				intent.putExtra("items_id", items_id);
				intent.putExtra("project_name", detailsResponse.getName());
				intent.putExtra("schedule_duration",
						detailsResponse.getOperatime());
				intent.putExtra("total_price", detailsResponse.getPrice());
				// The count comes from num_edtext, whose minimum was set from min_order_amount.
				intent.putExtra("item_num", num_edtext.getText());
				startActivity(intent);
			} else {
				GoLogin();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Holds the description image values in order. initDate and getDetailsTask write it, and
	 * AddImage1Adapter reads it at display time.
	 */
	private ArrayList<String> addList1 = new ArrayList<String>();// 项目描述图片

	/**
	 * Reads addList1 directly rather than a copy, so its count and items always match the list's
	 * current contents.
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
			// The holder is kept in the row's tag, so a recycled row skips findViewById.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.imageview_layout, null);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.imageview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The image is set on every call, because a recycled row still shows the previous
			// position's picture.
			disPlay(viewHolder.imageView, addList1.get(position),
					R.drawable.scene_bk);
			return convertView;
		}

	}

	private class ViewHolder {
		ImageView imageView;
	}

	/**
	 * Posts the request JSON to a URL built from the GET_ITEMS_DETAILS constant and that same
	 * JSON. Progress shows until either callback runs.
	 */
	private void getDetailsTask() {
		showProgress();
		ZzlItemsDetailsRequest request = new ZzlItemsDetailsRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setItems_id(items_id);
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.GET_ITEMS_DETAILS,
				request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);// 创建通信模块，并传递地址
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				// Progress is hidden first on every path, so the spinner closes even if parsing or
				// painting fails later.
				hideProgress();
				Type type = new TypeToken<Result<ZzlItemsDetailsresponse>>() {
				}.getType();
				Result<ZzlItemsDetailsresponse> result = new Gson().fromJson(
						response.getData().toString(), type);
				// The screen is repainted only when errcode is 0 and data is present. Any other
				// result leaves the current content as it is.
				if (result.getErrcode() == 0 && result.getData() != null) {
					detailsResponse = result.getData();
					project_name_tx.setText(detailsResponse.getName());
					try {
						old_price_tx.getPaint().setFlags(
								Paint.STRIKE_THRU_TEXT_FLAG
										| Paint.ANTI_ALIAS_FLAG);
						old_price_tx.setText(StringHelper.changeF2Y(detailsResponse
								.getOriginal_price()
								+ "")
								+ "元");
						price_tx.setText(StringHelper.changeF2Y(detailsResponse
								.getPrice()
								+ "")
								+ "元");
					} catch (Exception e) {
						e.printStackTrace();
					}
					String times = "";
					if (detailsResponse.getSercontent() != null
							&& detailsResponse.getSercontent().size() > 0) {
						for (int i = 0; i < detailsResponse.getSercontent()
								.size(); i++) {
							if ("".equals(times)) {

								times = detailsResponse.getSercontent().get(i)
										.getPedicure_item_duration()
										/ 60
										+ "分钟"
										+ "("
										+ detailsResponse.getSercontent()
												.get(i).getPedicure_item_name()
										+ ")";

							} else {
								times = times
										+ "+"
										+ detailsResponse.getSercontent()
												.get(i)
												.getPedicure_item_duration()
										/ 60
										+ "分钟"
										+ "("
										+ detailsResponse.getSercontent()
												.get(i).getPedicure_item_name()
										+ ")";
							}
						}

						time_tx.setText(detailsResponse.getOperatime() / 60
								+ "分钟" + "=" + times);
					} else {
						time_tx.setText(detailsResponse.getOperatime() / 60
								+ "分钟");
					}

					effect_tx.setText(detailsResponse.getEfficacy());
					forcrowd_tx.setText(detailsResponse.getForcrowd());
					item_logo.getLayoutParams().height = mScreenHeight / 3;
					// This path uses logo_bk as the placeholder, while initDate uses scene_bk.
					disPlay(item_logo, detailsResponse.getLogo(),
							R.drawable.logo_bk);
					addList1.clear();
					if (detailsResponse.getDescription() != null
							&& detailsResponse.getDescription().size() > 0) {
						for (int i = 0; i < detailsResponse.getDescription()
								.size(); i++) {
							addList1.add(detailsResponse.getDescription().get(i)
									.getImage());
						}
						AddImage1Adapter adapter = new AddImage1Adapter();
						description_layout.setAdapter(adapter);
					}
					min_order_amount = detailsResponse.getMin_order_amount();
					num_edtext.setMinOrderNum(min_order_amount);
					// 收藏按钮
					if (detailsResponse.getIscollectio() == 0) {
						like_ico.setTag("0");
						like_ico.setBackgroundResource(R.drawable.no_link_ico);
					} else {
						like_ico.setTag("1");
						like_ico.setBackgroundResource(R.drawable.like_ico);
					}
					// 项目头像
					project_head.getLayoutParams().width = Syswidth / 5;
					project_head.getLayoutParams().height = Syswidth / 5;
					disPlay(project_head, detailsResponse.getCover_url(),
							R.drawable.project_item_head);

				} else {
					// ERRCODE1 and ERRCODE2 also trigger login. Every failure, including those
					// two, shows the server's errmsg.
					if (result.getErrcode() == AppConstValues.ERRCODE1
							|| result.getErrcode() == AppConstValues.ERRCODE2) {
						mActivity.GoLogin();
					}
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				hideProgress();
				// Transport errors show the raw response data only when there is some. Otherwise
				// they fail silently.
				if (response.getData() != null) {
					showToast(response.getData().toString());
				}

			}
		});

	}

	private static class SERCONTENTS {
		String pedicure_item_name;
		String pedicure_item_duration;

	}

	/**
	 * Sends a delete-favorite request with zid set to items_id and type 1. On errcode 0 it turns
	 * the icon back to the unsaved state.
	 */
	private void DetMycollec() {
		showProgress();
		ZzlCustomerDeleteFavoriteRequest deleteFavoriteRequest = new ZzlCustomerDeleteFavoriteRequest();
		deleteFavoriteRequest.setZid(items_id);
		deleteFavoriteRequest.setOpen_id(AppConstValues.open_id);
		deleteFavoriteRequest.setType(1);// 项目
		String request_json = JSON.toJSONString(deleteFavoriteRequest);
		String url = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.DO_DET_MYCOLLEC,
				request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);// 创建通信模块，并传递地址
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				hideProgress();
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {
				}.getType();
				// Only errcode and errmsg are read, so the payload type used for parsing matters
				// only for the wrapper.
				Result<ZzlCommonAccountLoginResponse> result = new Gson()
						.fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0) {
					like_ico.setTag("0");
					like_ico.setBackgroundResource(R.drawable.no_link_ico);
					showToast("已取消收藏");
				} else {
					if (result.getErrcode() == AppConstValues.ERRCODE1
							|| result.getErrcode() == AppConstValues.ERRCODE2) {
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
	 * Saves the project as a favorite, using ctype 1 and relaid set to items_id. On errcode 0 it
	 * sets the icon and tag to saved.
	 */
	private void SaveMycollecTask() {
		showProgress();
		ZzlCustomerSaveFavoriteRequest request = new ZzlCustomerSaveFavoriteRequest();
		request.setOpen_id(AppConstValues.open_id);
		request.setCtype(1);
		request.setRelaid(items_id);// 服务或项目id
		String request_json = JSON.toJSONString(request);
		String url = RequestParamUtils.GetRequestUrl(
				cn.sylavik.zhizule.common.Constants.DO_SAVE_MYCOLLEC,
				request_json);
		HttpGeneranCmd cmd = new HttpGeneranCmd(url);// 创建通信模块，并传递地址
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				hideProgress();
				Type type = new TypeToken<Result<ZzlCommonAccountLoginResponse>>() {
				}.getType();
				Result<ZzlCommonAccountLoginResponse> result = new Gson()
						.fromJson(response.getData().toString(), type);
				if (result.getErrcode() == 0) {
					// Setting the tag to "1" makes the next tap on like_ico delete the favorite
					// instead of saving it again.
					like_ico.setTag("1");
					like_ico.setBackgroundResource(R.drawable.like_ico);
					showToast("已添加收藏");
				} else {
					if (result.getErrcode() == AppConstValues.ERRCODE1
							|| result.getErrcode() == AppConstValues.ERRCODE2) {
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

	// 消息通知
	protected LinearLayout message_layout;
	private ImageView close_btn;
	private TextView order_message_text1;
	/**
	 * Set by the most recent notification, and read when the banner is tapped.
	 */
	protected int Cid = -1; // 消息对应的id
	protected int Mytype = -1; // 1活动消息，2系统公告，3订单消息，4资讯消息，5优惠劵

	/**
	 * Binds the banner views and the close button, and registers a listener with the base class
	 * that receives type, id and price for each notification. The listener stores the type and id,
	 * then shows the banner.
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
				// Only types 3 and 4 navigate, passing Cid as order_id or informa_id. Types 1, 2
				// and 5 just absorb the tap.
				switch (Mytype) {
				case 1:// 活动消息
					break;
				case 2:// 系统公告
					break;
				case 3:// 订单消息
					Intent intent3 = new Intent(mContext,
							OrderSucceedActivity.class);
					// NEW_TASK is added because the Intent is built from mContext rather than
					// directly from this activity.
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.putExtra("order_id", Cid);
					intent3.putExtra("classname", "Push");
					startActivity(intent3);
					break;
				case 4:// 资讯消息
					Intent intent4 = new Intent(mContext,
							ADailyReadingDetailsActivity.class);
					intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent4.putExtra("informa_id", Cid);
					startActivity(intent4);

					break;
				default:
					break;
				}

			}
		});

		setOrder_BoradCastReceiver_Lister(new Order_BoradCastReceiver_Lister() {

			@Override
			public void Onclick(int type, int id, int price) {
				// Type and id are stored before the switch, so a tap always acts on the latest
				// notification.
				Mytype = type;
				Cid = id;
				switch (type) {
				case 1:// 活动消息
					order_message_text1.setText("你有一个新的活动信息,请点击查看");
					VibratorUtil.msgVibrate(mContext);
					break;
				case 2:// 系统公告
					order_message_text1.setText("你有一新的系统公告,请点击查看");
					VibratorUtil.msgVibrate(mContext);
					break;
				case 3:// 订单消息
					order_message_text1.setText("你有一笔订单发生了变化,请点击查看");
					VibratorUtil.orderVibrate(mContext);
					break;
				case 4:// 资讯消息
					order_message_text1.setText("你有一条新的资讯信息,请点击查看");
					VibratorUtil.msgVibrate(mContext);
					break;
				// Coupons get no vibration. If changeF2Y throws, the banner keeps its previous
				// text.
				case 5:// 有优惠劵可以使用
					try {
						order_message_text1.setText("恭喜您获得一张"
								+ StringHelper.changeF2Y(price + "")
								+ "元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Unknown types still show the banner, with whatever text it last held.
				default:
					break;
				}
				message_layout.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(mContext,
						R.anim.message_rotate_in);
				message_layout.setAnimation(anim);

				// Every notification posts its own five-second hide and none is cancelled, so an
				// older timer can hide a banner that arrived later.
				message_layout.postDelayed(new Runnable() {
					@Override
					public void run() {
						message_layout.setVisibility(View.GONE);
					}
				}, 5 * 1000);

			}
		});
	}
}
