/*
 * Pages through full-size local pictures, one ImageView per path, with the view at index i used
 * for the path at index i. Each page's bitmap comes from the shared BitmapCache when the page is
 * created, and a tap shows or hides the gallery's static title bar with an animation. Every page
 * is rebuilt whenever the data set is reported changed.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telrano.kandianbao.GallaryLocalActivity;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.util.BitmapCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于当前浏览的图片
 *
 */
public class LocalPicturePagerAdapter extends PagerAdapter {

	/**
	 * Must have at least as many views as there are paths, because getCount uses the path list's
	 * size while pages are taken from this list by index.
	 */
	private List<View> views;
	private Context context;
	private BitmapCache cache;
	private Animation anim_show;
	private Animation anim_hide;
	private ArrayList<String> filepaths;
	
	/**
	 * Clears the shared bitmap cache, so pictures other screens had cached are loaded again.
	 */
	public LocalPicturePagerAdapter(Context context, List<View> views, ArrayList<String> filepaths) {
		this.context = context;
		this.filepaths = filepaths;
		this.views = views;
		cache = BitmapCache.getInstance();
		cache.clearCache();
		anim_show = AnimationUtils.loadAnimation(context, R.anim.anim_localfiletitle_show);
		anim_hide = AnimationUtils.loadAnimation(context, R.anim.anim_localfiletitle_hide);
	}
	
	@Override
	public int getCount() {
		return filepaths.size();
	}

	/**
	 * instantiateItem returns the view itself, so identity is enough to match a page with its
	 * view.
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	/**
	 * Removes the same indexed view that instantiateItem added, so the view can be added again
	 * later.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final ImageView imageView = (ImageView) views.get(position);
		String filepath = filepaths.get(position);		
		// Loaded on the calling thread when the page is created, not in the background.
		Bitmap bitmap = cache.getBitmap(filepath, context, 0, 1);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(bitmap);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the bar is shown, it is made visible before its animation starts so the
				// animation can be seen. When it is hidden, the animation starts first and the bar
				// is then set to gone.
				if(GallaryLocalActivity.relativeLayout.getVisibility() == View.GONE){
					GallaryLocalActivity.relativeLayout.setVisibility(View.VISIBLE);
					GallaryLocalActivity.relativeLayout.startAnimation(anim_show);
					
				}else{
					GallaryLocalActivity.relativeLayout.startAnimation(anim_hide);
					GallaryLocalActivity.relativeLayout.setVisibility(View.GONE);
				}
			}
		});
		container.addView(imageView);
		return views.get(position);
		
	}
	
	/**
	 * POSITION_NONE makes the pager drop and recreate every page after notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}
	
}
