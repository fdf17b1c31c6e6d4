/*
 * Detects a shake from accelerometer readings, plays a short open-and-close animation of the top
 * and bottom panels, then picks a random camera from the shop data passed in the launching intent
 * and shows its shop and name. Tapping that result opens a player activity chosen by the camera's
 * device type. onSensorChanged sets isShake and starts a background thread that posts START_SHAKE,
 * AGAIN_SHAKE and END_SHAKE to MyHandler about 500 ms apart, so every view change runs in
 * handleMessage. isShake is cleared only when END_SHAKE is handled, which blocks new shakes until
 * the sequence ends. The sensor listener is registered in onResume and removed in onPause.
 */
package com.telrano.kandianbao.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.bejson.JsonBean;
import com.telrano.kandianbao.fragment.EZRealPlayActivity;
import com.telrano.kandianbao.util.L;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

public class ShakeActivity extends Activity implements SensorEventListener{

	private ImageView back_shake;
	private String TAG=App.TAG+getClass().getSimpleName();
	/*监听摇晃传感器*/
	private SensorManager mSensorManager;
	private Sensor mAccelerometerSensor;
	/*自定义Handler对象*/
	private MyHandler mHandler;
	/*上下两部分的LinearLayout*/
	private LinearLayout mTopLayout;
	private LinearLayout mBottomLayout;
	/*上下两部分的动画*/
	private ImageView mTopLine;
	private ImageView mBottomLine;
	/**
	 * Set in onSensorChanged when a shake starts and cleared when END_SHAKE is handled; strong
	 * readings in between are ignored, so one shake yields one random pick.
	 */
	private boolean isShake = false;   //是否正在摇一摇
	//定义开始摇动标志
	private static final int START_SHAKE = 0x001;
	//定义再次摇动标志
	private static final int AGAIN_SHAKE = 0x002;
	//定义结束摇动标志
	private static final int END_SHAKE = 0x003;
	private LinearLayout ll_result;
	private TextView tv_name;
	private TextView tv_device;
	/**
	 * Shop and camera chosen by the last END_SHAKE; the result panel becomes visible only after
	 * both are assigned, and its click handler reads both.
	 */
	JsonBean.Result.Shopipcs.Shops s;
	JsonBean.Result.Shopipcs.Shops.Ipcs ipcs;
	//铃声
	private SoundPool mSoundPool;
	private int mWeiChatAudio;
	//震动
	private Vibrator mVibrator;
	/**
	 * Grouped data from the "allipcs" extra: each group holds shops and each shop holds cameras,
	 * and END_SHAKE picks one entry at each level.
	 */
	List<JsonBean.Result.Shopipcs> shopipcs;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		initData();
		initView();
		// Created in onCreate, before onResume registers the sensor, so it exists before the first
		// shake thread posts to it.
		mHandler=new MyHandler(ShakeActivity.this);

		/*实例化并初始化声音*/
		mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
		// The pool built above plays at most one stream at a time; load returns this sound id at
		// once while decoding finishes in the background.
		mWeiChatAudio = mSoundPool.load(ShakeActivity.this, R.raw.weichat_audio, 1);
		/*初始化震动*/
		mVibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
	}
	private void initData() {
		Intent rsp=getIntent();
		// Only logged when null or empty. END_SHAKE picks only from a non-empty list, non-empty shops
		// and non-empty cameras at every level, because Random.nextInt(0) throws and a null list fails
		// on size().
		shopipcs= (List<JsonBean.Result.Shopipcs>) rsp.getSerializableExtra("allipcs");
		if (null != shopipcs&&shopipcs.size()>0) {
			L.e(TAG, "shopipcs.size()=="+shopipcs.size());
		}else {
			L.e(TAG, "null != shopipcs || shopipcs.size() > 0");
		}
	}

	private void initView() {
		back_shake= (ImageView) findViewById(R.id.back_shake);
		/*加载动画所在的LinearLayout布局*/
		mTopLayout = (LinearLayout) findViewById(R.id.main_linear_top);
		mBottomLayout = (LinearLayout) findViewById(R.id.main_linear_bottom);
		/*初始化上下两部分动画*/
		mTopLine = (ImageView) findViewById(R.id.main_shake_top_line);
		mBottomLine = (ImageView) findViewById(R.id.main_shake_bottom_line);
		mTopLine.setVisibility(View.GONE);
		mBottomLine.setVisibility(View.GONE);
		ll_result = (LinearLayout) findViewById(R.id.ll_result);
		tv_name = (TextView) findViewById(R.id.tv_shopname);
		tv_device = (TextView) findViewById(R.id.tv_device);
		ll_result.setVisibility(View.GONE);
		// The panel is shown only after END_SHAKE assigns s and ipcs, so a tap always uses the
		// latest pick. Device type "1" opens GlnkPlayActivity with login and password extras; any
		// other type opens EZRealPlayActivity with serial, channel and verify code.
		ll_result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (ipcs.getDevice_type().equals("1")){//播放glnk设备
					Intent intent=new Intent(ShakeActivity.this,GlnkPlayActivity.class);
					intent.putExtra("device_id",ipcs.getDevice_id());
					intent.putExtra("device_name",ipcs.getName());
					intent.putExtra("channel",ipcs.getChannel());
					intent.putExtra("login",ipcs.getLogin());
					intent.putExtra("pwd",ipcs.getPwd());
					intent.putExtra("shopname",s.getShop_name());
					intent.putExtra("shopid",s.getShop_id());
					startActivity(intent);
				}else  {//播放萤石设备
					Intent ezit=new Intent(ShakeActivity.this,EZRealPlayActivity.class);
					ezit.putExtra("DeviceSerial",ipcs.getDevice_id());
					ezit.putExtra("CameraNo",ipcs.getChannel());
					ezit.putExtra("name",ipcs.getName());
					ezit.putExtra("shopname",s.getShop_name());
					ezit.putExtra("validateCode",ipcs.getVerifyCode());
					ezit.putExtra("shopid",s.getShop_id());
					// Passes the chosen shop's whole camera list, not just the picked camera.
					ezit.putExtra("Ipcs", (Serializable) s.getIpcs());
					startActivity(ezit);
				}
			}
		});
		back_shake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}
	/**
	 * Receives the three shake messages from the worker thread and applies them on the looper it
	 * was created on, which is the main one because onCreate builds it.
	 */
	public class MyHandler extends Handler {
		//定义弱引用
		private WeakReference<ShakeActivity> mReference;
		private ShakeActivity mActivity;

		public MyHandler(ShakeActivity activity) {
			mReference = new WeakReference<ShakeActivity>(activity);
			mActivity = mReference.get();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// AGAIN_SHAKE falls to default and changes nothing; it only marks the midpoint of the
			// sequence.
			switch (msg.what) {
				case START_SHAKE:
					//开始摇动：分别设置两部分动画可见为VISIBLE
					mTopLine.setVisibility(View.VISIBLE);
					mBottomLine.setVisibility(View.VISIBLE);

					/*参数为false——打开动画；true——关闭动画*/
					startAnimation(false);
					break;
				// isShake is cleared before any pick, so an early break on empty data still lets
				// the next shake start. Each level is checked for null or empty before nextInt,
				// because nextInt(0) throws. Example: 3 groups gives x in 0..2; if that group has
				// 2 shops, y is 0 or 1; a shop with 4 cameras gives w in 0..3.
				case END_SHAKE:
					//结束摇动：修改标记
					isShake = false;
					// Closes the panels; the lines are hidden once the bottom animation ends.
					startAnimation(true);
					//获取随机资源生成器
					Random mRandom=new Random();
					if (null == shopipcs || shopipcs.isEmpty()) break;
					int x=mRandom.nextInt(shopipcs.size());
					//随机从所有商家中遍历出一个商家
					JsonBean.Result.Shopipcs allshop=shopipcs.get(x);
					if (null == allshop.getShops() || allshop.getShops().isEmpty()) break;
					int y=mRandom.nextInt(allshop.getShops().size());
					//获取该商家的所有设备
					s=allshop.getShops().get(y);
					if (null == s.getIpcs() || s.getIpcs().isEmpty()) break;
					int w=mRandom.nextInt(s.getIpcs().size());
					//随机从该商家的所有设备中选出一个IPC设备（萤石）
					ipcs=s.getIpcs().get(w);
					tv_name.setText(s.getShop_name());
					tv_device.setText(ipcs.getName());
					ll_result.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}


		}
	}

	@Override
	protected void onResume() {
		super.onResume();
			/*获取SensorManager——mSensorManager的实例*/
		mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
		if(null != mSensorManager) {
			/*获取加速度传感器——mAccelerometerSensor的实例*/
			mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if(null != mAccelerometerSensor) {
				/*
				 * 给SensorManager——mSensorManager注册SensorEventListener监听器、
				 * 给Accelerometer——mAccelerometerSensor注册相应的硬件传感器、
				 * 并为Sensor——mAccelerometerSensor指定获取传感器事件的频率
				 */
				mSensorManager.registerListener(this, mAccelerometerSensor,
						SensorManager.SENSOR_DELAY_UI);
			}
		}
	}

	@Override
	protected void onPause() {
			/*暂停时取消注册SensorEventListener监听器*/
		if(null != mSensorManager) {
			// Removes this listener from all sensors, so no readings arrive while paused.
			mSensorManager.unregisterListener(this);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (null != mSoundPool) {
			mSoundPool.release();
			mSoundPool = null;
		}
		super.onDestroy();
	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
			/*获取Sensor的类型*/
		int sensorType = event.sensor.getType();
			/*values[0]:X轴，values[1]:Y轴，values[2]:Z轴*/
		float[] values = event.values;
	    /* 当摇晃幅度超过17时，认为是摇晃手机，而且当前没有正在摇动 */
		if(sensorType == Sensor.TYPE_ACCELEROMETER) {
			// Readings are in m/s² and include gravity (about 9.8 at rest), so 17 on a single axis
			// means a sharp jolt. Example: (2.1, 18.4, 6.0) passes on Y; (12, 12, 5) does not,
			// because no single axis exceeds 17.
			if ((Math.abs(values[0]) > 17 || Math.abs(values[1]) > 17 || Math.abs(values[2]) > 17)) {
				if (!isShake) {  //此处设置false说明要开启摇一摇
					isShake = true;    //这里修改标记为正在摇一摇
					// Hides the previous result while the new shake animates.
					ll_result.setVisibility(View.GONE);
					// Sleeping off the main thread spaces the messages about 500 ms apart without
					// blocking the UI, so END_SHAKE arrives about one second after START_SHAKE.
					new Thread() {
						@Override
						public void run() {
							super.run();
							try {
								L.d(TAG, "onSensorChanged: 摇动");

								mHandler.obtainMessage(START_SHAKE).sendToTarget();

								Thread.sleep(500);
								mHandler.obtainMessage(AGAIN_SHAKE).sendToTarget();

								Thread.sleep(500);
								mHandler.obtainMessage(END_SHAKE).sendToTarget();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}.start();
				}
			}
		}
	}

	//定义方法startAnimation(boolean type)，参数为false——打开动画；true——关闭动画 */

	private void startAnimation(boolean type) {
		//定义上下移动的距离
		float fromYDelta = 0;
		// Y values are fractions of each layout's own height. Opening moves the top panel up by
		// half its height and the bottom panel down by half; closing runs the reverse. Example: a
		// 400 px top layout ends 200 px higher.
		float toYDelta = 0;
		float fromY = 0;
		float toY = 0;
		//true为关门动画，false为开门动画
		if (type) { //关门动画：上下部分从-0.5或0.5回到0
			fromYDelta = -0.5f;
			toYDelta = 0f;
			fromY = 0.5f;
			toY = 0f;
		} else { //开门动画：上下部分从0移到-0.5或0.5
			fromYDelta = 0f;
			toYDelta = -0.5f;
			fromY = 0f;
			toY = 0.5f;
		}
	/*
	 * 使用TranslateAnimation设置动画，参数依次为x轴开始、x轴结束、y轴开始、y轴结束的类型和值，
	 * 均以控件自身尺寸为参照
	 */
		TranslateAnimation valueAnimatorTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromYDelta,
				Animation.RELATIVE_TO_SELF, toYDelta);
		valueAnimatorTop.setDuration(200); //设置动画持续时间
		// Holding the end offset after the 200 ms run keeps the panels open between START_SHAKE
		// and END_SHAKE.
		valueAnimatorTop.setFillAfter(true);//设置动画是否停在结束位置

		TranslateAnimation valueAnimatorBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,fromY,
				Animation.RELATIVE_TO_SELF, toY);
		valueAnimatorBottom.setDuration(200);
		valueAnimatorBottom.setFillAfter(true);

			/*动画监听*/
		if (type) {
			//当动画到达结束位置时就设置动画线不可见
			valueAnimatorBottom.setAnimationListener(new TranslateAnimation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					// Only the closing animation hides the lines, and only after the bottom panel
					// has moved back; both animations last 200 ms.
					mTopLine.setVisibility(View.GONE);
					mBottomLine.setVisibility(View.GONE);
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
		}
			/*开启动画效果*/
		mTopLayout.startAnimation(valueAnimatorTop);
		mBottomLayout.startAnimation(valueAnimatorBottom);
	}
}
