/*
 * Connects to a network camera or recorder through the shared socket manager, logs in, and turns
 * the received protocol bytes into decoded H.264 frames and played audio. It also sends PTZ,
 * channel-switch, lock and talk requests back to the device. request() hands a fresh raw buffer to
 * the manager. Socket events come back as messages to handleMessage on mHandler, and MSG_CONNECTED
 * moves the source to Run, sends the login and starts a video thread. That thread keeps parsing
 * the raw buffer into the parser callbacks here, which fill the frame and audio queues, and then
 * decodes one queued frame per pass. Every outgoing packet is stamped with m_sequence, which is
 * incremented after each send.
 */
package com.sydefen.comm;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Xml;

import com.dalravik.G711;
import com.dalravik.aac.AACAudioDecoder;
import com.dalravik.aac.AACAudioEncoder;
import com.dalravik.aac.IAudioDecoder;
import com.dalravik.aac.IAudioEncoder;
import com.dalravik.adpcm.adpcmAudio;
import com.dalravik.g711adec;
import com.g726.endecode;
import com.zenratro.audioprocessing.SpeexAec;
import com.dorberio.adapter.AudioData;
import com.dorberio.adapter.EyeAudioDataQueue;
import com.dorberio.adapter.EyeFrameData;
import com.dorberio.adapter.EyeFrameQueue;
import com.dorberio.adapter.RecordFile;
import com.purplefrog.speexjni.FrequencyBand;
import com.purplefrog.speexjni.SpeexDecoder;
import com.purplefrog.speexjni.SpeexEncoder;
import com.video.h264.BMPImage;
import com.video.h264.Base64;
import com.video.h264.EyeParseParam;
import com.video.h264.EyeProtocolPacker;
import com.video.h264.EyeProtocolParser;
import com.video.h264.GlobalUtil;
import com.video.h264.LysH264Decode;
import com.video.h264.RC4Test;
import com.video.h264.VideoFrameInfor;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.EyeBuffer;
import common.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Acts as the Handler callback for socket and internal messages and as the parser's callback sink,
 * so both network events and parsed packets end up in this class. State changes follow the same
 * order everywhere: setState, then setErrCode, then notifyUpdateState, so listeners read a
 * consistent state and code.
 */
public class EyeSourceTransNet extends EyeSourceTrans implements
		Handler.Callback, EyeProtocolParser.EyeProtocolParserCallBack {
	/**
	 * new Handler(this) binds to the Looper of the thread that constructs this object, so
	 * handleMessage runs on that thread, not on the socket or video threads.
	 */
	private Handler mHandler = null;
	private static final String TAG = "EyeSourceTransNet";

	/**
	 * 512 * 1024 = 524288 bytes of capacity for undecoded socket data awaiting parsing.
	 */
	private static final int RawBufferSize = 512 * 1024;
	/**
	 * Written by the network manager, which receives this exact instance in request(), and read by
	 * the parse loops through posRead/posWrite. It is null between clearRawBuffer and
	 * createRawBuffer, and the parse loops exit when they see null.
	 */
	private EyeBuffer mRawBuffer = null;
	/**
	 * The parser and param are created together in initParser and dropped together wherever parse
	 * state is released, so a non-null parser always has its param.
	 */
	private EyeProtocolParser mParser = null;
	private EyeParseParam param = null;
	private LysH264Decode lysH264Decode = null;
	/**
	 * Holds the RGB output of the last decoded frame at 2 bytes per pixel, which createBitmap
	 * turns into a 565 bitmap; it is reallocated whenever the picture size changes.
	 */
	private ByteBuffer mRGBBuffer = null;
	/**
	 * VideoWidth and VideoHeight here record the last decoded size; 0 means no frame has been
	 * decoded since initDecoder.
	 */
	private VideoFrameInfor mFrameInfo = null;

	private Bitmap mViewBitmap = null;
	private int mBitmapId = 0;
	/**
	 * Parser callbacks put copied frames here and onDecodeFrame takes them off on the video
	 * thread; OnStreamFormatInfo sets its frame rate.
	 */
	private EyeFrameQueue mFrameQueue = null;

	/**
	 * Filled by OnAudioData and drained by the audio thread in onParseAudioData.
	 */
	private EyeAudioDataQueue mAudioQuese = null;

	/**
	 * Codes for messages this class posts to its own handler, kept apart from the EyeNetMgr codes
	 * and from the literal codes 256, 257, 259 and 260.
	 */
	private class MsgInType {
		public final static int ParseData = 16;
		public final static int ParseAudioData = 17;
		public final static int ParseCheckFail = 18;
		public final static int ParseNotifyData = 19;
	}

	/**
	 * Starts at 1 and goes back to 1 on request() and closeImpl(). For example, after a connect
	 * the login packet carries 1 and the next PTZ command carries 2.
	 */
	private int m_sequence = 1;
	/**
	 * timeNow follows each video frame timestamp, and timeLast is fixed to the first timestamp
	 * after a reset.
	 */
	private int timeNow = 0;
	private int timeLast = 0;
	/**
	 * Gate for P-frames: until an I-frame has been queued, P-frames are dropped because they
	 * cannot be decoded without one. It is reset on request, on re-login and on a successful login
	 * response.
	 */
	private boolean m_bGetIFrame = false;

	private ByteBuffer mPCMBuffer = null;

	/**
	 * Set by the channel and stream switch commands, and cleared on a failed channel-data
	 * response.
	 */
	private boolean mSwitching = false;

	/**
	 * Selects the packet formats: newVersion (1) and 0 use the new packers and one-based channel
	 * numbers, and oldVersion (2) uses the old ones. OnVersionInfoResponse can rewrite it after
	 * connecting.
	 */
	private int Version = 1;
	private int newVersion = 1;
	private int oldVersion = 2;

	private int streamMode = OWSP_StreamType.OWSP_STREAM_MAIN;
	private int dataType = OWSP_StreamDataType.OWSP_MIXED_DATA;
	/**
	 * True once the socket has connected. closeImpl then leaves the raw buffer and parser for the
	 * parse loop to drop on its next state check.
	 */
	private boolean hasConnect = false;

	/**
	 * Only mode 2 triggers the online identity check in OnDVSInforRequest.
	 */
	private int checkMode = GlobalUtil.CheckMode;
	private String mCompanyName = GlobalUtil.CompanyName;
	private String mCompanyIdentity = GlobalUtil.CompanyIdentity;

	/**
	 * Copied from the last stream format; the MJPEG path uses m_iWidth and m_iHeight as the frame
	 * size instead of decoding it.
	 */
	private int m_iVideoFPS = 0;
	private int m_iWidth = 0;
	private int m_iHeight = 0;
	private int m_iVideoBitrate = 0;

	private byte FrameChannelId;
	/**
	 * Data type the device reported in the stream format; setAudio only enables playback when it
	 * is audio or mixed data.
	 */
	private byte returnDataType;
	EyeProtocolParser.StreamDataFormat stream_format;

	/**
	 * Runs the parse/decode loop on whichever thread executes it.
	 */
	Runnable ParseDataThread = new Runnable() {
		@Override
		public void run() {
			onParseData();
		}
	};

	/**
	 * Allocates the handler, the raw buffer and both queues at once. The PCM and RGB buffers stay
	 * null until the first audio and video frames size them. A null channelGroup lets sendUserPass
	 * derive the group from the channel index.
	 */
	public EyeSourceTransNet(SourceIdentNet ident, EyeSourceTransCallBack cb,
			int mode, int datatype, int version, byte[] channelGroup) {
		super(ident, cb);

		mHandler = new Handler(this);
		mRawBuffer = new EyeBuffer(RawBufferSize);
		mPCMBuffer = null;
		mRGBBuffer = null;
		mFrameQueue = new EyeFrameQueue();
		mAudioQuese = new EyeAudioDataQueue();

		this.streamMode = mode;
		this.dataType = datatype;
		this.Version = version;
		this.channelGroup = channelGroup;
		
		// aec is created only when useSpeexAce is set, and every use of aec is guarded by the same
		// flag.
		if(useSpeexAce)	
			aec = new SpeexAec("EyeSourceTransNet");
	}

	public void finalize() throws Throwable{
		super.finalize();
	}
	
	/**
	 * Allocates only when absent, so calling it twice keeps the existing buffer.
	 */
	private void createRawBuffer() {
		if (mRawBuffer == null) {
			mRawBuffer = new EyeBuffer(RawBufferSize);
		}
	}

	/**
	 * Clearing and then nulling the reference is what stops the parse loops, because they return
	 * when mRawBuffer is null.
	 */
	private void clearRawBuffer() {
		if (mRawBuffer != null) {
			mRawBuffer.clear();
		}

		mRawBuffer = null;
	}

	/**
	 * Returns null until a frame has been decoded and its size recorded.
	 */
	public Bitmap getBitmap() {
		return this.createBitmap();
	}

	public int getBitmapId() {
		return mBitmapId;
	}

	/**
	 * Idempotent: a parser that already exists is kept, so reconnecting while hasConnect is true
	 * keeps its parse state.
	 */
	private boolean initParser() {
		if (mParser != null) {
			return true;
		}

		try {
			mParser = new EyeProtocolParser(this);
			param = new EyeParseParam();
		} catch (Exception ex) {
			return false;
		}

		return true;
	}

	/**
	 * Destroys any previous decoder first so a re-init after a size change does not leave two
	 * native decoders. Both GLTEST branches do the same work. On an exception it returns false and
	 * lysH264Decode may stay null, in which case decodeFrame_H264 logs and skips frames.
	 */
	private boolean initDecoder() {
		try {
			destoryDecoder();
			if (!GlobalUtil.GLTEST) {
				lysH264Decode = new LysH264Decode();
				lysH264Decode.init();
			} else {

				lysH264Decode = new LysH264Decode();

				lysH264Decode.init();
			}

			mFrameInfo = new VideoFrameInfor();
		} catch (Exception ex) {
			return false;
		}

		return true;
	}

	/**
	 * Both branches release the native decoder and null the field, so calling it twice is
	 * harmless.
	 */
	private void destoryDecoder() {
		if (!GlobalUtil.GLTEST) {
			if (lysH264Decode != null) {
				lysH264Decode.destroy();
				lysH264Decode = null;
			}
		} else {
			if (lysH264Decode != null) {
				lysH264Decode.destroy();
				lysH264Decode = null;
			}
		}
	}

	/**
	 * Reloads the whole device store before each lookup by record name; the result is null when no
	 * record matches.
	 */
	private EyeDeviceInfo getSourceIdentInfo(SourceIdentNet ident) {
		EyeDeviceManager mgr = EyeDeviceManager.getInstance();
		mgr.loadStoreAll();
		return mgr.getDeviceInfo(ident.getRecordName());
	}

	/**
	 * Resets the source to a clean unconnected state and asks the manager to open the socket.
	 * Success or failure comes back later as a message on mHandler, not as a return value.
	 */
	public void request() {
		EyeNetMgr mgr = EyeNetMgr.getInstance();
		if (mgr == null) {
			return;
		}

		// set state to unconnect
		this.setState(EyeSourceTrans.TransState.TransStateUnconn);
		this.setErrCode(TransErrCode.ErrNone);
		this.notifyUpdateState();

		// clears
		if (mFrameQueue != null) {
			mFrameQueue.clear();
		}

		if (mAudioQuese != null) {
			mAudioQuese.clear();
		}


		// Clear hasConnect first so that, if closeImpl runs before the connect finishes, it also
		// drops the parser state.
		hasConnect = false;
		// Replace the buffer with a new empty one before it is handed to postSocketReq below, so
		// no bytes from the previous session reach the parser.
		clearRawBuffer();
		createRawBuffer();
		m_sequence = 1;
		timeNow = 0;
		timeLast = 0;
		m_bGetIFrame = false;
		
		SourceIdentNet ident = (SourceIdentNet) this.getIdent();
		// Passing mHandler and the raw buffer gives the manager the channels it reports through
		// and writes into.
		mgr.postSocketReq(ident, getSourceIdentInfo(ident), mHandler,
				mRawBuffer);
	}

	/**
	 * Cleanup runs before the notification, so listeners see the Wait state only after the queues
	 * are cleared and the socket close has been posted.
	 */
	public void close() {
		
		
		this.setState(EyeSourceTrans.TransState.TransStateWait);

		this.setErrCode(TransErrCode.ErrNone);

		closeImpl();
		this.notifyUpdateState();
	}

	/**
	 * Shared teardown for close, errors and reconnect. It clears both queues, resets the counters,
	 * drops the PCM and RGB buffers and posts the socket close. It returns early when the manager
	 * is missing, which also skips the parser drop and message removal below.
	 */
	private void closeImpl() {
		if (mFrameQueue != null) {
			mFrameQueue.clear();
		}

		if (mAudioQuese != null) {
			mAudioQuese.clear();
		}

		m_sequence = 1;
		timeNow = 0;
		timeLast = 0;

		mPCMBuffer = null;
		mRGBBuffer = null;

		EyeNetMgr mgr = EyeNetMgr.getInstance();
		if (mgr == null) {
			return;
		}
		mgr.postSocketClose((SourceIdentNet) this.getIdent());
		
		// When the socket never connected, no parse thread owns the parser, so it is released
		// here. Otherwise the parse loop releases it once it sees a state other than Run.
		if (!hasConnect) {
			clearRawBuffer();

			mParser = null;
			param = null;
		}
		
		// Removes pending messages 256 and 257 and the queued ParseData, so a parse thread is not
		// started after teardown.
		if (mHandler != null) {
			mHandler.removeMessages(257);
			mHandler.removeMessages(256);
			mHandler.removeMessages(MsgInType.ParseData);
		}
	}

	/**
	 * Sends only in Run state and only when the ident's version is newVersion. mSwitching is set
	 * before that version check, so it becomes true even when nothing is sent.
	 */
	public void addChannelStream(byte[] videoPropertie, byte channelId) {
		if (getState() != EyeSourceTrans.TransState.TransStateRun)
			return;

		EyeNetMgr mgr = EyeNetMgr.getInstance();
		if (mgr == null) {
			return;
		}
		mSwitching = true;

		SourceIdentNet ident = (SourceIdentNet) this.getIdent();
		if (ident.getVersion() == newVersion) {
			byte[] send = EyeProtocolPacker.createAddChannelStreamPack(
					videoPropertie, channelId, m_sequence);

			m_sequence++;

			mgr.postSocketWrite(ident, send, true);
		}
	}

	/**
	 * Same guards as addChannelStream; sends a stop request for the given channel and data type.
	 */
	public void stopChannelStream(byte channelId, byte dataType) {
		if (getState() != EyeSourceTrans.TransState.TransStateRun)
			return;

		EyeNetMgr mgr = EyeNetMgr.getInstance();
		if (mgr == null) {
			return;
		}
		mSwitching = true;

		SourceIdentNet ident = (SourceIdentNet) this.getIdent();
		if (ident.getVersion() == newVersion) {
			byte[] send = EyeProtocolPacker.createStopChannelStreamPack(
					channelId, dataType, m_sequence);

			m_sequence++;

			mgr.postSocketWrite(ident, send, true);
		}
	}

	/**
	 * The new and old switch packets differ by format; Version 0 is treated as the new protocol.
	 */
	public void chanSwitch(byte targetChan) {
		if (getState() != EyeSourceTrans.TransState.TransStateRun)
			return;

		EyeNetMgr mgr = EyeNetMgr.getInstance();
		if (mgr == null) {
			return;
		}
		mSwitching = true;

		SourceIdentNet ident = (SourceIdentNet) this.getIdent();

		byte srcChan = ident.getChanIndex();

		byte[] send;
		// Version 0 counts as the new protocol here too.
		if (Version == newVersion || Version == 0) {
			send = EyeProtocolPacker.createChanSwitchPack(srcChan, targetChan,
					m_sequence);
		} else {
			send = EyeProtocolPacker.createChanSwitchPackOld(srcChan,
					targetChan, m_sequence);
		}

		m_sequence++;

		mgr.postSocketWrite(ident, send, true);
	}

	/**
	 * The new protocol is required. With the old protocol it returns without sending, but
	 * mSwitching has already been set.
	 */
	public void chanGroupSwitch(byte[] srcGroupIndex, byte[] dstGroupIndex) {
		if (getState() != EyeSourceTrans.TransState.TransStateRun)
			return;

		EyeNetMgr mgr = EyeNetMgr.getInstance();
		if (mgr == null) {
			return;
		}
		mSwitching = true;

		SourceIdentNet ident = (SourceIdentNet) this.getIdent();

		if (Version == newVersion || Version == 0) {
			byte[] send;
			send = EyeProtocolPacker.createGroupChanSwitchPack(
					srcGroupIndex, dstGroupIndex, m_sequence);

			m_sequence++;

			mgr.postSocketWrite(ident, send, true);
		} else {
			return;
		}
	}

	/**
	 * Channel numbers are one-based on the new protocol: a zero-based index 2 is sent as 3. The
	 * old protocol sends the index unchanged.
	 */
	public void remoteLock(String password, int action) {
		if (getState() != EyeSourceTrans.TransState.TransStateRun)
			return;

		EyeNetMgr mgr = EyeNetMgr.getInstance();
		if (mgr == null)
			return;

		SourceIdentNet ident = (SourceIdentNet) this.getIdent();

		int chan = ident.getChanIndex();

		if (Version == 0 || Version == newVersion)
			chan = chan + 1;

		byte[] send = EyeProtocolPacker.createLockPacket(password, (byte) chan,
				(byte) action, m_sequence);

		m_sequence++;

		mgr.postSocketWrite(ident, send, true);
	}

	/**
	 * Builds a PTZ packet after looking up the device id; if the device record is missing it
	 * returns silently. The speed argument is set by command group: 1 for direction, 2 for
	 * aperture, focus and zoom, and 0 for any other command.
	 */
	public void remoteControl(EyeRemoteCommand remoteCommand) {
		if (getState() != EyeSourceTrans.TransState.TransStateRun) {
			return;
		}

		EyeNetMgr mgr = EyeNetMgr.getInstance();
		if (mgr == null) {
			return;
		}

		SourceIdentNet ident = (SourceIdentNet) this.getIdent();
		EyeDeviceManager dmgr = EyeDeviceManager.getInstance();
		dmgr.loadStoreAll();
		EyeDeviceInfo di = dmgr.getDeviceInfo(ident.getRecordName());
		if (di == null) {
			return;
		}

		String deviceId = di.getDeviceInfo();

		int chanIndex = ident.getChanIndex();

		// One-based channel for the new protocol, as in remoteLock.
		if (Version == newVersion || Version == 0) {
			chanIndex = chanIndex + 1;
		}

		// 1 = 方向控制, 2 = 光圈/聚焦/缩放
		int speed = 0;
		switch (remoteCommand) {
		case DirectLeft:
		case DirectRight:
		case DirectUp:
		case DirectDown:
			speed = 1;
			break;
		case ApertureInc:
		case ApertureDec:
		case FocusInc:
		case FocusDec:
		case ZoomIn:
		case ZoomOut:
			speed = 2;
			break;
		default:
			break;
		}
		byte[] send = EyeProtocolPacker.createPtzPack(remoteCommand, deviceId,
				(byte) chanIndex, speed, m_sequence);

		m_sequence++;

		mgr.postSocketWrite(ident, send, true);
	}

	/**
	 * Same as the overload above, except that the caller's speed is passed as an extra argument
	 * and the command-group value is passed as speedLevel.
	 */
	public void remoteControl(EyeRemoteCommand remoteCommand, int speed) {
		if (getState() != EyeSourceTrans.TransState.TransStateRun) {
			return;
		}

		EyeNetMgr mgr = EyeNetMgr.getInstance();
		if (mgr == null) {
			return;
		}

		SourceIdentNet ident = (SourceIdentNet) this.getIdent();
		EyeDeviceManager dmgr = EyeDeviceManager.getInstance();
		dmgr.loadStoreAll();
		EyeDeviceInfo di = dmgr.getDeviceInfo(ident.getRecordName());
		if (di == null) {
			return;
		}

		String deviceId = di.getDeviceInfo();

		int chanIndex = ident.getChanIndex();

		if (Version == newVersion || Version == 0) {
			chanIndex = chanIndex + 1;
		}

		int speedLevel = 0;
		switch (remoteCommand) {
			// 方向
			case DirectLeft:
			case DirectRight:
			case DirectUp:
			case DirectDown:
				speedLevel = 1;
				break;
				// 光圈/聚焦/缩放
			case ApertureInc:
			case ApertureDec:
			case FocusInc:
			case FocusDec:
			case ZoomIn:
			case ZoomOut:
				speedLevel = 2;
				break;
			default:
				break;
		}
		byte[] send = EyeProtocolPacker.createPtzPack(remoteCommand,
				deviceId, (byte) chanIndex, speedLevel, m_sequence, speed);

		if(GlobalUtil.DEBUG) Log.d(TAG, "send Pack " + speed);

		m_sequence++;

		mgr.postSocketWrite(ident, send, true);
	}

	/**
	 * Builds and sends the login packet from the stored user, password and device id. It runs
	 * after connect and on re-login. The device record is fetched without a null check.
	 */
	private void sendUserPass() {
		EyeNetMgr mgr = EyeNetMgr.getInstance();
		if (mgr == null) {
			return;
		}
		SourceIdentNet ident = (SourceIdentNet) this.getIdent();

		EyeDeviceManager dmgr = EyeDeviceManager.getInstance();
		dmgr.loadStoreAll();
		EyeDeviceInfo di = dmgr.getDeviceInfo(ident.getRecordName());
		String user = di.getUser();
		String password = di.getPassword();

		byte chanIndex = ident.getChanIndex();
		String deviceId = di.getDeviceInfo();

		byte[] send;
		// The old protocol sends the zero-based channel index directly instead of a channel group.
		if (Version != newVersion && Version != 0) {
			send = EyeProtocolPacker.createUserPassPacketOld(deviceId, user, password, chanIndex, m_sequence);
		} else {
			// Default group when none was given: zero-based index 3 becomes the single entry {4},
			// which is also saved on the ident.
			if (channelGroup == null) {
				channelGroup = new byte[] { (byte) (chanIndex + 1) };
				ident.setChannelGroupIndex(channelGroup);
			}

			// With Version 0 the group is always rebuilt from the current channel, replacing any
			// group passed to the constructor.
			if (Version == 0) {
				channelGroup = new byte[] { (byte) (chanIndex + 1) };
				ident.setChannelGroupIndex(channelGroup);
			}

			// When INTMANSTREAM is enabled and the device uses one of these two net modes, the
			// stream mode is sent as 0 instead of streamMode.
			if(GlobalUtil.INTMANSTREAM 
					&& ( di.getNetMode() == SydeFenPack.NetMode.INTMODE || di.getNetMode() == SydeFenPack.NetMode.TERMINA_INT )) {
				send = EyeProtocolPacker.createUserPassPacket(deviceId, user,
						password, channelGroup, 0, dataType, m_sequence);
			}else {
				send = EyeProtocolPacker.createUserPassPacket(deviceId, user,
						password, channelGroup, streamMode, dataType, m_sequence);
			}
		}

		m_sequence++;

		mgr.postSocketWrite(ident, send, true);
	}

	/**
	 * Sends a video mode request with the channel index unadjusted and fixed values of 0 for the
	 * first and third fields. Unlike the other commands it does not check for Run state.
	 */
	public void sendVideoMode(int videomode) {
		EyeNetMgr mgr = EyeNetMgr.getInstance();
		if (mgr == null) {
			return;
		}

		SourceIdentNet ident = (SourceIdentNet) this.getIdent();
		EyeDeviceManager dmgr = EyeDeviceManager.getInstance();
		dmgr.loadStoreAll();

		int chanIndex = ident.getChanIndex();

		// The reply arrives through videoModeResponse.
		Log.d(TAG, "sendVideoMode mode " + videomode);

		byte[] send;

		send = EyeProtocolPacker.createVideoModePack(0, (byte)chanIndex, (short)0, videomode, m_sequence);

		m_sequence++;
		mgr.postSocketWrite(ident, send, true);
	}

	/**
	 * Sets the error state before closeImpl so the parse loop's state check fails and the loop
	 * exits. The parser check is needed because closeImpl may already have nulled mParser when the
	 * socket never connected.
	 */
	private void setTransError(int errcode) {
		this.setState(EyeSourceTrans.TransState.TransStateErr);
		this.setErrCode(errcode);

		closeImpl();

		if (mParser != null)
			mParser.stop();

		this.notifyUpdateState();
	}

	/**
	 * While the state is neither Run nor Unconn, any message releases the parser state and returns
	 * false; this is how a closed or failed source drops its buffers. Otherwise it dispatches by
	 * message code and returns true.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		EyeSourceTrans.TransState state = getState();
		if ((EyeSourceTrans.TransState.TransStateRun != state && EyeSourceTrans.TransState.TransStateUnconn != state)) {
			clearRawBuffer();
			mParser = null;
			param = null;
			Log.e("EyeSourceTransNet", "clearRawBuffer2");

			return false;
		}

		switch (msg.what) {
		case EyeNetMgr.MSG_CONNECTED: // connected
			onSocketConnected();
			break;
		case EyeNetMgr.MSG_ERROR: // socket error
			onSocketError(msg.arg1, msg.obj);
			break;
		// 259 means log in again. The raw buffer is emptied so half-received packets are not
		// parsed against the new session, and the I-frame gate closes until a new I-frame arrives.
		case 259: // login again
			mRawBuffer.clear();
			m_bGetIFrame = false;
			sendUserPass();
			break;

		case EyeNetMgr.MSG_NET_MODE:
			String netMode = (String) msg.obj;
			notifyUpNetMode(netMode);
			break;
		case EyeNetMgr.MSG_SPEED:
			notifyUpNetMode2((Integer) msg.obj);
			break;

		// Creates a video thread when there is none or the previous one has finished. The thread
		// runs the parse loop and destroys the decoder when the loop returns. Calling start() on a
		// thread that is already running throws IllegalThreadStateException, which the catch below
		// absorbs, so a repeated ParseData does not start a second loop.
		case MsgInType.ParseData:
			if (playVideoThread == null || playVideoThread.getState() == Thread.State.TERMINATED) {
				playVideoThread = new Thread(new Runnable() {
					@Override
					public void run() {
						onParseData();
						destoryDecoder();
					}
				}, "Video Thread");
			}
			try {
				playVideoThread.setPriority(Thread.NORM_PRIORITY - 1);
				playVideoThread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case MsgInType.ParseAudioData:
			onParseAudioData();
			break;
		// Posted by the identity-check thread so that the state change and notification happen on
		// the handler's thread.
		case MsgInType.ParseCheckFail:
			this.setState(EyeSourceTrans.TransState.TransStateErr);
			this.setErrCode(TransErrCode.ErrCheckModeFail);
			this.notifyUpdateState();
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Switches to Run first because the parse loop exits on any other state. The parser is created
	 * before the login packet is sent so the login reply can be parsed. The video thread is only
	 * posted after hasConnect is set.
	 */
	private void onSocketConnected() {
		EyeNetMgr mgr = EyeNetMgr.getInstance();
		if (mgr == null) {
			return;
		}

		this.setState(EyeSourceTrans.TransState.TransStateRun);
		this.notifyUpdateState();

		initParser();
		sendUserPass();

		mgr.postSocketUpdate((SourceIdentNet) this.getIdent(), 17, 0);

		Log.i("EyeSourceTransNet", "onSocketConnected");

		hasConnect = true;
		postParseData(0);
	}

	/**
	 * Connect failures are split by obj: DEVICE_OFFLINE gives ErrOffLine and anything else gives
	 * ErrConn. Read and write failures map to ErrNetwork, and other codes are ignored.
	 */
	private void onSocketError(int errcode, Object obj) {
		switch (errcode) {
		case EyeNetMgr.ERR_CONNECT:
			if (obj == SydeFenPack.NetMode.DEVICE_OFFLINE)
				setTransError(TransErrCode.ErrOffLine);
			else
				setTransError(TransErrCode.ErrConn);
			break;
		case EyeNetMgr.ERR_READ:
		case EyeNetMgr.ERR_WRITE:
			setTransError(TransErrCode.ErrNetwork);
			break;
		// 260 reconnects: tears down without changing state, then request() moves to Unconn and
		// opens a new socket.
		case 260: // reconnect
			closeImpl();
			this.request();
			break;
		default:
			break;
		}
	}

	/**
	 * Audio playback runs while isAudio is true, and the talk loop runs while isTalk is true.
	 * Clearing either flag is how the matching thread is told to stop.
	 */
	private boolean isAudio = false;
	private boolean isTalk = false;
	private AudioTrack audioTrack = null;
	private AudioTrack audioTrackTalk = null;

	/**
	 * Runs on the audio thread in two phases. The first phase sizes the decode buffers from the
	 * first queued frame: for G.711 the PCM buffer is twice the frame size, so a 320-byte frame
	 * gives 640 bytes, and for ADPCM the short array holds twice as many samples as input bytes.
	 * The second phase decodes frames until isAudio goes false. It then nulls playAudioThread so
	 * the next postParseAudioData creates a new thread.
	 */
	private void onParseAudioData() {
		short[] adpcmOut = null;
		// 按首帧长度分配解码缓冲区
		while (true) {
			if (!isAudio)
				break;
			// While the queue is empty this branch spins without sleeping until a frame arrives or
			// isAudio goes false. For G.711 with a buffer already allocated, and for other
			// formats, it falls straight through to the break below.
			if (waveFormat == 31257) { // G.711
				if (mPCMBuffer == null) {
					AudioData audioData = mAudioQuese.get();
					if (audioData == null)
						continue;

					byte[] datas = audioData.getFrameData();
					if (datas == null) {
						continue;
					}
					try {
						mPCMBuffer = ByteBuffer.allocate(datas.length * 2);
					} catch (Exception e) {
						e.printStackTrace();
						mPCMBuffer = null;
						continue;
					}
					break;
				}
			} else if (waveFormat == 8) { // ADPCM

				AudioData audioData = mAudioQuese.get();

				if (audioData == null) {
					continue;
				}

				byte[] datas = audioData.getFrameData();
				if (datas == null) {
					continue;
				}

				try {
					adpcmOut = new short[datas.length * 2];
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				break;
			}
			break;
		}

		// Drops whatever queued up while the buffers were being sized, so playback starts from
		// fresh audio.
		if (mAudioQuese != null && mAudioQuese.size() > 0) {
			mAudioQuese.clear();
		}

		while (true) {
			if (!isAudio)
				break;

			AudioData audioData = mAudioQuese.get();
			if (audioData != null) {
				byte[] datas = audioData.getFrameData();
				if (datas == null) {
					continue;
				}
				try {
					if (waveFormat == 31257) { // G.711

						ByteBuffer buffer = ByteBuffer.wrap(audioData
								.getFrameData());
						// The decoder writes into mPCMBuffer and size bytes are taken from its
						// backing array. With AEC on, the decoded audio goes to the echo
						// canceller, which the talk loop drains and plays, instead of straight to
						// the track.
						int size = g711adec.DecodeOneFrame(0, buffer,
								mPCMBuffer);
						if (size > 0) {
							byte[] adec = mPCMBuffer.array();
							if (audioTrack != null) {
								if(useSpeexAce){
									aec.putTrackData(adec, size);
								}else
									audioTrack.write(adec, 0, size);
							} else if (audioTrackTalk != null) {
								if(useSpeexAce){
									aec.putTrackData(adec, size);
								}else
									audioTrackTalk.write(adec, 0, size);
							}
						}

					} else if (waveFormat == 31264) { // G.726
						// The decode buffer holds four samples per input byte, so an 80-byte frame
						// gives room for 320 samples.
						int frameLen = datas.length;
						short[] adec = new short[frameLen * 4];
						int size = endecode.g726Decode(adec,
								datas,
								datas.length);
						if (size > 0) {
							if (audioTrack != null) {
								audioTrack.write(adec, 0, size);
							} else if (audioTrackTalk != null) {
								audioTrackTalk.write(adec, 0, size);
							}
						}
					} else if (waveFormat == 31267) { // Speex
						// Each packet is read as ten 38-byte encoded frames (380 bytes). A shorter
						// packet makes arraycopy throw, and the catch below drops the rest of that
						// packet.
						byte[] frame = new byte[38];
						for (int i = 0; i < 10; i++) {
							System.arraycopy(datas, i * 38, frame, 0, 38);

							short[] decoded = SpeexDecoder.decode(frame);

							if (decoded == null)
								continue;

							if (audioTrack != null) {
								audioTrack.write(decoded, 0,
										decoded.length);
							} else if (audioTrackTalk != null) {
								audioTrackTalk.write(decoded, 0,
										decoded.length);
							}

						}
					} else if (waveFormat != 31268) {
						if (waveFormat == 8) { // ADPCM
							// adpcmOut was sized from the first frame in the sizing phase, so
							// later frames are decoded into that same array.
							int size = adpcmAudio.adpcm_decoder2(datas,
									adpcmOut, datas.length);
							if (audioTrack != null) {
								audioTrack.write(adpcmOut, 0, size);
							} else if (audioTrackTalk != null) {
								audioTrackTalk.write(adpcmOut, 0, size);
							}
						}
						else if (waveFormat == 31269) { // G.711 u-law
							short[] adpcm = G711.ulaw2linear(datas, datas.length);
							if (audioTrack != null) {
								audioTrack.write(adpcm, 0, adpcm.length);
							} else if (audioTrackTalk != null) {
								audioTrackTalk.write(adpcm, 0, adpcm.length);
							}
						}
						else if (waveFormat == 31270) { // AAC
							// Uses the AAC decoder created in OnStreamFormatInfo and configured by
							// creadAudioCode.
							byte[] decoded = mAACDecoder.decode(datas, 0, datas.length, 0);
							if(audioTrack != null) {
								audioTrack.write(decoded, 0, decoded.length);
							} else if (audioTrackTalk != null) {
								audioTrackTalk.write(decoded, 0, decoded.length);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Waits 300 ms when the queue is empty instead of spinning, so data can build up
				// again.
				try {
					Log.v("", "buffer audio data");
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		playAudioThread = null;
	}

	/**
	 * Video-thread loop. It returns when the parser or buffer is gone, or when the state leaves
	 * Run, dropping the parse state in that case. Each pass parses every complete packet in the
	 * buffer and then decodes at most one frame. Exceptions are printed and the loop carries on.
	 */
	private void onParseData() {
		while (true) {
			try {
				if ((mParser == null) || (mRawBuffer == null)) {

					Log.v("EyeSourceTransNet",
							"onSocketReaded - parser not init");

					return;
				}

				EyeSourceTrans.TransState state = getState();
				if ((EyeSourceTrans.TransState.TransStateRun != state)) {
					clearRawBuffer();
					mParser = null;
					param = null;
					Log.e("Eye**Net", "clearRawBuffer111");
					return;
				}

				// Compacting moves unread bytes to the front while the socket side may be writing,
				// hence the lock around it.
				if (mRawBuffer.needCompact()) {
					mRawBuffer.lock();
					mRawBuffer.compact();
					mRawBuffer.unlock();
				}

				EyeProtocolParser.ParserState rz = EyeProtocolParser.ParserState.ParserStateSuc;
				// posWrite is read once, so bytes that arrive during this pass wait for the next
				// one. Each successful parse moves posRead to the parser's new position. The loop
				// stops at the first result that is not success, such as an incomplete packet,
				// which leaves its bytes for later.
				mParser.reset();

				int length = mRawBuffer.posWrite();

				while (rz == EyeProtocolParser.ParserState.ParserStateSuc) {
					int pos = mRawBuffer.posRead();
					param.setBuffer(mRawBuffer.array(), pos, length);
					rz = mParser.parse(param);
					int newpos = param.getNewPosRead();
					mRawBuffer.setPosRead(newpos);
				}

				// onDecodeFrame returns false only when the frame queue is empty; sleeping
				// FrameDelay then avoids a busy loop. For example, at 25 fps it sleeps 40 ms.
				if(!onDecodeFrame()) {
					try {
						Thread.sleep(FrameDelay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs one parse pass on the calling thread, without the compact lock and without decoding.
	 * Together the two state checks only let Run through: Err and Unconn release the parse state,
	 * and any other state just returns.
	 */
	public void notifyRead() {
		// not connect or not conn
		EyeSourceTrans.TransState state = getState();
		if ((EyeSourceTrans.TransState.TransStateRun != state && EyeSourceTrans.TransState.TransStateUnconn != state)) {
			return;
		}

		if ((mParser == null) || (mRawBuffer == null) || param == null) {

			Log.v("EyeSourceTransNet", "onSocketReaded - parser not init");
			return;
		}

		state = getState();
		if ((TransState.TransStateErr == state || TransState.TransStateUnconn == state)) {
			clearRawBuffer();
			mParser = null;
			param = null;
			Log.e("Eye**Net", "clearRawBuffer1");
			return;
		}

		if (mRawBuffer.needCompact()) {
			mRawBuffer.compact();
		}

		EyeProtocolParser.ParserState rz = EyeProtocolParser.ParserState.ParserStateSuc;
		mParser.reset();

		int length = mRawBuffer.posWrite();

		while (rz == EyeProtocolParser.ParserState.ParserStateSuc) {
			int pos = mRawBuffer.posRead();
			param.setBuffer(mRawBuffer.array(), pos, length);
			rz = mParser.parse(param);
			int newpos = param.getNewPosRead();
			mRawBuffer.setPosRead(newpos);
		}
	}

	/**
	 * Called by the parser on data it cannot handle. Dropping the whole buffer lets parsing start
	 * again at the next bytes received.
	 */
	@Override
	public void ErronData() {
		mRawBuffer.clear();
	}

	/**
	 * Blocking HTTP GET that returns the body only for a 200 response with a positive
	 * Content-Length. Any other code, an unknown length or an I/O error gives null.
	 */
	private byte[] getString(String url) {
		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			int code = conn.getResponseCode();
			if (code == 200) {
				int len = conn.getContentLength();
				if (len > 0) {
					byte[] result = new byte[len];
					conn.getInputStream().read(result);
					return result;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Online identity check. It RC4-encrypts and Base64-encodes each query field, calls the check
	 * service, then decrypts and parses the XML reply. It returns true only when the Result tag's
	 * value attribute is 1. When the service gives no body, the result instead depends on whether
	 * the company string contains mCompanyIdentity.
	 */
	private boolean CheckLt(byte[] equipmentId, byte[] company2, String company) {

		SourceIdentNet ident = (SourceIdentNet) this.getIdent();

		byte[] encodeUser = RC4Test.RC4(equipmentId, "AUTH_KEY_PLACEHOLDER");
		String userById = new String(Base64.encode(encodeUser));

		byte[] encodePass = RC4Test.RC4("123456".getBytes(), "AUTH_KEY_PLACEHOLDER");
		String passId = new String(Base64.encode(encodePass));

		EyeDeviceInfo eyePrivate = getSourceIdentInfo(ident);
		String host = eyePrivate.getHost2();
		byte[] encodeHost = RC4Test.RC4(host.getBytes(), "AUTH_KEY_PLACEHOLDER");
		String ip = new String(Base64.encode(encodeHost));

		int port = eyePrivate.getPort();
		byte[] encodePort = RC4Test.RC4(("" + port).getBytes(),
				"AUTH_KEY_PLACEHOLDER");
		String portstr = new String(Base64.encode(encodePort));

		byte[] encodeCompany = RC4Test
				.RC4(mCompanyName.getBytes(), "AUTH_KEY_PLACEHOLDER");
		String companyStr = new String(Base64.encode(encodeCompany));

		byte[] encodeCompany2 = RC4Test.RC4(company2, "AUTH_KEY_PLACEHOLDER");
		String company2str = new String(Base64.encode(encodeCompany2));
		Log.d(TAG, "companyIdentity " + new String(company2));

		// The OS code follows GlobalUtil.deviceMode: 1 sends "2", 2 sends "4", and any other mode
		// leaves the field empty.
		String osType = "";
		if (GlobalUtil.deviceMode == 1)
			osType = "2";
		else if (GlobalUtil.deviceMode == 2)
			osType = "4";

		byte[] encodeOs = RC4Test.RC4(osType.getBytes(),
				"AUTH_KEY_PLACEHOLDER");
		String osTypeStr = new String(Base64.encode(encodeOs));
		byte[] encodeData = RC4Test.RC4(GlobalUtil.data.getBytes(),
				"AUTH_KEY_PLACEHOLDER");
		String data = new String(Base64.encode(encodeData));

		String baseUrl =
		 "http://auth.example/p2p_auth.php?M=%s&I=%s&P=%s&D=%s&N=%s&L=%s&O=%s&V=%s";

		String url = String.format(
				baseUrl,
				userById,
				passId,
				ip,
				portstr,
				companyStr,
				company2str,
				osTypeStr,
				data);

		Log.e("", "url:" + url);

		byte[] backData = getString(url);

		// Fallback when the service is unreachable or returns nothing usable.
		if (backData == null) {
			if (company.indexOf(mCompanyIdentity) == -1)
				return false;
			else
				return true;
		}

		String back = new String(RC4Test.RC4(Base64.decode(backData),
				"RESPONSE_KEY_PLACEHOLDER"));

		Log.e("", "response:" + back);

		XmlPullParser parser = Xml.newPullParser();
		// value stays 0 when the reply has no Result tag or the XML cannot be parsed, so those
		// cases return false.
		int value = 0;
		try {
			parser.setInput(new StringReader(back));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagname = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (tagname.equals("Result")) {
						value = Integer.parseInt(parser.getAttributeValue(null,
								"value"));
					}
					break;
				}
				parser.next();
				eventType = parser.getEventType();

			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.e("", "value:" + value);

		if (value == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Delivers ParseData to handleMessage after the delay, which starts the video thread there.
	 */
	private void postParseData(long delayTime) {
		mHandler.sendEmptyMessageDelayed(MsgInType.ParseData, delayTime);
	}

	/**
	 * Creates the audio thread only if none exists and starts it only while isAudio is set.
	 * Starting a thread that is already running throws, and the empty catch ignores that, so
	 * repeated calls start at most one loop.
	 */
	private void postParseAudioData(int delayTime) {
		if (playAudioThread == null) {
			playAudioThread = new Thread(new Runnable() {
				@Override
				public void run() {
					onParseAudioData();
				}
			}, "Audio Thread");
		}

		if (isAudio) {
			try {
				playAudioThread.start();

			} catch (Exception e) {

			}

		}
	}

	/**
	 * playAudioThread is reset to null by onParseAudioData when it exits, so a later
	 * setAudio(true) can create a new thread.
	 */
	private Thread playVideoThread = null;//播放视频线程
	private Thread playAudioThread = null;

	/**
	 * Static defaults of 16-bit PCM, 8000 Hz and mono.
	 */
	static private int EncodingBitRate = AudioFormat.ENCODING_PCM_16BIT;
	static private int frequency = 8000;
	static private int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;

	/**
	 * lastDecodeTime is when the last decoded frame was handed out and paces display to about 40
	 * ms per frame. FrameDelay is how long the loop sleeps when no frame is queued; it starts at
	 * 40 ms and becomes 1000 / fps once the stream format is known, so 15 fps gives 66 ms.
	 */
	long lastDecodeTime;
	long timeTemp = 0;
	long FrameDelay = 40;
	final long FrameDelaytest = 40;
	/**
	 * Takes one queued frame and decodes it. On success it waits until at least 40 ms have passed
	 * since the last displayed frame: if the last one was at t=100 and now is t=125, it sleeps 15
	 * ms. It returns true even when decoding fails, so the loop moves straight to the next frame
	 * rather than sleeping.
	 */
	private boolean onDecodeFrame() {

		EyeFrameData frameData = mFrameQueue.get();
		if (frameData == null) {
			return false;
		}
		if (decodeFrame_H264(frameData)) {

			timeTemp = 40 - (System
					.currentTimeMillis() - lastDecodeTime);
			if(timeTemp > 0) {
				try {
					Thread.sleep(timeTemp);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			notifyUpdateData(frameData);

			lastDecodeTime = System.currentTimeMillis();
		}

		return true;
	}

	/**
	 * Decodes one H.264 frame and converts it into mRGBBuffer. A length of 0 or less means no
	 * picture yet, for example before SPS and PPS have arrived. The first picture only allocates
	 * the buffer. A later size change re-creates the decoder and decodes the same frame again. Any
	 * exception is reported as false.
	 */
	private boolean decodeFrame_H264(EyeFrameData frameData) { // h264解码
		byte[] frame = frameData.getFrameData();
		if (lysH264Decode == null) {
			Log.v("EyeSourceTransNet", "DecodeFrame - decoder not init");
			return false;
		}
		try {
			int len = lysH264Decode.DecodeOneFrameEx(frame, frame.length);

			if (len <= 0) {
				Log.e("EyeSourceTransNet", "DecodeFrame fail! Maybe no sps pps "
						+ frame.length);
				return false;
			}

			int w, h;
			w = lysH264Decode.GetPictureWidth();
			h = lysH264Decode.GetPictureHeight();
			if ((w != mFrameInfo.VideoWidth) || (h != mFrameInfo.VideoHeight)) {
				Log.d("EyeSourceTransNet", "DecodeFrame Change  from "
						+ mFrameInfo.VideoWidth + "*" + mFrameInfo.VideoHeight
						+ " to " + w + "*" + h);
				// A non-zero previous size means the stream really changed resolution. On the very
				// first frame the sizes are 0, so the decoder is not rebuilt.
				if (mFrameInfo.VideoWidth > 0 && mFrameInfo.VideoHeight > 0) {
					// 重新初始化解码器后再次解码当前帧
					initDecoder();
					len = lysH264Decode.DecodeOneFrameEx(frame, frame.length);
					if(len <= 0) return false;

					w = lysH264Decode.GetPictureWidth();
					h = lysH264Decode.GetPictureHeight();
				}

				try {
					// Two bytes per pixel with 10 spare columns: 640x480 gives 650 * 480 * 2 =
					// 624000 bytes.
					mRGBBuffer = ByteBuffer.allocate((w + 10) * h * 2);

					// Runs only when the size changes, so the base class and the manager hear
					// about the first I-frame once per resolution.
					getFirstIFrame(frameData);
					
					EyeNetMgr mgr = EyeNetMgr.getInstance();
					if (mgr != null) {
						mgr.getFirstIFrame((SourceIdentNet) this.getIdent());
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return false;
				}

			}

			// The size is recorded after conversion, so createBitmap never pairs the new buffer
			// with the old dimensions.
			lysH264Decode.Yuv2Rgb2(mRGBBuffer);
			mFrameInfo.VideoWidth = w;
			mFrameInfo.VideoHeight = h;

			return true;
		} catch (Exception e) {
			Log.e("EyeSourceTransNet", "decode ERROR!!");
			return false;
		}
	}

	/**
	 * Takes the frame size from the stream format rather than from the data. On a size change it
	 * wraps the frame bytes themselves as the RGB buffer, and it also signals the first I-frame.
	 */
	private boolean decodeFrame_mjpeg(EyeFrameData frameData) { // mjpeg解码
		byte[] frame = frameData.getFrameData();
		try {
			int w, h;
			w = m_iWidth;
			h = m_iHeight;
			if ((w != mFrameInfo.VideoWidth) || (h != mFrameInfo.VideoHeight)) {
				Log.e("", "video info has change");
				Log.e("", "video decode info:" + w + "*" + h);

				try {

					mRGBBuffer = ByteBuffer.wrap(frame);

					getFirstIFrame(frameData);
					
					EyeNetMgr mgr = EyeNetMgr.getInstance();
					if (mgr != null) {
						mgr.getFirstIFrame((SourceIdentNet) this.getIdent());
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					return false;
				}

			}

			int len = frame.length;

			mFrameInfo.VideoWidth = w;
			mFrameInfo.VideoHeight = h;

			return true;
		} catch (Exception e) {
			Log.e("Eye**Net", "decode ERROR!!");
			return false;
		}
	}

	/**
	 * Lazily opened by writeData and kept open for later writes.
	 */
	FileOutputStream fileout;

	/**
	 * Appends raw bytes to a fixed file on external storage. The first call deletes any old copy
	 * and opens a new one, and every write is flushed at once.
	 */
	private void writeData(byte[] data, int begin, int length)
			throws IOException {
		if (fileout == null) {
			File file = new File("/sdcard/h264test09291010.stream");
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			fileout = new FileOutputStream(file);
		}
		fileout.write(data, begin, length);
		fileout.flush();
	}

	/**
	 * Reuses mViewBitmap when possible. It returns null while there is no RGB buffer or the
	 * recorded size is not positive.
	 */
	private Bitmap createBitmap() {
		// 创建可供显示的BITMAP对象
		if (mRGBBuffer == null)
			return null;

		int w = mFrameInfo.VideoWidth;
		int h = mFrameInfo.VideoHeight;
		if (w > 0 && h > 0) {
			mViewBitmap = BMPImage.reuseBimtap565(mViewBitmap, mRGBBuffer, w, h);
		} else {
			return null;
		}

		return mViewBitmap;
	}

	public boolean getAudio() {
		return isAudio;
	}

	/**
	 * The parser is told separately so it can act on whether audio is wanted; with no parser yet
	 * the setting only lives in isAudio.
	 */
	private void setParserAudio(boolean audio) {
		if (mParser != null)
			mParser.setAudio(audio);
	}

	/**
	 * Enabling needs a stream that carries audio (audio or mixed data), codec setup and at least
	 * one audio track. If any of these is missing, isAudio stays false. Disabling clears isAudio,
	 * which ends the audio thread's loop, and stops and releases both tracks. The return value is
	 * the resulting playback state.
	 */
	public boolean setAudio(boolean _isAudio) {
		if (_isAudio) {
			if (returnDataType != OWSP_StreamDataType.OWSP_AUDIO_DATA
					&& returnDataType != OWSP_StreamDataType.OWSP_MIXED_DATA) {
				isAudio = false;
			} else {

				creadAudioCode(waveFormat);
				createAudio();

				// createAudio leaves both tracks null when the stream format lacks a sample rate,
				// format or bitrate, or when AudioTrack rejects the arguments.
				if (audioTrack == null && audioTrackTalk == null) {
					isAudio = false;
				} else {
					isAudio = true;
					postParseAudioData(0);
				}
			}
		} else {
			isAudio = false;

			if (audioTrack != null) {
				audioTrack.stop();
				audioTrack.release();
				audioTrack = null;
			}

			if (audioTrackTalk != null) {
				audioTrackTalk.stop();
				audioTrackTalk.release();
				audioTrackTalk = null;
			}
		}

		setParserAudio(isAudio);

		return isAudio;
	}

	/**
	 * True from setTalk(true) until talk is stopped or the device rejects it.
	 */
	public boolean getTalk() {
		return isTalk;
	}

	/**
	 * Asking to stop when talk is already off returns false and sends nothing. Starting needs Run
	 * state and the manager, and sends a request with action byte 1 and the stream's audio
	 * parameters; recording begins only when TalkResponse reports success. Stopping sends action
	 * byte 2, and because isTalk is already false the talk thread's loop ends. The stop branch
	 * always returns false.
	 */
	public boolean setTalk(boolean _isTalk) {
		if ((!isTalk) && (!_isTalk)) {
			return false;
		}

		isTalk = _isTalk;

		EyeNetMgr mgr = EyeNetMgr.getInstance();

		if (isTalk) {
			if (getState() != EyeSourceTrans.TransState.TransStateRun) {
				isTalk = false;
				return false;
			}

			if (mgr == null) {
				isTalk = false;
				return false;
			}

			SourceIdentNet ident = (SourceIdentNet) this.getIdent();

			byte[] send = EyeProtocolPacker.TalkRequestReqPack(
					0, (byte) 1, new byte[3],
					samplesPerSecond, audiobitrate, waveFormat, channelNumber,
					blockAlign, bitsPerSample, frameInterval, audioreserve,
					m_sequence);

			m_sequence++;
			mgr.postSocketWrite(ident, send, true);

			return true;
		} else {
			EyeSourceTrans.TransState state = getState();

			if (mgr == null || state != EyeSourceTrans.TransState.TransStateRun) {
				return false;
			}

			SourceIdentNet ident = (SourceIdentNet) this.getIdent();

			byte[] send = EyeProtocolPacker.TalkRequestReqPack(
					0, (byte) 2, new byte[3],
					samplesPerSecond, audiobitrate, waveFormat, channelNumber,
					blockAlign, bitsPerSample, frameInterval, audioreserve,
					m_sequence);

			m_sequence++;
			mgr.postSocketWrite(ident, send, true);

			return false;
		}
	}

	/**
	 * 登录结果回调
	 */
	@Override
	public void OnLoginResponse(short requestId) {
		// requestId 1 means success; the other branches map device codes to errors: 5 is too many
		// users, 2 is a bad user or password, 9 is an invalid channel, 24 is no video, and
		// anything else is unknown.
		if (requestId == 1) {
			Log.e("", "Login success");

			// In playback mode the record-play request is sent right after login, using the record
			// file held in GlobalUtil, with a fixed flag pair of 1, 1 and the bytes of "0".
			if (streamMode == OWSP_StreamType.OWSP_STREAM_VOD) {// 如果为录像回放则发送
				if (getState() != EyeSourceTrans.TransState.TransStateRun) {
					return;
				}

				EyeNetMgr mgr = EyeNetMgr.getInstance();
				if (mgr == null) {
					return;
				}

				SourceIdentNet ident = (SourceIdentNet) this.getIdent();
				RecordFile recordFile = GlobalUtil.recorFile ;

				byte[] send;
				try {
					send = EyeProtocolPacker.createPlayRecordReqPack(recordFile.deviceId,recordFile.fileName,recordFile.startTime,recordFile.channel,(byte)1,(byte)1,"0".getBytes(),
							m_sequence);

					m_sequence++;
					mgr.postSocketWrite(ident, send, true);
					Log.e("send", "record Play req");
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			this.setErrCode(TransErrCode.ErrNone);
			this.notifyUpdateState();

			// The I-frame gate closes again so frames only start after a fresh I-frame.
			m_bGetIFrame = false;
		}else if (requestId == 5) {
			this.setState(EyeSourceTrans.TransState.TransStateErr);
			this.setErrCode(TransErrCode.ErrMaxUser);
			this.notifyUpdateState();
			Log.e("", "Login Fail");
		}else if (requestId == 2) {
			this.setState(EyeSourceTrans.TransState.TransStateErr);
			this.setErrCode(TransErrCode.ErrUserPass);
			this.notifyUpdateState();
			Log.e("", "Login Fail");
		}else if (requestId == 9) {
			this.setState(EyeSourceTrans.TransState.TransStateErr);
			this.setErrCode(TransErrCode.ErrInvalidChannel);
			this.notifyUpdateState();
			Log.e("", "Login Fail");
		}else if (requestId == 24) {
			this.setState(EyeSourceTrans.TransState.TransStateErr);
			this.setErrCode(TransErrCode.ErrNoVideo);
			this.notifyUpdateState();
			Log.e("", "Login Fail");
		}else {
			this.setState(EyeSourceTrans.TransState.TransStateErr);
			this.setErrCode(TransErrCode.ErrUnknown);
			this.notifyUpdateState();
			Log.e("", "Login Fail");
		}
	}

	/**
	 * 更新设备信息
	 */
	public void OnUpdateDeviceInfo(byte totalChannel, String version) {
		// Fills the channel total only when the stored value is not positive and the device
		// reported a positive one, so a count the user already has is not overwritten. The store
		// is saved either way. The device record is used without a null check.
		SourceIdentNet ident = (SourceIdentNet) this.getIdent();
		EyeDeviceManager dmgr = EyeDeviceManager.getInstance();
		dmgr.loadStoreAll();

		EyeDeviceInfo di = dmgr.getDeviceInfo(ident.getRecordName());

		if (di.getChanTotal() <= 0 && totalChannel > 0)
			di.setChanTotal(totalChannel);

		dmgr.saveStore(ident.getRecordName());
	}

	/**
	 * Stored verification flag; OnDVSInforRequest treats 1 as already verified and skips the
	 * online check.
	 */
	public int deviceVeri() {
		SourceIdentNet ident = (SourceIdentNet) this.getIdent();
		EyeDeviceManager dmgr = EyeDeviceManager.getInstance();
		dmgr.loadStoreAll();
		EyeDeviceInfo di = dmgr.getDeviceInfo(ident.getRecordName());
		return di.getVeri();
	}

	/**
	 * Changes only the in-memory record, without reloading or saving the store, and does nothing
	 * if the value is already the same.
	 */
	public void OnUpdataVeri(final int _veri) {
		SourceIdentNet ident = (SourceIdentNet) this.getIdent();
		EyeDeviceManager dmgr = EyeDeviceManager.getInstance();
		EyeDeviceInfo di = dmgr.getDeviceInfo(ident.getRecordName());
		if (di.getVeri() == _veri)
			return;

		di.setVeri(_veri);
	}

	/**
	 * 这个回调实现验证,并更新设备信息
	 */
	@Override
	public void OnDVSInforRequest(int totalChannel, byte[] companyIdentity,
			byte[] equipmentIdentity, byte[] password) {
		// The identity fields are fixed-size and NUL-padded, so each string is cut at its first 0
		// character: "ABC\0\0" becomes "ABC". The three values are joined with "|" and passed on
		// with the channel total. The online check then runs only when the device is not already
		// verified.
		System.out
				.println(new String(companyIdentity) + "-----------"
						+ new String(equipmentIdentity));
		String company = new String(companyIdentity);
		String equipment = new String(equipmentIdentity);
		String pass = new String(password);

		int nCom = company.indexOf(0);
		final String midentity = (nCom != -1) ? company.substring(0, nCom)
				: company;

		nCom = equipment.indexOf(0);
		equipment = (nCom != -1) ? equipment.substring(0, nCom) : equipment;

		nCom = pass.indexOf(0);
		pass = (nCom != -1) ? pass.substring(0, nCom) : pass;

		String deviceInfo = midentity + "|" + equipment + "|" + pass;
		OnUpdateDeviceInfo((byte) totalChannel, deviceInfo);

		Log.e("deviceInfo:", deviceInfo);
		Log.e("", "TotalChannel:" + totalChannel);

		Log.e("veri", "begin");

		if (deviceVeri() == 1) {
			Log.e("veri", "have succ");
		} else {

			// A separate thread is used because CheckLt makes a blocking HTTP call.
			new Thread("Check Identity.....") {
				@Override
				public void run() {
					byte[] equipmentId = equipmentIdentity;
					byte[] company2 = companyIdentity;
					String company = midentity;

					// 只有校验模式2需要联网验证
					switch (checkMode) {
					case 2:
						if (!CheckLt(equipmentId, company2, company)) {
							System.out.println("checkLt");
							// The hasMessages check stops repeated failures from queueing more
							// than one ParseCheckFail.
							if (!mHandler
									.hasMessages(MsgInType.ParseCheckFail))
								mHandler.sendEmptyMessage(MsgInType.ParseCheckFail);
							OnUpdataVeri(-1);
							Log.e("veri", "to fail");
						} else {
							OnUpdataVeri(1);
							Log.e("veri", "to succ");
						}

						break;
					default:
						break;
					}
				}
			}.start();
		}
	}

	/**
	 * 切换码流结果
	 */
	@Override
	public void OnChannelDataResponse(boolean result, byte channelId) {
		// Both outcomes briefly set ChangeChanenlSucc, notify, and then return to Run without
		// notifying again, so listeners see the change event while the source keeps running. Only
		// a failure clears mSwitching.
		if (result) {
			Log.e("", "channel request succ:" + channelId);
			this.setState(EyeSourceTrans.TransState.ChangeChanenlSucc);
			this.notifyUpdateState();

			this.setState(EyeSourceTrans.TransState.TransStateRun);
		} else {
			Log.e("", "channel request fail");
			this.setState(EyeSourceTrans.TransState.ChangeChanenlSucc);
			this.notifyUpdateState();

			this.setState(EyeSourceTrans.TransState.TransStateRun);
			mSwitching = false;
		}
	}

	/**
	 * timeLast is set once, from the first timestamp after a reset, and timeNow follows every
	 * frame.
	 */
	@Override
	public void OnVideoFrameInfo(int time, byte channelId){
		timeNow = time;
		if (timeLast == 0)
			timeLast = timeNow;
		this.FrameChannelId = channelId;
	}

	/**
	 * Dropped until the gate opens, because a P-frame cannot be decoded without a preceding
	 * I-frame.
	 */
	@Override
	public void OnVideoPFrameData(byte[] buffer, int start, int lenth) {
		// 如果缓存队列中没有I帧，直接丢掉数据
		if (!m_bGetIFrame)
			return;

		// The buffer belongs to the caller, so the slice is copied before queuing. Copy or queue
		// failures, including running out of memory, drop only this frame.
		try {
			byte[] dest = new byte[lenth];
			System.arraycopy(buffer, start, dest, 0, lenth);
			mFrameQueue.put(EyeFrameData.FrameType.FrameP, dest);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnVideoIFrameData(byte[] buffer, int start, int lenth) {
		// The first I-frame opens the P-frame gate and starts the frame timing. If queuing fails
		// the gate closes again, so the P-frames after it are dropped until the next I-frame.
		if(!m_bGetIFrame){
			m_bGetIFrame = true;
			firstFrameTime = SystemClock.elapsedRealtime();
			frameNum =0;
		}
		try {
			byte[] dest = new byte[lenth];

			System.arraycopy(buffer, start, dest, 0, lenth);

			mFrameQueue.put(EyeFrameData.FrameType.FrameI, dest);
		} catch (Exception e) {
			m_bGetIFrame = false;
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			m_bGetIFrame = false;
			e.printStackTrace();
		}
	}

	public int getVideoFPS() {
		return m_iVideoFPS;
	}

	@Override
	public void OnStreamFormatInfo(EyeProtocolParser.StreamDataFormat _stream_format) {
		// Stores video and audio parameters, recomputes the frame delay, creates AAC codec objects
		// for AAC streams and re-creates the video decoder before notifying listeners. FrameDelay
		// is 1000 / fps, so 25 fps gives 40 ms; a frame rate of 0 keeps the previous delay.
		this.stream_format = _stream_format;

		m_iVideoFPS = stream_format.framerate;
		if(m_iVideoFPS > 0)
			FrameDelay = 1000 / m_iVideoFPS;
		m_iWidth = stream_format.width;
		m_iHeight = stream_format.height;
		m_iVideoBitrate = stream_format.videobitrate;

		mFrameQueue.setFrameRate(m_iVideoFPS);

		System.out.println("samplesPerSecond:"+stream_format.samplesPerSecond +
		"\naudiobitrate:"+stream_format.audiobitrate +
		"\nwaveFormat:"+stream_format.waveFormat +
		"\nchannelNumber:"+stream_format.channelNumber +
		"\nblockAlign:"+stream_format.blockAlign +
		"\nbitsPerSample:"+stream_format.bitsPerSample +
		"\nframeInterval:"+stream_format.frameInterval +
		"\naudioreserve:"+stream_format.audioreserve);

		this.samplesPerSecond = stream_format.samplesPerSecond;
		this.audiobitrate = stream_format.audiobitrate;
		this.waveFormat = stream_format.waveFormat;
		this.channelNumber = stream_format.channelNumber;
		this.blockAlign = stream_format.blockAlign;
		this.bitsPerSample = stream_format.bitsPerSample;
		this.frameInterval = stream_format.frameInterval;
		this.audioreserve = stream_format.audioreserve;
		this.returnDataType = stream_format.dataType;
		
		// New AAC objects start unconfigured; creadAudioCode configures them once when audio or
		// talk starts.
		if (waveFormat == 31270) { // AAC
			mAACDecoder = new AACAudioDecoder();
			mAACEncoder = new AACAudioEncoder();
			initDecode = false;
			initEncode = false;
		}

		initDecoder();
		this.notifyGetStreamInfo(stream_format);
	}

	/**
	 * Copies the slice out of the caller's buffer and queues it for the audio thread.
	 */
	@Override
	public void OnAudioData(byte[] buffer, int start, int len) { // 得到音频

		// 获取数据
		byte[] data = new byte[len];
		System.arraycopy(buffer, start, data, 0, len);
		mAudioQuese.put(data);
	}

	@Override
	public void TalkResponse(byte[] buffer, int start) { // 语音对讲请求结果
		// Records the talk parameters the device accepted. On success it starts one recording
		// thread, unless a thread is already running or the user cancelled talk in the meantime.
		// On failure it clears isTalk and reports the result.
		TLV_V_TalkResponse rz = null;
		try {
			rz = TLV_V_TalkResponse.deserialize(buffer, start);
		} catch (IOException e) {
			e.printStackTrace();
		}
		short result = rz.result;

		samplesPerSecondTalk = rz.samplesPerSecond;
		audiobitrateTalk = rz.audiobitrate;
		waveFormatTalk = rz.waveFormat;
		channelNumberTalk = rz.channelNumber;
		blockAlignTalk = rz.blockAlign;
		bitsPerSampleTalk = rz.bitsPerSample;
		frameIntervalTalk = rz.frameInterval;

		 System.out.println("samplesPerSecondTalk-----"+samplesPerSecondTalk);
		 System.out.println("audiobitrate---------"+audiobitrateTalk);
		 System.out.println("waveFormat------------"+waveFormatTalk);
		 System.out.println("channelNumber-----"+channelNumberTalk);
		 System.out.println("blockAlign------------------"+blockAlignTalk);
		 System.out.println("bitsPerSample----"+bitsPerSampleTalk);
		 System.out.println("frameInterval-----"+frameIntervalTalk);

		if (result == 1) {
			Log.i("EyeSourceTransNet", "TalkResponse success");
			if (isTalkAlive) {
				Log.e("", "talkThread is alive");
				return;
			}

			if (!isTalk) {
				Log.e("", "stop Talk");
				return;
			}
			// Set before the thread starts, so a repeated success response returns at the
			// isTalkAlive check above.
			isTalkAlive = true;

			creadAudioCode(this.waveFormatTalk);

			startTalking();

			onTalkRespone(true);
		} else {

			Log.e("EyeSourceTransNet", "TalkResponse Fail result = " + result);
			if (isTalk) {
				isTalk = false;
				onTalkRespone(false);
			}

		}
	}

	/**
	 * Background task that runs the same parse/decode loop and then destroys the decoder; its
	 * other methods only log lifecycle events.
	 */
	private class MyTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute()
		{
			Log.i(TAG, "onPreExecute() called");

		}

		@Override
		protected String doInBackground(String... params)
		{
			Log.i(TAG, "doInBackground(Params... params) called");
			onParseData();
			destoryDecoder();
			return null;

		}

		@Override
		protected void onProgressUpdate(Integer... progresses)
		{
			Log.i(TAG, "onProgressUpdate(Progress... progresses) called");

		}

		@Override
		protected void onPostExecute(String result)
		{
			Log.i(TAG, "onPostExecute(Result result) called");
		}

		@Override
		protected void onCancelled()
		{
			Log.i(TAG, "onCancelled() called");
		}
	}

	long mLogTime = 0;

	/**
	 * Adds to the tag the milliseconds since the previous call, which is useful for timing gaps
	 * between steps.
	 */
	public void log(String msg) {
		long now = SystemClock.elapsedRealtime();
		Log.v(TAG + " " + String.valueOf(now - mLogTime), msg);

		mLogTime = now;
	}

	/**
	 * Playback buffer size from AudioTrack.getMinBufferSize, recomputed on each createAudio call.
	 */
	private int playBufSize = 0;

	/**
	 * True while a talk recording thread is running; createAudio uses it to pick the voice-call
	 * stream over the music stream.
	 */
	boolean isTalkAlive = false;

	// 31257 = G.711, 31264 = G.726, 31267 = Speex, 31269 = G.711 u-law,
	// 31270 = AAC, 8 = ADPCM

	IAudioDecoder mAACDecoder;
	IAudioEncoder mAACEncoder;
	
	/**
	 * Initialises codec state by branching on the field this.waveFormat. G.726 sets up both
	 * directions with 16000. Speex initialises narrowband decoding and an encoder with 8. ADPCM
	 * resets both directions. AAC configures each codec only once, guarded by initDecode and
	 * initEncode, with the encoder at 8000 Hz mono.
	 */
	public void creadAudioCode(short waveFormat) { // 初始化音频编码
		if (this.waveFormat == 31264) {

			endecode.g726Init(16000);
			endecode.g726Init2(16000);

		} else if (this.waveFormat == 31257) {

		} else if (this.waveFormat == 31267) {

			FrequencyBand fb = FrequencyBand.NARROW_BAND;
			SpeexDecoder.init(fb);
			SpeexEncoder.init(fb, 8);
		} else if (this.waveFormat == 31268) {

		} else if (this.waveFormat == 8) {
			adpcmAudio.decodeInit();
			adpcmAudio.encodeInit();
		}
		else if (this.waveFormat == 31270) {
			if(!initDecode) {
				mAACDecoder.configure(null, 0, 0);
				initDecode = true;
			}
			if(!initEncode) {
				mAACEncoder.configure("audio/mp4a-latm", 8000, 1);
				initEncode = true;
			}
		}
	}

	/**
	 * The plain fields describe the device's stream from OnStreamFormatInfo; the Talk fields
	 * describe the talk channel from TalkResponse and are used for recording.
	 */
	private int audioFormat;
	private int audioFormatTalk;
	// Audio
	private int audiobitrate;
	private int audiobitrateTalk;
	private short waveFormat;
	private short waveFormatTalk;
	private short channelNumber;
	private short channelNumberTalk;
	private short blockAlign;
	private short blockAlignTalk;
	private short bitsPerSample;
	private short bitsPerSampleTalk;
	private short frameInterval;
	private short frameIntervalTalk;
	private short audioreserve;
	private int samplesPerSecond;
	private int samplesPerSecondTalk;

	/**
	 * Creates at most one playback track. During talk it uses the voice-call stream and releases
	 * any music track; otherwise it uses the music stream and releases any talk track. If a rate,
	 * format or bitrate is missing, or AudioTrack rejects the arguments, both tracks end up null.
	 */
	public void createAudio() { // 初始化音频播放器->AudioTrack
		if (samplesPerSecond == 0) {
			audioTrack = null;
			audioTrackTalk = null;
			return;
		}

		if (waveFormat == 0 || bitsPerSample == 0 || audiobitrate == 0) {
			audioTrack = null;
			audioTrackTalk = null;
			return;
		}

		// Any bit depth other than 8 or 16 leaves audioFormat at its previous value, which is 0
		// before the first successful call.
		if (bitsPerSample == 8)
			this.audioFormat = AudioFormat.ENCODING_PCM_8BIT;
		else if (bitsPerSample == 16)
			this.audioFormat = AudioFormat.ENCODING_PCM_16BIT;

		// AAC output is played at four times the advertised rate, so a stream listed at 8000 Hz
		// plays at 32000 Hz.
		if(waveFormat == 31270){
			playBufSize = AudioTrack.getMinBufferSize(samplesPerSecond * 4, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					audioFormat);
		}else {
			playBufSize = AudioTrack.getMinBufferSize(samplesPerSecond, AudioFormat.CHANNEL_CONFIGURATION_MONO,
					audioFormat);
		}

		Log.e("", "audio playBufsize:" + playBufSize);

		try {
			if (isTalkAlive) {
				if(waveFormat == 31270){
					audioTrackTalk = new AudioTrack(
					AudioManager.STREAM_VOICE_CALL,
					samplesPerSecond * 4,
					AudioFormat.CHANNEL_CONFIGURATION_MONO, audioFormat,
					playBufSize, AudioTrack.MODE_STREAM);
				}else{
					audioTrackTalk = new AudioTrack(
							AudioManager.STREAM_VOICE_CALL,
							samplesPerSecond,
							AudioFormat.CHANNEL_CONFIGURATION_MONO, audioFormat,
							playBufSize, AudioTrack.MODE_STREAM);
				}
				
				audioTrackTalk.play();

				if (audioTrack != null) {
					try {
						audioTrack.stop();
						audioTrack.release();
					} catch (Exception e) {
					}
					audioTrack = null;
				}

			} else {
				if(waveFormat == 31270){
					audioTrack = new AudioTrack(
					AudioManager.STREAM_MUSIC, samplesPerSecond * 4,
					AudioFormat.CHANNEL_CONFIGURATION_MONO, audioFormat,
					playBufSize, AudioTrack.MODE_STREAM);
				}else{
					audioTrack = new AudioTrack(
							AudioManager.STREAM_MUSIC, samplesPerSecond,
							AudioFormat.CHANNEL_CONFIGURATION_MONO, audioFormat,
							playBufSize, AudioTrack.MODE_STREAM);
				}
				audioTrack.play();
				if (audioTrackTalk != null) {
					try {
						audioTrackTalk.stop();
						audioTrackTalk.release();
					} catch (Exception e) {
					}
					audioTrackTalk = null;
				}

			}
		} catch (IllegalArgumentException e) {
			audioTrack = null;
			audioTrackTalk = null;
			return;
		}
	}

	/**
	 * Recording buffer size from createTalk; the talk loop sizes its byte buffer from it.
	 */
	private int recBufSize = 0;

	/**
	 * Channel group sent at login; sendUserPass fills it in when it is null or when Version is 0.
	 */
	private byte[] channelGroup;

	private SpeexAec aec;
	boolean useSpeexAce = false;

	/**
	 * Opens and starts the microphone with the talk parameters, or returns null. A rate, format or
	 * bit depth of 0 means the talk response did not fill them in. getMinBufferSize returns a
	 * negative error code on unsupported parameters, hence the check. AAC always uses a fixed
	 * 2048-byte buffer.
	 */
	public AudioRecord createTalk() {
		try {
			// 判断码流等是否获取出错
			if(samplesPerSecondTalk == 0 || waveFormatTalk == 0 || bitsPerSampleTalk == 0){
				Log.e("", "create audioRecord fail");
				return null;
			}
			if (bitsPerSampleTalk == 8) {
				audioFormatTalk = AudioFormat.ENCODING_PCM_8BIT;
			} else if (bitsPerSampleTalk == 16) {
				audioFormatTalk = AudioFormat.ENCODING_PCM_16BIT;
			}

			recBufSize = AudioRecord.getMinBufferSize(samplesPerSecondTalk,
					AudioFormat.CHANNEL_IN_MONO, audioFormatTalk);

			// 防AudioRecord创建失败
			if(recBufSize <= 0) {
				return null;
			}

			if (waveFormatTalk == 31270) {
				recBufSize = 2048;
			}
			
			Log.i(TAG, " recBufSize " + recBufSize);
			AudioRecord audioRecord = new AudioRecord(
					MediaRecorder.AudioSource.MIC, samplesPerSecondTalk,
					AudioFormat.CHANNEL_IN_MONO, audioFormatTalk,
					recBufSize);
			audioRecord.startRecording();
			return audioRecord;
		} catch (Exception e){
			Log.e(TAG, "createTalk Exception");
		}
		return null;
	}

	/**
	 * Records on its own thread at maximum priority so audio capture is not starved by the video
	 * and audio threads.
	 */
	private void startTalking() {
		System.out.println("startTalking");
		Thread RecordThread = new Thread(writeTalkData, "Talk Thread");
		RecordThread.setPriority(Thread.MAX_PRIORITY);
		RecordThread.start();
	}

	/**
	 * Talk thread body. It records from the microphone, encodes each block according to the
	 * stream's waveFormat and sends it as an audio packet until isTalk goes false. Playback is
	 * re-created on entry and on exit so it moves to the voice-call stream during talk and back to
	 * the music stream afterwards. The recorder is released at the end, and for AAC the encoder
	 * too.
	 */
	Runnable writeTalkData = new Runnable() {
		public void run() {

			System.out.println("writeTalkData");

			if (getState() != EyeSourceTrans.TransState.TransStateRun) {
				isTalkAlive = false;
				return;
			}
			EyeNetMgr mgr = EyeNetMgr.getInstance();
			if (mgr == null) {
				isTalkAlive = false;	
				return;
			}
			 AudioRecord audioRecord = createTalk();

			if (audioRecord == null) {
				isTalkAlive = false;
				return;
			}

			SourceIdentNet ident = (SourceIdentNet) getIdent();

			// The new protocol's one-based channel number: zero-based index 0 is sent as 1.
			byte channelID = (byte) (ident.getChanIndex() + 1);
			
			// Fixed block sizes per format: 320 samples become 80 bytes of G.726, a 4:1 ratio, and
			// the 160-sample arrays serve Speex and u-law.
			byte[] buffer = new byte[recBufSize];
			short[] ulawPcm = new short[160];
			byte[] ulaw_talkData = new byte[160];
			short[] spxFrame = new short[160];
			byte[] p726 = new byte[80];
			short[] pcm = new short[320];

			isTalkAlive = true;

			if (isAudio) {
				createAudio();
			}

			int encSize = 0;
			ByteBuffer encBuffer = null;

			byte[]  enArr = null;

			while (isTalk) {

				try {
					// -3 is AudioRecord.ERROR_INVALID_OPERATION. The samples are quartered before
					// encoding.
					if (waveFormat == 31264) { // G.726
						if (-3 == audioRecord.read(pcm, 0, 320)) {
							continue;
						}
						calc1(pcm, 0, 320);

						if (endecode.g726Encode(p726, pcm, 320) <= 0) {
							continue;
						}

						enArr = EyeProtocolPacker
								.AudioInfoRequestPack(
										p726,
										channelID,
										m_sequence);

						mgr.postSocketWrite(ident, enArr,
								true);
						m_sequence++;
					} else if (waveFormat == 31257) { // G.711
						byte[] output = null;

						// With AEC on, the echo canceller's output is played here, which is why
						// the playback side passes decoded audio to aec instead of the track.
						if(useSpeexAce){
							output = aec.getOutput();
							if(output != null){
								if(audioTrack != null){
									audioTrack.write(output, 0, output.length);
								}else if(audioTrackTalk != null){
									audioTrackTalk.write(output, 0, output.length);
								}

							}
						}

						int linearSize = audioRecord.read(buffer, 0, buffer.length);
						// When more than 10 writes are pending for this socket, the block just
						// read is discarded and the loop waits 200 ms, so talk audio does not pile
						// up behind the network.
						if(mgr.getWriteNum(ident) > 10){
							// 发送队列积压时丢弃本次数据
							Arrays.fill(buffer, (byte)0);
							Log.e(TAG, "Audio write room full");
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}

						if(-3 == linearSize)  continue;
						ByteBuffer bb = ByteBuffer.wrap(buffer, 0, linearSize);
						// G.711 produces one byte per 16-bit sample, so the output needs half the
						// input: 640 read bytes give 320 encoded bytes. The buffer is only
						// reallocated when a larger read arrives.
						if (linearSize > encSize || null == encBuffer) {
							encBuffer = ByteBuffer.allocate(linearSize / 2);
							encSize = linearSize;
						}

						int size = 0;
						boolean encoded = false;
						if(useSpeexAce){
							Log.d(TAG, " aec.putRecordData len" + linearSize);
							byte[] processed = aec.run(buffer, output);
							if(null != processed){
								Log.d(TAG, " aec.processedData len" + processed.length);
								size = g711adec.EncodeOneFrame(0,
										ByteBuffer.wrap(processed, 0, processed.length), encBuffer);
								Log.d(TAG, "SpeexAce RUN i6 = " + size);
								encoded = true;
							}
						}
						// Encodes the raw microphone data when AEC is off or produced no output
						// for this block.
						if (!encoded) {
							size = g711adec.EncodeOneFrame(0, bb, encBuffer);
						}

						if (size <= 0)
							continue;

						// Copies the encoded bytes out of encBuffer so the packet gets an array of
						// exactly size bytes.
						byte[] buf = new byte[size];
						encBuffer.get(buf, 0, size);

						enArr = EyeProtocolPacker
								.AudioInfoRequestPack(
								buf, channelID,
								m_sequence);
						mgr.postSocketWrite(ident, enArr,
								true);
						m_sequence++;

					} else if (waveFormat == 31267) { // SPEEX
						// Reads a 160-sample frame and skips sending while the write backlog is
						// over 10.
						if (audioRecord.read(spxFrame, 0, 160) <= 0) {
							continue;
						}

						if(mgr.getWriteNum(ident) > 10){
							Arrays.fill(buffer, (byte)0);
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}

						byte[] encoded = SpeexEncoder.encode(spxFrame);

						if (encoded == null)
							continue;

						enArr = EyeProtocolPacker.AudioInfoRequestPack(
								encoded, channelID, m_sequence);

						mgr.postSocketWrite(ident, enArr, true);

						m_sequence++;

					} else if (waveFormat == 31269) { // G.711 u-law
						// Reads up to 160 samples and quarters them; u-law then turns each sample
						// into one byte.
						int size = audioRecord.read(ulawPcm, 0, 160);
						calc1(ulawPcm, 0, size);

						if(mgr.getWriteNum(ident) > 10){
							Arrays.fill(buffer, (byte)0);
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}

						if (-3 == size) {
							continue;
						}

						G711.linear2ulaw(ulawPcm, 0, ulaw_talkData, size);

						enArr = EyeProtocolPacker.AudioInfoRequestPack(
								ulaw_talkData, channelID, m_sequence);

						mgr.postSocketWrite(ident, enArr, true);

						m_sequence++;
						
					} else if (waveFormat == 31270) { // AAC
						// Clears the buffer before reading and encodes the captured bytes; the
						// encoder may return null while it buffers input, in which case nothing is
						// sent.
						Arrays.fill(buffer, (byte)0);
						final int read = audioRecord.read(buffer, 0, buffer.length);
						Log.v(TAG, "WAVE_FORMAT_AAC read " + read);
						if(mgr.getWriteNum(ident) > 10){
							Arrays.fill(buffer, (byte)0);
							Log.e("", "write room full");
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}
						
						if(-3 != read){
							byte[] outBytes = mAACEncoder.encode(buffer, read);
							
							if(outBytes != null){
								Log.v(TAG, "TmpEnArr length " + outBytes.length);
								enArr = EyeProtocolPacker.AudioInfoRequestPack(
										outBytes, channelID, m_sequence);

								mgr.postSocketWrite(ident, enArr, true);

								m_sequence++;
							}	
						}
						
					}

				} catch (IndexOutOfBoundsException e) {

					Log.e("", "wrong buff");

					continue;
				} catch (BufferUnderflowException e) {
					Log.e("", "wrong buff");
					continue;
				} catch (Exception e) {
					Log.e("", "record wrong");
					continue;
				}
			}

			// Marked before playback is re-created so createAudio goes back to the music stream.
			isTalkAlive = false;

			if (isAudio) {
				createAudio();
			}
			audioRecord.stop();
			audioRecord.release();
			Runtime.getRuntime().gc();
			
			if (waveFormat == 31270) {
					mAACEncoder.release();
					initEncode = false;
			}
			Log.e("", "audioRecord release");
		}
	};


	/**
	 * Arithmetic right shift by 1 halves each sample and keeps its sign: 1000 becomes 500 and -8
	 * becomes -4.
	 */
	void calc2(short[] pcm, int pos, int count) {

		for (int i = 0; i < count; i++) {
			pcm[pos + i] = (short) (pcm[pos + i] >> 1);
		}

	}

	/**
	 * Shift by 2 quarters each sample: 4000 becomes 1000 and -8 becomes -2.
	 */
	void calc1(short[] pcm, int pos, int count) {

		for (int i = 0; i < count; i++) {
			pcm[pos + i] = (short) (pcm[pos + i] >> 2);
		}

	}

	/**
	 * Compares major * 10 + minor against 50: version 4.9 gives 49 and counts as old, version 5.0
	 * gives 50 and counts as new. A mismatch with the configured Version is saved to the store,
	 * reported as ErrVersion with the matching code, and Version is switched. Version 0 adopts the
	 * detected protocol; it reports an error only when the device is old.
	 */
	@Override
	public void OnVersionInfoResponse(byte[] buf, int start) {
		TLV_V_VersionInfoReponse rsp = null;
		try {
			rsp = TLV_V_VersionInfoReponse.deserialize(buf, start);
		} catch (IOException e) {
			e.printStackTrace();
		}

		Log.e("versionMajor:", rsp.versionMajor + "");
		Log.e("versionMinor:", rsp.versionMinor + "");

		if (rsp.versionMajor * 10 + rsp.versionMinor < 50) {
			if(Version == newVersion || Version == 0) {
				OnUpdataVersion(2);
				this.setState(EyeSourceTrans.TransState.ErrVersion);
				this.setErrCode(TransErrCode.ErrOldVersion);
				this.notifyUpdateState();
				Version = oldVersion;
			}
			
		} else if (rsp.versionMajor * 10 + rsp.versionMinor >= 50) {
			if(Version == oldVersion || Version == 0) {
				OnUpdataVersion(1);
				if(Version == oldVersion) {
					this.setState(EyeSourceTrans.TransState.ErrVersion);
					this.setErrCode(TransErrCode.ErrNewVersion);
					this.notifyUpdateState();
				}
				Version = newVersion;
			}
		}
	}

	/**
	 * Saves the detected protocol version on the stored device record so later connections start
	 * with the right packet format.
	 */
	public void OnUpdataVersion(int version) {
		SourceIdentNet ident = (SourceIdentNet) this.getIdent();
		EyeDeviceManager dmgr = EyeDeviceManager.getInstance();

		EyeDeviceInfo di = dmgr.getDeviceInfo(ident.getRecordName());

		di.setVersion(version);
		dmgr.saveStore(ident.getRecordName());
	}

	/**
	 * Only logs the reply to sendVideoMode.
	 */
	@Override
	public void videoModeResponse(short result, EyeProtocolParser.VideoDataFormat videodata) {
		Log.e("videoModeResponse", "fps:" + videodata.framerate);
		Log.e("videoModeResponse", "width:" + videodata.width);
		Log.e("videoModeResponse", "height:" + videodata.height);
	}

	/**
	 * Keep the AAC decoder and encoder from being configured twice. OnStreamFormatInfo resets both
	 * for a new stream, and the talk thread resets initEncode after releasing the encoder.
	 */
	private boolean initDecode = false;
	private boolean initEncode = false;

	@Override
	public void ChannelVideoResponse(boolean result) {
		
	}

	/**
	 * Frames are exposed as 565 bitmaps through getBitmap, so no YUV data is returned.
	 */
	@Override
	public byte[] getYUVData() {
		return null;
	}

	/**
	 * Set when the first I-frame after a reset arrives.
	 */
	long firstFrameTime;
	int frameNum;

	/**
	 * Error codes passed to setErrCode and read by listeners after notifyUpdateState; for example
	 * ErrConn is 0x11 = 17.
	 */
	public class TransErrCode {
		public final static int ErrNone = 0x0;
		public final static int ErrUnknown = 0x10;
		public final static int ErrConn = 0x11;
		public final static int ErrNetwork = 0x12;
		public final static int ErrUserPass = 0x13;
		public final static int ErrCheckModeFail = 0x14;

		public final static int ErrFrameInfo = 0x15;
		public final static int ErrChanSwitch = 0x16;

		public final static int ErrOldVersion = 0x17;
		public final static int ErrNewVersion = 0x18;
		public final static int UpdataVersion = 0x19;

		public final static int ErrOffLine = 0x21;

		public final static int ErrInvalidChannel = 0x22;
		public final static int ErrMaxUser = 0x20;
		public final static int ErrNoVideo = 0x23;
	}
}
