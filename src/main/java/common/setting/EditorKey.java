/*
 * Defines the preference key names used against the "sharefile" preferences file. It also caches
 * the stored login id and account in public static fields that are filled lazily. Each getter
 * reads the file only while its cached field is null or empty. Both getters store the preferences
 * handle in the one shared static field.
 */
package common.setting;

import android.content.Context;
import android.content.SharedPreferences;

public class EditorKey
{

  /**
   * Reassigned by each getter on a cache miss; it holds whichever preferences object was fetched
   * last.
   */
  private static SharedPreferences settings;
  
  /**
   * Same file name as EyeSetting uses, so keys from both classes end up in one preferences file.
   */
  private static String shareFile = "sharefile";
  
  
  ///客户端第一次启动
  public static String FIRSTINSTALL = "firstinstall";

  /// 登录ID的用户名
  public static String LOGINID = "loginid";

  /// 登陆相关信息
  public static String LOGINACCOUNT = "loginaccount";
  public static String LOGINPASSWORD = "loginpassword";
  public static String LOGINREMBER = "loginrember";

  ///推送语言
  public static String PUSHLANGUAGE = "pushlanguage";

  ///手机预览分辨率
  public static String PHONERES = "resphones";


  ///多画面设置
  public static String CONFIVIDEOSIZE = "confivideosize";
  public static String CONFIVIDEOTIME = "confivideotime";
  public static String CONFIVIEWNAMBER = "confiviewnamber";
  public static String LOCKDEALY = "lockdealy";

  ///删除ID 
  public static String REMOVEPUSH = "removepush";

  ///设备域名解析成ID设置
  public static String PREF_DEVICE_ID= "deviceID";


  //设备预览通道登录信息
  public static String CHANNELID1 = "channelid1";
  public static String ISRUNING1 = "isruning1";

  public static String CHANNELID2 = "channelid2";
  public static String ISRUNING2 = "isruning2";

  public static String CHANNELID3 = "channelid3";
  public static String ISRUNING3 = "isruning13";

  public static String CHANNELID4 = "channelid4";
  public static String ISRUNING4 = "isruning4";

  public static String RECORDNAME1 = "recordname1";
  public static String RECORDNAME2 = "recordname2";
  public static String RECORDNAME3 = "recordname3";
  public static String RECORDNAME4 = "recordname4";

  ///设备PTZ设置
  public static String CONFIPTZ="confiptz";


  /**
   * 本地存在 USERID
   */
  public static String USERID = "";
  /**
   * 
   * 获取USERID
   */
  public static String USERID(Context context) {
    // A cache miss is null or empty. The stored default is "", so while no login id is saved,
    // every call re-reads the preferences.
    if(USERID == null || USERID.length() == 0) {
        settings = context.getSharedPreferences(EditorKey.shareFile, 0);
        // Mode 0 passed above is Context.MODE_PRIVATE.
        USERID = settings.getString(EditorKey.LOGINID, "");
     }
    // Once filled, the cached value is returned even if the stored one changes later. To force a
    // re-read, reset the public field to "".
    return USERID;
  }
  
  
  /**
   * 本地存储 USERACCOUNT
   */
  public static String USERACCOUNT = "";
  /**
   * 
   * 获取USERACCOUNT
   */
  public static String USERACCOUNT(Context context) {
    // Same lazy rule as USERID: an empty stored account keeps the cache empty, so the next call
    // reads again.
    if(USERACCOUNT == null || USERACCOUNT.length() == 0) {
        settings = context.getSharedPreferences(EditorKey.shareFile, 0);
        USERACCOUNT = settings.getString(EditorKey.LOGINACCOUNT, "");
     }
    return USERACCOUNT;
  }
  
  
}
