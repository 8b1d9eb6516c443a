/*
 * An ImageView that clips its drawing to a rounded rectangle, a rectangle rounded on one side, or
 * a circle. The shape flags come from XML attributes in the two-argument constructor or from the
 * setters. It also loads pictures by URL through the ImageLoader singleton, showing the
 * empty_photo drawable when the URL is empty or loading fails. Clipping happens in onDraw before
 * the superclass draws, so the image itself is cut to the shape. init runs in every constructor
 * and sets the corner radius and software layer that the clipping relies on.
 */
package cn.sylavik.zhizule.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.utils.DensityUtil;

import com.activeandroid.util.Log;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 自定义圆角的ImageView
 */
@SuppressLint("DrawAllocation")
public class ImageViewEx extends ImageView {

	private Context context;
	/**
	 * Sentinel compared against URLs in display; an equal URL skips loading and shows a fixed
	 * drawable.
	 */
	private final static String NO_IMAGE = "";
	/**
	 * The 15 is replaced in init by 5dp converted to pixels, so the effective radius depends on
	 * screen density.
	 */
	private float radius = 15.0f;
	
	
	/**
	 * 是否圆角
	 */
	private boolean isRound;
	private boolean isLeftRound;
	private boolean isRightRound;
	private boolean isCircle;
	private boolean isTopCrop;
	/**
	 * White antialiased stroke, 5dp wide, set up in init.
	 */
	private Paint mSidePaint = new Paint();
	

	
	public ImageViewEx(Context context) {
		super(context);
		init(context);
	}
	
	public ImageViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by index, so indices 0 to 4 must follow the declared order round,
		// leftRound, rightRound, circle, topCrop; each defaults to false.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageViewEx_styleable);
		this.isRound = ta.getBoolean(0, false);
		this.isLeftRound = ta.getBoolean(1, false);
		this.isRightRound = ta.getBoolean(2, false);
		this.isCircle = ta.getBoolean(3, false);
		this.isTopCrop = ta.getBoolean(4, false);
		ta.recycle();
		this.setWillNotDraw(false);
		init(context);
	}
	
	public ImageViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	@SuppressLint("NewApi")
	private void init(Context context) {
		radius = DensityUtil.dip2px(context, 5);
		// Software rendering keeps canvas.clipPath with arbitrary paths working, which
		// hardware-accelerated canvases on older Android versions do not support.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mSidePaint.setAntiAlias(true);
		mSidePaint.setColor(Color.WHITE);
		mSidePaint.setStyle(Paint.Style.STROKE);
		mSidePaint.setStrokeWidth(DensityUtil.dip2px(getContext(), 5));
		this.context = context;
	}
	
	
	public void setRound(boolean isRound) {
		this.isRound = isRound;
	}
	
	public void setCircle(boolean isCircle) {
		this.isCircle = isCircle;
	}
	
	public void setTopCrop(boolean isTopCrop) {
		this.isTopCrop = isTopCrop;
	}

	
	
	public void showErrorImage() {
		this.setImageResource(R.drawable.empty_photo);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Flags are independent; each clipPath intersects with the clip so far, so setting several
		// yields their overlap.
		if (isRound) {
			Path clipPath = new Path();
			int w = this.getWidth();
			int h = this.getHeight();
			float padding = 1;
			// Inset by one pixel on every side, so the rounded edge sits just inside the view
			// bounds.
			clipPath.addRoundRect(new RectF(padding, padding, w - padding, h - padding), radius, radius, Path.Direction.CW);
			try {
				canvas.clipPath(clipPath);
			} catch (Exception e) {
			}
		}
		
		if (isLeftRound) {
			Path clipPath = new Path();
			int w = this.getWidth();
			int h = this.getHeight();
			// Radii come as x/y pairs in the order top-left, top-right, bottom-right, bottom-left;
			// here only the two left corners are rounded.
			float[] radii = {radius, radius, 0, 0, 0, 0, radius, radius};
			clipPath.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
			try {
				canvas.clipPath(clipPath);
			} catch (Exception e) {
			}
		}
		
		if (isRightRound) {
			Path clipPath = new Path();
			int w = this.getWidth();
			int h = this.getHeight();
			float[] radii = {0, 0, radius, radius, radius, radius, 0, 0};
			clipPath.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
			
			// Turns on antialiasing and bitmap filtering for this canvas so the scaled image draws
			// smoother.
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			try {
				canvas.clipPath(clipPath);
			} catch (Exception e) {
			}
		}
		
		if (isCircle) {
			Path clipPath = new Path();
			int ht = this.getMeasuredHeight();
			int wd = this.getMeasuredWidth();
			// Centred circle whose radius is half the shorter measured side less 1dp: 200x120
			// gives centre (100,60) and radius 60 minus 1dp.
			clipPath.addCircle(wd / 2.0f, ht /2.0f, Math.min(wd / 2.0f, ht / 2.0f) - DensityUtil.dip2px(getContext(), 1), Path.Direction.CW);
			canvas.clipPath(clipPath);
		}
		super.onDraw(canvas);
	}
	
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		return super.setFrame(l, t, r, b);
	}
	
	
	/**
	 * 设置图片
	 * 
	 * @param url
	 */
	public void display(String url) {
		try {
			
			// A null url throws here and ends in the catch below, which only logs it.
			if (url.equals(NO_IMAGE)) {
				setImageResource(R.drawable.empty_photo);
			} else {

					ImageLoader.getInstance().displayImage(url, this, new SimpleImageLoadingListener() {
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);						
							
							// On failure the fallback drawable is stretched to fill the view with
							// FIT_XY.
							setImageResource(R.drawable.empty_photo);
							setScaleType(ScaleType.FIT_XY);
						}
						
					});
			}
		} catch (Exception e) {
			com.activeandroid.util.Log.i("xxxxxxxxxxxxxxxxxxxxx", e);
		}
	}
	
	public void display(String url, int resource) {
		try {
			// The given resource shows at once and remains if the URL is empty; a successful load
			// replaces it and a failed one swaps in empty_photo.
			setImageResource(resource);
			if (!url.equals(NO_IMAGE)) {
					ImageLoader.getInstance().displayImage(url, this, new SimpleImageLoadingListener(){
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							super.onLoadingFailed(imageUri, view, failReason);
							setImageResource(R.drawable.empty_photo);
							setScaleType(ScaleType.FIT_XY);
						}
					});
			} 
		} catch (Exception e) {
			com.activeandroid.util.Log.i("xxxxxxxxxxxxxxxxxxxxx", e);
		}
	}
	
	private Bitmap transImage(Bitmap bitmap, int bitmapWidth, int bitmapHeight) {  
        Bitmap resizeBitmap = null;  
  
        try {  
            int width = bitmap.getWidth();  
            int height = bitmap.getHeight();  
  
            float scaleWidth = bitmapWidth / (float) width;  
            float scaleHeight = bitmapHeight / (float) height;  
  
            Matrix matrix = new Matrix();  
            matrix.postScale(scaleWidth, scaleHeight);  
  
            resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);  
  
            if (!bitmap.isRecycled()) {  
                bitmap.recycle();  
            }  
        } catch (Exception ex) {  
            ex.printStackTrace();  
        }  
  
        return resizeBitmap;  
    }  
	
	/**
	 * 根据图片比例来设置图片大小
	 * 
	 * @param url
	 * @param size   图片指定宽度
	 */
	public void displayImageByRatio(final String url, final ImageSize size) {
		
		// loadImage has no target view, so nothing shows until the bitmap arrives and the callback
		// sizes and sets it.
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener(){
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				try {
					int width = loadedImage.getWidth();
					int height = loadedImage.getHeight();
					// Keeps the bitmap's aspect: 800x600 gives ratio 1.333, so width 300 yields
					// height 225.
					float ratio = (float) width / (float) height;
					ViewGroup.LayoutParams vlp = getLayoutParams();
					if(vlp == null) {
						// size's height only seeds new params and is then overwritten; the final
						// height always comes from the ratio.
						vlp = new ViewGroup.LayoutParams(size.getWidth(), size.getHeight());
					}
					vlp.width = size.getWidth();
					vlp.height = (int) (vlp.width / ratio);
					setLayoutParams(vlp);
					setImageBitmap(loadedImage);
				} catch (Exception e) {
					
				}
			}
		});
	}
	
	public boolean isRound() {
		return isRound;
	}
	
	public void setLeftRound(boolean isLeftRound) {
		this.isLeftRound = isLeftRound;
	}
	
	public void setRightRound(boolean isRightRound) {
		this.isRightRound = isRightRound;
	}
	
	private Bitmap toRoundCorner(Bitmap bitmap, int pixels) {  
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);  
        Canvas canvas = new Canvas(output);  
  
        final int color = 0xff424242;  
        final Paint paint = new Paint();  
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());  
        final RectF rectF = new RectF(rect);  
  
        int roundPX = pixels;
        
        if(bitmap.getWidth()/2 < bitmap.getHeight()/2)
        	roundPX=bitmap.getWidth();
        else
        	roundPX=bitmap.getHeight();

        paint.setAntiAlias(true);  
        canvas.drawARGB(0, 0, 0, 0);  
        paint.setColor(color);  
  
        canvas.drawRoundRect(rectF, roundPX, roundPX, paint);  
        
        //画一个白色框框
        canvas.drawOval(rectF, mSidePaint);
        
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
        canvas.drawBitmap(bitmap, rect, rect, paint);  
  
        return output;  
    }  
}
