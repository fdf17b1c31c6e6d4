/*
 * Lists city names for one province in the region popup. The owner swaps the cities with
 * setSub_items and reads back, through getProvincePosition, the province index given at
 * construction. Each row reuses a ViewHolder, so the name TextView is looked up once per inflated
 * view.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bejson.JsonBean.Result.Provinces.Citys;

import java.util.ArrayList;
import java.util.List;

/**
 * Right column of the tour tab's region popup: the cities of the province chosen on the left
 * (its position in the province list is kept in provincePosition).
 */
public class SubListViewAdapter extends BaseAdapter {

    private Context context;
    private List<Citys> sub_items;
    /**
     * Set only in the constructor and never changed here, so a new province needs a new adapter or
     * the old index is reported.
     */
    private int provincePosition;

    public SubListViewAdapter(Context context, List<Citys> sub_items, int position) {
        this.context = context;
        this.provincePosition = position;
        // Goes through the setter so a null list becomes empty and getCount returns 0 instead of
        // throwing.
        setSub_items(sub_items);
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do so to redraw with the new cities.
     */
    public void setSub_items(List<Citys> sub_items) {
        this.sub_items = sub_items == null ? new ArrayList<Citys>() : sub_items;
    }

    public int getProvincePosition() {
        return provincePosition;
    }

    @Override
    public int getCount() {
        return sub_items.size();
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
        ViewHolder holder;
        // A null convertView means a new row: inflate it and cache its TextView in a tag, so that
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.root_listview_item, parent, false);
            holder = new ViewHolder();
            holder.item_text = (TextView) convertView.findViewById(R.id.item_name_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.item_text.setText(sub_items.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView item_text;
    }
}
