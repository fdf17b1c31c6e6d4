package com.telrano.kandianbao.localfile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Base of the RecyclerView adapters over a list of items: the subclass names the layout and the
 * holder for each view type, this class inflates the row, binds the item and passes the click
 * listener on to the holder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected List<T> mList;
    private OnFileItemListener mOnFileItemListener;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnFileItemListener onFileItemListener) {
        mOnFileItemListener = onFileItemListener;
    }

    public abstract int getLayoutId(int viewType);

    public abstract BaseViewHolder getHolder(View view, int viewType, OnFileItemListener onFileItemListener);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        return getHolder(view, viewType, mOnFileItemListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bindViewHolder(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
