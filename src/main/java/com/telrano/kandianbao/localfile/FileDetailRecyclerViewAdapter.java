/*
 * Shows FileDetailBean entries as title rows and thumbnail rows. getItemViewType marks title beans
 * as type 1, getLayoutId picks the matching layout, and getHolder builds a DetailViewHolder whose
 * bindViewHolder fills it. Thumbnails load through ImageLoaderAsyncTask with the cache from
 * BitmapCache.getInstance(). That cache is cleared when the adapter is built and when replaceData
 * swaps the list, and paths found in list_checked get a check mark.
 */
package com.telrano.kandianbao.localfile;

import android.content.Context;
import android.view.View;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.util.BitmapCache;
import com.telrano.kandianbao.util.ImageLoaderAsyncTask;

import java.util.List;

public class FileDetailRecyclerViewAdapter extends BaseRecyclerAdapter<FileDetailBean>{

    private String TAG = getClass().getSimpleName();
    private BitmapCache cache = BitmapCache.getInstance();
    private int type;
    /**
     * Held by reference, so selections the caller adds or removes show on the next bind.
     */
    private List<String> list_checked;

    public FileDetailRecyclerViewAdapter(Context context, List<FileDetailBean> list, int type,List<String> list_checked) {
        super(context, list);
        cache.clearCache();
        this.type = type;
        this.list_checked = list_checked;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Out-of-range positions fall back to content type 0 instead of throwing.
        if(position >= 0 && position < mList.size()){
            FileDetailBean bean = mList.get(position);
            if(bean.isTitle()){
                type = 1;
            }else{
                type = 0;
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public BaseViewHolder getHolder(View v, int type, OnFileItemListener onFileItemListener) {
        return new DetailViewHolder(v, type, onFileItemListener);
    }

    public class DetailViewHolder extends BaseViewHolder<FileDetailBean>{

        public DetailViewHolder(View itemView, int type, OnFileItemListener onFileItemListener) {
            super(itemView, type, onFileItemListener);
        }

        @Override
        public void bindViewHolder(FileDetailBean data) {
            if(data.isTitle()){
                // The adapter's own type, not the row type, picks the section icon: 0 gives
                // icon_event, any other value icon_store.
                if(FileDetailRecyclerViewAdapter.this.type == 0) {
                    iv_icon.setImageResource(R.mipmap.icon_event);
                }else{
                    iv_icon.setImageResource(R.mipmap.icon_store);
                }
                tv_title.setText(data.getTag());
            }else{
                new ImageLoaderAsyncTask(mContext,iv_bg,cache).execute(data.getPath());
                String path = data.getPath();
                // The suffix test is case-sensitive, so clip.mp4 shows the play marker but
                // clip.MP4 does not.
                if(path.endsWith(".mp4")){
                    iv_type.setVisibility(View.VISIBLE);
                }else{
                    iv_type.setVisibility(View.GONE);
                }
                if(list_checked.contains(path)){
                    iv_check.setVisibility(View.VISIBLE);
                }else{
                    iv_check.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Only swaps the list and clears the cache; refreshing the rows is left to a notify call by
     * the caller.
     */
    public void replaceData(List<FileDetailBean> list){
        this.mList = list;
        cache.clearCache();
    }

    @Override
    public int getLayoutId(int type) {
        // Type 1 maps to the title layout and every other type to the content layout, matching
        // getItemViewType.
        int layoutId = 0;
        if(type == 1){
            layoutId = R.layout.item_title_file;
        }else{
            layoutId = R.layout.item_content_file;
        }
        return layoutId;
    }

}
