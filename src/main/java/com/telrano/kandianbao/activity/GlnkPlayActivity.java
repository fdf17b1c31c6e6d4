/*
 * Plays a live camera stream for the device id passed in the intent, with controls for snapshots,
 * recordings, two-way talk, sound, stream quality, pan-tilt and a search of one day's recordings.
 * The live stream runs through one GlnkPlayer guarded by lock. play() builds it, play(int) tears
 * it down and rebuilds it, and stop() releases it. SDK callbacks on this activity and on the
 * search data source become numbered messages on handler, which updates the views on the main
 * thread. Snapshots and recordings first need the event list, taken from EventManager or fetched
 * over HTTP; the user then picks an event, and a Localfile row with the file path is stored in
 * Realm. Picking a day of query type 2 in the calendar screen stops live play and opens a separate
 * GlnkChannel, whose authorization, version and search replies fill list0.
 */
package com.telrano.kandianbao.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.telrano.kandianbao.SydefenPlayActivity;
import com.telrano.kandianbao.Guanfangsdk.EZUtils;
import com.telrano.kandianbao.Guanfangsdk.timeshaftbar.TimerShaftBar;
import com.telrano.kandianbao.Local_Activity;
import com.telrano.kandianbao.R;
import com.telrano.kandianbao.ShopScoreActivity;
import com.telrano.kandianbao.adapter.VPAdapter;
import com.telrano.kandianbao.application.App;
import com.telrano.kandianbao.bean.EventBean;
import com.telrano.kandianbao.bean.Login_Entity;
import com.telrano.kandianbao.bean.PlayBackTime;
import com.telrano.kandianbao.db.Localfile;
import com.telrano.kandianbao.fragment.TimeCalendar;
import com.telrano.kandianbao.manager.EventManager;
import com.telrano.kandianbao.parser.Event_parser;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.telrano.kandianbao.urls.HttpParameter;
import com.telrano.kandianbao.util.DataUtilWeek;
import com.telrano.kandianbao.util.DpUtil;
import com.telrano.kandianbao.util.L;
import com.telrano.kandianbao.util.NetUtil;
import com.telrano.kandianbao.util.ToastUtil;
import com.suke.widget.SwitchButton;
import com.videogo.exception.InnerException;
import com.videogo.util.SDCardUtil;

import glnk.client.DataSourceListener2;
import glnk.client.GlnkChannel;
import glnk.client.GlnkClient;
import glnk.media.AView;
import glnk.media.AViewRenderer;
import glnk.media.GlnkDataSource;
import glnk.media.GlnkDataSourceListener;
import glnk.media.GlnkPlayer;
import glnk.media.VideoRenderer;

import io.realm.Realm;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is its own click handler, its own touch handler for the zoom buttons, the
 * renderer's size listener and the data source listener. play(), play(int) and playBack therefore
 * register this instance on every new data source they build.
 */
public class GlnkPlayActivity extends Activity implements VideoRenderer.OnVideoSizeChangedListener,
        View.OnTouchListener, View.OnClickListener, GlnkDataSourceListener {
    /**
     * Named codes for handler. The other cases use plain numbers sent by the callbacks below: 15
     * from onVideoSizeChanged, 16 to 22 from the connection callbacks, and 45, 46 and 50 from the
     * search data source.
     */
    private static final int LAYOUT_INIT = 1;
    private static final int VIDEO_PLAY = 2;
    private static final int CONNECT = 3;
    private static final int SEARCH = 4;
    private static final int TALK_OPENED = 10;
    private static final int TALK_OPEN_TIMEOUT = 14;
    private String devid;
    private String name;
    private int channelNum;
    private String pwd;
    private String login;
    /**
     * Holds the single live player, or null when there is no stream. It is created by play(),
     * play(int) and playBack and set back to null by those rebuilds and by stop(), so every user
     * checks it for null first.
     */
    private GlnkPlayer player = null;
    private VideoRenderer renderer;
    /**
     * Size of the video window in pixels, with right used as the width and bottom as the height,
     * because left and top are always 0. initMatrix fits frames into it, and the pinch zoom uses
     * it as the lower limit.
     */
    private Rect rect = new Rect();
    private RelativeLayout videowindow = null;
    private AView mVideoView = null;
    private int screenWidth;
    private int screenHeight;
    /**
     * Zoomed display size used by initMatrix(Matrix). onVideoSizeChanged resets it to the screen
     * size, and each pinch move steps it by 10 px.
     */
    private int matrix_w;
    private int matrix_h;
    /**
     * Size of the last decoded frame, stored by onVideoSizeChanged and used as the divisor of the
     * zoom scale.
     */
    private int image_w;
    private int image_h;
    private TextView rateView = null;
    private Button talk;
    private Button record;
    private Button mute;
    /**
     * Zero-length array used only as a monitor, so that the UI thread and the capture threads do
     * not create, release and read player at the same time.
     */
    private byte[] lock = new byte[0];
    /**
     * Set only when TALK_OPENED reports success, and cleared by the next tap on the talk button.
     */
    private boolean isTalking;
    private boolean isRecording;
    private boolean skipResumePlay;
    protected Context mContext;
    // 画面质量按钮
    private Button fast;
    // 视频模式(高清还是流畅)
    private int playModel = 1;
    /**
     * Preferences file "login_info"; reqEvent reads the stored password from it.
     */
    SharedPreferences loginInfo;
    private AbHttpUtil mAbHttpUtil;
    /**
     * 0 for a snapshot, 1 for a recording. It must be set before attemEvent, because the event
     * request callback reads it later to choose between captrueNew and recordNew.
     */
    int type;
    /**
     * Parallel arrays built from EventManager. event[i] is the label shown in the picker dialog,
     * and eventid[i] is the id saved in the Localfile row.
     */
    int[] eventid;
    String[] event;
    /**
     * Path of the recording in progress. It is set when recording starts and written into the
     * Localfile row when recording stops.
     */
    private String pathvideo;
    /**
     * Dialog index chosen when recording started. recordNew reads it at stop to look up the event
     * name and id.
     */
    private int evvideo;
    private TextView tv_talking;
    private TextView tv_recording;
    private LinearLayout controller_glnk;

    private String shopname;
    private int shopid;
    private String tel;
    private TextView tv_title;
    private ImageView back;
    private ImageView iv_local;
    private ImageView iv_comment;
    private ImageView iv_play;
    private ImageView share;
    private Button fullscreen_button; // 全屏按钮
    private String keeper;

    public LinearLayout select_time;//选择时间
    public static TextView tv_time;
    public Calendar mCalendar;
    //正西现在时间
    public static String current_time_business;
    //正西当前时间的参数
    public static String current_param;

    /**
     * Starts at 3 and is replaced by the calendar result. onActivityResult starts a recording
     * search only when the result is 2.
     */
    public static int queryType_business = 3;
    public static int queryType;
    public static String current_time;

    //回放查询时间的参数(正西现在时间的参数)
    public static String param_currentTime_business;

    //监控查询时间的参数
    public static String param_currentTime_customerAnaylisist;

    public int day;
    public int month;
    public int year;
    public int season;
    public int week;

    /**
     * Data source and channel used only for the recording search, kept apart from the live
     * player's data source. connectTo builds them, and they are released in onDestroy or when the
     * search authorization fails.
     */
    private MyGlnkVodSearchDataSource vodSource;
    private GlnkChannel vodChannel;
    /**
     * Recording version reported by onDevRecVersion. With 0, SEARCH calls searchRemoteFile; with
     * 1, it calls searchRemoteFile2; with any other value, SEARCH runs no search.
     */
    private int vodVersion;
    /**
     * Filled from vodChannel.getPlayBackVersion() after search authorization; SEARCH chooses its
     * call by vodVersion, not by this field.
     */
    private int version;//当前设备录像版本号

    private String TAG = App.TAG + getClass().getSimpleName();

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Timestamp format for the status lines written into infoBuffer.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    /**
     * Latest status text, built by handler and onOpenVideoProcess. Each event replaces the text
     * rather than appending to it.
     */
    private String infoBuffer = new String();

    private PopupWindow mPtzPopupWindow = null;
    private LinearLayout mPtzControlLy = null;
    /**
     * Touch handler for the four direction buttons of the pan-tilt popup. Pressing a button
     * highlights it and sends a move code; releasing it sends code 0.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    int id = v.getId();
                    if (id == R.id.ptz_left_btn) {
                        // switchButton is assigned in openPtzPopupWindow, which is also the only
                        // place this listener is attached, so it is set whenever this code runs.
                        // When the switch is checked, each button sends the opposite code and
                        // highlight: left sends 12 instead of 11, and top sends 10 instead of 9.
                        if (switchButton.isChecked()) {
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_right_sel);
                            ptzOption(12);
                        } else {
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_left_sel);
                            ptzOption(11);
                        }

                    } else if (id == R.id.ptz_top_btn) {
                        if (switchButton.isChecked()) {
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_bottom_sel);
                            ptzOption(10);
                        } else {
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_up_sel);
                            ptzOption(9);
                        }

                    } else if (id == R.id.ptz_bottom_btn) {
                        if (switchButton.isChecked()) {
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_up_sel);
                            ptzOption(9);
                        } else {
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_bottom_sel);
                            ptzOption(10);
                        }

                    } else if (id == R.id.ptz_right_btn) {
                        if (switchButton.isChecked()) {
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_left_sel);
                            ptzOption(11);
                        } else {
                            mPtzControlLy.setBackgroundResource(R.drawable.ptz_right_sel);
                            ptzOption(12);
                        }
                    }
                    break;
                // Releasing any direction button restores the plain background and sends 0 through
                // ptzOption.
                case MotionEvent.ACTION_UP:
                    mPtzControlLy.setBackgroundResource(R.drawable.ptz_bg);
                    ptzOption(0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    break;
            }
            // Returning false lets the button go on with its own touch handling.
            return false;
        }
    };

    /**
     * Only the close button of the popup uses this listener.
     */
    private View.OnClickListener mOnPopWndClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ptz_close_btn) {
                closePtzPopupWindow();
            }
        }
    };
    /**
     * Count reported by onRemoteFileSearchResp2 when the search succeeds. It is zeroed when search
     * authorization arrives and is passed as arg1 of each item message.
     */
    public int fileCount = 0;
    /**
     * One map per recording segment of the searched day. Message 45 fills it, and it is cleared
     * when SEARCH runs and when a new day is picked.
     */
    private ArrayList<HashMap<String, Object>> list0 = new ArrayList<HashMap<String, Object>>();
    /**
     * True while a pan-tilt move started by a drag is running. The ViewTouchListener handler uses
     * it to drop new moves until the timed stop.
     */
    private boolean isRun = false;
    /**
     * Created with the activity on the main thread, so every case below runs there. The SDK
     * callbacks post messages here instead of touching the views themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // onCreate calls changeLayout before videowindow is looked up, but this message
                // only runs after onCreate returns, when all the views exist.
                case LAYOUT_INIT:
                    initVideoWindowLayout();
                    break;
                // play() does nothing when player already exists, so this queued call and the call
                // in onResume create one player between them.
                case VIDEO_PLAY:
                    play();
                    break;
                case CONNECT:
                    connectTo();
                    break;
                case TALK_OPENED: {
                    L.e(TAG, "handler TALK_OPENED");
                    int arg0 = msg.arg1;
                    // An arg1 of 1 opens talk: speaker and microphone are unmuted and the button
                    // changes. Any other value is only logged.
                    if (arg0 == 1) {
                        player.setSpeakerMute(false);
                        player.setMicrophoneMute(false);
                        isTalking = true;
                        talk.setBackgroundResource(R.drawable.duijiang2);
                        tv_talking.setVisibility(View.VISIBLE);
                        Toast.makeText(GlnkPlayActivity.this, "对讲打开成功", Toast.LENGTH_LONG).show();
                    } else {
                        L.e(TAG, "对讲失败,错误码: arg0==" + arg0);
                    }
                    // Removes any pending timeout, so the timeout toast does not follow a reply.
                    removeMessages(TALK_OPEN_TIMEOUT);
                }
                break;
                // Authorization result of the search channel. On 1 the search is queued 500 ms
                // later. onDevRecVersion removes that pending SEARCH and sends one at once, so a
                // version that arrives within the delay is used for a single search. Any other
                // result stops and releases the search channel.
                case 50: //录像查询通道授权结果
                    rateView.setText("Searching...");
                    int result_50 = msg.arg1;
                    fileCount = 0;
                    if (result_50 == 1) {
                        version = vodChannel.getPlayBackVersion();
                        L.e(TAG, "vodChannel.getPlayBackVersion()==" + vodChannel.getPlayBackVersion());
                        L.e(TAG, "this.sendEmptyMessageDelayed(SEARCH, 500);");
                        this.sendEmptyMessageDelayed(SEARCH, 500);
                    } else {
                        if (vodChannel != null) {
                            vodChannel.stop();
                            vodChannel.release();
                            vodChannel = null;
                        }
                    }
                    break;
                // Posted by onVideoSizeChanged so that the matrix is rebuilt on the main thread
                // and fitted to rect.
                case 15: { // 视频尺寸变化
                    int imageWidth = msg.arg1;
                    int imageHeight = msg.arg2;
                    initMatrix(((AViewRenderer) renderer).getMatrix(), imageWidth, imageHeight);
                    infoBuffer = String.format("onDisplay: %dx%d", imageWidth, imageHeight);
                    L.e(TAG, "infoBuffer==" + infoBuffer);
                }
                break;
                case 16:// 连接
                    infoBuffer = String.format("onConnecting");
                    L.e(TAG, "infoBuffer==" + infoBuffer);
                    rateView.setText("Connecting...");
                    break;

                case 17: // 连接成功
                    Bundle data_17 = msg.getData();
                    int port = data_17.getInt("port");
                    String ip = data_17.getString("ip");
                    int mode = data_17.getInt("mode");
                    // A port of 0 is logged as a bare state with the ip; otherwise the mode, ip
                    // and port are logged.
                    if (port == 0) {
                        infoBuffer = String.format("onState: %s", ip);
                    } else {
                        infoBuffer = String.format("onConnected  mode: %d, ip: %s, port: %d", mode, ip, port);
                    }
                    break;

                case 18:// 授权结果
                    int result = msg.arg1;
                    String error = ErrorCodeToStr.getAuthErrStrByErrcode(result);
                    // When ErrorCodeToStr has no text for the code, only the number goes into the
                    // log line.
                    if (error != null) {
                        infoBuffer = String.format("onAuthorized  result: %s [%d]", error, result);
                    } else {
                        infoBuffer = String.format("onAuthorized  result: %d", result);
                    }
                    // A result of 1 switches the play button to its pause icon.
                    if (result == 1) {
                        iv_play.setImageResource(R.mipmap.icon_pause_glnk);
                    }
                    L.e(TAG, "infoBuffer==" + infoBuffer);
                    break;
                case 19:
                    int dataRate = msg.arg1;
                    // Integer division rounds down, so 3000 shows as "2KB/s", while exactly 1024
                    // stays "1024B/s".
                    if (dataRate > 1024) {
                        rateView.setText(dataRate / 1024 + "KB/s");
                    } else {
                        rateView.setText(dataRate + "B/s");
                    }
                    break;
                // Sent both by the live data source and by the search data source, so a disconnect
                // of either one stops the live player and resets the play icon.
                case 20://断开连接
                    int errcode = msg.arg1;
                    String err = ErrorCodeToStr.getConnErrStrByErrcode(errcode);
                    if (err != null) {
                        infoBuffer = String.format("\n[%s]onDisconnected\nresult:%s [%d]",
                                dateFormat.format(new Date()), err, errcode);
                    } else {
                        infoBuffer = String.format("\n[%s]onDisconnected\nresult: %d",
                                dateFormat.format(new Date()), errcode);
                    }
                    L.e(TAG, "infoBuffer==" + infoBuffer);
                    stop();
                    iv_play.setImageResource(R.mipmap.icon_play_glnk);
                    rateView.setText(err);
                    break;

                case 21://连接模式变化
                    Bundle data_21 = msg.getData();
                    int port_21 = data_21.getInt("port");
                    String ip_21 = data_21.getString("ip");
                    int mode_21 = data_21.getInt("mode");
                    infoBuffer = String.format("\n[%s]onModeChanged\nmode: %d, ip: %s, port: %d",
                            dateFormat.format(new Date()), mode_21, ip_21, port_21);
                    L.e(TAG, "infoBuffer==" + infoBuffer);
                    break;
                case 22://再次连接
                    infoBuffer = String.format("\n[%s]onReConnecting",
                            dateFormat.format(new Date()));
                    L.e(TAG, "infoBuffer==" + infoBuffer);
                    // The rate label shows the reconnect state until the next rate update replaces
                    // it.
                    rateView.setText("Reconnecting");
                    break;
                case 23:
                    Bundle data_23 = msg.getData();
                    int type = data_23.getInt("type");
                    byte[] data_bytes = data_23.getByteArray("data");
                    break;
                case 24:
                    Bundle data_24 = msg.getData();
                    byte[] data_bytes_24 = data_24.getByteArray("data");
                    break;
                case 45:
                    // arg1 carries fileCount at send time, arg2 the record type and obj a
                    // PlayBackTime. The PlayBackTime is stored under the "fileName" key, and the
                    // log compares the device count with the size of the list.
                    L.e(TAG, "PB_FILE_ITEM_RSP2");
                    HashMap<String, Object> playBackTimeMap = new HashMap<>();
                    playBackTimeMap.put("fileName", msg.obj);
                    playBackTimeMap.put("recordtype", msg.arg2);
                    list0.add(playBackTimeMap);
                    int realRecordFileCount = list0.size();
                    int count5 = msg.arg1;
                    L.e(TAG, "count,设备返回: " + count5 + ",真实: " + realRecordFileCount);
                    break;
                case 46:
                    int result_46 = msg.arg1;
                    int count_46 = msg.arg2;
                    Log.e(TAG, "onRemoteFileSearchResp2: " + result_46 + ", count: " + count_46);
                    // On success fileCount takes the device's count; a failure keeps the old value
                    // and shows the result code.
                    if (result_46 == 1) {
                        Toast.makeText(getApplicationContext(), "搜索时间段列表成功", Toast.LENGTH_SHORT).show();
                        fileCount = count_46;
                    } else {
                        Toast.makeText(getApplicationContext(), "搜索时间段列表失败,result = " + result_46, Toast.LENGTH_SHORT).show();
                    }

                    break;
                case SEARCH:
                    // Clears earlier results and searches the whole picked day, from 00:00:00 to
                    // 23:59:59 of year, month and day set by onActivityResult.
                    L.e(TAG, "case SEARCH:");
                    list0.clear();
                    int playBackVersion = vodVersion;
                    if (playBackVersion == 0) {
                        L.e(TAG, "case SEARCH vodVersion==" + vodVersion);
                        // Channel mask: -1 selects 255, all eight low bits set; otherwise one bit
                        // is set, so channel 1 gives 2 and channel 3 gives 8.
                        int result6 = vodChannel.searchRemoteFile(channelNum == -1
                                        ? 255L
                                        : (1 << channelNum),
                                255,
                                year, month, day, 0, 0, 0, year, month, day, 23, 59, 59);
                        L.e(TAG, "rs==" + result6);
                        // A negative return means the request failed at once; the results arrive
                        // later through the search data source callbacks.
                        if (result6 < 0) {
                            Toast.makeText(GlnkPlayActivity.this, "文件查询失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (vodVersion == 1) {
                        L.e(TAG, "case SEARCH vodVersion==" + vodVersion);
                        int result6 = vodChannel.searchRemoteFile2(channelNum == -1
                                        ? 255L
                                        : (1 << channelNum),
                                255,
                                year, month, day, 0,
                                0, 0, year, month, day, 23, 59, 59);
                        L.e(TAG, "rs==" + result6);
                        if (result6 < 0) {
                            Toast.makeText(GlnkPlayActivity.this, "文件查询失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Restores the talk button and hides the label when talk did not open.
                case TALK_OPEN_TIMEOUT:
                    // 如果对讲开启超时,则恢复按钮状态。
                    talk.setBackgroundResource(R.drawable.duijiang);
                    tv_talking.setVisibility(View.INVISIBLE);
                    Toast.makeText(getBaseContext(), "开启对讲超时", Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glnk_play);
        mContext = this;
        // Sets heightDivisor for the current orientation and queues LAYOUT_INIT.
        changeLayout(getResources().getConfiguration());
        loginInfo = getSharedPreferences("login_info", MODE_PRIVATE);

        back = (ImageView) findViewById(R.id.iv_back_glnk);
        iv_local = (ImageView) findViewById(R.id.iv_local_glnk);
        iv_comment = (ImageView) findViewById(R.id.iv_comment_glnk);
        share = (ImageView) findViewById(R.id.iv_share_glnk);
        tv_title = (TextView) findViewById(R.id.tv_title_glnk);
        back.setOnClickListener(this);
        iv_local.setOnClickListener(this);
        iv_comment.setOnClickListener(this);
        share.setOnClickListener(this);

        iv_play = (ImageView) findViewById(R.id.iv_play_glnk);
        iv_play.setOnClickListener(this);
        fast = (Button) findViewById(R.id.control_fast);
        fast.setOnClickListener(this);
        mute = (Button) findViewById(R.id.control_volume);
        mute.setOnClickListener(this);
        fullscreen_button = (Button) findViewById(R.id.fullscreen_button);
        fullscreen_button.setOnClickListener(this);
        controller_glnk = (LinearLayout) findViewById(R.id.controller_glnk);
        tv_talking = (TextView) findViewById(R.id.tv_talking);
        tv_recording = (TextView) findViewById(R.id.tv_recording);
        videowindow = (RelativeLayout) findViewById(R.id.video_window0);

        // 添加视频展示view
        mVideoView = new AView(this);
        mVideoView.setBackgroundColor(0xff000000);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        rlp.leftMargin = 0;
        rlp.topMargin = 0;
        videowindow.addView(mVideoView, rlp);
        // Drags and pinches on the video window go to ViewTouchListener, which turns them into
        // pan-tilt commands or zoom.
        videowindow.setOnTouchListener(new ViewTouchListener());

        rateView = (TextView) findViewById(R.id.rateView);

        ptzbtn = (Button) findViewById(R.id.ptz_btn);
        ptzbtn.setOnClickListener(this);

        select_time = (LinearLayout) findViewById(R.id.select_time);
        select_time.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.time);

        mCalendar = Calendar.getInstance();

        // Today's date string from DataUtilWeek. It fills the label and the static fields that are
        // sent to the calendar screen.
        String day = DataUtilWeek.getDay(mCalendar.getTime());
        current_time_business = day.replace("-", "-");
        current_param = day;
        current_time = current_time_business;
        tv_time.setText("< " + current_time_business + " >");

        param_currentTime_business = current_param;
        param_currentTime_customerAnaylisist = param_currentTime_business;
        // Because queryType_business is static, a value picked on an earlier visit carries over
        // here.
        queryType = queryType_business;
        // 时间刻度线的显示
        mTimerShaftBar = (TimerShaftBar) findViewById(R.id.timershaft_bar);
        mTimerShaftBar.setRefereshPlayTimeWithPlayer();

        // 设置时间刻度监听
        mTimerShaftBar.setTimerShaftLayoutListener(new TimerShaftBar.TimerShaftBarListener() {

            @Override
            public void onTimerShaftBarPosChanged(Calendar calendar) {

                if (calendar.before(Calendar.getInstance())) {
                    L.e(TAG, "回放,拖动到小于当前时间");

                } else {
                    L.e(TAG, "直播,拖动到大于当前时间");
                    mTimerShaftBar.setPlayCalendar(Calendar.getInstance());
                }

            }

            @Override
            public void onTimerShaftBarDown() {

            }
        });

        Calendar calendar = Calendar.getInstance();
        mTimerShaftBar.setPlayCalendar(calendar);


        findViewById(R.id.control_snapshot).setOnClickListener(this);

        talk = (Button) findViewById(R.id.control_voice);
        talk.setOnClickListener(this);

        record = (Button) findViewById(R.id.control_video);
        record.setOnClickListener(this);

        Intent i = getIntent();
        devid = i.getStringExtra("device_id");
        name = i.getStringExtra("device_name");
        // channel defaults to 1 and shopid to 0 when the extras are missing.
        channelNum = i.getIntExtra("channel", 1);
        login = i.getStringExtra("login");
        pwd = i.getStringExtra("pwd");
        shopname = i.getStringExtra("shopname");
        shopid = i.getIntExtra("shopid", 0);
        // The title prefers the shop name and falls back to the device name when the shop name is
        // null or empty.
        if (!TextUtils.isEmpty(shopname))
            tv_title.setText(shopname);
        else
            tv_title.setText(name);

        Log.e(TAG, "devid==" + devid);
        Log.e(TAG, "name==" + name);
        Log.e(TAG, "channelNum==" + channelNum);
        Log.e(TAG, "login==" + login);
        Log.e(TAG, "shopname==" + shopname);
        // The device id is registered with the client before any data source for it is started.
        GlnkClient.getInstance().addGID(devid);
        Log.e(TAG, "GlnkClient.getInstance().addGID(devid)");
        handler.sendEmptyMessage(LAYOUT_INIT);

        this.handler.sendEmptyMessageDelayed(VIDEO_PLAY, 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A playback search started from onActivityResult keeps live play stopped for this resume.
        if (!skipResumePlay) {
            // play() only builds a player when none exists, so returning from another screen
            // restarts a released stream and leaves an existing one alone.
            play();
        }
        skipResumePlay = false;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_local_glnk) {
            Intent intent = new Intent(this, Local_Activity.class);
            startActivity(intent);

        } else if (id == R.id.iv_play_glnk) {
            // Pausing stops the player but keeps it assigned. Resuming goes through play(int),
            // which releases it and builds a new one in mode 1.
            synchronized (lock) {
                if (player != null) {
                    GlnkDataSource dataSource = ((GlnkDataSource) player.getDataSource());

                    if (player.isPlaying()) {
                        // 停止播放
                        player.stop();
                        rateView.setText("");
                        iv_play.setImageResource(R.mipmap.icon_play_glnk);
                    } else {
                        // 开始播放
                        playModel = 1;
                        play(playModel);
                    }
                }
            }
        } else if (id == R.id.control_fast) {
            //切换高清和流畅模式
            if (playModel == 1) {
                playModel = 0;
            } else {
                playModel = 1;
            }
            play(playModel);
            setVideoModeBackground();
        } else if (id == R.id.control_snapshot) {
            //截图
            Log.e(TAG, "captrue()");
            // Marks the request as a snapshot before attemEvent, which may finish asynchronously.
            type = 0;
            attemEvent();
        } else if (id == R.id.control_voice) {
            //对讲
            synchronized (lock) {
                if (player != null && player.isPlaying()) {
                    GlnkDataSource dataSource = ((GlnkDataSource) player.getDataSource());
                    // Turning talk off mutes both directions and ends talking at once. Turning it
                    // on only sends the request; the button and label change when onTalkingResp
                    // arrives as TALK_OPENED.
                    if (isTalking) {
                        player.setSpeakerMute(true);
                        player.setMicrophoneMute(true);
                        dataSource.stopTalking();
                        isTalking = false;
                        talk.setBackgroundResource(R.drawable.duijiang);
                        tv_talking.setVisibility(View.INVISIBLE);
                    } else {
                        int re = dataSource.startTalking();
                        // A return of -20 shows the not-supported toast; any other return waits
                        // for the reply.
                        if (re == -20) {
                            Toast.makeText(GlnkPlayActivity.this, "当前设备不支持", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
        } else if (id == R.id.control_volume) {
            //声音
            synchronized (lock) {
                if (player != null) {
                    GlnkDataSource dataSource = ((GlnkDataSource) player.getDataSource());
                    // Toggles tracking on the data source and sets the sound button image to
                    // match.
                    if (dataSource.isTracking()) {
                        dataSource.stopTracking();
                        mute.setBackgroundResource(R.drawable.sound_mute);
                    } else {
                        dataSource.startTracking();
                        mute.setBackgroundResource(R.drawable.sound_normal);
                    }
                }
            }
        } else if (id == R.id.control_video) {
            //录像
            type = 1;
            attemEvent();
        } else if (id == R.id.fullscreen_button) {
            // The stream is released before handing the same device to SydefenPlayActivity.
            // onResume builds a new player on return.
            stop();
            Intent intentSydefen = new Intent(this, SydefenPlayActivity.class);
            intentSydefen.putExtra("device_id", devid);
            intentSydefen.putExtra("device_name", name);
            intentSydefen.putExtra("channel", channelNum);
            intentSydefen.putExtra("login", login);
            intentSydefen.putExtra("pwd", pwd);
            intentSydefen.putExtra("shopname", shopname);
            startActivity(intentSydefen);
        } else if (id == R.id.iv_back_glnk) {
            stop();
            finish();
        } else if (id == R.id.iv_comment_glnk) {
            Intent i = new Intent(mContext, ShopScoreActivity.class);
            i.putExtra("shopname", shopname);
            i.putExtra("shopid", shopid + "");
            startActivity(i);
        } else if (id == R.id.ptz_btn) {
            // The popup opens as a drop-down anchored below the controller bar.
            openPtzPopupWindow(controller_glnk);
        } else if (id == R.id.select_time) {
            // Opens the calendar with request code 9999, sending the current query type and time;
            // onActivityResult handles the result.
            Intent timeintent = new Intent(this, TimeCalendar.class);
            Bundle bundle = new Bundle();
            bundle.putInt("queryType", queryType);
            bundle.putString("time", current_time);
            timeintent.putExtra("bundle", bundle);
            startActivityForResult(timeintent, 9999);

            overridePendingTransition(R.anim.customcalendar_intranslate, 0);

        }
    }

    /**
     * Makes sure the event list is present, then runs the snapshot or recording chosen by type.
     * When EventManager has no events, reqEvent fetches them, and Event.onSuccess builds the same
     * arrays and makes the same dispatch.
     */
    private void attemEvent() {
        if (EventManager.getInstance().isExist()) {
            // The arrays are built only while event is null, so after the first build the cached
            // arrays are reused.
            if (event == null) {
                int count = EventManager.getInstance().getEvents().size();
                event = new String[count];
                eventid = new int[count];
                for (int i = 0; i < count; i++) {
                    event[i] = EventManager.getInstance().getEvents().get(i).getItemName();
                    eventid[i] = EventManager.getInstance().getEvents().get(i).getItemId();
                }
            }
            if (type == 0)
                captrueNew();
            else recordNew();
        } else
            reqEvent();
    }

    /**
     * Toggles recording without asking for an event and without saving a Localfile row. It does
     * nothing unless the player exists and is playing.
     */
    private void recordOld() {
        synchronized (lock) {
            if (player == null || !player.isPlaying()) {
                return;
            }
            // 开始或停止录像
            GlnkDataSource dataSource = ((GlnkDataSource) player.getDataSource());
            Login_Entity entity = Login_singleton.getInfo().getEntity();
            if (isRecording) {
                dataSource.stopRecordVideo();
                record.setBackgroundResource(R.drawable.luyin);
                tv_recording.setVisibility(View.GONE);
                isRecording = false;
                Toast.makeText(this, "录像保存成功", Toast.LENGTH_SHORT).show();

            } else {

                // Files go to <external storage>/Pictures/kdb/<username>/abd_kdb_png_<millis>.mp4,
                // so the current time keeps names apart.
                pathvideo = Environment.getExternalStorageDirectory().toString() + "/Pictures/kdb/" + entity.getUsername() + "/abd_kdb_png" + "_" + System.currentTimeMillis() + ".mp4";

                dataSource.startRecordVideo(2, pathvideo);
                record.setBackgroundResource(R.drawable.luyin2);
                tv_recording.setVisibility(View.VISIBLE);
                isRecording = true;
            }

        }
    }

    /**
     * Stopping ends the recording and stores a Localfile row of type 1 with the event picked at
     * start. Starting waits for the user to pick an event in a dialog. Both branches need a
     * playing player.
     */
    private void recordNew() {
        synchronized (lock) {
            if (player == null || !player.isPlaying()) {
                return;
            }
            // 开始或停止录像
            GlnkDataSource dataSource = ((GlnkDataSource) player.getDataSource());
            Login_Entity entity = Login_singleton.getInfo().getEntity();
            if (isRecording) {
                dataSource.stopRecordVideo();
                // One timestamp serves as both the row id and its time; the Realm instance is
                // closed right after the write.
                Realm realm = Realm.getDefaultInstance();
                long id = System.currentTimeMillis();
                final Localfile f = new Localfile();
                f.setId(id);
                f.setPath(pathvideo);
                f.setType(1);
                // evvideo comes from the dialog that started this recording, so it indexes the
                // same arrays.
                f.setEventid(eventid[evvideo]);
                f.setEvent(event[evvideo]);
                f.setShopid(shopid);
                f.setShopname(shopname);
                f.setUserid(entity.getId());
                f.setTime(id);
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm r) {
                        r.copyToRealm(f);
                    }
                });
                realm.close();
                record.setBackgroundResource(R.drawable.luyin);
                tv_recording.setVisibility(View.GONE);
                isRecording = false;

                Toast.makeText(this, "录像保存成功", Toast.LENGTH_SHORT).show();

            } else {
                // Nothing is recorded until an item is chosen; dismissing the dialog leaves
                // isRecording false.
                new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setItems(event, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The 'which' argument contains the index position
                                // of the selected item
                                File path = Environment.getExternalStorageDirectory();
                                pathvideo = path.toString() + "/Pictures/kdb/" + entity.getUsername() + "/abd_kdb_png" + "_" + System.currentTimeMillis() + ".mp4";

                                dataSource.startRecordVideo(2, pathvideo);
                                record.setBackgroundResource(R.drawable.luyin2);
                                tv_recording.setVisibility(View.VISIBLE);
                                isRecording = true;
                                evvideo = which;
                            }
                        }).create().show();
            }

        }
    }

    /**
     * Saves the current frame as a PNG without an event or a database row. The storage checks come
     * first, then a worker thread grabs the frame and writes the file.
     */
    private void captrueOld() {
        if (!SDCardUtil.isSDCardUseable()) {
            Toast.makeText(this, R.string.remoteplayback_SDCard_disable_use, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stops when getSDCardRemainSize returns less than 10 * 1024 * 1024, that is 10485760.
        if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
            Toast.makeText(this, R.string.remoteplayback_capture_fail_for_memory, Toast.LENGTH_SHORT).show();
            return;
        }
        synchronized (lock) {
            if (player == null) {
                return;
            }
            // The frame is read and written off the main thread; only the toast goes back to it
            // through runOnUiThread.
            new Thread() {
                @Override
                public void run() {
                    Bitmap bmp = player.getFrame();
                    if (bmp != null) {
                        try {
                            Date date = new Date();

                            Login_Entity entity = Login_singleton.getInfo().getEntity();
                            String capturePicFileName = android.os.Environment.getExternalStorageDirectory().getPath() + "/Pictures/kdb/" + entity.getUsername() + "/"
                                    + String.format("%tY", date) + String.format("%tm", date) + String.format("%td", date) + "/"
                                    + String.format("%tH", date) + String.format("%tM", date) + String.format("%tS", date) + String.format("%tL", date) + ".png";
                            if (TextUtils.isEmpty(capturePicFileName))
                                return;


                            EZUtils.saveCapturePictrue(capturePicFileName, bmp);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(GlnkPlayActivity.this, getResources().getString(R.string.already_saved_to_volume), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (InnerException e) {
                            e.printStackTrace();
                        } finally {
                            bmp.recycle();
                            bmp = null;
                        }
                    }
                    super.run();
                }
            }.start();
        }
    }

    /**
     * Same storage checks as captrueOld, then the user picks an event. The frame is captured in a
     * worker thread, saved as a PNG and recorded as a Localfile row of type 0 with that event.
     */
    private void captrueNew() {
        if (!SDCardUtil.isSDCardUseable()) {
            Toast.makeText(this, R.string.remoteplayback_SDCard_disable_use, Toast.LENGTH_SHORT).show();
            return;
        }
        if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
            Toast.makeText(this, R.string.remoteplayback_capture_fail_for_memory, Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setItems(event, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int which) {
                        synchronized (lock) {
                            if (player == null) {
                                return;
                            }
                            new Thread() {
                                @Override
                                public void run() {
                                    Bitmap bmp;
                                    // Takes the lock again because the player may be released
                                    // between the dialog choice and the start of the thread.
                                    synchronized (lock) {
                                        bmp = player != null ? player.getFrame() : null;
                                    }
                                    if (bmp != null) {
                                        try {
                                            Date date = new Date();

                                            final Login_Entity entity = Login_singleton.getInfo().getEntity();
                                            // Pattern: <external
                                            // storage>/Pictures/kdb/<username>/<year><month><day>/<hour><minute><second><millis>.png,
                                            // with one folder per day.
                                            String capturePicFileName = android.os.Environment.getExternalStorageDirectory().getPath() + "/Pictures/kdb/" + entity.getUsername() + "/"
                                                    + String.format("%tY", date) + String.format("%tm", date) + String.format("%td", date) + "/"
                                                    + String.format("%tH", date) + String.format("%tM", date) + String.format("%tS", date) + String.format("%tL", date) + ".png";
                                            if (TextUtils.isEmpty(capturePicFileName))
                                                return;


                                            EZUtils.saveCapturePictrue(capturePicFileName, bmp);
                                            // A Realm instance opened on this worker thread, used
                                            // for one transaction and closed before the toast is
                                            // posted.
                                            Realm realm = Realm.getDefaultInstance();
                                            long id = System.currentTimeMillis();
                                            final Localfile f = new Localfile();
                                            f.setId(id);
                                            f.setEvent(event[which]);
                                            f.setEventid(eventid[which]);
                                            f.setPath(capturePicFileName);
                                            f.setType(0);
                                            f.setShopid(shopid);
                                            f.setShopname(shopname);
                                            f.setUserid(entity.getId());
                                            f.setTime(id);
                                            realm.executeTransaction(new Realm.Transaction() {
                                                @Override
                                                public void execute(Realm r) {
                                                    r.copyToRealm(f);
                                                }
                                            });
                                            realm.close();
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(GlnkPlayActivity.this, getResources().getString(R.string.already_saved_to_volume), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        } catch (InnerException e) {
                                            e.printStackTrace();
                                        } finally {
                                            bmp.recycle();
                                            bmp = null;
                                        }
                                    }
                                    super.run();
                                }
                            }.start();

                        }
                    }
                })
                .create().show();

    }

    /**
     * Posts the user name and the stored password to HttpParameter.FILEEVENT, with Event as the
     * callback. Without a network it only shows a toast, and the snapshot or recording does not
     * start.
     */
    protected void reqEvent() {
        if (NetUtil.hasNetwork(mContext)) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setDebug(true);
            Login_Entity entity = Login_singleton.getInfo().getEntity();
            String username = entity.getUsername();
            String companyid = entity.getCompany_id();
            String userid = entity.getId();
            AbRequestParams params = new AbRequestParams();
            params.put("userName", username);

            // An empty string is sent when no password is stored.
            String password_shop = loginInfo.getString("pwd", "");
            params.put("password", password_shop);

            mAbHttpUtil.post(HttpParameter.FILEEVENT, params, new Event(), mContext, true, username,
                    userid, companyid);

        } else {
            ToastUtil.toastS(this, R.string.net_failed);
        }
    }

    /**
     * Builds and starts the live player only when none exists, and returns whether it did. It
     * always uses mode 1, so resuming resets the quality choice.
     */
    private boolean play() {
        if (player == null) {
            renderer = new AViewRenderer(this, mVideoView);
            renderer.setOnVideoSizeChangedListener(this);

            GlnkDataSource datasource = new GlnkDataSource(GlnkClient.getInstance());
            playModel = 1;
            // Connection data comes from the intent extras; the mode picks the stream quality.
            datasource.setMetaData(devid, login, pwd, channelNum, playModel, 2);
            datasource.setGlnkDataSourceListener(this);
            datasource.setTalkVolue(1.0);
            player = new GlnkPlayer();
            player.prepare();
            player.setDataSource(datasource);
            player.setDisplay(renderer);
            player.start();

            return true;
        }

        return false;
    }

    /**
     * Releases any current player and builds a new one in the given mode. The quality toggle, the
     * resume tap and a return from the calendar with result 1001 all use it.
     */
    private void play(int mode) {
        synchronized (lock) {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }

            // Always true here, because the block above has just cleared player.
            if (player == null) {
                renderer = new AViewRenderer(this, mVideoView);
                renderer.setOnVideoSizeChangedListener(this);

                GlnkDataSource datasource = new GlnkDataSource(GlnkClient.getInstance());
                datasource.setMetaData(devid, login, pwd, channelNum, mode, 2);
                datasource.setGlnkDataSourceListener(this);
                datasource.setTalkVolue(1.0);
                player = new GlnkPlayer();
                player.prepare();
                player.setDataSource(datasource);
                player.setDisplay(renderer);
                player.start();

            }
        }
    }

    /**
     * Same rebuild as play(int) with the given mode, done under lock.
     */
    private void playBack(int mode) {
        synchronized (lock) {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            if (player == null) {
                renderer = new AViewRenderer(this, mVideoView);
                renderer.setOnVideoSizeChangedListener(this);

                GlnkDataSource datasource = new GlnkDataSource(GlnkClient.getInstance());
                datasource.setMetaData(devid, login, pwd, channelNum, mode, 2);
                datasource.setGlnkDataSourceListener(this);
                datasource.setTalkVolue(1.0);
                player = new GlnkPlayer();
                player.prepare();
                player.setDataSource(datasource);
                player.setDisplay(renderer);
                player.start();

            }
        }
    }

    /**
     * Resets the play icon and releases the player under lock; calling it with no player only
     * changes the icon.
     */
    private void stop() {
        iv_play.setImageResource(R.mipmap.icon_play_glnk);
        synchronized (lock) {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy()");
        stop();
        handler.removeMessages(SEARCH);
        handler.removeMessages(50);
        if (vodChannel != null) {
            vodChannel.stop();
            vodChannel.release();
            vodChannel = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                L.e(TAG, "onTouch ACTION_DOWN");
                GlnkPlayer player = this.player;
                if (player != null) {
                    GlnkDataSource dataSource = (GlnkDataSource) player.getDataSource();
                    if (v.getId() == R.id.ptz_btn_sub) {
                        dataSource.getGlnkChannel().sendPTZCmd(6, 4);
                    } else if (v.getId() == R.id.ptz_btn_add) {
                        dataSource.getGlnkChannel().sendPTZCmd(5, 4);
                    }
                }
                // Returns true so that the button also receives ACTION_UP and the stop command is
                // sent.
                return true;
            case MotionEvent.ACTION_UP:
                L.e(TAG, "onTouch ACTION_UP");
                player = this.player;
                if (player != null) {
                    GlnkDataSource dataSource = (GlnkDataSource) player.getDataSource();
                    dataSource.getGlnkChannel().sendPTZCmd(0, 0);
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                return false;
            default:
                return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999) {
            if (resultCode == 1000) {
                Bundle bundle = data.getBundleExtra("bundle");
                day = bundle.getInt("day");
                month = bundle.getInt("month");
                year = bundle.getInt("year");
                queryType_business = bundle.getInt("queryType");
                current_time_business = bundle.getString("time");
                current_time = current_time_business;
                tv_time.setText("< " + current_time_business + " >");
                queryType = queryType_business;
                L.e(TAG, "queryType_business==" + queryType_business);
                if (queryType_business == 2) {
                    param_currentTime_business = year + "-" + month + "-" + day;
                    L.e(TAG, "param_currentTime_business==" + param_currentTime_business);
                    // onActivityResult runs before onResume, so this flag keeps onResume from
                    // restarting live play over the search.
                    skipResumePlay = true;
                    stop();
                    list0.clear();
                    // CONNECT runs connectTo, whose callbacks lead to message 50, then SEARCH,
                    // then messages 45 and 46.
                    Message m = handler.obtainMessage(CONNECT);
                    handler.sendMessage(m);
                }
            } else if (resultCode == 1001) {
                // Back to live play: the label shows today in yyyy-MM-dd form.
                tv_time.setText("< " + sdf.format(new Date()) + " >");
                playModel = 1;
                play(playModel);
            }
        }

    }

    /**
     * 按屏幕尺寸初始化视频窗口
     */
    private void initVideoWindowLayout() {
        // The window takes the full screen width and a fraction of the height. On a 1080x2160
        // screen in portrait, heightDivisor 3 gives a 1080x720 window; in landscape the divisor is
        // 1 and the window fills the screen.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        rect.left = 0;
        rect.top = 0;
        rect.right = screenWidth;
        rect.bottom = screenHeight / heightDivisor;
        setVideowindowLayoutParams(rect);
    }

    /**
     * Width and height come from right and bottom, which works because left and top are always 0.
     */
    private void setVideowindowLayoutParams(Rect r) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videowindow.getLayoutParams();
        lp.leftMargin = r.left;
        lp.topMargin = r.top;
        lp.width = r.right;
        lp.height = r.bottom;
        videowindow.setLayoutParams(lp);
        videoviewLocateTo(r.right, r.bottom);
    }

    /**
     * Keeps the video surface the same size as its window.
     */
    private void videoviewLocateTo(int width, int height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        lp.leftMargin = 0;
        lp.topMargin = 0;
        lp.width = width;
        lp.height = height;
        mVideoView.setLayoutParams(lp);
    }

    /**
     * Direction-reverse switch in the pan-tilt popup, assigned in openPtzPopupWindow and read by
     * mOnTouchListener.
     */
    private SwitchButton switchButton;


    /**
     * Turns gestures on the video window into camera commands and zoom. A one-finger drag sends a
     * direction code in steps, each held for 200 ms, and a two-finger pinch scales the renderer
     * matrix. Every touch start or end first sends a stop.
     */
    private class ViewTouchListener implements View.OnTouchListener {
        private static final int NONE = -1;
        private static final int DRAG = 1;
        private static final int ZOOM = 2;
        private static final int PTZ = 0;
        private int start = 0;
        private int end = 0;
        private int startY = 0;
        private int endY = 0;
        private int pointerCount = 0;
        private boolean move;

        /**
         * Sends each code at most once per move: a move code passes only while no move runs and
         * schedules its own stop after 200 ms, and a stop code passes only while a move runs.
         * Codes that arrive in between are dropped.
         */
        private Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);

                if (player != null) {
                    GlnkChannel glnkChannel = ((GlnkDataSource) player.getDataSource()).getGlnkChannel();
                    if (isRun && msg.what == PTZ) {
                        glnkChannel.sendPTZCmd(msg.what, 4);
                        isRun = false;

                    } else if (!isRun && msg.what != PTZ) {
                        glnkChannel.sendPTZCmd(msg.what, 4);
                        isRun = true;

                        // The move is held for 200 ms and then stopped by a delayed PTZ message,
                        // which this handler sends as a stop and which clears isRun.
                        sendEmptyMessageDelayed(PTZ, 200);
                    }
                } else {
                    Log.e(TAG, "player==null");
                }

            }
        };


        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Stops any running move, then records the start point and resets the first
                    // step threshold to 10 px.
                    this.handler.sendEmptyMessage(PTZ);
                    this.move = false;
                    this.pointerCount = event.getPointerCount();
                    if (this.pointerCount == 1) {
                        this.start = (int) event.getRawX();
                        this.startY = (int) event.getRawY();
                    }
                    this.m_Long = 10;
                    startPoint.set(event.getRawX(), event.getRawY());
                    mode = DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    this.handler.sendEmptyMessage(PTZ);
                    this.move = false;
                    this.pointerCount = event.getPointerCount();
                    // A second finger starts zoom only when the fingers are more than 5 px apart;
                    // otherwise mode stays as it was.
                    oldDist = spacing(event);
                    if (oldDist > 5f) {
                        midPoint(midPoint, event);
                        mode = ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    this.handler.sendEmptyMessage(PTZ);
                    mode = NONE;
                    if ((this.pointerCount == 1) && (!this.move)) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // A one-finger tap without a drag counts as a click only inside the middle
                        // 60% of the screen; on a 1080x2160 screen, x must be between 216 and 864
                        // and y between 432 and 1728.
                        if (x > (GlnkPlayActivity.this.screenWidth * 0.2) && x < (GlnkPlayActivity.this.screenWidth * 0.8) && y < (GlnkPlayActivity.this.screenHeight * 0.8) && y > (GlnkPlayActivity.this.screenHeight * 0.2))
                            onClick(videowindow);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (this.pointerCount == 1) {
                        this.end = (int) event.getRawX();
                        this.endY = (int) event.getRawY();
                        int x = this.end - this.start;
                        int y = this.endY - this.startY;
                        // 移动距离太小时不处理
                        if ((x < 10) && (x > -10) && (y < 10) && (y > -10)) {
                            break;
                        }
                        this.move = true;
                        double dd = Math.sqrt(x * x + y * y);
                        Message m = new Message();
                        m.obj = Double.valueOf(dd);
                        // m_Long is 10 after ACTION_DOWN, so the first step only needs to leave the
                        // 10 px dead zone. After that each step needs 60 px on an axis. Because
                        // the first threshold is 10, a first drag of (15, 0) fails the diagonal
                        // tests and sends 11. Diagonals are tested before single
                        // axes.
                        if ((x >= this.m_Long) && (y >= this.m_Long)) {
                            m.what = 21;
                            this.m_Long = 60;
                            this.start = this.end;
                            this.startY = this.endY;
                        } else if ((x <= -this.m_Long) && (y <= -this.m_Long)) {
                            m.what = 24;
                            this.m_Long = 60;
                            this.start = this.end;
                            this.startY = this.endY;
                        } else if ((x >= this.m_Long) && (y <= -this.m_Long)) {
                            m.what = 22;
                            this.m_Long = 60;
                            this.start = this.end;
                            this.startY = this.endY;
                        } else if ((x <= -this.m_Long) && (y >= this.m_Long)) {
                            m.what = 23;
                            this.m_Long = 60;
                            this.start = this.end;
                            this.startY = this.endY;
                        } else if (x >= this.m_Long) {
                            m.what = 11;
                            this.m_Long = 60;
                            this.start = this.end;
                            this.startY = this.endY;
                        } else if (x <= -this.m_Long) {
                            m.what = 12;
                            this.m_Long = 60;
                            this.start = this.end;
                            this.startY = this.endY;

                        } else if (y >= this.m_Long) {
                            m.what = 9;
                            this.m_Long = 60;
                            this.start = this.end;
                            this.startY = this.endY;
                        } else if (y <= -this.m_Long) {
                            m.what = 10;
                            this.m_Long = 60;
                            this.start = this.end;
                            this.startY = this.endY;
                        }
                        // After the first step a drag below 60 px, for example 30 px, matches no
                        // branch, so m.what stays 0 and a stop goes out. start is not reset, so
                        // the distance keeps adding up until it reaches 60.
                        this.handler.sendMessage(m);
                        // Another stop 500 ms later, in addition to the handler's own 200 ms stop.
                        this.handler.sendEmptyMessageDelayed(PTZ, 500L);
                    }
                    if (mode == DRAG) {
                        float x = event.getRawX();
                        float tX = startPoint.x;
                        float y = event.getRawY();
                        float tY = startPoint.y;
                        startPoint.set(event.getRawX(), event.getRawY());
                    } else if (mode == ZOOM) {

                        // Each move event compares the finger spacing with the previous one:
                        // growing adds 10 px to both zoom sizes, shrinking takes 10 px away.
                        float newDist = spacing(event);
                        float d = newDist / oldDist;
                        int minwith = rect.right;
                        int minheight = rect.bottom;
                        if (d > 1) {
                            matrix_w = matrix_w + 10;
                            matrix_h = matrix_h + 10;
                        } else if (d < 1) {
                            matrix_w = matrix_w - 10;
                            matrix_h = matrix_h - 10;
                        }


                        // The matrix is applied only while both sizes are at least the window
                        // size, so the picture never shrinks below the window. Values below the
                        // limit are kept and must climb back before the next change shows.
                        if ((matrix_w >= minwith) && (matrix_h >= minheight)) {
                            initMatrix(((AViewRenderer) renderer).getMatrix());
                        }

                        oldDist = newDist;
                    }
                    break;
                default:
                    // Other actions send a stop at once and again after 50 ms.
                    this.handler.sendEmptyMessage(PTZ);
                    this.handler.sendEmptyMessageDelayed(PTZ, 50L);
                    break;
            }
            // Always returns true, so the window keeps receiving move and up events for the whole
            // gesture.
            return true;
        }


        private float oldDist;

        /**
         * 计算两个手指间的距离
         */
        private float spacing(MotionEvent event) {
            // Reads pointers 0 and 1; it is only called on a second-finger touch or in ZOOM mode,
            // which ends when a finger lifts.
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * 计算两个手指间的中点
         */
        private void midPoint(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }


        /**
         * Step threshold in pixels: 10 after ACTION_DOWN, 60 after the first step.
         */
        private int m_Long = 0;
        private PointF startPoint = new PointF();
        private PointF midPoint = new PointF();
        private int mode = NONE;
    }

    /**
     * Scales the frame to the zoom size; a 1920-wide frame with matrix_w 1090 gets an x scale of
     * about 0.568.
     */
    private void initMatrix(Matrix m) {
        m.reset();
        m.postScale(matrix_w / (image_w * 1.0f), matrix_h / (image_h * 1.0f));
    }

    /**
     * Fits a frame of the given size into rect. A frame no larger than rect on both sides is
     * stretched on each axis on its own; a larger frame is scaled evenly to fit and centred on the
     * other axis.
     */
    private void initMatrix(Matrix m, int imagew, int imageh) {
        m.reset();
        int w = rect.right;
        int h = rect.bottom;
        if (imagew <= w && imageh <= h) {
            float sww = w / (imagew * 1.0f);
            float sh = h / (imageh * 1.0f);
            m.postScale(sww, sh);

        } else if ((long) w * imageh <= (long) h * imagew) {
            float s = w / (imagew * 1.0f);
            m.postScale(s, s);
            float dy = (h - imageh * s) / 2;
            m.postTranslate(0, dy);
        } else {
            float s = h / (imageh * 1.0f);
            m.postScale(s, s);
            float dx = (w - imagew * s) / 2;
            m.postTranslate(dx, 0);
        }
    }

    private TimerShaftBar mTimerShaftBar;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeLayout(newConfig);
    }

    /**
     * 切换横竖屏
     *
     * @param newConfig
     */
    private void changeLayout(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e(TAG, "横屏");
            heightDivisor = 1;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            heightDivisor = 3;
            Log.e(TAG, "竖屏");

        }
        handler.sendEmptyMessage(LAYOUT_INIT);
    }

    /**
     * Screen height is divided by this to get the window height; 1 is landscape, 3 portrait.
     */
    int heightDivisor = 1;

    @Override
    public void onVideoSizeChanged(VideoRenderer renderer, int w, int h) {
        L.e(TAG, "onVideoSizeChanged");
        Message message = new Message();
        message.what = 15;
        message.arg1 = w;
        message.arg2 = h;
        handler.sendMessage(message);

        matrix_w = screenWidth;
        matrix_h = screenHeight;
        image_w = w;
        image_h = h;

    }

    @Override
    public void onDataRate(final int kbyte) {
        Message m = new Message();
        m.arg1 = kbyte;
        m.what = 19;
        handler.sendMessage(m);
    }

    @Override
    public void onReConnecting() {
        this.handler.sendEmptyMessage(22);
    }

    @Override
    public void onIOCtrl(int arg0, byte[] arg1) {
        Message m = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("type", arg0);
        bundle.putByteArray("data", arg1);
        m.setData(bundle);
        m.what = 23;
        handler.sendMessage(m);
    }

    @Override
    public void onIOCtrlByManu(byte[] arg0) {
        Message m = new Message();
        Bundle bundle = new Bundle();
        bundle.putByteArray("data", arg0);
        m.setData(bundle);
        m.what = 24;
        handler.sendMessage(m);
    }

    @Override
    public void onTalkingResp(final int arg0) {
        L.e(TAG, "onTalkingResp arg0==" + arg0);
        Message m = new Message();
        m.arg1 = arg0;
        m.what = TALK_OPENED;
        handler.sendMessage(m);

    }

    @Override
    public void onEndOfFileCtrl(int errcode) {
        this.handler.sendEmptyMessage(48);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLocalFileOpenResp(int arg0, int arg1) {

    }

    @Override
    public void onLocalFilePlayingStamp(int arg0) {

    }

    @Override
    public void onLocalFileEOF() {

    }

    @Override
    public void onRemoteFileEOF() {

    }

    @Override
    public void onVideoFrameRate(int arg0) {
    }

    @Override
    public void onAppVideoFrameRate(int arg0) {

    }

    @Override
    public void onPermision(int arg0) {
        Log.e(TAG, "onPermision arg0 = " + arg0);
    }

    @Override
    public void onOpenVideoProcess(int arg0) {
        String err = "";

        if (arg0 == 1) {
            err = "启动 p2p udp";
        } else if (arg0 == 2) {
            err = "启动 p2p tcp";
        } else if (arg0 == 3) {
            err = "启动conn fwdsvr流程";
        } else if (arg0 == 4) {
            err = "开始连接goosvr获取fwdsvr地址";
        } else if (arg0 == 5) {
            err = "开始连接fwdsvr";
        } else if (arg0 == 6) {
            err = "未从lbs获取到 goosvr addr";
        } else if (arg0 == 7) {
            err = "已连接到goosvr,开始请求fwd地址";
        } else if (arg0 == 8) {
            err = "连接goosvr 失败";
        } else if (arg0 == 9) {
            err = "已连接到goosvr,等待数据返回失败，重新连接goosvr";
        } else if (arg0 == 10) {
            err = "断开fwd连接";
        } else if (arg0 == 11) {
            err = "fwd已连接，开始发送登录设备请求";
        } else if (arg0 == 13) {
            err = "请求fwd连接失败";
        }
        if (!TextUtils.isEmpty(err)) {
            infoBuffer = String.format("\n[%s]ProState: %s ", dateFormat.format(new java.util.Date()), err);
        }
    }

    @Override
    public void onConnecting() {
        Log.e(TAG, "onConnecting()");
        this.handler.sendEmptyMessage(16);
    }

    @Override
    public void onConnected(int arg0, String arg1, int arg2) {
        Log.e(TAG, "onConnected()");
        Message m = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("mode", arg0);
        bundle.putString("ip", arg1);
        bundle.putInt("port", arg2);
        m.setData(bundle);
        m.what = 17;
        this.handler.sendMessage(m);
    }

    @Override
    public void onAuthorized(final int arg0) {
        L.e(TAG, "onAuthorized()");
        Message m = new Message();
        m.arg1 = arg0;
        m.what = 18;
        handler.sendMessage(m);
    }

    @Override
    public void onDisconnected(final int arg0) {
        Log.e(TAG, "onDisconnected()");
        Message m = new Message();
        m.arg1 = arg0;
        m.what = 20;
        handler.sendMessage(m);
    }

    @Override
    public void onModeChanged(int arg0, String arg1, int arg2) {

        Message m = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("mode", arg0);
        bundle.putString("ip", arg1);
        bundle.putInt("port", arg2);
        m.setData(bundle);
        m.what = 21;
        this.handler.sendMessage(m);
    }

    @Override
    public void onRemoteFileResp(int arg0, int arg1, int arg2) {
        L.e(TAG, "onRemoteFileResp");
        L.e(TAG, "arg0==" + arg0);
        L.e(TAG, "arg1==" + arg1);
        L.e(TAG, "arg2==" + arg2);
        Message message = new Message();
        message.arg1 = arg1;
        message.what = 47;
        handler.sendMessage(message);
    }

    /**
     * 打开云台操作弹窗
     */
    private void openPtzPopupWindow(View v) {
        closePtzPopupWindow();
        ViewGroup contentView = null;


        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = (ViewGroup) layoutInflater.inflate(R.layout.layout_new_ptz, null, true);

        ImageButton ptzColseBtn = (ImageButton) contentView.findViewById(R.id.ptz_close_btn);
        ptzColseBtn.setOnClickListener(mOnPopWndClickListener);
        ArrayList<View> viewList = new ArrayList<View>();
        ViewPager viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
        View view1 = LayoutInflater.from(this).inflate(R.layout.layout_first, null);
        mPtzControlLy = (LinearLayout) view1.findViewById(R.id.ptz_control_ly);
        ImageButton btnPlus = (ImageButton) view1.findViewById(R.id.ptz_btn_add);
        ImageButton btnLow = (ImageButton) view1.findViewById(R.id.ptz_btn_sub);

        switchButton = (SwitchButton) (view1.findViewById(R.id.switch_button));
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    Toast.makeText(mContext, "移动方向设为：反向", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnPlus.setVisibility(View.VISIBLE);
        btnLow.setVisibility(View.VISIBLE);
        // Zoom buttons use the activity's onTouch; the four direction buttons use
        // mOnTouchListener.
        btnPlus.setOnTouchListener(this);
        btnLow.setOnTouchListener(this);

        ImageButton btnTop = (ImageButton) view1.findViewById(R.id.ptz_top_btn);
        btnTop.setOnTouchListener(mOnTouchListener);

        ImageButton btnBottom = (ImageButton) view1.findViewById(R.id.ptz_bottom_btn);
        btnBottom.setOnTouchListener(mOnTouchListener);

        ImageButton btnLeft = (ImageButton) view1.findViewById(R.id.ptz_left_btn);
        btnLeft.setOnTouchListener(mOnTouchListener);

        ImageButton btnRight = (ImageButton) view1.findViewById(R.id.ptz_right_btn);
        btnRight.setOnTouchListener(mOnTouchListener);

        viewList.add(view1);
        VPAdapter vpAdapter = new VPAdapter(viewList);
        viewPager.setAdapter(vpAdapter);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Popup height is the screen height minus 300 dp; on a 2160 px screen at density 3 that is
        // 2160 - 900 = 1260 px.
        int height = dm.heightPixels - DpUtil.dp2px(mContext, 300.0f);
        L.e(TAG, "height==" + height);
        mPtzPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height,
                true);
        // An empty background drawable, which PopupWindow needs on older platform versions to
        // close on an outside touch.
        mPtzPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPtzPopupWindow.setAnimationStyle(R.style.popwindowUpAnim);
        mPtzPopupWindow.setFocusable(true);
        mPtzPopupWindow.setOutsideTouchable(true);
        mPtzPopupWindow.showAsDropDown(v);

        mPtzPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Clearing the field first makes the following close call do nothing, so the
                // window is not dismissed a second time from its own dismiss callback.
                mPtzPopupWindow = null;
                closePtzPopupWindow();
            }
        });

        mPtzPopupWindow.update();
    }

    /**
     * 云台操作
     *
     * @param cmd 操作命令
     */
    public void ptzOption(int cmd) {
        if (null == player) {
            return;
        } else {
            GlnkDataSource dataSource = (GlnkDataSource) player.getDataSource();
            int re = dataSource.getGlnkChannel().sendPTZCmd(cmd, 4);
            L.e(TAG, "re==" + re);
        }

    }

    /**
     * 关闭云台操作弹窗
     */
    private void closePtzPopupWindow() {
        if (null != mPtzPopupWindow) {
            dismissPopWindow(mPtzPopupWindow);
            mPtzPopupWindow = null;
            mPtzControlLy = null;
        }
    }

    /**
     * 弹窗消失
     *
     * @param window
     */
    private void dismissPopWindow(PopupWindow window) {
        // Skips dismissing while the activity is finishing, and ignores any exception from
        // dismiss.
        if (null != window && !isFinishing()) {
            try {
                window.dismiss();
            } catch (Exception e) {
            }
        }
    }

    private Button ptzbtn;

    /**
     * 设置高清流畅按钮文字
     */
    private void setVideoModeBackground() {
        if (playModel == 1) {
            fast.setText(R.string.quality_flunet);
        } else if (playModel == 0) {
            fast.setText(R.string.quality_hd);
        }

    }

    /**
     * 连接设备
     */
    private void connectTo() {
        if (null != vodChannel) {
            vodChannel.stop();
            vodChannel.release();
        }

        vodSource = new MyGlnkVodSearchDataSource();
        vodChannel = new GlnkChannel(vodSource);
        vodChannel.setTimeout(60000);
        vodChannel.setMetaData(devid, login, pwd, channelNum, 2, 2);
        vodChannel.start();
    }

    /**
     * Listener of the search channel. The connection, authorization, disconnect, version and
     * search-result callbacks forward their data to handler; the remaining callbacks only log.
     */
    class MyGlnkVodSearchDataSource extends DataSourceListener2 {

        @Override
        public void onConnecting() {
            super.onConnecting();
            L.e(TAG, "Search onConnecting");
            handler.sendEmptyMessage(16);
        }

        @Override
        public void onConnected(int arg0, String arg1, int arg2) {
            L.e(TAG, "Search onConnected");
            Message m = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("mode", arg0);
            bundle.putString("ip", arg1);
            bundle.putInt("port", arg2);
            m.setData(bundle);
            m.what = 17;
            handler.sendMessage(m);
        }

        @Override
        public void onAuthorized(int arg0) {
            L.e(TAG, "Search onAuthorized");
            Message m = new Message();
            m.arg1 = arg0;
            // Sent as 50, not 18, so the search authorization leads to the search instead of
            // changing the live play icon.
            m.what = 50;
            handler.sendMessage(m);
        }

        @Override
        protected void onDevRecVersion(int nVersion, int nReverse) {
            super.onDevRecVersion(nVersion, nReverse);
            L.e(TAG, "onDevRecVersion() version==" + nVersion);
            vodVersion = nVersion;
            L.e(TAG, "Search onDevRecVersion() nVersion==" + nVersion + " nReverse==" + nReverse);
            handler.removeMessages(SEARCH);
            if (nVersion == 1) {
                Toast.makeText(GlnkPlayActivity.this, "当前为新录像版本", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(GlnkPlayActivity.this, "当前为旧录像版本", Toast.LENGTH_SHORT).show();
            }
            handler.sendEmptyMessage(SEARCH);
        }

        @Override
        public void onDisconnected(int arg0) {
            L.e(TAG, "Search onDisconnected() errcode==" + arg0);
            Message m = new Message();
            m.arg1 = arg0;
            m.what = 20;
            handler.sendMessage(m);
        }

        @Override
        public void onRemoteFileSearchItem(String arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6,
                                           int arg7, int arg8, int arg9,
                                           int arg10, int arg11, int arg12, int arg13, int arg14, int arg15) {
            Log.e(TAG, "Search onRemoteFileSearchItem");
            String str = String
                    .format("onRemoteFileSearchItem, fileName: %s, recordType:%x, startTime:%d-%d-%d %d:%d:%d.%d, endTime:%d-%d-%d %d:%d:%d.%d",
                            arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13,
                            arg14, arg15);
            Log.e(TAG, str);
        }

        @Override
        protected void onRemoteFileSearchItem2(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5, int arg6, int arg7,
                                               int arg8, int arg9, int arg10,
                                               int arg11, int arg12, int arg13, int arg14) {
            Log.e(TAG, "Search onRemoteFileSearchItem2");
            String str = String
                    .format("onRemoteFileSearchItem2, recordType:%d, startTime:%d-%d-%d %d:%d:%d.%d, endTime:%d-%d-%d %d:%d:%d.%d",
                            arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12, arg13,
                            arg14);
            Log.e(TAG, str);
            // Start date and time come from arg1 to arg6 and end from arg8 to arg13; arg7 and
            // arg14, the millisecond fields in the log format, are left out.
            PlayBackTime playBackTime = new PlayBackTime(arg1, arg2, arg3, arg4, arg5, arg6, arg8, arg9, arg10, arg11,
                    arg12, arg13);
            // Carries fileCount as it stands when the item arrives, together with the record type
            // and the time range.
            Message message = handler.obtainMessage(45, fileCount, arg0, playBackTime);
            handler.sendMessage(message);
        }

        @Override
        public void onRemoteFileSearchResp(int arg0, int arg1) {
            Log.e(TAG, "Search onRemoteFileSearchResp");
            Log.e(TAG, "result==" + arg0);
            Log.e(TAG, "count==" + arg1);
        }

        @Override
        protected void onRemoteFileSearchResp2(int result, int count) {
            super.onRemoteFileSearchResp2(result, count);
            Log.e(TAG, "Search onRemoteFileSearchResp2");
            Log.e(TAG, "result==" + result);
            Log.e(TAG, "count==" + count);

            Message message = new Message();
            message.arg1 = result;
            message.arg2 = count;
            message.what = 46;
            handler.sendMessage(message);
        }

        @Override
        public void onIOCtrl(int arg0, byte[] arg1) {
            super.onIOCtrl(arg0, arg1);
            Log.e(TAG, "Search onIOCtrl type==" + arg0);
        }

        @Override
        public void onIOCtrlByManu(byte[] arg0) {
            Log.e(TAG, "Search onIOCtrlByManu");
        }

        @Override
        public void onRemoteFileResp(int arg0, int arg1, int arg2) {
            super.onRemoteFileResp(arg0, arg1, arg2);
            Log.e(TAG, "Search onRemoteFileResp");

        }

        @Override
        public void onRemoteFileResp2(int arg0, int arg1, int arg2) {
            super.onRemoteFileResp2(arg0, arg1, arg2);
            Log.e(TAG, "Search onRemoteFileResp2");
        }


        @Override
        public void onEndOfFileCtrl(int arg0) {
            super.onEndOfFileCtrl(arg0);
            Log.e(TAG, "Search onEndOfFileCtrl");
        }

        @Override
        public void onRemoteFileCtrlResp(int arg0, int arg1) {
            super.onRemoteFileCtrlResp(arg0, arg1);
            Log.e(TAG, "Search onRemoteFileCtrlResp");
        }

        @Override
        protected void onRemoteFileCtrlResp2(int arg0, int arg1) {
            super.onRemoteFileCtrlResp2(arg0, arg1);
            Log.e(TAG, "onRemoteFileCtrlResp2");
        }

        @Override
        public void onPermision(int arg0) {
            Log.e(TAG, "Search onPermision arg0==" + arg0);
        }

    }


    /**
     * 事件列表请求回调
     */
    class Event extends AbStringHttpResponseListener {

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(int statusCode, String content) {
            L.e(TAG, "statusCode==" + statusCode);
            L.e(TAG, "content==" + content);
            try {
                JSONObject jsonObject = new JSONObject(content);
                boolean status = jsonObject.getBoolean("status");
                if (status) {
                    Event_parser parser = new Event_parser();
                    EventBean entity = (EventBean) parser.parse(content);
                    if (entity != null) {
                        EventManager.getInstance().setEvents(entity.getResult());
                        EventManager.getInstance().setExist(true);
                        int count = EventManager.getInstance().getEvents().size();
                        event = new String[count];
                        eventid = new int[count];
                        for (int i = 0; i < count; i++) {
                            event[i] = EventManager.getInstance().getEvents().get(i).getItemName();
                            eventid[i] = EventManager.getInstance().getEvents().get(i).getItemId();
                        }
                        if (type == 0)
                            captrueNew();
                        else recordNew();
                    }
                } else {
                    String err = jsonObject.getString("result");
                    ToastUtil.toastS(GlnkPlayActivity.this, err);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.toastS(GlnkPlayActivity.this, "获取事件列表失败");
            }

        }

        @Override
        public void onFailure(int statusCode, String content, Throwable error) {

        }

    }

}
