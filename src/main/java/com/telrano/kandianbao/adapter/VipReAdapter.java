/*
 * Turns a list of VIP result records into list rows showing name, age, sex, a number and a time.
 * The list is passed to the constructor and can be swapped later with setDatas, which also tells
 * the attached view to rebuild. getCount reports zero for a null list, so a screen with no data
 * renders no rows.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.VipR;

import java.util.List;

public class VipReAdapter extends BaseAdapter {

    private final String TAG = this.getClass().getSimpleName();

    private Context context;
    private List <VipR.ResultBean.DatasBean> datas;

    public VipReAdapter(Context context, List <VipR.ResultBean.DatasBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The layout is inflated only once per row view, and its five text views are kept in a
        // holder tagged on the row. Recycled rows reuse that holder instead of searching the
        // layout again.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_vip_result, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name_item_result);
            holder.tv_age = (TextView) view.findViewById(R.id.tv_age_item_result);
            holder.tv_gender = (TextView) view.findViewById(R.id.tv_gender_item_result);
            holder.tv_count = (TextView) view.findViewById(R.id.tv_total_item_result);
            holder.tv_last = (TextView) view.findViewById(R.id.tv_last_item_result);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        VipR.ResultBean.DatasBean datasBean = datas.get(i);
        holder.tv_name.setText(datasBean.getName());
        holder.tv_age.setText(datasBean.getAge());
        holder.tv_gender.setText(datasBean.getSex());
        // Concatenating with an empty string hands setText a CharSequence rather than a bare
        // number, which TextView would otherwise take as a resource id.
        holder.tv_count.setText(datasBean.getNumber() + "");
        holder.tv_last.setText(datasBean.getTime());
        return view;
    }

    /**
     * Stores the given list reference as it is, then notifies the view so that getCount and
     * getView run again against the new list.
     */
    public void setDatas(List <VipR.ResultBean.DatasBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_age;
        TextView tv_gender;
        TextView tv_count;
        TextView tv_last;
    }
}
