/*
 * Supplies an AdapterView with one text row per Province.CitysBean, showing the city name. The
 * list is set by the constructor or setSub_items, or reached through the public field. getView
 * reads it on every call, so its size must match getCount when rows are drawn.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.Province;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {

    private Context context;

    /**
     * The constructor always replaces this empty list with its argument. setSub_items only swaps
     * the reference and does not notify the view, so callers must refresh the list themselves.
     */
    public List<Province.CitysBean> sub_items = new ArrayList<>();

    class ViewHolder{
        TextView item_text;
    }

    public CityAdapter(Context context, List<Province.CitysBean> sub_items) {
        this.sub_items = sub_items;
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<Province.CitysBean> getSub_items() {
        return sub_items;
    }

    public void setSub_items(List<Province.CitysBean> sub_items) {
        this.sub_items = sub_items;
    }

    @Override
    public int getCount() {
        return sub_items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle. The row is inflated against the
        // parent without attaching it, and its TextView is cached in the tag so recycled rows skip
        // the lookup.
        if (convertView == null) {
            viewHolder=new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.root_listview_item, viewGroup, false);
            viewHolder.item_text = (TextView) convertView.findViewById(R.id.item_name_text);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }

        viewHolder.item_text.setText(sub_items.get(i).getName());
        return convertView;
    }

}
