/*
 * BroadcastReceiver that joins the parts of an incoming SMS into one text and hands it to a single
 * listener when the text has the expected shape.
 */
package cn.sylavik.zhizule.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * 收到验证码短信时把短信内容交给监听者
 * 
 * Only a message of the form "…：<code>" (full-width colon) is passed on; the listener splits
 * the code off itself.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

	private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

	private MessageListener mMessageListener;

	public SMSBroadcastReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action delivered to this receiver is ignored.
		if (!SMS_RECEIVED_ACTION.equals(intent.getAction())) {
			return;
		}
		// A null result from the platform parser ends handling; null entries inside the array are
		// skipped below.
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null) {
			return;
		}
		// 长短信分成几段，拼回一条
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages) {
			if (message != null) {
				body.append(message.getMessageBody());
			}
		}
		String content = body.toString();
		int index = content.indexOf("：");
		// Needs the full-width colon with at least one character after it. For example,
		// "code：1234" is passed on and "code：" is dropped. Nothing happens if no listener is set.
		if (mMessageListener != null && index >= 0 && index < content.length() - 1) {
			mMessageListener.onReceived(content);
		}
	}

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		this.mMessageListener = messageListener;
	}

	/**
	 * 短信回调
	 */
	public interface MessageListener {
		public void onReceived(String message);
	}
}
