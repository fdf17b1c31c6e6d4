package com.sydefen.sdk;

/**
 * The device a camera screen opens and where it saves files. The host sets these fields before
 * starting CameraActivity or CameraActivityPad; init() fills in what was left unset.
 */
public class SdkConfig {
    /** Project folder under external storage, starting with "/". */
    public static String SavePath;
    /** Token the screen checks with the account server before playing. */
    public static String DeviceToken;
    /** Name under which the device is kept in the local device list. */
    public static String DeviceName;
    public static String DeviceUID;
    public static String UserName;
    public static String PassWord;
    /** Channel to show, 0-based. */
    public static int DeviceChannel;

    public static void init() {
        if (SavePath == null || SavePath.length() == 0) {
            SavePath = "/sydefen";
        }
        if (DeviceToken == null) {
            DeviceToken = "";
        }
        if (DeviceName == null) {
            DeviceName = "";
        }
        if (DeviceUID == null) {
            DeviceUID = "";
        }
        if (UserName == null) {
            UserName = "";
        }
        if (PassWord == null) {
            PassWord = "";
        }
        if (DeviceChannel < 0) {
            DeviceChannel = 0;
        }
    }
}
