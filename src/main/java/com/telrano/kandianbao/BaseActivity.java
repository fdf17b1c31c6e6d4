/*
 * Provides the shared lifecycle for the app's screens. onCreate sets the layout from loadLayout,
 * stores the activity in the static mContext, calls findView, regListener and loadData in that
 * order, and then registers the activity with the application; onDestroy removes it again. Resume
 * and pause are passed on to JPush. One handler and two result callbacks retry setting the JPush
 * alias or tags 60 seconds after a timeout, but only while the network is available. loading and
 * dismissLoading show and hide a single GIF loading dialog that is built once and then reused.
 */
package com.telrano.kandianbao;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.telrano.kandianbao.application.MApplication;
import com.telrano.kandianbao.util.NetUtil;
import com.bumptech.glide.Glide;
import com.example.httpclient.AbActivity;

import java.util.Set;

public abstract class BaseActivity extends AbActivity{
	
	protected abstract void findView();//view初始化
	protected abstract void regListener();//监听器注册
	protected abstract void loadData();//给view载入数据
	protected abstract void reqServer();//联网载入数据
	protected abstract int loadLayout();

	private static final String TAG = "BaseActivity";
	/**
	 * This is static, and each onCreate overwrites it through initView, so it holds whichever
	 * screen was created most recently.
	 */
	public static Context mContext;

	/**
	 * Built on the first loading call and reused after that, so the flag passed on later calls
	 * never changes whether it can be cancelled.
	 */
	AlertDialog dialog;
	private MApplication mMApplication;

	/*
	 *  定时1分钟后再次尝试设置别名和标签
	 */
	protected final Handler mTagAliasHandler = new Handler() {
		// Both message types arrive here from the callbacks below. Each retry ends in a callback
		// that can post the same message again, so repeated timeouts keep rescheduling for as long
		// as the network is up.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// obj carries the alias String posted by mAliasCallback. The tags argument is
				// null, and the result goes back to mAliasCallback.
				case 1001:
					Log.d("base activity","Set alias in handler.");
					//调用JPush API设置Alias
					JPushInterface.setAliasAndTags(getApplicationContext(),
							(String) msg.obj,
							null,
							mAliasCallback);

					break;
				// obj carries the tag Set posted by mTagsCallback. The alias argument is null, and
				// the result goes back to mTagsCallback.
				case 1002:
					Log.d(BaseActivity.class.getSimpleName(),"task running Set tags in handler.");
					JPushInterface.setAliasAndTags(getApplicationContext(),
							null,
							(Set<String>) msg.obj,
							mTagsCallback);

					break;
				default:
					Log.i(BaseActivity.class.getSimpleName(), "Unhandled msg - " + msg.what);
			}
		}
	};

	/*
	 *  极光别名设置回执
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 0:
					Log.i(TAG, "Set tag and alias success");
					break;
				// Only this code, which the logs treat as a timeout, triggers a retry. The
				// returned alias is reposted as message 1001 after 60 * 1000 = 60000 ms. With no
				// network the retry is dropped, not queued.
				case 6002:
					Log.i(TAG, "Failed to set alias and tags due to timeout. Try again after 60s.");
					// 延迟 60 秒来调用 Handler 设置别名
					if(NetUtil.hasNetwork(getApplicationContext())) {
						mTagAliasHandler.sendMessageDelayed(
								mTagAliasHandler.obtainMessage(1001, alias),
								60 * 1000);
					}else {
						Log.i(TAG, "No network");
					}
					break;
				default:
					Log.e(TAG, "Failed with errorCode = " + code);
			}
		}

	};

	/*
   *  极光标签设置回执
   */

	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 0:
					Log.i(TAG, "task running Set tag and alias success");
					break;
				// Same rule as the alias callback: the returned tags are reposted as message 1002
				// after 60000 ms, but only when a network is present.
				case 6002:
					Log.i(TAG, "task running Failed to set alias and tags due to timeout. Try again after 60s.");
					// 延迟 60 秒来调用 Handler 设置标签
					if(NetUtil.hasNetwork(getApplicationContext())) {
						mTagAliasHandler.sendMessageDelayed(
								mTagAliasHandler.obtainMessage(1002, tags),
								60 * 1000);
					}else {
						Log.i(TAG, "No network");
					}
					break;
				default:
					Log.e(TAG, "task running Failed with errorCode = " + code);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs first, so the subclass's findView, regListener and loadData all finish
		// before the activity is added to the application's list.
		initView();
		addActivity();
	}


	public void addActivity(){
		mMApplication = (MApplication) getApplication();
		mMApplication.addActivity(this);
	}
	
	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// mMApplication is assigned in addActivity during onCreate, so this step depends on
		// onCreate having completed.
		mMApplication.removeActivity(this);
		super.onDestroy();
	}


	private void initView() {
		setContentView(loadLayout());
		mContext = this;
		findView();
		regListener();
		loadData();
	}

	public Handler getTagAliasHandler() {
		return mTagAliasHandler;
	}
	
	/**
	 * The flag sets cancelability only when the dialog is first built. Showing is skipped if the
	 * dialog is already visible or the activity is finishing.
	 */
	public void loading(boolean flag) {
		if(dialog == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View layout = inflater.inflate(R.layout.loading, null);
			ImageView imageView = (ImageView) layout.findViewById(R.id.iv_load);
			imageView.setAlpha(0.3f);
			Glide.with(this).load(R.drawable.abdloading).asGif().into(imageView);
			dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
					.setView(layout).setCancelable(flag).create();
		}
		if (!dialog.isShowing() && !isFinishing())
			dialog.show();
	}
	
	/**
	 * Uses cancel rather than dropping the dialog, so the same instance is shown again by the next
	 * loading call.
	 */
	public void dismissLoading() {
		if (dialog != null && dialog.isShowing())
			dialog.cancel();
	}

	

}
