/*
 * Shows the names of JsonBean.Result.Provinces entries in a list where the row at selectedPosition
 * gets a white background and every other row a transparent one. Items arrive through setItems
 * after construction. setSelectedPosition stores the choice without redrawing, so callers notify
 * the adapter afterwards to move the highlight.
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
import com.telrano.kandianbao.bejson.JsonBean;

import java.util.List;

/**
 * 地址城市列表的adapter
 * 
 */
public class RootListViewAdapter extends BaseAdapter {

	private Context context;

	public List<JsonBean.Result.Provinces> items;

	/**
	 * Starts at -1, which no row position equals, so no row is highlighted at first.
	 */
	private int selectedPosition = -1;

	public RootListViewAdapter(Context context) {

		this.context = context;

	}

	public void setSelectedPosition(int position) {

		selectedPosition = position;

	}

	/**
	 * @return the items
	 */
	public List<JsonBean.Result.Provinces> getItems() {
		return items;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<JsonBean.Result.Provinces> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// Throws if setItems has not supplied a list yet.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Hands back the boxed position rather than the entry; look entries up through getItems().
		return position;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View paramView,
			ViewGroup paramViewGroup) {

		ViewHolder holder = null;

		if (paramView == null) {

			holder = new ViewHolder();

			paramView = LayoutInflater.from(context).inflate(
					R.layout.root_listview_item, paramViewGroup, false);

			holder.item_text = (TextView) paramView
					.findViewById(R.id.item_name_text);

			holder.item_layout = (LinearLayout) paramView
					.findViewById(R.id.root_item);

			paramView.setTag(holder);

		} else {

			holder = (ViewHolder) paramView.getTag();

		}

		// The background is set in both branches so that a recycled view never keeps the highlight
		// of the row it last showed.
		if (this.selectedPosition == position) {

			holder.item_layout.setBackgroundColor(Color.WHITE);

		} else {

			holder.item_layout.setBackgroundColor(Color.TRANSPARENT);

		}

		holder.item_text.setText(items.get(position).getName());

		return paramView;

	}

	/**
	 * 
	 * item 控件内部类
	 * 
	 * 
	 */
	class ViewHolder {

		TextView item_text;

		LinearLayout item_layout;

	}

}
