/*
 * Collects a star rating and optional text for one order and technician, then posts them as a JSON
 * request and closes the screen when the reply has a zero error code. The order and technician ids
 * come from the launching intent, and a submit only goes ahead when AppConstValues.open_id is
 * non-empty; otherwise the login path is taken. The screen also hosts a pop-in banner. A listener
 * registered on mActivity stores the pushed type and id, fills in the banner text and hides the
 * banner after five seconds. Tapping the banner uses those stored values to open the matching
 * screen.
 */
package cn.sylavik.zhizule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import cn.sylavik.zhizule.utils.VibratorUtil;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylavik.contentle.interfaces.request.ZzlCommentSaveEvaluaRequest;
import com.sylavik.contentle.interfaces.response.ZzlCommonAccountLoginResponse;

import java.lang.reflect.Type;

public class EvaluateActivity extends BaseActivity implements View.OnClickListener {

	private RatingBar ratingbar;
	private TextView server_tx, server_num;
	private EditText opinion_ed;
	/**
	 * Both ids default to -1 when the intent lacks the extra, and that value is then sent
	 * unchanged in the request.
	 */
	private int technician_id = -1;
	private int order_id = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.evaluat);
		findViews();
		Intent intent = getIntent();
		technician_id = intent.getIntExtra("technician_id", -1);
		order_id = intent.getIntExtra("order_id", -1);
		// Must run after setContentView, since it looks up the banner views in the inflated
		// layout.
		addBroadcasereriviceOnLister();
	}
	private void findViews() {
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		server_tx = (TextView) findViewById(R.id.server_tx);
		server_num = (TextView) findViewById(R.id.server_num);
		opinion_ed = (EditText) findViewById(R.id.opinion_ed);
		findViewById(R.id.title_lift_layout).setOnClickListener(this);
		findViewById(R.id.right_layout).setOnClickListener(this);

		ratingbar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// Each range is open on the left, so a rating of exactly 2 shows num2 and
						// 2.5 shows num3. A rating of 0 matches no branch and leaves the label as
						// it was, while server_num still shows 0.0分.
						if (0 < rating && rating <= 1) {
							server_tx.setText(R.string.num1);
						} else if (1 < rating && rating <= 2) {
							server_tx.setText(R.string.num2);
						} else if (2 < rating && rating <= 3) {
							server_tx.setText(R.string.num3);
						} else if (3 < rating && rating <= 4) {
							server_tx.setText(R.string.num4);
						} else if (4 < rating && rating <= 5) {
							server_tx.setText(R.string.num5);
						}
						server_num.setText(rating + "分");
					}
				});
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_lift_layout:
			finish();
			break;
		case R.id.right_layout://提交评价

			// An empty open_id is taken to mean the user is not logged in.
			if(!"".equals(AppConstValues.open_id)){
				doSaveEvaluaTask();	
			}else{
				GoLogin();
			}

			break;
		}
	}

	private  void doSaveEvaluaTask() {

		mActivity.showProgress();
		ZzlCommentSaveEvaluaRequest request=new ZzlCommentSaveEvaluaRequest();

		request.setOpen_id(AppConstValues.open_id);
		request.setOrder_id(order_id);
		request.setTechnician_id(technician_id);
		// With no typed opinion, a default comment is derived from the stars: up to 3 gives 服务一般,
		// over 3 up to 4 gives 服务较好, and over 4 gives 服务很好. A rating of 0 sets no comment at all.
		if("".equals(opinion_ed.getText().toString().trim())){
			float rating = ratingbar.getRating();

			if (0 < rating && rating <= 3) {
				request.setComment("服务一般");
			} else if (3 < rating && rating <= 4) {
				request.setComment("服务较好");
			} else if (4 < rating && rating <= 5) {
				request.setComment("服务很好");
			}
		}else{
			request.setComment(opinion_ed.getText().toString().trim());
		}

			// The score is on a doubled scale: 3.5 stars becomes 7 and 5 becomes 10, while
			// anything up to 0.5, including 0, is sent as 1.
			if(ratingbar.getRating()<=0.5){
				request.setScore(1);
			}else{
				request.setScore((int)(ratingbar.getRating()*2));
			}

		String request_json=JSON.toJSONString(request);
		String url = cn.sylavik.zhizule.common.Constants.DO_SAVE_EVALUA;
		// The same JSON string feeds both the URL built here and the POST body below.
		url = RequestParamUtils.GetRequestUrl(url, request_json);
		final HttpGeneranCmd cmd = new HttpGeneranCmd(url);
		cmd.httpPost(request_json, new IResponseListener() {

			@Override
			public void onSuccess(Response response) {
				mActivity.hideProgress();
				// The reply data is parsed as text into Result. Only errcode 0 counts as success;
				// any other code shows errmsg and leaves the screen open.
				Type type=new TypeToken<Result<ZzlCommonAccountLoginResponse>>(){}.getType();
				Result<ZzlCommonAccountLoginResponse> result=new Gson().fromJson(response.getData().toString(), type);	
				if(result.getErrcode()==0){
					showToast("已成功提交评论");
					finish();
				}else{
					showToast(result.getErrmsg());
				}
			}

			@Override
			public void onError(Response response) {
				mActivity.hideProgress();
				// Progress is hidden first, so the spinner is cleared on every error. The toast is
				// skipped when no data came back.
				if (response.getData() != null)
					showToast(response.getData().toString());

			}
		});
	}
	
	protected LinearLayout message_layout;
	private ImageView close_btn;
	private TextView order_message_text1;
	/**
	 * Cid and Mytype hold the latest pushed id and type. The broadcast listener writes them and
	 * the banner tap reads them, and -1 means no message has arrived yet.
	 */
	protected int  Cid=-1;
	protected 	int Mytype=-1;
	protected void addBroadcasereriviceOnLister() {
		message_layout=(LinearLayout) findViewById(R.id.message_layout);
		close_btn=(ImageView) findViewById(R.id.close_btn);
		order_message_text1=(TextView) findViewById(R.id.order_message_text1);
		close_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				message_layout.setVisibility(View.GONE);
			}
		});   
		message_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Types 1, 2 and 5 only display text, so tapping the banner does nothing for them.
				switch (Mytype) {
				case 1:
					break;
				case 2:
					break;
				case 3:
					Intent intent3=new Intent(mActivity, OrderSucceedActivity.class);
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent3.putExtra("order_id", Cid);
					intent3.putExtra("classname", "Push");
					startActivity(intent3);
					break;
				case 4:
					//查看咨询详情
					Intent intent4=new Intent(mActivity, ADailyReadingDetailsActivity.class);
					intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent4.putExtra("informa_id", Cid);
					startActivity(intent4);
					break;  
				}
			}
		});  
		mActivity.setOrder_BoradCastReceiver_Lister(new Order_BoradCastReceiver_Lister(){

			@Override
			public void Onclick(int type, int id, int face_value) {
				// These are stored before the switch, so a later banner tap acts on this message
				// even for types the switch ignores.
				Mytype=type;
				Cid=id;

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
					// If the conversion throws, the stack trace is printed and the banner keeps
					// its previous text. Type 5 and unknown types do not vibrate.
					order_message_text1.setText("恭喜您获得一张"+StringHelper.changeF2Y(face_value+"")+"元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
					} catch (Exception e) {
					 
						e.printStackTrace();
					}
					break; 
				default:
					break; 
				}
				message_layout.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.message_rotate_in);
				message_layout.setAnimation(anim);
				// Hides the banner 5000 ms after this message arrives; the close button can hide
				// it sooner.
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
