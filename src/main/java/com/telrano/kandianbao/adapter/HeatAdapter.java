/*
 * Lists shops as expandable groups headed by their initial letter, with star and call icons that
 * report the group position to an OnHeatListener. Each group has exactly one child row, which
 * holds a GridView of the shop's areas backed by a fresh HeatGridAdapter. A tap on a grid cell
 * reports the group and the cell position. The listener can be set at any time, because each
 * handler reads it only when a click happens.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.HeatTitleBean;
import com.telrano.kandianbao.interf.OnHeatListener;

import java.util.List;

public class HeatAdapter extends BaseExpandableListAdapter {
    private String TAG = this.getClass().getSimpleName();
    private Context mContext;
    private List<HeatTitleBean> groupList;
    /**
     * Overwritten on every child bind, so it refers only to the most recently bound grid.
     */
    private GridView gridView;
    private OnHeatListener onHeatListener;

    public HeatAdapter(Context mContext, List<HeatTitleBean> groupList) {
        this.mContext = mContext;
        this.groupList = groupList;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    /**
     * One child per group, since that single row carries the whole area grid.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    /**
     * Child positions are always 0, so this returns the shop's first area.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getShop().getAreas().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The child row itself is not selectable; taps inside it are handled by the grid's item
     * listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Handlers are attached again on each bind, so a recycled row reports the position it
     * currently shows.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.expandablelist_group, null);
        }
        TextView letter = (TextView) convertView.findViewById(R.id.tv_letter);
        TextView title = (TextView) convertView.findViewById(R.id.tv_group);
        ImageView iv_star = (ImageView) convertView.findViewById(R.id.iv_star);
        ImageView iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
        // The letter header shows on the first group and wherever the letter differs from the
        // previous group's. Groups sharing a letter must therefore sit next to each other, or the
        // letter repeats.
        if (groupPosition == 0) {
            letter.setText(groupList.get(groupPosition).getLetter());
            letter.setVisibility(View.VISIBLE);
        } else if (groupList.get(groupPosition).getLetter().equals(groupList.get(groupPosition - 1).getLetter())) {
            letter.setVisibility(View.GONE);
        } else {
            letter.setText(groupList.get(groupPosition).getLetter());
            letter.setVisibility(View.VISIBLE);
        }

        title.setText(groupList.get(groupPosition).getShop().getShopName());
        // The favourite flag must not be null; only the exact string "yes" gives the filled star.
        if (groupList.get(groupPosition).getShop().getFavourite().equals("yes")) {
            iv_star.setImageResource(R.drawable.select_bluecollect);
        }else{
            iv_star.setImageResource(R.drawable.roundcollect);
        }

        iv_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeatListener != null) {
                    onHeatListener.onStar(groupPosition);
                }
            }
        });

        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeatListener != null) {
                    onHeatListener.onCall(groupPosition);
                }
            }
        });
        return convertView;
    }

    /**
     * A new grid adapter is built on every bind, so the cells always reflect the shop's current
     * areas list.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.expandablelist_item, null);
        }
        gridView = (GridView) convertView.findViewById(R.id.mgv);
        HeatGridAdapter gridAdapter = new HeatGridAdapter(mContext, groupList.get(groupPosition).getShop().getAreas());

        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onHeatListener != null) {
                    // childPosition is always 0 here, so the tapped cell's position is passed on.
                    onHeatListener.onArea(groupPosition, position);
                }
            }
        });
        return convertView;
    }

    public void setOnHeatListener(OnHeatListener onHeatListener) {
        this.onHeatListener = onHeatListener;
    }
}
