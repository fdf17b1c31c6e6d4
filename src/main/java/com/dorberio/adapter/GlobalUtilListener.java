/*
 * Keeps a static list of callbacks and fans out network, friend-list, share-list and kick-out
 * events to each of them in registration order. It also signs in to the server with credentials
 * read from preferences. On a "1" reply it rebuilds the device store, the shared-device entries
 * and the friend list, then notifies listeners for modes 1 and 2 only. On a "4" reply it signs in
 * again with mode 4. The request is posted asynchronously, so the Context-taking methods return
 * before any store changes.
 */
package com.dorberio.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydefen.comm.MyHttp;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.setting.EditorKey;
import common.util.Utils;

import java.util.LinkedList;

public class GlobalUtilListener {

	public static interface GlobalUtilCallBack{
		public void netChange();
		public void updataFriendList(Notice notice);
		public void updataShareList(Notice notice);
		public void kickedOut();
	}
	
	/**
	 * Created on the first addListener; until then it is null and every broadcast, including the
	 * one after sign-in, does nothing.
	 */
	private static LinkedList<GlobalUtilCallBack> listenerList;
	
	public static void addListener(GlobalUtilCallBack callBack) {
		if(listenerList == null) {
			listenerList = new LinkedList<GlobalUtilCallBack>();
		}
		// indexOf compares with equals, so registering the same callback twice keeps one entry and
		// it is called once per event.
		if(listenerList.indexOf(callBack) == -1) {
			listenerList.add(callBack);
		}
	}
	
	public static void removeListener(GlobalUtilCallBack callBack) {
		if(listenerList != null) {
			listenerList.remove(callBack);
		}
	}
	
	public static void netChange() {
		if(listenerList != null) {
			for(int i = 0;i < listenerList.size();i++) {
				listenerList.get(i).netChange();
			}
		}
	}
	
	public static void updataFriendList(Notice notice) {
		if(listenerList != null) {
			for(int i = 0;i < listenerList.size();i++) {
				listenerList.get(i).updataFriendList(notice);
			}
		}
	}
	
	public static void updataShareList(Notice notice) {
		if(listenerList != null) {
			for(int i = 0;i < listenerList.size();i++) {
				listenerList.get(i).updataShareList(notice);
			}
		}
	}
	
	public static void kickedOut() {
		if(listenerList != null) {
			for(int i = 0;i < listenerList.size();i++) {
				listenerList.get(i).kickedOut();
			}
		}
	}
	
	public static void updataFriendList(Context context,Notice notice) {
		// 登录序列号:1.获取更新列表 2.获取共享列表 3.后台登录
		login(context,1,notice);
	}
	
	public static void updataShareList(Context context,Notice notice) {
		// 登录序列号:1.获取更新列表 2.获取共享列表 3.后台登录
		login(context,2,notice);
	}
	
	/**
	 * Mode 3 sends flag "1"; on success the stores are refreshed but no listener is called,
	 * because the dispatch after parsing handles only modes 1 and 2.
	 */
	public static void loginBackground(Context context) {
		// 登录序列号:1.获取更新列表 2.获取共享列表 3.后台登录
		login(context,3,null);
	}
	
	/**
	 * @param mode 1.更新列表 2.共享列表 3.后台登录 4.再次登录
	 */
	private static void login(final Context context,final int mode,final Notice notice) {
		// Missing preference keys read as empty strings, and the request is still sent with them.
		SharedPreferences preferences = context.getSharedPreferences("sharefile", Context.MODE_PRIVATE);
		String deviceToken = preferences.getString(EditorKey.PREF_DEVICE_ID, "");
		String userName = preferences.getString(EditorKey.LOGINACCOUNT, "");
		String password = preferences.getString(EditorKey.LOGINPASSWORD, "");
		String lang = Utils.getLanguageType();
		
		// Every value in the body passes through MyHttp.encryption, including the fixed ptype "3".
		String _userName = MyHttp.encryption(userName);
		String _password = MyHttp.encryption(password);
		String _lang = MyHttp.encryption(lang);
		String _ptype = MyHttp.encryption("3");
		String _token = MyHttp.encryption(GlobalUtil.push_IDPrefix + "/" + deviceToken);
		// Flag by mode: 1 and 2 send "2", 3 sends "1", and 4 (the retry after a "4" reply) sends
		// "3".
		String _flag = MyHttp.encryption("2");
		if(mode == 3) {
			_flag = MyHttp.encryption("1");
		} else if(mode == 4) {
			_flag = MyHttp.encryption("3");
		}
		// shareid is the encrypted first "|" field of GlobalUtil.SHAREINFO, or an empty string
		// when SHAREINFO is null.
		String _shareid = GlobalUtil.SHAREINFO != null 
				? MyHttp.encryption(MyHttp.split(GlobalUtil.SHAREINFO, "|")[0])
				: "";
		String params = String.format("{" +
				"\"ui\":\"%s\"," + 
				"\"up\":\"%s\"," + 
				"\"token\":\"%s\"," + 
				"\"ptype\":\"%s\"," + 
				"\"plang\":\"%s\"," + 
				"\"flag\":\"%s\"," +
				"\"shareid\":\"%s\"" + 
				"}",
				_userName, _password, _token, _ptype, _lang, _flag, _shareid);
		
		MyHttp.MyHttpCallBack callBack = new MyHttp.MyHttpCallBack() {
			
			@Override
			public void onGetHttpResult(String result) {
				// Values come back in key order, so strs[0] is re and strs[2] through strs[5] are
				// dlist, plist, slist and flist.
				String[] strs = MyHttp.parseJSONDecryption(result,
						  new String[] {
						"re",
						"ud",
						"dlist",
						"plist",
						"slist",
						"flist"
				});
				
				// An exception anywhere below stops parsing at that point: the stores keep what
				// was written so far and no listener is notified.
				try {
					if(strs[0].equals("1")) {// 登录成功
						String dlist = strs[2];
						String plist = strs[3];
						String slist = strs[4];
						String flist = strs[5];
						String str;
						// 解析设备列表(dlist)----------------------------
						str = dlist;
						// The loop covers every element the split returns except the last one.
						String[] dlists = MyHttp.split(str, ";");
						
						EyeDeviceManager eyeDeviceManager = EyeDeviceManager.getInstance();
						// Owned devices are rebuilt from scratch after removeAll; the slist loop
						// then adds shared entries on top.
						eyeDeviceManager.removeAll();
						if(dlists != null) {
							for(int i = 0;i < dlists.length-1;i++) {
								// Device fields: 0 name, 1 UID, 2 token used as the store key, 3
								// user, 4 password, 5 channel count, 6 extra info.
								String[] dlist_dots = MyHttp.split(dlists[i], "|");
								String deviceName = dlist_dots[0];
								String deviceToken = dlist_dots[2];
								String deviceUser = dlist_dots[3];
								String devicePwd = dlist_dots[4];
								String chanTotal_Str = dlist_dots[5];
								byte chanTotal = 1;
								String deviceInfo = dlist_dots[6];
								EyeDeviceInfo eyeDeviceInfo = eyeDeviceManager.getDeviceInfo(deviceToken);
								if(eyeDeviceInfo == null) {
									eyeDeviceInfo = eyeDeviceManager.createDeviceInfo(deviceToken);
								}
								eyeDeviceInfo.setUID(dlist_dots[1]);
								eyeDeviceInfo.setUser(deviceUser);
								eyeDeviceInfo.setPassword(devicePwd);
								// Stored info is "|name||extra"; for example, name Cam with extra
								// x gives "|Cam||x".
								deviceInfo = String.format("|%s||%s", deviceName,deviceInfo);
								try {
									// A non-numeric count keeps the default 1; values above 127
									// wrap in the byte cast, so 200 becomes -56.
									chanTotal = (byte) Integer.parseInt(chanTotal_Str);
								} catch (Exception e) {
								}
								eyeDeviceInfo.setChanTotal(chanTotal);
								eyeDeviceInfo.setDeviceInfo(deviceInfo);
								eyeDeviceManager.saveStore(deviceToken);
							}
						}
						
						// 解析slist---------------------------------------
						str = slist;
						String[] slists = MyHttp.split(str, ";");
						if(slists != null) {
							for(int i = 0;i < slists.length-1;i++) {
								String[] slist_dots = MyHttp.split(slists[i], "|");
								String deviceName = slist_dots[0];
								String deviceToken = slist_dots[2];
								String deviceUser = slist_dots[3];
								String devicePwd = slist_dots[4];
								String chanTotal_Str = slist_dots[5];
								byte chanTotal = 1;
								String deviceInfo = "";
								int index = 0;
								String sDeviceToken;
								EyeDeviceInfo eyeDeviceInfo;
								// Shared devices use keys "<S1>token", "<S2>token" and so on, and
								// the loop stops at the first index that is free (creating it) or
								// that already holds this UID. For example, if <S1> holds UID A
								// and the reply brings UID B for the same token, <S2> is created.
								foo:do {
									index++;
									sDeviceToken = String.format("<S%d>",index) + deviceToken;
									eyeDeviceInfo = eyeDeviceManager.getDeviceInfo(sDeviceToken);
									if(eyeDeviceInfo == null) {
										eyeDeviceInfo = eyeDeviceManager.createDeviceInfo(sDeviceToken);
										break foo;
									}
									if(slist_dots[1].equals(eyeDeviceInfo.getUID())) {
										break foo;
									}
								} while (true);
								
								eyeDeviceInfo.setUID(slist_dots[1]);
								eyeDeviceInfo.setUser(deviceUser);
								eyeDeviceInfo.setPassword(devicePwd);
								// Shared entries carry only the name: "|name||" with nothing after
								// it.
								deviceInfo = String.format("|%s||",deviceName);
								try {
									chanTotal = (byte) Integer.parseInt(chanTotal_Str);
								} catch (Exception e) {
								}
								eyeDeviceInfo.setChanTotal(chanTotal);
								eyeDeviceInfo.setDeviceInfo(deviceInfo);
								eyeDeviceManager.saveStore(sDeviceToken);
							}
						}
						
						// 解析好友列表
						str = flist;
						String[] flists = MyHttp.split(str, ";");
						FriendManager manager = FriendManager.getInstance();
						// The friend list is cleared and rebuilt; each record gives user, uid and
						// uuid in fields 0 to 2.
						manager.clean();
						if(flists != null) {
							for(int i = 0;i < flists.length-1;i++) {
								String[] flist_dots = MyHttp.split(flists[i], "|");
								String user = flist_dots[0];
								String uid = flist_dots[1];
								String uuid = flist_dots[2];
				
								Friend f = new Friend(user, uid, uuid);
								manager.addFriend(f);
							}
						}
						
						// Runs after all three lists are rebuilt; modes 3 and 4 reach this loop
						// but call nothing.
						if(listenerList != null) {
							for(int i = 0;i < listenerList.size();i++) {
								if(mode == 1) {
									listenerList.get(i).updataFriendList(notice);
								} else if(mode == 2) {
									listenerList.get(i).updataShareList(notice);
								}
								
							}
						}
						
					} else if(strs[0].equals("4")) {// 重新登录
						// Retries with mode 4 and the same notice; another "4" reply retries
						// again, and any other re value ends without action.
						login(context, 4, notice);
					}
				} catch (Exception e) {
				}
				
			}
		};
		
		MyHttp myHttp = new MyHttp(callBack,"/sign.php",params);
		myHttp.startPost();
	}
	
}
