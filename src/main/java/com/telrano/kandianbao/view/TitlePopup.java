package com.telrano.kandianbao.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down menu under a title button: one row per ActionItem, in the order added. Tapping a
 * row closes the menu and reports the item and its position.
 */
public class TitlePopup extends PopupWindow {

    private final Context mContext;
    private final List<ActionItem> mActionItems = new ArrayList<>();
    private final BaseAdapter mAdapter;
    private OnItemOnClickListener mItemOnClickListener;

    public TitlePopup(Context context, int width, int height) {
        super(context);
        mContext = context;
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View content = LayoutInflater.from(context).inflate(R.layout.title_popup, null);
        setContentView(content);
        ListView listView = (ListView) content.findViewById(R.id.title_popup_list);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mActionItems.size();
            }

            @Override
            public Object getItem(int position) {
                return mActionItems.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(mContext).inflate(R.layout.title_popup_item, parent, false));
                ActionItem item = mActionItems.get(position);
                row.setText(item.mTitle);
                row.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
                return row;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
    }

    public void addAction(ActionItem action) {
        mActionItems.add(action);
        mAdapter.notifyDataSetChanged();
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        mItemOnClickListener = listener;
    }

    /** Opens the menu below the anchor. */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
