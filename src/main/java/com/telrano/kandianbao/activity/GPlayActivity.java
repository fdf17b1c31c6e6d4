/*
 * Shows a live camera stream from the glnk SDK in a resizable window. It turns touches on that
 * window into pan/tilt commands or a pinch zoom of the rendered frame, and handles snapshot,
 * recording, audio monitoring, push-to-talk and stream-mode buttons. `loadData` posts LAYOUT_INIT
 * and VIDEO_PLAY to `handler1`, which size the window and then build a `GlnkPlayer` whose
 * callbacks come back to this activity. A second path, started from the timeline bar or the
 * calendar result, opens a separate `vodChannel`. Its `MyGlnkVodSearchDataSource` callbacks
 * collect remote file names into `list1` and post CLOSE, SEARCH or VODFILE to `handler`. `player`
 * is shared by almost every control and is guarded by `lock` only in the restart, snapshot and
 * record paths.
 */
package com.telrano.kandianbao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrano.kandianbao.BaseActivity;
import com.telrano.kandianbao.SydefenPlayActivity;
import com.telrano.kandianbao.Guanfangsdk.timeshaftbar.TimerShaftBar;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.fragment.TimeCalendar;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.util.DataUtilWeek;
import com.telrano.kandianbao.util.DpUtil;
import com.telrano.kandianbao.util.L;
import com.dorberio.adapter.ToastUtil;

import glnk.client.DataSourceListener2;
import glnk.client.GlnkChannel;
import glnk.client.GlnkClient;
import glnk.media.AView;
import glnk.media.AViewRenderer;
import glnk.media.GlnkDataSource;
import glnk.media.GlnkDataSourceListener;
import glnk.media.GlnkPlayer;
import glnk.media.VideoRenderer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own listener for renderer size changes, player data-source events and button
 * clicks, so all three kinds of callback land on the fields below.
 */
public class GPlayActivity extends BaseActivity implements VideoRenderer.OnVideoSizeChangedListener,
        GlnkDataSourceListener, View.OnClickListener{

    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    private String TAG = getClass().getSimpleName();

    protected Context mContext;
    /**
     * LAYOUT_INIT and VIDEO_PLAY are handled only by handler1. VIDEO_PLAY shares the value 2 with
     * CONNECT, and the two stay apart only because CONNECT is handled by the other handler.
     */
    private static final int LAYOUT_INIT = 1;
    private static final int VIDEO_PLAY = 2;
    // 连接摄像头开始
    private static final int CONNECT = 2;
    // 关闭连接
    private static final int CLOSE = 3;
    // 查文件列表
    private static final int SEARCH = 7;
    // 更新视频参数
    private static final int UPDATE = 8;
    // 显示
    private static final int MODE_SHOW = 101;
    // 不显示
    private static final int MODE_HIDE = 102;
    // 文件列表查询完成
    private static final int VODFILE = 9;

    private RelativeLayout video_play;// 播放视频窗口布局
    private LinearLayout videomodeLayout;// 播放视频窗口模式布局
    private ImageView back;// 返回键
    private TextView title;// 标题栏
    private AView mVideoView = null;

    /**
     * Size of the last decoded frame, set in onVideoSizeChanged. Both are 0 until that first
     * callback, and initMatrix divides by them.
     */
    private int image_w, image_h;
    /**
     * Target size for the pinch-zoom scale. It is reset to the screen size on every frame-size
     * change and moved in steps of 10 pixels while pinching.
     */
    private int matrix_w, matrix_h;
    private int screenWidth, screenHeight;
    /**
     * Video window bounds built by initVideoWindowLayout. Left and top are always 0, so right and
     * bottom double as width and height.
     */
    private Rect rect = new Rect();
    private VideoRenderer renderer;
    private GlnkChannel vodChannel;
    private int channelNum;
    private Button playButton;// 播放按钮
    private Button fullButton;// 全屏回放
    private Button snapshotButton;// 拍照
    private Button recordButton;// 录像
    private Button audioButton;// 监听
    private Button startReButton;// 开始录像
    private Button talkButton;// 对讲
    private Button videoFastButton;// 播放模式
    private RelativeLayout mConnectLayout;// 连接中布局
    private GlnkPlayer player = null;// 播放器
    /**
     * play() forces this back to 1, and the control_fast button flips it between 1 and 0 before
     * restarting the player.
     */
    private int playModel = 1;// 0:highdef,1:realtime
    private Button control_focus_dec;// 聚焦-背景色
    private Button control_focus_inc;// 聚焦+背景色
    private String devid;// 设备号
    private String login;// 登录名
    private String pwd;// 密码
    private String name;// 设备名称
    private String shopname = "";// 店铺名称
    /**
     * A zero-length array used only as a monitor, so that play(int), snapshot and the record
     * toggle never interleave on the player.
     */
    private byte[] lock = new byte[0];
    /**
     * True while a pan/tilt move has been sent and its stop command (message PTZ) has not yet gone
     * out; flipped only by the touch listener's handler.
     */
    private boolean isRun = false;
    // 选择时间布局
    public LinearLayout select_time;
    /**
     * Static, so the last bound date label and the date strings below are shared by every instance
     * of this activity.
     */
    public static TextView tv_time;
    public Calendar mCalendar;
    public int day;
    public int month;
    public int year;
    public int season;
    public int week;
    // 时间戳轴
    private TimerShaftBar mTimerShaftBar;
    /**
     * onActivityResult only acts on value 1.
     */
    public int TAG_TAB = 1;
    // 日期转换
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    public static String current_time;
    public static String current_param;
    public static String current_time_business;
    public static String param_currentTime_business;
    public static String param_currentTime_customerAnaylisist;
    /**
     * Mirrors queryType_business. A calendar result that sets it to 2 is the only case that starts
     * a file search.
     */
    public static int queryType;
    public static int queryType_business = 3;
    /**
     * Filled in by the search-channel callbacks; vodVersion holds the version reported by
     * onDevRecVersion.
     */
    private boolean connected = false;
    private boolean authorized = false;
    private int vodVersion;
    /**
     * Number of files the device says a search will return. list1 collects names until its size
     * reaches this count.
     */
    public int fileCount = 0; 
    private List<String> list1 = new ArrayList<String>();
    private List<String> list2 = new ArrayList<String>(); 

    /**
     * Runs window sizing and player start in the order they were posted, on the thread that
     * created the activity.
     */
    private Handler handler1 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LAYOUT_INIT:
                    initVideoWindowLayout();
                    break;

                case VIDEO_PLAY:
                    play();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Builds and starts a player only when none exists and returns true; with a player already
     * present it changes nothing and returns false. The data source is always opened in mode 1
     * here.
     */
    private boolean play() {
        if (player == null) {
            renderer = new AViewRenderer(this, mVideoView);
            renderer.setOnVideoSizeChangedListener(this);

            GlnkDataSource ds = new GlnkDataSource(GlnkClient.getInstance());
            // The field is reset as well, so a following control_fast press switches to mode 0.
            playModel = 1;
            ds.setMetaData(devid, login, pwd, channelNum, playModel, 2);
            ds.setGlnkDataSourceListener(this);

            player = new GlnkPlayer();
            player.prepare();
            player.setDataSource(ds);
            player.setDisplay(renderer);
            player.start();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Always tears down any current player and builds a new one with the given mode. Holding lock
     * keeps snapshot and recording from using a player that is half released.
     */
    private void play(int playModel) {

        synchronized (lock) {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }

            // The block above always leaves player null, so this branch always runs.
            if (player == null) {
                renderer = new AViewRenderer(this, mVideoView);
                renderer.setOnVideoSizeChangedListener(this);

                GlnkDataSource ds = new GlnkDataSource(GlnkClient.getInstance());
                ds.setMetaData(devid, login, pwd, channelNum, playModel, 2);
                ds.setGlnkDataSourceListener(this);

                player = new GlnkPlayer();
                player.prepare();
                player.setDataSource(ds);
                player.setDisplay(renderer);
                player.start();
            }
        }
    }

    /**
     * Keeps the screen on for as long as this window is shown, then returns the layout to inflate.
     */
    @Override
    protected int loadLayout() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.g_play;
    }

    /**
     * Binds views, seeds the shared date strings, sets up the timeline, reads the device
     * credentials from the intent and adds the video view.
     */
    @Override
    protected void findView() {
        // changeLayout only posts LAYOUT_INIT, so the resize runs after this method returns, once
        // video_play and mVideoView below have been assigned.
        changeLayout(getResources().getConfiguration());
        back = (ImageView) findViewById(R.id.iv_back_gplay);
        title = (TextView) findViewById(R.id.tv_title_gplay);
        video_play = (RelativeLayout) findViewById(R.id.rl_video_play);
        mConnectLayout = (RelativeLayout) findViewById(R.id.connect_layout);
        videomodeLayout = (LinearLayout) findViewById(R.id.videomodelayout);
        // 100 of 255, so the mode bar's background is drawn at about 40% opacity.
        videomodeLayout.getBackground().setAlpha(100);
        playButton = (Button) findViewById(R.id.play_btn);
        control_focus_dec = (Button) findViewById(R.id.control_focus_dec);
        control_focus_inc = (Button) findViewById(R.id.control_focus_inc);
        videoFastButton = (Button) findViewById(R.id.control_fast);

        audioButton = (Button) findViewById(R.id.control_monitor);
        fullButton = (Button) findViewById(R.id.fullscreen_button);
        snapshotButton = (Button) findViewById(R.id.control_snapshot);
        talkButton = (Button) findViewById(R.id.control_voice);
        recordButton = (Button) findViewById(R.id.control_video);
        startReButton = (Button) findViewById(R.id.realplay_video_start_btn);

        select_time = (LinearLayout) findViewById(R.id.select_time); // 选择时间
        tv_time = (TextView) findViewById(R.id.time); // 显示时间
        // 获取当前时间
        mCalendar = Calendar.getInstance();
        // One date string seeds every static date field, and the label shows it wrapped as "< …
        // >".
        String day = DataUtilWeek.getDay(mCalendar.getTime());
        current_time_business = day;
        current_param = day;
        current_time = current_time_business;
        tv_time.setText("< " + current_time_business + " >");
        param_currentTime_business = current_param;
        param_currentTime_customerAnaylisist = current_param;
        // Starts with the business query type, 3, which does not trigger a search in
        // onActivityResult.
        queryType = queryType_business;

        mTimerShaftBar = (TimerShaftBar) findViewById(R.id.timershaft_bar);
        mTimerShaftBar.setRefereshPlayTimeWithPlayer();
        mTimerShaftBar.setTimerShaftLayoutListener(new TimerShaftBar.TimerShaftBarListener() {
            @Override
            public void onTimerShaftBarPosChanged(Calendar calendar) {
                // A position earlier than now pauses the live player and opens the playback search
                // channel through connectTo. A later position snaps the bar back to the current
                // time.
                if (calendar.before(Calendar.getInstance())) {
                    L.e(TAG, "回放,拖动到小于当前时间");
                    if (player.isPlaying()) {                       
                        player.pause();
                    }
                    connectTo();
                } else {
                    L.e(TAG, "直播,拖动到大于当前时间");
                    mTimerShaftBar.setPlayCalendar(Calendar.getInstance());
                    
                }
            }

            @Override
            public void onTimerShaftBarDown() {

            }
        });
        // The bar starts at the current time.
        Calendar calendar = Calendar.getInstance();
        mTimerShaftBar.setPlayCalendar(calendar);

        Intent intent = getIntent();
        devid = intent.getStringExtra("device_id");
        name = intent.getStringExtra("device_name");
        // Channel 1 is used when the intent carries no channel.
        channelNum = intent.getIntExtra("channel", 1);
        login = intent.getStringExtra("login");
        pwd = intent.getStringExtra("pwd");
        shopname = intent.getStringExtra("shopname");
        L.e(TAG, "devid--------" + devid);
        L.e(TAG, "name--------" + name);
        L.e(TAG, "channelNum--------" + channelNum);
        L.e(TAG, "login--------" + login);
        // The title shows the shop name passed in, not the device name.
        title.setText(shopname);

        // The render view is created in code and added with full-parent params. videoviewLocateTo
        // later overwrites those params with the computed window size.
        mVideoView = new AView(this);
        mVideoView.setBackgroundColor(0xff000000);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        params.leftMargin = 0;
        params.topMargin = 0;
        video_play.addView(mVideoView, params);

    }
    // 连接
    private void connectTo() {
            this.showProgressDialog();
        if (vodChannel != null) {
            vodChannel.stop();
            vodChannel.release();
        }
        MyGlnkVodSearchDataSource mlnkVodDS = new MyGlnkVodSearchDataSource();
        // Keeps a reference to the listener alongside the channel that reports to it.
        vodSource = mlnkVodDS;

        vodChannel = new GlnkChannel(mlnkVodDS);
        vodChannel.setMetaData(devid, login, pwd, channelNum, 2, 0);
       
        vodChannel.start();
        return;
    }

    // 连接监听
    class MyGlnkVodSearchDataSource extends DataSourceListener2 {

        @Override
        public void onConnected(int mode, String ip, int port) {
            String info = "onConnected:  mode: " + mode + ", ip: " + ip + ", port: " + port;
            // Any non-negative mode counts as connected.
            if (mode >= 0)
                connected = true;
            else
                connected = false;

        }

        @Override
        public void onAuthorized(int result) {
            // Result 1 schedules SEARCH 500 ms later as a fallback and asks for the device's
            // playback version; onDevRecVersion normally replaces that delayed message. Any other
            // result posts CLOSE, which releases the channel.
            if (result == 1) {
                authorized = true;
                handler.sendEmptyMessageDelayed(SEARCH, 500);
                vodChannel.getPlayBackVersion();
            } else {
                handler.sendEmptyMessage(CLOSE);
            }
        }

        @Override
        public void onDisconnected(int reason) {
            removeProgressDialog();
            L.e("连接失败：" + reason);
        }

        @Override
        protected void onDevRecVersion(int version, int result) {
            super.onDevRecVersion(version, result);
            // Dropping the delayed SEARCH from onAuthorized keeps it from being handled a second
            // time after the immediate one posted below.
            handler.removeMessages(SEARCH);

            vodVersion = version;
            handler.sendEmptyMessage(SEARCH);
        }

        @Override
        public void onRemoteFileSearchResp(int result, int fileCount) {
            // Stores the announced count and empties the list so the size check below starts from
            // zero. With a count of 0 no item follows, so this path never posts VODFILE.
            GPlayActivity.this.fileCount = fileCount;
            list1.clear();

        }

        @Override
        public void onRemoteFileSearchItem(String fileName, int recordType, int startYear,
                int startMonth, int startDay, int startHour, int startMinute, int startSecond,
                int startMillis, int endYear, int endMonth, int endDay, int endHour, int endMinute,
                int endSecond, int endMillis) {
            L.e(String
                    .format("onRemoteFileSearchItem, fileName: %s, recordType:%d, startTime:%d-%d-%d %d:%d:%d.%d, endTime:%d-%d-%d %d:%d:%d.%d",
                            fileName, recordType, startYear, startMonth, endDay, endHour, endMinute,
                            startSecond, startMillis, endYear, endMonth, endDay, endHour,
                            endMinute, endSecond, endMillis));
            list1.add(fileName);

            // Each name is appended, duplicates included. The item that brings the size up to the
            // count posts VODFILE with arg1 = count and obj = that last name; for a count of 3,
            // the third item posts it.
            if (list1.size() == GPlayActivity.this.fileCount) {
                Message m = handler.obtainMessage(VODFILE, GPlayActivity.this.fileCount, 0, fileName);
                handler.sendMessage(m);
            }
        }

        @Override
        public void onIOCtrlByManu(byte[] data) {

        }

        @Override
        public void onRemoteFileResp(int cmd, int result, int arg) {
            super.onRemoteFileResp(cmd, result, arg);
        }

        @Override
        protected void onRemoteFileResp2(int cmd, int result, int arg) {
            super.onRemoteFileResp2(cmd, result, arg);

        }

        @Override
        protected void onRemoteFileSearchItem2(int connectionID, int recordType, int startYear,
                int startMonth, int startDay, int startHour, int startMinute, int startSecond,
                int startMillis, int endYear, int endMonth, int endDay, int endHour, int endMinute,
                int endSecond, int endMillis) {
        }

        @Override
        protected void onRemoteFileSearchResp2(int result, int fileCount) {
            super.onRemoteFileSearchResp2(result, fileCount);
            // Unlike onRemoteFileSearchResp, this variant updates the count without clearing
            // list1.
            GPlayActivity.this.fileCount = fileCount;

        }

        @Override
        public void onRemoteFileCtrlResp(int cmd, int result) {
            super.onRemoteFileCtrlResp(cmd, result);
        }

        @Override
        protected void onRemoteFileCtrlResp2(int cmd, int result) {
            super.onRemoteFileCtrlResp2(cmd, result);

        }

        @Override
        public void onEndOfFileCtrl(int cmd) {
            super.onEndOfFileCtrl(cmd);
        }


    }

    private MyGlnkVodSearchDataSource vodSource;
    /**
     * Handles the search channel's messages. VODFILE and CLOSE dismiss the progress dialog, CLOSE
     * also releases the channel and nulls it, CONNECT reopens it, and SEARCH does nothing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VODFILE:
                    removeProgressDialog();
                    break;
                case SEARCH:
                    break;
                case CONNECT:
                    connectTo();
                    break;
                case CLOSE:
                    removeProgressDialog();
                   
                    if (vodChannel != null) {
                        vodChannel.stop();
                        vodChannel.release();
                        vodChannel = null;
                    }
                    break;
                    
            }
        }
    };

    /**
     * Called instead of recreating the activity only when the manifest declares that it handles
     * these configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeLayout(newConfig);
    }

    /**
     * Landscape gives the video the full screen height and portrait gives it a third. Other
     * orientations keep the previous divisor. The resize itself is posted to handler1.
     */
    private void changeLayout(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e(TAG, "横屏");
            videoHeightDivisor = 1;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoHeightDivisor = 3;
            Log.e(TAG, "竖屏");
        }
        handler1.sendEmptyMessage(LAYOUT_INIT);
    }

    /**
     * Starts at 1; changeLayout sets it before any LAYOUT_INIT message is handled.
     */
    int videoHeightDivisor = 1;

    /**
     * Builds the window rectangle from the display size using integer division. For a 1080×1920
     * portrait display with divisor 3 the result is (0, 0, 1080, 640).
     */
    private void initVideoWindowLayout() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        L.e(TAG, "screenWidth==" + screenWidth);
        L.e(TAG, "screenHeight==" + screenHeight);

        rect.left = 0;
        rect.top = 0;
        rect.right = screenWidth;
        rect.bottom = screenHeight / videoHeightDivisor;
        L.e(TAG, "rect.bottom==" + rect.bottom);

        setVideowindowLayoutParams(rect);
    }

    /**
     * Uses rect.right and rect.bottom as width and height, which holds because left and top are 0.
     * It then gives mVideoView the same size so the render view fills the window.
     */
    private void setVideowindowLayoutParams(Rect rect) {
        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) video_play
                .getLayoutParams();
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        params.width = rect.right;
        params.height = rect.bottom;
        video_play.setLayoutParams(params);
        videoviewLocateTo(rect.right, rect.bottom);

    }

    /**
     * Sets the mode button's text from playModel; values other than 0 and 1 leave it unchanged.
     */
    private void setVideoModeBackground() {
        if (playModel == 1) {
            videoFastButton.setText("较流畅");
        } else if (playModel == 0) {
            videoFastButton.setText("较清晰");

        }
    }

    /**
     * Pins the render view to the top-left of its parent at the given size.
     */
    private void videoviewLocateTo(int aWidth, int aHeight) {
        L.e(TAG, "width==" + aWidth);
        L.e(TAG, "height==" + aHeight);
        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mVideoView
                .getLayoutParams();
        params.leftMargin = 0;
        params.topMargin = 0;

        params.width = aWidth;
        params.height = aHeight;
        mVideoView.setLayoutParams(params);
    }

    /**
     * Wires clicks on the controls, the gesture listener on the video window, and a press-and-hold
     * listener for talk.
     */
    @Override
    protected void regListener() {
        back.setOnClickListener(this);
        video_play.setOnTouchListener(new viewTouchListener());
        fullButton.setOnClickListener(this);
        select_time.setOnClickListener(this);
        snapshotButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        startReButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        talkButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean active = false;
                int ret;

                GlnkDataSource ds = (GlnkDataSource) player.getDataSource();
                // Read before the switch, so a press starts talking only if no talk is active and
                // a release stops only an active talk. The UI and mute state are reset on every
                // release.
                active = ds.isTalking();

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!active) {
                            ret = ds.startTalking();
                            L.e(TAG, ret + "");
                            setTalkBackground(true);
                            // While talking, the speaker is muted and the microphone is opened;
                            // release reverses both.
                            player.setSpeakerMute(true);
                            player.setMicrophoneMute(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (active) {
                            ds.stopTalking();
                        }
                        setTalkBackground(false);
                        player.setSpeakerMute(false);
                        player.setMicrophoneMute(true);
                        break;

                    default:
                        // Actions other than down and up are not consumed.
                        return false;
                }
                return true;
            }
        });
        videoFastButton.setOnClickListener(this);
        control_focus_inc.setOnClickListener(this);
        control_focus_dec.setOnClickListener(this);

    }

    /**
     * Both messages go to handler1 in this order, so the window is sized before play() builds the
     * player.
     */
    @Override
    protected void loadData() {
        handler1.sendEmptyMessage(LAYOUT_INIT);
        handler1.sendEmptyMessageDelayed(VIDEO_PLAY, 0);

    }

    @Override
    protected void reqServer() {

    }

    private void setRecordBackground(boolean active) {

        if (active)
            recordButton.setBackgroundResource(R.drawable.video_click);
        else
            recordButton.setBackgroundResource(R.drawable.control_video);

    }

    /**
     * Releases the player and the search channel and nulls both, so later checks see them gone.
     */
    private void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (vodChannel != null) {
            vodChannel.stop();
            vodChannel.release();
            vodChannel = null;
        }
        super.onStop();
    }

    /**
     * Releases the SDK objects before the activity itself is torn down.
     */
    @Override
    protected void onDestroy() {
        stop();
        super.onDestroy();
    }

    @Override
    public void onDataRate(int kbps) {

    }

    /**
     * The connecting overlay is shown here and on reconnect, and hidden once the player reports a
     * connection.
     */
    @Override
    public void onConnecting() {
        mConnectLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnected(int mode, String ip, int port) {
        mConnectLayout.setVisibility(View.GONE);
    }

    /**
     * A result other than 1 closes the activity. The play button switches to its stop image in
     * either case.
     */
    @Override
    public void onAuthorized(int result) {
        if (result != 1) {
            finish();
        }

        playButton.setBackgroundResource(R.drawable.play_stop_selector);
    }

    /**
     * Maps the disconnect reason to a string resource, with code_default for any value not listed;
     * for example -2 gives code_n2. It then shows the message and closes the activity.
     */
    @Override
    public void onDisconnected(int i) {

        playButton.setBackgroundResource(R.drawable.play_play_selector);
        L.e(TAG, "i==" + i);
        int errorcode = R.string.code_default;
        switch (i) {
            case -5400:
                errorcode = R.string.code_n5400;
                break;
            case -5303:
                errorcode = R.string.code_n5303;
                break;
            case -5300:
                errorcode = R.string.code_n5300;
                break;
            case -5299:
                errorcode = R.string.code_n5299;
                break;
            case -5000:
                errorcode = R.string.code_n5000;
                break;
            case -3:
                errorcode = R.string.code_n3;
                break;
            case -2:
                errorcode = R.string.code_n2;
                break;
            case -1:
                errorcode = R.string.code_n1;
                break;
            case 0:
                errorcode = R.string.code_0;
                break;
            case 5001:
                errorcode = R.string.code_5001;
                break;
            case 5002:
                errorcode = R.string.code_5002;
                break;
            case 5110:
                errorcode = R.string.code_5110;
                break;
            case 5530:
                errorcode = R.string.code_5530;
                break;
            case 5540:
                errorcode = R.string.code_5540;
                break;
            case 5550:
                errorcode = R.string.code_5550;
                break;
            case 6110:
                errorcode = R.string.code_6110;
                break;
            case 7110:
                errorcode = R.string.code_7110;
                break;

        }
        Toast.makeText(this, errorcode, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onReConnecting() {
        mConnectLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onIOCtrl(int cmd, byte[] data) {

    }

    @Override
    public void onEndOfFileCtrl(int cmd) {

    }

    /**
     * Resets the zoom target to the screen size, records the new frame size, and scales the
     * renderer matrix so the frame fills the screen width by the pixel height from
     * DpUtil.dp2px(this, 200). For a 1280×720 frame, a 1080-pixel screen width and a 600-pixel
     * height, the scale is 0.84375 by about 0.833.
     */
    @Override
    public void onVideoSizeChanged(VideoRenderer videoRenderer, int width, int height) {
        L.e(TAG, "onVideoSizeChanged");
        L.e(TAG, "matrix_w==" + matrix_w);
        L.e(TAG, "matrix_h==" + matrix_h);
        L.e(TAG, "screenWidth==" + screenWidth);
        L.e(TAG, "screenHeight==" + screenHeight);
        matrix_w = screenWidth;
        matrix_h = screenHeight;

        L.e(TAG, "image_w==" + image_w);
        L.e(TAG, "image_h==" + image_h);
        L.e(TAG, "width==" + width);
        L.e(TAG, "height==" + height);
        image_w = width;
        image_h = height;
        initMatrix(((AViewRenderer) renderer).getMatrix(),
                screenWidth, DpUtil.dp2px(this, 200.0F));
    }

    /**
     * Scales the frame to the current zoom target; used while pinching.
     */
    private void initMatrix(Matrix matrix) {
        matrix.reset();
        matrix.postScale(matrix_w / (image_w * 1.0f), matrix_h / (image_h * 1.0f));
    }

    /**
     * Scales the frame to an explicit pixel size, using image_w and image_h as the source size.
     */
    private void initMatrix(Matrix matrix, int w, int h) {
        matrix.reset();
        matrix.postScale(w / (image_w * 1.0f), h / (image_h * 1.0f));
    }

    /**
     * 将触屏事件转换成控制事件
     *
     */
    private class viewTouchListener implements View.OnTouchListener {

        /**
         * PTZ, 0, is the message that ends a move; any nonzero message is a move command. NONE,
         * DRAG and ZOOM track the gesture mode.
         */
        private static final int NONE = -1;
        private static final int PTZ = 0;
        private static final int DRAG = 1;
        private static final int ZOOM = 2;

        /**
         * Throttles pan/tilt commands. A nonzero message is sent only when no move is running; it
         * then sets isRun and schedules PTZ 200 ms later. PTZ sends command 0 only while a move is
         * running. So a second move arriving inside the 200 ms window is dropped.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (player == null) {
                    return;
                }
                GlnkChannel channel = ((GlnkDataSource) player.getDataSource()).getGlnkChannel();
                if (isRun && msg.what == PTZ) {
                    channel.sendPTZCmd(msg.what, 4);
                    isRun = false;
                } else if (!isRun && msg.what != PTZ) {
                    channel.sendPTZCmd(msg.what, 4);
                    isRun = true;
                    sendEmptyMessageDelayed(PTZ, 200L);
                }
            }
        };

        /**
         * Start and end of the current swipe in raw screen pixels. The origin is moved to the end
         * point each time a direction is sent.
         */
        private int start = 0;
        private int end = 0;
        private int startY = 0;
        private int endY = 0;
        private int pointerCount = 0;
        private boolean move;
        /**
         * Minimum offset before a direction is sent: 10 right after a press, then 60 once one step
         * has been taken.
         */
        private int m_Long = 0;
        private PointF startPoint = new PointF();
        private PointF midPoint = new PointF();

        /**
         * Finger spacing at the previous zoom step. A later spacing larger than this zooms in, a
         * smaller one zooms out.
         */
        private float oldDist;// 多点触摸的时候基準线的长度，就是两点手指之间的距离。
        private int mode = NONE;

        @Override
        public boolean onTouch(View v, MotionEvent e) {
            switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Every new press first sends the stop message, ending any move still running.
                    handler.sendEmptyMessage(PTZ);
                    move = false;
                    pointerCount = e.getPointerCount();
                    if (pointerCount == 1) {
                        start = (int) e.getRawX();
                        startY = (int) e.getRawY();
                    }
                    // Resets the threshold so the first step of a new swipe needs only 10 pixels.
                    m_Long = 10;

                    startPoint.set(e.getRawX(), e.getRawY());
                    mode = DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    handler.sendEmptyMessage(PTZ);
                    move = false;
                    pointerCount = e.getPointerCount();
                    // A second finger switches to ZOOM only if the two points are more than 5
                    // pixels apart.
                    oldDist = spacing(e);
                    if (oldDist > 5f) {
                        midPoint(midPoint, e);
                        mode = ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    handler.sendEmptyMessage(PTZ);
                    mode = NONE;
                    // A single-finger release with no swipe, landing in the middle 60% of the
                    // screen on both axes, is forwarded to onClick as a click on the video window.
                    // Coordinates are view-relative while the bounds come from the screen size.
                    if (pointerCount == 1) {
                        if (!move) {
                            int x = (int) e.getX();
                            int y = (int) e.getY();
                            if (x > screenWidth * 0.2 && x < screenWidth * 0.8
                                    && y < screenHeight * 0.8 && y > screenHeight * 0.2) {
                                GPlayActivity.this.onClick(video_play);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 方向控制
                    if (pointerCount == 1) {
                        end = (int) e.getRawX();
                        endY = (int) e.getRawY();
                        int Long = end - start;// x 的距离
                        int LongY = endY - startY; // y的距离

                        // Inside a 10-pixel dead zone on both axes, the break leaves the whole
                        // switch, skipping drag and zoom handling as well.
                        if (Long < 10 && Long > -10 && LongY < 10 && LongY > -10)
                            break;
                        else {
                            move = true;
                        }
                        double distance = Math.sqrt(Long * Long + LongY * LongY);

                        Message message = new Message();
                        message.obj = distance;
                        // Diagonals are tested before single axes. From (100,100) to (130,80) with
                        // threshold 10: dx = 30 and dy = -20 fail the first two tests and match
                        // the third, so what = 22. The threshold then becomes 60 and the origin
                        // moves to (130,80). If no test matches, what stays 0 and the message only
                        // stops a running move.
                        if (Long >= m_Long && LongY >= m_Long) {
                            message.what = 21;
                            m_Long = 60;
                            start = end;
                            startY = endY;
                        } else if (Long <= -m_Long && LongY <= -m_Long) {
                            message.what = 24;
                            m_Long = 60;
                            start = end;
                            startY = endY;
                        } else if (Long >= m_Long && LongY <= -m_Long) {
                            message.what = 22;
                            m_Long = 60;
                            start = end;
                            startY = endY;
                        } else if (Long <= -m_Long && LongY >= m_Long) {
                            message.what = 23;
                            m_Long = 60;
                            start = end;
                            startY = endY;
                        } else if (Long >= m_Long) {
                            message.what = 11;
                            m_Long = 60;
                            start = end;
                            startY = endY;
                        } else if (Long <= -m_Long) {
                            message.what = 12;
                            m_Long = 60;
                            start = end;
                            startY = endY;
                        } else if (LongY >= m_Long) {
                            message.what = 9;
                            m_Long = 60;
                            start = end;
                            startY = endY;
                        } else if (LongY <= -m_Long) {
                            message.what = 10;
                            m_Long = 60;
                            start = end;
                            startY = endY;
                        }
                        // The direction goes to the throttling handler, and a stop is queued 500
                        // ms later as well.
                        handler.sendMessage(message);
                        handler.sendEmptyMessageDelayed(PTZ, 500);
                    }
                    // 拖动
                    if (mode == DRAG) {
                        int x = (int) e.getRawX();
                        float lastx = startPoint.x;
                        int y = (int) e.getRawY();
                        float lasty = startPoint.y;
                        startPoint.set(e.getRawX(), e.getRawY());

                    } else if (mode == ZOOM) {
                        // Each move step shifts the target by a fixed 10 pixels regardless of how
                        // much the spacing changed. The matrix is applied only while both sides
                        // are at least the window size, so it never shrinks below the window. The
                        // target itself keeps falling: from width 1080 in a 1080-wide window, one
                        // shrink step gives 1070 and nothing is applied.
                        float newDist = spacing(e);

                        float scale = newDist / oldDist;
                        int rect_w = rect.right;
                        int rect_h = rect.bottom;
                        if (scale > 1) {
                            matrix_w += 10;
                            matrix_h += 10;
                        } else if (scale < 1) {
                            matrix_w -= 10;
                            matrix_h -= 10;
                        }
                        if (matrix_w >= rect_w && matrix_h >= rect_h) {
                            initMatrix(((AViewRenderer) renderer).getMatrix());
                        }
                        // Each step compares against the previous spacing, not against the one at
                        // the start of the pinch.
                        oldDist = newDist;
                    }
                    break;
                default:
                    // Any other action, such as cancel, stops the move now and again 50 ms later.
                    handler.sendEmptyMessage(PTZ);
                    handler.sendEmptyMessageDelayed(PTZ, 50);
            }
            return true;
        }

        /** 計算兩點的中心。 */
        private void midPoint(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }

        /** 計算兩點的距離。 */
        private float spacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

    }

    /**
     * Dispatches by view id. The focus buttons send pan/tilt commands 8 (decrease) and 7
     * (increase) with the same second argument, 4, that swipes use.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.control_focus_dec:
                GlnkChannel channel = ((GlnkDataSource) player.getDataSource()).getGlnkChannel();
                channel.sendPTZCmd(8, 4);

                break;
            case R.id.control_focus_inc:
                channel = ((GlnkDataSource) player.getDataSource()).getGlnkChannel();
                channel.sendPTZCmd(7, 4);
                break;

            // Toggles between stopping the current player and calling play(), and swaps the button
            // image to match.
            case R.id.play_btn:
                if (player.isPlaying()) {
                    player.stop();
                    playButton.setBackgroundResource(R.drawable.play_play_selector);
                } else {
                    play();
                    playButton.setBackgroundResource(R.drawable.play_stop_selector);
                }
                break;
            case R.id.control_snapshot:
                snapshot();
                break;
            case R.id.control_video:
            case R.id.realplay_video_start_btn:
                // Builds a timestamped .mp4 path under the external storage root in
                // Pictures/kdb/<username>/. It stops an active recording, or else starts one, and
                // swaps the two record buttons' visibility so only the matching one shows.
                synchronized (lock) {
                    GlnkDataSource ds = (GlnkDataSource) player.getDataSource();
                    File path = Environment.getExternalStorageDirectory();
                     
                    Login_Entity info = Login_singleton.getInfo().getEntity();
                    String pathtofile = path.toString() + "/Pictures/kdb/" + info.getUsername() + "/abd_kdb_video_"
                            + System.currentTimeMillis() + ".mp4";
                    if (ds.isRecordingVideo()) {
                        ds.stopRecordVideo();
                        recordButton.setVisibility(View.VISIBLE);
                        startReButton.setVisibility(View.GONE);
                        ToastUtil.showToast(this, R.string.record_complete);
                    } else {
                        ds.startRecordVideo(2, pathtofile);
                        recordButton.setVisibility(View.GONE);
                        startReButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Flips audio monitoring and shows the new state on the button.
            case R.id.control_monitor:
                GlnkDataSource ds = (GlnkDataSource) player.getDataSource();
                boolean tracking = ds.isTracking();
                if (tracking)
                    ds.stopTracking();
                else
                    ds.startTracking();
                setTrackBackground(!tracking);
                break;

            // Flips between mode 1 and mode 0, restarts the stream in that mode through play(int),
            // then updates the button text.
            case R.id.control_fast:
                if (playModel == 1) {
                    playModel = 0;
                    play(playModel);
                    setVideoModeBackground();
                } else {
                    playModel = 1;
                    play(playModel);
                    setVideoModeBackground();
                }
                break;
            // Opens SydefenPlayActivity with the same device, channel and credentials; the shop
            // name is not passed on.
            case R.id.fullscreen_button:
                L.e(TAG, "fullscreen_button");
                Intent intent = new Intent(GPlayActivity.this,
                        SydefenPlayActivity.class);
                intent.putExtra("device_id",
                        devid);
                intent.putExtra("device_name", name);
                intent.putExtra("channel", channelNum);
                intent.putExtra("login", login);
                intent.putExtra("pwd", pwd);
                startActivity(intent);
                break;
            case R.id.iv_back_gplay:
                finish();
                break;
            // Opens the calendar for result with request code 9999, passing the current query type
            // and date string.
            case R.id.select_time:
                Intent calendar;
                calendar = new Intent(this, TimeCalendar.class);
                Bundle bundle = new Bundle();
                bundle.putInt("queryType", queryType);
                bundle.putString("time", current_time);
                calendar.putExtra("bundle", bundle);
                startActivityForResult(calendar, 9999);
                overridePendingTransition(R.anim.customcalendar_intranslate, 0);
                break;
        }

    }
    /**
     * Request 9999 with result 1001 relabels the date with today. Result 1000 reads the picked
     * day, month and year; for tab 1 it stores the returned type and date, and a type of 2 starts
     * the playback search through connectTo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 9999:
                switch (resultCode) {
                    // 直播
                    case 1001:
                        tv_time.setText("< " + sdf.format(new Date()) + " >");
                        break;
                    // 回放
                    case 1000:
                        Bundle bundle = data.getBundleExtra("bundle");
                        day = bundle.getInt("day");
                        month = bundle.getInt("month");
                        year = bundle.getInt("year");
                        switch (TAG_TAB) {
                            case 1:
                                queryType_business = bundle.getInt("queryType");
                                current_time_business = bundle.getString("time");
                                current_time = current_time_business;
                                tv_time.setText("< " + current_time_business + " >");
                                queryType = queryType_business;
                                if (queryType_business == 2) {
                                    // The parts are joined without zero padding, so month 3 stays
                                    // "3".
                                    param_currentTime_business = year + "-" + month + "-" + day;
                                    	Calendar calendar_start = Calendar.getInstance();
                                        Calendar calendar_end = Calendar.getInstance();
                                        // Calendar months are zero-based, hence month - 1.
                                        calendar_start.set(year, month - 1, day, 0, 0, 0);
                                        calendar_end.set(year, month - 1, day, 23, 59, 59);
                                        connectTo();
                                }                                                              
                                break;
                        }
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the monitoring button's active or idle image.
     */
    private void setTrackBackground(boolean active) {
        if (active)
            audioButton.setBackgroundResource(R.drawable.sound_click);
        else
            audioButton.setBackgroundResource(R.drawable.control_monitor);

    }

    /**
     * Shows the talk button's pressed or idle image.
     */
    private void setTalkBackground(boolean active) {
        if (active)
            talkButton.setBackgroundResource(R.drawable.call_click);
        else
            talkButton.setBackgroundResource(R.drawable.control_voice);

    }

    /**
     * Under lock, grabs the current frame and writes it as a timestamped PNG in
     * Pictures/kdb/<username>/ on external storage, creating the folders first. It shows a success
     * or failure toast, and shows nothing when there is no player.
     */
    private void snapshot() {
        synchronized (lock) {
            if (player != null) {

                Bitmap bitmap = player.getFrame();
                boolean success = false;
                if (bitmap != null) {
                    File path = Environment.getExternalStorageDirectory();

                    Login_Entity info = Login_singleton.getInfo().getEntity();
                    String pathtofile = path.toString() + "/Pictures/kdb/" + info.getUsername() + "/abd_kdb_png_"
                            + System.currentTimeMillis() + ".png";
                    File file = new File(pathtofile);
                    file.getParentFile().mkdirs();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        // PNG is lossless, so the quality value 100 does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        success = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
                if (success)
                    Toast.makeText(this, R.string.capture_success, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, R.string.capture_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The data-source callbacks from here down are implemented with empty bodies, so these events
     * are ignored.
     */
    @Override
    public void onRemoteFileResp(int result, int cmd, int arg) {


    }

    @Override
    public void onModeChanged(int mode, String ip, int port) {

    }

    @Override
    public void onTalkingResp(int resp) {

    }

    @Override
    public void onIOCtrlByManu(byte[] data) {

    }

    @Override
    public void onRemoteFileEOF() {

    }
}
