/*
 * Plays one camera channel full-screen in landscape. onCreate sets up the SDK helpers and the
 * layout, sends a token check, and then requests the sub stream from EyeVideoView with this
 * activity as the callback, unless a configured date limit has passed. The HTTP reply sets
 * mTokenOK. When the token is not accepted, playback is stopped through mHandler, and the
 * fast/clear stream switch refuses to act. Snapshot, record, audio and talk act only while the
 * view is running and has a frame. Video callbacks keep the connecting overlay and the button
 * highlights in step with the stream. Touches on the video go to viewTouchListener, which turns
 * swipes, drags and pinches into remote commands.
 */
package com.sydefen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorberio.adapter.OWSP_StreamDataType;
import com.dorberio.adapter.OWSP_StreamType;
import com.dorberio.adapter.SoftSettingDB;
import com.sydefen.comm.EyeRemoteCommand;
import com.sydefen.comm.MyHttp;
import com.sydefen.comm.SourceIdent;
import com.sydefen.comm.UpdataStatus;
import com.obvaLia.ConnectionChangeReceiver;
import com.udt.sudt;
import com.video.h264.EyeVideoView;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.file.FileManager;
import common.file.FileValues;
import common.util.MRes;
import common.util.Utils;

import java.util.Calendar;

public class CameraActivity extends Activity implements EyeVideoView.EyeVideoCallBack,
		View.OnClickListener, UpdataStatus.OnStatusCallBack, View.OnTouchListener, MyHttp.MyHttpCallBack {
	private static final String TAG = "CameraActivity";
	private static final boolean DEBUG = false;
	private TextView mTextTitle;
	private RelativeLayout mBackLayout;
	private String mDeviceName;
	private EyeVideoView videoView;
	private Button snapshotButton, recordButton, audioButton, talkButton;
	private Button videoFastButton, videoClearButton;
	private TextView tvSnapshot, tvRecord, tvAudio, tvTalk;
	/**
	 * Set to false in playVideo; when true, getFirstIFrame turns on audio and talk automatically
	 * as soon as the first I-frame arrives.
	 */
	private boolean isPush;
	private SourceIdent mIdent;
	private static final int STOP_VIDEO = 201;
	/**
	 * Stays false until onGetHttpResult sees "1". Until then the fast and clear buttons refuse to
	 * switch streams.
	 */
	private boolean mTokenOK = false;
	private RelativeLayout mConnectLayout;
	private RelativeLayout topLayout;
	private LinearLayout videomodeLayout;
	private int orientation;
	private Animation mShowActionTop;
	private Animation mShowActionBottom;
	private Animation mHiddenActionTop;
	private Animation mHiddenActionBottom;
	/**
	 * This is static, so it outlives a single activity instance. playVideo resets it to the sub
	 * stream on every start, and setVideoModeBackground reads it to decide which rate button is
	 * highlighted.
	 */
	private static int mVideoMode = -1;
	/**
	 * First-run guide overlay. While it is showing, the top and bottom bars stay hidden until
	 * btn_yes is pressed.
	 */
	private RelativeLayout mRlGuide;
	private static final int MODE_SHOW = 101;
	private static final int MODE_HIDE = 102;

	/**
	 * Created as a field initializer, so this Handler is bound to the looper of the thread that
	 * constructs the activity. Sending STOP_VIDEO through it makes stopSource run on that thread
	 * rather than on the caller of onGetHttpResult.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == STOP_VIDEO) {
				videoView.stopSource(true);
			}
		}
	};

	@Override
	public void OnStatus(int command, int parameter) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// SdkConfig.init must run before FileValues reads SdkConfig.SavePath. MRes must be built
		// before setContentView and loadLayout, because every layout and view id below is looked
		// up through MRes.id.
		SdkConfig.init();
		FileValues.initFileValues(this, SdkConfig.SavePath);
		SoftSettingDB.setContext(this);
		Utils.init(this);
		new MRes(getApplication());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(MRes.id("layout", "sydefen_cameraplay"));
		// The transport is started here and cleaned up in onDestroy. Both calls pass the same 0
		// argument.
		sudt.startupAll(0);
		ConnectionChangeReceiver conn = new ConnectionChangeReceiver();
		conn.getAddress(this);
		this.loadLayout();
		// The token check and playback run independently. The video is requested at once, and a
		// rejected token later stops it through onGetHttpResult.
		checkToken();
		// Once the date limit has passed, onCreate returns before playVideo, so the layout shows
		// but no stream is ever requested.
		if(Time()){
			return;
		}
		playVideo();
	}

	private void checkToken() {
		// The body is a one-field JSON object, {"token":"<DeviceToken>"}. The token is inserted
		// as-is with no escaping.
		String paramString = "{\"token\":\"" + SdkConfig.DeviceToken + "\"}";
		MyHttp myHttp = new MyHttp(this, "/g_token_match.php", paramString);
		myHttp.startPost();
	}

	@Override
	public void onGetHttpResult(String result) {
		// Only the "re" field is extracted. parseJSONDecryption returns it at index 0, and a null
		// array or null entry means the reply could not be read.
		String[] contentList = new String[] { "re" };
		String[] resultArray = MyHttp.parseJSONDecryption(result,
				contentList);
		if (resultArray != null && resultArray.length >= 1
				&& resultArray[0] != null) {

			// "1" is the only value that marks the token valid. "0", "2" and any other value each
			// show their own toast and leave mTokenOK false.
			if (resultArray[0].equals("0")) {
				mTokenOK = false;
				String content = "Token is invalid";
				Toast.makeText(CameraActivity.this, content,
						Toast.LENGTH_SHORT).show();
			} else if (resultArray[0].equals("1")) {
				mTokenOK = true;
			} else if (resultArray[0].equals("2")) {
				mTokenOK = false;
				String content = "Resolve is abnormal";
				Toast.makeText(CameraActivity.this, content,
						Toast.LENGTH_SHORT).show();
			} else {
				mTokenOK = false;
				String content = "Resolve not 0,1,2";
				Toast.makeText(CameraActivity.this, content,
						Toast.LENGTH_SHORT).show();
			}

			// A single STOP_VIDEO message covers every rejecting branch above. The
			// unreadable-reply branch below sends its own.
			if (!mTokenOK) {
				mHandler.sendEmptyMessage(STOP_VIDEO);
			}
		} else {
			String content = "Get no resolve";
			Toast.makeText(CameraActivity.this, content,
					Toast.LENGTH_SHORT).show();
			mTokenOK = false;
			mHandler.sendEmptyMessage(STOP_VIDEO);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so that the orientation field follows the real screen shape, even
		// when the system delivered no configuration change.
		getPhoneSize();
	}

	/**
	 * Binds every control and wires its listener. It must run before playVideo, which writes to
	 * mTextTitle and videoView.
	 */
	private void loadLayout() {
		mTextTitle = (TextView) findViewById(MRes.id("id", "text_title"));
		mBackLayout = (RelativeLayout) findViewById(MRes.id("id", "backlayout"));
		mBackLayout.setOnClickListener(this);
		videoFastButton = (Button) findViewById(MRes.id("id", "control_fast"));
		videoClearButton = (Button) findViewById(MRes.id("id", "control_clear"));
		videoFastButton.setOnClickListener(this);
		videoClearButton.setOnClickListener(this);
		snapshotButton = (Button) findViewById(MRes.id("id", "control_snapshot"));
		tvSnapshot = (TextView) findViewById(MRes.id("id", "text_snapshot"));
		snapshotButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					setSnapshotBackground();
					break;
				case MotionEvent.ACTION_UP:
					tvSnapshot.setTextColor(0xffffffff);
					break;
				}
				// Returning false lets the click still reach onClick. This listener only changes
				// the label colour while the button is pressed.
				return false;
			}
		});
		recordButton = (Button) findViewById(MRes.id("id", "control_video"));
		tvRecord = (TextView) findViewById(MRes.id("id", "text_video"));
		audioButton = (Button) findViewById(MRes.id("id", "control_monitor"));
		tvAudio = (TextView) findViewById(MRes.id("id", "text_monitor"));
		talkButton = (Button) findViewById(MRes.id("id", "control_voice"));
		tvTalk = (TextView) findViewById(MRes.id("id", "text_voice"));
		snapshotButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		audioButton.setOnClickListener(this);
		talkButton.setOnClickListener(this);
		videoView = (EyeVideoView) findViewById(MRes.id("id", "play_video"));
		videoView.setOnTouchListener(new viewTouchListener());
		videoView.setVideoStyle(false);
		mConnectLayout = (RelativeLayout) findViewById(MRes.id("id",
				"connect_layout"));
		topLayout = (RelativeLayout) findViewById(MRes.id("id", "toplayout"));
		// An alpha of 100 out of 255 makes the bar backgrounds partly see-through over the video.
		topLayout.getBackground().setAlpha(100);
		videomodeLayout = (LinearLayout) findViewById(MRes.id("id",
				"videomodelayout"));
		videomodeLayout.getBackground().setAlpha(100);
		mRlGuide = (RelativeLayout) findViewById(MRes.id("id", "rl_guide"));
		mRlGuide.getBackground().setAlpha(100);
		// The "isFirst" preference shows the guide exactly once per install. commit writes it
		// synchronously, so even a crash right after still marks the guide as shown.
		SharedPreferences settings = getSharedPreferences("sydefen_sdk", 0);
		boolean isFirst = settings.getBoolean("isFirst", true);
		if (isFirst) {
			mRlGuide.setVisibility(View.VISIBLE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("isFirst", false);
			editor.commit();
		} else {
			topLayout.setVisibility(View.VISIBLE);
			videomodeLayout.setVisibility(View.VISIBLE);
		}
		findViewById(MRes.id("id", "btn_yes")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mRlGuide.setVisibility(View.GONE);
				topLayout.setVisibility(View.VISIBLE);
				videomodeLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Derives orientation from the pixel sizes and feeds a freshly built Configuration into
	 * onConfigurationChanged. For example, 1920x1080 gives ORIENTATION_LANDSCAPE. Only the
	 * orientation field of that Configuration is set.
	 */
	private void getPhoneSize() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		Configuration mConfiguration = new Configuration();
		if (screenWidth > screenHeight) {
			mConfiguration.orientation = Configuration.ORIENTATION_LANDSCAPE;
		} else {
			mConfiguration.orientation = Configuration.ORIENTATION_PORTRAIT;
		}
		onConfigurationChanged(mConfiguration);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		orientation = newConfig.orientation;
	}

	private void playVideo() {
		// All connection parameters come from SdkConfig; nothing is read from the intent.
		mDeviceName = SdkConfig.DeviceName;
		mTextTitle.setText(mDeviceName);
		int mChannel = SdkConfig.DeviceChannel;
		EyeDeviceManager mEyeDeviceManager = EyeDeviceManager.getInstance();
		if (!mEyeDeviceManager.isLoaded()) {
			mEyeDeviceManager.loadStoreAll();
		}
		// The manager is loaded from storage if needed and then emptied. After that, the device is
		// looked up by name and, if not found, built from SdkConfig with an empty host and port 0,
		// so the UID is the only address it carries.
		mEyeDeviceManager.removeAll();
		mIdent = SourceIdent.createSourceIdent(mDeviceName, (byte) mChannel);
		EyeDeviceInfo device = mEyeDeviceManager.getDeviceInfo(mDeviceName);
		if (device == null) {
			String uid = SdkConfig.DeviceUID;
			device = mEyeDeviceManager.createDeviceInfo(mDeviceName);
			device.setUser(SdkConfig.UserName);
			device.setPassword(SdkConfig.PassWord);
			device.setUID(uid);
			device.setHost("");
			device.setPort(0);
			// The stored info string is the UID framed by the same separators, "|" + uid + "||".
			String deviceInfo = "|" + uid + "||";
			device.setDeviceInfo(deviceInfo);
			mEyeDeviceManager.saveStore(mDeviceName);

		}
		mIdent.setRecordName(mDeviceName);
		mIdent.setVersion(device.getVersion());
		// Allows up to 3 connection attempts. The stream always starts as the sub stream with
		// mixed data, and the activity serves as the callback.
		videoView.setMaxConnectNum(3);
		isPush = false;
		mVideoMode = OWSP_StreamType.OWSP_STREAM_SUB;
		videoView.requestSource(mIdent, OWSP_StreamType.OWSP_STREAM_SUB,
				OWSP_StreamDataType.OWSP_MIXED_DATA, true, null, mIdent.getVersion(), false,
				this);
		setVideoModeBackground();
	}

	@Override
	public void onStopSource(SourceIdent ident) {

		// Once the stream stops, the record, audio and talk highlights are all cleared, because
		// none of them can still be active.
		setRecordBackground(false);
		setAudioBackground(false);
		setTalkBackground(false);
	}

	@Override
	public void onReConnect(SourceIdent ident) {
		setRecordBackground(false);
		setAudioBackground(false);
		setTalkBackground(false);
		// The connecting overlay stays up until notifyUpChannelNum or getFirstIFrame hides it
		// again.
		mConnectLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void notifyUpChannelNum(SourceIdent ident) {
		mConnectLayout.setVisibility(View.GONE);
	}

	@Override
	public void reAllPlay() {

	}

	@Override
	public void onTalkRespone(SourceIdent ident, boolean succeed) {
		// Only a failure changes the UI. On success the highlight is left as the click handler set
		// it.
		if (!succeed) {
			setTalkBackground(false);
		}
	}

	@Override
	public void getFirstIFrame(SourceIdent ident) {
		if (isPush) {
			AudioManager audioManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			// Sets the voice-call stream to half of its maximum using integer division. For
			// example, a maximum of 5 gives 5*1/2 = 2.
			audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
					audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * 1 / 2,
					AudioManager.FLAG_PLAY_SOUND);
			boolean result = videoView.setAudio(true);
			boolean talk = videoView.setTalk(true);
			if (!result)
				Toast.makeText(this, "audio fail", Toast.LENGTH_SHORT).show();
			setAudioBackground(result);
			setTalkBackground(talk);
			tvSnapshot.setTextColor(255);
		}
		// Seeing the first I-frame means the picture is live, so the connecting overlay is hidden
		// whether or not isPush is set.
		mConnectLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the stream before the transport is cleaned up, so the view is no longer using it
		// when cleanupAll runs.
		videoView.stopSource(true);
		sudt.cleanupAll(0);
	}

	@Override
	public void onClick(View v) {
		if (v == mBackLayout) {
			finish();
		} else if (v == snapshotButton) {
			// Each media action requires the view to be running and to already have a decoded
			// frame. Without one, the tap does nothing.
			boolean isRun = videoView.isRunning() && videoView.getBitmap() != null;
			if (!isRun) {
				return;
			}
			// The argument differs by action: 2 for a snapshot and 10 for a recording. A result of
			// -2 means no space and -1 means no card; each shows its own toast and the snapshot is
			// skipped.
			int result = FileManager.CheckSDCardAvailable(2);
				if (result == -2) {
					String content = getResources().getString(
							MRes.id("string",
									"sydefen_IDS_SDCARD_NO_SPACE"));
					Toast.makeText(CameraActivity.this, content,
							Toast.LENGTH_SHORT).show();
				} else if (result == -1) {
					String content = getResources().getString(
							MRes.id("string",
									"sydefen_IDS_NO_SDCARD"));
					Toast.makeText(CameraActivity.this, content,
							Toast.LENGTH_SHORT).show();
				}
				if (result == -1 || result == -2) {
					return;
				}
				videoView.saveImage();
		} else if (v == recordButton) {
			boolean isRun = videoView.isRunning() && videoView.getBitmap() != null;
			if (!isRun) {
				return;
			}
			int result = FileManager.CheckSDCardAvailable(10);
			if (result == -2) {
				String content = getResources().getString(
						MRes.id("string", "sydefen_IDS_SDCARD_NO_SPACE"));
				Toast.makeText(CameraActivity.this, content, Toast.LENGTH_SHORT).show();
			} else if (result == -1) {
				String content = getResources().getString(
						MRes.id("string", "sydefen_IDS_NO_SDCARD"));
				Toast.makeText(CameraActivity.this, content, Toast.LENGTH_SHORT).show();
			}
			// A lack of space only blocks starting a recording. When one is already running, the
			// flow continues so that it can still be stopped.
			if (result == -2 && !videoView.isSavingVideo()) {
				return;
			}
				// Toggles recording by its current state, and the highlight is set to the new
				// state. For example, if nothing was recording, flag is false, saveVideoBegin runs
				// and the button lights up.
				boolean flag = videoView.isSavingVideo();
				if (flag) {
					videoView.saveVideoEnd();
				} else {
					videoView.saveVideoBegin();
				}
				setRecordBackground(!flag);
		} else if (v == audioButton) {
			boolean isRun = videoView.isRunning() && videoView.getBitmap() != null;
			if (!isRun) {
				return;
			}
			// The desired state is the opposite of the current one. The call volume is raised to
			// half only when turning audio on, and the highlight follows what setAudio actually
			// returned.
			boolean audio = !videoView.getAudio();
			if (audio) {
				AudioManager audioManager = (AudioManager) this
						.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
						audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL) * 1 / 2,
						AudioManager.FLAG_PLAY_SOUND);
			}
			boolean result = videoView.setAudio(audio);
			if (audio) {
				if (!result)
					Toast.makeText(this, "audio fail", Toast.LENGTH_SHORT)
							.show();
			}
			setAudioBackground(result);
		} else if (v == talkButton) {
			boolean isRun = videoView.isRunning() && videoView.getBitmap() != null;
			if (!isRun) {

				return;
			}
			// Toggles talk in the same way as audio. The highlight follows the result of setTalk
			// rather than the requested state.
			boolean talk = !videoView.getTalk();
			boolean result = videoView.setTalk(talk);
			setTalkBackground(result);
		} else if (v == videoView) {
			// Only reached through the tap path in viewTouchListener. In landscape, each bar is
			// toggled on its own, with a freshly built slide animation.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (topLayout.getVisibility() == View.VISIBLE) {
					initAnimation(MODE_HIDE);
					topLayout.setAnimation(mHiddenActionTop);
					topLayout.setVisibility(View.GONE);
				} else {
					initAnimation(MODE_SHOW);
					topLayout.setAnimation(mShowActionTop);
					topLayout.setVisibility(View.VISIBLE);
				}
				if (videomodeLayout.getVisibility() == View.VISIBLE) {
					initAnimation(MODE_HIDE);
					videomodeLayout.setAnimation(mHiddenActionBottom);
					videomodeLayout.setVisibility(View.GONE);
				} else {
					initAnimation(MODE_SHOW);
					videomodeLayout.setAnimation(mShowActionBottom);
					videomodeLayout.setVisibility(View.VISIBLE);
				}
			}
		} else if (v == videoFastButton) {
			// Stream switching is refused until the token has been accepted.
			if (!mTokenOK) {
				String content = "Token is invalid";
				Toast.makeText(CameraActivity.this, content, Toast.LENGTH_SHORT).show();
				return;
			}
			// Does nothing if the sub stream is already selected. Otherwise it records the new
			// mode, stops the current source and requests the sub stream with the same parameters
			// as playVideo.
			if (mVideoMode == OWSP_StreamType.OWSP_STREAM_SUB) {
				return;
			}
			mVideoMode = OWSP_StreamType.OWSP_STREAM_SUB;
			videoView.stopSource(true);
			videoView.requestSource(mIdent, OWSP_StreamType.OWSP_STREAM_SUB,
					OWSP_StreamDataType.OWSP_MIXED_DATA, true, null, mIdent.getVersion(),
					false, this);
			setVideoModeBackground();
		} else if (v == videoClearButton) {
			if (!mTokenOK) {
				String content = "Token is invalid";
				Toast.makeText(CameraActivity.this, content, Toast.LENGTH_SHORT).show();
				return;
			}
			// Mirrors the fast button, but for the main stream.
			if (mVideoMode == OWSP_StreamType.OWSP_STREAM_MAIN) {
				return;
			}
			mVideoMode = OWSP_StreamType.OWSP_STREAM_MAIN;
			videoView.stopSource(true);
			videoView.requestSource(mIdent, OWSP_StreamType.OWSP_STREAM_MAIN,
					OWSP_StreamDataType.OWSP_MIXED_DATA, true, null, mIdent.getVersion(),
					false, this);
			setVideoModeBackground();
		}
	}

	// Turns swipes into PTZ direction commands, drags into image panning and pinches into zoom.
	private class viewTouchListener implements View.OnTouchListener {
		private static final int NONE = -1;
		private static final int PTZ = 0;
		private static final int DRAG = 1;
		private static final int ZOOM = 2;
		private int start = 0;
		private int end = 0;
		private int startY = 0;
		private int endY = 0;
		private int pointerCount = 0;
		/**
		 * Minimum swipe distance, in pixels, for a direction command. It is 0 at touch-down, so
		 * the first step fires as soon as the finger leaves the jitter box, and 20 after that.
		 */
		private int m_Long = 0;
		private PointF startPoint = new PointF();
		private PointF midPoint = new PointF();
		/**
		 * Finger distance at the previous pinch step. Each new distance is compared with it to
		 * choose zoom in or out.
		 */
		private float oldDist;
		private int mode = NONE;
		/**
		 * Set by any command or by a double tap. While it is set, lifting the finger is not
		 * treated as a tap.
		 */
		private boolean move;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			switch (action & MotionEvent.ACTION_MASK) {
			// A second finger clears move and stores the pointer count (2 or more), which turns
			// off the swipe branch. Zoom mode starts only if the fingers are more than 5 px apart.
			case MotionEvent.ACTION_POINTER_DOWN:
				move = false;
				pointerCount = event.getPointerCount();
				oldDist = spacing(event);
				if (oldDist > 5f) {
					midPoint(midPoint, event);
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				move = false;
				pointerCount = event.getPointerCount();
				// Swipe origin, in raw screen coordinates, so that dragging the view does not
				// shift the reference point.
				if (pointerCount == 1) {
					start = (int) event.getRawX();
					startY = (int) event.getRawY();
				}
				m_Long = 0;
				startPoint
						.set(event.getRawX(), event.getRawY());
				mode = DRAG;
				// A second tap within 300 ms resets the image and sets move, so that this touch
				// does not also toggle the bars.
				if (Utils.isFastDoubleClick(v, 300)) {
					videoView.cleanImage();
					move = true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				videoView.remoteControlStop();
				break;
			case MotionEvent.ACTION_UP:
			// Any lift stops the running remote command. pointerCount keeps its last value, so
			// lifting after a pinch (count 2) never counts as a tap.
			case MotionEvent.ACTION_POINTER_UP:
				videoView.remoteControlStop();
				mode = NONE;
				if (pointerCount == 1 && !move) {
					onClick(videoView);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: starting at (100,100), a move to (115,105) gives xMove 15 and yMove 5.
				// Both are at least m_Long = 0 and xMove >= yMove, so DirectLeft is sent and the
				// origin moves to (115,105). A later move to (130,108) gives xMove 15 and yMove 3,
				// which is outside the ±10 box but below 20, so nothing is sent.
				if (pointerCount == 1) {
					end = (int) event.getRawX();
					endY = (int) event.getRawY();
					int xMove = end - start;
					int yMove = endY - startY;
					if ((xMove < 10 && xMove > -10) && (yMove < 10 && yMove > -10)) {
						// Ignore small jitter
						break;
					} else {
						// The quadrant checks come first and pick the larger axis. The single-axis
						// checks below only catch a move where one axis passes m_Long and the
						// other does not. Positive x maps to DirectLeft and positive y to
						// DirectUp.
						if (xMove >= m_Long && yMove >= m_Long) {
							if (xMove >= yMove) {
								changeImage(EyeRemoteCommand.DirectLeft);
							} else {
								changeImage(EyeRemoteCommand.DirectUp);
							}
							m_Long = 20;
							start = end;
							startY = endY;
						} else if (xMove <= -m_Long && yMove <= -m_Long) {
							if (xMove <= yMove) {
								changeImage(EyeRemoteCommand.DirectRight);
							} else {
								changeImage(EyeRemoteCommand.DirectDown);
							}
							m_Long = 20;
							start = end;
							startY = endY;
						} else if (xMove >= m_Long && yMove <= -m_Long) {
							if (xMove >= -yMove) {
								changeImage(EyeRemoteCommand.DirectLeft);
							} else {
								changeImage(EyeRemoteCommand.DirectDown);
							}
							m_Long = 20;
							start = end;
							startY = endY;
						} else if (xMove <= -m_Long && yMove >= m_Long) {
							if (-xMove > yMove) {
								changeImage(EyeRemoteCommand.DirectRight);
							} else {
								changeImage(EyeRemoteCommand.DirectUp);
							}
							m_Long = 20;
							start = end;
							startY = endY;
						} else if (xMove >= m_Long) {
							changeImage(EyeRemoteCommand.DirectLeft);
							m_Long = 20;
							start = end;
							startY = endY;
						} else if (xMove <= -m_Long) {
							changeImage(EyeRemoteCommand.DirectRight);
							m_Long = 20;
							start = end;
							startY = endY;
						} else if (yMove >= m_Long) {
							changeImage(EyeRemoteCommand.DirectUp);
							m_Long = 20;
							start = end;
							startY = endY;
						} else if (yMove <= -m_Long) {
							changeImage(EyeRemoteCommand.DirectDown);
							m_Long = 20;
							start = end;
							startY = endY;
						}
					}
				}
				// With one finger, mode is DRAG, so every move also pans by the raw delta since
				// the last event. After this, startPoint is advanced so each step applies only the
				// new distance.
				if (mode == DRAG) {
					changeImage(event.getRawX() - startPoint.x,
							event.getRawY() - startPoint.y);
					startPoint
							.set(event.getRawX(), event.getRawY());
				} else if (mode == ZOOM) {
					// Sends one zoom step per move event, in the direction of the change. For
					// example, 200 px growing to 220 px gives a scale of 1.1, so ZoomIn is sent,
					// and oldDist becomes 220.
					float newDist = spacing(event);
					double scale = newDist / oldDist;
					if (scale > 1.0) {
						changeImage(EyeRemoteCommand.ZoomIn);
					} else if (scale < 1.0) {
						changeImage(EyeRemoteCommand.ZoomOut);
					}
					oldDist = newDist;
				}
				break;
			}
			// Consuming every event keeps the whole gesture, including MOVE and UP, coming to this
			// listener.
			return true;
		}

		private float spacing(MotionEvent event) {
			// Euclidean distance between pointers 0 and 1, in view coordinates. It needs at least
			// two pointers.
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return FloatMath.sqrt(x * x + y * y);
		}

		private void changeImage(EyeRemoteCommand command) {
			// move is set before the running check, so a gesture still suppresses the tap even
			// when no command can be sent.
			move = true;
			boolean isRun = videoView.isRunning() && videoView.getBitmap() != null;
			if (!isRun) {
				return;
			}
			videoView.changeImage(command);
		}

		private void changeImage(float x, float y) {
			move = true;
			boolean isRun = videoView.isRunning() && videoView.getBitmap() != null;
			if (!isRun) {

				return;
			}
			videoView.changeImage(x, y);
		}

		private void midPoint(PointF point, MotionEvent event) {
			// Stores the halfway point between the first two pointers in the given PointF.
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// Matches the raw action without the pointer mask. Up, cancel and pointer-up each stop the
		// remote command, and every case returns false, so the event continues to other listeners.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			videoView.remoteControlStop();
			return false;
		case MotionEvent.ACTION_MOVE:
			return false;
		case MotionEvent.ACTION_CANCEL:
			videoView.remoteControlStop();
			return false;
		case MotionEvent.ACTION_POINTER_UP:
			videoView.remoteControlStop();
			return false;
		}
		return false;
	}

	@Override
	public void onSaveTumbanail(SourceIdent ident) {

	}

	/**
	 * Highlights the selected rate button. A mode that is neither sub nor main leaves both buttons
	 * unchanged.
	 */
	private void setVideoModeBackground() {
		if (mVideoMode == OWSP_StreamType.OWSP_STREAM_SUB) {
			videoClearButton.setBackgroundResource(MRes.id("drawable",
					"video_rate_normal"));
			videoFastButton.setBackgroundResource(MRes.id("drawable",
					"video_rate_select"));
			videoClearButton.setTextColor(0xffb9b9b7);
			videoFastButton.setTextColor(0xffffffff);
		} else if (mVideoMode == OWSP_StreamType.OWSP_STREAM_MAIN) {
			videoFastButton.setBackgroundResource(MRes.id("drawable",
					"video_rate_normal"));
			videoClearButton.setBackgroundResource(MRes.id("drawable",
					"video_rate_select"));
			videoClearButton.setTextColor(0xffffffff);
			videoFastButton.setTextColor(0xffb9b9b7);
		}
	}

	private void setSnapshotBackground() {
			tvSnapshot.setTextColor(0xff44b2d5);
	}

	/**
	 * The same true/false pattern is used for record, audio and talk: an alternate drawable and an
	 * accent colour when true, and the normal drawable with white text when false.
	 */
	private void setRecordBackground(boolean isClicked) {
		recordButton.setBackgroundResource(MRes.id("drawable",
				isClicked ? "video_click" : "control_video"));
		tvRecord.setTextColor(isClicked ? 0xff44b2d5 : 0xffffffff);
	}

	private void setAudioBackground(boolean isClicked) {
		audioButton.setBackgroundResource(MRes.id("drawable",
				isClicked ? "sound_click" : "control_monitor"));
		tvAudio.setTextColor(isClicked ? 0xff44b2d5 : 0xffffffff);
	}

	private void setTalkBackground(boolean isClicked) {
		talkButton.setBackgroundResource(MRes.id("drawable",
				isClicked ? "call_click" : "control_voice"));
		tvTalk.setTextColor(isClicked ? 0xff44b2d5 : 0xffffffff);
	}

	/**
	 * Builds new animations on each call. MODE_HIDE slides the top bar up by its own height and
	 * the bottom bar down by its own; MODE_SHOW reverses both. Each lasts 500 ms.
	 */
	private void initAnimation(int Mode) {
		if (Mode == MODE_HIDE) {
			mHiddenActionTop = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f);
			mHiddenActionBottom = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			mHiddenActionTop.setDuration(500);
			mHiddenActionBottom.setDuration(500);
		} else if (Mode == MODE_SHOW) {
			mShowActionTop = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			mShowActionBottom = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			mShowActionTop.setDuration(500);
			mShowActionBottom.setDuration(500);
		}
	}

	@Override
	public void onStatus(EyeDeviceInfo device, int status) {
		// A status of -1 is stored as 0. The device is written only when its status actually
		// changes.
		if (status == -1) {
			status = 0;
		}
		int oldStatus = device.getStatus();
		if (status == oldStatus) {
			return;
		}
		device.setStatus(status);
	}

	// Returns true when a time limit is configured and the current date is past it.
	private boolean Time() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		// Calendar months run from 0 to 11, so the comparisons below add 1 to match TimeArray,
		// which holds year, month from 1 to 12, and day.
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// Example: with a limit of year Y, month 6, day 15, a date of Y/06/16 reaches the day
		// check with 16 > 15 and returns true. A date of Y/06/15 returns false. Any date in a
		// later year returns true.
		if(GlobalUtil.TIMELIMIT){
			if (year > GlobalUtil.TimeArray[0]) {
				Toast.makeText(this, "Time is up!", Toast.LENGTH_SHORT).show();
				return true;
			}
			if (year == GlobalUtil.TimeArray[0]) {
				if (month + 1 > GlobalUtil.TimeArray[1]) {
					Toast.makeText(this, "Time is up!", Toast.LENGTH_SHORT).show();
					return true;
				}
			}
			if (year == GlobalUtil.TimeArray[0]) {
				if (month + 1 == GlobalUtil.TimeArray[1]) {
					if (day > GlobalUtil.TimeArray[2]) {
						Toast.makeText(this, "Time is up!", Toast.LENGTH_SHORT).show();
						return true;
					}
				}
			}
		}
		return false;

	}

}
