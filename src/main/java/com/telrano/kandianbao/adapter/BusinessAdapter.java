/*
 * Shows a ranked list of shops, one row per Homepage_item_entity, with three metric columns.
 * getView reuses rows through a ViewHolder stored in the row tag. It then fills each column from
 * the entity, using the logged-in user's root codes and the LanUtil language check. The column
 * picked by `what` is highlighted, the first three ranks get their own colours, and a star follows
 * the fav flag. The list is kept by reference, so getCount and getView always read its current
 * contents.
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

public class BusinessAdapter extends BaseAdapter {

	private Context mContext;
	private List<Homepage_item_entity> list;
	/**
	 * Selects the highlighted column: 1, 2 or 3. Any other value sets no colours, so a recycled
	 * row keeps whatever colours it had before.
	 */
	private int what;

	public BusinessAdapter(Context mContext,
							 List<Homepage_item_entity> list, int what) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.what = what;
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
		// The row position doubles as the id, because entries carry no id of their own here.
		return position;
	}

	/**
	 * Caches the child views of one inflated row, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		private TextView shop_num;
		private ImageView imgStar;
		private TextView shopName;
		private TextView item1;
		private TextView item2;
		private TextView item3;
		private TextView tv1,tv2,tv3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.business_listview_item, null);
			holder.shopName = (TextView) convertView.findViewById(R.id.shopname);
			holder.item1 = (TextView) convertView.findViewById(R.id.list_item1);
			holder.item2 = (TextView) convertView.findViewById(R.id.list_item2);
			holder.item3 = (TextView) convertView.findViewById(R.id.list_item3);

			holder.imgStar = (ImageView) convertView.findViewById(R.id.imgstars);
			holder.shop_num = (TextView) convertView
					.findViewById(R.id.business_num);
			holder.tv1=(TextView)convertView.findViewById(R.id.kl);
			holder.tv2=(TextView)convertView.findViewById(R.id.sl);
			holder.tv3=(TextView)convertView.findViewById(R.id.td);
			// The holder must be stored in the tag here, because the else branch reads it back
			// when Android passes in a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Homepage_item_entity item = list.get(position);
		holder.shopName.setText(item.getShopName());
		// Read again for every row. Code "1" unlocks the first column and "2" unlocks the second.
		List<String> root = Login_singleton.getInfo().getEntity().getRoot();
		if( root.contains("1") == true ){
			int item1 = item.getItem1_value();
			if( LanUtil.isChinese(mContext) == true ) {
				// Chinese scaling, for example: 250000000 gives "2.50亿人", 5000000 gives
				// 5000000/10000 = "500.00万人", 25000 gives "2.50万人", and 9000 gives "9000人".
				if( item1 > 100000000 ){
					holder.item1.setText( String.format("%.2f", item1 / 100000000.0f) + "亿人"  );
				}else if( item1 > 1000000 ){
					holder.item1.setText( String.format("%.2f", item1 / 10000.0f) + "万人"  );
				}else if( item1 > 10000 ){
					holder.item1.setText( String.format("%.2f", item1 / 10000.0f ) + "万人" );
				}else {
					holder.item1.setText( item1 + "人" );
				}
			}else {
				// Non-Chinese scaling by thousands, for example 2500000 gives "2.50" followed by
				// the million string. Exactly 1000 is not above 1000, so it prints "1000visit".
				if( item1 > 1000000000 ){
					holder.item1.setText( String.format("%.2f", item1 / 1000000000.0f) + mContext.getString(R.string.billion));
				}else if( item1 > 1000000 ){
					holder.item1.setText( String.format("%.2f", item1 / 1000000.0f) + mContext.getString(R.string.million) );
				}else if( item1 > 1000 ){
					holder.item1.setText( String.format("%.2f", item1 / 1000.0f ) + mContext.getString(R.string.thousand) );
				}else {
					holder.item1.setText( item1 + "visit");
				}
			}
		}else {
			holder.item1.setText( R.string.noright );
		}

		// The same thresholds as the first column, with currency suffixes: 元 in Chinese, and "$"
		// after the scale word otherwise.
		if( root.contains("2") == true ){
			int item2 = item.getItem2_value();
			if( LanUtil.isChinese(mContext) == true ) {
				if( item2 > 100000000 ){
					holder.item2.setText( String.format("%.2f", item2 / 100000000.0f) + "亿元"  );
				}else if( item2 > 1000000 ){
					holder.item2.setText( String.format("%.2f", item2 / 10000.0f) + "万元"  );
				}else if( item2 > 10000 ){
					holder.item2.setText( String.format("%.2f", item2 / 10000.0f ) + "万元" );
				}else {
					holder.item2.setText( item2 + "元" );
				}
			}else {
				if( item2 > 1000000000 ){
					holder.item2.setText( String.format("%.2f", item2 / 1000000000.0f) + mContext.getString(R.string.billion) + "$");
				}else if( item2 > 1000000 ){
					holder.item2.setText( String.format("%.2f", item2 / 1000000.0f) + mContext.getString(R.string.million) + "$" );
				}else if( item2 > 1000 ){
					holder.item2.setText( String.format("%.2f", item2 / 1000.0f ) + mContext.getString(R.string.thousand) + "$" );
				}else {
					holder.item2.setText( item2 + "$");
				}
			}
		}else {
			holder.item2.setText( R.string.noright );
		}

		// The third column needs both codes, so a user holding only one of them sees the no-right
		// text here.
		if( root.contains("1") == true && root.contains("2") == true ){
			double item3 = item.getItem3_value();
			holder.item3.setText( item3 + "%" );
		}else {
			holder.item3.setText( R.string.noright );
		}

		// Each branch colours all three label/value pairs, so a recycled row never keeps a
		// previous highlight.
		if (what == 1) {
			holder.tv1.setTextColor(Color.parseColor("#56bad9"));
			holder.item1.setTextColor(Color.parseColor("#56bad9"));

			holder.tv2.setTextColor(Color.parseColor("#666666"));
			holder.item2.setTextColor(Color.parseColor("#666666"));

			holder.tv3.setTextColor(Color.parseColor("#666666"));
			holder.item3.setTextColor(Color.parseColor("#666666"));
		} else if (what == 2) {
			holder.tv2.setTextColor(Color.parseColor("#56bad9"));
			holder.item2.setTextColor(Color.parseColor("#56bad9"));

			holder.tv1.setTextColor(Color.parseColor("#666666"));
			holder.item1.setTextColor(Color.parseColor("#666666"));

			holder.tv3.setTextColor(Color.parseColor("#666666"));
			holder.item3.setTextColor(Color.parseColor("#666666"));
		} else if (what == 3) {
			holder.tv3.setTextColor(Color.parseColor("#56bad9"));
			holder.item3.setTextColor(Color.parseColor("#56bad9"));

			holder.tv2.setTextColor(Color.parseColor("#666666"));
			holder.item2.setTextColor(Color.parseColor("#666666"));

			holder.tv1.setTextColor(Color.parseColor("#666666"));
			holder.item1.setTextColor(Color.parseColor("#666666"));
		}

		// The rank is 1-based, so position 0 shows "1".
		holder.shop_num.setText("" + (position + 1));
		// Only the top three ranks get distinct colours; every later rank shares one grey.
		if (position == 0) {
			holder.shop_num.setTextColor(Color.parseColor("#e41d3c"));
		} else if (position == 1) {
			holder.shop_num.setTextColor(Color.parseColor("#ff9f24"));
		} else if (position == 2) {
			holder.shop_num.setTextColor(Color.parseColor("#e9e842"));
		} else {
			holder.shop_num.setTextColor(Color.parseColor("#e5e5e5"));
		}
		int fav = item.getFav();
		// A fav value other than 0 or 1 leaves the star exactly as the recycled row had it.
		if (fav == 1) {
			holder.imgStar.setVisibility(View.VISIBLE);
		} else if (fav == 0) {
			holder.imgStar.setVisibility(View.GONE);
		}
		return convertView;
	}
}
