/*
 * Help screen with no views, listeners or data to set up. onClick handles four IDs: back closes
 * the screen, call opens the dialer with the number from a string resource, and two rows each copy
 * a string resource to the clipboard and confirm with a toast.
 */
package com.telrano.kandianbao;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class Help_Activity extends BaseActivity implements View.OnClickListener {

	@Override
	protected int loadLayout() {
		return R.layout.help_activity;
	}

	@Override
	protected void findView() {
		
	}

	@Override
	protected void regListener() {
		
	}

	@Override
	protected void loadData() {
		
	}

	@Override
	protected void reqServer() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_break_text:
			finish();
			break;
		case R.id.help_call:
			Intent intent = new Intent();
			// The DIAL action only opens the dialer with the number filled in; the user still has
			// to place the call.
			intent.setAction("android.intent.action.DIAL");
			intent.setData(Uri.parse("tel:"+ getString(R.string.bangzhufuwu_kefudianhua_info)));
			startActivity(intent);
			break;
		case R.id.rl_dingyue:
			// Copying replaces whatever text the clipboard held before.
			ClipboardManager cm1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm1.setText(getString(R.string.bangzhufuwu_kandianbaoabd));
			Toast.makeText(Help_Activity.this, R.string.copied, Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_gongzhong:
			ClipboardManager cm2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm2.setText(getString(R.string.bangzhufuwu_keliutongji));
			Toast.makeText(Help_Activity.this, R.string.copied, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
