package cn.sylavik.zhizule.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;

/**
 * Handles push SDK broadcasts; only the action values 10001 and 10002 are recognised, and all
 * others are ignored.
 */
public class PushDemoReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传(payload)数据
			byte[] payload = bundle.getByteArray("payload");
			// Decoded with the platform default charset, which is UTF-8 on Android; a message without
			// payload bytes gives null.
			String data = payload == null ? null : new String(payload);
			System.out.println("-------3-------------"+data);
			// 第三方回执调用接口
			String taskid = bundle.getString("taskid");
			System.out.println("-------4-------------"+taskid);
			String messageid = bundle.getString("messageid");
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用"+(result ? "成功":"失败"));
			// Only a non-null payload is forwarded, as an "Order_Message" broadcast with the text
			// under the extra key "context", to this app's own receivers only.
			if(payload!=null){
				Intent orderIntent=new Intent("Order_Message");
				orderIntent.setPackage(context.getPackageName());
				orderIntent.putExtra("context", data+"");
				context.sendBroadcast(orderIntent);
			}
			break;

		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			break;

		default:
			break;
		}
	}

}
