/*
 * Shows the about screen, with a back control that finishes the activity and a message banner
 * driven by notifications. The listener registered through mActivity picks the banner text from
 * the notification type and calls a VibratorUtil helper for types 1 to 4. It then shows the banner
 * with an animation and schedules it to hide after five seconds. The type and id of the latest
 * notification are kept in fields, so a tap on the banner can open the matching order or
 * reading-details screen.
 */
package cn.sylavik.zhizule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.base.BaseActivity;
import cn.sylavik.zhizule.utils.StringHelper;
import cn.sylavik.zhizule.utils.VibratorUtil;

public class AboutActivity extends BaseActivity {
	/**
	 * Cid and Mytype start at -1, so a banner tap before any notification matches no case and does
	 * nothing.
	 */
	protected int Cid=-1;
	protected int Mytype=-1;
	protected LinearLayout message_layout;
	private ImageView close_btn;
	private TextView order_message_text1;
	/**
	 * One shared instance, so removeCallbacks can cancel a hide posted for an earlier message.
	 */
	private Runnable hideMessage = new Runnable() {
		public void run() {
			message_layout.setVisibility(View.GONE);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
		
		addBroadcasereriviceOnLister();
	}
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
					// Only types 3 and 4 navigate; every other value, including the initial -1,
					// leaves the tap without effect.
					switch (Mytype){
					case 1:
						break;
					case 2:
						break;
					case 3:
						Intent intent3 = new Intent(mActivity, OrderSucceedActivity.class);
						intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent3.putExtra("order_id", Cid);
						intent3.putExtra("classname", "Push");
						startActivity(intent3);
						break;
					case 4:
						Intent intent4 = new Intent(mActivity, ADailyReadingDetailsActivity.class);
						intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent4.putExtra("informa_id",Cid);
						startActivity(intent4);
						break;
					}
				
					
				}
			});
			
			
			
			mActivity.setOrder_BoradCastReceiver_Lister(new Order_BoradCastReceiver_Lister() {

				@Override
				public void Onclick(int type, int Cids, int face_value) {
					// Stored before the switch so a later banner tap uses this notification's type
					// and id.
					Mytype=type;
					Cid=Cids;
					
					 switch (type){
					 case 1:
							//活动 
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
									// face_value is turned into a string for
									// StringHelper.changeF2Y; if that throws, the banner keeps its
									// previous text.
									order_message_text1.setText("恭喜您获得一张"+StringHelper.changeF2Y(face_value+"")+"元优惠劵，下单即可使用。您可以在”我的优惠劵“中查看。");
								} catch (Exception e) {
									e.printStackTrace();
								}
							break;
					 }
					 // Shown for every type, including values outside 1 to 5, whose text is left
					 // from the last message.
					 message_layout.setVisibility(View.VISIBLE);
						Animation anim= AnimationUtils.loadAnimation(mContext, R.anim.message_rotate_in);
						message_layout.setAnimation(anim);
						// 延迟隐藏消息栏; a hide still pending for an earlier message is dropped first
						message_layout.removeCallbacks(hideMessage);
						message_layout.postDelayed(hideMessage, 5000);
				
						}
			});
			
			
			
		}
}
