/*
 * Lists the Ipcs entries of the parsed JsonBean by name, one text row each. Row views are reused
 * through a ViewHolder kept in each row's tag. The list field is public and read on every getCount
 * and getView call, so changes to it show only after the owning view is told to refresh.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bejson.JsonBean;

import java.util.List;

public class DeviceAdapter extends BaseAdapter {

    private Context mContext;
    public List<JsonBean.Result.Shopipcs.Shops.Ipcs> list;

    public DeviceAdapter(List<JsonBean.Result.Shopipcs.Shops.Ipcs> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    class ViewHolder {
        private TextView tv_deviceName;
    }

    @Override
    public int getCount() {
        return list.size();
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
        ViewHolder holder = null;
        // The first time a row is used, roundshop_fragmentlist is inflated and its device_name
        // view is cached. Recycled rows reuse the cached holder, and only the text is rebound.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.roundshop_fragmentlist, null);
            holder.tv_deviceName = ((TextView) convertView.findViewById(R.id.device_name));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JsonBean.Result.Shopipcs.Shops.Ipcs root = this.list.get(i);
        holder.tv_deviceName.setText(root.getName());
        return convertView;
    }


}
