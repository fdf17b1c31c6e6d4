/*
 * Renders a list of VIP member records as rows holding member name, shop, brand, sex and birthday.
 * Data arrives through the constructor or through setDatas, and only setDatas notifies the list
 * view so it redraws. A null list yields zero rows.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.VipBean;

import java.util.List;

public class VipsAdapter extends BaseAdapter {

    private final String TAG = this.getClass().getSimpleName();

    private Context context;
    private List <VipBean.ResultBean> datas;

    public VipsAdapter(Context context, List <VipBean.ResultBean> datas) {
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
        // For a new row, the five text views are inflated and looked up once, then kept in a
        // holder on the view's tag. Later calls with a recycled row reuse them from that tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_vips, null);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name_item_vips);
            holder.tv_store = (TextView) view.findViewById(R.id.tv_store_item_vips);
            holder.tv_brand = (TextView) view.findViewById(R.id.tv_brand_item_vips);
            holder.tv_gender = (TextView) view.findViewById(R.id.tv_gender_item_vips);
            holder.tv_birth = (TextView) view.findViewById(R.id.tv_birth_item_vips);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        VipBean.ResultBean data = datas.get(i);
        holder.tv_name.setText(data.getVipName());
        holder.tv_store.setText(data.getShopName());
        holder.tv_brand.setText(data.getBrandName());
        // Sex is an int code: 0 shows "男", and any other value, for example 1 or an unexpected 2,
        // shows "女".
        holder.tv_gender.setText(data.getSex() == 0 ? "男" : "女");
        holder.tv_birth.setText(data.getBirthDay());
        return view;
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged, so getCount and getView run again
     * against it. Passing null leaves the view with no rows.
     */
    public void setDatas(List <VipBean.ResultBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_store;
        TextView tv_brand;
        TextView tv_gender;
        TextView tv_birth;
    }
}
