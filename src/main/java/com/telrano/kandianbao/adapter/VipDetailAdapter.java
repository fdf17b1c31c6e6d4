/*
 * Lists one visitor's visits, with the visit time and shop name written into each row. The list is
 * held by reference, and null gives zero rows.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.VipRD;

import java.util.List;

/**
 * One visitor's visits: the time and the shop of each.
 */
public class VipDetailAdapter extends BaseAdapter {

    private Context context;
    private List<VipRD.ResultBean.DatasBean> datas;

    public VipDetailAdapter(Context context, List<VipRD.ResultBean.DatasBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so both TextViews are looked up and overwritten on every bind,
        // leaving no stale text from an earlier row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_detail, parent, false);
        }
        // getCount bounds position, so get() only runs when datas is non-null.
        VipRD.ResultBean.DatasBean data = datas.get(position);
        ((TextView) convertView.findViewById(R.id.tv_time_item_detail)).setText(data.getTime());
        ((TextView) convertView.findViewById(R.id.tv_shop_item_detail)).setText(data.getShopName());
        return convertView;
    }
}
