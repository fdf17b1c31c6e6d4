/*
 * Lists province names and highlights one chosen row with a white background. The province list
 * has no default and must be supplied through setItems before the list asks for a count. The
 * selected index starts at -1, so nothing is highlighted at first. A new selection shows only when
 * the list binds its rows again.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.HeatBean;

import java.util.List;

public class HeatRootListViewAdapter extends BaseAdapter {
    private int selectedPosition = -1;
    private Context context;
    /**
     * Null until setItems is called; getCount would throw before then.
     */
    public List<HeatBean.ProvincesBean> items;


    public HeatRootListViewAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public List<HeatBean.ProvincesBean> getItems() {
        return items;
    }

    public void setItems(List<HeatBean.ProvincesBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself rather than the province object, so callers must index items to
     * get the data.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.root_listview_item, parent, false);
            viewHolder.item_text = (TextView) view.findViewById(R.id.item_name_text);
            viewHolder.item_layout = (LinearLayout) view.findViewById(R.id.root_item);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set a colour because a recycled row keeps the background of whatever row
        // it showed before.
        if (selectedPosition == position) {
            viewHolder.item_layout.setBackgroundColor(Color.WHITE);
        } else {
            viewHolder.item_layout.setBackgroundColor(Color.TRANSPARENT);
        }

        viewHolder.item_text.setText(items.get(position).getName());

        return view;
    }

    class ViewHolder {
        TextView item_text;
        LinearLayout item_layout;
    }
}
