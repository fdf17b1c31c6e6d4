/*
 * Plays back a recorded clip from a remote device in full-screen landscape through the glnk SDK.
 * loadData queues a layout pass and then play(), which builds the renderer, data source and player
 * once. The data source reports back through the listener methods, and only a successful
 * onAuthorized makes the handler request the remote file, either by name or by a colon-separated
 * timestamp. onRemoteFileResp sets the seek bar range and starts a one-second position poll that
 * keeps running while a player exists. Buttons pause or resume and step through a fixed speed
 * table, taps on the video toggle the overlay bars, and disconnect, failed authorization or end of
 * file close the activity, with onDestroy releasing the player and renderer.
 */
package com.telrano.kandianbao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import glnk.client.GlnkClient;
import glnk.media.AView;
import glnk.media.AViewRenderer;
import glnk.media.GlnkDataSource;
import glnk.media.GlnkDataSourceListener;
import glnk.media.GlnkPlayer;
import glnk.media.VideoRenderer;

public class BackPlayActivity extends BaseActivity implements VideoRenderer.OnVideoSizeChangedListener, GlnkDataSourceListener, View.OnClickListener{

	private TextView mTextTitle;// 标题栏中间文字显示
	private RelativeLayout video_play;
	private Button stopButton;
	private Button pauseButton;
	private Button rewindButton;
	private Button fastforwardButton;

	private TextView text_stop,text_pause,text_rewind,text_fastforward;
	private TextView text_curDuration,text_maxDuration;
	private SeekBar seekBar;
	/**
	 * Speed table walked by the index speed_play. Index 2 is normal speed 1. Negative values are
	 * the slow rates that showSpeedToase labels as fractions, for example -4 as 1/4. Indices 0 and
	 * 4 are the limits where the rewind and fast-forward buttons stop.
	 */
	private static final int[] speeds = {-4,-2,1,2,4};

	private Animation mShowActionTop;
	private Animation mShowActionBottom;
	private Animation mHiddenActionTop;
	private Animation mHiddenActionBottom;
	private RelativeLayout topLayout;
	private LinearLayout videomodeLayout;
	private RelativeLayout mRlGuide;
	/**
	 * Passed to initAnimation to choose whether the hide pair or the show pair of slide animations
	 * is rebuilt.
	 */
	private static final int MODE_SHOW = 101;
	private static final int MODE_HIDE = 102;
	
	private RelativeLayout mConnectLayout;
	
	private AView mVideoView = null;

	private int screenWidth;
	private int screenHeight;
	private Rect rect = new Rect();
	private VideoRenderer renderer;
	private GlnkPlayer player = null;
	
	private String name;
	private String devid;
	private int channelNum;
	private String vodfile = null;
	private String vodTime = null;
	private String login;
	private String pwd;

	private byte[] lock = new byte[0];

	private int markPosition = 0;
	/**
	 * Message codes for handler: size the video area, start the player, request the remote file,
	 * and poll the play position.
	 */
	private static final int LAYOUT_INIT = 1;
	private static final int VIDEO_PLAY = 2;
	private static final int VOD_PLAY = 3;
	private static final int VOD_GETPOSITIONG = 4;	
	
	private boolean isShowProgressDialog;
	/**
	 * Divisor for the screen height in initVideoWindowLayout; at 1 the video area takes the full
	 * height.
	 */
	int heightDivisor = 1;

	/**
	 * 设置屏幕参数
	 */
	@Override
	protected int loadLayout() {
		// Forces landscape, applies the full-screen theme and keeps the screen on while this
		// window is shown, then returns the layout id to inflate.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setTheme(R.style.PlayFullscreen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		return R.layout.sydefen_backplay;
	}

	@Override
	protected void reqServer() {
		
	}
	
	/**
	 * 查找界面控件并读取启动参数
	 */
	@Override
	protected void findView() {

		mTextTitle = (TextView) findViewById(R.id.text_title);
		video_play = (RelativeLayout) findViewById(R.id.video_play);
		stopButton = (Button) findViewById(R.id.control_stop);
		text_stop = (TextView) findViewById(R.id.text_stop);
		pauseButton = (Button) findViewById(R.id.control_pause);
		text_pause = (TextView) findViewById(R.id.text_pause);
		rewindButton = (Button) findViewById(R.id.control_rewind);
		text_rewind = (TextView) findViewById(R.id.text_rewind);
		fastforwardButton = (Button) findViewById(R.id.control_fastforward);
		text_fastforward = (TextView) findViewById(R.id.text_fastforward);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		text_maxDuration = (TextView) findViewById(R.id.maxDuration);
		text_curDuration = (TextView) findViewById(R.id.curDuration);
		mConnectLayout = (RelativeLayout) findViewById(R.id.connect_layout);
		
		//操作菜单
		topLayout = ((RelativeLayout) findViewById(R.id.toplayout));
		topLayout.getBackground().setAlpha(100);
		videomodeLayout = (LinearLayout)findViewById(R.id.videomodelayout);
		videomodeLayout.getBackground().setAlpha(100);
		mRlGuide = (RelativeLayout)findViewById(R.id.rl_guide);
		mRlGuide.getBackground().setAlpha(100);
		// On the first launch only the guide overlay is shown, and isFirst is committed as false
		// so that later launches skip straight to showing the top and bottom bars.
		SharedPreferences sharedPreferences = getSharedPreferences("abd_video_sdk", 0);
		if(sharedPreferences.getBoolean("isFirst", true))
		{
			mRlGuide.setVisibility(View.VISIBLE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("isFirst", false);
			editor.commit();
		}else{
			topLayout.setVisibility(View.VISIBLE);
			videomodeLayout.setVisibility(View.VISIBLE);
		}
		// Dismissing the guide reveals the two bars that the first-run branch left hidden.
		findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRlGuide.setVisibility(View.GONE);
				topLayout.setVisibility(View.VISIBLE);
				videomodeLayout.setVisibility(View.VISIBLE);
			}
		});


		// play() hands device id, channel and credentials to the data source. onAuthorized sends a
		// request only when _vodfile or _vodTime is non-null, so without either nothing is ever
		// played.
		Intent intent = getIntent();
		name = intent.getStringExtra("device_name");
		devid = intent.getStringExtra("device_id");
		channelNum = intent.getIntExtra("channel", 0);
		login = intent.getStringExtra("login");
		pwd = intent.getStringExtra("pwd");
		vodfile = intent.getStringExtra("_vodfile");
		vodTime = intent.getStringExtra("_vodTime");

		mTextTitle.setText(name);
		// The render view is created in code and fills video_play; initVideoWindowLayout later
		// overwrites its width and height with the screen size in pixels.
		mVideoView = new AView(this);
		mVideoView.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams layoutLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutLp.leftMargin = 0;
		layoutLp.topMargin = 0;
		video_play.addView(mVideoView);
		mVideoView.setLayoutParams(layoutLp);
	}

	/**
	 * Runs layout, player start, file request and position polling as messages, in send order, on
	 * the looper of the thread that created the activity. The view and player calls inside them
	 * therefore happen on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LAYOUT_INIT:
				initVideoWindowLayout();
				break;
			case VIDEO_PLAY:
				play();
				break;
			case VOD_PLAY:
				// A file name takes precedence over a timestamp; msg.obj is the string that
				// onAuthorized put into the message.
				if (vodfile != null) {
					((GlnkDataSource)player.getDataSource()).remoteFileRequest("" + msg.obj);
				} else if (vodTime != null) {
					
					// vodTime must hold at least six colon-separated integers: year, month, day,
					// hour, minute, second. With fewer fields no request is made and the
					// connecting overlay stays up. A non-numeric field makes Integer.valueOf throw
					// NumberFormatException.
					String[] str = vodTime.split(":");
					if (str.length >= 6) {
						int mYear = Integer.valueOf(str[0]);
						int mMonth = Integer.valueOf(str[1]);
						int mDay = Integer.valueOf(str[2]);
						int mHour = Integer.valueOf(str[3]);
						int mMinute = Integer.valueOf(str[4]);
						int mSecond = Integer.valueOf(str[5]);
						((GlnkDataSource)player.getDataSource()).remoteFileRequest2(mYear, mMonth, mDay, mHour, mMinute, mSecond);
					}
				}
				break;
			case VOD_GETPOSITIONG:
				if (player != null){
					// The position is in milliseconds, the unit getShowTime expects and the unit
					// of the seek bar maximum set in onRemoteFileResp. The message reposts itself
					// every second and the chain ends at the first tick after stop() clears
					// player.
					int curPositionValue = player.getCurrentPosition();
					text_curDuration.setText(getShowTime(curPositionValue));
					seekBar.setProgress(curPositionValue);
					
					//每一秒发送获取位置的指令
					sendEmptyMessageDelayed(VOD_GETPOSITIONG, 1000);
				}
				break;
			}

		}
	};

	/**
	 * Builds the pipeline only once; a second call returns false and changes nothing. The renderer
	 * is made first so that size changes reach onVideoSizeChanged. The data source gets the device
	 * metadata and this activity as listener. The player is then prepared, wired to both, and
	 * started, which leads to the connection callbacks below.
	 */
	private boolean play() {
		if (player == null){
			renderer = new AViewRenderer(this, mVideoView);
			renderer.setOnVideoSizeChangedListener(this);
			GlnkDataSource glnkDataSource = new GlnkDataSource(GlnkClient.getInstance());
			glnkDataSource.setMetaData(devid, login, pwd, channelNum, 2, 2);
			glnkDataSource.setGlnkDataSourceListener(this);
			player = new GlnkPlayer();
			player.prepare();
			player.setDataSource(glnkDataSource);
			player.setDisplay(renderer);
			player.start();
			return true;
		}
		return false;
	}
	
	/**
	 * Index into speeds, starting at 2 for normal speed; changed only by the fast-forward and
	 * rewind buttons.
	 */
	private int speed_play = 2;

	/**
	 * 事件的监听器
	 */
	@Override
	protected void regListener() {
		findViewById(R.id.home_back).setOnClickListener(this);

		// Tap detection for the video area. A gesture counts as a tap only if it had a single
		// pointer throughout and never moved 10 px on either axis; a tap toggles the bars through
		// onClick(video_play). Returning true consumes every event.
		video_play.setOnTouchListener(new View.OnTouchListener() {
			private int pointerCount;
			private boolean move = false;
			private float downX, downY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// pointerCount is also updated on ACTION_POINTER_DOWN. After a second finger
					// lands it stays at 2 through every later up event, so a two-finger gesture
					// never counts as a tap.
					pointerCount = event.getPointerCount();
					move = false;
					downX = event.getRawX();
					downY = event.getRawY();
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					pointerCount = event.getPointerCount();
					break;
				case MotionEvent.ACTION_MOVE:
					// Moves within 10 px on both axes are the jitter of a tap, as in the live view.
					if (Math.abs(event.getRawX() - downX) >= 10 || Math.abs(event.getRawY() - downY) >= 10) {
						move = true;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					if (pointerCount == 1 && !move) {
						onClick(video_play);
					}
					break;
				}
				return true;
			}
		});

		stopButton.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		rewindButton.setOnClickListener(this);
		fastforwardButton.setOnClickListener(this);
		
		// Returns false so the SeekBar still handles the drag itself; this listener only acts once
		// the finger lifts.
		seekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					break;

				case MotionEvent.ACTION_UP:
					int seekPoiont = seekBar.getProgress();
					if(player != null){
						// Polling stops first so that a stale position does not pull the thumb
						// back. seekTo receives a percentage, progress*100/max, truncated to int:
						// progress 90000 of max 360000 gives 25. Polling restarts after 3 s.
						handler.removeMessages(VOD_GETPOSITIONG);
						player.seekTo((int) (seekPoiont * 100.0 / seekBar.getMax()));
						handler.sendEmptyMessageDelayed(VOD_GETPOSITIONG, 3000);
					}
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	
	/**
	 * Converts milliseconds to hh:mm:ss, padding each field below 10 with a zero. For example,
	 * 3725000 ms is 3725 s, which gives 1 h, 2 min and 5 s, shown as "01:02:05". Hours above 99
	 * print all their digits.
	 */
	private String getShowTime(int totalTime){
		totalTime = totalTime/1000;
		int hour = totalTime/3600;
		int minute = (totalTime%3600)/60;
		int seconds = totalTime%60;
		return (hour>9? hour:("0"+hour)) + ":" + (minute>9? minute:("0"+minute)) + ":" + (seconds>9? seconds:("0"+seconds));
		
	}
	
	/**
	 * 更新界面
	 */
	@Override
	protected void loadData() {
		// Both messages are queued, layout first, so the video view has its screen size before
		// play() starts rendering.
		handler.sendEmptyMessage(LAYOUT_INIT);
		handler.sendEmptyMessageDelayed(VIDEO_PLAY, 0);
	}

	/**
	 * Releases the player before the renderer and nulls both, so the polling loop and the null
	 * checks in onClick and the seek bar see that no player exists.
	 */
	private void stop() {

		if (player != null){
			player.stop();
			player.release();
			player = null;
		}

		if (renderer != null){
			renderer.stop();
			renderer.release();
			renderer = null;
		}
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {

		stop();
		super.onDestroy();
	}

	@Override
	public void onAppVideoFrameRate(int frameRate) {

	}


	@Override
	public void onConnected(int type, String devid, int connectStatus) {
		
	}

	@Override
	public void onDataRate(int rate) {
		
	}

	/**
	 * Known disconnect codes map to their own message, and any other code keeps the generic
	 * connection-failure text. Every disconnect shows the toast and closes the activity.
	 */
	@Override
	public void onDisconnected(int code) {
		String tipStr = "设备连接失败";
		switch (code) {
		case -5400:
			tipStr = "无网络";
			break;
		case -5303:
			tipStr = "服务器域名错误";
			break;
		case -5300:
			tipStr = "服务器域名错误";
			break;
		case -5299:
			tipStr = "无设备编码";
			break;
		case -5000:
			tipStr = "无转发服务器";
			break;
		case -3:
			tipStr = "gid验证失败";
			break;
		case -2:
			tipStr = "设备离线";
			break;
		case -1:
			tipStr = "非法id";
			break;
		case 0:
			tipStr = "连接断开";
			break;
		case 5001:
			tipStr = "打开连接错误";
			break;
		case 5002:
			tipStr = "连接失败";
			break;
		case 5110:
			tipStr = "内网连接超时";
			break;
		case 5530:
			tipStr = "连接闪速断开";
			break;
		case 5540:
			tipStr = "读取超时";
			break;
		case 5550:
			tipStr = "连接断开";
			break;
		case 6110:
			tipStr = "外网连接超时";
			break;
		case 7110:
			tipStr = "分发连接超时";
			break;
		default:
			break;
		}

    	Toast.makeText(this, tipStr, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void onIOCtrl(int type, byte[] b) {
		
	}

	@Override
	public void onIOCtrlByManu(byte[] b) {
		
	}

	@Override
	public void onLocalFileEOF() {
		
	}

	@Override
	public void onLocalFileOpenResp(int fileHandle, int status) {
		
	}

	@Override
	public void onLocalFilePlayingStamp(int stamp) {
		
	}

	@Override
	public void onModeChanged(int mode, String id, int value) {
		
	}

	@Override
	public void onOpenVideoProcess(int process) {
		
	}

	@Override
	public void onPermision(int permission) {
		
	}

	/**
	 * Reached once the remote file is found. The duration, in milliseconds, fills the total-time
	 * label and becomes the seek bar maximum, so progress and player position share a unit. The
	 * connecting overlay is hidden, and the position poll starts after 1 s.
	 */
	@Override
	public void onRemoteFileResp(int code, int value, int duration) {
		System.out.println("=========>查找文件成功");
		text_maxDuration.setText(getShowTime(duration));
		seekBar.setMax(duration);
		mConnectLayout.setVisibility(View.GONE);
		handler.sendEmptyMessageDelayed(VOD_GETPOSITIONG, 1000);
	}

	@Override
	public void onTalkingResp(int s) {
		
	}

	@Override
	public void onVideoFrameRate(int rate) {
		
	}

	@Override
	public void onRemoteFileEOF() {
		// End of the remote file closes the screen after the toast; onEndOfFileCtrl below does the
		// same.
		showToast("播放结束");
		this.finish();
	}

	@Override
	public void onEndOfFileCtrl(int type) {
		showToast("播放结束");
		this.finish();
	}

	@Override
	public void onConnecting() {
		// The connecting overlay is shown here and in onReConnecting, and hidden only in
		// onRemoteFileResp.
		mConnectLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onAuthorized(int result) {
		System.out.println("=========>onAuthorized:"+result);
		// Only a result of 1 counts as success. Any other result shows the login-failed toast and
		// closes the activity.
		if(result!=(1))
		{
	    	Toast.makeText(this, R.string.logfailed, Toast.LENGTH_SHORT).show();
	   	 	finish();   	   	
		}else
		{
			Message msg;
			// The request is posted through handler rather than made here. vodfile is preferred,
			// and if both extras are null nothing is requested.
			if (vodfile != null) {
				msg = handler.obtainMessage(VOD_PLAY, vodfile);
				handler.sendMessage(msg);
			} else if (vodTime != null) {
				msg = handler.obtainMessage(VOD_PLAY, vodTime);
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onReConnecting() {
		mConnectLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 调整视频窗口布局
	 */
	private void initVideoWindowLayout() {
		// Reads the display size at layout time; onVideoSizeChanged reuses these values as its
		// scale target.
		WindowManager wm = this.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		rect.left = 0;
		rect.top = 0;
		rect.right = screenWidth;
		rect.bottom = screenHeight/heightDivisor;
				
		setVideowindowLayoutParams(rect);
	}

	/**
	 * rect.right and rect.bottom serve as width and height because left and top are 0. The
	 * container and the inner video view get the same size.
	 */
	private void setVideowindowLayoutParams(Rect rect) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) video_play.getLayoutParams();
		lp.leftMargin = rect.left;
		lp.topMargin = rect.top;
		lp.width = rect.right;
		lp.height = rect.bottom;
		video_play.setLayoutParams(lp);
		videoviewLocateTo(rect.right, rect.bottom);
	}
	
	private void videoviewLocateTo(int w, int h) {
		RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
		clp.leftMargin = 0;
		clp.topMargin = 0;
		clp.width = w;
		clp.height = h;
		mVideoView.setLayoutParams(clp);
	}

	private int matrix_w;
	private int matrix_h;
	private int image_w;
	private int image_h;
	
	@Override
	public void onVideoSizeChanged(VideoRenderer view, int width, int height) {
		// The scale target is the whole screen, not the video_play box; the two match while
		// heightDivisor is 1.
		matrix_w = screenWidth;
		matrix_h = screenHeight;
		image_w = width;
		image_h = height;
		initMatrix(((AViewRenderer)view).getMatrix());
	}
	
	
	/**
	 * 将视频画面缩放到屏幕大小
	 */
	private void initMatrix(Matrix mMatrix) {
		// Resetting first keeps scales from compounding across size changes. x and y are scaled
		// independently, so the picture is stretched to fill the screen. For example, 1280x720 on
		// a 1920x1080 screen scales by 1.5 on both axes, while 640x480 scales by 3.0 and 2.25.
		mMatrix.reset();
		mMatrix.postScale(matrix_w / (image_w * 1.0f), matrix_h / (image_h*1.0f));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.control_stop:
			finish();
			break;
		case R.id.control_pause:
			// Toggles on player.isPlaying(). While paused, the label and icon switch to the play
			// variants in the selected colour.
			if(player!=null)
			{	if(player.isPlaying())
				{		
					player.pause();
					text_pause.setText(getString(R.string.sydefen_play));
					text_pause.setTextColor(getResources().getColor(R.color.tv_selected));
					pauseButton.setBackgroundResource(R.drawable.remote_play);
				}else
				{
					player.resume();
					text_pause.setText(getString(R.string.sydefen_pause));
					text_pause.setTextColor(getResources().getColor(R.color.tv_unselected));
					pauseButton.setBackgroundResource(R.drawable.remote_pause);
				}
			}
			break;
		case R.id.control_fastforward://快进
			// At index 4 (speed 4) the button only shows a toast. Otherwise the index steps up and
			// the new rate goes to the data source. With no player the index stays put, but the
			// icons below are still redrawn.
			if(speed_play >= speeds.length-1)
			{
				showToast("已经快放到最大倍数");
				return;
			}
			
			if(player != null){
				GlnkDataSource mTrackInfo = ((GlnkDataSource)player.getDataSource());
				speed_play+=1;
				mTrackInfo.speed(2,speeds[speed_play]);
				showSpeedToase(speeds[speed_play]);	
			}
			
			// Highlight follows the index: at 2 neither button is highlighted, above 2
			// fast-forward is, below 2 rewind is. The rewind branch repeats this block.
			if(speed_play == 2)
			{
				rewindButton.setBackgroundResource(R.drawable.remote_rewind);
				fastforwardButton.setBackgroundResource(R.drawable.remote_fastforward);
				text_rewind.setTextColor(getResources().getColor(R.color.tv_unselected));
				text_fastforward.setTextColor(getResources().getColor(R.color.tv_unselected));
			}else if(speed_play>2)
			{
				rewindButton.setBackgroundResource(R.drawable.remote_rewind);
				fastforwardButton.setBackgroundResource(R.drawable.remote_fastforward_select);
				text_rewind.setTextColor(getResources().getColor(R.color.tv_unselected));
				text_fastforward.setTextColor(getResources().getColor(R.color.tv_selected));
			}else if(speed_play<2)
			{
				rewindButton.setBackgroundResource(R.drawable.remote_rewind_select);
				fastforwardButton.setBackgroundResource(R.drawable.remote_fastforward);
				text_rewind.setTextColor(getResources().getColor(R.color.tv_selected));
				text_fastforward.setTextColor(getResources().getColor(R.color.tv_unselected));
			}
			
			break;
		case R.id.control_rewind://慢放
			// Mirror of fast-forward: at index 0 (speed -4) only a toast is shown; otherwise the
			// index steps down.
			if(speed_play<=0)
			{
				showToast("已经慢放到最低倍数");
				return;
			}
			
			if(player != null){
				GlnkDataSource mTrackInfo = ((GlnkDataSource)player.getDataSource());
				speed_play-=1;
				mTrackInfo.speed(2,speeds[speed_play]);
				showSpeedToase(speeds[speed_play]);		
			}

			if(speed_play == 2)
			{
				rewindButton.setBackgroundResource(R.drawable.remote_rewind);
				fastforwardButton.setBackgroundResource(R.drawable.remote_fastforward);
				text_rewind.setTextColor(getResources().getColor(R.color.tv_unselected));
				text_fastforward.setTextColor(getResources().getColor(R.color.tv_unselected));
			}else if(speed_play>2)
			{
				rewindButton.setBackgroundResource(R.drawable.remote_rewind);
				fastforwardButton.setBackgroundResource(R.drawable.remote_fastforward_select);
				text_rewind.setTextColor(getResources().getColor(R.color.tv_unselected));
				text_fastforward.setTextColor(getResources().getColor(R.color.tv_selected));
			}else if(speed_play<2)
			{
				rewindButton.setBackgroundResource(R.drawable.remote_rewind_select);
				fastforwardButton.setBackgroundResource(R.drawable.remote_fastforward);
				text_rewind.setTextColor(getResources().getColor(R.color.tv_selected));
				text_fastforward.setTextColor(getResources().getColor(R.color.tv_unselected));
			}
			
			break;
		case R.id.home_back:
			finish();
			break;
		case R.id.video_play:
			// Bars toggle only in landscape. Each bar flips on its own visibility; setting the
			// animation just before changing visibility makes the change play as a slide.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				if(topLayout.getVisibility() == View.VISIBLE)
				{
					initAnimation(MODE_HIDE);
					topLayout.setAnimation(mHiddenActionTop);
					topLayout.setVisibility(View.GONE);
				}
				
				else
				{
					initAnimation(MODE_SHOW);
					topLayout.setAnimation(mShowActionTop);
					topLayout.setVisibility(View.VISIBLE);
				}	
				
				if(videomodeLayout.getVisibility() == View.VISIBLE)
				{
					initAnimation(MODE_HIDE);
					videomodeLayout.setAnimation(mHiddenActionBottom);
					videomodeLayout.setVisibility(View.GONE);
				}
				
				else
				{
					initAnimation(MODE_SHOW);
					videomodeLayout.setAnimation(mShowActionBottom);
					videomodeLayout.setVisibility(View.VISIBLE);
				}	
			}

			break;
		}
	}

	/**
	 * Maps a speed value to the text in the toast; a value with no case keeps the default "1".
	 */
	public void showSpeedToase(int speed)
	{
		String showStr = "1";
		switch(speed)
		{
		case -4:
			showStr = "1/4";
			break;
		case -3:
			showStr = "1/3";
			break;
		case -2:
			showStr = "1/2";
			break;
		case -1:
			showStr = "1";
			break;
		case 1:
			showStr = "1";
			break;
		case 2:
			showStr = "2";
			break;
		case 3:
			showStr = "3";
			break;
		case 4:
			showStr = "4";
			break;
		case 8:
			showStr = "8";
			break;			
		}
		Toast.makeText(this, "当前播放倍数为"+showStr+"倍", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Builds fresh animations on each call. Hiding slides the top bar up and the bottom bar down
	 * by one own height over 500 ms. Showing starts from those same offsets and slides back to
	 * place.
	 */
	private void initAnimation(int mode) {
		if (mode == MODE_HIDE) {
			mHiddenActionTop = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, -1.0F);
			mHiddenActionBottom = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, +1.0F);
			mHiddenActionTop.setDuration(500L);
			mHiddenActionBottom.setDuration(500L);
		} else if (mode == MODE_SHOW) {
			mShowActionTop = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, -1.0F,
					Animation.RELATIVE_TO_SELF, 0.0F);
			mShowActionBottom = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, 0.0F,
					Animation.RELATIVE_TO_SELF, +1.0F,
					Animation.RELATIVE_TO_SELF, 0.0F);
			mShowActionTop.setDuration(500L);
			mShowActionBottom.setDuration(500L);
		}
	}
	
}
