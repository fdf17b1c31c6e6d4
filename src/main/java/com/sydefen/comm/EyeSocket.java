/*
 * Wraps one connection to a device in either a TCP Socket or a handle from the sudt object, and
 * hides which one behind write, read and close. connect(NetMode,int) picks the address through a
 * SydeFenPack and falls back from one mode to the next: peer internal address, peer external
 * address, UdpHoleReq2 with bindUdt on the pack's UDP descriptor, and finally a TCP connect in
 * FORWARDING_MODE. mState records progress: Unconn at first, Wait after a connect succeeds, Run
 * via setRunning(true), Err after a failure, and Change after change(). The isConnect flag is set
 * at the start of each attempt and cleared by close(true) or change(). connect re-checks it after
 * every blocking pack call, so a close from another thread ends a connect that is still running.
 */
package com.sydefen.comm;

import com.sydefen.comm.SydeFenPack.NetMode;
import com.udt.sudt;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class EyeSocket {
	/**
	 * Passed as the only argument to both sudt.init and sudt.initUdp.
	 */
	private static final int UdtSize = 500;
	private static final String TAG = EyeSocket.class.getSimpleName();

	/**
	 * Chooses the transport that read, write and getReceiveBufferSize use; each successful connect
	 * path sets it.
	 */
	public enum ConnectType {
		UDTSocket, TCPSocket;
	}

	/**
	 * Err makes connect, read and write fail at once, and Wait or Run make connect return true
	 * without reconnecting.
	 */
	public enum SocketState {
		SocketStateErr, SocketStateUnconn, SocketStateWait, SocketStateRun, SocketStateChange
	}

	/**
	 * mErrCode holds one of these values; failed connects set ErrConn, and failed reads and writes
	 * set ErrRead and ErrWrite.
	 */
	public class SocketErrCode {
		public final static int ErrNone = 0;
		public final static int ErrUnknown = 16;
		public final static int ErrConn = 17;
		public final static int ErrRead = 18;
		public final static int ErrWrite = 19;
		public final static int ErrConnReset = 20;
	}

	/**
	 * Timeout in milliseconds for each TCP connect attempt; SocketTimeOut is the read timeout
	 * applied after connecting.
	 */
	private static final int ConnTimeOut = 15000;
	/**
	 * connect() loops from 0 through this value inclusive, so it makes at most 4 attempts.
	 */
	private static final int MaxConnRetry = 3;
	private static int SocketTimeOut = 15 * 1000;
	private String mHost = null;
	private int mPort = 0;
	private Socket mSocket = null;
	private InputStream mInput = null;
	private OutputStream mOutput = null;
	private ConnectType mConnType;
	/**
	 * Zero means keep the platform default; any other value is applied to every new Socket created
	 * here.
	 */
	private int mSocketRevBufferSize = 0;
	private SocketState mState = null;
	private int mErrCode = 0;
	private EyeDeviceInfo mDeviceInfo;
	/**
	 * Reset to false by each connect; udtError reads it to tell whether a UDT link has delivered
	 * its first frame.
	 */
	private boolean getFirstIFrame;
	/**
	 * Mode that was finally used; it is set to DEVICE_OFFLINE when the server query fails or plain
	 * TCP gives up.
	 */
	private NetMode netMode;
	private sudt udtSocket = null;
	/**
	 * Zero means no open handle; close and change copy it and clear it before releasing, so read
	 * sees 0 and returns -1.
	 */
	private int UDTHandle = 0;
	/**
	 * Pack used for address queries and fallbacks; it may come from or be stored on the device so
	 * other sockets share it.
	 */
	private SydeFenPack gooPack = null;
	Thread HeartThread;
	/**
	 * connect checks this after each long step; once close(true) or change() clears it, the
	 * attempt closes everything and returns false.
	 */
	private boolean isConnect;
	/**
	 * UDP descriptor taken from gooPack.getUdpFd2 and handed to bindUdt.
	 */
	private int sockFd;
	private byte socketWriteNum;

	public void setGetFirstFrame(boolean get) {
		getFirstIFrame = get;
	}

	public boolean isGetFirstFrame() {
		return getFirstIFrame;
	}

	public void setWriteNum(byte num) {
		socketWriteNum = num;
	}

	public byte getWriteNum() {
		return socketWriteNum;
	}

	public String getSocketIp() {
		return mHost;
	}

	public int getSocketPort() {
		return mPort;
	}

	public EyeDeviceInfo getDevice() {
		return mDeviceInfo;
	}

	public int getErrCode() {
		return mErrCode;
	}

	public SocketState getState() {
		return mState;
	}

	public void finalize() throws Throwable {
		super.finalize();
	}

	public EyeSocket(EyeDeviceInfo device) {
		mDeviceInfo = device;
		mHost = device.getHost();
		mPort = device.getPort();
		mState = SocketState.SocketStateUnconn;
		mErrCode = 0;

	}

	/**
	 * No device info is stored here, so the methods that read mDeviceInfo need the other
	 * constructor; connect() uses only host and port.
	 */
	public EyeSocket(String ip, int port, String name) {
		mHost = ip;
		mPort = port;
		mState = SocketState.SocketStateUnconn;
		mErrCode = 0;
	}

	/**
	 * Ignored in Err or Unconn, so a failed or closed socket cannot be marked running; readers
	 * stop when it is set back to Wait.
	 */
	public void setRunning(boolean run) {
		if ((SocketState.SocketStateErr == mState)
				|| (SocketState.SocketStateUnconn == mState))
			return;
		if (run)
			mState = SocketState.SocketStateRun;
		else
			mState = SocketState.SocketStateWait;
	}

	/**
	 * The size is stored even with no socket, so the next Socket created by a connect picks it up;
	 * a failure to apply it is ignored.
	 */
	public void setReceiveBufferSize(int size) {
		mSocketRevBufferSize = size;
		if (null == mSocket)
			return;
		try {
			mSocket.setReceiveBufferSize(size);
		} catch (SocketException e) {
		}
	}

	/**
	 * A UDT connection reports a fixed 64 KiB (65536), while TCP asks the socket and keeps 0 if
	 * that throws.
	 */
	public int getReceiveBufferSize() {
		int size = 0;
		if (mConnType == ConnectType.UDTSocket)
			size = 64 * 1024;
		else
			try {
				size = mSocket.getReceiveBufferSize();
			} catch (SocketException e) {
			}
		return size;
	}

	public boolean shouldReadMore() {
		return mState == SocketState.SocketStateRun;
	}

	public NetMode getNetMode() {
		return netMode;
	}

	/**
	 * True only while a connect is active in a mode other than INTMODE or FORWARDING_MODE and no
	 * first frame has come, for example a GUDP_HOLE_SUCC link that is still silent.
	 */
	public boolean udtError() {
		if (netMode != null && netMode != NetMode.INTMODE
				&& netMode != NetMode.FORWARDING_MODE && !getFirstIFrame
				&& isConnect)
			return true;
		return false;
	}

	/**
	 * Switches a stalled connection to forwarding: it drops the transport but keeps isConnect
	 * true, releases the old pack, opens a new one with FailedOpenUdp, then connects in
	 * FORWARDING_MODE.
	 */
	public boolean udtErrorConnect() {
		Log.i(TAG, "udtErrorConnect----------------------");
		isConnect = true;
		close(false);
		if (gooPack != null)
			gooPack.closePUNCHSocket2(mDeviceInfo, this);
		gooPack = new SydeFenPack();
		if (!gooPack.FailedOpenUdp(mDeviceInfo))
			return false;
		if (!isConnect) {
			close(true);
			return false;
		}
		netMode = NetMode.FORWARDING_MODE;
		mHost = mDeviceInfo.getHost();
		mPort = mDeviceInfo.getPort();
		// Clearing the state skips connect's early returns for Err, Wait and Run, so a real TCP
		// connect is made.
		mState = null;
		boolean connectResult = connect(netMode, 0);
		Log.i(TAG, "forwarding mode:" + connectResult);
		if (connectResult)
			mState = SocketState.SocketStateRun;
		return connectResult;
	}

	/**
	 * Connects by UDT only. It either reuses the given pack or builds one through
	 * GooCUdpGetTermAddr2 and UdpHoleReq2 with testNum 1. It then binds a new handle to the pack's
	 * UDP descriptor and the device's UDP packet address, leaving the state at Wait.
	 */
	public boolean connectOnlyHole(EyeDeviceInfo device, SydeFenPack pack) {
		Log.d(TAG, "connectOnlyHole=======connect===start========");
		getFirstIFrame = false;
		isConnect = true;
		gooPack = pack;
		if (gooPack != null) {
			mHost = mDeviceInfo.getUdpPacketIp();
			mPort = mDeviceInfo.getUdpPacketPort();
			// Registers this socket with the pack and stores the pack on the device, so later
			// connects for that device can reuse it.
			gooPack.addConnect(this);
			device.setSydeFenPack(gooPack);
		} else {
			gooPack = new SydeFenPack();
			NetMode queryMode = gooPack.GooCUdpGetTermAddr2(device, 1);
			if (queryMode == NetMode.FAILMODE) {
				return false;
			}
			if (queryMode == NetMode.TERMINA_INT) {
				queryMode = NetMode.TERMINA_INT;
			} else if (queryMode == NetMode.TERMINA_EXT) {
				queryMode = NetMode.TERMINA_EXT;
			}
			if (!gooPack.UdpHoleReq2(device, 1)) {
				gooPack.closePUNCHSocket2(device, null);
				return false;
			} else {
				mHost = mDeviceInfo.getUdpPacketIp();
				mPort = mDeviceInfo.getUdpPacketPort();
				gooPack.addConnect(this);
				device.setSydeFenPack(gooPack);
			}
		}
		mConnType = ConnectType.UDTSocket;
		if (udtSocket == null) {
			udtSocket = new sudt();
		}
		// startup must come before initUdp; a zero handle or a negative bindUdt result leads to
		// the cleanup below.
		udtSocket.startup(0);
		UDTHandle = udtSocket.initUdp(UdtSize);
		if (UDTHandle != 0) {
			sockFd = gooPack.getUdpFd2();
			int udtWrite = udtSocket.bindUdt(UDTHandle, mHost, mPort, sockFd);
			if (udtWrite >= 0) {
				mState = SocketState.SocketStateWait;
				netMode = NetMode.GUDP_HOLE_SUCC;
				return true;
			}
		}
		// Failure path: it releases the pack's socket, closes any handle, and drops the sudt
		// object so the next attempt creates a fresh one.
		gooPack.closePUNCHSocket2(device, null);
		if (UDTHandle != 0)
			udtSocket.udtClose(UDTHandle);
		udtSocket.cleanup(0);
		udtSocket = null;
		return false;
	}

	/**
	 * Makes one TCP connect to mHost:mPort with ConnTimeOut, enables keep-alive and the read
	 * timeout, and on success leaves the state at Wait with TCP as the transport.
	 */
	public boolean connectByDs(EyeDeviceInfo device) {
		boolean result = false;
		if (mSocket == null) {
			try {
				mSocket = new Socket();
				if (0 != mSocketRevBufferSize) {
					mSocket.setReceiveBufferSize(mSocketRevBufferSize);
				}
			} catch (Exception e) {
				mState = SocketState.SocketStateErr;
				mErrCode = SocketErrCode.ErrConn;
				return false;
			}
		}
		Log.e(TAG, device.getUID() + " connect by " + netMode);
		try {
			Log.e(TAG, device.getUID() + " ip " + mHost + " port " + mPort);
			InetSocketAddress addr = new InetSocketAddress(mHost, mPort);
			mSocket.connect(addr, ConnTimeOut);
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(SocketTimeOut);
			mInput = mSocket.getInputStream();
			mOutput = mSocket.getOutputStream();
			result = true;
		} catch (IllegalArgumentException e) {
			Log.e("", "io ex:" + e.getMessage());
		} catch (Exception e) {
			Log.e("", "io ex:" + e.getMessage());
		}

		if (result) {
			mConnType = ConnectType.TCPSocket;
			mState = SocketState.SocketStateWait;
		} else {
			// close(true) sets Unconn, so Err has to be assigned after it for callers to see the
			// failure.
			close(true);
			mState = SocketState.SocketStateErr;
			mErrCode = SocketErrCode.ErrConn;
			mInput = null;
			mOutput = null;
		}
		Log.e(TAG, device.getUID() + " socket connect " +  result);
		return result;
	}

	/**
	 * Resolves the mode and address first; with no pack, this is the server query. It then tries
	 * UDT modes and falls back along the chain, for example TERMINA_INT fails, then TERMINA_EXT,
	 * then UdpHoleReq2, then GUDP_HOLE_SUCC, and finally FailedOpenUdp with a TCP connect in
	 * FORWARDING_MODE. The recursive calls keep gooPack, so they skip the resolution block.
	 */
	public boolean connect(NetMode mode, int testNum) {
		boolean result = false;
		getFirstIFrame = false;
		isConnect = true;
		Log.d(TAG, mDeviceInfo.getUID() + " anetMode:" + mode + " mode "
				+ testNum + "======connect===start======");
		// Dropping the mode forces the server query below; the ONLYFORWARDING block later turns
		// the result into FORWARDING_MODE.
		if (GlobalUtil.ONLYFORWARDING)
			mode = null;
		else if (mode != null && gooPack == null) {
			if (mode == NetMode.FORWARDING_MODE) {
				gooPack = new SydeFenPack();
				if (!gooPack.FailedOpenUdp(mDeviceInfo))
					return false;
				if (!isConnect) {
					close(true);
					return false;
				}
				mHost = mDeviceInfo.getHost();
				mPort = mDeviceInfo.getPort();
				mode = NetMode.FORWARDING_MODE;
			} else {
				gooPack = new SydeFenPack();
				NetMode testMode = gooPack.queryNetAdd(mDeviceInfo,
						mDeviceInfo.getServerIndex(), false);
				Log.i(TAG, "testMode:" + testMode);
				// An INTMODE answer from queryNetAdd overrides whatever mode the caller asked for.
				if (testMode == NetMode.INTMODE) {
					mode = NetMode.INTMODE;
					mHost = mDeviceInfo.getHost();
					mPort = mDeviceInfo.getPort();
				} else {
					if (mode == NetMode.FORWARDING_BY_DS) {
						mHost = mDeviceInfo.getHost();
						mPort = mDeviceInfo.getPort();
						netMode = NetMode.FORWARDING_BY_DS;
						return connectByDs(mDeviceInfo);
					} else if (mode == NetMode.GUDP_HOLE_SUCC) {
						// Reuses a pack stored on the device by an earlier hole success instead of
						// querying again.
						if (mDeviceInfo.getSydeFenPack() != null) {
							mHost = mDeviceInfo.getUdpPacketIp();
							mPort = mDeviceInfo.getUdpPacketPort();
							gooPack = mDeviceInfo.getSydeFenPack();
							gooPack.addConnect(this);
						} else {
							mode = gooPack.GooCUdpGetTermAddr2(mDeviceInfo,
									testNum);
							if (mode != NetMode.FAILMODE) {
								if (!isConnect) {
									close(true);
									return false;
								}
								if (mode == NetMode.TERMINA_INT) {
									mHost = mDeviceInfo.getPeerintIp();
									mPort = mDeviceInfo.getPeerintUdpPort();
								} else if (mode == NetMode.TERMINA_EXT) {
									mHost = mDeviceInfo.getPeerextIp();
									mPort = mDeviceInfo.getPeerextPort();
								}
							} else {
								// If the address query fails, the connection goes straight to
								// forwarding through FailedOpenUdp.
								close(false);
								if (!gooPack.FailedOpenUdp(mDeviceInfo))
									return false;
								if (!isConnect) {
									close(true);
									return false;
								}
								mode = NetMode.FORWARDING_MODE;
								mHost = mDeviceInfo.getHost();
								mPort = mDeviceInfo.getPort();
							}
						}
					} else if (mode == NetMode.FORWARDING_BY_UDP) {
						mHost = mDeviceInfo.getSydeFenIp();
						mPort = mDeviceInfo.getSydeFenPort();
					} else if (mode == NetMode.TERMINA_INT) {
						mHost = mDeviceInfo.getPeerintIp();
						mPort = mDeviceInfo.getPeerintUdpPort();
					} else if (mode == NetMode.TERMINA_EXT) {
						mHost = mDeviceInfo.getPeerextIp();
						mPort = mDeviceInfo.getPeerextPort();
					} else if (mode == NetMode.FORWARDING_MODE
							|| mode == NetMode.INTMODE) {
						// These modes are resolved again by the server query below.
						mode = null;
					}
				}
			}
		}

		// With an empty or null UID nothing is queried, so mode stays null and plain connect()
		// runs against the current host and port.
		if (mode == null) {
			String uid = mDeviceInfo.getUID();
			if (uid != null && uid.length() > 0) {
				if (gooPack == null)
					gooPack = new SydeFenPack();
				mode = gooPack.queryNetAdd(mDeviceInfo,
						mDeviceInfo.getServerIndex(), true);
				if (mode == NetMode.FAILMODE) {
					netMode = NetMode.DEVICE_OFFLINE;
					return false;
				}
				mHost = mDeviceInfo.getHost();
				mPort = mDeviceInfo.getPort();
			}
		}
		if (mode == null) {
			return connect();
		}

		if (!isConnect) {
			close(true);
			return false;
		}
		if (GlobalUtil.ONLYFORWARDING) {
			if (!gooPack.FailedOpenUdp(mDeviceInfo))
				return false;
			if (!isConnect) {
				close(true);
				return false;
			}
			mode = NetMode.FORWARDING_MODE;
			mHost = mDeviceInfo.getHost();
			mPort = mDeviceInfo.getPort();
		}
		netMode = mode;

		// An existing Wait or Run connection is reported as success without reconnecting.
		if (SocketState.SocketStateErr == mState)
			return false;
		if (SocketState.SocketStateWait == mState
				|| SocketState.SocketStateRun == mState)
			return true;

		if (netMode == NetMode.FORWARDING_BY_DS) {
			return connectByDs(mDeviceInfo);
		}

		// These modes go over UDT; every other mode falls through to TCP below.
		if (netMode == NetMode.FORWARDING_BY_UDP
				|| netMode == NetMode.GUDP_HOLE_FAIL
				|| netMode == NetMode.TERMINA_INT
				|| netMode == NetMode.TERMINA_EXT
				|| netMode == NetMode.GUDP_HOLE_SUCC) {
			boolean isSucc = false;
			// TERMINA_EXT is not connected directly; isSucc stays false, so the UdpHoleReq2 branch
			// further down handles it.
			if (netMode == NetMode.TERMINA_EXT) {
				Log.e(TAG, mDeviceInfo.getUID() + " connect by udt:" + netMode);
				isSucc = false;
			} else {
				mConnType = ConnectType.UDTSocket;
				if (udtSocket == null)
					udtSocket = new sudt();
				Log.e(TAG, mDeviceInfo.getUID() + " connect by udt:" + netMode);
				int ret = udtSocket.startup(0);
				Log.e(TAG, mDeviceInfo.getUID() + " startup result = " + ret);
				// After a hole success the handle is bound to the pack's own UDP descriptor; other
				// modes open a handle with its own connectUdt.
				if (netMode == NetMode.GUDP_HOLE_SUCC) {
					UDTHandle = udtSocket.initUdp(UdtSize);
				} else {
					UDTHandle = udtSocket.init(UdtSize);
				}
				Log.e(TAG, mDeviceInfo.getUID() + " handle = " + UDTHandle);
				if (UDTHandle != 0) {
					Log.e(TAG, mDeviceInfo.getUID() + " connect host:" + mHost
							+ "  port:" + mPort);
					if (netMode == NetMode.GUDP_HOLE_SUCC) {
						sockFd = gooPack.getUdpFd2();
						Log.e(TAG, mDeviceInfo.getUID() + " udpSocketFd:"
								+ sockFd);
						ret = udtSocket.bindUdt(UDTHandle, mHost, mPort,
								sockFd);
						Log.e(TAG, mDeviceInfo.getUID() + " bindUdt result = "
								+ ret);
					} else {

						ret = udtSocket.connectUdt(UDTHandle, mHost, mPort);
						Log.e(TAG, mDeviceInfo.getUID() + " connect result = "
								+ ret);
					}

					if (ret >= 0) {
						// Once a direct link works, or a hole-based bind fails, the pack's socket
						// from closePUNCHSocket2 is no longer needed.
						if (netMode == NetMode.TERMINA_INT
								|| netMode == NetMode.TERMINA_EXT) {
							gooPack.closePUNCHSocket2(mDeviceInfo, this);
						}
						isSucc = true;
					} else {
						isSucc = false;
						if (netMode == NetMode.GUDP_HOLE_SUCC) {
							gooPack.closePUNCHSocket2(mDeviceInfo, this);
						}
					}
				}
			}
			if (!isConnect) {
				close(true);
				return false;
			}
			if (isSucc) {
				mState = SocketState.SocketStateWait;
				return true;
			}
			// A failed FORWARDING_BY_UDP asks for the peer addresses and retries in the returned
			// mode; if that query fails, it moves to forwarding.
			if (netMode == NetMode.FORWARDING_BY_UDP) {
				close(false);
				netMode = gooPack.GooCUdpGetTermAddr2(mDeviceInfo, testNum);
				if (netMode != NetMode.FAILMODE) {
					if (!isConnect) {
						close(true);
						return false;
					}
					if (netMode == NetMode.TERMINA_INT) {
						mHost = mDeviceInfo.getPeerintIp();
						mPort = mDeviceInfo.getPeerintUdpPort();
					} else if (netMode == NetMode.TERMINA_EXT) {
						mHost = mDeviceInfo.getPeerextIp();
						mPort = mDeviceInfo.getPeerextPort();
					}
					return connect(netMode, testNum);
				} else {
					close(false);
					if (!gooPack.FailedOpenUdp(mDeviceInfo))
						return false;
					if (!isConnect) {
						close(true);
						return false;
					}
					netMode = NetMode.FORWARDING_MODE;
					mHost = mDeviceInfo.getHost();
					mPort = mDeviceInfo.getPort();
				}
			} else if (netMode == NetMode.TERMINA_INT) {
				if (!isConnect) {
					close(true);
					return false;
				}
				close(false);
				mHost = mDeviceInfo.getPeerextIp();
				mPort = mDeviceInfo.getPeerextPort();
				return connect(NetMode.TERMINA_EXT, testNum);
			} else if (netMode == NetMode.TERMINA_EXT) {
				if (!isConnect) {
					close(true);
					return false;
				}
				close(false);
				isSucc = gooPack.UdpHoleReq2(mDeviceInfo, testNum);
				if (isSucc) {
					if (!isConnect) {
						close(true);
						return false;
					}
					close(false);
					mHost = mDeviceInfo.getUdpPacketIp();
					mPort = mDeviceInfo.getUdpPacketPort();
					// Registers this socket on the pack and stores the pack on the device before
					// the recursive GUDP_HOLE_SUCC bind.
					gooPack.resetConnect(this);
					mDeviceInfo.setSydeFenPack(gooPack);
					return connect(NetMode.GUDP_HOLE_SUCC, testNum);
				} else {
					if (!isConnect) {
						close(true);
						return false;
					}
					close(false);
					if (!gooPack.FailedOpenUdp(mDeviceInfo))
						return false;
					if (!isConnect) {
						close(true);
						return false;
					}
					netMode = NetMode.FORWARDING_MODE;
					mHost = mDeviceInfo.getHost();
					mPort = mDeviceInfo.getPort();
				}
			} else {
				// Reached by GUDP_HOLE_FAIL, or by a failed GUDP_HOLE_SUCC bind; both fall back to
				// forwarding over TCP.
				close(false);
				if (!gooPack.FailedOpenUdp(mDeviceInfo))
					return false;
				if (!isConnect) {
					close(true);
					return false;
				}
				netMode = NetMode.FORWARDING_MODE;
				mHost = mDeviceInfo.getHost();
				mPort = mDeviceInfo.getPort();
			}
		}

		// INTMODE connects over TCP to the peer's internal TCP port, not its UDP port.
		if (netMode == NetMode.INTMODE) {
			mPort = mDeviceInfo.getPeerintPort();
		}
		// With no usable TCP port, a peer internal UDP port from 1 to 65534 is tried over UDT, for
		// example 8000 retries as TERMINA_INT, while a port of 0 or 65535 goes on to TCP
		// unchanged.
		if (mPort <= 0) {
			int port = mDeviceInfo.getPeerintUdpPort();
			if (0 < port && port < 65535) {
				mPort = port;
				netMode = NetMode.TERMINA_INT;
				return connect(netMode, testNum);
			}
		}
		if (mSocket == null) {
			try {
				mSocket = new Socket();
				if (0 != mSocketRevBufferSize)
					mSocket.setReceiveBufferSize(mSocketRevBufferSize);
			} catch (Exception e) {
				mState = SocketState.SocketStateErr;
				mErrCode = SocketErrCode.ErrConn;
				return false;
			}
		}
		Log.i(TAG, "connect by " + netMode);
		try {
			Log.i(TAG, "tcp connectip:" + mHost + "-port:" + mPort);
			InetSocketAddress addr = new InetSocketAddress(mHost, mPort);
			mSocket.connect(addr, ConnTimeOut);
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(SocketTimeOut);
			mInput = mSocket.getInputStream();
			mOutput = mSocket.getOutputStream();
			result = true;
			Log.d(TAG, "TCP connect LocalPort " + mSocket.getLocalPort());
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "io ex:" + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG, "io ex:" + e.getMessage());
		}
		if (result) {
			mConnType = ConnectType.TCPSocket;
			mState = SocketState.SocketStateWait;
		} else {
			// A failed DIRECTMODE asks FailedOpenUpnp for a new mode and retries with the device's
			// host and port.
			if (netMode == NetMode.DIRECTMODE) {
				if (!isConnect) {
					close(true);
					return false;
				}
				close(false);
				netMode = gooPack.FailedOpenUpnp(mDeviceInfo);
				if (netMode == NetMode.FAILMODE) {
					return false;
				}
				if (!isConnect) {
					close(true);
					return false;
				}
				mHost = mDeviceInfo.getHost();
				mPort = mDeviceInfo.getPort();
				return connect(netMode, testNum);
			} else if (netMode == NetMode.INTMODE) {
				// try again
				netMode = NetMode.FORWARDING_BY_UDP;
				mHost = mDeviceInfo.getSydeFenIp();
				mPort = mDeviceInfo.getSydeFenPort();
				return connect(netMode, testNum);
			} else {
				// Any other failed TCP mode ends in Err, which also blocks later connects until
				// close(true) resets the state.
				mState = SocketState.SocketStateErr;
				mErrCode = SocketErrCode.ErrConn;
				mInput = null;
				mOutput = null;
			}
		}
		Log.d(TAG, mDeviceInfo.getUID() + " connect succ " + netMode);
		return result;
	}

	/**
	 * Closes the pack's socket first, then probes TCP with one urgent byte. It returns false when
	 * there is no Socket, including on UDT connections, because the exception is caught.
	 */
	public boolean isConnect() {
		if (gooPack != null) {
			gooPack.closeSocket();
		}
		try {
			mSocket.sendUrgentData(0xFF);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Plain TCP connect with retries. Each attempt waits up to ConnTimeOut (15000 ms), so four
	 * failed attempts can take about 60 s before the state turns to Err.
	 */
	public boolean connect() {
		Log.d(TAG, "TCP connect start ");
		mConnType = ConnectType.TCPSocket;
		if (SocketState.SocketStateErr == mState)
			return false;
		if (SocketState.SocketStateWait == mState
				|| SocketState.SocketStateRun == mState) {
			return true;
		}
		boolean result = false;
		if (mSocket == null) {
			try {
				mSocket = new Socket();
				if (0 != mSocketRevBufferSize)
					mSocket.setReceiveBufferSize(mSocketRevBufferSize);
			} catch (Exception e) {
				mState = SocketState.SocketStateErr;
				mErrCode = SocketErrCode.ErrConn;
				return false;
			}
		}

		for (int i = 0; i <= MaxConnRetry; i++) {
			try {
				Log.d(TAG, "TCP connect retry " + i);
				InetSocketAddress addr = new InetSocketAddress(mHost, mPort);
				mSocket.connect(addr, ConnTimeOut);
				mSocket.setKeepAlive(true);
				mSocket.setSoTimeout(SocketTimeOut);
				mInput = mSocket.getInputStream();
				mOutput = mSocket.getOutputStream();
				result = true;
				try {
					Log.d(TAG, "TCP connect LocalPort " + mSocket.getLocalPort());
				} catch (IllegalArgumentException e) {	
				}
				break;
			} catch (IllegalArgumentException e) {
				// an invalid address will not succeed on retry
				break;
			} catch (Exception e) {
				// a close(true) made meanwhile ends the retries
				if (!isConnect)
					break;
				// A Socket whose connect failed is not reused; each retry gets a fresh one with
				// the stored buffer size.
				try {
					mSocket.close();
				} catch (Exception ex) {
				}
				mSocket = new Socket();
				try {
					if (0 != mSocketRevBufferSize)
						mSocket.setReceiveBufferSize(mSocketRevBufferSize);
				} catch (Exception ex) {
				}
			}
		}
		
		if (result)
			mState = SocketState.SocketStateWait;
		else {
			mState = SocketState.SocketStateErr;
			mErrCode = SocketErrCode.ErrConn;
			mInput = null;
			mOutput = null;
			netMode = NetMode.DEVICE_OFFLINE;
		}
		return result;
	}

	/**
	 * UDT counts as success only when udtWrite reports exactly count bytes, and a short write
	 * returns false without changing state. A TCP exception sets Err, so later reads and writes
	 * fail at once.
	 */
	public boolean write(byte[] data, int offset, int count, boolean flush) {
		if (SocketState.SocketStateErr == mState)
			return false;
		if (mConnType == ConnectType.UDTSocket) {
			if (null == udtSocket)
				return false;
			if (udtSocket.udtWrite(UDTHandle, data, offset, count) == count)
				return true;
			return false;
		} else {
			if (null == mOutput)
				return false;
			try {
				mOutput.write(data, offset, count);
				if (flush)
					mOutput.flush();
				return true;
			} catch (Exception e) {
				mState = SocketState.SocketStateErr;
				mErrCode = SocketErrCode.ErrWrite;
				e.printStackTrace();
				return false;
			}
		}

	}

	/**
	 * Returns -1 in Err state or with no UDT handle, and -2 on IOException. Any other exception,
	 * such as a null stream, gives -3. The UDT result and the TCP end-of-stream -1 are returned
	 * unchanged.
	 */
	public int read(byte[] data, int offset, int count) {
		if (SocketState.SocketStateErr == mState) {
			return -1;
		}
		if (mConnType == ConnectType.UDTSocket) {
			if (UDTHandle == 0) {
				return -1;
			}
			return udtSocket.udtRead(UDTHandle, data, offset, count);
		}
		try {
			return mInput.read(data, offset, count);
		} catch (IOException e) {
			e.printStackTrace();
			mState = SocketState.SocketStateErr;
			mErrCode = SocketErrCode.ErrRead;
			return -2;
		} catch (Exception e) {
			e.printStackTrace();
			mState = SocketState.SocketStateErr;
			mErrCode = SocketErrCode.ErrRead;
			return -3;
		}
	}

	/**
	 * closeAll false drops only the transport, so connect can try another mode. closeAll true also
	 * clears isConnect, which stops a running connect, sets Unconn and releases the pack's socket.
	 * Each shutdown step catches its own exception so the steps after it still run.
	 */
	public void close(boolean closeAll) {
		Log.d(TAG, "close " + closeAll);
		int tempHandle = UDTHandle;
		UDTHandle = 0;
		try {
			if (closeAll) {
				isConnect = false;
				mState = SocketState.SocketStateUnconn;
			}

			if (mSocket != null) {
				mInput = null;
				mOutput = null;
				try {
					mSocket.shutdownInput();
				} catch (Exception e) {
				}
				try {
					mSocket.shutdownOutput();
				} catch (Exception e) {
				}
				try {
					mSocket.close();
				} catch (Exception e) {
				}
				mSocket = null;
				Log.e("", "tcp close");
			}
			if (udtSocket != null) {
				try {
					if (tempHandle != 0) {
						int ret = 0;
						Log.e("", "udt close start:" + tempHandle);
						ret = udtSocket.udtClose(tempHandle);
						Log.e("", "udt close:" + ret);
					}
					udtSocket.cleanup(0);
					udtSocket = null;
				} catch (Exception e) {
				}
				// Without closeAll the pack is kept for the next fallback attempt; with UDT
				// active, a 100 ms pause comes before closePUNCHSocket2.
				if (!closeAll || null == gooPack)
					return;
				try {
					Log.d(TAG, "sleep before closePUNCHSocket2");
					Thread.sleep(100);
					gooPack.closePUNCHSocket2(mDeviceInfo, this);
				} catch (Exception e) {
				}
				return;
			}

			if (!closeAll)
				return;
			if (null == gooPack)
				return;
			try {
				gooPack.closePUNCHSocket2(mDeviceInfo, this);
			} catch (Exception e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isChange() {
		return mState == SocketState.SocketStateChange;
	}

	/**
	 * Like close(true), but it leaves the state at Change, which isChange reports. It always
	 * releases the pack's socket and does so without the pause.
	 */
	public void change() {
		int tempHandle = UDTHandle;
		UDTHandle = 0;
		try {
			isConnect = false;
			mState = SocketState.SocketStateChange;
			if (mSocket != null) {
				mInput = null;
				mOutput = null;
				try {
					mSocket.shutdownInput();
				} catch (Exception e) {
				}
				try {
					mSocket.shutdownOutput();
				} catch (Exception e) {
				}
				try {
					mSocket.close();
				} catch (Exception e) {
				}
				mSocket = null;
				Log.e("", "tcp close");
			}
			if (udtSocket != null) {
				try {
					if (tempHandle != 0) {
						int ret = 0;
						Log.e("", "udt close start:" + tempHandle);
						ret = udtSocket.udtClose(tempHandle);
						Log.e("", "udt close:" + ret);
					}
					udtSocket.cleanup(0);
					udtSocket = null;
				} catch (Exception e) {
				}
				if (null == gooPack)
					return;
				try {
					gooPack.closePUNCHSocket2(mDeviceInfo, this);
				} catch (Exception e) {
				}
				return;
			}
			if (null == gooPack)
				return;
			try {
				gooPack.closePUNCHSocket2(mDeviceInfo, this);
			} catch (Exception e) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void startSendHeart(final byte[] destByte) {
	}
}
