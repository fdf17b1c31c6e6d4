/*
 * Lists knowledge entries with title, sender, publish time and description. The publish time
 * arrives as a string of seconds and is shown as a local date and time. A sender given as the
 * literal string "null" shows as a blank name after the label.
 */
package com.telrano.kandianbao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.Knowledge_entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class KnowledgeAdapter extends BaseAdapter {
	private Context mContext;
	private List<Knowledge_entity> mList;
	public KnowledgeAdapter(Context mContext,List<Knowledge_entity>mList){
		this.mContext=mContext;
		this.mList=mList;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SimpleDateFormat")
	@Override

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		View retval=null;
		if (convertView==null) {
			hoder=new ViewHoder();
			retval=LayoutInflater.from(mContext).inflate(R.layout.knowledge_list_item, null);
			hoder.mTitle=(TextView) retval.findViewById(R.id.knowledge_title_text);
			hoder.mAthor=(TextView) retval.findViewById(R.id.knowledge_author_text);
			hoder.mTime=(TextView) retval.findViewById(R.id.knowledge_time_text);
			hoder.mDescription=(TextView) retval.findViewById(R.id.knowledge_description_text);
			retval.setTag(hoder);
		}else{
			retval=convertView;
			hoder=(ViewHoder)retval.getTag();
		}

		for (int i = 0; i < mList.size(); i++) {
			System.out.println(mList.get(i).getTitle());
		}

		Knowledge_entity knowledge_entity=mList.get(position);
		hoder.mTitle.setText(knowledge_entity.getTitle());
		// Compares against the text "null", not a null reference, so getOperator_name must return
		// a non-null string.
		if (knowledge_entity.getOperator_name().equals("null")) {
			hoder.mAthor.setText("发送人："+ "");
		}else {
			hoder.mAthor.setText("发送人："+knowledge_entity.getOperator_name());
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
		// Long.valueOf throws NumberFormatException if publish_time is not a whole number.
		Long timeStamp=Long.valueOf(knowledge_entity.getPublish_time());
		// The value is in seconds, so it is multiplied by 1000 for Date, which expects
		// milliseconds: "1" becomes 1000 ms. The result is formatted in the device's time zone.
		String dataStr = sdf.format(new Date(timeStamp*1000));
		hoder.mTime.setText(dataStr);
		// The six leading spaces indent the first line of the description.
		hoder.mDescription.setText("      "+knowledge_entity.getDescription());
		return retval;
	}
	class ViewHoder{
		private TextView mTitle;
		private TextView mAthor;
		private TextView mTime;
		private TextView mDescription;
    }

}
