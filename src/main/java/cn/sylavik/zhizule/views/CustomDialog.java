/*
 * Shows a loading dialog whose image spins endlessly beside a settable message. onCreate inflates
 * the layout, clears the background dim and sizes the window from the owning Activity's display,
 * then registers the dialog as its own show listener. Each time the dialog appears, onShow starts
 * the rotation.
 */
package cn.sylavik.zhizule.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylavik.zhizule.R;

public class CustomDialog extends ProgressDialog implements DialogInterface.OnShowListener {

	private ImageView img;
	private TextView textview;
	/**
	 * Kept so onCreate can reach the Activity's window manager; it must be an Activity or the cast
	 * there fails.
	 */
	private Context mContext;

	private int swidth;
	private int sheight;

	public CustomDialog(Context context) {
		super(context);
		mContext = context;
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customdialog);

		img = (ImageView) this.findViewById(R.id.image);
		textview = (TextView) this.findViewById(R.id.textView1);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = 0.0f;// 去除黑色边框
		window.setAttributes(lp);

		// Integer division runs before multiplying: a 1080x1920 display gives 1080/7=154, times 6
		// = 924 wide and 960 tall.
		Activity a = (Activity) mContext;
		swidth = a.getWindowManager().getDefaultDisplay().getWidth();
		sheight = a.getWindowManager().getDefaultDisplay().getHeight();
		window.setLayout(swidth / 7 * 6, sheight / 2);

		// Registering here, after the views are found, guarantees img is set when onShow runs.
		this.setOnShowListener(this);
	}

	/**
	 * 设置显示文字
	 * 
	 * @param msg
	 *            要显示的文字
	 */
	public void setShowText(String msg) {
		// Works only after onCreate has run, since textview is null until then.
		textview.setText(msg);
	}

	public void onShow(DialogInterface dialog) {
		// Pivot at half the image's own width and height, so it spins about its centre. Linear
		// interpolation with a 1000 ms duration and infinite repeats gives a steady
		// one-turn-per-second spin.
		RotateAnimation anim = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(1000);
		anim.setInterpolator(new LinearInterpolator());
		img.startAnimation(anim);
	}

}
