/*
 * Shows a list of strings, one per row, and logs each adapter callback at info level. The list is
 * held by reference, so changes made by the caller show on the next bind.
 */
package com.telrano.kandianbao.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.kandianbao.R;

import java.util.List;

@Deprecated
public class HistoryAdapter extends BaseAdapter implements View.OnClickListener{
	private static final String TAG = "HistoryAdapter";
	private LayoutInflater mInflater;	
	private List<String> mContentList;
	
	public HistoryAdapter(Context context,List<String> item) {
		this.mContentList = item;
		this.mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		Log.i(TAG,"getCount");
		return mContentList.size();
	}

	@Override
	public Object getItem(int position) {
		Log.i(TAG,"getItem");
		return mContentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		Log.i(TAG,"getItemId");
		return position;
	}

	/**
	 * The holder caches the single TextView, so a recycled row only has its text reset.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i(TAG,"getView");
		ViewHolder holder = null;
		
		if(convertView == null) {
			// Inflated with a null parent, so the layout parameters of the row's root element are
			// not applied.
			convertView = mInflater.inflate(R.layout.rs_history_item, null);
			holder = new ViewHolder();
			
			holder.roundlist_tv = (TextView)convertView.findViewById(R.id.roundlist_letter);
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolder)convertView.getTag();
		}	
		
		holder.roundlist_tv.setText(mContentList.get(position));
		return convertView;
	}

	
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	
    public class ViewHolder{
		public TextView roundlist_tv;
    }
}
