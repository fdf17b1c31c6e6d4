/*
 * Shows one live or playback video stream as a ViewGroup that draws the latest decoded Bitmap and
 * overlays status text, a REC label, audio and talk icons, and optional debug text. requestSource
 * registers this view with EyeSourceMgr, which then drives it through the EyeSourceCallBack
 * methods: onUpdateData refreshes the frame and feeds recording, onUpdateState shows connection
 * messages and retries or stops on errors, and getFirstIFrame resets the retry budget. Camera
 * moves (PTZ), local digital zoom and pan, talk and audio toggles, snapshots and MP4 recording all
 * act on the current mIdent, so requestSource must run before them. stopSource ends recording,
 * talk and audio and unregisters the view, but keeps mIdent so reconnect paths can reuse it.
 */
package com.video.h264;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorberio.adapter.EyeFrameData;
import com.dorberio.adapter.OWSP_StreamType;
import com.sydefen.comm.EyeRemoteCommand;
import com.sydefen.comm.EyeSourceMgr;
import com.sydefen.comm.EyeSourceTrans;
import com.sydefen.comm.MyHttp;
import com.sydefen.comm.SourceIdent;
import com.sydefen.comm.SourceIdentNet;

import common.db.LocalDeviceDBHelper;
import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.file.FileManager;
import common.file.FileValues;
import common.mp4.H264HeaderParser;
import common.mp4.Mp4Writer;
import common.setting.EditorKey;
import common.util.Log;
import common.util.MRes;
import common.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also implements the source manager's callback interface, so the manager calls back into this
 * same instance for frames, state changes and stream info.
 */
public class EyeVideoView extends ViewGroup implements EyeSourceMgr.EyeSourceCallBack{

	private final String TAG = EyeVideoView.class.getSimpleName();
	private static final boolean DEBUG = true;
	private Context mContext;
	
	/**
	 * Remembered from the last requestSource so the reconnect paths (rePlay, restartSource,
	 * channel switch, error retry) can issue the same request again.
	 */
	private int streamMode,dataType;
	private byte channelGroup[];
	/**
	 * Current source identity, set in requestSource; stopSource leaves it in place, and the error
	 * path restores it around stopSource(true).
	 */
	public SourceIdent	 	mIdent  = null;
	/**
	 * Snapshot of the ident taken when a version error arrives; rePlay builds its request from it,
	 * so one of those error paths must have set it first.
	 */
	public SourceIdent	 	mIdentCopy  = null;
	/**
	 * Gates nearly every public action, the title text and onDraw.
	 */
	public boolean 			mRunning = false;
	/**
	 * True from a PTZ start until the matching stop; the stop methods only send Stop while it is
	 * set, so each start gets one stop.
	 */
	public boolean 			mRemoteStart = false;

	private boolean isAudio;
	private boolean isTalk; 
	
	/**
	 * True draws the frame letterboxed with its aspect ratio kept; false stretches it over the
	 * whole view minus a 1-pixel border.
	 */
	private boolean isOriginal=true;    
	private boolean mIsLandscape=false;
	
	/**
	 * Pan offsets in bitmap pixels, summed by changeImage(float,float) and clamped in onDraw to
	 * what the current zoom allows.
	 */
	private float xChange; 
	private float yChange;
	
	
	/**
	 * Protocol version passed to the source manager; it starts at 1 and is switched to 2 or 1 by
	 * version error codes, and the add/stop channel-stream requests only act at 1.
	 */
	private int Version = 1;
	/**
	 * Reconnect budget; getFirstIFrame sets it to 3, only error 32 decrements it, and a retry is
	 * allowed while it is still >= 0.
	 */
	private int MaxConnRetry = 0;
	
	/**
	 * Last mode sent by sendVideoMode; it is 6 when the local database holds 0 for the device.
	 */
	private int videoMode;
	
	/**
	 * Digital zoom step from 0 to 50; onDraw grows the target rect by its square on every side.
	 */
	private int BitmapMagn;
	private TextView debugText;
	private EyeRemoteCommand PTZCommand;
	private ImageView audioView;
	private String debugString;
	private ImageView talkView;
	/**
	 * Path of the current recording; used to add and later remove its entry in
	 * GlobalUtil.luxiangFile.
	 */
	private String RceordfilePath = "";
	private Bitmap mBitmap 				= null;
	/**
	 * Letterboxed frame size computed by the last onDraw and returned by getVideoWidthAtScreen and
	 * getVideoHeightAtScreen.
	 */
	private float mTargetWidth				= 0;
	private float mTargetHeight				= 0;
	private int group 	= 0;
	/**
	 * When true, version-error recovery calls listener.reAllPlay instead of reconnecting this view
	 * alone.
	 */
	private boolean allPlay;
	
	private EyeVideoCallBack listener;
	
	/**
	 * Host callbacks: onStopSource fires on a final stop (stopSource(true)), onReConnect on a
	 * restart (stopSource(false)), and the others relay talk results, saved thumbnails, the first
	 * I-frame and channel-count updates for this view's ident.
	 */
	public static interface EyeVideoCallBack {
		public void onTalkRespone(SourceIdent mIdent,boolean success);
		public void onStopSource(SourceIdent mIdent);
		public void onSaveTumbanail(SourceIdent mIdent);
		public void getFirstIFrame(SourceIdent mIdent);
		public void notifyUpChannelNum(SourceIdent mIdent);
		public void reAllPlay();
		public void onReConnect(SourceIdent mIdent);
	}
	
	private TextView 		mNoteTextView 		= null;	
	private TextView 		RecodingText 		= null;///录像中标志
	private int mIndex;
	public int getIndex() {
		return mIndex;
	}
	public void setIndex(int index) {
		this.mIndex = index;
	}
	/**
	 * Restores the channel title after a temporary message; setText cancels it first so an older
	 * pending restore can't overwrite a newer message.
	 */
	private Runnable mShowTextRunRoutine = new Runnable() {				
		@Override
		public void run() {
			setTextRun(false);
		}
	};

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Builds four overlay children (note text, REC label, audio icon, talk icon), plus debug text
	 * in debug builds; the note text may wrap to two lines here. setWillNotDraw(false) is needed
	 * because a ViewGroup skips onDraw by default.
	 */
	public EyeVideoView(Context context,AttributeSet attrs) {
		super(context,attrs);
		mContext = context;
		mIndex = 0;
		mNoteTextView = new TextView(mContext);
		mNoteTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		mNoteTextView.setSingleLine(false);
		mNoteTextView.setMaxLines(2);
		RecodingText = new TextView(mContext);
		audioView = new ImageView(mContext);
		talkView = new ImageView(mContext);
		addView(mNoteTextView);
		addView(RecodingText);
		addView(audioView);
		addView(talkView);
		
		RecodingText.setText("●REC");
		RecodingText.setTextColor(0xffff0000);
		RecodingText.setVisibility(GONE);
		
		audioView.setVisibility(GONE);
		talkView.setVisibility(GONE);
		if (GlobalUtil.DEBUG) {
			debugText = new TextView(mContext);
			debugText.setSingleLine(false);
			addView(debugText);
			debugText.setTextColor(0xffff0000);
		}
		setWillNotDraw(false);
	}

	/**
	 * Same overlays as the XML constructor, but the note text is single-line and the caller
	 * supplies the index.
	 */
	public EyeVideoView(Context context, int index) {
		super(context);
		mContext = context;
		mNoteTextView = new TextView(mContext);
		mNoteTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		mNoteTextView.setSingleLine(true);
		RecodingText = new TextView(mContext);
		audioView = new ImageView(mContext);
		talkView = new ImageView(mContext);
		addView(mNoteTextView);
		addView(RecodingText);
		addView(audioView);
		addView(talkView);
		
		RecodingText.setText("●REC");
		RecodingText.setTextColor(0xffff0000);															
		RecodingText.setVisibility(GONE);  
		
		audioView.setVisibility(GONE);
		talkView.setVisibility(GONE);
		if (GlobalUtil.DEBUG) {
			debugText = new TextView(mContext);
			debugText.setSingleLine(false);
			addView(debugText);
			debugText.setTextColor(0xffff0000);
		}
		setWillNotDraw(false);
		mIndex = index;
	}
	public void setLanscape(boolean isLandscape){
		this.mIsLandscape=isLandscape;
	}
	public void setVideoStyle(boolean original){
		isOriginal=original;
	}
	/**
	 * Left empty because the children are placed in onSizeChanged, so they only move when the view
	 * size changes.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	/**
	 * Anchors the note text at the bottom, one line high in landscape and two in portrait. For
	 * example, with h=300 and lineHeight=20 the portrait top is 300-40-4=256. The REC label sits
	 * top right, three line heights wide, and the audio and talk icons are 30x30 boxes at x=2 and
	 * x=32.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int lineHeight = mNoteTextView.getLineHeight();		
		if(mIsLandscape){
			mNoteTextView.layout(2, h - lineHeight - 4, w, h);
		}else{
			mNoteTextView.layout(2,h-lineHeight*2-4, w, h);
		}
		RecodingText.layout(w - lineHeight * 3, 1, w, h);
		audioView.layout(2, 2, 32, 32);
		talkView.layout(32, 2, 62, 32);
		if (GlobalUtil.DEBUG) {
			debugText.layout(2, 2, w, h);
		}
		// On a width change, turns on END ellipsis when the note text measured at its own text
		// size is wider than w-2, and turns it off otherwise.
		if (w != oldw) {
			Paint pFont = new Paint();
			pFont.setTextSize(mNoteTextView.getTextSize());
			if (pFont.measureText(mNoteTextView.getText().toString()) > w - 2) {
				if (mNoteTextView.getEllipsize() != TextUtils.TruncateAt
						.valueOf("END")) {
					mNoteTextView.setEllipsize(TextUtils.TruncateAt
							.valueOf("END"));
				}
			} else {
				if (mNoteTextView.getEllipsize() != null) {
					mNoteTextView.setEllipsize(null);
				}
			}
		}
	}

	@Override
	protected void finalize() {
		Log.e("", "finalize");
	}
	
	/**
	 * A negative id clears the note and debug text; textHandler receives -1 for this. Any pending
	 * title restore is cancelled.
	 */
	private void setText(int id){
		if(mNoteTextView == null) return;
		if(!isRunning())
			mNoteTextView.setText("");
		removeCallbacks(mShowTextRunRoutine);
		if(id < 0){
			mNoteTextView.setText("");
			if(GlobalUtil.DEBUG) {
				debugText.setText("");
			}
		} else {
			mNoteTextView.setText(id);
		}
	}
	
	private void setText(String string){
		if(mNoteTextView == null) return;
		if(!isRunning())
			mNoteTextView.setText("");
		removeCallbacks(mShowTextRunRoutine);
		mNoteTextView.setText(string);
	}
	
	public void setGroup(int group) {
		this.group = group;
	}
	
	public int getGroup() {
		return group;
	}
	
	public String getTextString() {
		return mNoteTextView.getText().toString();
	}
	
	/**
	 * Shows "<name>-CH<n>" for net sources while running. It needs a frame unless isShowImage is
	 * true. Anything before the first '>' is dropped, and names over 10 chars are cut:
	 * "Yard>FrontDoorCamera" becomes "FrontDoorC...-CH1".
	 */
	public void setTextRun(boolean isShowImage) {
		if(mNoteTextView == null) return;
		if(!isRunning()) return;
		if(!isShowImage && mBitmap == null) return;
		if(mIdent.isNet()){
			String name = ((SourceIdentNet)mIdent).getRecordName();
			int index = name.indexOf(">");
			if(index != -1){
				name = name.substring(index + 1);
			}
			String CH =  "-" + getCH();
			String E =  "..." + "-" + getCH();
			String newname = "";
			if(name != null) {
				if(name.length() <= 10) {
					newname += name + CH;
				}else
					newname += name.substring(0, 10) + E;
			}
			TextPaint paint = mNoteTextView.getPaint();
			float nameLen = paint.measureText(newname);
			int nWidth = getWidth();
			float elli = paint.measureText(E);
			// If the text, with 50 px of slack, is still wider than the view, it is rebuilt one
			// char at a time while its width plus 50 stays under the view width minus the width of
			// the "...-CHn" suffix, and then the suffix is added.
			if((nameLen - 50) > nWidth) {
				newname = "";
				//计算截取长度
				char[] name_array = name.toCharArray();
				for(int i = 0 ; 
						paint.measureText(newname) + 50< (nWidth-elli) && i < name_array.length ; i++) {
					newname += name_array[i];
				}
				newname += E;
			}
			mNoteTextView.setText(newname);
		}
	}
	
	/**
	 * Shows a message, then restores the title after millis; postDelayed returns false when it
	 * can't queue the runnable, and then the title is restored at once.
	 */
	private void setTextForMoment(int id,long millis){
		
		if(mNoteTextView == null) return;
		setText(id);
		if(!postDelayed(mShowTextRunRoutine, millis)) {
			mShowTextRunRoutine.run();
		}
	}
	
	private void setTextForMoment(String string,long millis){
		if(mNoteTextView == null) return;
		setText(string);
		if(!postDelayed(mShowTextRunRoutine, millis)) {
			mShowTextRunRoutine.run();
		}
	}
	
	/**
	 * Maps a PTZ command to a string resource id; commands without a case (such as Stop) give -1,
	 * which setText treats as clear.
	 */
	private int getRemoteControlText(EyeRemoteCommand cmd){
		int id = -1;
		switch (cmd) {
		case ApertureDec:
			id = MRes.id("string", "sydefen_IDS_OpticalOut");
			break;
		case ApertureInc:
			id = MRes.id("string", "sydefen_IDS_OpticalIn");
			break;
		case DirectDown:
			id = MRes.id("string", "sydefen_IDS_Down");
			break;
		case DirectLeft:
			id = MRes.id("string", "sydefen_IDS_Left");
			break;
		case DirectRight:
			id = MRes.id("string", "sydefen_IDS_Right");
			break;
		case DirectUp:
			id = MRes.id("string", "sydefen_IDS_Up");
			break;
		case FocusDec:
			id = MRes.id("string", "sydefen_IDS_FocusIn");
			break;
		case FocusInc:
			id = MRes.id("string", "sydefen_IDS_FocusOut");
			break;
		case ZoomIn:
			id = MRes.id("string", "sydefen_IDS_ZoomOut");
			break;
		case ZoomOut:
			id = MRes.id("string", "sydefen_IDS_ZoomIn");
			break;
		default:
			break;
		}
		return id;
	}
	public void setIndet(SourceIdent mIdent) {
		this.mIdent = mIdent;
	}
	public SourceIdent getIndet() {
		return mIdent;
	}	
	
	public boolean isRunning() {
		return mRunning;
	}
	
	public void setRunning(boolean running) {
		mRunning = running;
	}
	
	/**
	 * Rebuilds the request from mIdentCopy on the current channel with the current Version,
	 * reusing the saved stream mode, data type, group and listener.
	 */
	public void rePlay() {
		SourceIdentNet mIndetNet = SourceIdent.createSourceIdent((SourceIdentNet)mIdentCopy, getChannelId());
		mIndetNet.setVersion(Version);
		requestSource(mIndetNet, streamMode, dataType, true, channelGroup,Version,allPlay,listener);
	}
	
	//设置重连次数
	public void setMaxConnectNum(int num) {
		MaxConnRetry = num;
	}
	
	/**
	 * Main entry for starting a stream. A null ident is ignored. With no network (net type -1) it
	 * only posts the offline message. Otherwise it stores the parameters, ignores a repeat of the
	 * ident already running, stops the old source, registers with EyeSourceMgr and shows the
	 * connecting message.
	 */
	public void requestSource(SourceIdent	indet,int streamMode, int dataType,boolean start,byte channelGroup[],
			int version,boolean isAll,EyeVideoCallBack listener) {
		if(indet == null) {
			Log.e("requestSource", "false1");
			return;
		}
		
		if(Utils.getCurrentNetType() == -1){
			textHandler.sendEmptyMessage(MRes.id("string", "sydefen_IDS_InternetOff"));
			return;
		}
		
		this.listener = listener;
		this.streamMode = streamMode;
		this.dataType = dataType;
		this.channelGroup = channelGroup;
		// Without a group, a single-entry group holding the 1-based channel is built: channel
		// index 0 gives {1}.
		if(this.channelGroup == null) {
			this.channelGroup = new byte[1];
			this.channelGroup[0] = (byte)(indet.getChanIndex()+1);
			indet.setChannelGroupIndex(this.channelGroup);
		}
		Version = version;
		allPlay = isAll; 
		// The parameters above are already stored even when this early return is taken.
		if(isRunning()){
			if(mIdent != null && mIdent.equals(indet)) {
				Log.e("requestSource", "false2");
				return;
			}
		}
		// Switching to a different ident drops the old frame so it isn't drawn over the new
		// channel.
		if((mIdent != null) && (indet != null) &&!mIdent.equals(indet)) {
			mBitmap = null;
			this.postInvalidate();
		}
		
		Log.e("requestSource", "true");
		
		// The false argument keeps the bitmap and calls listener.onReConnect instead of
		// onStopSource.
		stopSource(false);	//先停止，后启动
				
		setRunning(start);
		mIdent = indet;
		((SourceIdentNet)mIdent).setVersion(Version);
		EyeSourceMgr.getInstance().requestSource(mIdent,this, this.streamMode, this.dataType,Version,this.channelGroup);
		onUpdateState(EyeSourceTrans.TransState.TransStateUnconn,0);
		if(GlobalUtil.DEBUG){
			debugText.setText("......");
		}
	}

	public void SetEyeSourceCallBack(EyeSourceMgr.EyeSourceCallBack callback) {
		if(mIdent == null) return;
		EyeSourceMgr.getInstance().SetEyeSourceCallBack(mIdent, callback,this);
	}
	
	/**
	 * true means a final stop: save a thumbnail, notify onStopSource, recycle the bitmap and clear
	 * the text. false only notifies onReConnect. Both reset zoom, end recording, talk and audio,
	 * then unregister from the manager.
	 */
	public void stopSource(boolean isSaveIMage) {
		if(isSaveIMage){
			//记录最后一帧图片
			saveTumbanail();
			if(listener!=null)
				listener.onStopSource(mIdent);
			if(mBitmap != null) {
				
				if(!mBitmap.isRecycled()) {
					mBitmap.recycle();
				}
				Runtime.getRuntime().gc();
			}
			mBitmap = null;
			textHandler.sendEmptyMessage(-1);
			this.postInvalidate();
		}else{
			if(listener!=null)
				listener.onReConnect(mIdent);
		}
		cleanImage();
		
		setRunning(false);
		if(isSavingVideo())
			saveVideoEnd();
		if(getTalk())
			setTalk(false);
		if(getAudio())
			setAudio(false);
		if(mIdent == null) return;
		EyeSourceMgr.getInstance().removeSource(mIdent,this);
		if(!(streamMode == OWSP_StreamType.OWSP_STREAM_VOD && mStreamFrameRate != 0)){
			mRunning = false;
			Log.e("eyeVideoView", "stop Socket");
		}
	}
	
	public void restartSource(){
		byte chanIndex = getChannelId();
		restartSourceImpl(chanIndex);
	}
	
	/**
	 * Rebuilds the ident on the given channel and restarts it with the saved stream mode, data
	 * type, group and listener.
	 */
	private void restartSourceImpl(byte chanIndex){
		if(mIdent == null) return;
		SourceIdentNet multiIndet = SourceIdent.createSourceIdent((SourceIdentNet)mIdent, chanIndex);
		multiIndet.setVersion(2);
		int st = streamMode;
		int dt = dataType;
		stopSource(false);
		requestSource(multiIndet,st,dt,true,channelGroup,Version,allPlay,listener);
	}
	
	/**
	 * With changeNode the target stays in the old channel's block of four: old 6 and new 1 give
	 * node 4, so the target is channel 5. If the target already exists in the manager, or the
	 * manager says this view can't switch in place, the stream is fully restarted; otherwise the
	 * manager switches it in place.
	 */
	public void requestChanSwitch(byte newChanIndex,boolean changeNode,int streamMode, int dataType) {
		if(!isRunning()) return;
		if(!mIdent.isNet()) return;

		SourceIdentNet indet = (SourceIdentNet)mIdent;
		
		byte oldChanIndex = indet.getChanIndex();
		
		if( changeNode){
			// 服务器区分通道不区分节点
			byte nodeid = (byte)((oldChanIndex / 4) * 4);
			newChanIndex = (byte)(nodeid + (byte)(newChanIndex % 4));
		}
		
		if(newChanIndex == oldChanIndex) return;
		
		EyeSourceMgr mgr = EyeSourceMgr.getInstance();
		SourceIdentNet newInt = SourceIdent.createSourceIdent(indet,newChanIndex);
		boolean isFind = mgr.searchSource(newInt);
		boolean isCanSwitch = mgr.canChanSwitch(indet, this);
		setText(MRes.id("string","sydefen_IDS_ChangeChannel"));
		if(isFind  || !isCanSwitch){
			int st = streamMode;
			int dt = dataType;
			stopSource(false);
			requestSource(newInt,st,dt,true,channelGroup,Version,allPlay,listener);
		}else{
			mgr.requestChanSwitch(indet, this,newChanIndex);
		}
	}
	
	public void requestChanGroupSwitch(byte[] oldGroup, byte[] newGroup) {
		if(!isRunning()) return;
		if(!mIdent.isNet()) return;

		SourceIdentNet indet = (SourceIdentNet)mIdent;
		
		if(oldGroup == newGroup) return;
		
		EyeSourceMgr mgr = EyeSourceMgr.getInstance();
		
		setText(MRes.id("string","sydefen_IDS_ChangeChannel"));
		mgr.requestChanGroupSwitch(indet, this,oldGroup,newGroup);
		
	}
	
	/**
	 * This and requestStopChannelStream act only on running net sources at Version 1.
	 */
	public void requestAddChannelStream(byte[] groups,byte streamIndex) {
		if(!isRunning()) return;
		if(!mIdent.isNet()) return;
		if(Version != 1) return;
		SourceIdentNet indet = (SourceIdentNet)mIdent;
		EyeSourceMgr mgr = EyeSourceMgr.getInstance();
		mgr.requestAddChannelStream(indet, this, groups, streamIndex);
	}
	
	public void requestStopChannelStream(byte streamIndex,byte userData) {
		if(!isRunning()) return;
		if(!mIdent.isNet()) return;
		if(Version != 1) return;
		SourceIdentNet indet = (SourceIdentNet)mIdent;
		EyeSourceMgr mgr = EyeSourceMgr.getInstance();
		mgr.requestStopChannelStream(indet, this, streamIndex, userData);
	}
	
	
	/**
	 * Looks up the stored mode by device UID; 0 means nothing is stored, and then 6 is sent. The
	 * helper is cleaned up afterwards.
	 */
	public void sendVideoMode() {
		String uid = EyeDeviceManager.getInstance().getDeviceInfo(
				mIdent.getRecordName()).getUID();
		LocalDeviceDBHelper helper = new LocalDeviceDBHelper();
		int mode = helper.queryModeByUID(uid);
		if(mode != 0){
			EyeSourceMgr.getInstance().sendVideoMode(mIdent, this, mode);
			videoMode = mode;
		}else{
			EyeSourceMgr.getInstance().sendVideoMode(mIdent, this,6);
			videoMode = 6;
		}
		helper.cleanup();
	}
	
	/**
	 * Sends the mode, then stores it together with the existing alarm value read first, so that
	 * value is kept unchanged.
	 */
	public void sendVideoMode(final int mode) {
		if(!isRunning()) return;
		EyeSourceMgr.getInstance().
		sendVideoMode(mIdent,this, mode);
		videoMode = mode;
		String uid = EyeDeviceManager.getInstance().getDeviceInfo(mIdent.getRecordName()).getUID();
		LocalDeviceDBHelper helper = new LocalDeviceDBHelper();
		int alarm = helper.queryAlarmByUID(uid);
		helper.insertOrUpdate(uid, videoMode, alarm);
		helper.cleanup();
	}
	
	public int getVideoMode() {
		return videoMode;
	}
	
	/**
	 * Needs mIdent to be set, since the group is also written into it.
	 */
	public void setChannelGroup(byte[] channelGroup){
		this.channelGroup = channelGroup;
		mIdent.setChannelGroupIndex(this.channelGroup);
	}

	public boolean getAudio() {
		return isAudio;
	}

	/**
	 * The icon follows the manager's result, not the requested value.
	 */
	public boolean setAudio(boolean audio) {
		isAudio = EyeSourceMgr.getInstance().setAudio(this.mIdent, this, audio);
		audioView.setVisibility(isAudio ? VISIBLE : GONE);
		return isAudio;
	}
	
	public boolean getTalk() {
		return isTalk;
	}
	
	public int getTalkImageVisib() {
		return talkView.getVisibility();
	} 

	/**
	 * If the manager accepts talk, the icon blinks while the device answer is awaited; otherwise
	 * the blink stops and the icon hides.
	 */
	public boolean setTalk(boolean talk) {		
		isTalk  = EyeSourceMgr.getInstance().setTalk(this.mIdent, this, talk);
		if (!isTalk) {
			beginReqTalk(0);
			talkView.setVisibility(GONE);
		} else {
			beginReqTalk(10000);
		}
		return isTalk;
	}
	
	/***
	 *开始请求，闪烁的是对讲图标 
	 * ***/
	@SuppressLint("NewApi")
	public void beginReqTalk(int millisecond){
		if(millisecond / 500 > 0){
	        talkView.setVisibility(VISIBLE);
	        TalkframeAnimation = new AlphaAnimation(1.0f, 0.0f);
			TalkframeAnimation.setDuration(250);
			TalkframeAnimation.setInterpolator(new LinearInterpolator());
			TalkframeAnimation.setRepeatCount(Animation.INFINITE); 
			TalkframeAnimation.setRepeatMode(Animation.REVERSE);
			talkView.setAnimation(TalkframeAnimation);
			
			// Cancels the previous timer so only one timeout is pending.
			if(TalkTimer != null)
				TalkTimer.cancel();
			TalkTimer = new Timer();
			TalkTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					Log.e("", "闪烁完毕");
					if(isTalk && TalkframeAnimation != null){
						EyeSourceMgr.getInstance().setTalk(mIdent, EyeVideoView.this, false);
						talkFailhandler.sendEmptyMessage(0);
					}
					
				}
			}, 10000);
        } else {
        	if(TalkframeAnimation != null)
				TalkframeAnimation.cancel();
			if(TalkTimer != null)
				TalkTimer.cancel();
			TalkframeAnimation = null;
			talkView.setAnimation(TalkframeAnimation);
		}
	}
	
	/**
	 * Returns 0 when there is no ident or it isn't a net source.
	 */
	private byte getChannelId(){
		byte chanIndex = 0;
		if(mIdent == null)
			return chanIndex;
		if(mIdent.isNet()){
			chanIndex = ((SourceIdentNet)mIdent).getChanIndex();
		}
		return chanIndex;
	}
	
	public int getVideoFPS() {
		return EyeSourceMgr.getInstance().getVideoFPS(mIdent, this);
	}
	
	public void cleanImage(){
		BitmapMagn = 0;
		xChange = 0;
		yChange = 0;
	}
	
	/**
	 * ZoomIn and ZoomOut step the digital zoom within 0..50; at a limit they reset the pan and
	 * return without a redraw. Any other command goes to the camera as PTZ.
	 */
	public void changeImage(EyeRemoteCommand cmd) {
		if(!isRunning()) return;
		if (cmd == EyeRemoteCommand.ZoomIn) {
			if (BitmapMagn == 50) {
				xChange = 0;
				yChange = 0;
				return;
			}
			BitmapMagn++;
		}else if (cmd == EyeRemoteCommand.ZoomOut) {
			if (BitmapMagn == 0) {
				xChange = 0;
				yChange = 0;
				return;
			}
			BitmapMagn--;
		}else {
			remoteControlStart(cmd);
			return;
		}
		postInvalidate();
	}

	/**
	 * Non-zoom commands reach the camera only while the digital zoom is 0; while zoomed they only
	 * trigger a redraw.
	 */
	public void changeImage(EyeRemoteCommand cmd,int Speed) {
		if(!isRunning()) return;
		if (cmd == EyeRemoteCommand.ZoomIn) {
			if (BitmapMagn == 50) {
				xChange = 0;
				yChange = 0;
				return;
			}
			BitmapMagn++;
		}else if (cmd == EyeRemoteCommand.ZoomOut) {
			if (BitmapMagn == 0) {
				xChange = 0;
				yChange = 0;
				return;
			}
			BitmapMagn--;
		}else  if(BitmapMagn == 0){
			remoteControlStart(cmd, Speed);
			return;
		}
		postInvalidate();
	}

	/**
	 * Panning only works while zoomed; onDraw clamps the summed offsets.
	 */
	public void changeImage(float xChange, float yChange) {
		if (BitmapMagn == 0)
			return;
		this.xChange += xChange;
		this.yChange += yChange;
		postInvalidate();
	}
		
	//遥控器锁定
	public void remoteLock(String password,int action){
		if(!isRunning()) return;
		EyeSourceMgr.getInstance().remoteLock(mIdent, this, password, action);
	}
	/**
	 * Stop is routed to remoteControlStop, and a repeat of the last command is dropped so repeated
	 * events don't resend it. The label goes through textHandler, so it is set on the main thread.
	 */
	public void remoteControlStart(EyeRemoteCommand cmd) {
		if(!isRunning()) return;
		if(cmd == EyeRemoteCommand.Stop) {
			remoteControlStop();
			return;
		}
		if( PTZCommand == cmd )return;
		PTZCommand = cmd;
		mRemoteStart = true;
		EyeSourceMgr.getInstance().remoteControl(
				mIdent, this, cmd);
		int id = getRemoteControlText(cmd);
		textHandler.sendEmptyMessage(id);
	}

	/**
	 * Unlike the version without speed, a repeated command is sent again.
	 */
	public void remoteControlStart(EyeRemoteCommand cmd,int speed) {
		if(!isRunning()) return;
		if(cmd == EyeRemoteCommand.Stop) {
			remoteControlStop();
			return;
		}
		PTZCommand = cmd;
		mRemoteStart = true;
		EyeSourceMgr.getInstance().remoteControl(
				mIdent, this, cmd,speed);
		int id = getRemoteControlText(cmd);
		textHandler.sendEmptyMessage(id);
	}

	/**
	 * Sends Stop only once per start, then restores the channel title.
	 */
	public void remoteControlStop() {
		if(isRunning() && mRemoteStart) {
			mRemoteStart = false;
			if( PTZCommand == EyeRemoteCommand.Stop )return;
			PTZCommand = EyeRemoteCommand.Stop;
			EyeSourceMgr.getInstance().remoteControl(
					mIdent, this, EyeRemoteCommand.Stop);
			setTextRun(false);
		}
	}
	/**
	 * Same steps as remoteControlStop.
	 */
	public void touchControlStop(){
		if(isRunning() && mRemoteStart) {
			mRemoteStart = false;
			if( PTZCommand == EyeRemoteCommand.Stop )return;
			PTZCommand = EyeRemoteCommand.Stop;
			EyeSourceMgr.getInstance().remoteControl(
					mIdent, this, EyeRemoteCommand.Stop);
			setTextRun(false);
			}
		}

	/**
	 * Needs a running stream, mounted storage and a frame. The file name uses the part after the
	 * first '>' and the 1-based channel, then a 3-second message shows the folder.
	 */
	public boolean saveImage() {
		if (! isRunning())
			return false;
		
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		}
		
		Bitmap b = mBitmap;
		
		if (b == null)
			return false;
		
		String name = mIdent.getRecordName();
		int index = name.indexOf(">");
		if(index != -1){
			name = name.substring(index + 1);
		}
		FileManager.savePhoto(b, name, mIdent.getChanIndex() + 1);
		String FILE = mContext.getResources().getString(MRes.id("string", "sydefen_IDS_FILE"));
		setTextForMoment(FILE + mContext.getResources().getString(MRes.id("string", "sydefen_save_at")) + " " +
				FileManager.getProjectPath() + "/"
				+ FileValues.createFileUseFor[0], 3 * 1000);
		return true;
	}
	
	/**
	 * Notifies the listener only when one is set and the save succeeds, but returns true whenever
	 * a frame existed.
	 */
	public boolean saveTumbanail() {
		
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return false;
		}
		
		Bitmap b = mBitmap;
		
		if (b == null)
			return false;
		if(listener!=null && FileManager.saveTumbanail(b, mIdent.getRecordName(),mIdent.getChanIndex() + 1,mContext))
			listener.onSaveTumbanail(mIdent);
		
		return true;
	}

	/**
	 * 1-based channel label: index 0 gives "CH1".
	 */
	private String getCH() {
		int index = 0;
		if(mIdent.isNet())
			index = ((SourceIdentNet)mIdent).getChanIndex();
		return "CH" + (index + 1);
	}

	/**
	 * Takes the latest decoded frame from the manager's transport for this ident and view; it is
	 * null when no transport is found.
	 */
	private void setBitmap() {
		EyeSourceMgr mgr = EyeSourceMgr.getInstance();
		EyeSourceTrans trans = mgr.searchSource(mIdent,this);
		if(trans == null){
			mBitmap = null;
			return;
		}
		mBitmap = trans.getBitmap();
		this.postInvalidate();
	}
	
	@SuppressWarnings("unused")
	private void setBitmap(Bitmap b) {
		if(b == null) return;
		mBitmap = b;
		this.postInvalidate();
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * Reused on every draw to avoid allocation; the stretch path replaces dst with a new object.
	 */
	private RectF dst = new RectF();
	private Rect src = new Rect();

	/**
	 * The fit scale is the smaller of w/iw and h/ih. For an 800x400 view and a 640x480 frame: 1.25
	 * vs 0.833, so the frame is drawn at 533x400.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if ((!mRunning) || (mBitmap == null)) {
			return;
		}
		int size = getWidth();
		int size2 = getHeight();
		int imageSize = mBitmap.getWidth();
		int imageSize2 = mBitmap.getHeight();
		float scale = 1;
		float NewImageWidth;
		float NewImageHeight;
		float space_x = 0;
		float space_y = 0;
		if ((scale = (float) size / imageSize) >= (float) size2 / imageSize2) {
			scale = (float) size2 / imageSize2;
		}
		NewImageWidth = scale * imageSize;
		NewImageHeight = scale * imageSize2;
		mTargetWidth = NewImageWidth;
		mTargetHeight = NewImageHeight;
		// Centers the frame on the axis with spare room: space_x=(800-533)/2=133 in the example
		// above.
		if (((float) size / NewImageWidth) > ((float) size2 / NewImageHeight)) {
			space_x = (size - NewImageWidth) / 2;
		} else {
			space_y = (size2 - NewImageHeight) / 2;
		}
		if(isOriginal)
			dst.set(space_x, space_y, NewImageWidth + space_x, NewImageHeight + space_y);
		else 
			dst=new RectF(1,1,size-2,size2-2);
		if (BitmapMagn == 0) {		
			canvas.drawBitmap(mBitmap, null, dst, null);			
			return;
		}

		// Grows dst by BitmapMagn² on every side, so zoom 3 adds 9 px per side; the part outside
		// the view is clipped.
		int tmp = BitmapMagn * BitmapMagn;
		float left = dst.left - tmp;
		float top = dst.top - tmp;
		float right = dst.right + tmp;
		float bottom = dst.bottom + tmp;
		
		dst.set(left, top, right, bottom);

		// Converts that 9-px overhang into bitmap pixels to get the pan limit: a 551-px dst over a
		// 640-px frame gives 9/0.861 ≈ 10.4.
		float limitX = (float) tmp / ((right - left) / (imageSize));
		float limitY = (float) tmp / ((bottom - top) / (imageSize2));

		// While the growth still fits inside the letterbox gap on an axis, there is nothing to
		// pan, so that axis is reset.
		if (tmp <= space_x) {
			xChange = 0;
		}
		if (tmp <= space_y) {
			yChange = 0;
		}
		if(Math.abs(xChange) > limitX) {
			if(xChange > 0) {
				xChange = limitX;
			} else {
				xChange = -limitX;
			}
		}
		if(Math.abs(yChange) > limitY) {
			if(yChange > 0) {
				yChange = limitY;
			} else {
				yChange = -limitY;
			}
		}

		// Shifts the source window opposite to the pan so the image moves with the drag.
		int mLeft = (int) (-xChange);
		int mTop = (int) (-yChange);
		src.set(mLeft, mTop, imageSize + mLeft, imageSize2 + mTop);
		canvas.drawBitmap(mBitmap, src, dst, null);

	}
	private boolean addSucc = false;
	private boolean addResult = false;
	
	public boolean isSavingVideo() {
		if(mMp4Writer == null)
			return false;
		return mMp4Writer.IsOpen();
	}
	
	/**
	 * Shows REC, makes sure the writer and parser exist, and creates the file; on failure it hides
	 * REC and returns. It then opens an MP4 track at timescale 1000, writes the first I-frame and
	 * the buffered frames, and records the path in the first empty of 9 global slots.
	 */
	public void saveVideoBegin() {

		if(RecodingText != null)
			RecodingText.setVisibility(VISIBLE);
		if(mMp4Writer == null) {
			mMp4Writer = new Mp4Writer();
		}
		
		if(mH264Parser == null) {
			mH264Parser = new H264HeaderParser();
		}
		mH264Parser.Clear();
		String path = createVideoFile();
		if (path == null) {
			if(RecodingText != null)
				RecodingText.setVisibility(GONE);
			return;
		}
		RceordfilePath = path;
		if (mMp4Writer.Create(RceordfilePath) == 0) {
			int rate;
			// Sample duration in ms: 25 fps gives 40, and an unknown rate falls back to 15 fps,
			// giving 66.
			if (mStreamFrameRate != 0)
				rate = 1000 / mStreamFrameRate;
			else
				rate = 1000 / 15;

			mMp4Writer.AddVideoTrack(1000, rate, (short) (mStreamWidth),
					(short) (mStreamHeight), (byte) 0);
			mMp4Writer.BeginWrite();
		}
		
		// Writing firstIframe and the buffer first lets the file start with decodable data instead
		// of waiting for the next I-frame.
		saveVideoData(firstIframe);
		
		int nsize = mMp4Buffer.size();
		for (int i = 0; i < nsize; ++i)
			saveVideoData(mMp4Buffer.get(i));
		for(int i=0;i<9;i++){
			if(GlobalUtil.luxiangFile[i].equals("")){
				GlobalUtil.luxiangFile[i]=RceordfilePath;
				break;
				
			}
		}
		setTextRun(false);
		if(RecodingText != null)
			RecodingText.setVisibility(VISIBLE);
	}
	
	/**
	 * Finishes and closes the writer, clears the parser, frees the global slot whose path ends
	 * with the current path, and shows the save location for 3 seconds.
	 */
	public void saveVideoEnd() {
		if (RecodingText != null)
			RecodingText.setVisibility(GONE);		
		
		if (mMp4Writer != null) {
			mMp4Writer.FinishWrite();
			mMp4Writer.Close();
		}
		
		if (mH264Parser != null) {
			mH264Parser.Clear();
		}
		for(int i=0;i<9;i++){
			if(GlobalUtil.luxiangFile[i].endsWith(RceordfilePath)){
				GlobalUtil.luxiangFile[i]="";
				break;
	
			}
		}
		String luxiang = mContext.getResources().getString(MRes.id("string", "sydefen_luxiangend"));
		setTextForMoment(luxiang	
				+ mContext.getResources().getString(MRes.id("string", "sydefen_save_at")) + " " + FileManager.getProjectPath() + "/" 
				+ FileValues.createFileUseFor[1], 3 * 1000);
	}
		
	/* split the frame at its start codes and write each unit to the mp4 */
	private void saveVideoData(EyeFrameData frame) {
		byte[] VideoData = frame.getFrameData();
		boolean Is_IFrame = frame.isFrameI();
		int VideoLen = VideoData.length;

		int Start = 0;
		int End = 0;
		int _Start_CodeLen = 0;

		for (int i = 4; i < (VideoLen - 4 - 4); ++i) {
			int bMatch_3Bytes = 0;
			int bMatch_4Bytes = 0;
			int No_Start_CodeLen = 0;
			if ((VideoData[i] == 0) && (VideoData[i + 1] == 0)
					&& (VideoData[i + 2] == 1))
				bMatch_3Bytes = 1;
			if ((VideoData[i] == 0) && (VideoData[i + 1] == 0)
					&& (VideoData[i + 2] == 0) && (VideoData[i + 3] == 1))
				bMatch_4Bytes = 1;
			if (((bMatch_3Bytes) != 0) || ((bMatch_4Bytes) != 0)) {
				End = i;
				No_Start_CodeLen = End - Start;
				mMp4Writer.WriteVideoSample(VideoData, Start, No_Start_CodeLen,
						0, Is_IFrame, false, 1000);
				Start = End;
				/* skip past the start code */
				_Start_CodeLen = (bMatch_3Bytes != 0) ? 3 : 4;
				i += _Start_CodeLen;
			}
		}

		if (Start < VideoLen) {
			mMp4Writer.WriteVideoSample(VideoData, Start, VideoLen - Start, 0,
					Is_IFrame, true, 1000);
		}
	}
	
	//缓存最近一个I帧起的数据，开始录像时写入
	private void updateMp4Buffer(EyeFrameData data){
		if(mMp4Buffer == null) mMp4Buffer = new LinkedList<EyeFrameData>();
		if(data.isFrameI()){
			mMp4Buffer.clear();
		}
		mMp4Buffer.add(data);
	}
	
	public TextView getLuxiangImage() {
		return RecodingText;
	}

	public void setLuxiangImage(boolean isLuxiang) {
		RecodingText.setVisibility(isLuxiang ? VISIBLE : GONE);
	}

	/***
	 *创建视频文件 
	 * ***/
	private String createVideoFile(){
		String name = mIdent.getRecordName();
		int index = name.indexOf(">");
		if(index != -1){
			name = name.substring(index + 1);
		}
		File file = FileManager.createVidoFile(mBitmap, name, mIdent.getChanIndex() + 1,0,getContext());
		if(file != null) {
			return file.getPath();
		}
		return null;
	}
	
	/**
	 * Splits on a literal delimiter, unlike the regex-based String.split, where "|" would be
	 * special. "a|b|" gives [a, b, ""]; null input gives null.
	 */
	private String[] split(String str, String delim){
		if(str == null || delim == null) {
			return null;
		}
		List<String> substring = new ArrayList<String>();
		int index = 0;
		while((index = str.indexOf(delim)) != -1) {
			String string = str.substring(0,index);
			substring.add(string);
			str = str.substring(index + delim.length());
		}
		substring.add(str);

		return substring.toArray(new String[0]);
	}
	/**
	 * 保存录像用到的成员变量
	 * */
	EyeFrameData firstIframe;
	public Mp4Writer mMp4Writer = null;
	public H264HeaderParser mH264Parser = null;
	
	public int mStreamWidth = 0;
	public int mStreamHeight = 0;
	public int mStreamFrameRate = 0;
	public int mVideoBitrate = 0;
	public LinkedList<EyeFrameData> mMp4Buffer = null;
	private AlphaAnimation TalkframeAnimation;
	private Timer TalkTimer;
	
	/**
	 * Bound to the thread that builds the view, so text changes requested from callbacks run
	 * there. 0 shows the title when a frame exists, 1 shows it without needing one, and other
	 * values go to setText(id).
	 */
	private Handler textHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0)
				setTextRun(false);
			else if(msg.what == 1)
				setTextRun(true);
			else
				setText(msg.what);
		}
		
	};
	/**
	 * Moves a talk timeout from the Timer thread onto this handler's thread before onTalkRespone
	 * touches views.
	 */
	private Handler talkFailhandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				onTalkRespone(false);
			}
		};
	};
	
	/**
	 * For each frame: pull the new bitmap, keep it in the recording buffer, and write it at once
	 * if recording.
	 */
	@Override
	public void onUpdateData(EyeFrameData frame) {
		setBitmap();
		updateMp4Buffer(frame);
		if(isSavingVideo()){
			saveVideoData(frame);
		}
	}

	/**
	 * Connection messages are only shown while no frame exists, so a running picture isn't covered
	 * by them.
	 */
	@Override
	public void onUpdateState(EyeSourceTrans.TransState state, int err) {
		
		Log.i("updata", "state");
		if(mNoteTextView == null) return;
		switch (state) {
		
		case ChangeChanenlSucc:
			Log.e("updata", "title msg");
			setTextRun(false);
			break;
		case TransStateWait:
			
			Log.e("视频", "连接中");
			if(mBitmap == null)
				textHandler.sendEmptyMessage(-1);
			break;
		case TransStateUnconn:
			
			Log.e("视频", "开始连接服务器");
			if(mBitmap == null)
				textHandler.sendEmptyMessage(MRes.id("string","sydefen_IDS_ConnectServer"));
			break;
		case TransStateRun:			
			if(mIdent == null) return;
			if(getBitmap() != null){
				setTextRun(false);
				break;
			}
			Log.e("视频", "连接成功");
			textHandler.sendEmptyMessage(MRes.id("string","sydefen_IDS_ConnectSuc"));
			break;
		case ErrVersion:
			// Codes 23 and 24 switch Version to 2 or 1 and reconnect (or call reAllPlay in
			// all-play mode, which needs a listener). 25 only sets version 1 on the ident, without
			// reconnecting.
			switch (err) {
			case 23:
				Log.i("OldVersion", "new connect:"+getChannelId());
				Version = 2;
				mIdentCopy = SourceIdent.createSourceIdent((SourceIdentNet)mIdent, getChannelId());
				setRunning(false);
				if(!allPlay){
					SourceIdentNet mIndetNet = SourceIdent.createSourceIdent((SourceIdentNet)mIdentCopy, getChannelId());
					mIndetNet.setVersion(Version);
					requestSource(mIndetNet, streamMode, dataType, true, channelGroup,Version,allPlay,listener);
				} else{
					  listener.reAllPlay();
				  }
				break;
			case 24:
				Log.i("NewVersion", "new connect:"+getChannelId());
				Version = 1;
				mIdentCopy = SourceIdent.createSourceIdent((SourceIdentNet)mIdent, getChannelId());
				setRunning(false);
				if(!allPlay){
				SourceIdentNet mIndetNet = SourceIdent.createSourceIdent((SourceIdentNet)mIdentCopy, getChannelId());
				mIndetNet.setVersion(Version);
				requestSource(mIndetNet, streamMode, dataType, true, channelGroup,Version,allPlay,listener);
				}else{
					
					listener.reAllPlay();
				}
				break;
			case 25:
				Version = 1;
				mIdent.setVersion(Version);
				break;
			default:
				break;
			}
			break;
		// Unless this is VOD playback with a known frame rate, or the code is one of 16, 19, 20,
		// 23, 33, 34, 35, it reconnects while MaxConnRetry >= 0. Only 32 spends budget: from 3,
		// four 32 errors in a row go 2, 1, 0, -1, and the fourth stops.
		case TransStateErr:			
			Log.e(TAG,"视频中断 " + err);
			if(mIdent == null || !mIdent.isNet()) return;
			if(!((streamMode == OWSP_StreamType.OWSP_STREAM_VOD && mStreamFrameRate != 0)) && err != 20 && err != 23 && err != 19 && err != 33 && err !=34 && err != 16 && err != 35 ){
				if(err == 32){
					MaxConnRetry--;
				}
				if(MaxConnRetry >= 0){
					Log.e(TAG,"视频重连" + MaxConnRetry);
					setRunning(false);
					requestSource(mIdent, streamMode, dataType, true, channelGroup,Version,allPlay,listener);
					break;
				}
			}
			
			// Every code but 23 ends in a final stop; the ident is put back afterwards so later
			// reconnect calls still have it.
			if(23 != err){
				setRunning(false);
				SourceIdent indetCopy = mIdent;
				stopSource(true);
				mIdent = indetCopy;
			}
			// 按错误码提示
			switch (err) {
			case 16:
				textHandler.sendEmptyMessage(MRes.id("string","sydefen_IDS_LoginErr"));
				break;
			case 17:
			case 18:
				// During VOD playback with a known frame rate, 17 and 18 mean the recording
				// reached its end, not a connection failure.
				if(streamMode == OWSP_StreamType.OWSP_STREAM_VOD && mStreamFrameRate != 0){
					textHandler.sendEmptyMessage(MRes.id("string","sydefen_record_play_end"));
					break;
				}
				textHandler.sendEmptyMessage(MRes.id("string","sydefen_IDS_ConSerFail"));
				break;
			case 19:
				textHandler.sendEmptyMessage(MRes.id("string","sydefen_IDS_UserInfoErr"));
				break;
			case 20:
				textHandler.sendEmptyMessage(MRes.id("string","sydefen_IDS_CHECK_FAIL"));
				break;
			case 23:
				Log.i("OldVersion", "new connect:"+getChannelId());
				Version = 2;
				mIdentCopy = SourceIdent.createSourceIdent((SourceIdentNet)mIdent, getChannelId());
				setRunning(false);
				break;
			case 32:
				textHandler.sendEmptyMessage(MRes.id("string","sydefen_err_maxuser"));
				break;
			case 33:
				textHandler.sendEmptyMessage(MRes.id("string","sydefen_device_offline"));
				break;
			case 34:
				textHandler.sendEmptyMessage(MRes.id("string","sydefen_IDS_ChannelErr"));
				break;
			case 35:
				textHandler.sendEmptyMessage(MRes.id("string", "sydefen_channel_no_video"));
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stores the stream geometry and frame rate used for recording; the bitrate is kept in units
	 * of 1024.
	 */
	@Override
	public void onGetStreamInfo(EyeProtocolParser.StreamDataFormat fmt) {		
		mStreamWidth = fmt.width;
		mStreamHeight = fmt.height;
		mStreamFrameRate = fmt.framerate;
		mVideoBitrate = fmt.videobitrate / 1024;
		Log.e("mStreamWidth", mStreamWidth+"");
		Log.e("mStreamHeight", mStreamHeight+"");
		Log.e("mStreamFrameRate", mStreamFrameRate+"");
		Log.e("mVideoBitrate", mVideoBitrate+"");
		if(GlobalUtil.DEBUG){
			String text = debugString + mStreamWidth + "x"+ mStreamHeight + "/" + 
				 "fps:"+ mStreamFrameRate + "/" + "bps:" + mVideoBitrate; 
			debugText.setText(text);
		}
	}
	
	public int getVersion() {
		return Version;
	}
	
	/**
	 * Stops the blink and shows the icon only on success; listener must be set.
	 */
	@Override
	public void onTalkRespone(boolean success) {
		beginReqTalk(0);
		talkView.setVisibility(success ? VISIBLE : GONE);
		listener.onTalkRespone(mIdent, success);
	}

	@Override
	public void notifyUpNetMode(String mode) {
		debugString = mode;
		if(GlobalUtil.DEBUG)
			debugText.setText(debugString);
	}

	/**
	 * A fresh I-frame means the link works, so the retry budget goes back to 3, the title shows,
	 * and the frame is kept as the first one for any recording.
	 */
	@Override
	public void getFirstIFrame(EyeFrameData frame) {
		MaxConnRetry = 3;
		setTextRun(true);
		firstIframe = frame;
		if(listener!=null)
			listener.getFirstIFrame(mIdent);
	}

	/**
	 * Updates the device record on a background thread with up to 5 attempts, each blocking until
	 * its HTTP reply arrives.
	 */
	@Override
	public void notifyUpChannelNum(int num) {
		if(listener!=null)
			listener.notifyUpChannelNum(mIdent);
		final EyeDeviceInfo info = EyeDeviceManager.getInstance().getDeviceInfo(mIdent.getRecordName());
		new Thread("Edit Record"){
			@Override
			public void run() {
				boolean isSuc = false;
				for (int i = 0; i < 5; i++) {
					isSuc = editRecord(info);
					if (isSuc) {
						break;
					}
				}
			}
		}.start();
		
	}
	/**
	 * Each field is passed through MyHttp.encryption, and the id comes from the second
	 * '|'-separated part of the device info (empty if there is none). It posts the JSON, polls
	 * addResult once per second until the callback sets it, and returns true only when "re" is
	 * "1". addSucc and addResult are shared fields reset on each call.
	 */
	private boolean editRecord(EyeDeviceInfo deviceInfo){

			String mdid = deviceInfo.getUID();
			String mddesc = deviceInfo.getDeviceName();
			String mduser = deviceInfo.getUser();
			String mdpwd = deviceInfo.getPassword();
			String mchacount = deviceInfo.getChanTotal()+"";
			mdid = MyHttp.encryption(mdid);
			mddesc = MyHttp.encryption(mddesc);
			mduser = MyHttp.encryption(mduser);
			mdpwd = MyHttp.encryption(mdpwd);
			mchacount = MyHttp.encryption(mchacount);
			String userid = MyHttp.encryption(EditorKey.USERID(mContext));
			String uid = deviceInfo.getDeviceInfo();
			String nid = MyHttp.encryption(uid != null && !uid.equals("") ? split(uid,"|")[1] : "");//总的注册ID
			
			String json = String.format("{\"ud\":\"%s\",\"did\":\"%s\",\"dname\":\"%s\",\"duser\":\"%s\",\"dpwd\":\"%s\",\"dchanums\":\"%s\"}"
					, userid
					, nid
					, mddesc
					, mduser 
					, mdpwd 
					, mchacount
					);
			addSucc = false;
			addResult = false;
		MyHttp.MyHttpCallBack back = new MyHttp.MyHttpCallBack() {
			@Override
			public void onGetHttpResult(String json) {
					String[] values = MyHttp.parseJSONDecryption(json, new String[]{"re"});
					if(values[0] != null && values[0].equals("1")){
						addSucc = true;
					}else{
						addSucc = false;
					}
					addResult = true;
			}
		};
		MyHttp loginhttp = new MyHttp(back,"/devedit.php", json);
		loginhttp.startPost();
		// 等待请求返回
		while (true) {
			if (addResult) {
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
			return addSucc;
	}
	/**
	 * Adds the transfer speed to the debug line: below 1024 in B/s, otherwise whole KB/s, so 3500
	 * shows as 3KB/s.
	 */
	@Override
	public void notifyUpNetMode2(int speed) {
		String text = debugString + mStreamWidth + "x"+ mStreamHeight + "/" + 
				 "fps:"+ mStreamFrameRate + "/" + "bps:" + mVideoBitrate + "/" + "Rate:"; 
		
		if(speed < 1024){
			text += speed + "B/s";
		} else {
			text += speed / 1024 + "KB/s";
		}
		
		if(GlobalUtil.DEBUG)
			debugText.setText(text);
		
	}
	
	/**
	 * Returns 0 when not running or without a frame; otherwise the size from the last onDraw.
	 */
	public float getVideoWidthAtScreen() {
		if(!isRunning() || mBitmap == null)
			return 0;
		return mTargetWidth;
	}
	
	public float getVideoHeightAtScreen() {
		if(!isRunning() || mBitmap == null)
			return 0;
		return mTargetHeight;
	}
	
	public EyeSourceMgr.EyeSourceCallBack getEyeSourceCallBack() {
		return this;
	}
	
}
