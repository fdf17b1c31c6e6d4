/*
 * Stand-in for the camera SDK: the callbacks of a {@link GlnkChannel}, all called on the main
 * looper. Every callback does nothing unless overridden.
 */
package glnk.client;

public abstract class DataSourceListener2 {

    public void onConnecting() {
    }

    public void onConnected(int mode, String ip, int port) {
    }

    public void onAuthorized(int result) {
    }

    public void onDisconnected(int errcode) {
    }

    public void onPermision(int permission) {
    }

    public void onEndOfFileCtrl(int cmd) {
    }

    public void onIOCtrl(int type, byte[] data) {
    }

    public void onIOCtrlByManu(byte[] data) {
    }

    public void onRemoteFileCtrlResp(int cmd, int result) {
    }

    public void onRemoteFileResp(int cmd, int result, int arg) {
    }

    /** One recording found by the old-version search, with its file name. */
    public void onRemoteFileSearchItem(String fileName, int recordType,
                                       int startYear, int startMonth, int startDay, int startHour,
                                       int startMinute, int startSecond, int startMillis,
                                       int endYear, int endMonth, int endDay, int endHour,
                                       int endMinute, int endSecond, int endMillis) {
    }

    /** End of the old-version search: result 1 and the number of items. */
    public void onRemoteFileSearchResp(int result, int count) {
    }

    /** The device's recording version: 0 is searched with searchRemoteFile, 1 with searchRemoteFile2. */
    protected void onDevRecVersion(int version, int reserved) {
    }

    protected void onRemoteFileCtrlResp2(int cmd, int result) {
    }

    protected void onRemoteFileResp2(int cmd, int result, int arg) {
    }

    /** End of the new-version search: result 1 and the number of items. */
    protected void onRemoteFileSearchResp2(int result, int count) {
    }

    /** One recording found by the new-version search. */
    protected void onRemoteFileSearchItem2(int recordType,
                                           int startYear, int startMonth, int startDay, int startHour,
                                           int startMinute, int startSecond, int startMillis,
                                           int endYear, int endMonth, int endDay, int endHour,
                                           int endMinute, int endSecond, int endMillis) {
    }

    /** The same item with the channel's connection id first; by default passed on without it. */
    protected void onRemoteFileSearchItem2(int connectionId, int recordType,
                                           int startYear, int startMonth, int startDay, int startHour,
                                           int startMinute, int startSecond, int startMillis,
                                           int endYear, int endMonth, int endDay, int endHour,
                                           int endMinute, int endSecond, int endMillis) {
        onRemoteFileSearchItem2(recordType, startYear, startMonth, startDay, startHour, startMinute,
                startSecond, startMillis, endYear, endMonth, endDay, endHour, endMinute, endSecond,
                endMillis);
    }
}
