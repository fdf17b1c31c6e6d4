/*
 * Adapts PosiBean.ResultBean entries into rows that show each preset name and, when delete mode is
 * on, a delete icon. Tapping that icon calls the registered OnItemDelClickListener with the row
 * position, so the caller can remove the entry and refresh. setDeleteA toggles the mode and
 * redraws at once.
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
import com.telrano.kandianbao.bean.PosiBean;

import java.util.List;

public class PosiAdapter extends BaseAdapter {
	private String TAG = getClass().getSimpleName();
	private Context mContext;
	private List<PosiBean.ResultBean> datas;
	/**
	 * True shows the delete icon on every row; false hides it on every row.
	 */
	private boolean deleteA;

	public PosiAdapter(Context mContext,List<PosiBean.ResultBean> datas,boolean delete) {
		this.mContext = mContext;
		this.datas = datas;
		this.deleteA = delete;
	}
	public boolean isDeleteA() {
		return deleteA;
	}
	public void setDeleteA(boolean deleteA) {
		this.deleteA = deleteA;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// The list must be non-null, since its size is read directly.
		return datas.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder ;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_posi, null);
			holder.iv_ca = (ImageView) convertView.findViewById(R.id.iv_ca_item);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item);
			holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(datas.get(position).getPresetName());

		if(deleteA){
			holder.iv_del.setVisibility(View.VISIBLE);
		}else{
			holder.iv_del.setVisibility(View.GONE);
		}
		// The listener is called without a null check, so setOnItemDelClickListener must run
		// before any delete icon can be tapped. The position is the one bound in this getView
		// call, and it is renewed each time a recycled view is rebound.
		holder.iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                mOnItemDelClickListener.onItemDelClick(v,position);
			}
		});

		return convertView;
	}
    public interface OnItemDelClickListener {
        void onItemDelClick(View view, int position);
    }
    private OnItemDelClickListener mOnItemDelClickListener = null;
    public void setOnItemDelClickListener(OnItemDelClickListener mOnItemDelClickListener) {
        this.mOnItemDelClickListener = mOnItemDelClickListener;
    }
	class ViewHolder {
		private ImageView iv_ca;
		private TextView tv_name;
		private ImageView iv_del;
	}

}
