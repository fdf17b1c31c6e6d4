/*
 * Builds ranking rows from ScoresBean entries: a rank number, the shop name, the total score and
 * an up, down or unchanged icon. The public sort flag picks the numbering direction. When it is
 * true, ranks count from 1 at the top; otherwise they count down so that the last row is rank 1.
 * The top three ranks get their own text colours in either direction.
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
import com.telrano.kandianbao.bean.RankBean;

import java.util.List;

public class RankAdapter extends BaseAdapter {
	private final String TAG = getClass().getSimpleName();
	private Context context;
	private List<RankBean.ResultBean.ScoresBean> datas;
	/**
	 * Read on each getView; callers flip it and then notify the adapter so that rows renumber.
	 */
	public boolean sort = true;
	public RankAdapter(Context context,List<RankBean.ResultBean.ScoresBean> list) {
		this.context = context;
		this.datas = list;
	}
	@Override
	public int getCount() {
		return datas==null?0:datas.size();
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
	public View getView(final int posi, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_rank, null);
			holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.tv_shopname = (TextView) convertView.findViewById(R.id.tv_shopname);
			holder.tv_average = (TextView) convertView.findViewById(R.id.tv_average);
			holder.iv_change = (ImageView) convertView.findViewById(R.id.iv_change);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if(sort){
			// Ascending numbering: position 0 shows 1, and positions 0 to 2 get the first, second
			// and third colours.
			holder.tv_rank.setText(String.valueOf(posi+1));
			if(posi==0){
				holder.tv_rank.setTextColor(context.getResources().getColor(R.color.color_first));
			}else if(posi==1){
				holder.tv_rank.setTextColor(context.getResources().getColor(R.color.color_second));
			}else if(posi==2){
				holder.tv_rank.setTextColor(context.getResources().getColor(R.color.color_three));
			}else{
				holder.tv_rank.setTextColor(context.getResources().getColor(R.color.color_normal));
			}
		}else{
			// Reversed numbering: with 10 rows, position 0 shows 10 and position 9 shows 1. The
			// colour checks below pick the last three positions (9, 8, 7) as ranks 1 to 3.
			holder.tv_rank.setText(String.valueOf(datas.size()-posi));
			if(posi+1==datas.size()){
				holder.tv_rank.setTextColor(context.getResources().getColor(R.color.color_first));
			}else if(posi+2==datas.size()){
				holder.tv_rank.setTextColor(context.getResources().getColor(R.color.color_second));
			}else if(posi+3==datas.size()){
				holder.tv_rank.setTextColor(context.getResources().getColor(R.color.color_three));
			}else{
				holder.tv_rank.setTextColor(context.getResources().getColor(R.color.color_normal));
			}
		}

		holder.tv_shopname.setText(datas.get(posi).getShop_name());
		// A positive total is shown as it is; zero or less shows the noscore string instead.
		if(Integer.valueOf(datas.get(posi).getTotal())>0){
			holder.tv_average.setText(datas.get(posi).getTotal());
		}else{
			holder.tv_average.setText(R.string.noscore);
		}
		// Ranking 0, 1 and 2 select the keep, up and down icons; any other value leaves the image
		// untouched.
		if(datas.get(posi).getRanking()==0){
			holder.iv_change.setImageResource(R.drawable.icon_keep);
		}else if(datas.get(posi).getRanking()==1){
			holder.iv_change.setImageResource(R.drawable.icon_up);
		}else if(datas.get(posi).getRanking()==2){
			holder.iv_change.setImageResource(R.drawable.icon_down);
		}

		return convertView;
	}
	static class ViewHolder{
		TextView tv_rank;
		TextView tv_shopname;
		TextView tv_average;
		ImageView iv_change;
	}
}
