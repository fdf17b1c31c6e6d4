/*
 * Shared row wiring for the file lists: the constructor looks up either the title views or the
 * thumbnail views by row type. It sends taps and long presses, with the row's adapter position, to
 * the given listener. Subclasses fill the views in bindViewHolder.
 */
package com.telrano.kandianbao.localfile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.kandianbao.R;

/**
 * 说明：ViewHolder基类
 */
public abstract class BaseViewHolder <T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    protected OnFileItemListener mOnFileItemListener;
    protected ImageView iv_icon;
    protected ImageView iv_bg;
    protected TextView tv_title;
    protected ImageView iv_type;
    protected ImageView iv_check;

    public BaseViewHolder(View itemView, int type, OnFileItemListener onFileItemListener) {
        super(itemView);
        mOnFileItemListener = onFileItemListener;

        // Type 1 is a title row. For other types iv_icon and tv_title stay null, and for type 1
        // the three image fields stay null, so binding must only touch its own type's fields.
        if (type == 1) {
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon_title_file);
            tv_title = (TextView) itemView.findViewById(R.id.tv_name_title_file);
        } else {
            iv_bg = (ImageView) itemView.findViewById(R.id.image_localfileItem_file);
            iv_type = (ImageView) itemView.findViewById(R.id.image_playVedio_file);
            iv_check = (ImageView) itemView.findViewById(R.id.image_multicheck_file);
        }

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public abstract void bindViewHolder(T data);

    @Override
    public void onClick(View v) {
        if(mOnFileItemListener != null){
            mOnFileItemListener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(mOnFileItemListener != null){
            mOnFileItemListener.onItemLongClick(v, getAdapterPosition());
        }
        // Returning true consumes the long press, even when no listener is set.
        return true;
    }
}
