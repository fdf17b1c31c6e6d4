/*
 * Lists city names for one province, reusing the province row layout but filling only its text.
 * The list can be swapped through setSub_items, after which the rows change only when the list
 * binds them again.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.HeatBean;

import java.util.ArrayList;
import java.util.List;

public class HeatSubListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list set here is always replaced by the constructor's argument, so a null argument
     * leaves this null.
     */
    public List<HeatBean.ProvincesBean.CitysBean> sub_items = new ArrayList<>();

    public HeatSubListViewAdapter(Context context, List<HeatBean.ProvincesBean.CitysBean> sub_items) {
        this.sub_items = sub_items;
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<HeatBean.ProvincesBean.CitysBean> getSub_items() {
        return sub_items;
    }

    public void setSub_items(List<HeatBean.ProvincesBean.CitysBean> sub_items) {
        this.sub_items = sub_items;
    }

    @Override
    public int getCount() {
        return sub_items.size();
    }

    /**
     * Returns the position rather than the city object; callers index sub_items for the data.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Unlike the province list, no highlight is applied, so recycled rows only have their text
     * reset.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.root_listview_item, parent, false);
            viewHolder.item_text = (TextView) view.findViewById(R.id.item_name_text);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.item_text.setText(sub_items.get(position).getName());
        return view;
    }

    class ViewHolder {
        TextView item_text;
    }
}
