/*
 * Fills one grid cell per shop area, showing the area name with a video icon drawn to the left of
 * the text. The list is held by reference, so changes the caller makes show on the next bind.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.HeatBean;
import com.telrano.kandianbao.util.DpUtil;

import java.util.List;

public class HeatGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<HeatBean.ResultBean.AreasBean> itemGridList;

    public HeatGridAdapter(Context mContext, List<HeatBean.ResultBean.AreasBean> itemGridList) {
        this.mContext = mContext;
        this.itemGridList = itemGridList;
    }

    @Override
    public int getCount() {
        return itemGridList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemGridList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled cell has its text and icon set again, so nothing from its previous area remains.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.gridview_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_gridview);
        textView.setText(itemGridList.get(position).getAreaName());

        Drawable drawable = mContext.getResources().getDrawable(R.drawable.video);
        // The icon is scaled to a square of 30 dp converted to pixels.
        int widthheight = DpUtil.dp2px(mContext, 30.0F);
        // setCompoundDrawables draws using the drawable's own bounds, so without this the icon
        // would have zero size.
        drawable.setBounds(0, 0, widthheight, widthheight);
        textView.setCompoundDrawables(drawable, null, null, null);
        return convertView;
    }
}
