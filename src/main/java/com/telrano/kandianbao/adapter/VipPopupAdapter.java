/*
 * Lists the customer-type choices in a popup and paints the selected row white, with the rest
 * transparent. Items arrive through setItems after construction. Neither setter redraws, so the
 * caller must call notifyDataSetChanged.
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

import java.util.List;

/**
 * Rows of the customer-type popup (all, members, non-members); the chosen row is shown white.
 */
public class VipPopupAdapter extends BaseAdapter {

    private Context context;
    /**
     * Index of the chosen row; an index with no row leaves every row transparent.
     */
    private int selectedPosition;
    private List<String> items;

    /**
     * Items stay null until setItems, so the list shows no rows until then.
     */
    public VipPopupAdapter(Context context, int selectedPosition) {
        this.context = context;
        this.selectedPosition = selectedPosition;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.root_listview_item, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.item_name_text);
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.root_item);
        text.setText(items.get(position));
        // Both branches set a colour, because a recycled view could otherwise keep the white of an
        // earlier selected row.
        layout.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.TRANSPARENT);
        return convertView;
    }
}
