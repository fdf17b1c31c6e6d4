/*
 * Shows city names for one province in the new-members region popup. The list is held by
 * reference; a null list gives zero rows. Each bind finds the TextView again rather than caching
 * it.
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
 * Lists the cities of one province by name in the region popup of the new-members tab.
 */
public class VipCityAdapter extends BaseAdapter {

    private Context context;
    private List<VipFBean.ResultBean.ProvincesBean.CitysBean> sub_items;

    public VipCityAdapter(Context context, List<VipFBean.ResultBean.ProvincesBean.CitysBean> sub_items) {
        this.context = context;
        this.sub_items = sub_items;
    }

    /**
     * Only replaces the list; the caller must call notifyDataSetChanged for the view to update.
     */
    public void setSub_items(List<VipFBean.ResultBean.ProvincesBean.CitysBean> sub_items) {
        this.sub_items = sub_items;
    }

    @Override
    public int getCount() {
        return sub_items == null ? 0 : sub_items.size();
    }

    @Override
    public Object getItem(int position) {
        return sub_items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when no recycled view is given; either way the name is rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.root_listview_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.item_name_text);
        text.setText(sub_items.get(position).getName());
        return convertView;
    }
}
