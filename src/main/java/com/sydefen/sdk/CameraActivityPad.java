/*
 * Runs a landscape camera viewer that plays one device's live stream in an EyeVideoView and lets
 * the user control it. onCreate initialises the SDK helpers, starts UDT and binds the views, then
 * posts a token check. Unless Time() reports that the date limit has passed, it registers the
 * device and requests the sub stream. The token verdict arrives in onGetHttpResult: a failure
 * posts STOP_VIDEO, and the mTokenOK flag gates the play and stream-switch buttons. Video
 * callbacks reset button images and hide the connecting overlay on the first frame, while touch
 * listeners turn swipes, pinches and held arrow buttons into image commands.
 */
package com.sydefen.sdk;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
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

/**
 * 连接设备view
 */
public class CameraActivityPad extends Activity implements
		EyeVideoView.EyeVideoCallBack, View.OnClickListener, UpdataStatus.OnStatusCallBack, View.OnTouchListener, MyHttp.MyHttpCallBack{
	

	private static final String TAG = CameraActivityPad.class.getSimpleName();
	private EyeVideoView videoView;

	/**
	 * Set from SdkConfig in playVideo and used both as the device-manager key and as the record
	 * name, so the device entry and the recordings share one name.
	 */
	private String mDeviceName;

	/**
	 * Built in playVideo and reused by the sub/main stream buttons when they re-request a source,
	 * so those buttons depend on playVideo having run first.
	 */
	private SourceIdent mIdent;

	private RelativeLayout mBackLayout;

	private LinearLayout videoLayout;

	/**
	 * Rebuilt by initAnimation on every bar toggle, so these only hold the animations from the
	 * latest show or hide.
	 */
	private Animation mShowActionTop;
	private Animation mShowActionBottom;
	private Animation mHiddenActionTop;
	private Animation mHiddenActionBottom;

	private RelativeLayout mRLayout;
	private Button upButton, downButton, leftButton, rightButton;

	/**
	 * Orientation last passed through onConfigurationChanged, whether it came from the system or
	 * from getPhoneSize.
	 */
	private int orientation;
	
	/**
	 * Static, so it outlives a single activity instance; playVideo resets it to the sub stream and
	 * setVideoModeBackground reads it to choose which rate button looks selected.
	 */
	private static int mVideoMode = -1;

	private Button videoFastButton_h,videoClearButton_h;
	private Button playButton;
	
	private Button snapshotButton_h;// 截屏
	private Button recordButton_h;// 录屏
	private Button audioButton_h;// 麦克风
	private Button talkButton_h;// 对讲

	private LinearLayout fullscreenLayout;
	private Button fullscreenButton;

	private RelativeLayout topLayout;
	private RelativeLayout buttomLayout_h;

	private TextView mTextTitle;
	private TextView mTextFullScreen;
	
	/**
	 * Connecting overlay: shown with its image whenever a source is requested, and hidden by
	 * getFirstIFrame once a frame arrives.
	 */
	private RelativeLayout mConnectLayout;
	private ImageView mConnectImage;
	
	/**
	 * Stays false until onGetHttpResult receives "1"; while false, the play, fast and clear
	 * buttons only show a toast.
	 */
	private boolean mTokenOK = false;
	
	private static final int STOP_VIDEO = 201;
    /**
     * Created during construction on the main thread, so its messages run on the UI looper; this
     * lets the HTTP callback stop the video through a queued message instead of directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // STOP_VIDEO is the only message handled; any other code falls through to the default
            // handling only.
            if (msg.what == STOP_VIDEO) {
            	videoView.stopSource(true);
            }
        };
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// SdkConfig.init must run before FileValues reads SdkConfig.SavePath, and MRes must be
		// created before any MRes.id lookup, including the one passed to setContentView.
		super.onCreate(savedInstanceState);
		SdkConfig.init();
		FileValues.initFileValues(this, SdkConfig.SavePath);
		SoftSettingDB.setContext(CameraActivityPad.this);
		Utils.init(this);
		new MRes(getApplication());
		// Window features must be requested before setContentView, or Android rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(MRes.id("layout", "sydefen_cameraplay_pad"));

		// 启动udt
		sudt.startupAll(0);
		ConnectionChangeReceiver change = new ConnectionChangeReceiver();
		change.getAddress(CameraActivityPad.this);

		// Views are bound before checkToken and playVideo, because the token failure path stops
		// videoView and playVideo writes to the title, buttons and overlay.
		loadLayout();
		
		checkToken();
		
		// When the date limit has passed, playVideo is skipped, so no source is requested and
		// mIdent stays unset.
		if(Time()){return;}
		
		playVideo();
	}
	
	/**
	 * Posts the configured device token to the token-match endpoint; the verdict comes back
	 * through onGetHttpResult.
	 */
	private void checkToken() {
		String jsonBody = String.format("{\"token\":\"%s\"}", SdkConfig.DeviceToken);
        new MyHttp(this, "/g_token_match.php", jsonBody).startPost();
    }
	
	@Override
    public void onGetHttpResult(String response) {
        // Extracts the "re" field from the decrypted response; a null result, an empty array or a
        // null value is treated like a rejection.
        String[] values = MyHttp.parseJSONDecryption(response, new String[]{"re"});
        if(values == null || values.length < 1 || values[0] == null) {
            Toast.makeText(this, "Get no resolve", Toast.LENGTH_SHORT).show();
            mTokenOK = false;
            mHandler.sendEmptyMessage(STOP_VIDEO);
            return;
        }

        // Only "1" accepts the token; "0", "2" and any other value each show their own toast and
        // leave mTokenOK false.
        if(values[0].equals("0")) {
        	mTokenOK = false;
            Toast.makeText(this, "Token is invalid", Toast.LENGTH_SHORT).show();
        } else if(values[0].equals("1")) {
        	mTokenOK = true;
        } else if(values[0].equals("2")) {
        	mTokenOK = false;
            Toast.makeText(this, "Resolve is abnormal", Toast.LENGTH_SHORT).show();
        } else {
        	mTokenOK = false;
            Toast.makeText(this, "Resolve not 0,1,2", Toast.LENGTH_SHORT).show();
        }
        // The stop is queued on mHandler rather than run here, so it happens on the UI looper
        // after the callback returns.
        if(!mTokenOK) {
            mHandler.sendEmptyMessage(STOP_VIDEO);
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Re-derives the orientation on every resume from the current display size, since the
		// activity may come back after a rotation.
		getPhoneSize();

	}

	/**
	 * Looks up every view through MRes resource ids and wires the click and touch handlers; the
	 * video area is forced to fill its parent and the top bar is given a translucent background.
	 */
	private void loadLayout() {
		mTextTitle = (TextView) findViewById(MRes
				.id("id", "text_title"));
		mTextFullScreen = (TextView) findViewById(MRes
				.id("id", "text_fullsreen"));
		mBackLayout = (RelativeLayout) findViewById(MRes.id("id",
				"backlayout"));
		mBackLayout.setOnClickListener(this);

		fullscreenButton = (Button) findViewById(MRes
				.id("id", "button_fullscreen"));
		
		fullscreenLayout = (LinearLayout) findViewById(MRes.id("id",
				"fullsreeen_layout"));
		fullscreenLayout.setOnClickListener(this);
		
		videoFastButton_h = (Button)findViewById(MRes.id("id", "control_fast_h"));
		
		videoClearButton_h = (Button)findViewById(MRes.id("id", "control_clear_h"));
		
		videoFastButton_h.setOnClickListener(this);
		videoClearButton_h.setOnClickListener(this);
		
		playButton = (Button)findViewById(MRes.id("id", "control_play"));
		playButton.setOnClickListener(this);
		
		snapshotButton_h = (Button) findViewById(MRes.id("id",
				"control_snapshot_h"));
		recordButton_h = (Button) findViewById(MRes.id("id", "control_video_h"));
		audioButton_h = (Button) findViewById(MRes.id("id",
				"control_monitor_h"));
		talkButton_h = (Button) findViewById(MRes.id("id","control_voice_h"));
		snapshotButton_h.setOnClickListener(this);
		recordButton_h.setOnClickListener(this);
		audioButton_h.setOnClickListener(this);
		talkButton_h.setOnClickListener(this);

		upButton = (Button) findViewById(MRes.id("id", "control_up"));
		downButton = (Button) findViewById(MRes.id("id", "control_down"));
		leftButton = (Button) findViewById(MRes.id("id", "control_left"));
		rightButton = (Button) findViewById(MRes.id("id", "control_right"));

		upButton.setOnTouchListener(this);
		downButton.setOnTouchListener(this);
		leftButton.setOnTouchListener(this);
		rightButton.setOnTouchListener(this);

		videoLayout = (LinearLayout) findViewById(MRes.id("id",
				"videolayout"));
		videoView = (EyeVideoView) findViewById(MRes.id("id",
				"play_video"));
		// The arrow buttons and the viewTouchListener share remoteControlStop, so a direction
		// command always ends when the touch is released or cancelled.
		videoView.setLanscape(true);

		// The gesture listener consumes every event on the video, so taps reach onClick(videoView)
		// only through its own call, not through a click listener.
		videoView.setOnTouchListener(new viewTouchListener());
		
		mConnectLayout = (RelativeLayout)findViewById(MRes.id("id", "connect_layout"));
    	mConnectLayout.setVisibility(View.GONE);
    	
    	mConnectImage = (ImageView)findViewById(MRes.id("id", "connect_image"));
    	mConnectImage.setVisibility(View.GONE);
    	// Must follow the lookup above, because it resizes mConnectImage in place through its
    	// existing layout params.
    	resetImageViewSize();
		

		topLayout = (RelativeLayout) this.findViewById(MRes.id(
				"id", "toplayout"));
		buttomLayout_h = (RelativeLayout)findViewById(MRes.id(
				"id", "bottomlayout_h"));

		RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		videoLayout.setLayoutParams(videoParams);
			
		// ARGB color: alpha 0xCC (about 80% opacity) over black.
		topLayout.setBackgroundColor(0xCC000000);
	}
	
	private void resetImageViewSize() {
		if(mConnectImage != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			
			int imageSize = 0;
			// The image side is one third of the shorter screen edge; for example, 1920x1080 gives
			// 1080 / 3 = 360 pixels square.
			if (screenWidth > screenHeight) {
				imageSize = screenHeight / 3;
			} else {
				imageSize = screenWidth / 3;
			}
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mConnectImage.getLayoutParams();
			layoutParams.width = imageSize;
			layoutParams.height = imageSize;
			mConnectImage.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 根据屏幕宽高判断横竖屏
	 */
	@SuppressWarnings("deprecation")
	private void getPhoneSize() {

		// Infers orientation from the pixel size instead of the system configuration: wider than
		// tall counts as landscape.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		Configuration mConfiguration = new Configuration();
		if (screenWidth > screenHeight) {
			mConfiguration.orientation = Configuration.ORIENTATION_LANDSCAPE;
		} else {
			mConfiguration.orientation = Configuration.ORIENTATION_PORTRAIT;
		}
		// Calls the system callback directly with a fresh Configuration that carries only the
		// orientation, so the landscape setup also runs on resume.
		onConfigurationChanged(mConfiguration);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.orientation = newConfig.orientation;
		// Only landscape is handled; a portrait configuration stores the orientation and leaves
		// the views unchanged.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mTextTitle.setMaxEms(10);
			mTextFullScreen.setText(MRes.id("string", "sydefen_full_screen"));
			fullscreenButton.setBackgroundResource(MRes.id("drawable", "ico_zhan"));
			buttomLayout_h.setVisibility(View.VISIBLE);
			// Fully transparent background for the bottom bar.
			buttomLayout_h.setBackgroundColor(0x00000000);
		
		}
		
	}

	/**
	 * Registers the configured device if the manager has no entry for it, then asks the video view
	 * for the sub stream with mixed data and shows the connecting overlay.
	 */
	private void playVideo() {
		mDeviceName = SdkConfig.DeviceName;
    	mTextTitle.setText(mDeviceName);
    	int channel = SdkConfig.DeviceChannel;
		// 获取设备
		EyeDeviceManager deviceManager = EyeDeviceManager.getInstance();
		// The stored devices are loaded once, then cleared, so this screen works with only the
		// device named in SdkConfig.
		if (!deviceManager.isLoaded()) {
			deviceManager.loadStoreAll();
		}
		deviceManager.removeAll();
		mIdent = SourceIdent.createSourceIdent(mDeviceName, (byte) channel);
		
		EyeDeviceInfo item = deviceManager.getDeviceInfo(mDeviceName);
		// A missing entry is created from the SdkConfig user, password and UID with an empty host
		// and port 0, then saved under the device name.
		if(item == null) {
			String deviceUID = SdkConfig.DeviceUID;
			item = deviceManager.createDeviceInfo(mDeviceName);
			item.setUser(SdkConfig.UserName);
			item.setPassword(SdkConfig.PassWord);
			item.setUID(deviceUID);
			item.setHost("");
			item.setPort(0);
			item.setDeviceInfo("|" + deviceUID + "||");
			deviceManager.saveStore(mDeviceName);
		}
		
		// 设置版本
		mIdent.setRecordName(mDeviceName);
		// The version comes from the device entry and is passed again as a separate argument to
		// requestSource below.
		mIdent.setVersion(item.getVersion());

		videoView.setMaxConnectNum(3);
		isPush = false;
		// Set before requestSource and setVideoModeBackground, so the fast button shows as
		// selected for the stream that was just requested.
		mVideoMode = (OWSP_StreamType.OWSP_STREAM_SUB);
		videoView.requestSource(mIdent,
				OWSP_StreamType.OWSP_STREAM_SUB,
				OWSP_StreamDataType.OWSP_MIXED_DATA, true, null,
				mIdent.getVersion(), false, this);
		playButton.setBackgroundResource(MRes.id("drawable", "control_play"));
		setVideoModeBackground();
		mConnectLayout.setVisibility(View.VISIBLE);
		mConnectImage.setVisibility(View.VISIBLE);
	}

	/****************************************************************************
	 * EyeVideoCallBack Methods
	 ****************************************************************************/
	@Override
	public void notifyUpChannelNum(SourceIdent ident) {
	}

	@Override
	public void onStopSource(SourceIdent ident) {
		// A stopped source can no longer be recording, listening or talking, so all three buttons
		// return to their idle images and play shows its stopped image.
		setRecordBackground(false);
		setAudioBackground(false);
		setTalkBackground(false);
		playButton.setBackgroundResource(MRes.id("drawable", "video_switch_click"));
	}

	@Override
	public void onReConnect(SourceIdent ident) {
		// A reconnect drops the audio, talk and record states, so their buttons are reset but the
		// play button is left as it was.
		setRecordBackground(false);
		setAudioBackground(false);
		setTalkBackground(false);
	}

	@Override
	public void onTalkRespone(SourceIdent ident, boolean arg1) {
		// Only a failed talk response changes the button; a success keeps whatever image is
		// already shown.
		if (!arg1) {
			setTalkBackground(false);

		}
	}

	@Override
	public void getFirstIFrame(SourceIdent ti) {

		// Audio and talk start automatically only when isPush is set; it is cleared in playVideo.
		if (isPush) {
			boolean isAudio = false;
			boolean istalk = false;
			AudioManager phoneInfo = (AudioManager) getSystemService(AUDIO_SERVICE);
            int streamType = AudioManager.STREAM_VOICE_CALL;
            // Sets the voice-call stream to half its maximum with integer division; a maximum of 5
            // gives 5 * 1 / 2 = 2.
            int curVolume = phoneInfo.getStreamMaxVolume(0)*1/2;
            phoneInfo.setStreamVolume(streamType, curVolume, AudioManager.FLAG_PLAY_SOUND);
			isAudio = videoView.setAudio(true);
			istalk = videoView.setTalk(true);
			if (!isAudio) {
				Toast.makeText(CameraActivityPad.this, "audio fail",
						Toast.LENGTH_SHORT).show();
			}
			setAudioBackground(isAudio);
			setTalkBackground(istalk);
		}
		// The first I-frame means the picture is showing, so the connecting overlay is hidden
		// whether or not isPush was set.
		mConnectLayout.setVisibility(View.GONE);
	}

	@Override
	public void onSaveTumbanail(SourceIdent ti) {
	}

	@Override
	public void reAllPlay() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The stream is stopped before UDT is cleaned up, pairing with sudt.startupAll in
		// onCreate.
		videoView.stopSource(true);
		sudt.cleanupAll(0);
	}

	private boolean isPush = false;
	private boolean mIsFull = false;

	/**
	 * Toggles FLAG_FULLSCREEN on the window and swaps the label between its full-screen and normal
	 * texts; in portrait it does nothing.
	 */
	private void setFullScrean() {

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (!mIsFull) {
				mIsFull = true;
				mTextFullScreen.setText(MRes.id("string", "sydefen_no_full_screen"));
				WindowManager.LayoutParams attr = getWindow().getAttributes();
				// OR adds the fullscreen bit and the AND with its complement below removes it, so
				// all other window flags keep their values.
				attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
				getWindow().setAttributes(attr);
			} else {
				Log.d(TAG, "NO SYSTEM_UI_FLAG_HIDE_NAVIGATION");
				mIsFull = false;
				mTextFullScreen.setText(MRes.id("string", "sydefen_full_screen"));
				WindowManager.LayoutParams attr = getWindow().getAttributes();
				attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().setAttributes(attr);
			}
		}
	}

	
	@Override
	public void onClick(View view) {
		// Dispatches by view identity; the videoView branch is reached only from viewTouchListener
		// when a one-finger tap ends.
		if(view == mBackLayout) {
			finish();
		} else if (view == snapshotButton_h) {
            // Snapshot, record, audio and talk all require a running stream that has produced a
            // bitmap; otherwise the tap is ignored.
            if(!videoView.isRunning() || videoView.getBitmap() == null) {
                return;
            }
            // A result of -2 shows the no-space message and -1 the no-SD-card message; either one
            // cancels the snapshot.
            int ret = FileManager.CheckSDCardAvailable(2);
            if(ret == -2) {
                Toast.makeText(this, MRes.id("string", "sydefen_IDS_SDCARD_NO_SPACE"), Toast.LENGTH_SHORT).show();
                return;
            } else if(ret == -1) {
                Toast.makeText(this, MRes.id("string", "sydefen_IDS_NO_SDCARD"), Toast.LENGTH_SHORT).show();
                return;
            }
            videoView.saveImage();
        } else if(view == recordButton_h) {
            if(!videoView.isRunning() || videoView.getBitmap() == null) {
                return;
            }
            int ret = FileManager.CheckSDCardAvailable(10);
            if(ret == -2) {
                Toast.makeText(this, MRes.id("string", "sydefen_IDS_SDCARD_NO_SPACE"), Toast.LENGTH_SHORT).show();
            } else if(ret == -1) {
                Toast.makeText(this, MRes.id("string", "sydefen_IDS_NO_SDCARD"), Toast.LENGTH_SHORT).show();
            }

            // Reads the current recording state so one button both starts and ends a recording.
            boolean bEnable = videoView.isSavingVideo();
            // Low space blocks only the start: when a recording is already running it is still
            // ended.
            if(ret == -2 && !bEnable) {
                return;
            }
            if(bEnable) {
                videoView.saveVideoEnd();
            } else {
                videoView.saveVideoBegin();
            }
            setRecordBackground(!bEnable);
        } else if (view == playButton) {
        	// The token check comes before the double-click filter, so an invalid token always
        	// shows its toast.
        	if(!mTokenOK){
        		Toast.makeText(this, "Token is invalid", Toast.LENGTH_SHORT).show();
        		return;
        	}
        	if (Utils.isFastDoubleClick(view, 300)) {return;}
            // A running stream is stopped and the overlay stays visible without its image; a
            // stopped one restarts, showing the overlay and image until the next first frame.
            if(videoView.isRunning()){
                playButton.setBackgroundResource(MRes.id("drawable", "video_switch_click"));
                videoView.stopSource(true);
                mConnectLayout.setVisibility(View.VISIBLE);
                mConnectImage.setVisibility(View.GONE);
            } else {
                playButton.setBackgroundResource(MRes.id("drawable", "control_play"));
                videoView.restartSource();
                mConnectLayout.setVisibility(View.VISIBLE);
                mConnectImage.setVisibility(View.VISIBLE);
            }
        } else if(view == audioButton_h) {
            if(!videoView.isRunning() || videoView.getBitmap() == null) {
                return;
            }
            AudioManager phoneInfo;
            // Toggles audio; the volume is raised only when turning on, and the button image
            // follows what setAudio returns rather than what was asked.
            boolean bAudio = !videoView.getAudio();
            if (bAudio) {
            	phoneInfo = (AudioManager) getSystemService(AUDIO_SERVICE);
            	int streamType = AudioManager.STREAM_VOICE_CALL;
            	int curVolume = phoneInfo.getStreamMaxVolume(0)*1/2;
            	phoneInfo.setStreamVolume(streamType, curVolume, AudioManager.FLAG_PLAY_SOUND);
            }
            boolean bResult = videoView.setAudio(bAudio);
            // The failure toast appears only when enabling fails; a failure while turning audio
            // off stays silent.
            if (bAudio&&!bResult) {
				Toast.makeText(CameraActivityPad.this, "audio fail",
						Toast.LENGTH_SHORT).show();
			}
            setAudioBackground(bResult);


		} else if (view == talkButton_h) {
			if(!videoView.isRunning() || videoView.getBitmap() == null) {
                return;
            }
            // The talk image follows setTalk's return value, so a refused request leaves the
            // button idle.
            boolean bTalk = !videoView.getTalk();
            bTalk = videoView.setTalk(bTalk);
            setTalkBackground(bTalk);

		} else if(view == fullscreenLayout) {
			setFullScrean();

		} else if(view == videoView) {
			// In landscape a tap slides the top and bottom bars out together or back in together,
			// choosing by the top bar's current visibility.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (topLayout.getVisibility() == View.VISIBLE) {
                    initAnimation(MODE_HIDE);
                    topLayout.setAnimation(mHiddenActionTop);
                    topLayout.setVisibility(View.GONE);
                    buttomLayout_h.setAnimation(mHiddenActionBottom);
                    buttomLayout_h.setVisibility(View.GONE);
                 
                } else {
                	
                    initAnimation(MODE_SHOW);
                    
                    topLayout.setAnimation(mShowActionTop);
                    topLayout.setVisibility(View.VISIBLE);
                    buttomLayout_h.setAnimation(mShowActionBottom);
                    buttomLayout_h.setVisibility(View.VISIBLE);
                  }
			}
		} else if(view == videoFastButton_h){
			if(!mTokenOK){
        		Toast.makeText(this, "Token is invalid", Toast.LENGTH_SHORT).show();
        		return;
        	}
			// Switching to the stream already playing does nothing; otherwise the old source is
			// stopped before the new one is requested.
			if(mVideoMode == OWSP_StreamType.OWSP_STREAM_SUB) {
                return;
            }
            mVideoMode = OWSP_StreamType.OWSP_STREAM_SUB;
            videoView.stopSource(true);
            videoView.requestSource(mIdent, OWSP_StreamType.OWSP_STREAM_SUB,
                    OWSP_StreamDataType.OWSP_MIXED_DATA, true, null,
                    mIdent.getVersion(), false, CameraActivityPad.this);
            playButton.setBackgroundResource(MRes.id("drawable", "control_play"));
            setVideoModeBackground();
            mConnectLayout.setVisibility(View.VISIBLE);
            mConnectImage.setVisibility(View.VISIBLE);

		} else if(view == videoClearButton_h){
			if(!mTokenOK){
        		Toast.makeText(this, "Token is invalid", Toast.LENGTH_SHORT).show();
        		return;
        	}
			if(mVideoMode == OWSP_StreamType.OWSP_STREAM_MAIN) {
                return;
            }
            mVideoMode = OWSP_StreamType.OWSP_STREAM_MAIN;
            videoView.stopSource(true);
            videoView.requestSource(mIdent,
                    OWSP_StreamType.OWSP_STREAM_MAIN,
                    OWSP_StreamDataType.OWSP_MIXED_DATA, true, null,
                    mIdent.getVersion(), false, CameraActivityPad.this);
            playButton.setBackgroundResource(MRes.id("drawable", "control_play"));
            setVideoModeBackground();
            mConnectLayout.setVisibility(View.VISIBLE);
            mConnectImage.setVisibility(View.VISIBLE);

		}
   
	}

	/**
	 * Turns touches on the video into image commands: one-finger swipes send direction steps and
	 * move offsets, two-finger pinches send zoom in or out, and a one-finger tap that sent nothing
	 * toggles the control bars.
	 */
	private class viewTouchListener implements View.OnTouchListener {

		// 单指滑动的起止坐标
		private int start = 0, end = 0, startY = 0, endY = 0;
		/**
		 * Finger count recorded at the last down or pointer-down event; move events and the tap
		 * check use it, not the live count.
		 */
		private int pointerCount = 0;
		boolean move;
		/**
		 * Threshold for a direction step: 0 at touch down so the first step only has to leave the
		 * 10-pixel dead zone, then 20 after each step sent.
		 */
		private int m_Long = 0;

		// we can be in one of these 3 states
		private static final int NONE = -1;
		private static final int DRAG = 1;
		private static final int ZOOM = 2;
		/**
		 * DRAG after a down event, ZOOM after a second finger lands more than 5 pixels away, NONE
		 * after any finger lifts.
		 */
		private int mode = NONE;
		private static final int PTZ = 0;

		// remember some things for zooming
		private PointF startPoint = new PointF();
		private PointF midPoint = new PointF();
		/**
		 * Finger distance at the last zoom step; each move compares against it and then replaces
		 * it.
		 */
		private float oldDist;

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Masking strips the pointer index, so the second finger's down and up events match
			// the POINTER cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// A cancelled gesture stops any command in progress, but mode and move are not reset
			// here.
			case MotionEvent.ACTION_CANCEL:
				videoView.remoteControlStop();
				break;
			case MotionEvent.ACTION_DOWN:
				move = false;
				pointerCount = event.getPointerCount();
				// Swipe origin is recorded only for a one-finger touch; startPoint below is always
				// set for the drag offsets.
				if ((pointerCount) == 1) {
					start = (int) event.getRawX();
					startY = (int) event.getRawY();

				}
				m_Long = PTZ;
				startPoint.set(event.getRawX(), event.getRawY());
				mode = DRAG;
				// When Utils.isFastDoubleClick returns true, the image is cleared and move is set
				// so the release is not treated as a tap.
				if (Utils.isFastDoubleClick(view, 300)) {
					 videoView.cleanImage();
					 move = true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Any finger lift stops the current command and leaves both drag and zoom modes.
				videoView.remoteControlStop();
				mode = NONE;
				// 点
				if (pointerCount == 1) {
					// A tap toggles the bars only if no command was sent since the finger went
					// down.
					if (!move) {
						onClick(videoView);
					}
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				move = false;
				pointerCount = event.getPointerCount();
				// Distance between the first two fingers; ZOOM and its midpoint are set only when
				// they are more than 5 pixels apart.
				oldDist = spacing(event);
				if (oldDist > 5f) {
					midPoint(midPoint, event);
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Direction steps run only for a single-finger gesture; with two fingers this
				// block is skipped.
				if (pointerCount == 1) {
					end = (int) event.getRawX();
					endY = (int) event.getRawY();
					int subX = end - start;
					int subY = endY - startY;

					// Movement under 10 pixels on both axes is ignored. Otherwise diagonal
					// quadrants are tried first, then single axes. With m_Long 20, subX 25 and
					// subY 5 fail every diagonal test, so the single-axis branch sends DirectLeft.
					// With subX 12 and subY 12 no branch fires and the origin stays, so the
					// movement keeps building up.
					if (subX < 10 && subX > -10 && subY < 10 && subY > -10) {
						// 移动距离太小，忽略
						break;
					} else if ((subX >= m_Long && subY >= m_Long)) {
						// Within a quadrant the larger displacement chooses the command; for
						// example, subX 15 and subY 3 when m_Long is 0 sends DirectLeft.
						if (subX >= subY) {

							changeImage(EyeRemoteCommand.DirectLeft);

						} else {
							// 向上移动
							changeImage(EyeRemoteCommand.DirectUp);
						}
						// Each step moves the swipe origin to the current point and raises the
						// threshold, so the next step needs another 20 pixels.
						m_Long = 20;
						start = end;
						startY = endY;

					} else if ((subX <= -m_Long && subY <= -m_Long)) {
						if (subX <= subY) {
							changeImage(EyeRemoteCommand.DirectRight);

						} else {
							// 向下移动
							changeImage(EyeRemoteCommand.DirectDown);

						}
						m_Long = 20;
						start = end;
						startY = endY;
					} else if ((subX >= m_Long && subY <= -m_Long)) {
						if (subX >= (-subY)) {
							changeImage(EyeRemoteCommand.DirectLeft);

						} else {
							// 向下移动
							changeImage(EyeRemoteCommand.DirectDown);

						}
						m_Long = 20;
						start = end;
						startY = endY;

					} else if ((subX <= -m_Long && subY >= m_Long)) {
						if ((-subX) > subY) {
							changeImage(EyeRemoteCommand.DirectRight);

						} else {
							// 向上移动
							changeImage(EyeRemoteCommand.DirectUp);

						}
						m_Long = 20;
						start = end;
						startY = endY;

					} else if (subX >= m_Long) {
						// Single-axis fallbacks for moves that miss every diagonal test; positive
						// x sends DirectLeft and negative x DirectRight, matching the diagonal
						// branches.
						changeImage(EyeRemoteCommand.DirectLeft);

						m_Long = 20;

						start = end;
						startY = endY;

					} else if (subX <= -m_Long) {

						changeImage(EyeRemoteCommand.DirectRight);

						m_Long = 20;

						start = end;
						startY = endY;

					} else if (subY >= m_Long) {

						changeImage(EyeRemoteCommand.DirectUp);

						m_Long = 20;

						start = end;
						startY = endY;
					} else if (subY <= -m_Long) {

						changeImage(EyeRemoteCommand.DirectDown);

						m_Long = 20;

						start = end;
						startY = endY;
					}
				}

				// Drag offsets are sent on every move, in addition to any direction step above,
				// and measured from the previous event's point.
				if (mode == DRAG) {
					changeImage(event.getRawX() - startPoint.x, event.getRawY()
							- startPoint.y);

					startPoint.set(event.getRawX(), event.getRawY());
				} else if (mode == ZOOM) {
					float newDist = spacing(event);
					// The ratio to the previous distance chooses the command; 100 to 110 pixels
					// gives 1.1 and ZoomIn, while an exact 1 sends nothing.
					double zoom = newDist / oldDist;
					if (zoom > 1) {
						changeImage(EyeRemoteCommand.ZoomIn);
					} else if (zoom < 1) {
						changeImage(EyeRemoteCommand.ZoomOut);
					}
					oldDist = newDist;
				}
				break;

			}
			// Returning true keeps the whole gesture for this listener, so move and up events keep
			// arriving here.
			return true;
		}

		// 控制图像移动
		private void changeImage(EyeRemoteCommand event) {
			// Setting move marks the gesture as more than a tap even when the stream is not
			// running and no command is sent.
			move = true;
			if (videoView.isRunning() && videoView.getBitmap() != null) {
                videoView.changeImage(event);
            }
		}

		private void changeImage(float offsetX, float offsetY) {
			move = true;
			if (videoView.isRunning() && videoView.getBitmap() != null) {
                videoView.changeImage(offsetX, offsetY);
            }
		}

		// 获取中心点
		private void midPoint(PointF point, MotionEvent event) {
			// The midpoint is computed from view-relative coordinates, whereas the swipe and drag
			// points use raw screen coordinates.
			float x = event.getX(0) + event.getX(1);
			float y = event.getY(0) + event.getY(1);
			point.set(x / 2, y / 2);
		}

		// 放大缩小触摸获取距离
		@SuppressWarnings("deprecation")
		private float spacing(MotionEvent event) {
			// Euclidean distance between the first two pointers; FloatMath is the deprecated
			// Android helper for this.
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return FloatMath.sqrt(x * x + y * y);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Handles the four arrow buttons: a press sends one direction command, and a release or
		// cancel ends it with remoteControlStop.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 上
			if (v == upButton) {
				if (videoView.isRunning() && videoView.getBitmap() != null) {
                    videoView.changeImage(EyeRemoteCommand.DirectUp);
                }
			}
            // 下
            else if (v == downButton) {
                if (videoView.isRunning() && videoView.getBitmap() != null) {
                    videoView.changeImage(EyeRemoteCommand.DirectDown);
                }
            }
            // 左
            else if (v == leftButton) {
                if (videoView.isRunning() && videoView.getBitmap() != null) {
                    videoView.changeImage(EyeRemoteCommand.DirectLeft);
                }
            }
            // 右
            else if (v == rightButton) {
                if (videoView.isRunning() && videoView.getBitmap() != null) {
                    videoView.changeImage(EyeRemoteCommand.DirectRight);
                }
            }
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_POINTER_UP:
			videoView.remoteControlStop();
			break;
		}
		// Returning false lets the buttons keep their normal touch handling and pressed state.
		return false;

	}

	/**
	 * 设置码流背景
	 */
	private void setVideoModeBackground() {
		// The selected rate button gets the select image and white text, the other the normal
		// image and grey text; any other mode changes nothing.
		if(mVideoMode == OWSP_StreamType.OWSP_STREAM_SUB) {

			videoClearButton_h.setBackgroundResource(MRes.id("drawable", "video_rate_normal_pad"));
			videoFastButton_h.setBackgroundResource(MRes.id("drawable", "video_rate_select_pad"));
			videoClearButton_h.setTextColor(0xFF959595);
			videoFastButton_h.setTextColor(0xFFFFFFFF);



		} else if(mVideoMode == OWSP_StreamType.OWSP_STREAM_MAIN) {

			videoFastButton_h.setBackgroundResource(MRes.id("drawable", "video_rate_normal_pad"));
			videoClearButton_h.setBackgroundResource(MRes.id("drawable", "video_rate_select_pad"));



			videoClearButton_h.setTextColor(0xFFFFFFFF);
			videoFastButton_h.setTextColor(0xFF959595);

		}
	}



	/**
	 * 设置录屏背景
	 */
	private void setRecordBackground(boolean bEnable) {
		// Each of these three helpers chooses between an active and an idle drawable for one
		// button.
		recordButton_h.setBackgroundResource(MRes.id("drawable", (bEnable?
				"video_click_pad": "control_video_pad")));
	}

	/**
	 * 设置麦克风背景
	 */
	private void setAudioBackground(boolean bEnable) {
		audioButton_h.setBackgroundResource(MRes.id("drawable", (bEnable?
				"sound_click_pad":"control_monitor_pad")));
	}

	/**
	 * 设置对讲背景
	 */
	private void setTalkBackground(boolean bEnable) {
		talkButton_h.setBackgroundResource(MRes.id("drawable", (bEnable?
				"call_click_pad" : "control_voice_pad")));
	}

	/**
	 * Mode flags for initAnimation; any other value builds no animation.
	 */
	private static final int MODE_SHOW = 0x65;
	private static final int MODE_HIDE = 0x66;
	
	/**
	 * 动画效果
	 */
	private void initAnimation(int mode) {
	
		// RELATIVE_TO_SELF -1.0 moves by one full view height upward, so the top bar slides up off
		// its edge and the bottom bar slides down, each over 500 ms.
		if (mode == MODE_HIDE) {
			mHiddenActionTop  = new TranslateAnimation(
					 TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					 TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					 TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					 TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
			mHiddenActionBottom = new TranslateAnimation(
					 TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					 TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					 TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					 TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
			
			mHiddenActionTop.setDuration(500);
			mHiddenActionBottom.setDuration(500);
		
		} else if (mode == MODE_SHOW) {
			// Reverses the hide animations: each bar starts one full height off its edge and
			// slides back into place.
			mShowActionTop = new TranslateAnimation(
					 TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					 TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					 TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
					 TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			mShowActionBottom = new TranslateAnimation(
					 TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					 TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
					 TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
					 TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			mShowActionTop.setDuration(500);
			mShowActionBottom.setDuration(500);
		
		}
	}
	
	@Override
    public void onStatus(EyeDeviceInfo item,int status) {
    	// A status of -1 is stored as 0, and an unchanged status is not written again.
    	if(status == -1) status = 0;
    	if(status == item.getStatus()) return;
    	item.setStatus(status);
    	
    }

	 /**
	  * Returns true and shows a toast only when the limit flag is set and today is after the year,
	  * month and day held in GlobalUtil.TimeArray. Calendar.MONTH counts from 0, hence the m + 1
	  * below.
	  */
	 private boolean Time() {
     	Calendar calendar =Calendar.getInstance();
     			int y=calendar.get(Calendar.YEAR);
     			int m=calendar.get(Calendar.MONTH);
     			int d=calendar.get(Calendar.DATE);
     			if(GlobalUtil.TIMELIMIT){
     				if(y>GlobalUtil.TimeArray[0]){
     				Toast.makeText(this, "Time is up!", Toast.LENGTH_SHORT).show();
     				return true;
     				}else if(y==GlobalUtil.TimeArray[0]){
     					// The month is checked only when the year matches, and the day only when
     					// both match, so the limit day itself still passes.
     					if((m+1)>GlobalUtil.TimeArray[1]){
     						Toast.makeText(this, "Time is up!", Toast.LENGTH_SHORT).show();
     						return true;
     					}else if((m+1)==GlobalUtil.TimeArray[1]){
     						if(d>GlobalUtil.TimeArray[2]){
     							Toast.makeText(this, "Time is up!", Toast.LENGTH_SHORT).show();
     							return true;
     						}
     					}
     					
     				}
     				
     			}
     			return false;
     }

	/**
	 * Empty implementation of the status callback; the device status is handled in onStatus above.
	 */
	@Override
	 public void OnStatus(int msgType, int param) {
	 }

}
