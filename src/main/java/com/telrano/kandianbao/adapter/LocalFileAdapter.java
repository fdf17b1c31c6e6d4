/*
 * Shows local image and video files as thumbnails in a list or grid, marking videos with a play
 * icon and chosen files with a check mark. Thumbnails load asynchronously through
 * ImageLoaderAsyncTask using the process-wide BitmapCache. That cache is cleared when the adapter
 * is built and when its data is replaced. Rows are filled only while the mode set through setTag
 * is 0 or 2.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.util.BitmapCache;
import com.telrano.kandianbao.util.ImageLoaderAsyncTask;

import java.util.List;

public class LocalFileAdapter extends BaseAdapter {

	private Context context;
	private List<String> filePaths;
	/**
	 * Owned by the caller; a row shows its check mark by whether its path is in this list at bind
	 * time.
	 */
	private List<String> list_checked;
	/**
	 * The shared singleton cache; clearing it also drops bitmaps that other users of the cache
	 * have loaded.
	 */
	private BitmapCache cache;
	private LayoutInflater inflater;
	/**
	 * Static, so the flag is shared by every instance and keeps its value after an adapter is
	 * gone.
	 */
	public static boolean TAG_MULTICHECK = false;
	/**
	 * Mode value; a new instance starts at 0. Any other mode than 0 or 2 makes getView return the
	 * row unchanged.
	 */
	private int tag;

	public LocalFileAdapter(Context context, List<String> filePaths,
			List<String> list_checked) {
		this.context = context;
		this.filePaths = filePaths;
		this.list_checked = list_checked;
		inflater = LayoutInflater.from(context);
		cache = BitmapCache.getInstance();
		cache.clearCache();
	}

	public static boolean isTAG_MULTICHECK() {
		return TAG_MULTICHECK;
	}

	public static void setTAG_MULTICHECK(boolean tAG_MULTICHECK) {
		TAG_MULTICHECK = tAG_MULTICHECK;
	}

	@Override
	public int getCount() {
		return filePaths.size();
	}

	@Override
	public Object getItem(int position) {
		return filePaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.localfile_item, null);
			holder.image_pic = (ImageView) convertView
					.findViewById(R.id.image_localfileItem_pic);
			holder.image_multicheck = (ImageView) convertView
					.findViewById(R.id.image_multicheck_localfile);
			holder.image_vedio = (ImageView) convertView
					.findViewById(R.id.image_playVedio_localfile);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String filePath = filePaths.get(position);		

		// In other modes a recycled row keeps the thumbnail and markers of the file it showed
		// before.
		if (tag == 0 || tag == 2) {
			// Starts a new load on every bind, so fast scrolling can start several loads aimed at
			// the same ImageView.
			new ImageLoaderAsyncTask(context, holder.image_pic, cache).execute(filePath);
			// Only a lowercase ".mp4" ending counts as a video; other video files get no play
			// icon.
			if (filePath.endsWith(".mp4")) {
				//视频文件显示播放按钮
				holder.image_vedio.setVisibility(View.VISIBLE);
			} else {
				holder.image_vedio.setVisibility(View.GONE);
			}

			// 展示是否被选中
			if (list_checked.contains(filePath)) {
				holder.image_multicheck.setVisibility(View.VISIBLE);
			} else {
				holder.image_multicheck.setVisibility(View.GONE);
			}

		}
		return convertView;
	}
	
	/**
	 * 替换数据
	 * @param filePaths
	 */
	public void replaceData(List<String> filePaths){
		// The new list is used the next time the list binds its rows; the cache is cleared so
		// bitmaps from the old set are dropped.
		this.filePaths = filePaths;
		cache.clearCache();
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	class ViewHolder {
		ImageView image_pic;
		ImageView image_multicheck;
		ImageView image_vedio;
	}
}
