/*
 * Binds one row per shop: its name and four counts are written into TextViews cached in a
 * ViewHolder. setList swaps the rows, for example to a search result, and redraws at once. A null
 * list shows nothing.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.VipFBean;

import java.util.List;

/**
 * Shop rows of the new-members tab: the shop name and its four counts (visitors, members,
 * ordinary customers, clerks) in the order of the sort columns.
 */
public class VipFragAdapter extends BaseAdapter {

    private Context context;
    private List<VipFBean.ResultBean.ShopsBean> list;

    public VipFragAdapter(Context context, List<VipFBean.ResultBean.ShopsBean> list) {
        this.context = context;
        this.list = list;
    }

    /** Shows the given rows (the full list or a search result) and redraws. */
    public void setList(List<VipFBean.ResultBean.ShopsBean> list) {
        // The list is taken by reference, so later edits to it show on the next redraw.
        this.list = list;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // First use of this row view: inflate it and cache its five TextViews in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vipfrag, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_shopname_vipfrag);
            holder.all = (TextView) convertView.findViewById(R.id.tv_all_vipfrag);
            holder.vip = (TextView) convertView.findViewById(R.id.tv_vip_vipfrag);
            holder.normal = (TextView) convertView.findViewById(R.id.tv_normal_vipfrag);
            holder.shoper = (TextView) convertView.findViewById(R.id.tv_shoper_vipfrag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VipFBean.ResultBean.ShopsBean shop = list.get(position);
        holder.name.setText(shop.getShopName());
        // Counts are turned into Strings, since setText with an int would look up a string
        // resource by that number.
        holder.all.setText(String.valueOf(shop.getAll()));
        holder.vip.setText(String.valueOf(shop.getVip()));
        holder.normal.setText(String.valueOf(shop.getNormal()));
        holder.shoper.setText(String.valueOf(shop.getShoper()));
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView all;
        TextView vip;
        TextView normal;
        TextView shoper;
    }
}
