/*
 * Shows any list as rows of text, each item rendered through its toString and paired with the same
 * shop icon. The list must be non-null, as its size and items are read directly.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.kandianbao.R;

import java.util.List;

public class SearchAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Raw List: items can be of any type, and only their toString output reaches the screen.
	 */
	private List list;
	
	public SearchAdapter(Context context,List list_shop){
		mContext = context;
		list = list_shop;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and view lookups run only for a fresh row; recycled views reuse the holder
		// kept in their tag.
		if(convertView==null){
			viewHolder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			convertView = mInflater.inflate(R.layout.search_listview_item, null);
			viewHolder.shopName = (TextView) convertView.findViewById(R.id.qi_search_shopname);
			viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.qi_search_imageview);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.shopName.setText(list.get(position).toString());
		// Set on every bind, so every recycled row carries the same icon.
		viewHolder.mIcon.setBackgroundResource(R.drawable.shop_icon_select);
		return convertView;
	}

	class ViewHolder{
		private ImageView mIcon;
		private TextView shopName;
	}

}
