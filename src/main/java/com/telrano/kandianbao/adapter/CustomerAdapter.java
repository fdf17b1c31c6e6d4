/*
 * Renders a ranked list of shops, one row per Homepage_item_entity, with three counts, a rank
 * number and a favourite star. Each count is turned into short text by a ladder of thresholds, and
 * LanUtil's Chinese-locale check picks which ladder applies. The constructor's what argument picks
 * which of the three columns is highlighted. Rows follow the list order, so the position doubles
 * as the rank shown.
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
import com.telrano.kandianbao.bean.Homepage_item_entity;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.util.LanUtil;

import java.util.List;

public class CustomerAdapter extends BaseAdapter {

	private List<Homepage_item_entity> list;
	private Context mContext;
	/**
	 * Which column to highlight: 1, 2 or 3. Any other value leaves the column colors unset in
	 * getView.
	 */
	private int what;
	class ViewHolder {
		private TextView shopName;
		private TextView item1;
		private TextView item2;
		private TextView item3;
		private ImageView imgStar;
		private TextView shop_num,tv1,tv2,tv3;
	}

	public CustomerAdapter (Context mContext, List<Homepage_item_entity> list, int what) {
		this.mContext = mContext;
		this.list = list;
		this.what=what;
	}

	@Override
	public int getCount () {
		return list.size();
	}

	@Override
	public Object getItem (int position) {
		return list.get(position);
	}

	@Override
	public long getItemId (int position) {
		return position;
	}

	@Override
	public View getView (int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// When a row is first inflated, a holder caching its ten views is stored in the tag.
		// Reused rows read the holder back.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.customer_listview_item, null);
			holder.shopName = ((TextView)convertView.findViewById(R.id.shopname));
			holder.item1 = ((TextView)convertView.findViewById(R.id.list_item1));
			holder.item2 = ((TextView)convertView.findViewById(R.id.list_item2));
			holder.item3 = ((TextView)convertView.findViewById(R.id.list_item3));
			holder.imgStar= (ImageView) convertView.findViewById(R.id.imgstars);
			holder.shop_num= (TextView) convertView.findViewById(R.id.business_num);
			holder.tv1=(TextView)convertView.findViewById(R.id.kl);
			holder.tv2=(TextView)convertView.findViewById(R.id.sl);
			holder.tv3=(TextView)convertView.findViewById(R.id.td);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		Homepage_item_entity exBean = this.list.get(position);
		holder.shopName.setText(exBean.getShopName());

		Login_singleton.getInfo().getEntity().getRoot();
		int item1 = exBean.getItem1_value();


		// The Chinese ladder steps at 100,000,000 (亿) and 10,000 (万). For example, 150,000,000
		// gives 1.50亿人, and 2,500,000 takes the second branch, which still divides by 10,000,
		// giving 250.00万人. 50,000 gives 5.00万人, and 8,000 stays 8000人.
		if(LanUtil.isChinese(mContext))
		{
			if(item1>100000000){
				holder.item1.setText(String.format("%.2f", ((float) item1/100000000))+"亿人");
			}else if(item1>1000000){
				holder.item1.setText(String.format("%.2f", ((float) item1/10000))+"万人") ;
			}else{
				if(item1>10000){
					holder.item1.setText(String.format("%.2f", ((float) item1/10000))+"万人");
				}else{
					holder.item1.setText(item1 + "人");
				}
			}
		}else
		{
			// Other locales step at a billion, a million and a thousand, using unit words from
			// string resources and then appending visit. For example, 2,500 gives 2.50 followed by
			// the thousand string and visit, and 999 gives 999visit.
			if(item1>1000000000){
				holder.item1.setText(String.format("%.2f", ((float) item1 / 1000000000))+ mContext.getString(R.string.billion) + "visit") ;
			}else if(item1>1000000){
				holder.item1.setText(String.format("%.2f", ((float) item1/1000000))+ mContext.getString(R.string.million) + "visit");
			}else{
				if(item1>1000){
					holder.item1.setText(String.format("%.2f", ((float) item1/1000))+ mContext.getString(R.string.thousand) + "visit");
				}else{
					holder.item1.setText(item1 + "visit");
				}
			}
		}

		// The second count uses the same ladder as the first, including the 10,000 divisor for
		// values above 1,000,000.
		int item2 = exBean.getItem2_value();
		if(LanUtil.isChinese(mContext))
		{
			if(item2>100000000){
				holder.item2.setText(String.format("%.2f", ((float) item2/100000000))+"亿人");
			}else if(item2>1000000){
				holder.item2.setText(String.format("%.2f", ((float) item2/10000))+"万人");
			}else{
				if(item2>10000){
					holder.item2.setText(String.format("%.2f", ((float) item2/10000))+"万人");
				}else{
					holder.item2.setText(item2 + "人");
				}
			}
		}else{
			if(item2>1000000000){
				holder.item2.setText(String.format("%.2f", ((float) item2 / 1000000000))+ mContext.getString(R.string.billion) + "visit") ;
			}else if(item2>1000000){
				holder.item2.setText(String.format("%.2f", ((float) item2/1000000))+ mContext.getString(R.string.million) + "visit");
			}else{
				if(item2>1000){
					holder.item2.setText(String.format("%.2f", ((float) item2/1000))+ mContext.getString(R.string.thousand) + "visit");
				}else{
					holder.item2.setText(item2 + "visit");
				}
			}
		}

		// Unlike the first two counts, the Chinese branch here divides values above 1,000,000 by
		// 1,000,000 and appends 百万人. So 2,500,000 shows as 2.50百万人.
		int item3 = (int)exBean.getItem3_value();
		if(LanUtil.isChinese(mContext))
		{
			if(item3>100000000){
				holder.item3.setText(String.format("%.2f",((float) item3/100000000)) + "亿人");
			}else if(item3>1000000){
				holder.item3.setText(String.format("%.2f",((float) item3/1000000)) + "百万人");
			}else{
				if(item3>10000){
					holder.item3.setText(String.format("%.2f",((float) item3/10000)) + "万人");
				}else{
					holder.item3.setText(item3 + "人");
				}
			}
		}else {
			if(item3>1000000000){
				holder.item3.setText(String.format("%.2f", ((float) item3/1000000000))+ mContext.getString(R.string.billion) + "visit") ;
			}else if(item3>1000000){
				holder.item3.setText(String.format("%.2f", ((float) item3/1000000))+ mContext.getString(R.string.million) + "visit");
			}else{
				if(item3>1000){
					holder.item3.setText(String.format("%.2f", ((float) item3/1000))+ mContext.getString(R.string.thousand) + "visit");
				}else{
					holder.item3.setText(item3 + "visit");
				}
			}
		}

		// The chosen column's label and value turn #56bad9 and the other two turn #666666. Each of
		// these three cases sets all six views, so a recycled row keeps no highlight from its
		// previous use.
		if(what==1){
			holder.tv1.setTextColor(Color.parseColor("#56bad9"));
			holder.item1.setTextColor(Color.parseColor("#56bad9"));
			holder.tv2.setTextColor(Color.parseColor("#666666"));
			holder.item2.setTextColor(Color.parseColor("#666666"));
			holder.tv3.setTextColor(Color.parseColor("#666666"));
			holder.item3.setTextColor(Color.parseColor("#666666"));
		}else if(what==2){
			holder.tv2.setTextColor(Color.parseColor("#56bad9"));
			holder.item2.setTextColor(Color.parseColor("#56bad9"));
			holder.tv1.setTextColor(Color.parseColor("#666666"));
			holder.item1.setTextColor(Color.parseColor("#666666"));
			holder.tv3.setTextColor(Color.parseColor("#666666"));
			holder.item3.setTextColor(Color.parseColor("#666666"));
		}else if(what==3){
			holder.tv3.setTextColor(Color.parseColor("#56bad9"));
			holder.item3.setTextColor(Color.parseColor("#56bad9"));
			holder.tv2.setTextColor(Color.parseColor("#666666"));
			holder.item2.setTextColor(Color.parseColor("#666666"));
			holder.tv1.setTextColor(Color.parseColor("#666666"));
			holder.item1.setTextColor(Color.parseColor("#666666"));
		}
		// The rank is one-based, so position 0 shows 1.
		holder.shop_num.setText("" + (position + 1));

		// The first three ranks get their own colors, and every later rank shares #e5e5e5. Each
		// branch sets a color, so recycled rows are always recolored.
		if(position==0){
			holder.shop_num.setTextColor(Color.parseColor("#e41d3c"));
		}else if(position==1){
			holder.shop_num.setTextColor(Color.parseColor("#ff9f24"));
		}else if(position==2){
			holder.shop_num.setTextColor(Color.parseColor("#e9e842"));
		}else {
			holder.shop_num.setTextColor(Color.parseColor("#e5e5e5"));
		}

		// A favourite flag of 1 shows the star and 0 hides it. No other value changes its
		// visibility.
		int fav=exBean.getFav();
		if(fav==1){
			holder.imgStar.setVisibility(View.VISIBLE);
		}else if(fav==0){
			holder.imgStar.setVisibility(View.GONE);
		}

		return convertView;
	}


}
