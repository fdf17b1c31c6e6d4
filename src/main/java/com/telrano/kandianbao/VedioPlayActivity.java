/*
 * Reads the file path from the "bundle" extra, shows the file's name as the title and starts
 * playing it at once. Playback runs in a VideoView with the standard media controls, and the back
 * image finishes the screen.
 */
package com.telrano.kandianbao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays one local recording. Local_Activity and activity/FileActivity start it with the extra
 * "bundle" holding the file's "path" (and "index", "time", "filepaths", which playing one file
 * does not need).
 */
public class VedioPlayActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private TextView title;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vedioplay_activity);
        back = (ImageView) findViewById(R.id.iv_back_vedioplay);
        title = (TextView) findViewById(R.id.tv_title_vedioplay);
        videoView = (VideoView) findViewById(R.id.videoview_vedioplay);
        back.setOnClickListener(this);

        // The caller must supply the bundle and its "path"; nothing here checks for them.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String path = bundle.getString("path");
        title.setText(new File(path).getName());
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(path);
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back_vedioplay) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused on leaving the screen, and no code restarts it on return, so the user
        // resumes it with the controls.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Stopping playback releases the player before the screen goes.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
