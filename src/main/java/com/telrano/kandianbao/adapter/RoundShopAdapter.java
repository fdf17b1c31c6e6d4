/*
 * Renders shop entries as numbered rows with a name, a contact, a score and a favourite star. The
 * score is visible only to users allowed by the logged-in session in Login_singleton; everyone
 * else sees the noauthority string. Rows are numbered from 1 in list order, and the first three
 * numbers get distinct colours.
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
import com.telrano.kandianbao.bean.RoundShop_Score_Item_Entity;
import com.telrano.kandianbao.singleton.Login_singleton;

import java.util.List;

public class RoundShopAdapter extends BaseAdapter {
	private Context mContext;
	private List<RoundShop_Score_Item_Entity> list;

	public RoundShopAdapter(List<RoundShop_Score_Item_Entity> list, Context context) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list passed in must be non-null, since its size is read directly.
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
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			convertView = mInflater.inflate(R.layout.roundshop_item, null);
			viewHolder.tv_shopname = (TextView) convertView.findViewById(R.id.shopname);
			viewHolder.tv_area = (TextView) convertView.findViewById(R.id.area);
			viewHolder.tv_tel = (TextView) convertView.findViewById(R.id.tel_text);
			viewHolder.tv_score = (TextView) convertView.findViewById(R.id.avreage_score);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.roundshop_num);
			viewHolder.star = (ImageView) convertView.findViewById(R.id.round_imgstars);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RoundShop_Score_Item_Entity entity = list.get(position);
		viewHolder.tv_shopname.setText(entity.getShop_name());
		viewHolder.tv_tel.setText(entity.getContact());
		// scores are only shown to users whose roles include "3"
		if(Login_singleton.getInfo().getEntity().getRoot().contains("3")){
			double avscore = entity.getTotal();
			// A total of -1 means no score and shows a placeholder.
			if(avscore==-1){
				viewHolder.tv_score.setText("无");
			}else{
				int a_score = (int) avscore;
				// Whole numbers drop the decimal part. For 4.0, the cast gives 4, the difference
				// is 0 and "4" is shown; for 4.5, the difference is 0.5 and "4.5" is printed.
				if(0==avscore-a_score){
					viewHolder.tv_score.setText(""+a_score);
				}else{
					viewHolder.tv_score.setText(""+avscore);
				}
			}
		}else{
			viewHolder.tv_score.setText(R.string.noauthority);
		}

		// Fav 1 shows the star and fav 0 hides it; any other value keeps the visibility left from
		// the recycled row.
		if(entity.getFav() == 1){
			viewHolder.star.setVisibility(View.VISIBLE);
		}else if(entity.getFav() == 0){
			viewHolder.star.setVisibility(View.GONE);
		}

		//文字显示
		TextView textView = viewHolder.tv_num;
		// Position 0 shows 1, position 1 shows 2, and so on. The colour branch below singles out
		// positions 0, 1 and 2.
		textView.setText(""+(position+1));
		if(position==0){
			textView.setTextColor(Color.parseColor("#e41d3c"));
		}else if(position==1){
			textView.setTextColor(Color.parseColor("#ff9f24"));
		}else if(position==2){
			textView.setTextColor(Color.parseColor("#e9e842"));
		}else{
			textView.setTextColor(Color.parseColor("#e5e5e5"));
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView tv_shopname;
		private TextView tv_area;
		private TextView tv_tel;
		private TextView tv_score;
		private TextView tv_num;
		private ImageView star;
	}
}
