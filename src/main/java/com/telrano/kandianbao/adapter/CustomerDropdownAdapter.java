/*
 * Backs a dropdown whose rows each show one string resource from an int array of resource ids. The
 * selected row is marked with an accent color and a visible image. The selection lives in
 * selectedPosition, which each row reads when it is bound.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.kandianbao.R;

public class CustomerDropdownAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private int[] data;
	class ViewHolder{
		TextView tv;
		ImageView iv;
	}
	public CustomerDropdownAdapter (Context context, int[] data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Starts on the first row. Setting it does not redraw, so callers must refresh the list, for
	 * example with notifyDataSetChanged, before the change shows.
	 */
	public int selectedPosition = 0;
	//设置选中项
	public void setSelectedPosition (int position) {
		this.selectedPosition = position;
	}
	//得到选中项
	public int getSelectedPosition () {
		return selectedPosition;
	}
	@Override
	public int getCount () {
		return data.length;
	}

	@Override
	public Object getItem (int position) {
		return data[position];
	}

	@Override
	public long getItemId (int position) {
		return position;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.customerdropdown_item, null);
			holder.tv = (TextView)convertView.findViewById(R.id.text_customerdropdownItem);
			holder.iv = (ImageView)convertView.findViewById(R.id.image_customerdropdownItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// setText with an int treats the value as a string resource id. The array must therefore
		// hold resource ids, not numbers meant for display.
		holder.tv.setText(data[position]);
		// Both branches set the color and the visibility, so a recycled row drops the marking of
		// the row it showed before.
		if (position == selectedPosition) {
			holder.tv.setTextColor(Color.parseColor("#55bad8"));
			holder.iv.setVisibility(View.VISIBLE);
		} else {
			holder.tv.setTextColor(Color.parseColor("#959595"));
			holder.iv.setVisibility(View.GONE);
		}
		return convertView;
	}

}
