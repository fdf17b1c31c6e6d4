package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bejson.JsonBean.Result.Shopipcs;
import com.telrano.kandianbao.bejson.JsonBean.Result.Shopipcs.Shops;

import java.util.ArrayList;
import java.util.List;

/**
 * The tour tab's shop list: one group per initial letter, whose single child is a fully opened
 * inner list of that letter's shops (ChildAdapter: a shop row, then its cameras two by two).
 */
public class SortExpandAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<Shopipcs> list;

    public SortExpandAdapter(Context context, ArrayList<Shopipcs> list) {
        this.mContext = context;
        this.list = list == null ? new ArrayList<Shopipcs>() : list;
    }

    /** Shows another list (a search or region result); the list is taken as it is, not copied. */
    public void updateListView(List<Shopipcs> list) {
        this.list = list == null ? new ArrayList<Shopipcs>() : list;
        notifyDataSetChanged();
    }

    /**
     * The flat list position of the first group whose initial is ch, or -1. Every group is shown
     * opened with its one child row, so group i sits at position 2 * i.
     */
    public int getPositionForSection(int ch) {
        for (int i = 0; i < list.size(); i++) {
            String initial = list.get(i).getInitial();
            if (initial != null && initial.length() > 0 && initial.toUpperCase().charAt(0) == ch) {
                return i * 2;
            }
        }
        return -1;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getShops();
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sort_letter, parent, false);
        }
        TextView letter = (TextView) convertView.findViewById(R.id.tv_sort_letter);
        letter.setText(list.get(groupPosition).getInitial());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        InnerListView shopsView;
        if (convertView instanceof InnerListView) {
            shopsView = (InnerListView) convertView;
        } else {
            shopsView = new InnerListView(mContext);
            shopsView.setGroupIndicator(null);
            shopsView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
        }
        List<Shops> shops = list.get(groupPosition).getShops();
        ArrayList<Shops> rows = shops == null ? new ArrayList<Shops>() : new ArrayList<Shops>(shops);
        shopsView.setAdapter(new ChildAdapter(mContext, rows, groupPosition));
        for (int i = 0; i < rows.size(); i++) {
            shopsView.expandGroup(i);
        }
        return shopsView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /** An inner list as tall as all its rows, so the outer list does the scrolling. */
    static class InnerListView extends ExpandableListView {

        InnerListView(Context context) {
            super(context);
        }

        InnerListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
