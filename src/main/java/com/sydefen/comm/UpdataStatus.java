/*
 * Tracks online status for the devices held by EyeDeviceManager and reports each result to one
 * listener through a Handler. updataStatus stores the listener, then schedules a task every 60
 * seconds. That task asks LBSConnect to query all devices on its first run only, then starts one
 * worker per configured server, and each worker calls searchStatus2 with a 1-based server index. A
 * separate thread searches the WiFi LAN with multicast and broadcast requests, and devices that
 * answer are reported online without a server query. All state is static and shared between these
 * threads, and close(true) stops polling, shuts the pools and closes the cached server
 * connections.
 */
package com.sydefen.comm;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UpdataStatus {
	/**
	 * Values for searchType in updataStatus; STARTSEARCH also resets every device status to -1
	 * first, and any other value skips that reset.
	 */
	public static final int AGAINSEARCH = 2;
	public static final int STARTSEARCH = 1;
	private final static String TAG = UpdataStatus.class.getSimpleName();

	/**
	 * Receives every status message; while it is null the handler drops messages and the LAN
	 * receive loop ends.
	 */
	static OnStatusCallBack mListener;
	/**
	 * Set by updataStatus and cleared by close(true); the scheduled task and the per-server
	 * workers check it to shut their pools down.
	 */
	static boolean mUpdataStatus;

	static Context mContext;
	static Socket mSocket;
	static InputStream mInput;
	static OutputStream mOutput;
	static EyeNetMgr eyeNetMgr;
	static ExecutorService fixedThreadPool;
	static ScheduledExecutorService scheduledThreadPool;
	static Timer Timer;
	static Handler mHandler;
	/**
	 * Shared by all per-server workers, so one worker can set or clear it while another is still
	 * checking it.
	 */
	static boolean noFound;
	static public boolean isWlanSearch = false;
	/**
	 * Makes only the first scheduled run after each updataStatus call query LBSConnect.
	 */
	static boolean conectLBS = true;
	/**
	 * True on a run that queried LBSConnect and false on later runs, so trial connections after a
	 * server lookup happen only on that run, and only if GlobalUtil.PreConnected is also set.
	 */
	static boolean preConnected = true;

	/**
	 * Holds one connected ServerSocket per server index, reused across runs; guarded by the class
	 * lock and emptied by close(true).
	 */
	private static LinkedList<ServerSocket> serverList;

	/**
	 * Passed to each ServerSocket built in searchStatus2. For res other than 1 it sets noFound and
	 * forwards res unchanged. For res 1 with pre-connection on, a pooled task tries an EyeSocket
	 * connection, keeps the negotiated NetMode on success, and reports 1 or 0. A GUDP_HOLE_SUCC
	 * mode is then handed to eyeNetMgr.holeSuccess. With pre-connection off, res 1 is forwarded as
	 * is.
	 */
	private static ServerSocket.ServerSeatchCallBack searchCallBack = new ServerSocket.ServerSeatchCallBack() {
		@Override
		public void OnSearchCallBack(final EyeDeviceInfo info, final int res) {
			if (res != 1) {
				noFound = true;
				Message msg = mHandler.obtainMessage(res, info);
				mHandler.sendMessage(msg);
			} else {
				if (GlobalUtil.PreConnected && preConnected) {
					// Created lazily and set to null by close(true), so a later callback builds a
					// fresh pool.
					if (fixedThreadPool == null) {
						fixedThreadPool = Executors.newFixedThreadPool(10);
					}
					fixedThreadPool.execute(new Runnable() {
						@SuppressWarnings("static-access")
						@Override
						public void run() {
							EyeSocket eyeSocket = new EyeSocket(info);
							boolean result = eyeSocket.connect(
									eyeSocket.getNetMode(), 1);
							SydeFenPack.NetMode netMode = null;
							if (result) {
								netMode = eyeSocket.getNetMode();
								info.setNetMode(netMode);
							}
							// The probe socket is closed in both outcomes, so the device is
							// reported without keeping that connection open.
							eyeSocket.close(true);
							Message msg = null;
							if (result) {
								msg = mHandler.obtainMessage(1, info);
							} else {
								msg = mHandler.obtainMessage(0, info);
							}
							mHandler.sendMessage(msg);

							if (result && netMode != null
									&& netMode == SydeFenPack.NetMode.GUDP_HOLE_SUCC) {
								eyeNetMgr.holeSuccess(info, null);
							}
						}
					});
				} else {
					Message msg = mHandler.obtainMessage(res, info);
					mHandler.sendMessage(msg);
				}

			}
		}
	};

	/**
	 * Linear search for the entry whose serverIndex() equals index; it returns null when the list
	 * is null or nothing matches. It uses the same class lock as the add and remove calls.
	 */
	private static synchronized ServerSocket searchServer(int index) {
		if (serverList == null) {
			return null;
		}
		int size = serverList.size();
		Log.d(TAG, "searchServer serverList size " + size);
		for (int i = 0; i < size; ++i) {
			if (serverList == null) {
				Log.e(TAG, "searchServer serverList null");
				return null;
			}
			if (serverList.get(i) == null) {
				Log.d(TAG, "searchServer 2 serverList size " + serverList.size());
				Log.e(TAG, "searchServer serverList.get(i) ");
				serverList = null;
				return null;
			}
			if (serverList.get(i).serverIndex() == index) {
				return serverList.get(i);
			}
		}
		return null;
	}

	/**
	 * Queries server number index, reusing its cached ServerSocket or connecting a new one, which
	 * is cached only if it connects. Devices without a UID get a direct TCP probe, and UIDs found
	 * by the LAN search are reported online at once. The remaining devices are batched when their
	 * server index equals index. A failure during the batch query closes the socket and drops it
	 * from the cache, so the next run reconnects.
	 */
	static void searchStatus2(int index) {
		Log.e("updataStatus", "query server index:" + index);
		boolean ret = false;
		ServerSocket serverSocket = searchServer(index);
		if (serverSocket == null) {
			// Index is 1-based: index 2 reads element 1 of both the IP and port arrays, so it must
			// lie between 1 and the array length.
			serverSocket = new ServerSocket(GooHost.GSERVER_IP()[index - 1],
					GooHost.GSERVER_PORT()[index - 1], index, searchCallBack);
			ret = serverSocket.connect();

			if (ret) {
				synchronized (UpdataStatus.class) {
					if (serverList == null) {
						serverList = new LinkedList<ServerSocket>();
					}
					serverList.add(serverSocket);
				}
			}
		} else {
			Log.e("", "has long connect");
			ret = true;
		}

		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		LinkedList<EyeDeviceInfo> temList = deviceMgr.findAllAtList();
		// With no device list nothing is queried, but a new server connection stays cached.
		if (temList == null) {
			return;
		}
		EyeDeviceInfo info = null;
		ArrayList<EyeDeviceInfo> infoList = new ArrayList<EyeDeviceInfo>();
		for (int i = 0; i < temList.size(); i++) {
			info = temList.get(i);
			String id = info.getUID();
			try {
				Message msg = null;
				int res = 0;
				if (id == null || id.length() <= 0) {
					// A UID-less device already at status 1 is not probed again, so it is reported
					// only when it was not online before.
					if (info.getStatus() != 1) {
						res = connectOwsp(info) ? 1 : 0;
						info.setStatus(res);
						msg = mHandler.obtainMessage(res, info);
						mHandler.sendMessage(msg);
					}

					continue;
				} else if (isWlanDevice(id)) {
					msg = mHandler.obtainMessage(1, info);
					mHandler.sendMessage(msg);
					continue;
				}
				if (ret) {
					int tIndex = info.getServerIndex();
					// Devices assigned to another server are left to that server's worker; setting
					// noFound stops this worker from posting message 21.
					if (tIndex == index) {
						infoList.add(info);
					} else {
						noFound = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The batch can be non-empty only when the server connection is up, because devices are
		// added only when ret is true.
		if (infoList.size() > 0) {
			try {
				serverSocket.sendQueryInfo(infoList);
				serverSocket.recvConnectData(infoList);
			} catch (Exception e) {
				Log.e(TAG,
						"searchStatus2 serverSocket sendQueryInfo recvConnectData Exception ");
				serverSocket.close();
				synchronized (UpdataStatus.class) {
					if (serverList != null) {
						serverList.remove(serverSocket);
					}
				}
			}
		}

	}

	/**
	 * The handler is created once, and later calls keep it, so it stays bound to the looper of the
	 * thread that first called this method.
	 */
	public static void setHandler() {
		if (mHandler == null) {
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Without a listener, status messages are discarded rather than queued for
					// later.
					if (mListener == null) {
						Log.e("", "updata in back");
						return;
					}
					EyeDeviceInfo inforsaction = null;

					// 0/1/20 report a device status, 2 and 21 carry no device
					switch (msg.what) {
					case 1:
					case 0:
						inforsaction = (EyeDeviceInfo) msg.obj;
						mListener.onStatus(inforsaction, msg.what == 0 ? 0 : 1);
						break;
					case 20:
						inforsaction = (EyeDeviceInfo) msg.obj;
						mListener
								.onStatus(inforsaction, 20);
						break;
					case 2:
						break;
					case 21:
						break;
					// Any unlisted code is reported as -1; for example, what 5 from searchCallBack
					// becomes onStatus(info, -1).
					default:
						inforsaction = (EyeDeviceInfo) msg.obj;
						mListener.onStatus(inforsaction, -1);
						break;
					}

				}
			};
		}
	}

	/**
	 * Lets other code report a status through the same handler, and does nothing before setHandler
	 * has run. Codes 2 and 21 are dropped by the handler, and codes not handled there arrive as
	 * -1.
	 */
	public static void setStatus(EyeDeviceInfo info, int status) {
		if (mHandler == null)
			return;
		Message msg = mHandler.obtainMessage(status, info);
		mHandler.sendMessage(msg);
	}

	/**
	 * Changes only the stored status of each device; nothing is sent to the listener.
	 */
	private static void cleanAllDevice() {
		EyeDeviceManager deviceManager = EyeDeviceManager.getInstance();
		LinkedList<EyeDeviceInfo> list = deviceManager.findAllAtList();
		if (list == null || list.isEmpty())
			return;
		int size = list.size();
		for (int i = 0; i < size; i++) {
			EyeDeviceInfo deviceInfo = list.get(i);
			deviceInfo.setStatus(-1);
		}
	}

	static public void ConnectionChange() {
		if (mContext == null)
			return;

		Activity activity = (Activity) mContext;
		if (activity.isFinishing()) {

			return;
		}

	}

	/**
	 * Starts or restarts polling. Any earlier scheduled pool is shut down and replaced, so
	 * repeated calls do not stack periodic tasks. The method then resets the LAN UID cache and
	 * starts a new LAN search.
	 */
	public static void updataStatus(OnStatusCallBack listener, Context context,
			int searchType) {
		Log.e("UpdataStatue",
				"searchType:"
						+ (searchType == STARTSEARCH ? "STARTSEARCH"
								: "AGAINSEARCH"));

		if (eyeNetMgr == null) {
			eyeNetMgr = EyeNetMgr.getInstance();
		}

		UpdataStatus.setHandler();
		mListener = listener;
		mUpdataStatus = true;
		mContext = context;
		if (searchType == STARTSEARCH) {
			cleanAllDevice();
			preConnected = true;
		}
		conectLBS = true;
		// shutdown cancels the old pool's future periodic runs, while a run already in progress
		// finishes.
		if (scheduledThreadPool != null) {
			scheduledThreadPool.shutdown();
		}
		final ScheduledExecutorService pool = Executors.newScheduledThreadPool(1);
		scheduledThreadPool = pool;

		pool.scheduleAtFixedRate(new Runnable() {
			public void run() {

				Thread.currentThread().setName("Connect LBS.....");
				System.out
						.println("LBS delay 1 seconds, and excute every 3 seconds");
				if (conectLBS) {
					LBSConnect.getInstance(mContext).queryAllDevice();
					conectLBS = false;
					preConnected = true;

				} else {
					preConnected = false;
				}

				// Checked after the LBS query, so close(true) ends polling at the next tick. The
				// field is nulled only if no newer updataStatus call has replaced the pool.
				if (!mUpdataStatus) {
					pool.shutdown();
					if (scheduledThreadPool == pool) {
						scheduledThreadPool = null;
					}
					return;
				}

				// One thread per configured server; for example, three server IPs give a
				// three-thread pool and indexes 1, 2 and 3.
				int length = GooHost.GSERVER_IP().length;

				// query every server in parallel; server indexes start at 1
				ExecutorService exec = Executors.newFixedThreadPool(length);
				for (int i = 0; i < length; ++i) {
					final int j = i;
					final ExecutorService fixedThreadPool = exec;
					exec.execute(new Runnable() {
						@SuppressWarnings("static-access")
						@Override
						public void run() {
							// If no device for this server was marked not found, message 21 is
							// posted; the handler ignores it.
							noFound = false;
							searchStatus2(j + 1);
							if (!noFound && mUpdataStatus) {
								Message msg = mHandler.obtainMessage(21);
								mHandler.sendMessage(msg);
							}

							if (!mUpdataStatus) {
								fixedThreadPool.shutdown();
							}
						}
					});
				}
				// Submitted tasks still run after shutdown, and the pool's threads end when they
				// are done; each tick builds a new pool.
				exec.shutdown();
			}

		}, 0, 60, TimeUnit.SECONDS);

		// Clears the LAN UID cache before the new search, so isWlanDevice matches nothing until
		// replies arrive.
		UpdataStatus.UID_NUM = 0;
		UIDArray = new String[32];
		wlanSearch();
	}

	private final static int NETWORK_TYPE_NONE = -1;
	private final static int NETWOKR_TYPE_MOBILE = 2;
	private final static int NETWORK_TYPE_WIFI = 1;

	/**
	 * WiFi wins when both WiFi and mobile are connected; with neither connected, or no info for
	 * either, the result is NETWORK_TYPE_NONE.
	 */
	private static int getCurrentNetType(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = cm
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifiInfo != null
				&& wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
			Log.d("", "Current net type:  WIFI.");
			return NETWORK_TYPE_WIFI;
		} else if (mobileInfo != null
				&& mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
			Log.d("", "Current net type:  MOBILE.");
			return NETWOKR_TYPE_MOBILE;
		}
		Log.e("", "Current net type:  NONE.");
		return NETWORK_TYPE_NONE;
	}

	public static String UIDArray[] = new String[32];

	/**
	 * Only the first UID_NUM entries are compared. The LAN search thread writes UID_NUM and
	 * UIDArray while server workers read them.
	 */
	private static boolean isWlanDevice(String id) {
		for (int i = 0; i < UID_NUM; i++) {
			if (UIDArray[i].equals(id))
				return true;
		}

		return false;
	}

	public static int UID_NUM;

	/**
	 * Asks for the device's terminal address. Unless that returns FAILMODE, it requests a UDP
	 * hole. On success the SydeFenPack goes to EyeNetMgr.holeSuccess; otherwise the punch socket
	 * is closed. A FAILMODE result ends the thread with no further call.
	 */
	public static void deviceHole(final EyeDeviceInfo device) {
		new Thread("Device Hole....") {
			public void run() {
				SydeFenPack gUdpCmd = new SydeFenPack();
				SydeFenPack.NetMode res = gUdpCmd.GooCUdpGetTermAddr2(device, 1);
				if (res != SydeFenPack.NetMode.FAILMODE) {
					if (res != SydeFenPack.NetMode.TERMINA_INT) {
						SydeFenPack.NetMode extMode = SydeFenPack.NetMode.TERMINA_EXT;
					}
					if (gUdpCmd.UdpHoleReq2(device, 1)) {
						EyeNetMgr eyeNetMgr = EyeNetMgr.getInstance();

						if (eyeNetMgr != null) {
							eyeNetMgr.holeSuccess(device, gUdpCmd);
						} else {
							gUdpCmd.closePUNCHSocket2(device, null);
						}
					} else {
						gUdpCmd.closePUNCHSocket2(device, null);
					}
				}
			};
		}.start();
	}

	// LAN discovery: multicast and broadcast a search request, collect replies for 10 seconds
	private static void wlanSearch() {
		new Thread("Wlan Search") {
			public void run() {
				// Without WiFi no LAN search runs, and message 21 is posted straight away.
				if (getCurrentNetType(mContext) != NETWORK_TYPE_WIFI) {
					Message msg = mHandler.obtainMessage(21);
					mHandler.sendMessage(msg);
					return;
				}
				UpdataStatus.isWlanSearch = true;
				// The catch below takes any Exception, so lockRelease is still reached after those
				// failures.
				GlobalUtil.lockAcquire();
				UID_NUM = 0;
				byte buffer[] = new byte[1024];
				DatagramSocket socket = null;
				try {
					byte localCMD[] = SydeFenPack.GooSearchDeviceRequest("0");
					DatagramPacket localPack = new DatagramPacket(buffer, 0,
							buffer.length);
					socket = new DatagramSocket();
					// Each 2-second timeout resends one multicast and one broadcast packet and
					// loops again. Receiving stops after 10 seconds or once the listener is null.
					socket.setSoTimeout(2000);

					String multiAddr = "235.10.10.10";
					InetAddress inetAddr = InetAddress.getByName(multiAddr);
					DatagramPacket sendPacket = new DatagramPacket(localCMD,
							localCMD.length, inetAddr, 1500);
					// The request goes three times to the multicast group and three times to the
					// limited broadcast address, all on port 1500.
					socket.send(sendPacket);
					socket.send(sendPacket);
					socket.send(sendPacket);

					String broadAddr = "255.255.255.255";
					inetAddr = InetAddress.getByName(broadAddr);
					DatagramPacket broadPacket = new DatagramPacket(localCMD, localCMD.length,
							inetAddr, 1500);
					socket.send(broadPacket);
					socket.send(broadPacket);
					socket.send(broadPacket);

					long timeBegin = System.currentTimeMillis();
					while (mListener != null
							&& (System.currentTimeMillis() - timeBegin) < 10000) {
						try {
							socket.receive(localPack);
						} catch (SocketTimeoutException e) {
							Log.e(TAG,
									"wlanSearch datagramSocket.receive SocketTimeoutException");
							socket.send(sendPacket);
							socket.send(broadPacket);
							continue;
						}
						// getData returns the whole reused 1024-byte buffer, not only the bytes of
						// this packet.
						byte tmp[] = localPack.getData();
						if (tmp == null) {
							continue;
						}
						tmp = SydeFenPack.anlyData(tmp,
								(short) -24568);
						if (tmp == null) {
							continue;
						}
						SydeFenPack._GooSearchDeviceResponse response = SydeFenPack._GooSearchDeviceResponse
								.deserialize(tmp, 0);

						String id = new String(response.deviceId);
						String address = new String(response.addr);
						int tPort = response.bindport;
						int type = response.type;
						// The reply fields are zero-padded byte arrays, so each is cut at its
						// first zero byte; for example, bytes "AB1\0\0" give "AB1".
						int end = id.indexOf(0);
						if (end != -1) {
							id = id.substring(0, end);
						}

						end = address.indexOf(0);
						if (end != -1) {
							address = address.substring(0, end);
						}

						if (id != null) {
							if (id.length() <= 0)
								continue;
							int i = 0;
							boolean contin = false;
							// Duplicate replies from a UID already seen are skipped. New UIDs are
							// appended up to 32; past that they are not recorded, but they are
							// still reported below.
							for (i = 0; i < UID_NUM; i++) {
								if (id.equals(UIDArray[i])) {
									contin = true;
								}
							}

							if (contin == false) {
								if (UID_NUM < UIDArray.length) {
									UIDArray[UID_NUM] = id;
									UID_NUM++;
								}
							} else {
								continue;
							}
						}

						EyeDeviceManager mg = EyeDeviceManager.getInstance();

						// A reply whose UID is unknown to the device manager is recorded in
						// UIDArray but produces no message.
						EyeDeviceInfo inforsaction = mg.findDeviceByUID(id);
						if (inforsaction != null) {
							Log.e("updataStatue", "wlan Succ:" + id
									+ "port:" + tPort);
							inforsaction.setPeerintIp(address);
							inforsaction.setPeerintPort(tPort);
							inforsaction.setPeerintUdpPort(type);

							// A non-empty GlobalUtil.LocalHost replaces the device's SydeFen IP
							// before it is reported online.
							if (GlobalUtil.LocalHost != null
									&& GlobalUtil.LocalHost.length() > 0) {
								inforsaction.setSydeFenIP(GlobalUtil.LocalHost);
							}

							Message msg = mHandler.obtainMessage(1,
									inforsaction);
							mHandler.sendMessage(msg);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("Exception");
				}

				if (socket != null) {
					socket.disconnect();
					socket.close();
				}

				GlobalUtil.lockRelease();
				// Message 21 marks the end of the search, and isWlanSearch is cleared only after
				// it is posted.
				Message msg = mHandler.obtainMessage(21);
				mHandler.sendMessage(msg);
				UpdataStatus.isWlanSearch = false;
			};
		}.start();
	}

	/**
	 * Queries one server over the single shared mSocket connection, with up to three connect
	 * attempts, then one request and one reply per device. A server index of 0 means unassigned:
	 * on its first success the server IP is stored and the device saved. After an exception the
	 * connection is reopened unless the device was the last one.
	 */
	private static void searchStatus(int index) {
		Log.e("updataStatus", "query server index:" + index);
		boolean ret = false;
		// close(false) drops only the shared socket and leaves the pools and cached servers
		// running.
		close(false);
		for (int i = 0; i < 3; i++) {
			if (connect(index)) {
				ret = true;
				break;
			} else {
				close(false);
			}
		}

		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		LinkedList<EyeDeviceInfo> temList = deviceMgr.findAllAtList();
		if (temList == null || temList.isEmpty()) {
			close(false);
			return;
		}
		for (int i = 0; i < temList.size(); i++) {
			final EyeDeviceInfo inforsaction = temList.get(i);
			final String id = inforsaction.getUID();
			try {
				Message msg = null;
				int res = 0;
				if (id == null || id.length() <= 0) {
					if (inforsaction.getStatus() != 1) {
						res = connectOwsp(inforsaction) ? 1 : 0;
						msg = mHandler.obtainMessage(res, inforsaction);
						mHandler.sendMessage(msg);
					}

					continue;
				} else if (isWlanDevice(id)) {
					continue;
				}
				if (ret) {

					int tIndex = inforsaction.getServerIndex();
					// A device with server index 0 is queried on every server until one answers;
					// for example, success on index 2 stores GSERVER_IP()[1] and server index 2.
					if (tIndex == 0 || tIndex == index) {
						sendQueryInfo(id);
						res = recvConnectData(id, inforsaction, index);

						if (res != 1) {
							noFound = true;
							msg = mHandler.obtainMessage(res, inforsaction);
							mHandler.sendMessage(msg);
						} else {
							if (tIndex == 0) {
								inforsaction.setServer(GooHost.GSERVER_IP()[index - 1]);
								deviceMgr.saveStore(inforsaction.getDeviceName());
							}
							inforsaction.setServerIndex(index);

							if (GlobalUtil.PreConnected && preConnected) {
								Thread thread = new Thread("PreConThread") {
									public void run() {
										Log.e("", "PreConnected id:" + id);
										EyeSocket eyeSocket = new EyeSocket(
												inforsaction);
										boolean result = eyeSocket.connect(
												eyeSocket.getNetMode(), 1);
										Message msg1 = null;
										if (result) {
											SydeFenPack.NetMode netMode = eyeSocket
													.getNetMode();
											inforsaction.setNetMode(netMode);
										}

										eyeSocket.close(true);
										if (result) {
											msg1 = mHandler.obtainMessage(1,
													inforsaction);
										} else {
											msg1 = mHandler.obtainMessage(0,
													inforsaction);
										}
										mHandler.sendMessage(msg1);
									};
								};

								// Pre-connection runs on its own low-priority thread, so the
								// device loop does not wait for it.
								thread.setPriority(3);
								thread.start();
							} else {
								msg = mHandler.obtainMessage(res, inforsaction);
								mHandler.sendMessage(msg);
							}
						}
					} else {
						noFound = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				close(false);
				if (i != temList.size() - 1) {
					connect(index);
				}
			}
		}

		close(false);
	}

	/**
	 * Resolves the host first, and an unknown host returns false without opening a socket. The
	 * result says only whether a TCP connect succeeded within 10 seconds. The socket is always
	 * shut down and closed, and errors from that are ignored.
	 */
	private static boolean connectOwsp(EyeDeviceInfo inforsaction) {
		String domain = inforsaction.getHost();
		int port = inforsaction.getPort();

		try {
			InetAddress.getByName(domain);
		} catch (UnknownHostException e) {

			return false;
		}
		Socket socket = new Socket();
		boolean ret = false;
		try {
			SocketAddress socketAddress = new InetSocketAddress(domain, port);
			socket.connect(socketAddress, 10000);
			ret = true;
		} catch (Exception e1) {

		}

		try {
			socket.shutdownInput();
		} catch (Exception e1) {
		}
		try {
			socket.shutdownOutput();
		} catch (Exception e2) {
		}
		try {
			socket.close();
		} catch (Exception e1) {
		}
		return ret;
	}

	/**
	 * Sets the shared mSocket, mInput and mOutput, with 10-second connect and read timeouts; index
	 * is 1-based as in searchStatus2.
	 */
	private static boolean connect(int index) {
		try {
			mSocket = new Socket();
			SocketAddress socketAddress = new InetSocketAddress(
					GooHost.GSERVER_IP()[index - 1],
					GooHost.GSERVER_PORT()[index - 1]);

			mSocket.connect(socketAddress, 10000);
			mSocket.setKeepAlive(true);
			mSocket.setSoTimeout(10000);
			mInput = mSocket.getInputStream();
			mOutput = mSocket.getOutputStream();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Writes one request on the shared stream, so connect must have succeeded first.
	 */
	private static void sendQueryInfo(String id) throws IOException {
		byte sendBytes[] = SydeFenPack.GooOpenConnRequest(id);
		mOutput.write(sendBytes, 0, sendBytes.length);
	}

	/**
	 * Reads once into a 4 KB buffer. It returns 1 only if the reply names the requested UID with a
	 * success result. A reply that fails to parse, an offline device, any other result or end of
	 * stream all give 0. The address, port and mode are stored even when the result is not
	 * success.
	 */
	private static int recvConnectData(String id,
			EyeDeviceInfo inforsaction, int index) throws IOException {
		byte buffer[] = new byte[1024 * 4];
		int ret = 0;
		if (mInput.read(buffer, 0, buffer.length) != -1) {
			buffer = SydeFenPack.anlyData(buffer,
					(short) -24574);
			if (buffer == null) {
				return 0;
			}
			SydeFenPack._GooOpenConnResponse openConnResponse = SydeFenPack._GooOpenConnResponse
					.deserialize(buffer, 0);
			String ResId = new String(openConnResponse.deviceId);
			int end = ResId.indexOf(0);
			if (end != -1) {
				ResId = ResId.substring(0, end);
			}
			String ressaddress = new String(openConnResponse.address);
			end = ressaddress.indexOf(0);
			if (end != -1) {
				ressaddress = ressaddress.substring(0, end);
			}
			int ressport = openConnResponse.port;

			inforsaction.setSydeFenIP(ressaddress);
			inforsaction.setSydeFenPort(ressport);

			inforsaction.setConnectMode(openConnResponse.mode);
			int result = openConnResponse.result;

			// For example, asking for "A1" and receiving "A1" with success gives 1, while
			// receiving "A2" with success falls through and gives 0.
			if (ResId.equals(id)
					&& result == SydeFenPack._GooResponseResult._RESPONSE_SUCCESS) {
				return 1;
			} else if (result == SydeFenPack._GooResponseResult._RESPONSE_DEVICE_OFFLINE) {
				return 0;
			}
		}

		return ret;
	}

	/**
	 * close(false) drops the shared socket and sets mUpdataStatus to true, even after an earlier
	 * stop. close(true) also clears mUpdataStatus, shuts both pools and closes every cached
	 * ServerSocket.
	 */
	public static void close(boolean all) {
		mUpdataStatus = !all;
		mInput = null;
		mOutput = null;
		if (mSocket != null) {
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
		}

		if (!mUpdataStatus) {
			if (scheduledThreadPool != null) {
				scheduledThreadPool.shutdown();
				scheduledThreadPool = null;
			}

			if (fixedThreadPool != null) {
				fixedThreadPool.shutdown();
				fixedThreadPool = null;
			}

			synchronized (UpdataStatus.class) {
				if (serverList != null) {
					for (int i = 0; i < serverList.size(); ++i) {
						serverList.get(i).close();
					}
					serverList.clear();
				}
			}
		}
	}

	/**
	 * Listener passed to updataStatus; the handler calls onStatus with state 0, 1, 20 or -1.
	 */
	static public interface OnStatusCallBack {
		public void onStatus(EyeDeviceInfo inforsaction, int state);

		public void OnStatus(int ret, int status);
	}
}
