/*
 * Custom view whose onDraw both paints the current frame and schedules the next, so all animation
 * state lives in mAngle.
 */
package cn.sylavik.zhizule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 搜索技师时的雷达动画
 * 
 * Draws rings around the centre and a sweep line that turns one step per frame; every onDraw
 * asks for the next frame, so it keeps turning while the view is shown.
 */
public class SearchDevicesView extends View {

	/** 每帧转过的角度 */
	private static final int ANGLE_STEP = 3;
	/** 帧间隔（毫秒） */
	private static final long FRAME_DELAY = 30;

	/**
	 * Sweep angle in degrees, kept in 0..357 by the modulo in onDraw. At 3 degrees every 30 ms,
	 * one full turn takes 120 frames, about 3.6 seconds.
	 */
	private int mAngle = 0;
	private Paint mCirclePaint = new Paint();
	private Paint mLinePaint = new Paint();

	public SearchDevicesView(Context context) {
		super(context);
		init();
	}

	public SearchDevicesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mCirclePaint.setAntiAlias(true);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setStrokeWidth(2);
		mCirclePaint.setColor(Color.WHITE);
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStrokeWidth(4);
		mLinePaint.setColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The radius fits the smaller half-dimension, so the rings stay inside a non-square view.
		// For example, 400x300 gives radius 150 and rings at 37.5, 75, 112.5 and 150.
		float radius = Math.min(cx, cy);
		// 四圈同心圆
		for (int i = 1; i <= 4; i++) {
			canvas.drawCircle(cx, cy, radius * i / 4, mCirclePaint);
		}
		// 扫描线
		double rad = Math.toRadians(mAngle);
		// Angle 0 points right, and because canvas y grows downward, the line turns clockwise.
		canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(rad)), cy + (float) (radius * Math.sin(rad)), mLinePaint);

		mAngle = (mAngle + ANGLE_STEP) % 360;
		postInvalidateDelayed(FRAME_DELAY);
	}
}
