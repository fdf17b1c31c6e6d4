/*
 * Adapts a list of Localfile records to single-line rows, showing either each record's shop name
 * or its event, depending on the mode held in type. setType switches the mode and redraws without
 * replacing the data. A null list simply produces an empty list.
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
import com.telrano.kandianbao.db.Localfile;

import java.util.List;

public class NewFileAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<Localfile> datas;
	/**
	 * Display mode, read on every getView. Only 0 and 1 set the text, so any other value leaves a
	 * recycled row's text as it was.
	 */
	int type;

	public NewFileAdapter(Context mContext,List<Localfile> datas,int type) {
		this.context = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.datas = datas;
		this.type = type;
	}
	@Override
	public int getCount() {
		return datas==null? 0: datas.size();
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
		// Redraw so that rows already on screen pick up the new mode.
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {

		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_newfile, null);
			holder.iv  = (ImageView) convertView.findViewById(R.id.iv_type_file_item);
			holder.tv  = (TextView) convertView.findViewById(R.id.tv_name_file_item);
			convertView.setTag(holder);
		}else{
			holder = (NewFileAdapter.ViewHolder) convertView.getTag();
		}
		// type 0 shows the shop name, type 1 the event
		if(type==0){
			holder.tv.setText(datas.get(positon).getShopname());
		}else if(type==1){
			holder.tv.setText(datas.get(positon).getEvent());
		}
		return convertView;
	}


	class ViewHolder {
		ImageView iv ;
		TextView tv;
	}
}
