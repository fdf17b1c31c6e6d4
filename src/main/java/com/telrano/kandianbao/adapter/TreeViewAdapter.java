/*
 * Turns a flat, pre-order list of TreeElement nodes into the rows a list view shows. refresh walks
 * the full list once, skipping every node that lies below a folded node. It must be called again
 * after any node's fold state changes. getView indents each row by its level and prefixes "+ " or
 * "- " for nodes that have children.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.TreeElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of view.TreeView: the nodes of the pre-order tree list that are not inside a folded node,
 * indented by level; a node with children shows whether it is open.
 */
public class TreeViewAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Held by reference, so fold flags changed on these elements are seen by the next refresh.
     */
    private final List<TreeElement> all;
    private final List<TreeElement> shown = new ArrayList<>();

    public TreeViewAdapter(Context context, List<TreeElement> elements) {
        mContext = context;
        all = elements == null ? new ArrayList<TreeElement>() : elements;
        refresh();
    }

    /** Rebuilds the visible rows after a node was folded or opened. */
    public void refresh() {
        shown.clear();
        // Level of the nearest folded ancestor still in effect, or MAX_VALUE when none. Example
        // with levels 0 (folded), 1, 2, 0: the first node sets this to 0, the 1 and 2 are skipped
        // as deeper, and the last 0 is not deeper, so it shows.
        int hiddenBelow = Integer.MAX_VALUE;
        for (TreeElement e : all) {
            if (e.getLevel() > hiddenBelow) {
                continue;
            }
            // Reaching a node that is not deeper means the folded subtree has ended, so nothing is
            // hidden until another folded node appears.
            hiddenBelow = Integer.MAX_VALUE;
            shown.add(e);
            if (e.isHasChild() && e.isFold()) {
                hiddenBelow = e.getLevel();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.treeview_item, parent, false));
        TreeElement e = shown.get(position);
        float density = mContext.getResources().getDisplayMetrics().density;
        // Left padding is 16 dp per level and is set on every bind because rows are recycled;
        // level 2 at density 2.0 gives 64 px.
        row.setPadding((int) (16 * density * e.getLevel()), row.getPaddingTop(), row.getPaddingRight(),
                row.getPaddingBottom());
        String mark = e.isHasChild() ? (e.isFold() ? "+ " : "- ") : "";
        row.setText(mark + e.getTitle());
        return row;
    }
}
