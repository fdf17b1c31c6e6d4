/*
 * Runs one configuration exchange with a device over an EyeSocket. A public config or search
 * method stores its request parameters and mode, then startConnect opens the connection on a
 * background thread while a one-second timer enforces a timeout. connectSocket either sends the
 * Wi-Fi config directly or logs in first, then reads into a shared EyeBuffer and hands it to
 * parse, which splits packets into TLVs and dispatches each response type to a handler. A
 * successful login triggers sendConfig. Each response handler reports to the DeviceConfigCallBack
 * and calls closeSocket, whose cleared isSocket flag stops the read loop, the timer and any
 * keep-alive thread.
 */
package com.sydefen.comm;

import com.video.h264.EyeParseParam;
import com.video.h264.EyeProtocolPacker;
import com.video.h264.EyeProtocolParser.ParserState;

import common.device.EyeDeviceInfo;
import common.util.EyeBuffer;
import common.util.Log;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceConfig {
	private final String TAG="DeviceConfig";
	/**
	 * TLV type codes. ConFigMode holds one of them to pick the packet sendConfig builds, and parse
	 * matches incoming TLV types against the response codes.
	 */
	final int TLV_T_ALARM_CONTROL_REQ = 341;
	final int TLV_T_LOCK_RSP = 426;
	final int TLV_T_WIFICONFIG_RSP = 436;
	final int TLV_T_WIFISEARCH_RSP = 434;
	final int TLV_T_MODIF_LOCKPASS_RSP = 441;
	final int TLV_T_RENEW_PASSWORD_REQ = 449;
	final int TLV_T_RENEW_PASSWORD_RSP = 450;
	final int TLV_T_RECORD_CHG_REQ = 451;
	final int TLV_T_RECORD_CHG_RSP = 452;
	/**
	 * Timer ticks counted while the session is active; it is reset only in startConnect, and
	 * reaching 30 ends the session.
	 */
	private int getChannelTime = 0;
	private EyeDeviceInfo eyeDevice = null;

	private EyeSocket eyeSocket;

	/**
	 * Sequence number for the next outgoing packet, starting at 1 and incremented once for each
	 * packet built.
	 */
	private int m_sequence = 1;
	/**
	 * Set at the start of connectSocket and cleared by closeSocket. Every loop and thread here
	 * checks it to decide whether to continue, and onErrorBack reports to the listener only while
	 * it is set.
	 */
	private boolean isSocket;

	/**
	 * The request chosen by the last config call. connectSocket and sendConfig read it on the
	 * connection thread, so it must be set before startConnect runs.
	 */
	private int ConFigMode;
	//  alarm config
	private int command;
	private int mode;
	// wifi config
	private String wifiSSID;
	private String wifiPassword;
	private long networkType = 0;
	private long encryptType = 0;
	//lock
	private String oldPass;
	private String newPass;

	//record
	private int recordMode;

	/**
	 * Packet header size. A packet spans packet_length plus TVLHEADERSIZE bytes, so packet_length
	 * covers everything after the header's first 4 bytes.
	 */
	final int OWSPACKETSIZE = 8;
	final int TVLHEADERSIZE = 4;

	/**
	 * Receive buffer shared by the read loop and parse. It is created for each connection in
	 * initparse and dropped in cleanParse.
	 */
	private EyeBuffer mRawBuffer = null;
	private EyeParseParam param = null;
	private Timer timer;

	private String userName;

	/**
	 * The keep-alive thread currently allowed to run. It is volatile so that a running thread sees
	 * when a newer one has replaced it.
	 */
	private volatile Thread aliveThread;
	private DeviceConfigCallBack mListener = null;

	public DeviceConfig(DeviceConfigCallBack mListener, EyeDeviceInfo eyeDevice) {
		this.eyeDevice = eyeDevice;
		this.mListener = mListener;
	}

	/**
	 * The listener hears about a failure only while the session is active, so failures raised
	 * after closeSocket has cleared isSocket are not reported again. The session is closed in
	 * either case.
	 */
	public void onErrorBack(int lineNum) {
		Log.e("", "onErrorBack");
		if (isSocket){
			mListener.onErrorBack(lineNum);
		}
		closeSocket();
	}

	public void onLogReturn(String text){
		Log.e("", "onErrorBack");
		mListener.onLogReturn( text);
	}
	/**
	 * Each config method stores its parameters and mode, then starts a new connection. The
	 * connection thread reads these fields later.
	 */
	public void configAlarm(int command, int mode) {
		this.ConFigMode = TLV_T_ALARM_CONTROL_REQ;
		this.command = command;
		this.mode = mode;
		startConnect();
	}

	public void configWifi(String wifiSSID, String wifiPassword) {
		this.ConFigMode = TLV_T_WIFICONFIG_RSP;
		this.wifiSSID = wifiSSID;
		this.wifiPassword = wifiPassword;
		// Fixed values passed to createWifiPacket on every Wi-Fi config.
		networkType = 3;
		encryptType = 1;
		startConnect();
	}

	public void configLockPass(String oldPass, String newPass) {
		this.ConFigMode = TLV_T_MODIF_LOCKPASS_RSP;
		this.oldPass = oldPass;
		this.newPass = newPass;
		startConnect();
	}

	public void configPass(String userName, String oldPass, String newPass) {
		this.ConFigMode = TLV_T_RENEW_PASSWORD_REQ;
		this.userName = userName;
		this.oldPass = oldPass;
		this.newPass = newPass;

		startConnect();
	}


	public void configRecord(int recordMode) {
		this.ConFigMode = TLV_T_RECORD_CHG_REQ;
		this.recordMode = recordMode;
		startConnect();
	}

	/**
	 * Unlike configWifi, this mode logs in first. After login, sendConfig sends the search request
	 * and the keep-alive thread keeps resending it.
	 */
	public void searchWifi() {
		this.ConFigMode = TLV_T_WIFISEARCH_RSP;
		startConnect();
	}

	/**
	 * A new thread is made for each call once the previous one has been started, capturing this
	 * call's two packets; an older thread stops once it is no longer the current one. Every 6
	 * seconds it sends a keep-alive and then resends the config packet, until a write fails or the
	 * session closes.
	 */
	private void sendAlive(final byte[] sendBuffer) {

		// The keep-alive packet takes its own sequence number, so it is numbered right after the
		// config packet that sendConfig built just before calling here.
		final byte[] aliveData = EyeProtocolPacker.KeepAliveRequestPack(m_sequence);
		m_sequence++;
		// A Thread can be started only once, so a new one is built whenever the current one has
		// already been started.
		if (aliveThread == null || aliveThread.getState() != Thread.State.NEW) {
			aliveThread = new Thread() {
				@Override
				public void run() {
					// Each wait is followed by a check that this thread is still current, so a
					// newer call stops older loops before their next write.
					while (isSocket && aliveThread == this) {
						try {
							sleep( 3000);
							if (aliveThread != this) {
								break;
							}
							if (!eyeSocket.write(aliveData, 0, aliveData.length, true)) {
								onErrorBack(Log.LineNum());
								break;
							}
							sleep( 3000);
							if (aliveThread != this) {
								break;
							}
							boolean ref = eyeSocket.write(sendBuffer, 0, sendBuffer.length, true);
							Log.w("", "send alive:" + ref);
							if (!ref) {
								onErrorBack(Log.LineNum());
								break;
							}
						} catch (Exception e1) {
							e1.printStackTrace();
							onErrorBack(Log.LineNum());
							break;
						}
					}
				}
			};
		}
		// A failure to start is only printed; sendConfig still writes the config packet itself.
		try {
			aliveThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Connects on a separate thread so the caller returns at once, then replaces any earlier
	 * timeout timer. The timer fires immediately and then every second. Ticks before connectSocket
	 * sets isSocket are not counted. Once 30 ticks are counted (about 30 seconds of session),
	 * onErrorBack reports and closes, which also cancels this timer.
	 */
	private void startConnect() {
		new Thread() {
			@Override
			public void run() {
				connectSocket();
			}
		}.start();

		getChannelTime = 0;
		if (timer != null) {
			try {
				timer.cancel();
			} catch (Exception e) {

			}
		}

		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (!isSocket)
					return;
				getChannelTime++;
				if (getChannelTime >= 30) {
					onErrorBack(Log.LineNum());
					Log.e(TAG, "getChannelTime  >= 30 ");
				}
			}

		}, 0, 1000);

	}

	/**
	 * Runs the whole session on the connection thread: connect, send the first packet, then read
	 * and parse until isSocket clears or a read fails. Every path out ends in closeSocket.
	 */
	private void connectSocket() {
		try {
			isSocket = true;
			eyeSocket = new EyeSocket(eyeDevice);
			eyeSocket.setReceiveBufferSize(4096);
			boolean connectOK = eyeSocket.connect(eyeDevice.getNetMode(), 0);
			// The endpoints are reported through the listener whether or not the connect
			// succeeded.
			onLogReturn(" Host "+this.eyeDevice.getHost()+ " Port "+this.eyeDevice.getPort() + " PeerintIp "+ this.eyeDevice.getPeerintIp() + " PeerintPort "+this.eyeDevice.getPeerintPort());
			if (!connectOK) {
				onErrorBack(Log.LineNum());
				return;
			}

			// Wi-Fi config is sent at once without a login. Every other mode sends credentials
			// first and waits for the login response to trigger sendConfig.
			if(ConFigMode == TLV_T_WIFICONFIG_RSP){
				sendConfig();
			}else{
				SendUserPass();
			}

			initparse();
			// The wrap appends each read into mRawBuffer and queues any bytes the buffer cannot
			// take yet. The same socket buffer is reused for every read.
			EyeSocketWrap wrap = new EyeSocketWrap(null, null, mRawBuffer, eyeSocket);
			byte[] socketBuffer = wrap.getSocketBuffer(4096);
			while (isSocket) {
				int nread = eyeSocket.read(socketBuffer, 0, socketBuffer.length);
				// A read that returns zero or a negative count is treated as a failed connection.
				if (nread <= 0) {
					onErrorBack(Log.LineNum());
					break;
				}
				wrap.writeRawData(socketBuffer, 0, nread);
				ParserState state = ParserState.ParserStateSuc;
				// posWrite is taken once per read, because no new bytes arrive while the inner
				// loop drains the complete packets already buffered.
				int posWrite = mRawBuffer.posWrite();
				while (state == ParserState.ParserStateSuc) {
					int posRead = mRawBuffer.posRead();
					param.setBuffer(mRawBuffer.array(), posRead, posWrite);
					state = parse(param);
					// A response handler inside parse may have closed the session, and cleanParse
					// then sets param to null. Stop here before using it.
					if (param == null) {
						break;
					}
					// Moves past the packet just consumed. On None or Err, parse leaves this
					// position unchanged.
					int newPosRead = param.getNewPosRead();
					mRawBuffer.setPosRead(newPosRead);
				}
			}
			wrap.clear(true);
		} catch (Exception e) {
			onErrorBack(Log.LineNum());
			e.printStackTrace();
		}

		closeSocket();

	}

	/**
	 * Clears isSocket first so the read loop, timer task and keep-alive thread stop at their next
	 * check. It runs on whichever thread ends the session, including from inside parse through a
	 * response handler.
	 */
	private void closeSocket() {
		this.isSocket = false;
		if (this.eyeSocket != null) {
			eyeSocket.close(true);
		}
		cleanParse();
		if (timer != null) {
			try {
				timer.cancel();
			} catch (Exception e) {

			}
		}
	}

	private void SendUserPass() throws IOException {

		// The login reply arrives as TLV type 42 and is handled by OnLoginResponse.
		byte[] AuthorizationPacket = EyeProtocolPacker.createUserPassPacket(
				eyeDevice.getDeviceInfo(), eyeDevice.getUser(), eyeDevice.getPassword(), new byte[]{1},
				OWSP_StreamType.OWSP_MODE_SETTING, OWSP_StreamDataType.OWSP_VIDEO_DATA,
				m_sequence++);
		eyeSocket.write(AuthorizationPacket, 0, AuthorizationPacket.length, true);

	}

	private void initparse() {
		mRawBuffer = new EyeBuffer(32768);

		param = new EyeParseParam();
	}

	/**
	 * Nulling both fields lets the read loop in connectSocket notice that a handler ended the
	 * session partway through parsing.
	 */
	private void cleanParse() {
		if (mRawBuffer != null) {
			mRawBuffer.clear();
		}
		mRawBuffer = null;
		param = null;
	}

	private void onParseData() {
		new Thread() {
			@Override
			public void run() {
				while (true) {

					if (!isSocket)
						return;
					try {
						if (mRawBuffer == null) {
							Log.v("EyeSourceTransNet",
									"onSocketReaded - parser not init");
							return;
						}
						if (mRawBuffer.needCompact()) {

							mRawBuffer.lock();
							mRawBuffer.compact();
							mRawBuffer.unlock();
						}
						ParserState state = ParserState.ParserStateSuc;
						int posWrite = mRawBuffer.posWrite();
						while (state == ParserState.ParserStateSuc) {
							int posRead = mRawBuffer.posRead();

							param.setBuffer(mRawBuffer.array(), posRead,
									posWrite);
							state = parse(param);
							int newPosRead = param.getNewPosRead();

							mRawBuffer.setPosRead(newPosRead);

						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}.start();
	}

	/**
	 * Consumes at most one packet from the window in ps and dispatches its TLVs. It returns None
	 * while a full packet is not yet buffered, Err on a bad length or a closed session, and Suc
	 * after a whole packet. Example: with 30 bytes buffered and packet_length 20, the packet is 24
	 * bytes long, the new read position is posRead + 24, and 16 bytes of TLVs follow the 8-byte
	 * header.
	 */
	public ParserState parse(EyeParseParam ps) {

		if (ps == null) {
			return ParserState.ParserStateNone;
		}

		byte[] buff = ps.getBuffer();
		int posRead = ps.getPosRead();
		int posWrite = ps.getPosWrite();
		// Set first so every early return leaves the read position where it was.
		ps.setNewPosRead(posRead);

		if (!isSocket) {
			return ParserState.ParserStateErr;
		}

		if (posRead >= posWrite) {
			return ParserState.ParserStateNone;
		}

		int remaining = posWrite - posRead;
		if (remaining < OWSPACKETSIZE) {
			return ParserState.ParserStateNone;
		}

		try {

			OwspPacketHeader ow_header = OwspPacketHeader.deserialize(buff,
					posRead);

			int left_length = ow_header.packet_length;
			// packet_length must at least cover the header's last 4 bytes; a smaller value cannot
			// frame a packet.
			if (left_length < OWSPACKETSIZE - TVLHEADERSIZE) {
				return ParserState.ParserStateErr;
			}
			// Part of the packet is still missing, so wait for more bytes.
			if (left_length > remaining - TVLHEADERSIZE) {

				return ParserState.ParserStateNone;
			}

			ps.setNewPosRead(posRead + left_length + TVLHEADERSIZE);
			// Step past the 8-byte header. left_length then counts only TLV bytes, 16 in the
			// example above.
			posRead += OWSPACKETSIZE;
			left_length -= TVLHEADERSIZE;

			// each TLV is a 4-byte header followed by tlv_len bytes of value
			while (left_length > TVLHEADERSIZE) {
				TLV_HEADER tlv;
				try {
					tlv = TLV_HEADER.deserialize(buff, posRead);
				} catch (IOException e2) {
					e2.printStackTrace();
					return ParserState.ParserStateErr;
				}
				// A value that would run past the packet's remaining bytes ends parsing with an
				// error.
				if (tlv.tlv_len < 0 || tlv.tlv_len > left_length - TVLHEADERSIZE) {
					return ParserState.ParserStateErr;
				}
				short tlv_type = tlv.tlv_type;
				Log.e("", "header.tlv_type:" + tlv_type);
				int valuePos = posRead + TVLHEADERSIZE;
				// Types with no case here are skipped using their length.
				switch (tlv_type) {
					case 42:
						OnLoginResponse(buff, valuePos);
						break;
					case 57:
						Log.e("", "alive rsp");
						break;
					case 342:
						alarmConfiResponse(buff, valuePos);
						Log.e("", "alarmConfiResponse");
						break;
					case TLV_T_LOCK_RSP:
						lockConfiResponse(buff, valuePos);
						Log.e("", "lock ConfiResponse");
						break;
					case TLV_T_WIFICONFIG_RSP:
						wifiConfiResponse(buff, valuePos);
						Log.e("", "wifi ConfiResponse");
						break;
					case TLV_T_WIFISEARCH_RSP:
						wifiSearchResponse(buff, valuePos);
						Log.e("", "wifi SearchResponse");
						break;
					case TLV_T_MODIF_LOCKPASS_RSP:
						lockPassResponse(buff, valuePos);
						Log.e("", "lockPass ConfiResponse");
						break;
					case TLV_T_RENEW_PASSWORD_RSP:
						PassResponse(buff, valuePos);
						Log.e("", "Pass ConfiResponse");
						break;
					case TLV_T_RECORD_CHG_RSP:
						RecordResponse(buff, valuePos);
						Log.e("", "record ConfiResponse");
						break;
				}

				// Move to the next TLV. The loop stops once 4 or fewer bytes remain, so a 12-byte
				// TLV inside 16 bytes leaves 4 and ends it.
				posRead += TVLHEADERSIZE + tlv.tlv_len;
				left_length -= (TVLHEADERSIZE + tlv.tlv_len);
			}

			// A handler may have closed the session during dispatch; returning Err stops the
			// caller's parse loop.
			if (!isSocket) {
				return ParserState.ParserStateErr;
			}

		} catch (IOException e1) {
			e1.printStackTrace();
			return ParserState.ParserStateErr;
		}

		return ParserState.ParserStateSuc;
	}

	/**
	 * A result of 1 means the login was accepted, and the stored request is sent. Any other
	 * result, or a decode failure, ends the session.
	 */
	private void OnLoginResponse(byte[] data, int offset) throws IOException {
		try {

			TLV_V_LoginResponse rsp = TLV_V_LoginResponse
					.deserialize(data, offset);
			if (rsp.result == 1) {
				Log.e("", "Login success");
				// send Config
				if (isSocket) {
					sendConfig();
				}
			} else {
				Log.e("", "Login Fail");
				onErrorBack(Log.LineNum());
			}

		} catch (Exception e1) {
			e1.printStackTrace();
			onErrorBack(Log.LineNum());
		}
	}

	/**
	 * Builds the packet for ConFigMode, numbers it with m_sequence and writes it. Wi-Fi config and
	 * Wi-Fi search also start the keep-alive thread with that packet. On a fresh instance, a Wi-Fi
	 * config goes out as sequence 1 and its keep-alive as 2.
	 */
	private void sendConfig() {
		byte[] sendBuffer = null;
		if(this.ConFigMode == TLV_T_ALARM_CONTROL_REQ) {
			sendBuffer = EyeProtocolPacker.createAlarmConfiPack(0, (byte) 0, (byte)this.command, (byte)this.mode, m_sequence);
			m_sequence++;
			Log.e("", "send createAlarmConfiPack");
		}else if(this.ConFigMode == TLV_T_LOCK_RSP) {
			sendBuffer = EyeProtocolPacker.createLockPacket("123456", (byte) 0, (byte) 0, m_sequence);
			m_sequence++;
			Log.e("", "send createLockPacket");
		}else if(this.ConFigMode == TLV_T_WIFICONFIG_RSP){
			sendBuffer = EyeProtocolPacker.createWifiPacket(this.wifiSSID, this.wifiSSID, this.wifiPassword
					, this.networkType, this.encryptType, m_sequence);
			m_sequence++;
			Log.e("", "send createWifiConfigPacket");
			sendAlive( sendBuffer);
		}else if(this.ConFigMode == TLV_T_WIFISEARCH_RSP){
			sendBuffer = EyeProtocolPacker.createWifiSearchPacket(m_sequence);
			m_sequence++;
			Log.e("", "send createWifiSearchPacket");
			sendAlive( sendBuffer);
		}else if(this.ConFigMode == TLV_T_MODIF_LOCKPASS_RSP){
			sendBuffer = EyeProtocolPacker.createLockPassPacket(this.oldPass, this.newPass, m_sequence);
			m_sequence++;
			Log.e("", "send createLockPassPacket");
		}else if(this.ConFigMode == TLV_T_RENEW_PASSWORD_REQ){
			sendBuffer = EyeProtocolPacker.createPassPacket(this.userName, this.oldPass, this.newPass, m_sequence);
			m_sequence++;
			Log.e("", "send createPassPacket");
		}else if(this.ConFigMode == TLV_T_RECORD_CHG_REQ){
			sendBuffer = EyeProtocolPacker.createConfigRecordPacket(this.recordMode, m_sequence);
			m_sequence++;
			Log.e("", "send createConfigRecordPacket");
		}

		eyeSocket.write(sendBuffer, 0, sendBuffer.length, true);
	}


	/**
	 * Each response handler decodes its TLV value, passes the result to the listener and closes
	 * the session, so a single reply ends the exchange. A decode failure goes through onErrorBack
	 * instead.
	 */
	private void alarmConfiResponse(byte[] data, int offset) {
		try{
			_TLV_V_AlarmControlResponse rsp = _TLV_V_AlarmControlResponse.deserialize(data, offset);
			this.mListener.onAlarmConfi( rsp.result, rsp.status, rsp.mode);
			this.closeSocket();
		}catch (IOException e1) {
			e1.printStackTrace();
			onErrorBack(Log.LineNum());
		}
	}

	/**
	 * The lock result is only logged before closing; it is not passed to the listener.
	 */
	private void lockConfiResponse(byte[] data, int offset) {
		try{
			_TLV_V_Lock_Rsp rsp = _TLV_V_Lock_Rsp.deserialize(data, offset);
			Log.e("", "lock result:"+rsp.result);
			this.closeSocket();
		}catch (IOException e1) {
			e1.printStackTrace();
			onErrorBack(Log.LineNum());
		}
	}

	private void wifiConfiResponse(byte[] data, int offset) {
		try{
			_TLV_V_WifiConfigResponse rsp = _TLV_V_WifiConfigResponse.deserialize(data, offset);

			this.mListener.onWifiConfi( rsp.result );
			this.closeSocket();
		}catch (IOException e1) {
			e1.printStackTrace();
			onErrorBack(Log.LineNum());
		}
	}

	private void lockPassResponse(byte[] data, int offset) {
		try{
			_TLV_V_MODEIF_LOCKPASS_Rsp rsp = _TLV_V_MODEIF_LOCKPASS_Rsp.deserialize(data, offset);
			this.mListener.onLockConfi( rsp.result );
			this.closeSocket();
		}catch (IOException e1) {
			e1.printStackTrace();
			onErrorBack(Log.LineNum());
		}
	}

	/**
	 * Password and record results are also reported through onLockConfi.
	 */
	private void PassResponse(byte[] data, int offset) {
		try{
			_TLV_V_RenewUserPwdResponse rsp = _TLV_V_RenewUserPwdResponse.deserialize(data, offset);
			this.mListener.onLockConfi( rsp.result );
			this.closeSocket();
		}catch (IOException e1) {
			e1.printStackTrace();
			onErrorBack(Log.LineNum());
		}
	}

	private void RecordResponse(byte[] data, int offset) {
		try{
			_TLV_V_RecordChgResponse rsp = _TLV_V_RecordChgResponse.deserialize(data, offset);
			this.mListener.onLockConfi( rsp.result );
			this.closeSocket();
		}catch (IOException e1) {
			e1.printStackTrace();
			onErrorBack(Log.LineNum());
		}
	}

	private void wifiSearchResponse(byte[] data, int offset) {

		try{
			_TLV_V_WifiSearchResponse rsp = _TLV_V_WifiSearchResponse.deserialize(data, offset);
			int count = rsp.count;
			// available is how many whole entry structs fit between the end of the response struct
			// and the end of the array. For example, 200 bytes left with 72-byte entries gives 200
			// / 72 = 2, so a count of 3 is rejected with an error.
			int available = (data.length - offset - _TLV_V_WifiSearchResponse.GetStructSize()) / _TLV_V_WifiInfo.GetStructSize();
			if(count>0 && count <= available) {
				Log.e("", "wifi list count:" + count);
				WifiInfo[] infos = new WifiInfo[count];
				offset+=_TLV_V_WifiSearchResponse.GetStructSize();
				// Entries sit back to back after the response struct, and each is copied into a
				// WifiInfo for the listener.
				for(int i=0; i<count; i++){
					_TLV_V_WifiInfo wifiInfo = _TLV_V_WifiInfo.deserialize(data, offset);
					WifiInfo info = new WifiInfo();
					info.name = wifiInfo.name;
					info.ssid = wifiInfo.ssid;
					info.level = wifiInfo.level;
					infos[i]=info;
					offset+=_TLV_V_WifiInfo.GetStructSize();
				}
				this.mListener.onWifiSearch( infos );
				this.closeSocket();
			}else{
				onErrorBack(Log.LineNum());
				return;
			}
		}catch (IOException e1) {
			e1.printStackTrace();
			onErrorBack(Log.LineNum());
		}
	}

	/**
	 * Callbacks run on the connection, timer or keep-alive thread that produced them, not on the
	 * caller's thread.
	 */
	public interface DeviceConfigCallBack {
		void onAlarmConfi(short result, int status, int mode);

		void onWifiConfi( short receive);

		void onLockConfi( short receive);

		void onWifiSearch(WifiInfo[] infos);

		void onErrorBack(int lineNum);

		void onLogReturn(String text);
	}
}
