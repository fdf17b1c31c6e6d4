/*
 * Feeds an expandable list of shops. Each group row shows one shop with comment, favorite and
 * phone controls, and each child row shows up to two of that shop's devices side by side as
 * buttons. Both kinds of row read from the shop list given at construction. A favorite click flips
 * the shop's favorites value in that list and posts a follow or unfollow request, whose listener
 * shows a toast on success. Device buttons open a video player for type "2" devices, or a device
 * info screen for others when the user's root list contains "4".
 */
package com.telrano.kandianbao.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.RoundShop_Devices_info;
import com.telrano.kandianbao.ShopScoreActivity;
import com.telrano.kandianbao.activity.EZPlayActivity;
import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.bean.AttentionCommitBean;
import com.telrano.kandianbao.bean.DeviceBean;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bejson.JsonBean;
import com.telrano.kandianbao.fragment.RoundShop_fragment;
import com.telrano.kandianbao.parser.AttentionCommit_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.NetUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Marked Serializable so an instance can be handed where a Serializable is required. The fields
 * below are instance state shared by every row this adapter binds.
 */
public class ChildAdapter extends BaseExpandableListAdapter  implements Serializable {
	/**
	 * Used as the log tag in the unfollow response listener.
	 */
	private String TAG = this.getClass().getSimpleName();
	private Context mContext;
	/**
	 * Backing list of shops, one group per entry. It is held by reference, so favorites changes
	 * made on click are seen by whoever else holds the same list.
	 */
	private ArrayList<JsonBean.Result.Shopipcs.Shops> mDatas;
	/**
	 * Permission codes of the logged-in user, reloaded on every child bind. The non-video click
	 * opens the info screen only when this contains "4".
	 */
	private List<String> root;
	/**
	 * Shop of the last non-video button clicked, set inside the click handlers just before the
	 * intent is built.
	 */
	private JsonBean.Result.Shopipcs.Shops mDatasitem;
	/**
	 * The "refresh" preferences file and its editor, fetched on each child bind. The non-video
	 * click writes req=false through it after launching the info screen.
	 */
	private SharedPreferences share;
	private SharedPreferences.Editor edit;
	/**
	 * Reassigned from AbHttpUtil.getInstance on every follow or unfollow request.
	 */
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Position supplied at construction.
	 */
	int mPosition;

	public ChildAdapter(Context context,
						ArrayList<JsonBean.Result.Shopipcs.Shops> datas,
						int position) {
		this.mContext = context;
		this.mDatas = datas;
		this.mPosition=position;
	}

	@Override
	public int getGroupCount() {
		// A null list gives zero groups, so no rows are drawn.
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each child row holds two devices, so the count is the device count halved and rounded
		// up. For example, 5 devices give 5/2+1 = 3 rows and 4 devices give 2. A shop whose device
		// list is null has no child rows.
		if(mDatas.get(groupPosition).getIpcs()==null){
			return 0;
		}else{
			if(mDatas.get(groupPosition).getIpcs().size()%2==1){//设备数量是单数
				return mDatas.get(groupPosition).getIpcs().size()/2+1;
			}else{//设备数量是偶数
				return mDatas.get(groupPosition).getIpcs().size()/2;
			}

		}

	}

	@Override
	public Object getGroup(int groupPosition) {
		return mDatas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the shop's device list directly by childPosition.
		return mDatas.get(groupPosition).getIpcs().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are reported as unstable and the list does not rely on
		// them across data changes.
		return false;
	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable. Taps are handled by the button listeners set in
		// getChildView.
		return false;
	}

	@Override
	public View getGroupView(final int parentPosition, boolean isExpanded, View view, ViewGroup parent) {
		// Reuses the recycled row's holder when one is passed in. Listeners are set again on every
		// bind so that they capture the current parentPosition.
		ViewHolder holder;
		if(view==null){
			view= LayoutInflater.from(mContext).inflate(R.layout.item_roundshop_fragmentlist,null);
			holder=new ViewHolder();
			holder.mChildShopname=(TextView)view.findViewById(R.id.shop_name);
			holder.mChildcomment=(TextView)view.findViewById(R.id.btn_edit);
			holder.mChildcollect=(TextView)view.findViewById(R.id.smallcollect);
			holder.mChildtelephone=(TextView)view.findViewById(R.id.telephone);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		holder.mChildShopname.setText(mDatas.get(parentPosition).getShop_name());
		holder.mChildcomment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ShopScoreActivity.class);
				intent.putExtra("shopname", mDatas.get(parentPosition).getShop_name());
				intent.putExtra("shopid", String.valueOf(mDatas.get(parentPosition).getShop_id()));
				intent.putExtra("keeper", mDatas.get(parentPosition).getShop_keeper());
				intent.putExtra("tel", mDatas.get(parentPosition).getContact());
				intent.putExtra("submitFlag","1");
				mContext.startActivity(intent);
			}
		});
		// favorites is compared as text, and "1" means the shop is already followed.
		if(mDatas.get(parentPosition).getFavorites().equals("1")){
			holder.mChildcollect.setBackgroundResource(R.drawable.select_bluecollect);
		}else{
			holder.mChildcollect.setBackgroundResource(R.drawable.roundcollect);
		}

		// Final copy so the click listener can reach this row's icon.
		final ViewHolder finalHolder = holder;
		holder.mChildcollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon and the favorites value in mDatas flip at once, before the request
				// returns.
				if(!NetUtil.hasNetwork(mContext)){
					Toast.makeText(mContext, R.string.net_failed, 0).show();
					return;
				}
				if(mDatas.get(parentPosition).getFavorites().equals("1")){//已经关注	,再点击就是取消关注
					// The request is sent first, then the local value and icon flip. Neither
					// response listener changes them back.
					reqCancel(String.valueOf(mDatas.get(parentPosition).getShop_id()));
					mDatas.get(parentPosition).setFavorites("0");
					finalHolder.mChildcollect.setBackgroundResource(R.drawable.roundcollect);
				}else{//请求关注
					reqCommit(String.valueOf(mDatas.get(parentPosition).getShop_id()));
					mDatas.get(parentPosition).setFavorites("1");
					finalHolder.mChildcollect.setBackgroundResource(R.drawable.select_bluecollect);
				}
			}
		});
		holder.mChildtelephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String tvcontact = mDatas.get(parentPosition).getContact();
				if (tvcontact == null) {
					Toast.makeText(mContext, "该店铺无电话存储", Toast.LENGTH_SHORT).show();
				} else {

					AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
							R.style.Theme_AppCompat_Light_Dialog_Alert);
					builder.setTitle(mDatas.get(parentPosition).getShop_name());

					// 多个号码时以列表形式供选择拨打
					if (tvcontact.contains(",") || tvcontact.contains("，")) {
						// ASCII commas are checked before full-width ones. For example, "111,222"
						// becomes two dialog items, and tapping the second dials tel:222.
						if (tvcontact.contains(",")) {
							final String[] strr = tvcontact.split(",");
							// Each pass sets the same items and listener, so the dialog ends up
							// with one list of the split numbers.
							for (int i = 0; i < strr.length; i++) {
								builder.setItems(
										strr, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Uri telUri = Uri.parse("tel:" + strr[which]);
												intentTo(Intent.ACTION_CALL, telUri);
											}
										}).create();
							}
						} else if (tvcontact.contains("，")) {
							final String[] strr = tvcontact.split("，");
							for (int i = 0; i < strr.length; i++) {
								builder.setItems(strr, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										L.v("tag", "您选中了" + strr[which]);
										Uri telUri = Uri.parse("tel:" + strr[which]);
										intentTo(Intent.ACTION_CALL, telUri);
									}
								}).create();
							}
						}
					}else{
						// A single number is shown as the dialog message and gets a call button
						// instead of a list.
						builder.setMessage(mDatas.get(parentPosition).getContact());
					}
					// In list mode tapping an item dials it, so the call button is added only for
					// a single number.
					if (tvcontact.contains(",") || tvcontact.contains("，")) {
						System.out.println("不需要呼叫的builder");
					} else {
						builder.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Uri telUri = Uri.parse("tel:" + tvcontact);
								intentTo(Intent.ACTION_CALL, telUri);
							}
						});
					}
					// Every dialog gets a cancel button, whether it shows a list or a single
					// number.
					builder.setNegativeButton(R.string.callcancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		});

		return view;
	}

	/**
	 * Starts an activity for the given action and URI, also attaching the URI under the "path"
	 * extra. ACTION_CALL dials at once and needs the CALL_PHONE permission.
	 */
	private void intentTo(String action, Uri uri) {
		Intent in = new Intent(action, uri);
		in.putExtra("path", uri);
		mContext.startActivity(in);
	}

	@Override
	public View getChildView(int parentPosition, final int childPosition, boolean isExpanded, View view, ViewGroup parent) {
		ChildHolder childHolder = null;
		if (view == null) {
			childHolder = new ChildHolder();
			View convertView = LayoutInflater.from(mContext).inflate(
					R.layout.roundshop_list3, null);
			childHolder.childChildTV = (Button) convertView.findViewById(R.id.name);
			childHolder.childChildTV1 = (Button) convertView.findViewById(R.id.name1);
			view = convertView;
			view.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) view.getTag();
		}
		// Any exception while binding, such as an index past the device list or a non-numeric
		// device type, is caught and printed. The view is still returned, keeping whatever parts
		// were not yet rebound.
		try {// 左列对应 childPosition*2，右列对应 childPosition*2+1
			// With 5 devices, row 2 checks 5 == 2*2+1, so only device 4 is shown and the right
			// button is hidden. Every earlier row takes the second branch and fills both buttons.
			if(mDatas.get(parentPosition).getIpcs().size()==childPosition*2+1){//奇数个，最后一行只显示左列
				final JsonBean.Result.Shopipcs.Shops.Ipcs ipcs = mDatas.get(parentPosition).getIpcs().get(childPosition*2);
				if(ipcs.getDevice_type().equals("2")){
					// Type "2" devices take their online state from
					// RoundShop_fragment.deviceBeans, matched by serial. Status 1 gives the normal
					// background and anything else gives gray. If no serial matches, the
					// background is the layout's normal one.
					childHolder.childChildTV.setBackgroundResource(R.drawable.bgbtn);
					for (DeviceBean a : RoundShop_fragment.deviceBeans) {
						if (ipcs.getDevice_id().equals(a.getDeviceSerial())){
							if(a.getStatus()==1) {
								childHolder.childChildTV.setBackgroundResource(R.drawable.bgbtn);
							}else{
								childHolder.childChildTV.setBackgroundResource(R.drawable.bgbtn_gray);
							}
							break;
						}
					}
				}else{
					childHolder.childChildTV.setBackgroundResource(R.drawable.bgbtn);
				}
				childHolder.childChildTV.setText(ipcs.getName());
				// Hiding matters because a recycled row may still show an earlier device on the
				// right. The other branch makes the button visible again.
				childHolder.childChildTV1.setVisibility(View.GONE);
			}else{//小列表(可以存在左右列就存在，否则只有左列)
				final JsonBean.Result.Shopipcs.Shops.Ipcs ipcs = mDatas.get(parentPosition).getIpcs().get(childPosition*2);
				final JsonBean.Result.Shopipcs.Shops.Ipcs ipcs1 = mDatas.get(parentPosition).getIpcs().get(childPosition*2+1);
				// Same online lookup as for the last row, done separately for each of the two
				// buttons.
				if(ipcs.getDevice_type().equals("2")){
					childHolder.childChildTV.setBackgroundResource(R.drawable.bgbtn);
					for (DeviceBean a : RoundShop_fragment.deviceBeans) {
						if (ipcs.getDevice_id().equals(a.getDeviceSerial())){
							if(a.getStatus()==1) {
								childHolder.childChildTV.setBackgroundResource(R.drawable.bgbtn);
							}else{
								childHolder.childChildTV.setBackgroundResource(R.drawable.bgbtn_gray);
							}
							break;
						}
					}
				}else{
					childHolder.childChildTV.setBackgroundResource(R.drawable.bgbtn);
				}
				if(ipcs1.getDevice_type().equals("2")){
					childHolder.childChildTV1.setBackgroundResource(R.drawable.bgbtn);
					for (DeviceBean a : RoundShop_fragment.deviceBeans) {
						if (ipcs1.getDevice_id().equals(a.getDeviceSerial())){
							if(a.getStatus()==1) {
								childHolder.childChildTV1.setBackgroundResource(R.drawable.bgbtn);
							}else{
								childHolder.childChildTV1.setBackgroundResource(R.drawable.bgbtn_gray);
							}
							break;
						}
					}
				}else{
					childHolder.childChildTV1.setBackgroundResource(R.drawable.bgbtn);
				}
				childHolder.childChildTV.setText(ipcs.getName());
				childHolder.childChildTV1.setText(ipcs1.getName());
				childHolder.childChildTV1.setVisibility(View.VISIBLE);
			}


			// Permissions and preferences are reloaded on every bind, so clicks use the login
			// entity current at the last bind.
			root = Login_singleton.getInfo().getEntity().getRoot();
			share = mContext.getSharedPreferences("refresh", Context.MODE_PRIVATE);
			edit = share.edit();
			// Decided once per bind for the left device, while the right listener decides at click
			// time. Integer.valueOf throws on a non-numeric type, and the catch below absorbs it
			// before any listener is set.
			final boolean isVideo = (Integer.valueOf(mDatas.get(parentPosition).getIpcs()
					.get(childPosition*2).getDevice_type()))==2 ? true : false;

			childHolder.childChildTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The info screen gets every type "1" device of this shop as a list, plus the
					// clicked device's id and the shop's name and id.
					if (!isVideo) {
						if (root.contains("4")) {
							mDatasitem = mDatas.get(parentPosition);
							JsonBean.Result.Shopipcs.Shops.Ipcs ipcs = mDatasitem.getIpcs().get(childPosition*2);
							Intent intent = new Intent(mContext, RoundShop_Devices_info.class);
							List<JsonBean.Result.Shopipcs.Shops.Ipcs> list = new ArrayList<>();
							for (JsonBean.Result.Shopipcs.Shops.Ipcs ipcs1 : mDatasitem.getIpcs()) {
								if ("1".equals(ipcs1.getDevice_type())) {
									list.add(ipcs1);
								}
							}
							intent.putExtra("ipcs", (Serializable) list);
							intent.putExtra("shopname", mDatasitem.getShop_name());
							intent.putExtra("device_id", ipcs.getDevice_id());
							intent.putExtra("shopid", mDatasitem.getShop_id());
							mContext.startActivity(intent);
							// req=false is written after the screen is started. commit writes
							// synchronously and returns only when it is done.
							edit.putBoolean("req", false);
							edit.commit();
						} else {
							L.e("传值--------", "无权限");
						}
					}else if(isVideo){
						// The player gets the left device's serial, channel, name and verify code,
						// along with the shop's full device list, name, id, keeper and contact.
						Intent intent = new Intent(mContext, EZPlayActivity.class);
						intent.putExtra("DeviceSerial", mDatas.get(parentPosition).getIpcs()
								.get(childPosition*2).getDevice_id());// 设备序列号
						intent.putExtra("CameraNo", mDatas.get(parentPosition).getIpcs()
								.get(childPosition*2).getChannel());// 设备监控通道号
						intent.putExtra("name", mDatas.get(parentPosition).getIpcs()
								.get(childPosition*2).getName());//设备 名称
						intent.putExtra("shopname", mDatas.get(parentPosition).getShop_name());//店铺名称
						intent.putExtra("shopid", mDatas.get(parentPosition).getShop_id());//店铺id
						intent.putExtra("validateCode", mDatas.get(parentPosition).getIpcs()
								.get(childPosition*2).getVerifyCode());// 设备验证码
						intent.putExtra("Ipcs", (Serializable) mDatas.get(parentPosition).getIpcs());// 设备对象
						intent.putExtra("keeper", mDatas.get(parentPosition).getShop_keeper());
						intent.putExtra("tel", mDatas.get(parentPosition).getContact());
						mContext.startActivity(intent);
						L.i("左列设备", mDatas.get(parentPosition).getIpcs()
								.get(childPosition*2)+"");
					}
				}
			});
			childHolder.childChildTV1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Evaluated at click time from the right-hand device (index
					// childPosition*2+1).
					boolean isVideo = (Integer.valueOf(mDatas.get(parentPosition).getIpcs()
							.get(childPosition*2+1).getDevice_type()))==2 ? true : false;
					if (!isVideo) {
						if (root.contains("4")) {
							mDatasitem = mDatas.get(parentPosition);
							JsonBean.Result.Shopipcs.Shops.Ipcs ipcs = mDatasitem.getIpcs().get(childPosition*2+1);
							Intent intent = new Intent(mContext, RoundShop_Devices_info.class);
							List<JsonBean.Result.Shopipcs.Shops.Ipcs> list = new ArrayList<>();
							for (JsonBean.Result.Shopipcs.Shops.Ipcs ipcs1 : mDatasitem.getIpcs()) {
								if ("1".equals(ipcs1.getDevice_type())) {
									list.add(ipcs1);
								}
							}
							intent.putExtra("ipcs", (Serializable) list);
							intent.putExtra("shopname", mDatasitem.getShop_name());
							intent.putExtra("device_id", ipcs.getDevice_id());
							intent.putExtra("shopid", mDatasitem.getShop_id());
							mContext.startActivity(intent);
							edit.putBoolean("req", false);
							edit.commit();
						} else {
							L.e("传值--------", "无权限");
						}
					}else if(isVideo){
						Intent intent = new Intent(mContext, EZPlayActivity.class);
						intent.putExtra("DeviceSerial", mDatas.get(parentPosition).getIpcs()
								.get(childPosition*2+1).getDevice_id());// 设备序列号
						intent.putExtra("CameraNo", mDatas.get(parentPosition).getIpcs()
								.get(childPosition*2+1).getChannel());// 设备监控通道号
						intent.putExtra("name", mDatas.get(parentPosition).getIpcs()
								.get(childPosition*2+1).getName());//设备 名称
						intent.putExtra("shopname", mDatas.get(parentPosition).getShop_name());//店铺名称
						intent.putExtra("shopid", mDatas.get(parentPosition).getShop_id());//店铺id
						intent.putExtra("validateCode", mDatas.get(parentPosition).getIpcs()
								.get(childPosition*2+1).getVerifyCode());// 设备验证码
						intent.putExtra("Ipcs", (Serializable) mDatas.get(parentPosition).getIpcs());// 设备对象
						intent.putExtra("keeper", mDatas.get(parentPosition).getShop_keeper());
						intent.putExtra("tel", mDatas.get(parentPosition).getContact());
						mContext.startActivity(intent);
						L.i("右列设备", mDatas.get(parentPosition).getIpcs()
								.get(childPosition*2+1)+"");
					}
				}
			});
		} catch (Exception e) {
			// Only the stack trace is printed. The partly bound view is still returned below.
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Views of one group row, kept in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		private TextView mChildShopname;
		private TextView mChildcomment,mChildcollect,mChildtelephone;
	}
	/**
	 * Left and right device buttons of one child row.
	 */
	class ChildHolder {
		Button childChildTV;
		Button childChildTV1;
	}

	/**
	 * Posts the shop id to GUANZHUTIJIAO with the logged-in user's name, id and company id. The
	 * response goes to AbFileHttpResponseListenerImpl2. Login_singleton must already hold an
	 * entity, since its fields are read directly.
	 */
	protected void reqCommit(String shopid) {
		if(NetUtil.hasNetwork(mContext) ){
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			AbRequestParams params = new AbRequestParams();
			params.put("shopId", shopid);
			Login_Entity e = Login_singleton.getInfo().getEntity();
			String name = e.getUsername();
			String cid = e.getId();
			String company_id = e.getCompany_id();
			mAbHttpUtil.post(HttpParameter.GUANZHUTIJIAO, params,
					new AbFileHttpResponseListenerImpl2() ,MApplication.context,true,name,cid,company_id);
		}else{
			Toast.makeText(mContext, R.string.net_failed, 0).show();
		}

	}

	/**
	 * Parses the follow response and shows a toast only when status is true and the result equals
	 * the exact success text. Other results and null parses stay silent.
	 */
	class AbFileHttpResponseListenerImpl2 extends AbStringHttpResponseListener{
		@Override
		public void onSuccess(int statusCode, String content) {
			AttentionCommitBean datas = (AttentionCommitBean) new AttentionCommit_parser().parse(content);
			if(datas!=null){
				if(datas.isStatus()){
					switch (datas.getResult()) {
						case "关注成功":
							Toast.makeText(mContext, R.string.star_succ, 0).show();
							break;

						default:
							break;
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {

		}

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish() {

		}
	}

	//取消关注网络请求
	protected void reqCancel(String shopid) {
		// Same request shape as reqCommit, sent to GUANZHUQUXIAO. Its response goes to
		// AbFileHttpResponseListenerImpl3.
		if(NetUtil.hasNetwork(mContext) ){
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			mAbHttpUtil.setDebug(true);
			AbRequestParams params = new AbRequestParams();
			params.put("shopId", shopid);
			Login_Entity e = Login_singleton.getInfo().getEntity();
			String name = e.getUsername();
			String cid = e.getId();
			String company_id = e.getCompany_id();
			mAbHttpUtil.post(HttpParameter.GUANZHUQUXIAO, params,
					new AbFileHttpResponseListenerImpl3() ,MApplication.context,true,name,cid,company_id);
		}else{
			Toast.makeText(mContext, R.string.net_failed, 0).show();
		}

	}

	/**
	 * Logs the raw response content, then shows a toast only when status is true and the result
	 * equals the exact unfollow success text.
	 */
	class AbFileHttpResponseListenerImpl3 extends AbStringHttpResponseListener{
		@Override
		public void onSuccess(int statusCode, String content) {
			L.e(TAG, "content=="+content);
			AttentionCommitBean datas = (AttentionCommitBean) new AttentionCommit_parser().parse(content);
			if(datas!=null){
				if(datas.isStatus()){
					switch (datas.getResult()) {
						case "取消关注成功":
							Toast.makeText(mContext, R.string.unstar_succ, 0).show();
							break;

						default:
							break;
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {

		}

		@Override
		public void onStart() {

		}

		@Override
		public void onFinish() {

		}
	}
}
