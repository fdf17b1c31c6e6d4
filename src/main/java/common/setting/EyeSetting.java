/*
 * Wraps the shared "sharefile" preferences, opened once per instance. It stores the upgrade time
 * and version string as a pair. It keeps one temporary device record under "tmp"-prefixed keys and
 * builds a login SourceIdent from the unprefixed "deviceName" and "loginType" keys. The temporary
 * record is written field by field by setDeviceInfoTmpWatch and rebuilt by getDeviceInfoTmpWatch,
 * so both methods must use the same key names and types. Saving a full device entry is delegated
 * to EyeDeviceManager.setToSettings with this instance's preferences.
 */
package common.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydefen.comm.SourceIdent;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;

public class EyeSetting {
	private static String shareFile = "sharefile";
	private static String TIME = "time";  //升级版本时候的时间
	private static String BANBEN = "banben";  //服务器和设备的版本号
	
	private SharedPreferences mSetting = null;
	
	private static String TmpWatch = "tmp";
	
	public EyeSetting(Context context) {
		// Every method reads and writes through this single preferences object.
		mSetting = context.getSharedPreferences(shareFile, 32768);
	}
	
	//获取升级的时间
	public String getTime() {
		return mSetting.getString(TIME, "");
	}
	
	//获取设备和服务器的版本号
	public String getBanben() {
		return mSetting.getString(BANBEN, "0.0.0.0");
	}
	
	//存储升级的时间和服务器和设备的版本号
	public void setTimeAndBanben(String time, String banben) {
		// Time and version go through one editor, so a single commit writes them together.
		SharedPreferences.Editor editor = mSetting.edit();
		editor.putString(TIME, time);
		editor.putString(BANBEN, banben);

		// commit writes synchronously and returns whether it succeeded; that result is dropped
		// here.
		editor.commit();
	}
	
	//保存设备信息
	public boolean setDeviceInfo(String info) {
		return EyeDeviceManager.setToSettings(mSetting, info);
	}
	
	//保存临时设备信息
	public boolean setDeviceInfoTmpWatch(EyeDeviceInfo deviceInfo) {
		SharedPreferences.Editor editor = mSetting.edit();
		// Keys are "tmp" plus the field name, e.g. "tmpdeviceName". This keeps them apart from the
		// unprefixed "deviceName" read by getSettingIdentImpl.
		editor.putString(EyeSetting.TmpWatch+"deviceName", deviceInfo.getDeviceName());
		editor.putString(EyeSetting.TmpWatch+"uid", deviceInfo.getUID());
		editor.putString(EyeSetting.TmpWatch+"userName", deviceInfo.getUser());
		editor.putString(EyeSetting.TmpWatch+"passWord", deviceInfo.getPassword());
		editor.putString(EyeSetting.TmpWatch+"deviceIP", deviceInfo.getHost());
		editor.putInt(EyeSetting.TmpWatch+"devicePort", deviceInfo.getPort());
		editor.putInt(EyeSetting.TmpWatch+"chanTotal", deviceInfo.getChanTotal());
		editor.putInt(EyeSetting.TmpWatch+"alarmCount", deviceInfo.getAlarmCount());
		editor.putInt(EyeSetting.TmpWatch+"veri", deviceInfo.getVeri());
		editor.putInt(EyeSetting.TmpWatch+"version", deviceInfo.getVersion());
		editor.putString(EyeSetting.TmpWatch+"serverIndex", deviceInfo.getServer());
		editor.commit();
		// Returns true whatever commit reports.
		return true;
	}
	
	//直接从获取临时设备信息
	public EyeDeviceInfo getDeviceInfoTmpWatch() {
		String deviceName = mSetting.getString(EyeSetting.TmpWatch+"deviceName", "");
		// An empty stored name means no temporary device, so null is returned. A device saved with
		// an empty name therefore cannot be read back.
		if (deviceName == null || deviceName.equals(""))
			return null;
		EyeDeviceInfo deviceInfo=new EyeDeviceInfo(deviceName);
		deviceInfo.setUID(mSetting.getString(EyeSetting.TmpWatch+"uid", ""));
		deviceInfo.setUser(mSetting.getString(EyeSetting.TmpWatch+"userName", ""));
		deviceInfo.setPassword(mSetting.getString(EyeSetting.TmpWatch+"passWord", ""));
		deviceInfo.setHost(mSetting.getString(EyeSetting.TmpWatch+"deviceIP", ""));
		deviceInfo.setPort(mSetting.getInt(EyeSetting.TmpWatch+"devicePort", 0));
		// chanTotal is stored as an int but narrowed to byte here, so values above 127 wrap: 200
		// comes back as -56.
		deviceInfo.setChanTotal((byte)mSetting.getInt(EyeSetting.TmpWatch+"chanTotal", 0));
		deviceInfo.setAlarmCount(mSetting.getInt(EyeSetting.TmpWatch+"alarmCount", 0));
		deviceInfo.setVeri(mSetting.getInt(EyeSetting.TmpWatch+"veri", 0));
		deviceInfo.setVersion(mSetting.getInt(EyeSetting.TmpWatch+"version", 0));
		deviceInfo.setServer(mSetting.getString(EyeSetting.TmpWatch+"serverIndex", ""));
		return deviceInfo;
	}
	
	//从手机中获取上一次保存的登录方法
	public SourceIdent getSettingIdent() {
		// The 0 passed here is ignored, because with isNeedAutoChange true the stored "loginType"
		// is used.
		return getSettingIdentImpl((byte) 0, true);
	}
	
    //根据指定的登录方式tryLoginType获取会话方式
	public SourceIdent getSettingIdent(byte tryLoginType) {
		return getSettingIdentImpl(tryLoginType, false);
	}
	
	private SourceIdent getSettingIdentImpl(byte tryLoginType, boolean isNeedAutoChange) {
		// Reads the unprefixed "deviceName", not the temporary record. When isNeedAutoChange is
		// false, the caller's tryLoginType replaces the stored type.
		String strUUID = mSetting.getString("deviceName", "");
		//创建登录实例
		SourceIdent sourceIdent = SourceIdent.createSourceIdent(strUUID, isNeedAutoChange ? (byte)(mSetting.getInt("loginType", 0)) : tryLoginType);
		// createSourceIdent may return null. The record name is set only on success, and null is
		// passed on to the caller.
		if (sourceIdent != null)
			sourceIdent.setRecordName(strUUID);
		return sourceIdent;
	}
}
