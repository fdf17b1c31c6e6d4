/*
 * Backs a list of province entries, showing each entry's name in one row and painting the single
 * selected row white while every other row stays transparent. The list must be supplied through
 * setItems or the public items field before the list view asks for a count. setSelectedPosition
 * only records the position and asks for no redraw, so the highlight moves only when the caller
 * refreshes the list.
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
import com.telrano.kandianbao.bean.VipFBean;

import java.util.List;

public class VipProvinceAdapter extends BaseAdapter {

    private Context context;

    public List<VipFBean.ResultBean.ProvincesBean> getItems() {
        return items;
    }

    public void setItems(List<VipFBean.ResultBean.ProvincesBean> items) {
        this.items = items;
    }

    public VipProvinceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Starts at -1, so no row position matches and no row is highlighted until a position is set.
     */
    private int selectedPosition = -1;// 选中的位置

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
    public List<VipFBean.ResultBean.ProvincesBean> items;
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A new row is inflated and its two views are cached in a holder stored as the view's tag.
        // A recycled row gets that holder back from the tag, so the view lookups run once per row
        // view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.root_listview_item, parent, false);
            holder.item_text = (TextView) convertView
                    .findViewById(R.id.item_name_text);
            holder.item_layout = (LinearLayout) convertView
                    .findViewById(R.id.root_item);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches must set a color because a recycled view may still carry the white
        // background of a row that was selected earlier.
        if (selectedPosition == position) {
            holder.item_layout.setBackgroundColor(Color.WHITE);
        } else {
            holder.item_layout.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.item_text.setText(items.get(position).getName());


        return convertView;
    }
    class ViewHolder {
        TextView item_text;
        LinearLayout item_layout;
    }
}
