/*
 * A progress dialog whose content is replaced by a layout with one button; tapping it forwards the
 * click to the listener set through setOnAnewLoadOnListener.
 */
package cn.sylavik.zhizule.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.sylavik.zhizule.R;

public class anewloadDialog extends ProgressDialog implements DialogInterface.OnShowListener,View.OnClickListener {
	private Context mContext;
	private Button button;
	public anewloadDialog(Context context) {
		super(context);
		mContext = context;
	}
	public anewloadDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anewloaddialog);
		button = (Button)findViewById(R.id.anewload);
		// Touches outside the dialog do not cancel it.
		setCanceledOnTouchOutside(false);
		button.setOnClickListener(this);  
	}
	/**
	 * Works only after onCreate has run, since button is assigned there.
	 */
	public void setButtonText(String text){
		button.setText(text);
	}

	@Override
	public void onShow(DialogInterface dialog) {
	}
private anewLoadOnclickListener anewLoadOnclickListener;
public void setOnAnewLoadOnListener(anewLoadOnclickListener anewLoadOnclickListener){
	this.anewLoadOnclickListener = anewLoadOnclickListener;
}
public interface anewLoadOnclickListener{
	public void SetOnclickListener();
	}
@Override
public void onClick(View v) {
	// A listener must be set before the button is tapped; with none set this call throws a
	// NullPointerException.
	anewLoadOnclickListener.SetOnclickListener();
}
}
