/*
 * Keeps a process-wide list of EyeDeviceInfo in memory and mirrors it to a SQLite table through
 * SqlHelper, keyed by device name in both places. loadStoreAll runs once per load flag: it first
 * migrates any old database through shiftDataBase, then reads every row into the list. saveStore
 * inserts or updates the row for one named device, and the remove methods delete both the rows and
 * the list entries. Every database method builds a SqlHelper from the current mContext and closes
 * and clears it before returning, so setContext has to come before them. Static helpers copy one
 * device to and from SharedPreferences, and genListData turns the list into group and child data
 * for an expandable list.
 */
package common.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import common.db.SqlHelper;
import common.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EyeDeviceManager {

    private static final String TAG = "EyeDeviceManager";
     
    /**
     * Created on the first getInstance call; the constructor is public, so separate instances can
     * also exist.
     */
    private static EyeDeviceManager mInstance;
    /**
     * Kept in insertion or load order; names are meant to be unique, because createDeviceInfo
     * returns the existing entry for a name already present.
     */
    private LinkedList<EyeDeviceInfo> mDevices = null;
    /**
     * Opened for a single operation and set back to null once that operation closes it.
     */
    private SqlHelper mHelper = null;
    /**
     * Once true, loadStoreAll returns without touching the database; loadTmpWatch also sets it.
     */
    private boolean   mLoaded = false;
    private Context   mContext;
    private DeviceManagerCallBack mListener;

    public interface DeviceManagerCallBack{
        void  updataDeviceList();
    }

    public void setListener(DeviceManagerCallBack listener){
        mListener = listener;
    }

    /**
     * Forwards to the registered listener and does nothing when none is set.
     */
    public void  updataDeviceList(){
        if(mListener != null){
            mListener.updataDeviceList();
        }
    }


    /**
     * A null argument is ignored, so the previous context is kept.
     */
    public void  setContext(Context c){
        if(c != null){
            mContext = c;
        }
    }
    
    public static EyeDeviceManager getInstance() {
        if (null == mInstance) {
            mInstance = new EyeDeviceManager();
        }
        return mInstance;
    }

    public EyeDeviceManager() {
        mDevices = new LinkedList<EyeDeviceInfo>();
    }

    // Escapes double quotes so a value can sit inside a "..." where clause
    private static String quote(String value) {
        // Example: the name Cam "1" becomes Cam ""1"", so the clause reads deviceName="Cam ""1""".
        // Null stays null, which String.format then prints as null.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    /**
     * Returns the live list, not a copy, so the caller's changes alter the manager's state
     * directly.
     */
    public LinkedList<EyeDeviceInfo> findAllAtList() {
        return mDevices;
    }
    
    public boolean isEmpty() {
        return mDevices.isEmpty();
    }
    
    public int size() {
        return mDevices.size();
    }
    
    /**
     * A name already in the list gives back that same object. An empty name never matches in
     * getDeviceInfo, so each call with it appends a new device. A null name makes the constructor
     * throw, and the method returns null.
     */
    public EyeDeviceInfo createDeviceInfo(String deviceName) {
    	
    	EyeDeviceInfo curDevice = getDeviceInfo(deviceName);
        if (null != curDevice) {
            return curDevice;
        }

        try {
            EyeDeviceInfo device = new EyeDeviceInfo(deviceName);
            mDevices.add(device);
            return device;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Compares with the stored UID's equals, so a null argument matches nothing and the result is
     * false.
     */
    public boolean   findByUID(String uid){   	
    	for (int index = 0; index < mDevices.size(); index++) {
    		if(mDevices.get(index).getUID().equals(uid))
    		{
    			return true;
    		}   		
    	}
    	return false;
    }
    
    /**
     * Returns the first device whose UID matches, or null when none does.
     */
    public EyeDeviceInfo findDeviceByUID(String uid){   	
    	for (int index = 0; index < mDevices.size(); index++) {
    		if(mDevices.get(index).getUID().equals(uid))
    		{
    			return  mDevices.get(index);
    		}   		
    	}
    	return null;
    }

    /**
     * Does nothing if the name is not in memory. Otherwise it drops the entry from the list first
     * and then deletes every row with that name.
     */
    public void removeDeviceInfo(String name) {
        EyeDeviceInfo curDevice = getDeviceInfo(name);
        if (null == curDevice) {
            return;
        }
        mDevices.remove(curDevice);
        
        if (null == mHelper) {
            mHelper = new SqlHelper(mContext);
        }
        mHelper.delete(String.format("deviceName=\"%s\"", quote(name)));

        mHelper.close();
        mHelper = null;
    }
    
    /**
     * Deletes one row per device in memory and then clears the list. If a delete throws, the error
     * is printed and the list is still cleared. Rows with names that are not in the list stay in
     * the table.
     */
    public void removeAll() {
        if (null == mHelper) {
            mHelper = new SqlHelper(mContext);
        }

        try {
            for (int indexVec = 0; indexVec < mDevices.size(); indexVec++) {
                EyeDeviceInfo device = mDevices.get(indexVec);
                if (device != null) {
                    mHelper.delete(
                            String.format("deviceName=\"%s\"", quote(device.getDeviceName())));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
                
        if (mHelper != null) {
            mHelper.close();
        }
        mHelper = null;
        
        if (mDevices != null) {
            mDevices.clear();
        }
    }

    /**
     * Exact, case-sensitive match on the name, first match wins; null or empty input returns null
     * without searching.
     */
    public EyeDeviceInfo getDeviceInfo(String deviceName) {
        if (null == deviceName || deviceName.length() == 0) {
            return null;
        }

        for (int index = 0; index < mDevices.size(); index++) {
            EyeDeviceInfo device = mDevices.get(index);
            if (device.getDeviceName().equals(deviceName)) {
                return device;
            }
        }

        return null;
    }

    /**
     * True only when a device with another name uses the same host and port. Example: with A and B
     * both at host h, port 80, the call isSameDevice("A", "A", h, 80) skips A and returns true on
     * B. Devices named curName or myInitName are ignored, so renaming a device does not collide
     * with itself.
     */
    public boolean isSameDevice(String myInitName, String curName, String host, int port) {
        if (null == curName || curName.length() == 0) {
            return false;
        }

        for (int index = 0; index < mDevices.size(); index++) {
            EyeDeviceInfo device = mDevices.get(index);
            if (device == null) {
                continue;
            }
            if (device.getHost().equals(host) && device.getPort() == port) {
                if (device.getDeviceName().equals(curName)
                        || device.getDeviceName().equals(myInitName)) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * Migrates the old database once. Each row of its EyeDevice table becomes a device that is
     * added to the list and written to the new table through saveStore. The old database is then
     * removed, whether it held rows or not.
     */
    private void shiftDataBase() {
        mDevices.clear();
        
        SqlHelper shiftHelper = new SqlHelper();
        SQLiteDatabase shiftBase = shiftHelper.openOldDatabase();
        if (shiftBase != null) {
            Log.e("", "shift database");
            mLoaded = false;
            
            String[] servers = new String[] {"S31.sydefen.org", "a07.sydefen.org"};
            Cursor cursor = shiftBase.query("EyeDevice", null, null, null, null, null, null, null);
            // An empty old table is closed and removed without migrating anything.
            if (cursor.moveToFirst() == false) {
                cursor.close();
                if (shiftBase.isOpen()) {
                    shiftBase.close();
                }
                shiftHelper.removeOldDatabase(mContext);
                return;
            }
            
            do {
                String deviceName = cursor.getString(0);
                String deviceHost = cursor.getString(1);
                int port = cursor.getInt(2);
                String useName = cursor.getString(3);
                String password = cursor.getString(4);
                byte maxChannel = (byte) cursor.getInt(5);
                // Column 6 is read and discarded; saveStore writes 0 into that column for every
                // device.
                cursor.getInt(6);
                int alarmCount = cursor.getInt(7);
                String deviceID = cursor.getString(8);
                int tcpCheck = cursor.getInt(9);
                int version = cursor.getInt(10);
                // Column 11 is not read, and column 13 holds a numeric index in the old table.
                String uid = cursor.getString(12);
                int serverIndex = cursor.getInt(13);
                
                EyeDeviceInfo device = null;
                try {
                    device = new EyeDeviceInfo(deviceName);
                    device.setUser(useName);
                    device.setPassword(password);
                    device.setHost(deviceHost);
                    device.setPort(port);
                    device.setChanTotal(maxChannel);
                    device.setAlarmCount(alarmCount);
                    device.setDeviceInfo(deviceID);
                    device.setVeri(tcpCheck);
                    device.setVersion(version);
                    device.setUID(uid);
                    device.setServerIndex(serverIndex);
                    // Index 0 maps to an empty server, 1 to the first name and 2 to the second.
                    // Any other index throws before the device is added; the catch below then
                    // skips that row.
                    if (serverIndex == 0) {
                        device.setServer("");
                    } else {
                        device.setServer(servers[serverIndex - 1]);
                    }
                    mDevices.add(device);
                    
                    // saveStore finds the device by name in mDevices, so it must come after the
                    // add.
                    saveStore(deviceName);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "shift device failed: " + deviceName);
                    // In a do-while loop, continue still evaluates cursor.moveToNext, so the loop
                    // goes on with the next row.
                    continue;
                }
            } while (cursor.moveToNext());
            
            cursor.close();
            if (shiftBase.isOpen()) {
                shiftBase.close();
            }
            shiftHelper.removeOldDatabase(mContext);
        } else {
            Log.e("", "not shift daatabase");
        }
    }
    
    /**
     * Migrated devices are already in the new table, so the clear that follows and the reload
     * below list them once, not twice.
     */
    public void loadStoreAll() {
        if (mLoaded) {
            return;
        }        
        
        shiftDataBase();

        mDevices.clear();
        
        // Runs once per row; here column 13 holds the server string itself, not an index as in the
        // old table.
        SqlHelper.IterateCallBack callBack = new SqlHelper.IterateCallBack() {
            
            @Override
            public void onIterate(Cursor cursor) {

                EyeDeviceInfo device = null;
                String deviceName = cursor.getString(0);
                String useName = cursor.getString(3);
                String password = cursor.getString(4);
                String deviceHost = cursor.getString(1);
                int port = cursor.getInt(2);
                byte maxChannel = (byte) cursor.getInt(5);
                cursor.getInt(6);
                int alarmCount = cursor.getInt(7);
                String deviceID = cursor.getString(8);
                int tcpCheck = cursor.getInt(9);
                int version = cursor.getInt(10);
                String uid = cursor.getString(12);
                String server = cursor.getString(13);
                try {
                    device = new EyeDeviceInfo(deviceName);
                    device.setUser(useName);
                    device.setPassword(password);
                    device.setHost(deviceHost);
                    device.setPort(port);
                    device.setChanTotal(maxChannel);
                    device.setAlarmCount(alarmCount);
                    device.setDeviceInfo(deviceID);
                    device.setVeri(tcpCheck);
                    device.setVersion(version);
                    device.setUID(uid);
                    device.setServer(server);
                    // Every loaded device starts at status -1, whatever status it had before the
                    // reload.
                    device.setStatus(-1);

                } catch (Exception e) {
                    // A row that fails to build is skipped, and the remaining rows still load.
                    return;
                }
                mDevices.add(device);
            }
        };
        
        try {
            mHelper = new SqlHelper(mContext);
            mHelper.iterate(callBack);
            mHelper.close();
        } catch (Exception e) {
            // If iterate throws, devices read before the failure stay in the list and mLoaded is
            // still set to true below, so no retry happens.
            if (mHelper != null) {
                mHelper.close();
            }
        }

        mHelper = null;
        mLoaded = true;
    }

    // 临时监控, 直接加载某个设备
    public void loadTmpWatch(EyeDeviceInfo device) {
        // Replaces the whole list with the single given device and sets the loaded flag, so a
        // later loadStoreAll returns without reading the database; nothing is written to storage.
        Log.d(TAG, "loadTmpWatch");
        
        mLoaded = false;
        if (mDevices != null) {
            mDevices.clear();
        }
        
        mDevices.add(device);
        
        mLoaded = true;
    }
    
    /**
     * Writes only devices that are in the list, and returns false for unknown names or when the
     * helper cannot be created. An existing row with that name is updated, otherwise a new row is
     * inserted. The literal 0 fills column 6 in both cases.
     */
    public boolean saveStore(String deviceName) {
        EyeDeviceInfo privInfo = getDeviceInfo(deviceName);
        if (null == privInfo) {
            return false;
        }

        try {
            // Reuses a helper that is already open and creates one only when none is set.
            if (mHelper == null) {
                mHelper = new SqlHelper(mContext);
            }
        } catch (Exception e) {
            return false;
        }
        
        if (mHelper.query(deviceName)) {
            mHelper.update(
                    String.format("deviceName=\"%s\"", quote(deviceName)),
                    deviceName,
                    privInfo.getUser(),
                    privInfo.getPassword(),
                    privInfo.getHost(),
                    privInfo.getPort(),
                    privInfo.getChanTotal(),
                    0,
                    privInfo.getAlarmCount(),
                    privInfo.getDeviceInfo(),
                    privInfo.getVeri(),
                    privInfo.getVersion(),
                    privInfo.getUID(),
                    privInfo.getServer());
        } else {
            mHelper.insert(
                    deviceName,
                    privInfo.getUser(),
                    privInfo.getPassword(),
                    privInfo.getHost(),
                    privInfo.getPort(),
                    privInfo.getChanTotal(),
                    0,
                    privInfo.getAlarmCount(),
                    privInfo.getDeviceInfo(),
                    privInfo.getVeri(),
                    privInfo.getVersion(),
                    privInfo.getUID(),
                    privInfo.getServer());
        }
        
        try {
            if (mHelper != null) {
                mHelper.close();
            }
        } catch (Exception e) {
            return false;
        }
        mHelper = null;
        return true;
    }

    /**
     * Appends to the given lists and never clears them. For each device it adds the name, the
     * channel count, a group entry "name[host]" and a child list. With enableChilds, the child
     * list holds one entry per channel, numbered from 1: for 3 channels, "test1" to "test3" when
     * ctx is non-null, and "1" to "3" when it is null. Without enableChilds, the child list is
     * added empty.
     */
    public void genListData(
            List<Map<String, String>> goupData,
            List<List<Map<String, String>>> childData,
            List<String> mDevNames,
            List<Integer> mChanCnts,
            Context ctx,
            boolean enableChilds) {
        
        List<Map<String, String>> childs = null;
        byte maxChannel;

        for (EyeDeviceInfo device : mDevices) {
            String deviceName = device.getDeviceName();
            String deviceHost = device.getHost();
            maxChannel = device.getChanTotal();
            
            mDevNames.add(deviceName);
            mChanCnts.add((int) maxChannel);

            Map<String, String> curMap = new HashMap<String, String>();
            goupData.add(curMap);
            curMap.put("g_text", deviceName + "[" + deviceHost + "]");

            childs = new ArrayList<Map<String, String>>();
            if (enableChilds) {
                for (int chn = 0; chn < maxChannel; ++chn) {
                    Map<String, String> childMap = new HashMap<String, String>();
                    childs.add(childMap);
                    childMap.put("c_text1", (ctx != null ? "test" : "") + (chn + 1));

                }
            }
            childData.add(childs);
        }
    }
    
    /**
     * Looks the device up in the singleton, not in the instance it is called through. The server
     * string is stored under the key "serverIndex", and commit writes synchronously. The default
     * channel, lock password and device info are not stored.
     */
    public static boolean setToSettings(SharedPreferences settings, String deviceName) {
        EyeDeviceInfo info = EyeDeviceManager.getInstance().getDeviceInfo(deviceName);
        if (info == null) {
            return false;
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("deviceName", deviceName);
        editor.putString("userName", info.getUser());
        editor.putString("passWord", info.getPassword());
        editor.putString("deviceIP", info.getHost());
        editor.putInt("devicePort", info.getPort());
        editor.putInt("chanTotal", info.getChanTotal());
        editor.putInt("alarmCount", info.getAlarmCount());
        editor.putInt("veri", info.getVeri());
        editor.putInt("version", info.getVersion());
        editor.putString("uid", info.getUID());
        editor.putString("serverIndex", info.getServer());
        editor.commit();
        
        return true;
    }
    
    /**
     * Reads back only the user, password, host, port, UID and server; a missing key gives an empty
     * string or 0. The name, channel total, alarm count, veri and version that setToSettings wrote
     * are not read back.
     */
    public static void getFromSettings(SharedPreferences settings, EyeDeviceInfo info) {
        String  user = settings.getString("userName", "");
        String  pass = settings.getString("passWord", "");
        String  host = settings.getString("deviceIP", "");
        int     port = settings.getInt("devicePort", 0);
        String  uid = settings.getString("uid", "");
        String  server = settings.getString("serverIndex", "");

        info.setUser(user);
        info.setPassword(pass);
        info.setHost(host);
        info.setPort(port);
        info.setUID(uid);
        info.setServer(server);
    }
}
