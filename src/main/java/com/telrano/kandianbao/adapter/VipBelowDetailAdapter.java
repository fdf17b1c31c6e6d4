/*
 * Binds one row per VipD period to a cached ViewHolder. The period label and its three counts are
 * written as text, and the row at index po gets the selected colour. Each "more" button reports
 * its row index to the OnMoreClick set by the owner. The owner changes the highlight through
 * setPo, then redraws.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.VipD;
import com.telrano.kandianbao.interf.OnMoreClick;

import java.util.List;

/**
 * Period rows of a VIP shop: the period label, visits, visitors and new visitors, and a "more"
 * button that opens the visitors of that period. Row po (the one whose charts are shown) is
 * highlighted.
 */
public class VipBelowDetailAdapter extends BaseAdapter {

    private Context context;
    private List<VipD> list;
    /**
     * Index of the highlighted row; a value outside 0..count-1 leaves every row white.
     */
    private int po;
    private OnMoreClick onMoreClick;

    public VipBelowDetailAdapter(Context context, List<VipD> list, int po) {
        this.context = context;
        // Kept by reference; a null list gives zero rows.
        this.list = list;
        this.po = po;
    }

    /** Marks the row whose charts are shown; call notifyDataSetChanged afterwards. */
    public void setPo(int po) {
        this.po = po;
    }

    public void setOnMoreClick(OnMoreClick onMoreClick) {
        this.onMoreClick = onMoreClick;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_below, parent, false);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_item_vip_below);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time_vip_below);
            holder.value1 = (TextView) convertView.findViewById(R.id.tv_value1_vip_below);
            holder.value2 = (TextView) convertView.findViewById(R.id.tv_value2_vip_below);
            holder.value3 = (TextView) convertView.findViewById(R.id.tv_value3_vip_below);
            holder.more = (TextView) convertView.findViewById(R.id.tv_more_vip_below);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VipD vipD = list.get(position);
        holder.time.setText(vipD.getTime());
        // Converted to String because TextView.setText(int) would treat the number as a string
        // resource id.
        holder.value1.setText(String.valueOf(vipD.getValue1()));
        holder.value2.setText(String.valueOf(vipD.getValue2()));
        holder.value3.setText(String.valueOf(vipD.getValue3()));
        // Both colours are set on every bind, because a recycled view may still carry the
        // highlight of the row it showed before.
        holder.layout.setBackgroundColor(context.getResources().getColor(
                position == po ? R.color.vip_row_selected : R.color.white));
        // A new listener is attached on each bind, so a recycled row reports its current position
        // rather than the one it was inflated for.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No callback set means the click is ignored.
                if (onMoreClick != null) {
                    onMoreClick.onMore(position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        LinearLayout layout;
        TextView time;
        TextView value1;
        TextView value2;
        TextView value3;
        TextView more;
    }
}
