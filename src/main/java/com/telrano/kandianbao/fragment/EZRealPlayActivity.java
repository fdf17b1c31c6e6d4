/*
 * onCreate reads the extras, wires the buttons and the PTZ touch listener, and hooks the surface
 * callback. It then builds the camera buttons and the title and starts playback. Only one EZPlayer
 * is held at a time. startPlay creates it for the current deviceSerial and cameraNo, and stopPlay
 * ends any recording, stops and releases the player and clears it. Switching cameras is therefore
 * stop, change the fields, start. The SDK reports results through handler; a success writes a
 * history row. The surface callbacks attach and detach the player's surface, and the surface may
 * appear before or after the player exists.
 */
package com.telrano.kandianbao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrano.kandianbao.R;
import com.telrano.kandianbao.ShopScoreActivity;
import com.telrano.kandianbao.bejson.JsonBean;
import com.telrano.kandianbao.db.History;
import com.telrano.kandianbao.singleton.Login_singleton;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import io.realm.Realm;

/**
 * Live view of an EZVIZ cloud camera through the com.videogo SDK: play and stop, sound,
 * snapshot (PNG) and recording (MP4) under the user's pictures folder, pan/tilt/zoom while a
 * button is held, and a switch between the shop's EZVIZ cameras. Each camera that starts playing
 * is kept as a viewing-history row (db.History) with a small picture, which Shop_History lists.
 * Started by ShakeActivity and Shop_History with DeviceSerial, CameraNo, name, shopname, shopid
 * and (ShakeActivity) validateCode and Ipcs, the shop's cameras. With keeper and tel (sent by
 * ChildAdapter to EZPlayActivity) a score button opens the shop's score sheet.
 */
public class EZRealPlayActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {

    /**
     * Compared with Ipcs device_type; only cameras of this type get a switch button.
     */
    private static final String DEVICE_TYPE_EZVIZ = "2";
    /**
     * The same speed is sent with every PTZ start and stop.
     */
    private static final int PTZ_SPEED = 1;

    private String deviceSerial;
    /**
     * The camera number on the device; 1 when the CameraNo extra is missing.
     */
    private int cameraNo;
    private String name;
    private String validateCode;
    private String shopname;
    /**
     * Kept as text; onCreate reads the extra with get, so a number or a string both work, and "0"
     * stands in when it is missing.
     */
    private String shopid;
    private String keeper;
    private String tel;
    /**
     * The shop's cameras from the Ipcs extra; null when the caller sent none, and then no switch
     * buttons appear.
     */
    private List<JsonBean.Result.Shopipcs.Shops.Ipcs> ipcs;

    /**
     * Null whenever nothing is playing; startPlay creates it only when it is null.
     */
    private EZPlayer player;
    private SurfaceHolder surfaceHolder;
    /**
     * True between a successful startLocalRecordWithFile and stopLocalRecord; stopPlay checks it
     * to end the recording before the player goes.
     */
    private boolean recording;

    private TextView title;
    private TextView status;
    private Button playButton;
    private Button soundButton;
    private Button recordButton;
    private LinearLayout cameras;

    /**
     * Created while the activity is built on the main thread, so SDK messages are handled there
     * and may touch views.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS) {
                status.setText(R.string.ez_playing);
                playButton.setText(R.string.ez_stop);
                // Each successful start writes one row, including a restart of the same camera
                // after Stop and Play.
                keepHistory();
            } else if (msg.what == EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL) {
                status.setText(R.string.ez_play_failed);
                // After a failure the player is kept, so the next Play tap retries on the same
                // player.
                playButton.setText(R.string.ez_play);
            }
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ez_realplay);

        Intent intent = getIntent();
        deviceSerial = intent.getStringExtra("DeviceSerial");
        cameraNo = intent.getIntExtra("CameraNo", 1);
        name = intent.getStringExtra("name");
        validateCode = intent.getStringExtra("validateCode");
        shopname = intent.getStringExtra("shopname");
        // get() instead of getStringExtra, because getStringExtra gives null when shopid was put
        // as a number.
        Object id = intent.getExtras() == null ? null : intent.getExtras().get("shopid");
        shopid = id == null ? "0" : String.valueOf(id);
        keeper = intent.getStringExtra("keeper");
        tel = intent.getStringExtra("tel");
        // Unchecked cast; the Serializable list read back is treated as a list of Ipcs.
        ipcs = (List<JsonBean.Result.Shopipcs.Shops.Ipcs>) intent.getSerializableExtra("Ipcs");

        ((ImageView) findViewById(R.id.ez_back)).setOnClickListener(this);
        title = (TextView) findViewById(R.id.ez_title);
        status = (TextView) findViewById(R.id.ez_status);
        playButton = (Button) findViewById(R.id.ez_play);
        soundButton = (Button) findViewById(R.id.ez_sound);
        recordButton = (Button) findViewById(R.id.ez_record);
        cameras = (LinearLayout) findViewById(R.id.ez_cameras);
        playButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        findViewById(R.id.ez_capture).setOnClickListener(this);

        TextView score = (TextView) findViewById(R.id.ez_score);
        // The score button shows when either keeper or tel came in the extras.
        if (keeper != null || tel != null) {
            score.setVisibility(View.VISIBLE);
            score.setOnClickListener(this);
        } else {
            score.setVisibility(View.GONE);
        }

        // One listener serves all six buttons; commandOf turns the pressed view's id into the PTZ
        // command.
        PtzTouch ptzTouch = new PtzTouch();
        findViewById(R.id.ez_ptz_up).setOnTouchListener(ptzTouch);
        findViewById(R.id.ez_ptz_down).setOnTouchListener(ptzTouch);
        findViewById(R.id.ez_ptz_left).setOnTouchListener(ptzTouch);
        findViewById(R.id.ez_ptz_right).setOnTouchListener(ptzTouch);
        findViewById(R.id.ez_zoom_in).setOnTouchListener(ptzTouch);
        findViewById(R.id.ez_zoom_out).setOnTouchListener(ptzTouch);

        SurfaceView surface = (SurfaceView) findViewById(R.id.ez_surface);
        surfaceHolder = surface.getHolder();
        // The surface may not exist yet; surfaceCreated hands it to the player when it appears.
        surfaceHolder.addCallback(this);

        // The views are found before this point because startPlay writes to status and the buttons
        // refer to the views.
        showCameras();
        showTitle();
        startPlay();
    }

    private void showTitle() {
        // E.g. shopname "Main St" and name "Door" give "Main St - Door"; with an empty shopname
        // the title is just "Door".
        title.setText(TextUtils.isEmpty(shopname) ? name : shopname + " - " + name);
    }

    /** One button per EZVIZ camera of the shop; the one playing is disabled. */
    private void showCameras() {
        // Rebuilt on every switch so the disabled button follows the camera now playing.
        cameras.removeAllViews();
        if (ipcs == null) {
            return;
        }
        for (final JsonBean.Result.Shopipcs.Shops.Ipcs ipc : ipcs) {
            // Cameras of other types, such as "1", are skipped because this screen plays only
            // through the EZVIZ SDK.
            if (!DEVICE_TYPE_EZVIZ.equals(ipc.getDevice_type())) {
                continue;
            }
            Button button = new Button(this);
            button.setText(ipc.getName());
            // The camera already playing is disabled, so tapping it cannot restart the same
            // stream.
            button.setEnabled(!(ipc.getDevice_id().equals(deviceSerial) && ipc.getChannel() == cameraNo));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stopping first releases the old player and sets it to null; startPlay then
                    // builds a new player for the new fields.
                    stopPlay();
                    deviceSerial = ipc.getDevice_id();
                    cameraNo = ipc.getChannel();
                    name = ipc.getName();
                    // The list's verify code replaces the one from the extras for the new camera.
                    validateCode = ipc.getVerifyCode();
                    showCameras();
                    showTitle();
                    startPlay();
                }
            });
            cameras.addView(button);
        }
    }

    private void startPlay() {
        if (player == null) {
            player = EZOpenSDK.getInstance().createPlayer(deviceSerial, cameraNo);
            player.setHandler(handler);
            player.setPlayVerifyCode(validateCode);
            // Without a surface yet, surfaceCreated attaches it once the surface exists.
            if (surfaceHolder != null) {
                player.setSurfaceHold(surfaceHolder);
            }
        }
        status.setText(R.string.ez_connecting);
        // Returns before the stream is up; success or failure comes later through handler.
        player.startRealPlay();
    }

    private void stopPlay() {
        if (player != null) {
            // The recording ends while the player is still alive, before it is stopped and
            // released.
            if (recording) {
                toggleRecord();
            }
            player.stopRealPlay();
            // Released after stopping and then cleared, so the next startPlay makes a fresh player
            // for the current camera.
            EZOpenSDK.getInstance().releasePlayer(player);
            player = null;
        }
        status.setText(R.string.ez_stopped);
        playButton.setText(R.string.ez_play);
        // The sound label goes back to "sound on" because the released player's sound state no
        // longer applies.
        soundButton.setText(R.string.ez_sound_on);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ez_back) {
            finish();
        } else if (id == R.id.ez_play) {
            // The button toggles on isPlaying; while the player exists but is not playing, a tap
            // calls startPlay on the same player.
            if (player != null && player.isPlaying()) {
                stopPlay();
            } else {
                startPlay();
            }
        } else if (id == R.id.ez_sound) {
            // With no player, the sound button does nothing.
            if (player == null) {
                return;
            }
            if (player.isSoundOn()) {
                player.closeSound();
                soundButton.setText(R.string.ez_sound_on);
            } else {
                player.openSound();
                soundButton.setText(R.string.ez_sound_off);
            }
        } else if (id == R.id.ez_capture) {
            capture();
        } else if (id == R.id.ez_record) {
            toggleRecord();
        } else if (id == R.id.ez_score) {
            Intent i = new Intent(this, ShopScoreActivity.class);
            i.putExtra("shopname", shopname);
            i.putExtra("shopid", shopid);
            i.putExtra("keeper", keeper);
            i.putExtra("tel", tel);
            // submitFlag "1" is passed to the score screen with the shop and keeper details.
            i.putExtra("submitFlag", "1");
            startActivity(i);
        }
    }

    /** The user's folder of snapshots and recordings: Pictures/kdb/<username>/. */
    private File userFolder() {
        // Needs a logged-in user in Login_singleton; the folder name is taken from the username.
        String user = Login_singleton.getInfo().getEntity().getUsername();
        // E.g. user "ann" gives the folder Pictures/kdb/ann under external storage.
        return new File(Environment.getExternalStorageDirectory(), "Pictures/kdb/" + user);
    }

    private void capture() {
        // With no player or no frame nothing is written and the failure toast shows.
        Bitmap frame = player == null ? null : player.capturePicture();
        // A millisecond timestamp in the name keeps each snapshot in its own file.
        File file = new File(userFolder(), "abd_kdb_png_" + System.currentTimeMillis() + ".png");
        if (frame != null && savePng(frame, file)) {
            Toast.makeText(this, R.string.capture_success, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.capture_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private void toggleRecord() {
        if (player == null) {
            return;
        }
        // Acts as a toggle; stopping always shows the complete toast.
        if (recording) {
            player.stopLocalRecord();
            recording = false;
            recordButton.setText(R.string.ez_record);
            Toast.makeText(this, R.string.record_complete, Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(userFolder(), "abd_kdb_video_" + System.currentTimeMillis() + ".mp4");
            // On a false return recording stays false and the button keeps its start label.
            if (player.startLocalRecordWithFile(file.getPath())) {
                recording = true;
                recordButton.setText(R.string.ez_record_stop);
            } else {
                Toast.makeText(this, R.string.ez_record_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Creates the parent folders first; if that fails, opening the stream throws IOException and
     * the method returns false.
     */
    private static boolean savePng(Bitmap bitmap, File file) {
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        // try-with-resources closes the stream on every path; the quality of 100 is ignored for
        // lossless PNG.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Keeps the camera now playing as a viewing-history row, with a picture of it. */
    private void keepHistory() {
        // One timestamp serves both the id and time, so they match.
        long now = System.currentTimeMillis();
        String image = null;
        Bitmap frame = player == null ? null : player.capturePicture();
        if (frame != null) {
            // One picture file per camera, overwritten on each view, so every history row of that
            // camera shows the latest picture.
            File file = new File(getFilesDir(), "history/" + deviceSerial + "_" + cameraNo + ".png");
            if (savePng(frame, file)) {
                image = file.getPath();
            }
        }
        final History history = new History();
        // E.g. serial "D1", camera 2 and time 5000 give the id "D1_2_5000".
        history.setId(deviceSerial + "_" + cameraNo + "_" + now);
        history.setShopname(shopname);
        history.setDevice(deviceSerial);
        history.setCamera(String.valueOf(cameraNo));
        history.setTime(now);
        history.setIpcname(name);
        history.setImageurl(image);
        // Opened and closed around one write; executeTransaction commits, or cancels if execute
        // throws.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm r) {
                // copyToRealm stores a managed copy; the History object built above stays
                // unmanaged.
                r.copyToRealm(history);
            }
        });
        realm.close();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that a player created later receives the holder in startPlay.
        surfaceHolder = holder;
        if (player != null) {
            player.setSurfaceHold(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detached so the player stops drawing into a surface that is going away.
        if (player != null) {
            player.setSurfaceHold(null);
        }
        surfaceHolder = null;
    }

    @Override
    protected void onDestroy() {
        // As the activity ends this stops any recording and releases the player.
        stopPlay();
        super.onDestroy();
    }

    /** Holding a PTZ button moves or zooms the camera; letting go stops it. */
    private class PtzTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            EZConstants.EZPTZAction action;
            // The masked action ignores pointer-index bits, so a press is still seen as DOWN.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    action = EZConstants.EZPTZAction.EZPTZActionSTART;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    action = EZConstants.EZPTZAction.EZPTZActionSTOP;
                    break;
                default:
                    // Moves and other actions are ignored, so a hold sends one START and its
                    // release one STOP.
                    return false;
            }
            ptz(commandOf(v.getId()), action);
            // Returning false lets the button's own touch handling run as well, such as its
            // pressed state.
            return false;
        }
    }

    /**
     * Any id other than the five checked, ez_zoom_out included, gives ZoomOut.
     */
    static EZConstants.EZPTZCommand commandOf(int viewId) {
        if (viewId == R.id.ez_ptz_up) {
            return EZConstants.EZPTZCommand.EZPTZCommandUp;
        } else if (viewId == R.id.ez_ptz_down) {
            return EZConstants.EZPTZCommand.EZPTZCommandDown;
        } else if (viewId == R.id.ez_ptz_left) {
            return EZConstants.EZPTZCommand.EZPTZCommandLeft;
        } else if (viewId == R.id.ez_ptz_right) {
            return EZConstants.EZPTZCommand.EZPTZCommandRight;
        } else if (viewId == R.id.ez_zoom_in) {
            return EZConstants.EZPTZCommand.EZPTZCommandZoomIn;
        }
        return EZConstants.EZPTZCommand.EZPTZCommandZoomOut;
    }

    private void ptz(EZConstants.EZPTZCommand command, EZConstants.EZPTZAction action) {
        try {
            EZOpenSDK.getInstance().controlPTZ(deviceSerial, cameraNo, command, action, PTZ_SPEED);
        } catch (BaseException e) {
            // Only a failed START shows a toast, so one failed hold gives one message, not two.
            if (action == EZConstants.EZPTZAction.EZPTZActionSTART) {
                Toast.makeText(this, R.string.ez_ptz_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
