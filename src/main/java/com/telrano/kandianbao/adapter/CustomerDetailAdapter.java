/*
 * Shows a time series as list rows, each with a time label, a total and two split values shown in
 * the man and woman fields. Row 0 reads the last entry of the lists. The timeline list and the
 * three value lists are read at the same index, so each value list needs at least as many entries
 * as list_time. The highlighted background is chosen from flag, flag2 and po, which callers change
 * through setters before refreshing the list themselves.
 */
package com.telrano.kandianbao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.Timeline1_Bean;
import com.telrano.kandianbao.bean.Value1_Bean;
import com.telrano.kandianbao.util.LanUtil;
import com.telrano.kandianbao.util.StringUtil;

import java.util.List;

public class CustomerDetailAdapter extends BaseAdapter {

	private List<Timeline1_Bean> list_time;
	private List<Value1_Bean> valuelist1;
	private List<Value1_Bean> valuelist11;
	private List<Value1_Bean> valuelist12;
	/**
	 * With flag false, only row 0 is highlighted. With flag true, row 0 is plain and the highlight
	 * moves to row po, shown only while flag2 is also true.
	 */
	private boolean flag=false;
	private boolean flag2=false;
	/**
	 * The row position to highlight in flag mode, set from the constructor's position argument or
	 * setPo.
	 */
	private int po;

	private Context mContext;
	class ViewHolder {
		private TextView mTime, mData;
		private TextView man,woman;
		private LinearLayout mLayout;
	}

	public CustomerDetailAdapter (Context mContext, List<Timeline1_Bean> list_time,
			List<Value1_Bean> valuelist1, List<Value1_Bean> valuelist11, List<Value1_Bean> valuelist12,boolean flag,int position) {
		this.mContext = mContext;
		this.list_time = list_time;
		this.valuelist1=valuelist1;
		this.valuelist11=valuelist11;
		this.valuelist12=valuelist12;
		this.flag=flag;
		this.po=position;
	}


	public int getPo() {
		return po;
	}

	public void setPo(int po) {
		this.po = po;
	}

	public boolean isFlag() {
		return flag;
	}


	public void setFlag(boolean flag) {
		this.flag = flag;
	}



	@Override
	public int getCount () {
		return list_time.size();
	}

	@Override
	public Object getItem (int position) {
		return list_time.get(position);
	}

	@Override
	public long getItemId (int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView (int position, View convertView, ViewGroup parent) {

		// rows are shown in reverse order of the lists
		int size=list_time.size()-(position+1);
		ViewHolder holder = null;
		// A row is inflated and its five views cached in the tag only when there is no recycled
		// view to reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.customer_detail_listview_item, null);
			holder.mTime = (TextView)convertView.findViewById(R.id.customer_item_time_text);
			holder.mData = (TextView)convertView.findViewById(R.id.customer_item_data_text);
			holder.man= (TextView) convertView.findViewById(R.id.customer_item_man_text);
			holder.woman= (TextView) convertView.findViewById(R.id.customer_item_woman_text);
			holder.mLayout=(LinearLayout) convertView.findViewById(R.id.customer_detail_listitem_linear);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}


		list_time.get(size).getTimeline1();
		// size is the reversed index: with 7 entries, position 0 reads index 6 and position 6
		// reads index 0. In non-Chinese locales the label is passed through StringUtil.formWeek
		// instead of being shown as is.
		if(LanUtil.isChinese(mContext))
		{
			holder.mTime.setText(list_time.get(size).getTimeline1());
		}else{
			holder.mTime.setText(StringUtil.formWeek(list_time.get(size).getTimeline1()));
		}

		int value1=(int) valuelist1.get(size).getValue1();
		// In Chinese, values above 100,000,000 are divided by 100,000,000 with 亿 appended, and
		// values above 10,000 are divided by 10,000 with 万 appended. So 25,000 shows 2.50万 and
		// 3,000,000 shows 300.00万. Other locales use StringUtil.formmartToString.
		if(LanUtil.isChinese(mContext))
		{
			if(value1>100000000){
				holder.mData.setText(String.format("%.2f", ((double) value1/100000000))+"亿");
			}else if(value1>1000000){
				holder.mData.setText(String.format("%.2f", ((double) value1/10000))+"万");
			}else{
				if(value1>10000){
					holder.mData.setText(String.format("%.2f", ((double) value1/10000))+"万");
				}else{
					holder.mData.setText(value1+"");
				}
			}
		}else{
			holder.mData.setText(StringUtil.formmartToString(value1));
		}


		int value11=(int) valuelist11.get(size).getValue1();

		// The man and woman values use the same ladder as the total.
		if(LanUtil.isChinese(mContext))
		{
			if(value11>100000000){
				holder.man.setText(String.format("%.2f", ((double) value11/100000000))+"亿");
			}else if(value11>1000000){
				holder.man.setText(String.format("%.2f", ((double) value11/10000))+"万");
			}else{
				if(value11>10000){
					holder.man.setText(String.format("%.2f", ((double) value11/10000))+"万");
				}else{
					holder.man.setText(value11+"");
				}
			}
		}else{
			holder.man.setText(StringUtil.formmartToString(value11));
		}

		int value12=(int) valuelist12.get(size).getValue1();
		if(LanUtil.isChinese(mContext))
		{
			if(value12>100000000){
				holder.woman.setText(String.format("%.2f", ((double) value12/100000000))+"亿");
			}else if(value12>1000000){
				holder.woman.setText(String.format("%.2f", ((double) value12/10000))+"万");
			}else{
				if(value12>10000){
					holder.woman.setText(String.format("%.2f", ((double) value12/10000))+"万");
				}else{
					holder.woman.setText(value12+"");
				}
			}
		}else{
			holder.woman.setText(StringUtil.formmartToString(value12));
		}

		// Every path sets a background, so recycled rows never keep a stale highlight.
		if(flag==false){

			if(position==0){
				holder.mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_bg));
			}else{
				holder.mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			}
		}else{
			if(position==0){
				holder.mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			}else{
				// po is compared with the row position, not the reversed list index, so it names a
				// row as seen on screen.
				if(flag2==true&&position==po){
					holder.mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_bg));
				}else{
					holder.mLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				}
			}

		}

		return convertView;
	}
	public boolean isFlag2() {
		return flag2;
	}
	/**
	 * Turning flag2 off leaves every row white in flag mode, because row 0 is white there too.
	 */
	public void setFlag2(boolean flag2) {
		this.flag2 = flag2;
	}

}
