/*
 * Relays device details from the launching intent to GPlayActivity when a network is available,
 * and otherwise shows a network-failure toast; in both cases it finishes itself, acting as a
 * pass-through screen.
 */
package com.telrano.kandianbao.activity;

import android.content.Intent;

import com.telrano.kandianbao.BaseActivity;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bejson.JsonBean;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.NetUtil;

import java.util.List;

public class CenterActivity extends BaseActivity {
	private String TAG = this.getClass().getSimpleName();
	private List<JsonBean.Result.Shopipcs.Shops.Ipcs> list;
	private int channelNum;
	private String login;
	private String pwd;
	private String devid;
	private String name;
	
	@Override
	protected int loadLayout() {
		L.e(TAG, "loadLayout");
		return R.layout.center_activity;
	}

	@Override
	protected void findView() {
		L.e(TAG, "findView");
	}

	@Override
	protected void regListener() {
		L.e(TAG, "regListener");
	}

	@Override
	protected void loadData() {
		L.e(TAG, "loadData");
		Intent it = getIntent();
		devid = it.getStringExtra("device_id");
		name = it.getStringExtra("device_name");
		// Defaults to channel 1 when the extra is absent.
		channelNum = it.getIntExtra("channel", 1);
		login = it.getStringExtra("login");
		pwd = it.getStringExtra("pwd");
		L.e(TAG, "devid--------" + devid);
		L.e(TAG, "name--------" + name);
		L.e(TAG, "channelNum--------" + channelNum);
		L.e(TAG, "login--------" + login);
		// The extras must be read first because reqServer forwards these fields.
		reqServer();
	}

	@Override
	protected void reqServer() {
		L.e(TAG, "reqServer");
		boolean isO = NetUtil.hasNetwork(mContext);
		if(isO) {
			// The extras go out under the same keys they were read from, so GPlayActivity receives
			// them unchanged.
			Intent intent = new Intent(this, GPlayActivity.class);
	        intent.putExtra("device_id",devid);
	        intent.putExtra("device_name",name);
	        intent.putExtra("channel",channelNum);
	        intent.putExtra("login",login);
        	intent.putExtra("pwd",pwd);
        	L.e(TAG, "device_id==" + intent.getStringExtra("device_id"));
        	L.e(TAG, "device_name==" + intent.getStringExtra("device_name"));
        	L.e(TAG, "channel==" + intent.getIntExtra("channel", 1));
        	L.e(TAG, "login==" + intent.getStringExtra("login"));
	        startActivity(intent);
	        // Finishing removes this screen from the back stack, so leaving the player does not
	        // land on it.
	        finish();
		} else {
			showToast(R.string.net_failed);
			// Without a network nothing is launched, and the activity still closes.
			finish();
		}
	}
}
