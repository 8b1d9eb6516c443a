/*
 * A number stepper: after inflation it fills itself from a layout with a count label and plus and
 * minus images, shows minOrderNum, and lets the images step the count between that minimum and 9.
 * It swaps the images' backgrounds to show which way is still open.
 */
package cn.sylavik.zhizule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sylavik.zhizule.R;

public class NumEditText extends LinearLayout {

	private TextView mEditText;
	private ImageView bAdd;
	private ImageView bReduce;
	/**
	 * Lower bound and starting value of the count; setMinOrderNum works only after inflation,
	 * since it writes to the label found in init_widget.
	 */
	private int minOrderNum = 1;

	public NumEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The views exist only once the layout is attached here, so init_widget and addListener
		// must run after this call.
		LayoutInflater.from(getContext()).inflate(R.layout.num_edittext, this);
		init_widget();
		addListener();
	}

	public void init_widget() {
		mEditText = (TextView) findViewById(R.id.edtext);
		bAdd = (ImageView) findViewById(R.id.add);
		bReduce = (ImageView) findViewById(R.id.minus);
		mEditText.setText(String.valueOf(minOrderNum));
	}

	public String getText() {
		return mEditText.getText().toString().trim();
	}

	public void setMinOrderNum(int minNum) {
		this.minOrderNum = minNum;
		mEditText.setText(String.valueOf(minOrderNum));
	}

	public void addListener() {
		bAdd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int num = Integer
						.valueOf(mEditText.getText().toString());
				// The count cannot go above 9
				if (num == minOrderNum) {
					// Leaving the minimum restores the minus look, then the count still increments
					// below.
					bReduce.setBackgroundResource(R.drawable.num_minus_edittext_button_bg);
				} else if (num >= 9) {
					// At 9 the plus image turns to its disabled look and the count stays, so 9
					// stays 9.
					bAdd.setBackgroundResource(R.drawable.no_add_ico);
					return;
				}
				bAdd.setBackgroundResource(R.drawable.num_add_edittext_button_bg);
				num++;
				mEditText.setText(Integer.toString(num));
			}
		});

		bReduce.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int num = Integer
						.valueOf(mEditText.getText()
								.toString());
				// Stepping down to the minimum marks minus as disabled; with minimum 1, 2 becomes
				// 1. At or below the minimum nothing changes.
				if (num == minOrderNum + 1) {
					--num;
					mEditText.setText(Integer.toString(num));
					bReduce.setBackgroundResource(R.drawable.no_minus_ico);
				} else if (num > minOrderNum + 1) {
					// Leaving 9 restores the plus look.
					if (num == 9)
						bAdd.setBackgroundResource(R.drawable.num_add_edittext_button_bg);
					--num;
					mEditText.setText(Integer.toString(num));
				}
			}
		});
	}

}
