/*
 * Shows the cameras of one shop, which arrive as a serializable "ipcs" list in the launching
 * Intent, and keeps their online state current through GlnkClient status callbacks. loadData reads
 * the Intent extras and the login entity, then stops with a toast if the phone fails the
 * GlnkClient support check. Otherwise it turns on status auto-update, makes this activity the
 * status listener, and goes through reqServer to initData, which registers every device id with
 * the client and builds the adapters. onChanged writes the reported state back into the shared
 * list and refreshes the list view. The two tabs decide which adapter is shown and which screen a
 * tap opens.
 */
package com.telrano.kandianbao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telrano.kandianbao.activity.GlnkPlayActivity;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bejson.JsonBean;
import com.telrano.kandianbao.bejson.JsonBean.Result.Shopipcs.Shops.Ipcs;
import com.telrano.kandianbao.bejson.NewDeviceAdapter;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.NetUtil;

import glnk.client.GlnkClient;
import glnk.io.OnDeviceStatusChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * notify 相关
 */
public class RoundShop_Devices_info extends BaseActivity
  implements View.OnClickListener, OnDeviceStatusChangedListener
{
	
	
	private Intent in;
	private String shopname;
	private ListView mListView;
	private NewDeviceAdapter adapter;
	private ImageView nomore;
	private View tab1, tab2;
	private NewDeviceAdapter cloudAdapter;
	
	private Login_Entity entity;
	private List<String> root;
	private String device_id, devices_id, devices_name;

	private TextView tv_shopname;
	private ImageView imgBack;
	private List<JsonBean.Result.Shopipcs.Shops.Ipcs> list;

	/************notify自定义******************/
	private String TAG = App.TAG
			+ this.getClass().getSimpleName();

	/**
	 * Set only after the support check passes, so onDestroy detaches the status listener only when
	 * loadData actually attached it.
	 */
	private boolean bIsSpportPhone = false;
	
	

	
	@Override
	protected int loadLayout() {
		return R.layout.roundshop_info;
	}
	@Override
	protected void findView() {
		nomore =  (ImageView) findViewById(R.id.image_nomore);
		
		tv_shopname = (TextView) findViewById(R.id.roundinfo_shop_name);
		imgBack = (ImageView) findViewById(R.id.roundinfo_back);
		mListView = (ListView) findViewById(R.id.device_list);
		tab1 = findViewById(R.id.tab1);
		tab2 = findViewById(R.id.tab2);
	}
	@Override
	protected void regListener() {
		imgBack.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
	}
	@Override
	protected void loadData() {
		nomore.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		
		in = getIntent();
		tab1.setSelected(true);
		tab2.setSelected(false);
		shopname = in.getStringExtra("shopname");
		device_id = in.getStringExtra("device_id");

	    // This one list object is shared by both adapters, the item-click handler and onChanged,
	    // which changes device status in place.
	    list = (List<JsonBean.Result.Shopipcs.Shops.Ipcs>) getIntent().getSerializableExtra("ipcs");
	    tv_shopname.setText(shopname);
	    
		entity = Login_singleton.getInfo().getEntity();

		root = entity.getRoot();
		mListView.setCacheColorHint(0);  //设置默认颜色为透明色
		/**********************notify*************************/
    	if(!GlnkClient.supported() )
    	{
    		//不支持的手机
    		Toast.makeText(this, "暂不支持的手机", Toast.LENGTH_SHORT).show();
    		// Returning here skips reqServer, so no device ids are registered, the list gets no
    		// adapter and bIsSpportPhone stays false.
    		return;
    	}

    	bIsSpportPhone = true;
		GlnkClient glnkClient = GlnkClient.getInstance();
		// The listener is attached before reqServer reaches initData, where the device ids are
		// added to the client.
		glnkClient.setStatusAutoUpdate(true);
		//添加设备状态变更响应监听器
        glnkClient.setOnDeviceStatusChangedListener(this);
		
		reqServer();    
	}
	@Override
	protected void reqServer() {
		// Without a network only a toast is shown: ids are not registered and the list view keeps
		// no adapter.
		if (NetUtil.hasNetwork(mContext)) {
			initData();
		} else {
			showToast(R.string.net_failed);
		}
	}
	@Override
	protected void onDestroy() {
		if (bIsSpportPhone) {
			GlnkClient.getInstance().setOnDeviceStatusChangedListener(null);
		}
		super.onDestroy();
	}
	
	
	
	private void initData(){
	    GlnkClient glnkClient = GlnkClient.getInstance();
	    ArrayList<Ipcs> lists1 = new ArrayList<Ipcs>();
	    ArrayList<Ipcs> lists2 = new ArrayList<Ipcs>();
		//////////////////////////////
		//  加入到notify服务中
		
		for (int i = 0; i < list.size(); i++) {
			Ipcs d = list.get(i);
			
			// Devices whose type equals this literal go to lists2 and all others to lists1; every
			// id is passed to addGID either way.
			if("远程巡店".equals(d.getDevice_type()))
				lists2.add(d);
			else
				lists1.add(d);
			L.e(TAG, "gClient.addGID(d.getDevice_id())  d.getDevice_id()=="+d.getDevice_id() );
			glnkClient.addGID(d.getDevice_id());
		}
		
		/**************************************************/
		adapter = new NewDeviceAdapter(list, this);
		// Both adapters wrap the same list, so a status written by onChanged appears in whichever
		// one is showing once it is notified.
		cloudAdapter = new NewDeviceAdapter(list, this);
        // loadData has already selected tab1 before it gets here, so on that path the empty-state
        // image is not shown even for an empty list.
        if (list.size() == 0 && tab2.isSelected()) {
            nomore.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

        setAdapter(adapter);
		
	}

	protected void setAdapter(final NewDeviceAdapter adapter) {
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// A tap opens a screen only if the user's root list contains "4" and the tapped
				// device has status 1; otherwise a toast is shown. position indexes list directly,
				// whichever tab is selected.
				if (root.contains("4")) {
				if(tab1.isSelected()){
					if (list.get(position).getStatus() == 1) {
						
						devices_name = list.get(position).getName();
						devices_id = list.get(position).getDevice_id();
						
						Intent intent = new Intent(RoundShop_Devices_info.this,
								GlnkPlayActivity.class);
						
				            intent.putExtra("device_id",
				            		list.get(position).getDevice_id());
				            intent.putExtra("device_name", 
				            		list.get(position).getName());
				            intent.putExtra("channel",list.get(position).getChannel());
				            intent.putExtra("login", list.get(position).getLogin());
				            intent.putExtra("pwd", list.get(position).getPwd());
		            intent.putExtra("shopname", shopname);
		            // The shop id is read back from the launching Intent as an int, defaulting to
		            // 0; the tab2 branch passes no shop extras.
		            intent.putExtra("shopid", in.getIntExtra("shopid", 0));
		            startActivity(intent);
		            
					} else {
						showToast(R.string.deviceoffline);
					}
				}else {
					if (list.get(position).getStatus() == 1) {
						
						Intent intent = new Intent(RoundShop_Devices_info.this,
								NVRDevicesListInfo.class);
						intent.putExtra("device_id",
								list.get(position).getDevice_id());
						intent.putExtra("device_name",
								list.get(position).getName());
						intent.putExtra("channel",list.get(position).getChannel());
						intent.putExtra("login", list.get(position).getLogin());
						intent.putExtra("pwd", list.get(position).getPwd());
						startActivity(intent);
					} else {
						showToast(R.string.deviceoffline);
					}
				}
				}else {
					showToast(R.string.noauthority);
				}
			}
		});
	}


	// 识别手机是普通手机还是平板
	@SuppressLint("NewApi")
	public static boolean isTablet(Context context) {
		// Keeps only the screen-size bits and compares them with LARGE, so large and xlarge
		// screens return true and normal ones return false.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) 
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.roundinfo_back:
			finish();
			break;
		case R.id.tab1:
			// Selecting tab1 undoes the empty-state swap that tab2 may have made, before the
			// adapter is switched back.
			if (mListView.getVisibility() == View.GONE) {
				mListView.setVisibility(View.VISIBLE);
				nomore.setVisibility(View.GONE);
			}
			tab1.setSelected(true);
			tab2.setSelected(false);
			setAdapter(adapter);
			break;
		case R.id.tab2:
			tab1.setSelected(false);
			tab2.setSelected(true);
			setAdapter(cloudAdapter);
			// The emptiness check happens after the adapter is set, so an empty tab shows the
			// image in place of the list.
			if (cloudAdapter.getCount() == 0) {//如果查看云存储没有视频，显示异常图
				nomore.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			break;
		}
	}
	//公共intent
	private void intentTo(Class<?> theclass,String shopname,String shopid,String keeper,String tel)
	{
		// Starts the target from mContext with the four values as string extras, including shopid.
		Intent intent = new Intent(mContext, theclass);
		intent.putExtra("shopname", shopname);
		intent.putExtra("shopid", shopid);
		intent.putExtra("tel", tel);
		intent.putExtra("keeper", keeper);
		mContext.startActivity(intent);
	}	
	
	
	/***************notify************************************/
	@Override
	public void onChanged(String gid, int status) {
    	// Every entry whose id equals gid is updated, not just the first. The status becomes 1
    	// only when the client reports 2, and any other value gives 0.
    	if (null != list) {
    		for (Ipcs device : list) {
    			if (gid.equals(device.getDevice_id())) {
    				//2时CONNECT_CONNECTED，表示设备在线
    				device.setStatus(status == 2 ? 1 : 0);
    				// Which adapter is refreshed depends on the changed device's cloud-storage
    				// flag.
    				if (device.isCloud_storage()) {
    					cloudAdapter.notifyDataSetChanged();
    				} else {
    					adapter.notifyDataSetChanged();
    				}
    			}
    		}
    	}
	}

	/**
	 * This callback and the ones below are required by the listener interface and do nothing here.
	 */
	@Override
	public void onDevFunInfo(String gid, String funInfo) {
	}
	@Override
	public void onStAuthResult(String flag) {
	}

	@Override
	public void onStDevList(String gid, String name) {
	}

	@Override
	public void onPushSvrInfo(String info, String push, int status) {
		
	}
}
