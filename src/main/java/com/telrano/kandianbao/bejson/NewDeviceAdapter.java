/*
 * Binds a list of cameras to rows of item_device_state, each showing the camera's name and a
 * coloured online or offline label. The list is held by reference, not copied, so after a caller
 * changes a camera's status it has to call notifyDataSetChanged for the rows to redraw.
 */
package com.telrano.kandianbao.bejson;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bejson.JsonBean.Result.Shopipcs.Shops.Ipcs;

import java.util.List;

/**
 * One shop's cameras in the device list: the camera's name and whether it is online (status 1,
 * set from the camera client's status reports).
 */
public class NewDeviceAdapter extends BaseAdapter {

    private List<Ipcs> list;
    private Context context;

    public NewDeviceAdapter(List<Ipcs> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can be set on a list view before the cameras
        // are known.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check here; the list view asks only for positions below getCount, which is 0
        // when the list is null.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with false applies the parent's layout params while leaving it to the
            // list view to add the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_state, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.device_name);
            holder.state = (TextView) convertView.findViewById(R.id.device_state);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses its holder; both the name and the state are rewritten below,
            // so no text or colour from the earlier camera stays.
            holder = (ViewHolder) convertView.getTag();
        }
        Ipcs ipcs = list.get(position);
        holder.name.setText(ipcs.getName());
        // Any status other than 1, including the default 0, shows as offline.
        if (ipcs.getStatus() == 1) {
            holder.state.setText(R.string.device_online);
            holder.state.setTextColor(context.getResources().getColor(R.color.device_online));
        } else {
            holder.state.setText(R.string.device_offline);
            holder.state.setTextColor(context.getResources().getColor(R.color.device_offline));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView state;
    }
}
