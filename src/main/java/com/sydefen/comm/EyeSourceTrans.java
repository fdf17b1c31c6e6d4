/*
 * Base transport for one source. It holds the source identity, a connection state, an error code
 * and four per-channel bitmap slots, and turns events raised through its protected notify methods
 * into callbacks on an EyeSourceTransCallBack. Each notify method posts a message to an Android
 * Handler. That handler is built with new Handler(), which binds it to the looper of the thread
 * that constructs this object, so the listener is called on that thread, with the identity added.
 * createSourceTrans is the factory that EyeSourceMgr uses, and request and close are the start and
 * stop hooks it calls.
 */
package com.sydefen.comm;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorberio.adapter.EyeFrameData;
import com.dorberio.adapter.RGBBitmap;
import com.video.h264.EyeProtocolParser;

public class EyeSourceTrans {
	private String TAG = "EyeSourceTrans";
	public enum TransState{
		TransStateErr,
		TransStateWait,
		TransStateUnconn,
		TransStateRun,
		ChangeChanenlSucc,
		ErrVersion,
		ConnectAgain
		}

	private SourceIdent mIdent = null;
	private TransState mState = null;
	private int mErrCode =0;
	/**
	 * Four slots indexed by channel. Any channel outside 0 to 3, including a negative byte, makes
	 * setBitmap and getBitmap throw ArrayIndexOutOfBoundsException.
	 */
	private Bitmap[] bitmapArr = new Bitmap[4];
	/**
	 * Set only in the constructor. Every notify method returns early when it is null, so
	 * handleMessage runs only when a listener exists.
	 */
	private EyeSourceTransCallBack mListener = null;
	/**
	 * Starts in TransStateWait with error code 0.
	 */
	protected EyeSourceTrans(SourceIdent ident, EyeSourceTransCallBack listener) {
		mIdent = ident;
		mListener = listener;
		mState = TransState.TransStateWait;
		mErrCode = 0;
	}
	/**
	 * Also true for subclasses of EyeSourceTransNet; EyeSourceMgr checks this before each cast.
	 */
	public boolean isNet() {
		if (this instanceof EyeSourceTransNet) {
			return true;
		}
		return false;
	}
	
	public void setBitmap(byte channel, Bitmap bmp){
		bitmapArr[channel] = bmp;
	}
	public Bitmap getBitmap(byte channel){
		return bitmapArr[channel];
	}
	/**
	 * These base versions keep no current frame, so they return null or 0.
	 */
	public Bitmap getBitmap() {
		return null;
	}
	
	public RGBBitmap getRGBBitmap() {
		return null;
	}
	public int getBitmapId() {
		return 0;
	}
	
	public byte[] getYUVData() {
		return null;
	}
	
	public SourceIdent getIdent() {
		return mIdent;
	}
	
	public TransState getState() {
		return mState;
	}
	
	public void setState(TransState state) {
		mState = state;
	}
	public int getErrCode() {
		return mErrCode;
	}
	public void setErrCode(int errCode) {
		mErrCode = errCode;
	}
	protected EyeSourceTransCallBack getListener() {//if you are instance of EyeSourceTransNet, you may need this
		return mListener;
	}
	/**
	 * Empty here. EyeSourceMgr calls request once, after registering a new transport, and calls
	 * close when the transport's listener is removed.
	 */
	public void request() {
		
	}
	public void close() {
		
	}
	public interface EyeSourceTransCallBack {
		void onUpdateState(SourceIdent ident, TransState state, int errCode);
		void onUpdateData(SourceIdent ident, EyeFrameData data);
		void onGetStreamInfo(SourceIdent ident, EyeProtocolParser.StreamDataFormat format);
		void onTalkRespone(SourceIdent ident, boolean accept);
		void notifyUpNetMode(SourceIdent ident, String netMode);
		void notifyUpNetMode2(SourceIdent ident, int speed);
		void notifyUpChannelNum(SourceIdent ident, int channelNum);
		void getFirstIFrame(SourceIdent ident, EyeFrameData data);
	}
	
	/**
	 * Message codes for the handler. Each one has one case in handleMessage, and a code without a
	 * case is ignored there.
	 */
	public class TransCode {
		public static final int UpdataData = 0x1;
		public static final int UpdateState = 0x2;
		public static final int GetStreamInfo = 0x3;
		public static final int FirstIFrame = 0x4;
		public static final int TalkRespone = 0x5;
		public static final int notifyUpNetMode = 0x6;
		public static final int notifyUpChannelNum = 0x7;
		public static final int notifyUpNetMode2 = 0x8;
	}
	
	/**
	 * Posts nothing when no listener is set. The frame object travels in the message and reaches
	 * the listener later, on the handler's thread.
	 */
	protected void notifyUpdateData(EyeFrameData data) {
		if(mListener == null) {
			return;
		}
		Message msg = handler.obtainMessage(TransCode.UpdataData, data);
        handler.sendMessage(msg);
	}
	/**
	 * Only the error code is captured now, because handleMessage reads mState when it runs. If
	 * setState(TransStateRun) happens between posting and delivery, the listener sees
	 * TransStateRun paired with the earlier error code.
	 */
	protected void notifyUpdateState() {
		if(mListener == null) {
			return;
		}
		int errCode = getErrCode();
		Message msg = handler.obtainMessage(TransCode.UpdateState, errCode);
        handler.sendMessage(msg);

	}
	
	protected void notifyGetStreamInfo(EyeProtocolParser.StreamDataFormat mDataFormat){
		if(mListener == null) {
			return;
		}
		Message msg = handler.obtainMessage(TransCode.GetStreamInfo, mDataFormat);
        handler.sendMessage(msg);
	}
		
	protected void getFirstIFrame(EyeFrameData fdata){
		if(mListener == null) {
			return;
		}
		Message msg = handler.obtainMessage(TransCode.FirstIFrame, fdata);
		handler.sendMessage(msg);
	}
	
	/**
	 * The boolean is boxed into the message and unboxed again by the TalkRespone case.
	 */
	protected void onTalkRespone(boolean accept){
		if(mListener == null) {
			return;
		}
		Message msg = handler.obtainMessage(TransCode.TalkRespone, accept);
		handler.sendMessage(msg);
	}
	
	protected void notifyUpNetMode(String netMode){
		if(mListener == null) {
			return;
		}

		Message msg = handler.obtainMessage(TransCode.notifyUpNetMode, netMode);
		handler.sendMessage(msg);
	}
	/**
	 * The speed and, below, the channel number are boxed to Integer and cast back to Integer in
	 * handleMessage.
	 */
	protected void notifyUpNetMode2(int speed){
		if(mListener == null) {
			return;
		}

		Message msg = handler.obtainMessage(TransCode.notifyUpNetMode2, speed);
		handler.sendMessage(msg);
	}
	protected void notifyUpChannelNum(int channelNum){
		if(mListener == null) {
			return;
		}
		Message msg = handler.obtainMessage(TransCode.notifyUpChannelNum, channelNum);
		handler.sendMessage(msg);
	}

	
	
	/**
	 * Returns null unless ident is a SourceIdentNet. It also returns null when the network
	 * constructor throws, since the exception is logged, not thrown.
	 */
	public static EyeSourceTrans createSourceTrans(SourceIdent ident, EyeSourceTrans.EyeSourceTransCallBack callBack, int streamMode,int dataType,int version,byte[] channelGroup) {
		EyeSourceTrans trans = null;
		try {
			if (ident instanceof SourceIdentNet){
				trans = new EyeSourceTransNet((SourceIdentNet)ident, callBack,streamMode,dataType,version,channelGroup);
			}
		}catch (Exception e) {
			Log.e("EyeSourceTrans", "createSourceTrans failed", e);
		}
		return trans;
	}
	
	// Delivers the queued notifications to the listener on the handler's thread.
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			// The identity is read when the message is delivered, not when it was posted.
			SourceIdent ident = getIdent();
			switch(msg.what)
			{
			case TransCode.UpdataData:
				mListener.onUpdateData(ident, (EyeFrameData)msg.obj);
				break;
			case TransCode.UpdateState:
				mListener.onUpdateState(ident, mState, (Integer) msg.obj);
				break;
			case TransCode.GetStreamInfo:
				mListener.onGetStreamInfo(ident, (EyeProtocolParser.StreamDataFormat)msg.obj);
				break;
			case TransCode.FirstIFrame:
				mListener.getFirstIFrame(ident, (EyeFrameData)msg.obj);
				break;
			case TransCode.TalkRespone:
				mListener.onTalkRespone(ident, (Boolean)msg.obj);
				break;
			case TransCode.notifyUpNetMode:
				mListener.notifyUpNetMode(ident, (String)msg.obj);
				break;
			case TransCode.notifyUpNetMode2:
				mListener.notifyUpNetMode2(ident, (Integer)msg.obj);
				break;
			case TransCode.notifyUpChannelNum:
				mListener.notifyUpChannelNum(ident, (Integer)msg.obj);
				break;
			}
		}
	};


}
