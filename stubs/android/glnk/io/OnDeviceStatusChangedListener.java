/*
 * Stand-in for the camera SDK: receives device status reports from the client (status 2 means
 * the device is online).
 */
package glnk.io;

public interface OnDeviceStatusChangedListener {
    void onChanged(String gid, int status);

    void onDevFunInfo(String gid, String funInfo);

    void onStAuthResult(String flag);

    void onStDevList(String gid, String name);

    void onPushSvrInfo(String info, String push, int status);
}
