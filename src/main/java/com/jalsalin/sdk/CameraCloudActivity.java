/*
 * Plays a device's cloud recording in a fullscreen, screen-on activity. It reads the BaseDevice
 * from the "_dev" intent extra, builds a VideoWindow in the layout and sizes it for the current
 * orientation. It then posts the device token to a token-match endpoint. The HTTP result sets
 * mTokenOK and sends START_VIDEO or STOP_VIDEO to mHandler. START_VIDEO checks the play box, whose
 * listener calls vwin.play(), so playback begins only after the token is accepted; in landscape,
 * tapping the video slides the title bar and toolbar out or back in.
 */
package com.jalsalin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydefen.bean.BaseDevice;
import com.sydefen.config.Config;
import com.sydefen.util.AnimUtil;
import com.sydefen.util.MRes;
import com.sydefen.util.MyHttp;
import com.sydefen.view.VideoWindow;

public class CameraCloudActivity extends Activity implements MyHttp.MyHttpCallBack {
	private static final boolean DEBUG = false;
	private Context mContext;
	/**
	 * Last orientation seen by changeLayout; the initial 1 equals
	 * Configuration.ORIENTATION_PORTRAIT, and only a landscape value lets video taps toggle the
	 * bars.
	 */
	private int orientationMode = 1;
	private static final int STOP_VIDEO = 201;
	private static final int START_VIDEO = 202;
	private CheckBox mCbPlay;
	private RelativeLayout rlTitleLand;
	private LinearLayout llBottomLand;
	private RelativeLayout mRlConnectLayout;
	private TextView mTvStatus;
	/**
	 * Playback gate: false until onGetHttpResult receives "1", so the play box cannot stay checked
	 * before the token check succeeds.
	 */
	private boolean mTokenOK = false;
	private BaseDevice dev;
	private VideoWindow vwin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mContext = this;
		MRes mres = new MRes(getApplication());
		setContentView(mres.id("layout", "sydefen_cameraplay_cloud"));
		initUI();
		initData();
		// Must follow initData, because changeLayout resizes the video window only once vwin
		// exists.
		changeLayout(getResources().getConfiguration());
		// Runs last; the asynchronous reply decides whether playback starts.
		checkToken();
	}

	private void initUI() {
		mRlConnectLayout = (RelativeLayout) findViewById(MRes.id("id",
				"connect_layout"));
		mTvStatus = (TextView) findViewById(MRes.id("id", "tv_status"));
		rlTitleLand = (RelativeLayout) findViewById(MRes.id("id", "rl_title"));
		// Drawable alpha runs 0 to 255, so 100 leaves the bar backgrounds partly transparent over
		// the video.
		rlTitleLand.getBackground().setAlpha(100);
		llBottomLand = (LinearLayout) findViewById(MRes.id("id", "rl_toolbar"));
		llBottomLand.getBackground().setAlpha(100);
		findViewById(MRes.id("id", "ll_back")).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		mCbPlay = (CheckBox) findViewById(MRes.id("id", "cb_play"));
		mCbPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (vwin != null) {
					// Checking the box without an accepted token is undone at once; that
					// setChecked(false) re-enters this listener with false and runs the stop
					// branch.
					if (arg1 && !mTokenOK) {
						mCbPlay.setChecked(false);
						return;
					}
					if (arg1) {
						// The connect overlay is shown only when starting from idle; VideoWindow's
						// update listener hides it once the first video size arrives.
						if (!vwin.isPlaying()) {
							mRlConnectLayout.setVisibility(View.VISIBLE);
						}
						vwin.play();
					} else {
						vwin.stop();
						mRlConnectLayout.setVisibility(View.GONE);
					}
					// The text color follows the checked state.
					mCbPlay.setTextColor(arg1 ? 0xff44b2d5 : 0xffffffff);
				}
			}
		});
	}

	private void initData() {
		// The "_dev" extra is required, since dev is dereferenced right away here and later in
		// checkToken.
		dev = (BaseDevice) getIntent().getSerializableExtra("_dev");
		TextView tvTitle = (TextView) findViewById(MRes.id("id", "tv_title"));
		tvTitle.setText(dev.getFileName());
		initVideoWindow(dev);
	}

	private void initVideoWindow(BaseDevice dev) {
		RelativeLayout videowindow0 = (RelativeLayout) findViewById(MRes.id(
				"id", "video_window0"));
		vwin = new VideoWindow(mContext, videowindow0);
		vwin.setDevice(dev);
		vwin.setGClound(Config.gCloud);
		vwin.setUpdateStatusListener(new VideoWindow.UpdateStatusListener() {
			@Override
			public void update() {
				mRlConnectLayout.setVisibility(View.GONE);
			}
		});
		vwin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (orientationMode == Configuration.ORIENTATION_LANDSCAPE) {
					if (rlTitleLand.getVisibility() == View.VISIBLE) {
						AnimUtil.doTranslate(rlTitleLand, 0.0f, 0.0f, 0.0f,
								-1.0f);
						rlTitleLand.setVisibility(View.GONE);
						AnimUtil.doTranslate(llBottomLand, 0.0f, 0.0f, 0.0f,
								1.0f);
						llBottomLand.setVisibility(View.GONE);
					} else {
						AnimUtil.doTranslate(rlTitleLand, 0.0f, 0.0f, -1.0f,
								0.0f);
						rlTitleLand.setVisibility(View.VISIBLE);
						AnimUtil.doTranslate(llBottomLand, 0.0f, 0.0f, 1.0f,
								0.0f);
						llBottomLand.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	private void checkToken() {
		// Sends {"token":...} as the POST body; the reply arrives through onGetHttpResult because
		// this activity is the MyHttp callback.
		String postData = String.format("{\"token\":\"%s\"}", dev.getToken());
		MyHttp myHttp = new MyHttp(this, "/g_token_match.php", postData);
		myHttp.setDomain("token-node.example");
		myHttp.startPost();
	}

	@Override
	public void onGetHttpResult(String arg0) {
		// Reads the "re" field. Only "1" accepts the token; "0", "2", any other value or a missing
		// field each show a toast and lead to STOP_VIDEO.
		String[] strs = MyHttp.parseJSONDecryption(arg0, new String[] { "re" });
		if (strs == null || strs.length < 1 || strs[0] == null) {
			Toast.makeText(CameraCloudActivity.this, "Get no resolve",
					Toast.LENGTH_SHORT).show();
			mTokenOK = false;
			mHandler.sendEmptyMessage(STOP_VIDEO);
			return;
		}

		if (strs[0].equals("0")) {
			Toast.makeText(CameraCloudActivity.this, "Token is invalid",
					Toast.LENGTH_SHORT).show();
			mTokenOK = false;
		} else if (strs[0].equals("1")) {
			mTokenOK = true;
		} else if (strs[0].equals("2")) {
			Toast.makeText(CameraCloudActivity.this,
					"Resolve is abnormal", Toast.LENGTH_SHORT).show();
			mTokenOK = false;
		} else {
			Toast.makeText(CameraCloudActivity.this, "Resolve not 0,1,2",
					Toast.LENGTH_SHORT).show();
			mTokenOK = false;
		}

		// The outcome goes through mHandler rather than touching the views here.
		if (!mTokenOK) {
			mHandler.sendEmptyMessage(STOP_VIDEO);
		} else {
			mHandler.sendEmptyMessage(START_VIDEO);
		}
	}

	@SuppressWarnings("unused")
	private void doListener(CheckBox cb, boolean arg1) {
		if (vwin.isPlaying()) {
			if (arg1) {
				trackingResult = vwin.getDataSource().startTracking();
				System.out.println("startTracking: " + trackingResult);
			} else {
				if (trackingResult > -1) {
					vwin.getDataSource().stopTracking();
				}
			}
		} else {
			cb.setChecked(false);
		}
	}

	/**
	 * Only landscape and portrait update orientationMode; any other value keeps the previous mode,
	 * but the video window is still resized.
	 */
	private void changeLayout(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientationMode = Configuration.ORIENTATION_LANDSCAPE;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			orientationMode = Configuration.ORIENTATION_PORTRAIT;
		}

		if (vwin != null) {
			vwin.changeLayout(newConfig);
		}
	}

	/**
	 * This no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STOP_VIDEO:
				// A stop also makes the play box unclickable, so the user cannot start playback
				// afterwards from this screen.
				mCbPlay.setClickable(false);
				if (vwin != null) {
					vwin.stop();
				}
				break;

			case START_VIDEO:
				// Checking the box fires its listener, which starts playback; if it is already
				// checked, no change fires and nothing happens.
				mCbPlay.setChecked(true);
				break;

			default:
				break;
			}
		}
	};

	private int trackingResult = -1;

	@Override
	protected void onDestroy() {
		// vwin is always set during onCreate through initData.
		vwin.stop();
		super.onDestroy();
	}
}
