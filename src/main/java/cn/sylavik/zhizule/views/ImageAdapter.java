/*
 * Feeds a Gallery an apparently endless strip of image views. It reports Integer.MAX_VALUE items
 * and wraps every position with modulo onto a short list of views built in advance. Either
 * createReflectedImages or initReflectedImages must be called before the Gallery asks for views,
 * because getView only indexes mImages. The first builds one view per URL and loads it through the
 * shared ImageLoader over a placeholder. The second builds three placeholders. getView ignores
 * convertView and hands back the same instances for positions with equal remainders.
 */
package cn.sylavik.zhizule.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.common.AppConstValues;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter
{
    int mGalleryItemBackground;
    private Context mContext;
    /**
     * URLs in display order; getItem and getItemId wrap positions over this list's size.
     */
    private ArrayList<String> mImageIds = new ArrayList<String>();
    /**
     * Prebuilt views that getView wraps over; may hold more entries than mImageIds after padding.
     */
    private ArrayList<ImageView> mImages;
    private ImageLoader mImageLoad;

    public ImageAdapter(Context c)
    {
        mContext = c;
        mImages = new ArrayList<ImageView>();
        
        // Three empty URLs, so the no-list constructor still gives createReflectedImages three
        // slots.
        for(int i=0;i<3;i++)
        	mImageIds.add("");
    
        if(mImageLoad == null)
        	mImageLoad = ImageLoader.getInstance();
    }

    public ImageAdapter(Context c, ArrayList<String> ImageIds)
    {
        mContext = c;
        mImageIds.addAll(ImageIds);
        
        mImages = new ArrayList<ImageView>();
        
        if(mImageLoad == null)
        	mImageLoad = ImageLoader.getInstance();
    }

    public boolean createReflectedImages()
    {
    	
    	for (String id : mImageIds)
    	{
    		LayoutInflater inflater = LayoutInflater.from(mContext);
    	
    		 View view = inflater.inflate(R.layout.toolbar_row, null);
    	 
             // Each view gets the index_img placeholder first, which stays visible until
             // displayImage replaces it.
             ImageViewEx imageView = (ImageViewEx) view.findViewById(R.id.bar_img);
             imageView.setImageResource(R.drawable.index_img);
             mImageLoad.displayImage(id, imageView);   
             // Sized from the stored screen size, e.g. 1080x1920 gives 1080/6*5 = 900 by 1920/4*3
             // = 1440.
             imageView.setLayoutParams(new Gallery.LayoutParams(
            		 AppConstValues.ScreenWidth/6*5,AppConstValues.ScreenHeight/4*3 ));

             mImages.add(imageView);
    	}
    	
    	// pad with placeholder images until there are at least 3
    	while(mImages.size()<3 && !mImageIds.isEmpty())
    	{
    		for(int i=0;i<mImageIds.size();i++)
    		{
    			LayoutInflater inflater = LayoutInflater.from(mContext);
    	    	
       		 View view = inflater.inflate(R.layout.toolbar_row, null);
       	 
                ImageViewEx imageView = (ImageViewEx) view.findViewById(R.id.bar_img);
                imageView.setImageResource(R.drawable.index_img);
                
                imageView.setLayoutParams(new Gallery.LayoutParams(
               		 AppConstValues.ScreenWidth/6*5,AppConstValues.ScreenHeight/4*3 ));

             mImages.add(imageView);
    		}
    		
    	}
        return true;
    }
    
    
    
    public boolean initReflectedImages()
    {
    	// Builds exactly three placeholder views with no image loading, appended to whatever
    	// mImages already holds.
    	for(int i=0;i<3;i++)
    	{
    		LayoutInflater inflater = LayoutInflater.from(mContext);
        	 View view = inflater.inflate(R.layout.toolbar_row, null);
        	 
                ImageViewEx imageView = (ImageViewEx) view.findViewById(R.id.bar_img);
                imageView.setImageResource(R.drawable.index_img);
                imageView.setLayoutParams(new Gallery.LayoutParams(
                		 AppConstValues.ScreenWidth/6*5,AppConstValues.ScreenHeight/4*3 ));

                mImages.add(imageView);
    	}
    	return true;
    }

    @Override
	public int getCount()
    {
        // Lets the Gallery scroll almost without end; real content repeats through the modulo in
        // the methods below.
        return Integer.MAX_VALUE;
    }

    @Override
	public Object getItem(int position)
    {
        return mImageIds.get(position % mImageIds.size());
    }

    @Override
	public long getItemId(int position)
    {
        return position % mImageIds.size();
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent)
    {
        // With 2 URLs padded to 4 views, position 2 returns the third view (a placeholder) while
        // getItem(2) returns URL 0.
        return mImages.get(position % mImages.size());
    }

    /**
     * Halves the scale per step away from the centre: offset 0 gives 1, ±1 gives 0.5, ±2 gives
     * 0.25; focused does not affect the result.
     */
    public float getScale(boolean focused, int offset)
    {
        /* Formula: 1 / (2 ^ |offset|) */
        return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
    }
}
