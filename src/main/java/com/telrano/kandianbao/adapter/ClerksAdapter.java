/*
 * Binds clerk records (ClerkBean.ResultBean) to list rows showing name, shop name, gender and
 * birthday. Data arrives through the constructor or setDatas, which swaps the list and asks the
 * view to redraw. getCount treats a null list as empty, so getItem and getView are reached only
 * while a list is set.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.ClerkBean;

import java.util.List;

public class ClerksAdapter extends BaseAdapter {

    private String TAG = this.getClass().getSimpleName();
    private Context context;
    private List<ClerkBean.ResultBean> datas;

    public ClerksAdapter(Context context, List<ClerkBean.ResultBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view requests no items until setDatas
        // supplies a list.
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
        ViewHolder holder = null;
        // The first time a row is used it is inflated and its four TextViews are cached in a
        // holder stored in the tag. Recycled rows read the holder back instead of searching the
        // layout again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_clerks, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_clerks);
            holder.tv_store = (TextView) convertView.findViewById(R.id.tv_store_item_clerks);
            holder.tv_gender = (TextView) convertView.findViewById(R.id.tv_gender_item_clerks);
            holder.tv_birth = (TextView) convertView.findViewById(R.id.tv_birth_item_clerks);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClerkBean.ResultBean resultBean = datas.get(position);
        holder.tv_name.setText(resultBean.getVipName());
        holder.tv_store.setText(resultBean.getShopName());
        // Sex code 0 shows 男, and every other value shows 女.
        holder.tv_gender.setText(resultBean.getSex() == 0 ? "男" : "女");
        holder.tv_birth.setText(resultBean.getBirthDay());
        return convertView;
    }

    /**
     * Replaces the list reference rather than copying it. notifyDataSetChanged then makes the view
     * re-query getCount and rebind the visible rows.
     */
    public void setDatas(List<ClerkBean.ResultBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView tv_name, tv_store, tv_gender, tv_birth;
    }
}
