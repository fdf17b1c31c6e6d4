/*
 * Fills a given RelativeLayout with an AView and drives a GlnkPlayer that streams a device's
 * recording from the cloud. Callers set the device and the GlnkCloud before play(). play() builds
 * an AViewRenderer and, when a cloud handle exists, a QiniuCloudDataSource filled from the device
 * metadata, then starts the player. changeLayout sizes the container to full screen width and to
 * full or half screen height by orientation. A relayout and a video size change both refit the
 * renderer matrix through initMatrix, and stop releases the player so that play can run again.
 */
package com.sydefen.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sydefen.bean.BaseDevice;

import glnk.cloud.GlnkCloud;
import glnk.media.AView;
import glnk.media.AViewRenderer;
import glnk.media.GlnkDataSource;
import glnk.media.GlnkPlayer;
import glnk.media.QiniuCloudDataSource;
import glnk.media.VideoRenderer;

public class VideoWindow {
	private final String TAG = this.getClass().getSimpleName();
	
	private GlnkCloud gCloud;
	private GlnkPlayer player = null;
	private Rect rect = new Rect();
	private RelativeLayout videowindow = null;
	private AView mVideoView = null;
	protected int videoWidth = 0;
	protected int videoHeight = 0;
	/**
	 * Set to 1 in landscape, so the video uses the full screen height, and to 2 in portrait, so it
	 * uses half.
	 */
	private int heightDivisor = 2;
	private int screenWidth;
	private int screenHeight;
	private Context mContext;
	private boolean isPlaying;
	private BaseDevice dev;
	private UpdateStatusListener mUpdateStatusListener;
	
	public VideoWindow(Context context, RelativeLayout videowindow) {
		this.videowindow = videowindow;
		mContext = context;
		mVideoView = new AView(this.mContext);
		mVideoView.setBackgroundColor(Color.BLACK);
		RelativeLayout.LayoutParams LayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LayoutParams.leftMargin = 0;
		LayoutParams.topMargin = 0;
		this.videowindow.addView(mVideoView, LayoutParams);
	}

	public void changeLayout(Configuration newConfig) {
		// The values 2 and 1 are Configuration.ORIENTATION_LANDSCAPE and ORIENTATION_PORTRAIT;
		// other values keep the current divisor.
		if (newConfig.orientation == 2) {
			heightDivisor = 1;
		} else if (newConfig.orientation == 1) {
			heightDivisor = 2;
		}

		initVideoWindowLayout();
	}
	
	private void initVideoWindowLayout() {
		DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
		rect.left = 0;
		rect.top = 0;
		rect.right = screenWidth;
		// A 1080x1920 portrait screen gives a rect of 1080 by 960.
		rect.bottom = screenHeight / heightDivisor;
		setVideowindowLayoutParams(rect);
	}
	
	private void setVideowindowLayoutParams(Rect re) {
		android.view.ViewGroup.LayoutParams LayoutParams = videowindow.getLayoutParams();
		// rect.right and rect.bottom serve as width and height because left and top are always
		// zero.
		LayoutParams.width = re.right;
		LayoutParams.height = re.bottom;
		videowindow.setLayoutParams(LayoutParams);
		videoviewLocateTo(re.right, re.bottom);
	}

	private void videoviewLocateTo(int w, int h) {
		RelativeLayout.LayoutParams LayoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
		LayoutParams.leftMargin = 0;
		LayoutParams.topMargin = 0;
		LayoutParams.width = w;
		LayoutParams.height = h;
		mVideoView.setLayoutParams(LayoutParams);
		
		// The matrix is refitted here only while a player exists; before that, onVideoSizeChanged
		// applies it.
		if(player != null){
			initMatrix(((AViewRenderer) player.getDisplay()).getMatrix());
		}
	}
	
	/**
	 * Stores the source size that initMatrix uses; both values stay zero until the first size
	 * change.
	 */
	public void winSizeReset(int videoWidth, int videoHeight) {
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
	}

	// Scales the video to fit the window rect, keeping its aspect ratio, and centers it.
	private void initMatrix(Matrix m) {
		m.reset();
		float scaleH, scaleV;
		int wWidth = rect.right;
		int wHeight = rect.bottom;
		// With a 640x360 video in a 1080x960 window, 1080/640 < 960/360 picks the else branch: scale
		// 1.6875, scaled height 607.5, vertical offset 176.25.
		if (videoWidth <= wWidth && videoHeight <= wHeight) {
			// The long products compare the window and video aspect ratios without division or int
			// overflow. True means the window is relatively wider, so height limits the scale and
			// the picture is centered horizontally.
			if ((long) wWidth * videoHeight > (long) wHeight * videoWidth) {
				scaleV = wHeight / (videoHeight * 1.0f);
				m.postScale(scaleV, scaleV);
				m.postTranslate((wWidth - videoWidth * scaleV) / 2.0f, 0);
			} else {
				scaleH = wWidth / (videoWidth * 1.0f);
				m.postScale(scaleH, scaleH);
				m.postTranslate(0, (wHeight - videoHeight * scaleH) / 2.0f);
			}
		} else {
			if ((long) wWidth * videoHeight <= (long) wHeight * videoWidth) {
				scaleH = wWidth / (videoWidth * 1.0f);
				m.postScale(scaleH, scaleH);
				m.postTranslate(0, (wHeight - videoHeight * scaleH) / 2.0f);
			} else {
				scaleV = wHeight / (videoHeight * 1.0f);
				m.postScale(scaleV, scaleV);
				m.postTranslate((wWidth - videoWidth * scaleV) / 2.0f, 0);
			}
		}
	}

	public boolean play() {
    	// Returns false when there is no device or a player already exists, so stop must come
    	// before a restart.
    	if(dev == null || player != null){
    		return false;
    	}
    	
        VideoRenderer renderer = new AViewRenderer(mContext, mVideoView);
        renderer.setOnVideoSizeChangedListener(new VideoRenderer.OnVideoSizeChangedListener() {
			
			@Override
			public void onVideoSizeChanged(VideoRenderer renderer, int w, int h) {
				winSizeReset(w, h);
				initMatrix(((AViewRenderer) renderer).getMatrix());
				if(mUpdateStatusListener != null){
					mUpdateStatusListener.update();
				}
			}
		});
        
        // Without gCloud, no player is created, yet the method still returns true and isPlaying
        // stays false.
        if(gCloud != null){
        	QiniuCloudDataSource cloudSource = new QiniuCloudDataSource(gCloud);
        	cloudSource.setMetaData(dev.getGid(), dev.getFileName(), dev.getFileHash(), 0);
        	cloudSource.setQiniuCloudDataSourceListener(new QiniuCloudDataSource.QiniuCloudDataSourceListener() {

				@Override
				public void onEnds(QiniuCloudDataSource dataSrc,int code) {
				}
			});

        	// The player is prepared before it gets its source and renderer, and it is started
        	// last.
        	player = new GlnkPlayer();
    		player.prepare();
    		player.setDataSource(cloudSource);
    		player.setDisplay(renderer);
    		player.start();

    		isPlaying = true;
        }
        
        return true;
    }
	
	public void stop(){
		if(player != null){
			// Nulling player lets play() build a fresh one and makes getFrame return null.
			isPlaying = false;
			player.stop();
			player.release();
			player = null;
		}
	}
	
	public GlnkDataSource getDataSource(){
		// Needs a live player, because player is null before play and after stop.
		return (GlnkDataSource) player.getDataSource();
	}
	
	public Bitmap getFrame(){
		if(player != null){
			return player.getDisplay().getFrame();
		}else{
			return null;
		}
	}

	public void setOnClickListener(View.OnClickListener listener) {
		// A null listener is ignored, and any earlier listener stays attached.
		if (listener != null) {
			mVideoView.setOnClickListener(listener);
		}
	}

	public boolean isPlaying() {
		return isPlaying;
	}
	
	/**
	 * Changes only the flag and leaves the player untouched.
	 */
	public void setIsPlaying(boolean isPlaying){
		this.isPlaying = isPlaying;
	}
	
	public void setDevice(BaseDevice dev){
		this.dev = dev;
	}
	
	public void setGClound(GlnkCloud gCloud){
		this.gCloud = gCloud;
	}
	
	public static interface UpdateStatusListener{
		public void update();
	}
	
	public void setUpdateStatusListener(UpdateStatusListener listener){
		mUpdateStatusListener = listener;
	}
}
