package com.telrano.kandianbao.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.localfile.BaseRecyclerAdapter;
import com.telrano.kandianbao.localfile.BaseViewHolder;
import com.telrano.kandianbao.localfile.OnFileItemListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The viewing history grid: day-group titles across the row (view type 1) and one cell per viewed
 * camera with its picture (a local file path or an http URL), camera name, shop and viewing time (view type 0). Built on the local
 * files grid's adapter base and holder.
 */
public class DetailRecyclerViewAdapter extends BaseRecyclerAdapter<DetailBean> {

    public DetailRecyclerViewAdapter(Context context, List<DetailBean> list) {
        super(context, list);
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).isTitle() ? 1 : 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return viewType == 1 ? R.layout.item_history_title : R.layout.item_history_content;
    }

    @Override
    public BaseViewHolder getHolder(View view, int viewType, OnFileItemListener onFileItemListener) {
        return new HistoryHolder(view, viewType, onFileItemListener);
    }

    class HistoryHolder extends BaseViewHolder<DetailBean> {

        private TextView tv_ipcname;
        private TextView tv_shopname;
        private TextView tv_time;

        HistoryHolder(View itemView, int type, OnFileItemListener listener) {
            super(itemView, type, listener);
            if (type != 1) {
                tv_ipcname = (TextView) itemView.findViewById(R.id.tv_ipcname_history);
                tv_shopname = (TextView) itemView.findViewById(R.id.tv_shopname_history);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time_history);
            }
        }

        @Override
        public void bindViewHolder(DetailBean data) {
            if (data.isTitle()) {
                tv_title.setText(data.getName());
                return;
            }
            tv_ipcname.setText(data.getIpcname());
            tv_shopname.setText(data.getShopname());
            tv_time.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(data.getTime())));
            String image = data.getImage();
            if (image != null && (image.startsWith("http") || new File(image).exists())) {
                Glide.with(mContext).load(image).into(iv_bg);
            } else {
                iv_bg.setImageResource(R.drawable.history_no_image);
            }
        }
    }
}
