/*
 * Shows a live stream from one device channel in a full-screen landscape activity, and drives the
 * camera's pan, tilt and focus from buttons and gestures. findView reads the device id,
 * credentials and channel from the launching intent and builds the video view. loadData then
 * queues a layout pass and the first play() on the main handler, which builds a GlnkPlayer over a
 * GlnkDataSource and an AViewRenderer. The data-source callbacks show or hide the connecting
 * overlay, or close the activity on failure, and onVideoSizeChanged scales the render matrix to
 * the screen. Buttons and the video_play gesture listener share player, renderer, the matrix sizes
 * and isRun to send PTZ codes, switch stream mode, and save snapshots and recordings.
 */
package com.telrano.kandianbao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.util.L;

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

/**
 * 播放
 */

public class SydefenPlayActivity extends BaseActivity implements VideoRenderer.OnVideoSizeChangedListener,
        GlnkDataSourceListener, OnClickListener, OnTouchListener {

    private String TAG = getClass().getSimpleName();
    private RelativeLayout mRlGuide, topLayout;
    private LinearLayout videomodeLayout;

    private ImageButton  ptz_left_btn_full,ptz_right_btn_full;
    private ImageButton ptz_top_btn_full,ptz_bottom_btn_full;


    private Button videoClearButton, videoFastButton;
    private Button snapshotButton, recordButton, audioButton, talkButton, control_focus_inc, control_focus_dec, control_focus_ptz;
    private LinearLayout ptz_control_full;

    private RelativeLayout mBackLayout, video_play, mConnectLayout;
    private TextView mTextTitle;
    /**
     * Display size in pixels, filled by initVideoWindowLayout. It is also the starting size of the
     * render matrix and the reference for the tap zone in viewTouchListener.
     */
    private int screenWidth, screenHeight;
    /**
     * Device id, login, password and channel come from the launching intent in findView and are
     * passed unchanged to every GlnkDataSource built by the two play methods.
     */
    private String name, devid;
    private int channelNum;
    private String login, pwd;
    private TextView tvSnapshot, tvRecord, tvAudio, tvTalk, text_focus_inc, text_focus_dec;

    private Animation mShowActionTop, mHiddenActionTop;
    private Animation mShowActionBottom, mHiddenActionBottom;

    /**
     * Created as a field, so it is bound to the main thread's looper; it runs the layout pass and
     * the first play() queued by loadData on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LAYOUT_INIT:
                    initVideoWindowLayout();
                    break;
                case VIDEO_PLAY:
                    play();
                    break;
            }
        }

    };

    /**
     * Message codes for the handler above; loadData sends LAYOUT_INIT before VIDEO_PLAY so the
     * video frame is sized before playback starts.
     */
    private static final int LAYOUT_INIT = 1;
    private static final int VIDEO_PLAY = 2;

    private AView mVideoView = null;
    /**
     * Holds the video window with margins in left/top and its width and height in right/bottom.
     * The pinch zoom reads right and bottom as the lower bound for the matrix size.
     */
    private Rect rect = new Rect();

    /**
     * Divides the screen height for the video window; at 1 the window is the full height, e.g.
     * 1080 on a 1920x1080 display.
     */
    int heightDivisor = 1;

    /**
     * Shared by the four PTZ arrow buttons: pressing sends that button's code (top 9, left 11,
     * right 12, bottom 10) and releasing any of them sends 0, so the motion lasts while the finger
     * stays down.
     */
    private OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    L.e(TAG, "ACTION_DOWN");

                    switch (v.getId()) {

                        case R.id.ptz_top_btn_full:
                            ptzOption(9);
                            break;
                        case R.id.ptz_left_btn_full:
                            ptzOption(11);
                            break;
                        case R.id.ptz_right_btn_full:
                            ptzOption(12);
                            break;
                        case R.id.ptz_bottom_btn_full:
                            ptzOption(10);
                            break;
                    }


                    break;
                case MotionEvent.ACTION_UP:
                    L.e(TAG, "ACTION_UP");
                    ptzOption(0);
                    break;

                default:
                    break;
            }

            // Returning false leaves the event to the button's own touch handling, so the button
            // still shows its pressed state.
            return false;
        }
    };

    /**
     * Size of the decoded frame, set in onVideoSizeChanged and used as the divisor when the render
     * matrix is scaled.
     */
    private int image_w, image_h;
    /**
     * Zero-length array used only as a monitor; play(int), recording and snapshot lock on it, so a
     * capture waits until a player swap has finished.
     */
    private byte[] lock = new byte[0];
    private GlnkPlayer player = null;

    private VideoRenderer renderer;
    /**
     * Set by viewTouchListener's handler while a gesture-driven PTZ pulse is running; it decides
     * whether the next code is sent or dropped.
     */
    private boolean isRun = false;
    /**
     * Mirrors the visibility of the full-screen PTZ panel, toggled by openPTZFull and
     * closePTZFull.
     */
    private boolean controling = false;

    /**
     * Builds and starts a player only if none exists, so a repeated VIDEO_PLAY message does
     * nothing and returns false. The renderer is wired to mVideoView and to this size listener
     * first. The data source is then configured, and prepare, setDataSource, setDisplay and start
     * are called in that order. playModel is forced to 1, so the first stream always opens in mode
     * 1.
     */
    private boolean play() {
        boolean result = false;
        if (player == null) {

            renderer = new AViewRenderer(this, mVideoView);
            renderer.setOnVideoSizeChangedListener(this);
            GlnkDataSource ds = new GlnkDataSource(GlnkClient.getInstance());

            playModel = 1;
            ds.setMetaData(devid, login, pwd, channelNum, playModel, 2);
            ds.setGlnkDataSourceListener(SydefenPlayActivity.this);
            player = new GlnkPlayer();
            player.prepare();
            player.setDataSource(ds);
            player.setDisplay(renderer);
            player.start();
            result = true;
        }
        return result;
    }

    //流畅1；清晰0
    private int playModel = 1;

    /**
     * Rebuilds the player for a new stream mode. Any running player is stopped and released first.
     * A fresh renderer, data source and player are then created the same way as in play(), using
     * the given mode instead of 1. The whole swap holds lock.
     */
    private void play(int model) {
        synchronized (lock) {

            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }

            // Always true here, since the block above clears player.
            if (player == null) {
                // Cancels any animation on the video view before a new renderer is attached to it.
                mVideoView.clearAnimation();
                renderer = new AViewRenderer(this, mVideoView);
                renderer.setOnVideoSizeChangedListener(this);
                GlnkDataSource ds = new GlnkDataSource(GlnkClient.getInstance());

                ds.setMetaData(devid, login, pwd, channelNum, model, 2);

                ds.setGlnkDataSourceListener(SydefenPlayActivity.this);

                player = new GlnkPlayer();
                player.prepare();
                player.setDataSource(ds);
                player.setDisplay(renderer);
                player.start();
            }
        }
    }

    @Override
    protected int loadLayout() {
        L.e(TAG, "loadLayout()");
        // Forces landscape, applies the full-screen theme and keeps the screen on for this window
        // before the layout id is returned.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setTheme(R.style.PlayFullscreen);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.sydefen_play;
    }

    @Override
    protected void findView() {
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mBackLayout = (RelativeLayout) findViewById(R.id.backlayout);
        videoFastButton = (Button) findViewById(R.id.control_fast);
        videoClearButton = (Button) findViewById(R.id.control_clear);
        snapshotButton = (Button) findViewById(R.id.control_snapshot);
        tvSnapshot = (TextView) findViewById(R.id.text_snapshot);
        recordButton = (Button) findViewById(R.id.control_video);
        tvRecord = (TextView) findViewById(R.id.text_video);
        audioButton = (Button) findViewById(R.id.control_monitor);
        tvAudio = (TextView) findViewById(R.id.text_monitor);
        talkButton = (Button) findViewById(R.id.control_voice);
        control_focus_inc = (Button) findViewById(R.id.control_focus_inc);
        control_focus_dec = (Button) findViewById(R.id.control_focus_dec);

        control_focus_ptz = (Button) findViewById(R.id.control_focus_ptz);
        ptz_control_full = (LinearLayout) findViewById(R.id.ptz_control_full);

        ptz_top_btn_full = (ImageButton) findViewById(R.id.ptz_top_btn_full);
        ptz_bottom_btn_full = (ImageButton) findViewById(R.id.ptz_bottom_btn_full);
        ptz_left_btn_full = (ImageButton) findViewById(R.id.ptz_left_btn_full);
        ptz_right_btn_full = (ImageButton) findViewById(R.id.ptz_right_btn_full);


        text_focus_inc = (TextView) findViewById(R.id.text_focus_inc);
        text_focus_dec = (TextView) findViewById(R.id.text_focus_dec);
        tvTalk = (TextView) findViewById(R.id.text_voice);

        video_play = (RelativeLayout) findViewById(R.id.video_play);
        mConnectLayout = (RelativeLayout) findViewById(R.id.connect_layout);
        topLayout = (RelativeLayout) findViewById(R.id.toplayout);
        // setAlpha(100) on a 0 to 255 scale makes these overlays about 40 percent opaque, so the
        // video shows through them.
        topLayout.getBackground().setAlpha(100);
        videomodeLayout = (LinearLayout) findViewById(R.id.videomodelayout);
        videomodeLayout.getBackground().setAlpha(100);
        mRlGuide = (RelativeLayout) findViewById(R.id.rl_guide);
        mRlGuide.getBackground().setAlpha(100);

        // A missing isFirst key reads as true. On the first run the guide overlay is shown and the
        // flag is written false at once. Later runs skip the guide and show the top bar and mode
        // bar directly.
        SharedPreferences sp = getSharedPreferences("abd_video_sdk", MODE_PRIVATE);

        //第一次启动应用时，显示
        if (sp.getBoolean("isFirst", true)) {
            mRlGuide.setVisibility(View.VISIBLE);

            Editor editor = sp.edit();
            editor.putBoolean("isFirst", false);
            editor.commit();
        } else {
            topLayout.setVisibility(View.VISIBLE);
            videomodeLayout.setVisibility(View.VISIBLE);
        }

        // Dismissing the guide reveals the same two bars that later runs show from the start.
        findViewById(R.id.btn_yes).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mRlGuide.setVisibility(View.GONE);
                topLayout.setVisibility(View.VISIBLE);
                videomodeLayout.setVisibility(View.VISIBLE);
            }
        });

        Intent intent = getIntent();
        name = intent.getStringExtra("device_name");
        devid = intent.getStringExtra("device_id");
        // channel defaults to 1 when the extra is absent.
        channelNum = intent.getIntExtra("channel", 1);
        login = intent.getStringExtra("login");
        pwd = intent.getStringExtra("pwd");

        L.e(TAG, "name--------" + name);
        L.e(TAG, "devid--------" + devid);
        L.e(TAG, "channelNum--------" + channelNum);
        L.e(TAG, "login--------" + login);
        mTextTitle.setText(name);


        // The AView is created in code and added to video_play with match-parent params. Each new
        // AViewRenderer draws into it, and videoviewLocateTo later resizes it to the window.
        mVideoView = new AView(this);
        mVideoView.setBackgroundColor(Color.BLACK);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.leftMargin = 0;
        params.topMargin = 0;
        video_play.addView(mVideoView);
        mVideoView.setLayoutParams(params);
    }

    /**
     * Reads the current display size and sizes the video window from it; e.g. 1920x1080 with
     * heightDivisor 1 gives a 1920 by 1080 window at the top-left corner.
     */
    private void initVideoWindowLayout() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        rect.left = 0;
        rect.top = 0;
        rect.right = screenWidth;
        rect.bottom = (screenHeight / heightDivisor);

        setVideowindowLayoutParams(rect);
    }

    /**
     * Applies the rect to video_play's RelativeLayout params, treating right and bottom as width
     * and height, then resizes the AView inside to the same size. The cast requires video_play to
     * sit in a RelativeLayout.
     */
    private void setVideowindowLayoutParams(Rect dimension) {
        LayoutParams layoutParams = (LayoutParams) video_play.getLayoutParams();
        layoutParams.leftMargin = dimension.left;
        layoutParams.topMargin = dimension.top;
        layoutParams.width = dimension.right;
        layoutParams.height = dimension.bottom;
        video_play.setLayoutParams(layoutParams);
        videoviewLocateTo(dimension.right, dimension.bottom);
    }

    /**
     * Highlights the button of the current mode: 1 selects the fast button and 0 the clear button;
     * any other value leaves both as they are.
     */
    private void setVideoModeBackground() {
        if (playModel == 1) {
            videoClearButton.setBackgroundResource(R.drawable.video_rate_normal);
            videoFastButton.setBackgroundResource(R.drawable.video_rate_select);
            videoClearButton.setTextColor(getResources().getColor(R.color.btn_unselected));
            videoFastButton.setTextColor(getResources().getColor(R.color.tv_unselected));
        } else if (playModel == 0) {
            videoFastButton.setBackgroundResource(R.drawable.video_rate_normal);
            videoClearButton.setBackgroundResource(R.drawable.video_rate_select);
            videoClearButton.setTextColor(getResources().getColor(R.color.tv_unselected));
            videoFastButton.setTextColor(getResources().getColor(R.color.btn_unselected));
        }
    }

    /**
     * Pins the AView to the top-left of video_play at the given size.
     */
    private void videoviewLocateTo(int width, int height) {
        LayoutParams layoutParams = (LayoutParams) mVideoView.getLayoutParams();
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.width = width;
        layoutParams.height = height;
        mVideoView.setLayoutParams(layoutParams);
    }

    @Override
    protected void reqServer() {
    }

    /**
     * Clicks on back, snapshot, record, monitor, the two mode buttons and the PTZ-panel button go
     * to onClick. Press-and-hold controls use touch listeners, and video_play gets the gesture
     * listener.
     */
    @Override
    protected void regListener() {
        findViewById(R.id.home_back).setOnClickListener(this);
        video_play.setOnTouchListener(new viewTouchListener());
        snapshotButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        // Push-to-talk. Pressing starts talking unless it is already on, mutes the speaker and
        // unmutes the microphone; releasing stops talking and restores both. The data source is
        // read from player on every event, so a player must exist when the button is touched.
        talkButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                GlnkDataSource ds = (GlnkDataSource) player.getDataSource();
                boolean isTalking = ds.isTalking();

                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!isTalking) {

                            int talkresult = ds.startTalking();

                            System.out.println(talkresult);

                            setTalkBackground(true);
                            player.setSpeakerMute(true);
                            player.setMicrophoneMute(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isTalking) {
                            ds.stopTalking();
                        }

                        setTalkBackground(false);
                        player.setSpeakerMute(false);
                        player.setMicrophoneMute(true);
                        break;
                    default:
                        // Down and up return true, so the button keeps receiving the gesture until
                        // release; other actions are not consumed.
                        return false;
                }
                return true;
            }
        });

        videoFastButton.setOnClickListener(this);
        videoClearButton.setOnClickListener(this);
        control_focus_ptz.setOnClickListener(this);
        ptz_top_btn_full.setOnTouchListener(mOnTouchListener);
        ptz_bottom_btn_full.setOnTouchListener(mOnTouchListener);
        ptz_left_btn_full.setOnTouchListener(mOnTouchListener);
        ptz_right_btn_full.setOnTouchListener(mOnTouchListener);

        // Only tints the snapshot label while pressed; returning false lets the click still reach
        // onClick, which takes the snapshot.
        snapshotButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        tvSnapshot.setTextColor(getResources().getColor(R.color.tv_selected));
                        break;
                    case MotionEvent.ACTION_UP:
                        tvSnapshot.setTextColor(getResources().getColor(R.color.tv_unselected));
                    default:
                        break;
                }
                return false;
            }
        });

        // The focus buttons go to this activity's onTouch, so focus moves while a button is held
        // instead of on click.
        control_focus_inc.setOnTouchListener(this);
        control_focus_dec.setOnTouchListener(this);
    }

    /**
     * On press, the dec button sends 6 and the inc button 5, each with 4; on release, 0 with 0 is
     * sent. Both cases return true and consume the gesture. Nothing is sent while no player
     * exists.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                L.e(TAG, "onTouch ACTION_DOWN");
                if (player != null) {
                    GlnkDataSource ds = (GlnkDataSource) player.getDataSource();

                    if (v.getId() == R.id.control_focus_dec) {
                        ds.getGlnkChannel().sendPTZCmd(6, 4);

                    } else if (v.getId() == R.id.control_focus_inc) {
                        ds.getGlnkChannel().sendPTZCmd(5, 4);
                    }
                }
            }
            result = true;
            break;

            case MotionEvent.ACTION_UP: {
                L.e(TAG, "onTouch ACTION_UP");
                if (player != null) {
                    GlnkDataSource ds = (GlnkDataSource) player.getDataSource();
                    ds.getGlnkChannel().sendPTZCmd(0, 0);
                }
            }
            result = true;
            break;
        }
        return result;
    }

    /**
     * 转动
     */
    public void ptzOption(int op) {
        // Sends op with 4 over the current player's channel and logs the returned value; with no
        // player it only logs. Callers send a direction code on press and 0 on release.
        if (player == null) {
            L.e(TAG, "null == player");
            return;
        }
        GlnkDataSource ds = (GlnkDataSource) player.getDataSource();
        int re = ds.getGlnkChannel().sendPTZCmd(op, 4);
        L.e(TAG, "re==" + re);
    }

    @Override
    protected void loadData() {
        // Both messages go to the main handler; the zero delay still leaves VIDEO_PLAY queued
        // after LAYOUT_INIT.
        handler.sendEmptyMessage(LAYOUT_INIT);
        handler.sendEmptyMessageDelayed(VIDEO_PLAY, 0);
    }

    /**
     * Swaps the record button image and label color between recording and idle.
     */
    private void setRecordBackground(boolean isRecording) {
        recordButton.setBackgroundResource(isRecording ? R.drawable.video_click : R.drawable.control_video);
        tvRecord.setTextColor(getResources().getColor(isRecording ? R.color.tv_selected : R.color.tv_unselected));
    }

    /**
     * Stops and releases the player and clears the field, so the gesture handler and ptzOption see
     * null afterwards and send nothing.
     */
    private void stop() {


        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        // Releasing here ends the stream when the activity is destroyed.
        stop();

        super.onDestroy();
    }

    @Override
    public void onConnecting() {
        // Shows the connecting overlay; onReConnecting shows it again and onConnected hides it.
        mConnectLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnected(int iConnectType, String sAuthDomain, int iRelayState) {
        mConnectLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAuthorized(int result) {
        // Any result other than 1 counts as failed login: a toast is shown and the activity
        // closes.
        if (result != 1) {
            Toast.makeText(SydefenPlayActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Every disconnect closes the activity. Each listed reason code picks its own message, and any
     * other code keeps the default message set first.
     */
    @Override
    public void onDisconnected(int reason) {
        String strInfo = "设备连接失败";
        switch (reason) {
            case 0:
                strInfo = "连接断开";
                break;
            case -1:
                strInfo = "非法id";
                break;
            case -2:
                strInfo = "设备离线";
                break;
            case -3:
                strInfo = "gid验证失败";
                break;
            case -5299:
                strInfo = "无设备编码";
                break;
            case -5300:
                strInfo = "服务器域名错误";
                break;
            case -5303:
                strInfo = "服务器域名错误";
                break;
            case -5400:
                strInfo = "无网络";
                break;
            case -5000:
                strInfo = "无转发服务器";
                break;
            case 5001:
                strInfo = "打开连接错误";
                break;
            case 5002:
                strInfo = "连接失败";
                break;
            case 5110:
                strInfo = "内网连接超时";
                break;
            case 6110:
                strInfo = "外网连接超时";
                break;
            case 5550:
                strInfo = "连接断开";
                break;
            case 5530:
                strInfo = "连接闪速断开";
                break;
            case 5540:
                strInfo = "读取超时";
                break;
            case 7110:
                strInfo = "分发连接超时";
                break;
            default:
                break;
        }
        Toast.makeText(SydefenPlayActivity.this, strInfo, Toast.LENGTH_SHORT).show();

        this.finish();
    }

    @Override
    public void onReConnecting() {
        mConnectLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The remaining data-source callbacks are required by GlnkDataSourceListener and left empty,
     * so those events have no effect here.
     */
    @Override
    public void onTalkingResp(int result) {

    }

    @Override
    public void onOpenVideoProcess(int process) {

    }

    /**
     * Resets the zoom target to the screen size, records the frame size, then rescales the
     * renderer's matrix. E.g. a 1280x720 frame on a 1920x1080 screen scales by 1.5 on both axes,
     * while a 640x480 frame scales by 3.0 and 2.25 and is stretched to fill.
     */
    @Override
    public void onVideoSizeChanged(VideoRenderer videorender, int width, int height) {
        matrix_w = screenWidth;
        matrix_h = screenHeight;
        image_w = width;
        image_h = height;
        AViewRenderer avRenderer = (AViewRenderer) videorender;
        Matrix matrix = avRenderer.getMatrix();
        initMatrix(matrix);
    }

    /**
     * Replaces the matrix with a pure scale from the frame size to matrix_w by matrix_h, without
     * keeping the aspect ratio. image_w and image_h must already be set by onVideoSizeChanged.
     */
    private void initMatrix(Matrix matrix) {
        matrix.reset();
        matrix.postScale(matrix_w * 1.0f / image_w, matrix_h * 1.0f / image_h);
    }

    /**
     * Target display size of the frame. It starts at the screen size on each size change and grows
     * or shrinks by 10 per pinch step in viewTouchListener.
     */
    private int matrix_w;
    private int matrix_h;

    @Override
    public void onLocalFileEOF() {

    }

    @Override
    public void onEndOfFileCtrl(int result) {

    }

    @Override
    public void onLocalFileOpenResp(int returnVal, int fileHandle) {

    }

    @Override
    public void onLocalFilePlayingStamp(int timeStamp) {

    }

    @Override
    public void onRemoteFileResp(int returnVal, int fileHandle, int iFileID) {

    }

    @Override
    public void onRemoteFileEOF() {

    }

    @Override
    public void onModeChanged(int mode, String url, int port) {

    }

    @Override
    public void onDataRate(int datarate) {

    }

    @Override
    public void onVideoFrameRate(int framerat) {

    }

    @Override
    public void onAppVideoFrameRate(int appframerat) {

    }

    @Override
    public void onIOCtrlByManu(byte[] data) {

    }

    @Override
    public void onIOCtrl(int iIoCtrlType, byte[] data) {

    }

    @Override
    public void onPermision(int Permision) {

    }

    /**
     * Handles all click targets; video_play is also reached from viewTouchListener when a tap
     * lands in the centre zone.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //关闭
            case R.id.home_back:
                this.finish();
                break;

            case R.id.control_fast:
                // Selecting the mode already in use does nothing; otherwise the player is rebuilt
                // in the new mode and the buttons are restyled.
                if (playModel == 1) {
                    break;
                }
                playModel = 1;

                setVideoModeBackground();
                play(playModel);
                break;
            case R.id.control_clear:
                if (playModel == 0) {
                    break;
                }
                playModel = 0;

                play(playModel);
                setVideoModeBackground();
                break;
            case R.id.control_snapshot:
                snapshot();
                break;
            case R.id.control_video:
                // Toggles recording on the current data source under lock. A new path, external
                // storage/Pictures/kdb/<username>/abd_kdb_video_<millis>.mp4, is built each time
                // but used only when starting. The button shows the opposite of the state read
                // before the toggle.
                synchronized (lock) {
                    GlnkDataSource ds = (GlnkDataSource) player.getDataSource();

                    File nowDir = Environment.getExternalStorageDirectory();

                    Login_Entity entity = Login_singleton.getInfo().getEntity();
                    String filepath = nowDir.toString() + "/" + Environment.DIRECTORY_PICTURES + "/" + "kdb" + "/" + entity.getUsername() + "/" + "abd_kdb_video_" + System.currentTimeMillis() + ".mp4";
                    boolean isRecording = ds.isRecordingVideo();
                    if (isRecording) {
                        ds.stopRecordVideo();
                    } else {
                        ds.startRecordVideo(2, filepath);
                    }

                    setRecordBackground(!isRecording);
                }
                break;
            case R.id.control_monitor:
                // Toggles tracking on the data source and restyles the monitor button from the
                // state read before the toggle.
                GlnkDataSource ds = (GlnkDataSource) player.getDataSource();
                boolean isTracking = ds.isTracking();
                if (isTracking) {
                    ds.stopTracking();
                } else {
                    ds.startTracking();
                }

                setTrackBackground(!isTracking);
                break;

            case R.id.video_play:
                // A tap toggles the bars only in landscape. Each bar is checked on its own and
                // slides out or in over 500 ms.
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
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

                break;

            case R.id.control_focus_ptz:
                // Toggles the full-screen PTZ arrow panel.
                if(controling){

                    closePTZFull();
                }else{
                    openPTZFull();
                }
                break;

            default:
                break;
        }
    }
    public void closePTZFull(){

        ptz_control_full.setVisibility(View.GONE);
        controling = false;
    }
    public void openPTZFull() {
        ptz_control_full.setVisibility(View.VISIBLE);
        controling = true;
    }

    private void setTrackBackground(boolean isTracking) {
        audioButton.setBackgroundResource(isTracking ? R.drawable.sound_click : R.drawable.control_monitor);
        tvAudio.setTextColor(getResources().getColor(isTracking ? R.color.tv_selected : R.color.tv_unselected));
    }

    private void setTalkBackground(boolean isTalking) {
        talkButton.setBackgroundResource(isTalking ? R.drawable.call_click : R.drawable.control_voice);
        tvTalk.setTextColor(getResources().getColor(isTalking ? R.color.tv_selected : R.color.tv_unselected));
    }

    /**
     * Grabs the current frame under lock and writes it as a PNG to external
     * storage/Pictures/kdb/<username>/abd_kdb_png_<millis>.png, creating the folders first. A null
     * frame or any exception while writing ends in the failure toast, and with no player it
     * returns without a toast. PNG is lossless, so the quality argument of 100 has no effect.
     */
    private void snapshot() {
        synchronized (lock) {
            boolean success = true;
            FileOutputStream fos = null;
            if (player == null) {
                return;
            }
            Bitmap bitmap = player.getFrame();
            if (bitmap == null) {
                success = false;
            }

            if (success) {

                File nowDir = Environment.getExternalStorageDirectory();


                Login_Entity entity = Login_singleton.getInfo().getEntity();
                String filepath = nowDir.toString() + "/" + Environment.DIRECTORY_PICTURES + "/" + "kdb" + "/" + entity.getUsername() + "/" + "abd_kdb_png_" + System.currentTimeMillis() + ".png";
                File file = new File(filepath);
                file.getParentFile().mkdirs();
                try {
                    fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    success = false;
                } finally {
                    // The stream is closed on both paths; an error on close is ignored and does
                    // not change success.
                    if (null != fos) {
                        try {
                            fos.close();
                        } catch (IOException ex) {
                        }
                    }
                }
            }

            if (success) {
                Toast.makeText(this, R.string.capture_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.capture_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Gesture handler for the video area. A one-finger drag sends PTZ direction codes through the
     * inner handler as short pulses. A tap in the centre toggles the overlays, and a two-finger
     * pinch grows or shrinks the render matrix.
     */
    private class viewTouchListener implements OnTouchListener {

        /**
         * Gesture modes; PTZ doubles as message code 0, which the handler sends as the stop
         * command.
         */
        private static final int NONE = -1;
        private static final int DRAG = 1;
        private static final int ZOOM = 2;
        private static final int PTZ = 0;

        private int start = 0;
        private int end = 0;
        private int startY = 0;
        private int endY = 0;
        private int pointerCount = 0;
        /**
         * Drag threshold in pixels: 10 for the first step after a touch, then 60 after each step
         * that fires, so the first move responds quickly and later ones need a longer pull.
         */
        private int m_Long = 0;

        private PointF startPoint = new PointF();
        private PointF midPoint = new PointF();
        private float oldDist;
        private int mode = NONE;

        private boolean move;

        /**
         * Gates the commands on isRun. A nonzero code is sent only when nothing is marked running.
         * The handler then queues a 0 to itself 200 ms later, which sends 0 and clears isRun, so
         * each nonzero code goes out as a pulse of about 200 ms. A 0 is sent only while isRun is
         * set.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);

                // Messages that arrive after the player is released are ignored.
                if (player == null) {
                    return;
                }
                GlnkDataSource ds = (GlnkDataSource) player.getDataSource();
                GlnkChannel ch = ds.getGlnkChannel();
                if (SydefenPlayActivity.this.isRun && msg.what == PTZ) {
                    ch.sendPTZCmd(msg.what, 4);
                    SydefenPlayActivity.this.isRun = false;
                } else if (!SydefenPlayActivity.this.isRun && msg.what != PTZ) {
                    ch.sendPTZCmd(msg.what, 4);
                    SydefenPlayActivity.this.isRun = true;

                    sendEmptyMessageDelayed(PTZ, 200);
                }
            }
        };

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:
                    // A stop message goes first, so a pulse still running from an earlier gesture
                    // is ended.
                    handler.sendEmptyMessage(PTZ);
                    move = false;
                    pointerCount = event.getPointerCount();
                    // Only a single-finger touch sets the drag anchor, in raw screen coordinates.
                    if (pointerCount == 1) {
                        start = (int) event.getRawX();
                        startY = (int) event.getRawY();
                    }
                    m_Long = 10;

                    startPoint.set(event.getRawX(), event.getRawY());
                    mode = DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    handler.sendEmptyMessage(PTZ);
                    move = false;
                    pointerCount = event.getPointerCount();
                    oldDist = spacing(event);
                    // Pinch mode starts only if the fingers are more than 5 px apart, which keeps
                    // the later newDist/oldDist ratio away from a near-zero divisor. pointerCount
                    // is now at least 2, which turns off the one-finger drag branch.
                    if (oldDist > 5f) {
                        midPoint(midPoint, event);
                        mode = ZOOM;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    handler.sendEmptyMessage(PTZ);
                    //恢复，允许其他点拖动
                    mode = NONE;
                    //点击
                    if (pointerCount == 1 && !move) {
                        // A tap is one finger with no step past the 10 px dead zone. Its view
                        // coordinates must fall inside the middle 60 percent of the screen on both
                        // axes, e.g. x between 384 and 1536 on a 1920-wide screen.
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        if (x > screenWidth * 0.2 && x < screenWidth * 0.8 && y < screenHeight * 0.8
                                && y > screenHeight * 0.2) {
                            onClick(video_play);
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (pointerCount == 1) {
                        end = (int) event.getRawX();
                        endY = (int) event.getRawY();
                        int length = end - start;
                        int lengthY = endY - startY;

                        // Moves within 10 px on both axes are ignored and do not count as
                        // movement.
                        if (length < 10 && length > -10 && lengthY < 10 && lengthY > -10) {
                            break;
                        }
                        move = true;
                        double distance = Math.sqrt((length * length) + (lengthY * lengthY));

                        // 按拖动方向发送云台命令
                        Message message = new Message();
                        message.obj = distance;
                        // Diagonals are tested before single axes, with +x to the right and +y
                        // downward: right-down 21, left-up 24, right-up 22, left-down 23, then
                        // right 11, left 12, down 9, up 10. E.g. moving from 100,100 to 115,103
                        // with m_Long 10 gives length 15 and lengthY 3, so 11 is sent, the anchor
                        // moves to 115,103 and m_Long becomes 60. If no branch matches, what stays
                        // 0 and acts as a stop.
                        if (length >= m_Long && lengthY >= m_Long) {
                            message.what = 21;
                            m_Long = 60;
                            start = end;
                            startY = endY;
                        } else if (length <= -m_Long && lengthY <= -m_Long) {
                            message.what = 24;
                            m_Long = 60;
                            start = end;
                            startY = endY;

                        } else if (length >= m_Long && lengthY <= -m_Long) {
                            message.what = 22;
                            m_Long = 60;
                            start = end;
                            startY = endY;

                        } else if (length <= -m_Long && lengthY >= m_Long) {
                            message.what = 23;
                            m_Long = 60;
                            start = end;
                            startY = endY;

                        } else if (length >= m_Long) {
                            message.what = 11;
                            m_Long = 60;
                            start = end;
                            startY = endY;

                        } else if (length <= -m_Long) {
                            message.what = 12;
                            m_Long = 60;
                            start = end;
                            startY = endY;

                        } else if (lengthY >= m_Long) {
                            message.what = 9;
                            m_Long = 60;
                            start = end;
                            startY = endY;

                        } else if (lengthY <= -m_Long) {
                            message.what = 10;
                            m_Long = 60;
                            start = end;
                            startY = endY;

                        }
                        // A nonzero code goes out only when no pulse is running, and a stop is
                        // queued 500 ms later on top of the handler's own 200 ms stop.
                        handler.sendMessage(message);
                        handler.sendEmptyMessageDelayed(PTZ, 500);
                    }

                    if (mode == DRAG) {

                        float xx = event.getRawX() - startPoint.x;
                        float yy = event.getRawY() - startPoint.y;

                        startPoint.set(event.getRawX(), event.getRawY());
                    } else if (mode == ZOOM) {
                        // Each move event in pinch mode changes matrix_w and matrix_h by 10,
                        // depending on whether the spacing grew or shrank. The matrix is reapplied
                        // only while both values stay at least the window size. E.g. 1920x1080
                        // becomes 1930x1090 after one spreading step, while one pinching step from
                        // 1920x1080 stores 1910x1070 without applying it.
                        float newDist = spacing(event);
                        float offset = newDist / oldDist;

                        int w = rect.right;
                        int h = rect.bottom;
                        if (offset > 1.0) {
                            matrix_w = matrix_w + 10;
                            matrix_h = matrix_h + 10;
                        } else if (offset < 1.0) {
                            matrix_w = matrix_w - 10;
                            matrix_h = matrix_h - 10;
                        }
                        if(matrix_w >= w && matrix_h >= h) {
                            AViewRenderer avRenderer = (AViewRenderer) renderer;
                            Matrix matrix = avRenderer.getMatrix();
                            initMatrix(matrix);

                        }
                        // The spacing becomes the new reference, so each step is compared with the
                        // previous event rather than with the pinch start.
                        oldDist = newDist;

                    }
                    break;

                default:
                    // Other actions, such as cancel, send a stop now and again 50 ms later.
                    handler.sendEmptyMessage(PTZ);
                    handler.sendEmptyMessageDelayed(PTZ, 50);
                    break;
            }
            // Always consumes the event, so video_play keeps receiving the whole gesture.
            return true;
        }

        // 触碰两点间距离
        private float spacing(MotionEvent event) {
            // Uses pointers 0 and 1, so it needs at least two fingers down.
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        // 取手势中心点
        private void midPoint(PointF point, MotionEvent event) {
            // Average of the first two pointers' view coordinates, stored into the given point.
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }
    }

    // 初始化动画
    private void initAnimation(int mode) {
        // Creates fresh animations on every call. Hiding slides the top bar up by its own height
        // and the bottom bar down by its own height; showing runs the reverse. Each lasts 500 ms.
        if (mode == MODE_HIDE) {
            mHiddenActionTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1);
            mHiddenActionBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            mHiddenActionTop.setDuration(500);
            mHiddenActionBottom.setDuration(500);
        } else if (mode == MODE_SHOW) {
            mShowActionTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0);
            mShowActionBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            mShowActionTop.setDuration(500);
            mShowActionBottom.setDuration(500);
        }
    }

    private static final int MODE_SHOW = 101;
    private static final int MODE_HIDE = 102;

}
