/*
 * Lists a series of values with time labels, newest first. Row position p shows entry size-1-p of
 * both lists, so the two lists must be index-aligned and the time list at least as long. Each row
 * shows the label, the value and a change percentage. In Chinese the label is shown raw and the
 * value is cut into 万 units by slicing its digit string; otherwise StringUtil formats both. The
 * change compares each entry with the one before it in the lists and is coloured red for a rise
 * and green for a fall. flag, flag2 and po, set through the constructor or setters, pick which row
 * gets the highlight background. A change takes effect only when rows are bound again.
 */
package com.telrano.kandianbao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.Timeline2_Bean;
import com.telrano.kandianbao.bean.Value2_Bean;
import com.telrano.kandianbao.util.LanUtil;
import com.telrano.kandianbao.util.StringUtil;

import java.math.BigDecimal;
import java.util.List;

/**
 * 商业数据的详情页面的底下数据显示的列表适配器
 */

public class BusinessDetailsTwoAdapter extends BaseAdapter{
	private String TAG=this.getClass().getSimpleName();
	private Context mContext;
	private List<Value2_Bean> listtvalue;//value2的值
	private List<Timeline2_Bean> listtime;//日份，周份，月份，年份
	/**
	 * Codes "7", "3", "19" and "10" take the second formatting branch, described by the comment
	 * there as amounts in 元. This field must be non-null, because getView calls equals on it.
	 */
	private String datatype;
	/**
	 * When false, the top row is highlighted. When true, row po is highlighted, but only if flag2
	 * is also true.
	 */
	private boolean flag=false;
	private boolean flag2=false;
	/**
	 * Compared with the row position, not with the reversed data index.
	 */
	private int po;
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
	public BusinessDetailsTwoAdapter(Context mContext,
									 List<Value2_Bean> listtvalue, List<Timeline2_Bean> listtime, boolean flag, int pos,String datatype) {
		super();
		this.mContext = mContext;
		this.flag=flag;
		this.datatype=datatype;
		flag2=flag;
		this.po=pos;
		this.listtvalue = listtvalue;
		this.listtime = listtime;
	}
	@Override
	public int getCount() {
		return listtvalue.size();
	}

	@Override
	public Object getItem(int position) {
		return listtvalue.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	class ViewHolder{
		private TextView mTime;
		private TextView mNumber;
		private TextView mBaifenbi;
		private LinearLayout mLayout;
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.details_two_listview_item, null);
			holder.mTime=(TextView) convertView.findViewById(R.id.shangye_details_huanbi_time_text);

			holder.mNumber=(TextView) convertView.findViewById(R.id.shangye_details_huanbi_data_text);
			holder.mBaifenbi=(TextView) convertView.findViewById(R.id.shangye_details_huanbi_baifenbi_text);

			holder.mLayout=(LinearLayout) convertView.findViewById(R.id.shangye_details_huanbi_linear);

			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}


		//给holder赋值
		/*
		 * 设置满足五位数的时候，就精确到小数点两位数并且保证其他的位数为正常
		 */
		int size=listtvalue.size();
		// Reversed lookup: with size 5, position 0 reads index 4 and position 4 reads index 0.
		Value2_Bean value2_bean = listtvalue.get(size-1-position);
		double value=value2_bean.getValue2();

		if( (datatype.equals("7") || datatype.equals("3") || datatype.equals("19") || datatype.equals("10")) == false ) { //排除掉以元表示的几个
			if( LanUtil.isChinese(mContext) == true ) {
				// Five-digit values: a is the 万 digit, and b, c, d are the next three digits. For
				// 12345.0, a=1, b=2, c=3, d=4, and 1.234 rounds HALF_UP to "1.23万". For 30000.0 it
				// prints "3万".
				if (9999.0 < value && value < 99999.0) {
					String mvalue = String.valueOf(value);

					String a = mvalue.substring(0, 1);
					String b = mvalue.substring(1, 2);
					String c = mvalue.substring(2, 3);
					String d = mvalue.substring(3, 4);
					//判断位数精确度的问题
					if (b.equals("0") && c.equals("0") && d.equals("0")) {
						holder.mNumber.setText("" + a + "万");
					} else {
						// When b and c are 9 and d is 0, it rounds up to a+1, so 19900.0 shows
						// "2万". Other values starting with 9 go through BigDecimal, so 19950.0
						// gives 1.995, which prints "2.00万".
						if (b.equals("9")) {
							if (c.equals("9") && d.equals("0")) {
								int mint = Integer.parseInt(a);
								int mbig = mint + 1;
								holder.mNumber.setText("" + mbig + "万");
							} else {
								BigDecimal decimal = new BigDecimal(a + "." + b + c + d).setScale(2, BigDecimal.ROUND_HALF_UP);
								holder.mNumber.setText("" + decimal + "万");
							}
						} else {
							BigDecimal decimal = new BigDecimal(a + "." + b + c + d).setScale(2, BigDecimal.ROUND_HALF_UP);
							holder.mNumber.setText("" + decimal + "万");
						}
					}

				} else if (99999.0 < value && value < 999999.0) {
					String mvalue = String.valueOf(value);

					String a = mvalue.substring(0, 2);
					String b = mvalue.substring(2, 3);
					String c = mvalue.substring(3, 4);
					String d = mvalue.substring(4, 5);
					if (b.equals("0") && c.equals("0") && d.equals("0")) {
						holder.mNumber.setText("" + a + "万");
					} else {
						if (b.equals("9")) {
							int mint = Integer.parseInt(d);
							if (c.equals("9")&&mint>=5) {
								int mintA = Integer.parseInt(a);
								int mbig = mintA + 1;
								holder.mNumber.setText("" + mbig + "万");
							} else {
								BigDecimal decimal = new BigDecimal(a + "." + b + c + d).setScale(2, BigDecimal.ROUND_HALF_UP);
								holder.mNumber.setText("" + decimal + "万");
							}
						} else {
							BigDecimal decimal = new BigDecimal(a + "." + b + c + d).setScale(2, BigDecimal.ROUND_HALF_UP);
							holder.mNumber.setText("" + decimal + "万");
						}
					}
				} else if (999999.0 < value && value < 9999999.0) {
					String mvalue = String.valueOf(value);

					String a = mvalue.substring(0, 3);
					String b = mvalue.substring(3, 4);
					String c = mvalue.substring(4, 5);
					String d = mvalue.substring(5, 6);
					if (b.equals("0") && c.equals("0") && d.equals("0")) {
						holder.mNumber.setText("" + a + "万");
					} else {
						if (b.equals("9")) {
							if (c.equals("5") || c.equals("6") || c.equals("7") || c.equals("8") || (c.equals("9") && d.equals("0"))) {
								int mint = Integer.parseInt(a);
								int mbig = mint + 1;
								holder.mNumber.setText("" + mbig + "万");
							} else {
								BigDecimal decimal = new BigDecimal(a + "." + b + c + d).setScale(2, BigDecimal.ROUND_HALF_UP);
								holder.mNumber.setText("" + decimal + "万");
							}
						} else {
							BigDecimal decimal = new BigDecimal(a + "." + b + c + d).setScale(2, BigDecimal.ROUND_HALF_UP);
							holder.mNumber.setText("" + decimal + "万");
						}
					}
				} else if (9999999.0 < value) {
					String mvalue = String.valueOf(value);

					if( mvalue.contains("E") == true ){
						BigDecimal m2  = new BigDecimal(value);
						mvalue = m2.toPlainString();
					}

					// k is the digit count of the integer part, so a takes all but its last four
					// digits. For 123456789, k=9, a="12345", and b, c, d = 6, 7, 8, which prints
					// "12345.68万".
					int k = mvalue.indexOf('.') < 0 ? mvalue.length() : mvalue.indexOf('.');
					String a = mvalue.substring(0, k - 4);
					String b = mvalue.substring(k - 4, k - 3);
					String c = mvalue.substring(k - 3, k - 2);
					String d = mvalue.substring(k - 2, k - 1);
					if (b.equals("0") && c.equals("0") && d.equals("0")) {
						holder.mNumber.setText("" + a + "万");
					} else {
						if (b.equals("9")) {
							if (c.equals("5") || c.equals("6") || c.equals("7") || c.equals("8") || (c.equals("9") && d.equals("0"))) {
								long mint = Long.parseLong(a);
								long mbig = mint + 1;
								holder.mNumber.setText("" + mbig + "万");
							} else {
								BigDecimal decimal = new BigDecimal(a + "." + b + c + d).setScale(2, BigDecimal.ROUND_HALF_UP);
								holder.mNumber.setText("" + decimal + "万");
							}
						} else {
							BigDecimal decimal = new BigDecimal(a + "." + b + c + d).setScale(2, BigDecimal.ROUND_HALF_UP);
							holder.mNumber.setText("" + decimal + "万");
						}
					}
				} else {
					holder.mNumber.setText("" + value);
				}
			}else {
				holder.mNumber.setText( StringUtil.formmartToStringEn( value2_bean.getValue2() ) );
			}
		}else { //如果是以元表示的 几个按中文的处理方式处理,如果是英文则按英文的数字处理
			if( LanUtil.isChinese( mContext ) == true ){
				//如果是位数小于等于四位数
				if(0.0<value && value<9999.0){
					if( value2_bean.getValue2()==(float)value){
						holder.mNumber.setText(""+value);
					}else{
						holder.mNumber.setText(""+value2_bean.getValue2());
					}
				}else if(value==9999.0){
					if( value2_bean.getValue2()==(float)value){
						holder.mNumber.setText(""+value);
					}else{
						holder.mNumber.setText(""+value2_bean.getValue2());
					}
				}else if(value==0){
					if( value2_bean.getValue2()==(float)value){
						holder.mNumber.setText(""+value);
					}else{
						holder.mNumber.setText(""+value2_bean.getValue2());
					}
				}else if(9999.0<value && value<99999.0){
					String mvalue=String.valueOf(value);

					String a=mvalue.substring(0, 1);
					String b=mvalue.substring(1, 2);
					String c=mvalue.substring(2, 3);
					String d=mvalue.substring(3, 4);
					if(b.equals("0") && c.equals("0") && d.equals("0")){
						holder.mNumber.setText(""+a+"万");
					}else{
						BigDecimal decimal=new BigDecimal(a+"."+b+c+d).setScale(2, BigDecimal.ROUND_HALF_UP);
						holder.mNumber.setText(""+decimal+"万");
					}
				}else if(99999.0<value && value<999999.0){ //99999到999999万的
					String mvalue=String.valueOf(value);

					String a=mvalue.substring(0, 2);
					String b=mvalue.substring(2,3);
					String c=mvalue.substring(3,4);
					String d=mvalue.substring(4,5);
					if(b.equals("0") && c.equals("0") && d.equals("0")){
						holder.mNumber.setText(""+a+"万");
					}else{
						BigDecimal decimal=new BigDecimal(a+"."+b+c+d).setScale(2, BigDecimal.ROUND_HALF_UP);
						holder.mNumber.setText(""+decimal+"万");
					}
				}else if(999999.0<value && value<9999999.0){
					String mvalue=String.valueOf(value);

					String a=mvalue.substring(0, 3);
					String b=mvalue.substring(3, 4);
					String c=mvalue.substring(4, 5);
					String d=mvalue.substring(5, 6);
					if(b.equals("0") && c.equals("0") && d.equals("0")){
						holder.mNumber.setText(""+a+"万");
					}else{
						BigDecimal decimal=new BigDecimal(a+"."+b+c+d).setScale(2, BigDecimal.ROUND_HALF_UP);
						holder.mNumber.setText(""+decimal+"万");
					}
				}else if(9999999.0<value){
					String mvalue=String.valueOf(value);

					if( mvalue.contains("E") == true ){
						BigDecimal m2 = new BigDecimal(value);
						mvalue = m2.toPlainString();
					}

					int k=mvalue.indexOf('.')<0 ? mvalue.length() : mvalue.indexOf('.');
					String a=mvalue.substring(0, k-4);
					String b=mvalue.substring(k-4, k-3);
					String c=mvalue.substring(k-3, k-2);
					String d=mvalue.substring(k-2, k-1);
					if(b.equals("0") && c.equals("0") && d.equals("0")){
						holder.mNumber.setText(""+a+"万");
					}else{
						BigDecimal decimal=new BigDecimal(a+"."+b+c+d).setScale(2, BigDecimal.ROUND_HALF_UP);
						holder.mNumber.setText(""+decimal+"万");
					}
				}else{
					holder.mNumber.setText(""+value);
				}
			}else {
				holder.mNumber.setText(StringUtil.formmartToStringEn(value2_bean.getValue2()));
			}
		}

		// The time label comes from the same reversed index, so it always matches the value shown
		// in this row.
		Timeline2_Bean time2_bean = listtime.get(size-1-position);
		
		if( LanUtil.isChinese(mContext) == true ){
			holder.mTime.setText(time2_bean.getTimeline2());
		}else{
			holder.mTime.setText( StringUtil.formWeek(time2_bean.getTimeline2()) );
		}
		
		/***
		 * 当完全都出现为0的时候，就显示为--
		 */
		
		if( size-1-position == 0 ){ //第一个的时候，比较值的变化量;
			holder.mBaifenbi.setText("--");
			holder.mBaifenbi.setTextColor(Color.parseColor("#020202"));
			holder.mBaifenbi.setBackgroundColor(Color.parseColor("#ffffff"));
		}else if(position==0){ //当是第一行的时候
			holder.mBaifenbi.setText("--");
			holder.mBaifenbi.setTextColor(Color.parseColor("#020202"));
			holder.mBaifenbi.setBackgroundColor(Color.parseColor("#ffffff"));
		}else{
			//求值的变化量
			double bianhualiang=0.0;
			double baifenbi=0.0;
			// Index size-2-position is the entry one step earlier in the lists, which is the row
			// displayed just below.
			Value2_Bean value2_bean2=listtvalue.get(size-1-1-position);//第二个值
			if(value2_bean.getValue2()==0 && value2_bean2.getValue2()==0){
				holder.mBaifenbi.setText("--");
				holder.mBaifenbi.setTextColor(Color.parseColor("#020202"));
				holder.mBaifenbi.setBackgroundColor(Color.parseColor("#ffffff"));
			}else{
				// A zero makes the ratio undefined, so fixed badges are used: a current zero shows
				// -100% in green, and a previous zero shows 100% in red.
				if(value2_bean.getValue2()==0){
					//第一个数字是0的化
					holder.mBaifenbi.setBackgroundResource(R.drawable.green);
					holder.mBaifenbi.setText("-100%");
					holder.mBaifenbi.setTextColor(Color.parseColor("#ffffff"));
				}else if(value2_bean2.getValue2()==0){
					//当上面的数字是0的化
					holder.mBaifenbi.setBackgroundResource(R.drawable.red);
					holder.mBaifenbi.setText("100%");
					holder.mBaifenbi.setTextColor(Color.parseColor("#ffffff"));
				}else{
					bianhualiang=value2_bean.getValue2()-value2_bean2.getValue2();
					if(bianhualiang==0){
						holder.mBaifenbi.setText("--");
						holder.mBaifenbi.setTextColor(Color.parseColor("#020202"));
						holder.mBaifenbi.setBackgroundColor(Color.parseColor("#ffffff"));
					}else{
						// The change is a percentage of the earlier value. For example, going from
						// 200 to 250 gives 50/200*100 = 25.00, shown as "25.00%" in red.
						baifenbi=bianhualiang/value2_bean2.getValue2()*100;
						System.out.println(baifenbi);
						if(baifenbi>0){
							holder.mBaifenbi.setBackgroundResource(R.drawable.red);
							//+也要截取前几位
							String mnum=String.format("%.2f", baifenbi);
							// Long strings drop their decimals: "1234.56" becomes "1234%".
							if(mnum.length()>=7){
								String a=mnum.substring(0, mnum.length()-3);
								holder.mBaifenbi.setText(""+a+"%");
								holder.mBaifenbi.setTextColor(Color.parseColor("#ffffff"));
							}else{
								holder.mBaifenbi.setText(""+mnum+"%");
								holder.mBaifenbi.setTextColor(Color.parseColor("#ffffff"));
							}
						}else{
							holder.mBaifenbi.setBackgroundResource(R.drawable.green);
							String mnum=String.format("%.2f", baifenbi);
							// Only strings exactly seven characters long, such as "-123.45", lose
							// the ".45" and show "-123%".
							if(mnum.length()==7){
								String a=mnum.substring(0, mnum.length()-3);
								holder.mBaifenbi.setText(""+a+"%");
								holder.mBaifenbi.setTextColor(Color.parseColor("#ffffff"));
							}else{
								holder.mBaifenbi.setText(""+mnum+"%");
								holder.mBaifenbi.setTextColor(Color.parseColor("#ffffff"));
							}
						}
					}
				}
			}
		}

		
		//利用Flag判断点中了的时候，设置时间以及数据现在背景颜色要变化
		if(flag==false){
			if(position==0){
				holder.mLayout.setBackgroundColor(mContext.getResources().getColor( R.color.list_item_bg ) );
				if (holder.mBaifenbi.getText().equals("--") || holder.mBaifenbi.getText().equals("")  ) {
					holder.mBaifenbi.setBackgroundColor( mContext.getResources().getColor( R.color.list_item_bg ) );
				}
			}else{
				holder.mLayout.setBackgroundColor(mContext.getResources().getColor( R.color.white ) );
			}
		}else{
			if( position == 0){
				// In flag mode the top row is always white, and the only highlight is row po.
				holder.mLayout.setBackgroundColor(mContext.getResources().getColor( R.color.white ) );
			}else{
				if( flag2 == true && position == po ){
					holder.mLayout.setBackgroundColor(mContext.getResources().getColor( R.color.list_item_bg ) );
					if (holder.mBaifenbi.getText().equals("--") || holder.mBaifenbi.getText().equals("")  ) {
						holder.mBaifenbi.setBackgroundColor( mContext.getResources().getColor( R.color.list_item_bg ) );
					}
				}else{
					holder.mLayout.setBackgroundColor(mContext.getResources().getColor( R.color.white ) );
				}
			}
		}
		return convertView;
	}
	public boolean isFlag2() {
		return flag2;
	}
	public void setFlag2(boolean flag2) {
		this.flag2 = flag2;
	}
}
